/*
 * Holds one contact record: title, ids, flags, coordinates as strings, linked contact details,
 * phones, address lines and a distance. compareTo orders contacts by mDistance, so
 * Collections.sort on a list of them puts the smallest distance first. Address line fields start
 * as empty strings, while coordinates and linked objects stay null until set.
 */
package com.android.soap;

import java.util.ArrayList;

public class Contact implements Comparable<Contact>{
	
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public String getAppId() {
		return mAppId;
	}

	public void setAppId(String mAppTypeID) {
		this.mAppId = mAppTypeID;
	}
	public String getIsActive() {
		return mIsActive;
	}

	public void setIsActive(String mIsActive) {
		this.mIsActive = mIsActive;
	}
	public String getShowShare() {
		return mShowShareLink;
	}

	public void setShowShare(String mShowShare) {
		this.mShowShareLink = mShowShare;
	}
	private String mTitle;
	private String mAppId;
	private String mIsActive;
	private String mShowShareLink;
	private String mLatitude;
	private String mLongitude;
	private ContactInformation mContactInformation;
	/**
	 * The list starts empty, so getPhones returns null only after setPhones(null); setPhones
	 * stores the list passed in as it is.
	 */
	private ArrayList<Phone> mPhones =new ArrayList<Phone>();
	private RequestAppointment mRequestAppointment;
	private Email mEmail;
	private Address mAddress;
	private String mMasterId;
	private Address mOrderContacts;
	/**
	 * These start as "", so their getters return an empty string rather than null until a setter
	 * runs.
	 */
	private String mLine1="";
	private String mLine2="";
	private String mCity="";
	private String mState="";
	private String mZip="";
	private String mCountry="";
	
	public ContactInformation getContactInformation() {
		return mContactInformation;
	}

	public void setContactInformation(ContactInformation mContactInformation) {
		this.mContactInformation = mContactInformation;
	}

	public ArrayList<Phone> getPhones() {
		return mPhones;
	}

	public void setPhones(ArrayList<Phone> mPhones) {
		this.mPhones = mPhones;
	}

	public RequestAppointment getRequestAppointment() {
		return mRequestAppointment;
	}

	public void setRequestAppointment(RequestAppointment mRequestAppointment) {
		this.mRequestAppointment = mRequestAppointment;
	}

	public Email getEmail() {
		return mEmail;
	}

	public void setEmail(Email mEmail) {
		this.mEmail = mEmail;
	}

	public Address getAddress() {
		return mAddress;
	}

	public void setAddress(Address mAddress) {
		this.mAddress = mAddress;
	}

	public String getMasterId() {
		return mMasterId;
	}

	public void setMasterId(String mMasterId) {
		this.mMasterId = mMasterId;
	}
	
	public String getLatitude() {
		return mLatitude;
	}

	public void setLatitude(String mLatitude) {
		this.mLatitude = mLatitude;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public void setLongitude(String mLongitude) {
		this.mLongitude = mLongitude;
	}

	public String getLine1() {
		return mLine1;
	}

	public void setLine1(String mLine1) {
		this.mLine1 = mLine1;
	}

	public String getLine2() {
		return mLine2;
	}

	public void setLine2(String mLine2) {
		this.mLine2 = mLine2;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String mCity) {
		this.mCity = mCity;
	}

	public String getState() {
		return mState;
	}

	public void setState(String mState) {
		this.mState = mState;
	}

	public String getZip() {
		return mZip;
	}

	public void setZip(String mZip) {
		this.mZip = mZip;
	}

	public String getCountry() {
		return mCountry;
	}

	public void setCountry(String mCountry) {
		this.mCountry = mCountry;
	}

	/**
	 * Sort key for compareTo; it is zero until setDistance is called.
	 */
	private float mDistance;
	

	public Address getOrderContacts() {
		return mOrderContacts;
	}

	public void setOrderContacts(Address mOrderContacts) {
		this.mOrderContacts = mOrderContacts;
	}
	
	public float getDistance() {
		return mDistance;
	}

	public void setDistance(float mDistance) {
		this.mDistance = mDistance;
	}

	//compare the item
	@Override
	public int compareTo(Contact iContact) {
		
		// This check fails only for a null argument, which returns 1. Otherwise distances 2.5
		// against 4.0 give -1, so the 2.5 contact sorts first. A NaN distance fails both
		// comparisons and counts as equal to any value.
		if(iContact instanceof Contact) {
			float iDistance= iContact.getDistance();
			if(this.getDistance()>iDistance) {
				return 1;
			}else if(this.getDistance()<iDistance) {
				return -1;
			}else {
				return 0;
			}
		}else {
			return 1;
		}
	}

	
	
}
