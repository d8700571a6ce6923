/*
 * Walks More's flat list and, for each video of every Videos item, downloads that video's feed
 * entry, parses it with a SAX handler and stores the first thumbnail url attribute it meets. Each
 * video costs one blocking network read, done in list order, so the whole call takes as long as
 * all the downloads together.
 */
package com.youtube;

import android.util.Xml;

import com.android.more.More;
import com.android.more.Video;
import com.android.more.Videos;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the YouTube entry of each video of the More tab's Videos items and keeps the entry's first
 * thumbnail URL on the Video.
 */
public class ParseYouTubeXml {

	public void createYouTubeData() {
		for (Object iItem : More.getInstance().getArrayList()) {
			if (iItem instanceof Videos) {
				for (Video iVideo : ((Videos) iItem).getVideos())
					readThumbnail(iVideo);
			}
		}
	}

	/**
	 * The id is the link's v= parameter. A video whose entry can't be read or parsed keeps no
	 * thumbnail.
	 */
	private void readThumbnail(final Video iVideo) {
		try {
			String iLink = iVideo.getLink();
			// Takes the text after "v=" up to the next "&": for a link ending in watch?v=abc&t=5
			// the id is abc.
			String iId = iLink.substring(iLink.indexOf("v=") + 2).split("&")[0];
			InputStream iInputStream = new URL("http://gdata.youtube.com/feeds/api/videos/" + iId).openStream();
			ByteArrayOutputStream iBuffer = new ByteArrayOutputStream();
			byte[] iTemp = new byte[4096];
			int iRead;
			// read returns -1 at the end of the stream; the whole body is buffered before parsing
			// starts.
			while ((iRead = iInputStream.read(iTemp)) >= 0)
				iBuffer.write(iTemp, 0, iRead);

			Xml.parse(iBuffer.toString("UTF-8"), new DefaultHandler() {
				private boolean mFound = false;

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					// mFound keeps only the first thumbnail element, and later ones leave the
					// stored URL unchanged.
					if (!mFound && localName.equals("thumbnail")) {
						iVideo.setThumbnailUrl(attributes.getValue("url"));
						mFound = true;
					}
				}
			});
		} catch (Exception e) {
			// Any failure, including a null link, ends work on this video only; the loop in
			// createYouTubeData goes on to the next one.
			e.printStackTrace();
		}
	}
}
