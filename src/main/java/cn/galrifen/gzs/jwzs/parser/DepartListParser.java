/*
 * Turns a department-list XML stream into a ResultWithRecords holding a Result and a list of
 * CodeMessage entries. parse wires a SAX reader to a fresh handler. startElement creates the
 * Result, the list or a new entry as their tags open and clears the text buffer, and characters
 * fills that buffer. endElement stores the buffer in the open object or links finished objects
 * upward. Tag names are matched case-sensitively.
 */
package cn.galrifen.gzs.jwzs.parser;

import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.model.CodeMessage;
import cn.galrifen.gzs.jwzs.model.ResultWithRecords;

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

public class DepartListParser extends DefaultHandler {
	
	private String text = "";
	
	private Result result;
	
	private List departs;
	
	private CodeMessage depart;
	
	private ResultWithRecords departList;

	public static ResultWithRecords parse(InputStream is) throws SAXException {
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
			DepartListParser parser = new DepartListParser();
			reader.setContentHandler(parser);
			reader.parse(new InputSource(is));
			// Null when the document never closes a departList element.
			return parser.departList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after the catch has printed the stack trace; callers get a bare
		// SAXException without the cause.
		throw new SAXException();
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		text += String.valueOf(ch, start, length);		
	}
	

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);	
		// Each branch writes to an object created by a matching start tag; if that tag never
		// opened, the null field throws inside reader.parse and parse reports it as a
		// SAXException.
		if("errorCode".equals(qName)) {
			result.setErrorCode(DateUtils2.parseInt(text,-1));
		} else if ("errorMessage".equals(qName)) {
			result.setErrorMessage(text);
		} else if ("departName".equals(qName)) {
			depart.setMessage(text);
		} else if ("depart".equals(qName)) {
			departs.add(depart);
		} else if ("departList".equals(qName)) {
			// The Result is linked by reference at this point, so a result element must open
			// before the closing departList tag; one that opens later creates a new object that is
			// never returned.
			departList = new ResultWithRecords();
			departList.setRecords(departs);	
			departList.setResult(result);
		}
	}
	
	

	@SuppressWarnings("unchecked")
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		text = "";
		if ("result".equals(qName)) {
			result = new Result();
		} else if ("departList".equals(qName)) {
			departs = new ArrayList();
		} else if ("depart".equals(qName)) {
			depart = new CodeMessage();	
			// Only the first attribute is checked. With no attributes, getQName(0) gives null
			// and the code stays unset.
			if ("id".equalsIgnoreCase(attributes.getQName(0))) {
				depart.setCode(DateUtils2.parseInt(attributes.getValue(0), -1));
			}
		}		
	}

}
