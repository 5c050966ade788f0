/*
 * Callback for an item click, passing its position and a string list.
 */
package com.alberix.revise.http;

import java.util.ArrayList;

public interface CartOnlineClassPackageComboListener {

  public  void onItemCick(int position, ArrayList<String> objects);

}
