/*
 * Creates one shared More on the first getInstance and keeps it until destroy. Its list is typed
 * Object, so readers must test each element's class before casting it.
 */
package com.android.more;

import com.android.soap.MenuEntry;

import java.util.ArrayList;

/**
 * A single shared instance holds the More page and its items (MenuItem, SubMenuItem, Address and
 * Videos) in the document's order.
 */
public class More extends MenuEntry {
	private ArrayList<Object> mArrayList = new ArrayList<Object>();
	private static More mMore = null;

	public static More getInstance() {
		if (mMore == null) {
			mMore = new More();
		}

		return mMore;
	}

	private More(){

	}

	/**
	 * Drops the shared instance, so the next getInstance builds a new, empty one.
	 */
	public void destroy(){
		// Callers still holding the old instance keep its list.
		mMore = null;
	}

	public ArrayList<Object> getArrayList() {
		return mArrayList;
	}

	public void setArrayList(ArrayList<Object> mArrayList) {
		this.mArrayList = mArrayList;
	}
}
