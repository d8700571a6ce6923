/*
 * Builds a SOAP envelope from the member id and coordinates and posts it over HTTP. The whole
 * reply is read into memory and parsed with a SAX handler that also receives the coordinates.
 * Connection, read and parse errors are thrown to the caller rather than returned as false.
 */
package com.android.soap;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the vendor's content service for a member's menu document and hands the reply to
 * XMLHandler, which fills the shared Home, About, LocateUs and More instances.
 */
public class SoapRequest {

	private String mMemberId;
	private double mLatitude;
	private double mLongitude;

	public SoapRequest(String iMemberId, double iLatitude, double iLongitude) {
		mMemberId = iMemberId;
		mLatitude = iLatitude;
		mLongitude = iLongitude;
	}

	/**
	 * Returns false when the service answers with a fault (any status but 200), true once the
	 * member's menu has been parsed.
	 */
	public boolean sendRequest() throws Exception {
		// Coordinates are written as Java's double text, e.g. 0.0001 becomes 1.0E-4. Only the
		// member id goes through escapeXml.
		String iSoapXml =
			"<?xml version='1.0' encoding='utf-8'?>"
			+"<soap:Envelope xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:soap='http://schemas.xmlsoap.org/soap/envelope/'>"
					+"<soap:Body>"
						+"<GetMenu xmlns='http://menu.vendor.example/'>"
							+"<sMemberId>"+escapeXml(mMemberId)+"</sMemberId>"
							+"<dLatitude>"+mLatitude+"</dLatitude>"
							+"<dLongitude>"+mLongitude+"</dLongitude>"
						+"</GetMenu>"
					+"</soap:Body>"
				+"</soap:Envelope>";

		HttpURLConnection iConnection = (HttpURLConnection) new URL("http://services.vendor.example/MenuService/MenuService.asmx").openConnection();
		// setDoOutput must be set before getOutputStream for the request to carry a body.
		iConnection.setDoOutput(true);
		iConnection.setDoInput(true);
		iConnection.setRequestMethod("POST");
		iConnection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		iConnection.setRequestProperty("SOAPAction", "http://menu.vendor.example/GetMenu");

		OutputStream iOutputStream = iConnection.getOutputStream();
		iOutputStream.write(iSoapXml.getBytes("UTF-8"));
		iOutputStream.flush();

		// getResponseCode completes the request and waits for the status line before anything is
		// read.
		if (iConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
			return false;

		InputStream iInputStream = iConnection.getInputStream();
		ByteArrayOutputStream iBuffer = new ByteArrayOutputStream();
		byte[] iTemp = new byte[4096];
		int iRead;
		// Collects the full reply before decoding, so a multi-byte UTF-8 character split across
		// two 4096-byte reads is not garbled.
		while ((iRead = iInputStream.read(iTemp)) >= 0)
			iBuffer.write(iTemp, 0, iRead);

		// The handler gets the same coordinates that were sent in the envelope.
		Xml.parse(iBuffer.toString("UTF-8"), new XMLHandler(mLatitude, mLongitude));
		return true;
	}

	// escapes a value for use as XML text
	private static String escapeXml(String iValue) {
		// The & is replaced first; if it came later, the & of &lt; would itself become &amp;lt;.
		// Example: a<b&c gives a&lt;b&amp;c.
		return iValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}
}
