/*
 * Shares a caption and description through a three-item chooser: Facebook, Twitter or email. The
 * constructor builds the Facebook client and restores any access token and expiry saved in the
 * activity's private preferences. Choosing Facebook goes through makeFacebook, which posts at once
 * with a valid session or authorizes first; AuthorizeListener then saves the new token and expiry
 * and posts. Twitter hands the text to ShowTwitterLoginDialogBoxAndPost, and email opens a chooser
 * for a plain text send. Each Facebook outcome is reported to the user as a toast.
 */
package com.android.locateus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.twitter.ShowTwitterLoginDialogBoxAndPost;
import com.cyvidex.vision20.R;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class LocateUsShare {
	private Facebook mFacebookClient = null;
	private SharedPreferences mPrefs =null;
	private Activity mActivity = null;

	public Facebook getFacebookClient() {
		return mFacebookClient;
	}

	public void setFacebookClient(Facebook mFacebookClient) {
		this.mFacebookClient = mFacebookClient;
	}

	public 	LocateUsShare(Activity iActivity)
	{
		mActivity = iActivity;
		mFacebookClient = new Facebook(iActivity.getResources().getString(R.string.DEFAULT_FACEBOOK_APK_Key));
		
		// getPreferences is scoped to this activity class, so the saved token is reused only when
		// the same activity builds this object again.
		mPrefs = iActivity.getPreferences(Activity.MODE_PRIVATE);
		String access_token = mPrefs.getString("access_token", null);
		long expires = mPrefs.getLong("access_expires", 0);
		if(access_token != null) {
			mFacebookClient.setAccessToken(access_token);
		}
		// An expiry of 0 is the default meaning nothing was stored, so the client keeps its own
		// value in that case.
		if(expires != 0) {
			mFacebookClient.setAccessExpires(expires);
		}
	}

	public void makeDialog(String Title,final String iCaption,final String iDescription,final String url)
	{
		
		// setup the alert builder
		final CharSequence[] items = {"Facebook", "Twitter", "Email"};
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(Title);
		// The item index follows the order of items: 0 Facebook, 1 Twitter, 2 email.
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		       	switch(item)
		    	{
		       		case 0:
		       		{
		       			makeFacebook(iCaption, iDescription, url);
		       			Log.v("X","iCaption"+iCaption);
		       			Log.v("X","iDescription"+iDescription);
		       			Log.v("X","url"+url);
		       		}
		       		break;
		       		case 1:
		       		{
		       			Intent mTwitterIntent = new Intent(mActivity, ShowTwitterLoginDialogBoxAndPost.class);
		       			// Twitter receives caption and description joined by a newline in the
		       			// heading extra.
		       			mTwitterIntent.putExtra("heading",iCaption+"\n"+iDescription);
		       			mActivity.startActivity(mTwitterIntent);
		       		}
		       		break;
		       		case 2:
		       		{
		       			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		       			emailIntent.setType("text/plain");
		       			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check Out This!");
		       			// Email sends the same caption, newline, description text as Twitter under
		       			// a fixed subject line.
		       			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, iCaption+"\n" + iDescription);
		       			mActivity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		       		}
		       		break;
		    	}
		    }
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	protected void makeFacebook(String iCaption, String iDescription,String Url) {
			// With a valid session the post goes straight out; otherwise authorize runs and the
			// post waits for AuthorizeListener.onComplete.
			if(mFacebookClient.isSessionValid())//if we are already authorized
			{
					makepost(iCaption,iDescription,Url);			
			}
			else
			{
					mFacebookClient.authorize(mActivity, new AuthorizeListener(iCaption,iDescription,Url));
			}
	}
	/**
	 * Null inputs get defaults: a fixed caption, an empty description, and the
	 * DEFAULT_FACEBOOK_URL resource as the link; the picture always comes from a resource.
	 */
	private void makepost(String iCaption, String iDescription,String url)
	{
		Bundle parameters = new Bundle();
		if(iCaption == null)
			parameters.putString("caption", "Android App");
		else
			parameters.putString("caption", iCaption);
		if(iDescription != null)
			parameters.putString("description", iDescription);
		else
			parameters.putString("description", "");
		if(url == null)
			parameters.putString("link",mActivity.getResources().getString(R.string.DEFAULT_FACEBOOK_URL));
		else
			parameters.putString("link", url);
		parameters.putString("picture",mActivity.getResources().getString(R.string.DEFAULT_FACEBOOK_IMAGE_URL));
		// Opens the stream.publish dialog; every outcome, cancel included, is only reported as a
		// toast.
		mFacebookClient.dialog(mActivity, "stream.publish", parameters, new Facebook.DialogListener() {			
			@Override
			public void onFacebookError(FacebookError e) {
				e.printStackTrace();
				DisplayMessageForFacebook("Dialog facebook error");
			}
			
			@Override
			public void onError(DialogError e) {
				e.printStackTrace();
				DisplayMessageForFacebook("dialog facebook error");
			}
			
			@Override
			public void onComplete(@SuppressWarnings("unused") Bundle values) {
				DisplayMessageForFacebook("post complete");
			}
			
			@Override
			public void onCancel() {
				DisplayMessageForFacebook("post cancel");
			}
		});
	}
	/**
	 * Carries the post content across the authorization round trip so it can be posted once login
	 * succeeds.
	 */
	class AuthorizeListener implements Facebook.DialogListener{
		String mCaption = null;
		String mDescription = null;
		String url = null;
		public AuthorizeListener(String iCaption,String iDescription,String url)
		{
			mCaption = iCaption;
			mDescription = iDescription;
			this.url = url;
		}
		@Override
		public void onComplete(@SuppressWarnings("unused") Bundle values) {
			// The token is saved before posting, so the next LocateUsShare built from this
			// activity can skip authorization until the token expires.
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putString("access_token", mFacebookClient.getAccessToken());
			editor.putLong("access_expires", mFacebookClient.getAccessExpires());
			editor.commit();
			makepost(mCaption,mDescription,url);
		}

		@Override
		public void onFacebookError(FacebookError e) {
			e.printStackTrace();
			DisplayMessageForFacebook("unable to connect to facebook");
		}

		@Override
		public void onError(DialogError e) {
			DisplayMessageForFacebook("Error in facebook");
			e.printStackTrace();
		}

		@Override
		public void onCancel() {
			DisplayMessageForFacebook("facebook cancelled");
		}			

	}

	/**
	 * Shows the toast through runOnUiThread so this can be called from any thread.
	 */
	protected void DisplayMessageForFacebook(final String string) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, string, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Same chooser as the four-argument form, except that Facebook's description gets
	 * iFacebookText appended with no separator, so "Open daily" plus " Visit us" posts "Open daily
	 * Visit us"; Twitter and email still send the plain description.
	 */
	public void makeDialog(String Title,final String iCaption,final String iDescription,final String url,final String iFacebookText) {
		// setup the alert builder
				final CharSequence[] items = {"Facebook", "Twitter", "Email"};
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle(Title);
				builder.setItems(items, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				       	switch(item)
				    	{
				       		case 0:
				       		{
				       			makeFacebook(iCaption, iDescription+iFacebookText, url);
				       			Log.v("X","iCaption"+iCaption);
				       			Log.v("X","iDescription"+iDescription);
				       			Log.v("X","url"+url);
				       		}
				       		break;
				       		case 1:
				       		{
				       			Intent mTwitterIntent = new Intent(mActivity, ShowTwitterLoginDialogBoxAndPost.class);
				       			mTwitterIntent.putExtra("heading",iCaption+"\n"+iDescription);
				       			mActivity.startActivity(mTwitterIntent);
				       		}
				       		break;
				       		case 2:
				       		{
				       			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				       			emailIntent.setType("text/plain");
				       			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Check Out This!");
				       			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, iCaption+"\n" + iDescription);
				       			mActivity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				       		}
				       		break;
				    	}
				    }
				});
				AlertDialog alert = builder.create();
				alert.show();			
	}
}
