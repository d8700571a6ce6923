// Stand-in for the Facebook SDK's FacebookError: an error that the service reports.
package com.facebook.android;

public class FacebookError extends Throwable {

	public FacebookError(String iMessage) {
		super(iMessage);
	}
}
