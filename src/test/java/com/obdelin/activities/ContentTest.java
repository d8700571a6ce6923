/*
 * Drives the About tab (tab 1). It checks how the page list moves down into groups and back up,
 * how it hides pages switched off in AboutMenuItem's shared data, and how a page shows its text
 * and photo and shares them by email.
 */
package com.obdelin.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.soap.AboutMenuItem;
import com.android.soap.AboutSubItem;
import com.cyvidex.vision20.AppTest;
import com.cyvidex.vision20.R;

public class ContentTest extends AppTest {

	private TabActivity mEyeDoc;
	private Activity mAbout;

	@Before
	public void openAbout() throws Exception {
		mEyeDoc = launch();
		// Every test starts on the About list, at its top level.
		mAbout = openTab(mEyeDoc, 1);
	}

	@Test
	public void listsPagesInOrderAndGoesUpOneLevel() throws Exception {
		assertEquals("About Us", text(mAbout, R.id.mAboutUsTitleName));
		assertEquals(Arrays.asList("Our Practice", "Services"), rows(list()));
		// Row 1 is the Services group; opening it replaces the list and its title in the same
		// activity.
		shadowOf(list()).performItemClick(1);
		assertEquals("Services", text(mAbout, R.id.mAboutUsTitleName));
		assertEquals(Arrays.asList("Eye Exams", "Contact Lenses"), rows(list()));
		mAbout.findViewById(R.id.mAboutUsBack).performClick();
		assertEquals(Arrays.asList("Our Practice", "Services"), rows(list()));

		// Only the Eye Exams page is switched off. The list is read from the singleton when the
		// group is opened again, so the change takes effect after the next tap.
		for (AboutSubItem iPage : AboutMenuItem.getInstance().getLinkedListSubMenu())
			iPage.setIs_Active(!"Eye Exams".equals(iPage.getmTitle()));
		shadowOf(list()).performItemClick(1);
		assertEquals(Arrays.asList("Contact Lenses"), rows(list()));
		shadowOf(list()).performItemClick(0);
		assertEquals("Fittings for soft and rigid lenses.", text(mAbout, R.id.mTextTextView));
		// The share button stays hidden for this page, unlike Our Practice in
		// showsPageWithPhotoAndSharesIt.
		assertEquals(View.INVISIBLE, mAbout.findViewById(R.id.mTextShare).getVisibility());
		View iProgress = mAbout.findViewById(R.id.mTextProgressBar);
		// The page's image loads off the main thread. Once the progress bar is gone, a page
		// without a loadable photo shows image_not_available.
		waitFor(() -> iProgress.getVisibility() == View.GONE);
		assertEquals(R.drawable.image_not_available,
				shadowOf(((ImageView) mAbout.findViewById(R.id.mTextImageView)).getDrawable()).getCreatedFromResId());
		// Leaving goes one level up each time: the text button returns to Services, the first back
		// press returns to the About top level, and the second switches EyeDoc to tab 0.
		mAbout.findViewById(R.id.mTextBackButton).performClick();
		assertEquals("Services", text(mAbout, R.id.mAboutUsTitleName));
		mAbout.onBackPressed();
		assertEquals("About Us", text(mAbout, R.id.mAboutUsTitleName));
		mAbout.onBackPressed();
		assertEquals(0, mEyeDoc.getTabHost().getCurrentTab());
	}

	@Test
	public void showsPageWithPhotoAndSharesIt() throws Exception {
		shadowOf(list()).performItemClick(0);
		assertEquals("Our Practice", text(mAbout, R.id.mTextTitleName));
		assertEquals("Family eye care since 1985.", text(mAbout, R.id.mTextTextView));
		ImageView iPhoto = (ImageView) mAbout.findViewById(R.id.mTextImageView);
		waitFor(() -> iPhoto.getDrawable() != null);
		// -1: a loaded bitmap, not a resource such as image_not_available
		assertEquals(-1, shadowOf(iPhoto.getDrawable()).getCreatedFromResId());

		mAbout.findViewById(R.id.mTextShare).performClick();
		AlertDialog iDialog = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] {"Facebook", "Twitter", "Email"}, shadowOf(iDialog).getItems());
		// Item 2 is Email, the third entry in the share dialog.
		shadowOf(iDialog).clickOnItem(2);
		// The started intent wraps the email in EXTRA_INTENT, so the email intent is read from
		// that extra.
		Intent iEmail = shadowOf(mAbout).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Our Practice\nFamily eye care since 1985.", iEmail.getStringExtra(Intent.EXTRA_TEXT));
	}

	private ListView list() {
		return (ListView) mAbout.findViewById(R.id.mAboutUsListViewShow);
	}

}
