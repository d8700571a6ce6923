/*
 * Robolectric tests of the Share button on a Locate Us detail. They cover the three choices, a
 * Facebook post with the office's title, address and link that keeps its access token for the next
 * screen, the Twitter sign-in started with the location text, and the email chooser. share opens
 * tab 2, picks the first office and taps Share, and choices reads the dialog shown most recently.
 */
package com.android.locateus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.twitter.ShowTwitterLoginDialogBoxAndPost;
import com.cyvidex.vision20.AppTest;
import com.cyvidex.vision20.R;
import com.facebook.android.Facebook;

public class LocateUsShareTest extends AppTest {

	private static final String ADDRESS = "100 Main Street Suite 200\nSpringfield,  IL 62701\nPhone - 217-555-0100";
	/**
	 * TEXT is the title line followed by ADDRESS, as the Twitter and email shares send it;
	 * Facebook gets the same parts split into caption and description.
	 */
	private static final String TEXT = "Downtown Office\n" + ADDRESS;

	/**
	 * Set by the overriding Facebook client when its dialog is called, so the test can check what
	 * a post was given.
	 */
	private Bundle mPosted;

	/** Opens the Locate tab, taps the Downtown Office (nearest the fix, so first), then Share; returns the Locate screen. */
	private Activity share(TabActivity iEyeDoc) throws Exception {
		// Tab indexes count from zero, so 2 is Locate Us in the tab order that LaunchTest checks.
		Activity iLocate = openTab(iEyeDoc, 2);
		((ListView) iLocate.findViewById(R.id.LocateUsNewMainListView)).performItemClick(null, 0, 0);
		iLocate.findViewById(R.id.LocateUsNewDataBttnShare).performClick();
		return iLocate;
	}

	private ShadowAlertDialog choices() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void offersFacebookTwitterAndEmail() throws Exception {
		share(launch());
		assertArrayEquals(new CharSequence[] { "Facebook", "Twitter", "Email" }, choices().getItems());
	}

	@Test
	public void facebookSignsInOnceAndPostsTheLocation() throws Exception {
		TabActivity iEyeDoc = launch();
		Activity iLocate = share(iEyeDoc);
		// a client that keeps what the post dialog is given
		LocateUsShare iShare = ReflectionHelpers.getField(iLocate, "mLocateUsShare");
		// The client is swapped on the screen's LocateUsShare before Facebook is chosen, so the
		// post goes through this subclass, while super.dialog keeps the normal behaviour.
		iShare.setFacebookClient(new Facebook("app") {
			public void dialog(Context iContext, String iAction, Bundle iParameters, DialogListener iListener) {
				mPosted = iParameters;
				super.dialog(iContext, iAction, iParameters, iListener);
			}
		});
		// Item 0 is Facebook, 1 Twitter and 2 Email, the order checked in
		// offersFacebookTwitterAndEmail.
		choices().clickOnItem(0);
		assertEquals("Downtown Office", mPosted.getString("caption"));
		assertEquals(ADDRESS, mPosted.getString("description"));
		assertEquals(iLocate.getString(R.string.DEFAULT_FACEBOOK_URL), mPosted.getString("link"));
		assertEquals("post complete", ShadowToast.getTextOfLatestToast());
		// getPreferences(0) reads the Locate activity's private preferences; a stored token shows
		// the sign-in finished.
		String iToken = iLocate.getPreferences(0).getString("access_token", null);
		assertNotNull(iToken);

		// a new Locate screen posts with the kept token, signing in no more
		ShadowToast.reset();
		Activity iAgain = share(iEyeDoc);
		choices().clickOnItem(0);
		assertEquals("post complete", ShadowToast.getTextOfLatestToast());
		assertEquals(iToken, iAgain.getPreferences(0).getString("access_token", null));
	}

	@Test
	public void twitterStartsTheSignInWithTheLocation() throws Exception {
		Activity iLocate = share(launch());
		choices().clickOnItem(1);
		Intent iIntent = shadowOf(iLocate).getNextStartedActivity();
		// Twitter opens the sign-in screen and passes the whole text as the heading extra.
		assertEquals(ShowTwitterLoginDialogBoxAndPost.class.getName(), iIntent.getComponent().getClassName());
		assertEquals(TEXT, iIntent.getStringExtra("heading"));
	}

	@Test
	public void emailOpensTheChooserWithSubjectAndText() throws Exception {
		Activity iLocate = share(launch());
		choices().clickOnItem(2);
		Intent iChooser = shadowOf(iLocate).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, iChooser.getAction());
		// The chooser wraps the actual email intent in EXTRA_INTENT.
		Intent iEmail = iChooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, iEmail.getAction());
		assertEquals("text/plain", iEmail.getType());
		assertEquals("Check Out This!", iEmail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(TEXT, iEmail.getStringExtra(Intent.EXTRA_TEXT));
	}
}
