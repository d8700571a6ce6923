/*
 * Keeps one lazily created About record holding its title, its page_master_id and one flat list of
 * every page below it, at all depths. The tree is not stored as nesting. Content rebuilds each
 * level by picking the pages whose ChildOf equals a given id.
 */
package com.android.soap;

import java.util.LinkedList;

/**
 * A single shared instance holds the About page and the pages under it.
 */
public class AboutMenuItem {
	private String mTitle;
	/**
	 * Content uses this as the parent id when it looks up the top-level pages.
	 */
	private String mPage_master_id;
	private String mIsActive;
	private boolean mShow_share_link;
	private String mApp_type_id;
	/**
	 * Starts empty, so getLinkedListSubMenu returns a usable list until setLinkedListSubMenu
	 * replaces it.
	 */
	private LinkedList<AboutSubItem> mLinkedListSubMenu = new LinkedList<AboutSubItem>();
	private static AboutMenuItem mAboutMenuItem = null;

	public static AboutMenuItem getInstance() {
		if (mAboutMenuItem == null) {
			mAboutMenuItem = new AboutMenuItem();
		}

		return mAboutMenuItem;
	}

	private AboutMenuItem(){

	}

	/**
	 * Drops the shared instance, so the next getInstance builds a new, empty one.
	 */
	public void destroy(){
		mAboutMenuItem = null;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getPage_master_id() {
		return mPage_master_id;
	}

	public void setPage_master_id(String mPage_master_id) {
		this.mPage_master_id = mPage_master_id;
	}

	public void setIsActive(String mIsActive) {
		this.mIsActive = mIsActive;
	}

	public void setshow_share_link(boolean mShow_share_link) {
		this.mShow_share_link = mShow_share_link;
	}

	public void setApp_type_id(String mApp_type_id) {
		this.mApp_type_id = mApp_type_id;
	}

	public LinkedList<AboutSubItem> getLinkedListSubMenu() {
		return mLinkedListSubMenu;
	}

	public void setLinkedListSubMenu(LinkedList<AboutSubItem> mLinkedListSubMenu) {
		this.mLinkedListSubMenu = mLinkedListSubMenu;
	}
}
