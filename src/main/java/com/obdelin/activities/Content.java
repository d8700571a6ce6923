/*
 * Shows one navigation level at a time by rebuilding the whole content view. open pushes a level
 * onto mLevels and calls show, which picks a list or a text screen. List taps feed back into open,
 * and goBack pops the stack and shows the previous level again. Pages are found by filtering the
 * About singleton's flat page list on ChildOf, and each text screen starts a PictureLoaderTask for
 * its first photo. Subclasses supply their own top level and analytics label, and handle other
 * item types by overriding show and getRow.
 */
package com.obdelin.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.locateus.LocateUsShare;
import com.android.locateus.PictureLoaderTask;
import com.android.soap.AboutMenuItem;
import com.android.soap.AboutSubItem;
import com.cyvidex.eyecaremtown.EyeDoc;
import com.cyvidex.vision20.R;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The About tab. Each level shown (the top, a list of pages, a page's text) is kept on a stack, so
 * Back goes up one level and from the top switches to the Home tab. MoreActivity shows the More
 * tab with the same screens, through show, open and getRow.
 */
public class Content extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Opened once in onCreate and never popped, so mLevels never becomes empty.
	 */
	private Object mTopLevel;
	private String mScreenName;
	/**
	 * The last element is the level on screen. Example: top, then page A, then page B gives size
	 * 3. Back shows A, Back again shows the top, and a third Back switches tabs.
	 */
	private LinkedList<Object> mLevels = new LinkedList<Object>();
	private Button mBackButton, mShareButton;
	private String mShareTitle, mShareContent;
	private LocateUsShare mLocateUsShare;
	private GoogleAnalyticsTracker mGoogleAnalyticsTracker = GoogleAnalyticsTracker.getInstance();

	public Content() {
		// The system starts the activity through this no-argument constructor, which shows the
		// shared About record under the label About Us.
		this(AboutMenuItem.getInstance(), "About Us");
	}

	/**
	 * @param iTopLevel the level the tab opens on
	 * @param iScreenName the label of the analytics event
	 */
	protected Content(Object iTopLevel, String iScreenName) {
		mTopLevel = iTopLevel;
		mScreenName = iScreenName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocateUsShare = new LocateUsShare(this);
		open(mTopLevel);
	}

	/**
	 * Shows a level and puts it on the stack.
	 */
	protected void open(Object iLevel) {
		// Pushed before show, so an overriding show already finds the new level on the stack.
		mLevels.add(iLevel);
		show(iLevel);
	}

	/**
	 * The top and a page with pages under it show as lists; any other page shows as text.
	 */
	protected void show(Object iLevel) {
		if (iLevel instanceof AboutMenuItem) {
			AboutMenuItem iAboutMenuItem = (AboutMenuItem) iLevel;
			showList(iAboutMenuItem.getTitle(), getPages(iAboutMenuItem.getPage_master_id()), null);
			return;
		}
		// Anything other than an AboutMenuItem is cast to AboutSubItem, so a subclass with other
		// item types must handle them in its own show first, or this cast throws.
		AboutSubItem iPage = (AboutSubItem) iLevel;
		ArrayList<Object> iPages = getPages(iPage.getpage_master_id());
		// A page with any active child shows as a list even if it also has content, and that
		// content is then not displayed.
		if (iPages.size() > 0)
			showList(iPage.getmTitle(), iPages, null);
		else
			showText(iPage.getmTitle(), iPage.getContent(), iPage.getPhotoUrl(), iPage.getShowShareLink());
	}

	/**
	 * The active pages under a page in the document's order. XMLHandler's list holds later
	 * siblings first, so it is read from the end.
	 */
	private ArrayList<Object> getPages(String iParentId) {
		ArrayList<Object> iPages = new ArrayList<Object>();
		// Always reads the About singleton, whatever mTopLevel is. Example: a list holding P3, P2,
		// P1 yields P1, P2, P3, minus any inactive page.
		Iterator<AboutSubItem> iIterator = AboutMenuItem.getInstance().getLinkedListSubMenu().descendingIterator();
		while (iIterator.hasNext()) {
			AboutSubItem iPage = iIterator.next();
			// iParentId must be non-null, since equals is called on it. A page whose ChildOf is
			// null never matches.
			if (iPage.getIs_Active() && iParentId.equals(iPage.getChildOf()))
				iPages.add(iPage);
		}
		return iPages;
	}

	/**
	 * Layout aboutus titled iTitle, listing iItems; iHeader, when given, stands above the rows.
	 */
	protected void showList(String iTitle, ArrayList<Object> iItems, String iHeader) {
		// Setting the layout replaces the previous screen's views, so mBackButton is looked up
		// again each time.
		setContentView(R.layout.aboutus);
		((TextView) findViewById(R.id.mAboutUsTitleName)).setText(iTitle);
		mBackButton = (Button) findViewById(R.id.mAboutUsBack);
		mBackButton.setOnClickListener(this);
		ListView iListView = (ListView) findViewById(R.id.mAboutUsListViewShow);
		if (iHeader != null) {
			TextView iHeaderView = new TextView(this);
			iHeaderView.setText(iHeader);
			// Added before the adapter, as old ListViews require; not selectable, so taps skip it.
			iListView.addHeaderView(iHeaderView, null, false);
		}
		// A transparent cache colour hint stops the list's background from being painted over with
		// a solid colour while it scrolls.
		iListView.setCacheColorHint(Color.TRANSPARENT);
		// Resource 0 is never inflated, because getView is overridden and returns getRow's view
		// for every item.
		iListView.setAdapter(new ArrayAdapter<Object>(this, 0, iItems) {
			@Override
			public View getView(int iPosition, View iConvertView, ViewGroup iParent) {
				return getRow(getItem(iPosition), iParent);
			}
		});
		iListView.setOnItemClickListener(this);
	}

	protected View getRow(Object iItem, ViewGroup iParent) {
		// Subclasses override this for their own item types. Here every item must be an
		// AboutSubItem.
		return inflateRow(((AboutSubItem) iItem).getmTitle(), iParent);
	}

	/**
	 * A row of layout row with the title; the layout shows the arrow.
	 */
	protected View inflateRow(String iTitle, ViewGroup iParent) {
		// attachToRoot is false because the ListView adds the row itself; attaching it here would
		// throw, since AdapterView does not support addView.
		View iRow = getLayoutInflater().inflate(R.layout.row, iParent, false);
		((TextView) iRow.findViewById(R.id.mRowTextView)).setText(iTitle);
		return iRow;
	}

	/**
	 * Layout text: the title, the content, the first photo (image_not_available without one) and
	 * Share when iShare is set.
	 */
	protected void showText(String iTitle, String iContent, ArrayList<String> iPhotos, boolean iShare) {
		setContentView(R.layout.text);
		((TextView) findViewById(R.id.mTextTitleName)).setText(iTitle);
		((TextView) findViewById(R.id.mTextTextView)).setText(iContent);
		mBackButton = (Button) findViewById(R.id.mTextBackButton);
		mBackButton.setOnClickListener(this);
		mShareButton = (Button) findViewById(R.id.mTextShare);
		mShareButton.setOnClickListener(this);
		// INVISIBLE keeps the button's space, so the layout does not shift between shareable and
		// other pages.
		if (!iShare)
			mShareButton.setVisibility(View.INVISIBLE);
		// Kept for onClick, which hands them to the share dialog.
		mShareTitle = iTitle;
		mShareContent = iContent;
		String iPhotoUrl = null;
		if (iPhotos != null && iPhotos.size() > 0)
			iPhotoUrl = iPhotos.get(0);
		// Started for every text screen, even one without a photo, so the fallback image and the
		// progress bar are handled in one place. The (Void) null cast passes a single null
		// argument, which doInBackground ignores.
		new PictureLoaderTask(iPhotoUrl, (ImageView) findViewById(R.id.mTextImageView),
				(ProgressBar) findViewById(R.id.mTextProgressBar)).execute((Void) null);
	}

	@Override
	public void onItemClick(AdapterView<?> iAdapterView, View iView, int iPosition, long iId) {
		// getItemAtPosition counts a header, so the position needs no shift.
		open(iAdapterView.getItemAtPosition(iPosition));
	}

	@Override
	public void onClick(View iView) {
		// The button fields refer to whichever buttons the last built screen assigned.
		if (iView == mBackButton)
			goBack();
		else if (iView == mShareButton)
			mLocateUsShare.makeDialog("Share", mShareTitle, mShareContent, null);
	}

	@Override
	public void onBackPressed() {
		// Back walks the level stack instead of closing the activity.
		goBack();
	}

	private void goBack() {
		// With one level left the top is on screen, so tab 0 is selected instead of popping.
		if (mLevels.size() > 1) {
			mLevels.removeLast();
			show(mLevels.getLast());
		} else {
			EyeDoc.tabHost.setCurrentTab(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results to the Facebook client so a login started from the share dialog can
		// finish.
		mLocateUsShare.getFacebookClient().authorizeCallback(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/* Google analytics screen tracking */
	@Override
	protected void onResume() {
		// MEMBER_ID must hold a decimal integer, or parseInt throws NumberFormatException here.
		mGoogleAnalyticsTracker.trackEvent("View Screen", "Android", mScreenName,
				Integer.parseInt(getResources().getString(R.string.MEMBER_ID)));
		mGoogleAnalyticsTracker.dispatch();
		super.onResume();
	}
}
