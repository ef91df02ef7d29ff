/*
 * Turns a student-list XML stream into a ResultWithObjects holding a Result and a list of
 * ContactWrapper entries, each of which may carry a VCard2. parse runs a SAX reader with this
 * handler. Start tags create the Result, the list, a student or a vCard and clear the text buffer,
 * and characters fills it. End tags copy the buffer into the open object or link finished objects
 * to their parent. Tags match case-sensitively, and parse returns null unless a closing
 * studentList tag is seen.
 */
package cn.galrifen.gzs.jwzs.parser;

import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.model.ContactWrapper;
import cn.galrifen.gzs.jwzs.model.ResultWithObjects;
import cn.galrifen.gzs.jwzs.model.VCard2;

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

public class StudentListParser extends DefaultHandler {
	
	private String text = "";
	
	private Result result;
	
	private List students;
	
	private ContactWrapper student;
	
	private VCard2 vCard;
	
	private ResultWithObjects studentList;

	public static ResultWithObjects parse(InputStream is) throws SAXException {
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
			StudentListParser parser = new StudentListParser();
			reader.setContentHandler(parser);
			reader.parse(new InputSource(is));
			return parser.studentList;
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		if("errorCode".equals(qName)) {
			result.setErrorCode(DateUtils2.parseInt(text,-1));
		} else if ("errorMessage".equals(qName)) {
			result.setErrorMessage(text);
		} else if ("stuName".equals(qName)) {
			// The stuName element is stored with setNumber, while the jid attribute read at the
			// start tag goes to setName.
			student.setNumber(text);
		} else if ("student".equals(qName)) {
			students.add(student);
		} else if ("studentList".equals(qName)) {
			// The result is linked as it stands now, so it must open before this closing tag to be
			// attached.
			studentList = new ResultWithObjects();
			studentList.setObjects(students);
			studentList.setResult(result);
		} else if ("birthday".equals(qName)) {
			// These fields go to the current vCard, which exists only after a vCard start tag; the
			// card joins the student only when vCard closes.
			vCard.setBirthday(text);
		} else if ("hobby".equals(qName)) {
			vCard.setHobby(text);
		} else if ("introduce".equals(qName)) {
			vCard.setIntroduce(text);
		} else if ("sex".equals(qName)) {
			vCard.setSex(text);
		} else if ("signature".equals(qName)) {
			vCard.setSignature(text);
		} else if ("userFace".equals(qName)) {
			vCard.setUserFace(text);
		} else if ("vCard".equals(qName)) {
			student.setVCard(vCard);		
		}
	}
	
	

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		text = "";
		if ("result".equals(qName)) {
			result = new Result();
		} else if ("studentList".equals(qName)) {
			students = new ArrayList();
		} else if ("student".equals(qName)) {
			student = new ContactWrapper();	
			// The jid is kept as the raw string, and only when it is the first attribute.
			if ("jid".equalsIgnoreCase(attributes.getQName(0))) {
				student.setName(attributes.getValue(0));
			}
		} else if ("vCard".equals(qName)) {
			vCard = new VCard2();
		}		
	}

}
