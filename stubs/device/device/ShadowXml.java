// Stand-in for Android's native Expat behind android.util.Xml: parses with the JDK's SAX parser, namespace-aware.
package device;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import android.util.Xml;

@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	protected static void parse(String iXml, ContentHandler iHandler) throws SAXException {
		try {
			parse(new InputSource(new StringReader(iXml)), iHandler);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private static void parse(InputSource iSource, ContentHandler iHandler) throws IOException, SAXException {
		try {
			SAXParserFactory iFactory = SAXParserFactory.newInstance();
			iFactory.setNamespaceAware(true);
			XMLReader iReader = iFactory.newSAXParser().getXMLReader();
			iReader.setContentHandler(iHandler);
			iReader.parse(iSource);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
