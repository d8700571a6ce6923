/*
 * Uses two screens in one activity. onCreate builds a twitter4j client from the consumer key and
 * secret resources and shows the login layout. A successful SignInTask swaps in the post layout.
 * Both screens send clicks to one onClick, which tells the buttons apart by identity. Network
 * calls run in AsyncTasks, whose results come back on the main thread to change screens or show
 * toasts.
 */
package com.android.twitter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvidex.vision20.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Signs in to Twitter with a user name and password (xAuth), then posts the shared text, the
 * extra "heading", followed by the app's URL.
 */
public class ShowTwitterLoginDialogBoxAndPost extends Activity implements View.OnClickListener {
	private EditText mTwitterLoginDialogBox1UsernameEditText, mTwitterLoginDialogBox1PasswordEditText;
	private Button mTwitterLoginDialogBox1ButtonSubmit, mTwitterLoginDialogBox1ButtonCancel;
	private EditText mTwitterPostMessage;
	private TextView mTwitterPostUrl;
	/**
	 * The post buttons stay null until showPostScreen runs, so onClick cannot match them while the
	 * login screen is shown.
	 */
	private Button mTwitterPostSubmit, mTwitterPostCancel;
	private Twitter mTwitter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The REST and access token URLs come from twitter4j's defaults or its system properties.
		ConfigurationBuilder iConfigurationBuilder = new ConfigurationBuilder();
		iConfigurationBuilder.setOAuthConsumerKey(getString(R.string.DEFAULT_TWITTER_CONSUMERKEY));
		iConfigurationBuilder.setOAuthConsumerSecret(getString(R.string.DEFAULT_TWITTER_SECRECT_KEY));
		// Built once per activity. The token obtained later lives only in this instance, so a
		// recreated activity needs a new sign-in.
		mTwitter = new TwitterFactory(iConfigurationBuilder.build()).getInstance();

		setContentView(R.layout.twitterlogindialogbox1);
		mTwitterLoginDialogBox1UsernameEditText = (EditText)findViewById(R.id.mTwitterLoginDialogBox1UsernameEditText);
		mTwitterLoginDialogBox1PasswordEditText = (EditText)findViewById(R.id.mTwitterLoginDialogBox1PasswordEditText);
		mTwitterLoginDialogBox1ButtonSubmit = (Button)findViewById(R.id.mTwitterLoginDialogBox1ButtonSubmit);
		mTwitterLoginDialogBox1ButtonCancel = (Button)findViewById(R.id.mTwitterLoginDialogBox1ButtonCancel);
		mTwitterLoginDialogBox1ButtonSubmit.setOnClickListener(this);
		mTwitterLoginDialogBox1ButtonCancel.setOnClickListener(this);
	}

	/**
	 * Shows the post screen with the shared text to edit and the URL that follows it.
	 */
	private void showPostScreen() {
		setContentView(R.layout.twitterpost);
		mTwitterPostMessage = (EditText)findViewById(R.id.mTwitterPostMessage);
		mTwitterPostUrl = (TextView)findViewById(R.id.mTwitterPostUrl);
		mTwitterPostSubmit = (Button)findViewById(R.id.mTwitterPostSubmit);
		mTwitterPostCancel = (Button)findViewById(R.id.mTwitterPostCancel);
		// An absent extra leaves the field empty. The field is editable, so the user can change
		// the text before posting.
		mTwitterPostMessage.setText(getIntent().getStringExtra("heading"));
		mTwitterPostUrl.setText(getString(R.string.DEFAULT_TWITTER_URL));
		mTwitterPostSubmit.setOnClickListener(this);
		mTwitterPostCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View iView) {
		if(iView == mTwitterLoginDialogBox1ButtonSubmit) {
			String iUserName = mTwitterLoginDialogBox1UsernameEditText.getText().toString();
			String iPassword = mTwitterLoginDialogBox1PasswordEditText.getText().toString();
			// Both fields must be non-empty before any network call. Otherwise a toast asks for
			// them and the login screen stays.
			if(iUserName.length() == 0 || iPassword.length() == 0)
				Toast.makeText(this,"Please enter your user name and password",Toast.LENGTH_SHORT).show();
			else
				new SignInTask().execute(iUserName,iPassword);
		} else if(iView == mTwitterPostSubmit) {
			// Joins message and URL with one space, e.g. message Open now and URL u post as Open
			// now u.
			new PostTask().execute(mTwitterPostMessage.getText() + " " + mTwitterPostUrl.getText());
		} else if(iView == mTwitterLoginDialogBox1ButtonCancel || iView == mTwitterPostCancel) {
			// Cancel on either screen closes the activity without posting.
			finish();
		}
	}

	/**
	 * Trades the user name and password for an access token, which mTwitter keeps for the post.
	 */
	protected class SignInTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... iParams) {
			try {
				// Runs off the main thread because it contacts Twitter. Parameters 0 and 1 are the
				// user name and password, in the order onClick passes them.
				mTwitter.getOAuthAccessToken(iParams[0],iParams[1]);
				return true;
			} catch (TwitterException e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean iSignedIn) {
			// Runs back on the main thread, so the layout can be swapped here. On failure the
			// login screen stays for another try.
			if(iSignedIn)
				showPostScreen();
			else
				Toast.makeText(ShowTwitterLoginDialogBoxAndPost.this,"Unable to sign in to Twitter",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Posts one status with the client that SignInTask signed in. The post button exists only
	 * after that task succeeded, so the token is present by the time this runs.
	 */
	protected class PostTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... iParams) {
			try {
				mTwitter.updateStatus(iParams[0]);
				return true;
			} catch (TwitterException e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean iPosted) {
			// Success closes the activity. Failure keeps the post screen and its text so the user
			// can retry.
			if(iPosted) {
				Toast.makeText(ShowTwitterLoginDialogBoxAndPost.this,"Tweet posted",Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(ShowTwitterLoginDialogBoxAndPost.this,"Unable to post to Twitter",Toast.LENGTH_SHORT).show();
			}
		}
	}
}
