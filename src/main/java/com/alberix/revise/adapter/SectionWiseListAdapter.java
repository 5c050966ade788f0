/*
 * Declares an adapter class with no fields or methods.
 */
package com.alberix.revise.adapter;

public class SectionWiseListAdapter {

}
