/*
 * SAX handler that gathers the character data found inside InsertAndroidAppInformationResult
 * elements into one string, which getResult returns after parsing. The flag set on the start tag
 * and cleared on the end tag decides which characters are kept.
 */
package com.welnonex.brotcastrecievers;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects the text of the push service's InsertAndroidAppInformationResult.
 */
public class Notificationhandler extends DefaultHandler {

	private StringBuffer mResult = new StringBuffer();
	private boolean mInResult = false;

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("InsertAndroidAppInformationResult"))
			mInResult = true;
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equals("InsertAndroidAppInformationResult"))
			mInResult = false;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// A single text node may arrive in several characters calls, so each piece is appended
		// rather than assigned.
		if (mInResult)
			mResult.append(ch, start, length);
	}

	public String getResult() {
		return mResult.toString();
	}
}
