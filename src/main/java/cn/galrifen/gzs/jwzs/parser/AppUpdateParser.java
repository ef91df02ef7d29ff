/*
 * Reads an update-description XML stream with SAX and collects it into one Option. The static
 * parse builds the reader, blocks external entities and drives this handler. startElement clears
 * the shared text buffer and opens a new Option at an appUpdate tag, characters appends to the
 * buffer, and endElement copies the buffer into the Option by tag name and then clears it. Tag
 * names match regardless of case.
 */
package cn.galrifen.gzs.jwzs.parser;

import cn.galrifen.gzs.jwzs.entity.Option;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析版本更新信息
 */
public class AppUpdateParser extends DefaultHandler {

	/**
	 * Stays null until an appUpdate start tag, so field tags before it are ignored; a second
	 * appUpdate tag replaces the first object, so the last one wins.
	 */
	Option appUpdate;
	
	String text = "";

	public Option getAppUpdate() {
		return appUpdate;
	}

	public static Option parse(InputStream is) throws SAXException {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			// 不加载外部实体
			xmlReader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			AppUpdateParser handler = new AppUpdateParser();
			xmlReader.setContentHandler(handler);
			xmlReader.parse(new InputSource(is));
			return handler.getAppUpdate();
		} catch (Exception ex) {
			// Any failure, including I/O errors, becomes a SAXException with no message and no
			// cause attached.
			throw new SAXException();
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one text node over several calls, so pieces are appended rather than
		// assigned.
		text += String.valueOf(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String uri, String localName, String qName) {
		if (appUpdate != null) {
			if ("downloadUrl".equalsIgnoreCase(qName)) {
				appUpdate.setDetail(text);
			} else if ("updateLog".equalsIgnoreCase(qName)) {
				appUpdate.setRemark(text);
			} else if ("versionCode".equalsIgnoreCase(qName)) {
				try {
					// The buffer is not trimmed: "12" gives 12, while " 12" or an empty element
					// throws and stores 0.
					int code = Integer.parseInt(text);
					appUpdate.setOrder(code);
				} catch (NumberFormatException e) {
					appUpdate.setOrder(0);
				}
			} else if ("versionName".equalsIgnoreCase(qName)) {
				appUpdate.setLabel(text);
			}
		}
		text = "";
	}

	public void startDocument() throws SAXException {
		super.startDocument();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		text = "";
		if ("appUpdate".equalsIgnoreCase(qName)) {
			appUpdate = new Option();
		}
	}

}
