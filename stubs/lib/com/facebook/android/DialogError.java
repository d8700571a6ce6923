// Stand-in for the Facebook SDK's DialogError: an error of a dialog with the service.
package com.facebook.android;

public class DialogError extends Throwable {

	public DialogError(String iMessage) {
		super(iMessage);
	}
}
