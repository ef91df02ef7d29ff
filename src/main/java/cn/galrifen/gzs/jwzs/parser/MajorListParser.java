/*
 * Turns a major-list XML stream into a ResultWithEntries holding a Result and a list of IdLabel
 * entries. The static parse runs a SAX reader with this handler. Start tags create the Result, the
 * list or an entry and clear the text buffer, characters fills it, and end tags store the buffer
 * in the open object or hand finished objects upward. Names match case-sensitively, and parse
 * returns null unless a closing majorList tag is seen.
 */
package cn.galrifen.gzs.jwzs.parser;

import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.model.IdLabel;
import cn.galrifen.gzs.jwzs.model.ResultWithEntries;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class MajorListParser extends DefaultHandler {
	
	private String text = "";
	
	private Result result;
	
	private List majors;
	
	private IdLabel major;
	
	private ResultWithEntries majorList;

	public static ResultWithEntries parse(InputStream is) throws SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			XMLReader reader = factory.newSAXParser()
					.getXMLReader();
			// 不加载外部实体
			reader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			MajorListParser parser = new MajorListParser();
			reader.setContentHandler(parser);
			reader.parse(new InputSource(is));
			return parser.majorList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		throw new SAXException();
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Appending is needed because SAX may split one text node over several calls; the buffer
		// is cleared only on start tags, so an end tag sees all text since the most recent start
		// tag.
		text += String.valueOf(ch, start, length);		
	}
	

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);	
		if("errorCode".equals(qName)) {
			result.setErrorCode(DateUtils2.parseInt(text,-1));
		} else if ("errorMessage".equals(qName)) {
			result.setErrorMessage(text);
		} else if ("majorName".equals(qName)) {
			major.setLabel(text);
		} else if ("major".equals(qName)) {
			majors.add(major);
		} else if ("majorList".equals(qName)) {
			// The result is linked as it stands at this point, so a result tag opening after the
			// closing majorList tag is not attached.
			majorList = new ResultWithEntries();
			majorList.setEntries(majors);	
			majorList.setResult(result);
		}
	}
	
	

	@SuppressWarnings("unchecked")
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		text = "";
		if ("result".equals(qName)) {
			result = new Result();
		} else if ("majorList".equals(qName)) {
			majors = new ArrayList();
		} else if ("major".equals(qName)) {
			major = new IdLabel();	
			// Only the first attribute is checked; a major without id as its first attribute gets
			// no key set here.
			if ("id".equalsIgnoreCase(attributes.getQName(0))) {
				major.setKey(DateUtils2.parseInt(attributes.getValue(0), -1));
			}
		}		
	}

}
