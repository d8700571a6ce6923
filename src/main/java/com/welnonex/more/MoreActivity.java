/*
 * Activity for the More tab, built on Content and handed the More singleton and the name "More".
 * It overrides open to handle a tapped item and show to draw a level, and passes anything it does
 * not handle to Content's own open. Lists are built by filtering More's flat list by group
 * membership and the active flag. getRow supplies each list row and loads video thumbnails in a
 * PictureLoaderTask.
 */
package com.welnonex.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.locateus.PictureLoaderTask;
import com.android.more.Address;
import com.android.more.MenuItem;
import com.android.more.More;
import com.android.more.SubMenuItem;
import com.android.more.Video;
import com.android.more.Videos;
import com.android.soap.MenuEntry;
import com.cyvidex.vision20.R;
import com.obdelin.activities.Content;

import java.util.ArrayList;

/**
 * The More tab, on the About tab's screens: groups and the top list as lists, pages as text or
 * their URL, email items as an email, videos items as a list of videos. Started with the extra
 * "payload", it first shows that push message.
 */
public class MoreActivity extends Content {

	public MoreActivity() {
		super(More.getInstance(), "More");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The payload extra is present only when the activity was started for a push message;
		// without it no dialog is shown.
		String iMessage = getIntent().getStringExtra("payload");
		if (iMessage != null)
			new AlertDialog.Builder(this).setTitle(getString(R.string.Notification_title))
					.setMessage(iMessage).setPositiveButton("OK", null).show();
	}

	/**
	 * Email items, videos and pages with a URL start another app and stay off the stack.
	 */
	@Override
	protected void open(Object iItem) {
		if (iItem instanceof Address) {
			Address iAddress = (Address) iItem;
			Intent iIntent = new Intent(Intent.ACTION_SEND);
			iIntent.setType("text/plain");
			// EXTRA_EMAIL takes an array of addresses, so the single recipient is wrapped in a
			// one-element array.
			iIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {iAddress.getToAddress()});
			iIntent.putExtra(Intent.EXTRA_SUBJECT, iAddress.getSubject());
			iIntent.putExtra(Intent.EXTRA_TEXT, iAddress.getContent());
			startActivity(iIntent);
		} else if (iItem instanceof Video) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((Video) iItem).getLink())));
		} else if (iItem instanceof SubMenuItem && !TextUtils.isEmpty(((SubMenuItem) iItem).getUrl())) {
			// Only pages with a non-empty URL reach this branch; a page with a null or empty URL
			// falls through to super.open.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((SubMenuItem) iItem).getUrl())));
		} else {
			super.open(iItem);
		}
	}

	@Override
	protected void show(Object iLevel) {
		if (iLevel instanceof SubMenuItem) {
			SubMenuItem iPage = (SubMenuItem) iLevel;
			// getShowShare is a string, and parseBoolean gives true only for "true" in any letter
			// case, so null or any other text passes false.
			showText(iPage.getTitle(), iPage.getContent(), iPage.getPhotoUrl(), Boolean.parseBoolean(iPage.getShowShare()));
		} else if (iLevel instanceof Videos) {
			Videos iVideos = (Videos) iLevel;
			// An ArrayList<Video> is not an ArrayList<Object>, so the videos are copied into a new
			// list to match showList's parameter.
			showList(iVideos.getTitle(), new ArrayList<Object>(iVideos.getVideos()), iVideos.getContent());
		} else {
			// More itself lists the items in no group; a group lists its pages.
			MenuEntry iEntry = (MenuEntry) iLevel;
			// Any other level must be a MenuEntry or this cast throws ClassCastException; a
			// MenuItem passes its master id as the group key, and anything else passes null.
			showList(iEntry.getTitle(), getItems(iLevel instanceof MenuItem ? iEntry.getMasterId() : null), null);
		}
	}

	/**
	 * The active pages of the group iGroupId in the document's order; for null, the active groups,
	 * pages in no group, email items and videos items.
	 */
	private ArrayList<Object> getItems(String iGroupId) {
		ArrayList<Object> iItems = new ArrayList<Object>();
		for (Object iItem : More.getInstance().getArrayList()) {
			boolean iShown;
			// A page matches when its getChildOf equals the group id, and TextUtils.equals treats
			// two nulls as equal, so a null id picks the pages in no group. For id "41", only
			// pages whose getChildOf is "41" pass, and non-page items pass only when the id is
			// null.
			if (iItem instanceof SubMenuItem)
				iShown = TextUtils.equals(iGroupId, ((SubMenuItem) iItem).getChildOf());
			else
				iShown = iGroupId == null;
			// Every item is cast to MenuEntry, and is_active must read "true" in any case; a
			// missing value drops the item.
			if (iShown && Boolean.parseBoolean(((MenuEntry) iItem).getIsActive()))
				iItems.add(iItem);
		}
		return iItems;
	}

	/**
	 * A video shows in layout video with its title and thumbnail; other items in layout row.
	 */
	@Override
	protected View getRow(Object iItem, ViewGroup iParent) {
		if (!(iItem instanceof Video))
			return inflateRow(((MenuEntry) iItem).getTitle(), iParent);
		Video iVideo = (Video) iItem;
		// Inflating with attachToRoot false returns the row unattached, so the list can add it
		// itself.
		View iRow = getLayoutInflater().inflate(R.layout.video, iParent, false);
		((TextView) iRow.findViewById(R.id.VideoTextView)).setText(iVideo.getTitle());
		// The row has no progress bar, so the loader gets one that is never shown.
		new PictureLoaderTask(iVideo.getThumbnailUrl(), (ImageView) iRow.findViewById(R.id.VideoImage),
				new ProgressBar(this)).execute((Void) null);
		return iRow;
	}
}
