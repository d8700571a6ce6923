// Stand-in for the Facebook SDK's Facebook client: grants sessions and completes dialogs locally.
package com.facebook.android;

import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {

	// A granted session lasts one hour.
	private static final long SESSION_LENGTH = 60 * 60 * 1000L;

	private String mAppId;
	private String mAccessToken;
	private long mAccessExpires;

	public interface DialogListener {
		void onComplete(Bundle iValues);

		void onFacebookError(FacebookError iError);

		void onError(DialogError iError);

		void onCancel();
	}

	public Facebook(String iAppId) {
		mAppId = iAppId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String iAccessToken) {
		mAccessToken = iAccessToken;
	}

	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long iAccessExpires) {
		mAccessExpires = iAccessExpires;
	}

	// An expiry of 0 means the token does not expire.
	public boolean isSessionValid() {
		return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	// Grants a new session at once, with no sign-in screen.
	public void authorize(Activity iActivity, DialogListener iListener) {
		mAccessToken = mAppId + "|" + UUID.randomUUID();
		mAccessExpires = System.currentTimeMillis() + SESSION_LENGTH;
		Bundle iValues = new Bundle();
		iValues.putString("access_token", mAccessToken);
		iValues.putString("expires_in", String.valueOf(SESSION_LENGTH / 1000));
		iListener.onComplete(iValues);
	}

	// authorize starts no activity, so no result comes back here.
	public void authorizeCallback(int iRequestCode, int iResultCode, Intent iData) {
	}

	/**
	 * Completes at once with a copy of the parameters; the SDK shows a web dialog and completes
	 * with what the service returns.
	 */
	public void dialog(Context iContext, String iAction, Bundle iParameters, DialogListener iListener) {
		iListener.onComplete(new Bundle(iParameters));
	}
}
