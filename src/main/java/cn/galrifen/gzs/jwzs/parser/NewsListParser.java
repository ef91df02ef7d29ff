/*
 * Parses a news-list XML stream into a BatchResult of ProfileInfo items. Each item carries
 * GroupInfo text sections, and each section carries ServerStatus images. Start tags create the
 * current news item, section or image along with a fresh list for its children, and characters
 * fills the shared text buffer. End tags copy the buffer into the current object or add the
 * finished object to its parent list. Tags match case-sensitively.
 */
package cn.galrifen.gzs.jwzs.parser;

import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.model.BatchResult;
import cn.galrifen.gzs.jwzs.model.GroupInfo;
import cn.galrifen.gzs.jwzs.model.ProfileInfo;
import cn.galrifen.gzs.jwzs.model.ServerStatus;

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

public class NewsListParser extends DefaultHandler {
	
	private String text = "";
	
	private Result result;
	
	private ArrayList<ProfileInfo> newsItems = new ArrayList<ProfileInfo>();
	
	private ProfileInfo news;
	
	private GroupInfo newsText;
	
	private ServerStatus newsImage;
	
	private List newsTexts;
	
	private List newsImages;
	
	/**
	 * Created with the handler, so parse returns a BatchResult even when the document has no
	 * newsList element; its items and result are then unset.
	 */
	BatchResult newsList = new BatchResult();

	public static BatchResult parse(InputStream is) throws SAXException {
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
			NewsListParser parser = new NewsListParser();
			reader.setContentHandler(parser);
			reader.parse(new InputSource(is));
			return parser.newsList;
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
		if("errorCode".equals(qName)) {
			result.setErrorCode(DateUtils2.parseInt(text,-1));
		} else if ("errorMessage".equals(qName)) {
			result.setErrorMessage(text);
		} else if ("title".equals(qName)) {
			// News fields reuse ProfileInfo setters: title goes to name, time to phone, author to
			// email, scanTimes to score and headPic to address.
			news.setName(text);
		} else if ("time".equals(qName)) {
			news.setPhone(text);
		} else if ("author".equals(qName)) {
			news.setEmail(text);
		} else if ("scanTimes".equals(qName)) {
			// Numeric element text here passes 0 as DateUtils2.parseInt's second argument, while
			// ids read from attributes pass -1.
			news.setScore(DateUtils2.parseInt(text, 0));
		} else if ("headPic".equals(qName)) {
			news.setAddress(text);
		} else if ("newsTexts".equals(qName)) {
			// The image list was made when this section opened, so the section gets only its own
			// images; likewise each news item gets only its own sections.
			newsText.setMembers(newsImages);
			newsTexts.add(newsText);
		} else if ("content".equals(qName)) {
			newsText.setName(text);
		} else if ("newsImgs".equals(qName)) {
			newsImages.add(newsImage);
		} else if ("url".equals(qName)) {
			newsImage.setName(text);
		} else if ("imgTitle".equals(qName)) {
			newsImage.setDetail(text);	
		} else if ("width".equals(qName)) {
			newsImage.setCount(DateUtils2.parseInt(text, 0));
		} else if ("height".equals(qName)) {
			newsImage.setLimit(DateUtils2.parseInt(text, 0));
		} else if ("news".equals(qName)) {
			news.setTags(newsTexts);
			newsItems.add(news);
		} else if ("total".equals(qName)) {
			newsList.setTotal(DateUtils2.parseInt(text, 0));
		} else if ("newsList".equals(qName)) {		
			// The result is linked by reference here, so its start tag must come before this
			// closing tag for it to be attached.
			newsList.setItems(newsItems);
			newsList.setResult(result);
			newsList.setOffset(DateUtils2.parseInt(text, 0));
			newsList.setOffset(DateUtils2.parseInt(text, 1));
		}
	}
	
	

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		text = "";
		if ("result".equals(qName)) {
			result = new Result();
		} else if ("news".equals(qName)) {
			news = new ProfileInfo();
			newsTexts = new ArrayList();
			if ("id".equalsIgnoreCase(attributes.getQName(0))) {
				news.setLevel(DateUtils2.parseInt(attributes.getValue(0), -1));
			}
		} else if ("newsTexts".equals(qName)) {
			newsText = new GroupInfo();
			newsImages = new ArrayList();
			// Section and image ids come from the first attribute whatever its name; with no
			// attributes getValue(0) is null.
			newsText.setGroupId(DateUtils2.parseInt(attributes.getValue(0), -1));
		} else if ("newsImgs".equals(qName)) {
			newsImage = new ServerStatus();
			newsImage.setCode(DateUtils2.parseInt(attributes.getValue(0), -1));
		}		
	}

}
