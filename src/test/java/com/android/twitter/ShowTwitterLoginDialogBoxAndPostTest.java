/*
 * Robolectric tests of the Twitter sign-in and post screen started with a heading extra. A good
 * sign-in fills the message box with the heading and posts the edited text with the default
 * Twitter link. An empty password is refused with a toast, and a sign-in that cannot reach Twitter
 * shows a toast while Cancel still closes the screen. signIn builds a fresh screen and submits the
 * form each time.
 */
package com.android.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyvidex.vision20.AppTest;
import com.cyvidex.vision20.R;

public class ShowTwitterLoginDialogBoxAndPostTest extends AppTest {

	private static final String HEADING = "Downtown Office\n100 Main Street";

	private Activity mTwitter;

	private EditText text(int iId) {
		return (EditText) mTwitter.findViewById(iId);
	}

	/** Opens the sign-in screen for the heading and submits a name and the password. */
	private void signIn(String iPassword) {
		// Each call builds a new screen, so mTwitter always refers to the latest one.
		mTwitter = Robolectric.buildActivity(ShowTwitterLoginDialogBoxAndPost.class, new Intent().putExtra("heading", HEADING)).setup().get();
		text(R.id.mTwitterLoginDialogBox1UsernameEditText).setText("ann");
		text(R.id.mTwitterLoginDialogBox1PasswordEditText).setText(iPassword);
		mTwitter.findViewById(R.id.mTwitterLoginDialogBox1ButtonSubmit).performClick();
	}

	@Test
	public void signsInAndPostsTheEditedText() throws Exception {
		signIn("secret");
		// The post box is looked up until it exists, since it appears only after the sign-in
		// completes.
		waitFor(() -> text(R.id.mTwitterPostMessage) != null);
		assertEquals(HEADING, text(R.id.mTwitterPostMessage).getText().toString());
		text(R.id.mTwitterPostMessage).append("!");
		mTwitter.findViewById(R.id.mTwitterPostSubmit).performClick();
		waitFor(mTwitter::isFinishing);
		assertTrue(mTwitter.isFinishing());
		assertEquals("Tweet posted", ShadowToast.getTextOfLatestToast());
		List<String> iStatuses = mServer.getStatuses();
		// The server keeps each status it receives, and the newest must be the edited heading, a
		// space and the default Twitter URL.
		assertEquals(HEADING + "! " + mTwitter.getString(R.string.DEFAULT_TWITTER_URL), iStatuses.get(iStatuses.size() - 1));
	}

	@Test
	public void refusesAnEmptyPassword() {
		signIn("");
		assertEquals("Please enter your user name and password", ShadowToast.getTextOfLatestToast());
		assertFalse(mTwitter.isFinishing());
	}

	@Test
	public void saysSoWhenTheSignInFails() throws Exception {
		// twitter4j takes the proxy when the screen opens: a closed port leaves Twitter unreachable
		String iPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			signIn("secret");
		} finally {
			System.setProperty("http.proxyPort", iPort);
		}
		// The failure toast comes after the sign-in attempt, so the test waits for any toast
		// before checking its text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Unable to sign in to Twitter", ShadowToast.getTextOfLatestToast());
		assertFalse(mTwitter.isFinishing());
		// A failed sign-in leaves the screen open, and Cancel closes it.
		mTwitter.findViewById(R.id.mTwitterLoginDialogBox1ButtonCancel).performClick();
		assertTrue(mTwitter.isFinishing());
	}
}
