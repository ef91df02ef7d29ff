/*
 * Fills a single User from a user-profile XML stream via SAX. The user is created with the
 * handler, so parse returns a User even if no known tag occurs. Each known tag, at any depth in
 * the document, overwrites one field when it closes.
 */
package cn.galrifen.gzs.jwzs.parser;

import cn.galrifen.gzs.jwzs.entity.User;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class UserInfoParser extends DefaultHandler {
	
	private String text = "";
	
	private User user = new User();	

	public static User parse(InputStream is) throws SAXException {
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
			UserInfoParser parser = new UserInfoParser();
			reader.setContentHandler(parser);
			reader.parse(new InputSource(is));
			return parser.user;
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
	

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);			
		// Tags land in User setters with other names: birthday in email, sex in address, userFace
		// in department, introduce in phone, hobby in enrollmentYear and signature in classNo.
		if ("userName".equals(qName)) {
			user.setUsername(text);
		} else if ("gName".equals(qName)) {
			// gName and nickName both write realName, so the one closing later wins: gName A
			// followed by nickName B leaves B.
			user.setRealName(text);
		} else if ("nickName".equals(qName)) {
			user.setRealName(text);
		} else if ("birthday".equals(qName)) {
			user.setEmail(text);
		} else if ("hobby".equals(qName)) {
			user.setEnrollmentYear(text);
		} else if ("introduce".equals(qName)) {
			user.setPhone(text);
		} else if ("sex".equals(qName)) {
			user.setAddress(text);
		} else if ("signature".equals(qName)) {
			user.setClassNo(text);
		} else if ("userFace".equals(qName)) {
			user.setDepartment(text);
		}
	}
	
	

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// The buffer is cleared only here and never at end tags.
		text = "";
	}

}
