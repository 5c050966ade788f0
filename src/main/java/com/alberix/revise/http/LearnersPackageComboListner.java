/*
 * Callbacks for an item click with its strings, and for an info click.
 */
package com.alberix.revise.http;

import java.util.ArrayList;

public interface LearnersPackageComboListner {

    public  void  onItemCick(int position, ArrayList<String> objects);
    public  void  oninfoitemclick(int position);
}
