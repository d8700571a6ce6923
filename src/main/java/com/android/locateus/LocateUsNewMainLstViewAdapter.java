/*
 * Feeds a list view one row per Contact, with the contact's title as the row text. getView reuses
 * recycled rows by keeping their TextView in a Holder stored as the row's tag, so findViewById
 * runs only when a row is first inflated.
 */
package com.android.locateus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.soap.Contact;
import com.cyvidex.vision20.R;

import java.util.ArrayList;

public class LocateUsNewMainLstViewAdapter extends BaseAdapter {

	private ArrayList<Contact> mContacts = null;
	private LayoutInflater mLayoutInflater = null;
	/**
	 * Replaced on every getView call by the current row's holder; it carries nothing between rows.
	 */
	private Holder mHolder = null;
	
	public LocateUsNewMainLstViewAdapter(Context iContext, ArrayList<Contact> iContacts)
	{
		// The list is kept by reference, so the count and rows follow whatever the caller's list
		// holds when the view asks.
		mContacts = iContacts;
		mLayoutInflater = LayoutInflater.from(iContext);
	}
	
	@Override
	public int getCount() {
		return mContacts.size();
	}

	@Override
	public Object getItem(int iPosition) {
		return mContacts.get(iPosition);
	}

	@Override
	public long getItemId(int iPosition) {
		// The position doubles as the id, so an item's id changes whenever the list order changes.
		return iPosition;
	}

	@Override
	public View getView(int iPosition, View iConvertView, @SuppressWarnings("unused") ViewGroup iParent) {
		if(iConvertView == null)
		{
			iConvertView = mLayoutInflater.inflate(R.layout.row, null);
			mHolder = new Holder();
			mHolder.mLocationName = (TextView) iConvertView.findViewById(R.id.mRowTextView);
			iConvertView.setTag(mHolder);
		}
		else
		{
			mHolder = (Holder) iConvertView.getTag();
		}
		mHolder.mLocationName.setText(mContacts.get(iPosition).getTitle());
		return iConvertView;
	}
	
	class Holder
	{
		TextView mLocationName;
	}
}
