/*
 * Drives the More tab (tab 3), a list built from the More singleton's data. Entries that are
 * switched off are hidden, and groups open to their pages. Other items open a link, start an
 * email, or show a video list whose thumbnails load off the main thread. Back moves up one level
 * at a time and then returns to Home. A push message in the tab's intent is shown in a dialog when
 * the tab opens.
 */
package com.welnonex.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.more.MenuItem;
import com.android.more.More;
import com.cyvidex.vision20.AppTest;
import com.cyvidex.vision20.R;

public class MoreActivityTest extends AppTest {

	private TabActivity mEyeDoc;
	private Activity mMore;

	@Before
	public void openApp() throws Exception {
		mEyeDoc = launch();
	}

	@Test
	public void listsItemsAndOpensGroupsAndPages() throws Exception {
		mMore = openTab(mEyeDoc, 3);
		// With no push payload in the tab's intent, opening More shows no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("More", text(mMore, R.id.mAboutUsTitleName));
		// the data's switched-off Newsletter email and Lasik page show nowhere; Insurance follows the group in no group
		assertEquals(Arrays.asList("Our Blog", "Email Us", "Videos", "Eye Health", "Insurance"), rows(list()));
		// Row 3 is the Eye Health group, which replaces the list in place, as the About tab's
		// groups do.
		shadowOf(list()).performItemClick(3);
		assertEquals("Eye Health", text(mMore, R.id.mAboutUsTitleName));
		assertEquals(Arrays.asList("Glaucoma", "Cataracts"), rows(list()));

		shadowOf(list()).performItemClick(0);
		assertEquals("Glaucoma", text(mMore, R.id.mTextTitleName));
		assertEquals("Regular checks find glaucoma early.", text(mMore, R.id.mTextTextView));
		// Unlike the About page in ContentTest, this page shows its share button.
		assertEquals(View.VISIBLE, mMore.findViewById(R.id.mTextShare).getVisibility());
		ImageView iPhoto = (ImageView) mMore.findViewById(R.id.mTextImageView);
		waitFor(() -> iPhoto.getDrawable() != null);
		// -1: a loaded bitmap, not a resource such as image_not_available
		assertEquals(-1, shadowOf(iPhoto.getDrawable()).getCreatedFromResId());

		// Each back press goes up one level: page to group, group to the top, then the top level
		// back to Home (tab 0).
		mMore.onBackPressed();
		assertEquals("Eye Health", text(mMore, R.id.mAboutUsTitleName));
		mMore.onBackPressed();
		assertEquals("More", text(mMore, R.id.mAboutUsTitleName));
		mMore.onBackPressed();
		assertEquals(0, mEyeDoc.getTabHost().getCurrentTab());
	}

	@Test
	public void hidesInactiveGroupsAndOpensUrlEmailAndVideos() throws Exception {
		// Switching off every MenuItem, each a group, removes Eye Health; the plain items remain.
		// This has to happen before the tab opens, because the list is built from the singleton
		// when it opens.
		for (Object iItem : More.getInstance().getArrayList())
			if (iItem instanceof MenuItem)
				((MenuItem) iItem).setIsActive("false");
		mMore = openTab(mEyeDoc, 3);
		assertEquals(Arrays.asList("Our Blog", "Email Us", "Videos", "Insurance"), rows(list()));
		shadowOf(list()).performItemClick(0);
		Intent iIntent = shadowOf(mMore).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, iIntent.getAction());
		// A link item starts ACTION_VIEW on its address.
		assertEquals("http://www.vendor.example/blog", iIntent.getDataString());

		// The email item fills in its recipient, subject and body from the data.
		shadowOf(list()).performItemClick(1);
		iIntent = shadowOf(mMore).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, iIntent.getAction());
		assertArrayEquals(new String[] {"info@vendor.example"}, iIntent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hello", iIntent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Write to us any time.", iIntent.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(list()).performItemClick(2);
		assertEquals("Videos", text(mMore, R.id.mAboutUsTitleName));
		ListView iList = list();
		// Measuring and laying out the list at 480×800 makes it create its child views, which
		// getChildAt reads below; without this it has none.
		iList.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		iList.layout(0, 0, 480, 800);
		// Three children: the description row first, then one row per video, each with a title and
		// a thumbnail.
		assertEquals(3, iList.getChildCount());
		assertEquals("Short films about eye health.", ((TextView) iList.getChildAt(0)).getText().toString());
		String[] iTitles = {"Your First Eye Exam", "Caring for Contact Lenses"};
		for (int i = 1; i <= 2; i++) {
			assertEquals(iTitles[i - 1], ((TextView) iList.getChildAt(i).findViewById(R.id.VideoTextView)).getText().toString());
			ImageView iThumbnail = (ImageView) iList.getChildAt(i).findViewById(R.id.VideoImage);
			waitFor(() -> iThumbnail.getDrawable() != null);
			assertEquals(-1, shadowOf(iThumbnail.getDrawable()).getCreatedFromResId());
		}
		// Position 2 is the second video; tapping it opens that video's YouTube address.
		shadowOf(iList).performItemClick(2);
		assertEquals("http://www.youtube.com/watch?v=lens0000002", shadowOf(mMore).getNextStartedActivity().getDataString());
	}

	@Test
	public void showsThePushMessage() throws Exception {
		// Putting the payload into the More tab's intent before it opens has the same effect as
		// being opened from a notification.
		shadowOf(shadowOf(mEyeDoc.getTabHost()).getSpecByTag("more")).getContentAsIntent().putExtra("payload", "Flu shots this week");
		mMore = openTab(mEyeDoc, 3);
		AlertDialog iDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mMore.getString(R.string.Notification_title), shadowOf(iDialog).getTitle());
		assertEquals("Flu shots this week", shadowOf(iDialog).getMessage());
	}

	private ListView list() {
		return (ListView) mMore.findViewById(R.id.mAboutUsListViewShow);
	}

}
