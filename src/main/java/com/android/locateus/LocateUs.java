/*
 * Holds one shared record of location data: title, ids, flags, photo, an address list and a
 * contact list. getInstance creates it on the first call and hands the same object to every
 * caller, such as GetDirections checking the address list. After destroy clears the static
 * reference, the next call starts a fresh, empty record.
 */
package com.android.locateus;

import com.android.soap.Contact;

import java.util.ArrayList;

public class LocateUs {
	
	public static final int DETAILSSCREEN = 23;
	public static final int MAINSCREEN = 32;

	private static LocateUs mLocateUs = null;
	
	private String mTitle;
	private String mAppId;
	private String mMasterId;
	private String mIsActive;
	private String mShowShare;
	/**
	 * Starts empty rather than null, so getAddress().size() works before setAddress is called.
	 */
	private ArrayList<LocateAddress> mAddress = new ArrayList<LocateAddress>();
	private String mPhoto;
	private ArrayList<Contact> mContacts = new ArrayList<Contact>();
	
	private LocateUs()
	{
		
	}
	
	/**
	 * Returns the stored list itself, so a caller that changes it changes the shared record.
	 */
	public ArrayList<Contact> getContacts() {
		return mContacts;
	}

	public void setContacts(ArrayList<Contact> mContacts) {
		this.mContacts = mContacts;
	}

	/**
	 * Only the static reference is cleared; callers already holding this object keep using it.
	 */
	public void destroy()
	{
		mLocateUs = null;
	}
	
	public static LocateUs getInstance()
	{
		if(mLocateUs == null)
		{
			mLocateUs = new LocateUs();
		}
		return mLocateUs;
	}
	
	public void setTitle(String iTitle)
	{
		mTitle = iTitle;
	}
	
	public String getTitle()
	{
		return mTitle;
	}
	
	public void setAppId(String iAppId)
	{
		mAppId = iAppId;
	}
	
	public String getAppId()
	{
		return mAppId;
	}
	
	public void setMasterId(String iMaster)
	{
		mMasterId = iMaster;
	}
	
	public String getMasterId()
	{
		return mMasterId;
	}
	
	public void setIsActive(String iActive)
	{
		mIsActive = iActive;
	}
	
	public String getIsActive()
	{
		return mIsActive;
	}
	
	public void setShowShare(String iShowShare)
	{
		mShowShare = iShowShare;
	}
	
	public String getShowShare()
	{
		return mShowShare;
	}
	
	public void setAddress(ArrayList<LocateAddress> iAddress)
	{
		mAddress = iAddress;
	}
	
	public ArrayList<LocateAddress> getAddress()
	{
		return mAddress;
	}
	
	public void setPhoto(String iPhoto)
	{
		mPhoto =  iPhoto;
	}
	
	public String getPhoto()
	{
		return mPhoto;
	}
}
