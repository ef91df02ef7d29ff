/*
 * Builds a PagedResult of ChatSession posts, with their comments, replies, pictures and likes,
 * from a SAX stream. Container tags opened in startElement create a fresh object or list in a
 * field. Leaf tags closed in endElement copy the shared text buffer into whichever object is
 * current, and closing container tags add the finished object to its parent list. One user field
 * is reused for every account, sourceAccount and targetAccount, so the end handlers use the
 * comment and praises fields to decide where that user belongs. Tags match regardless of case.
 */
package cn.galrifen.gzs.jwzs.parser;

import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.http.Logger;
import cn.galrifen.gzs.jwzs.model.ChatSession;
import cn.galrifen.gzs.jwzs.model.FriendRelation;
import cn.galrifen.gzs.jwzs.model.NameValue;
import cn.galrifen.gzs.jwzs.model.PagedResult;
import cn.galrifen.gzs.jwzs.model.UserHolder;
import cn.galrifen.gzs.jwzs.model.UserNotice;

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

public class FunnyThingsParser extends DefaultHandler {
	
	private String text = "";
	
	/**
	 * Created only when the FunyThings tag opens; every branch that writes to it needs that tag
	 * first, and parse returns null if it never appears.
	 */
	private PagedResult funnyThings;
	
	private Result result;
	
	private ChatSession funnyThing;
	
	/**
	 * Non-null only between an fc start and end tag, which tells the account handler that the user
	 * belongs to a comment.
	 */
	private UserNotice comment;
	
	private FriendRelation reply;
	
	private NameValue pic;
	
	private User user;
	
	private UserHolder praise;
	
	private List comments;
	
	private List replies;
	
	private List pics;
	
	/**
	 * Non-null only inside a praiseList; while it is set, account end tags leave the user
	 * unattached and the praises end tag attaches it instead.
	 */
	private List praises;
	
	private ArrayList funnyThingList;

	public static PagedResult parse(InputStream is) throws SAXException {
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
			FunnyThingsParser parser = new FunnyThingsParser();
			reader.setContentHandler(parser);
			reader.parse(new InputSource(is));
			return parser.funnyThings;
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
		if ("recordCount".equalsIgnoreCase(qName)) {
			funnyThings.setPage(DateUtils2.parseInt((Object) text));					
		} else 	if ("totalCount".equalsIgnoreCase(qName)) {
			funnyThings.setTotal(DateUtils2.parseInt((Object) text));	
		} else if ("errorCode".equalsIgnoreCase(qName)) {
			result.setErrorCode(DateUtils2.parseInt((Object) text));
		} else if ("errorMessage".equalsIgnoreCase(qName)) {
			result.setErrorMessage(text);
		} else if ("result".equalsIgnoreCase(qName)) {
			funnyThings.setResult(result);
		} else if ("accountPicUrl".equalsIgnoreCase(qName)) {
			// Account tags land in User setters with other names: accountPicUrl in department,
			// hobby in enrollmentYear, nickName in realName, personalIntroduce in phone,
			// registTime in major and signature in classNo; code reading these users must follow
			// this mapping.
			user.setDepartment(text);
		} else if ("hobby".equalsIgnoreCase(qName)) {
			user.setEnrollmentYear(text);
		} else if ("nickName".equalsIgnoreCase(qName)) {
			user.setRealName(text);
		} else if ("personalIntroduce".equalsIgnoreCase(qName)) {
			user.setPhone(text);
		} else if ("registTime".equalsIgnoreCase(qName)) {
			user.setMajor(text);
		} else if ("signature".equalsIgnoreCase(qName)) {
			user.setClassNo(text);
		} else if ("userName".equalsIgnoreCase(qName)) {
			user.setUsername(text);
		} else if ("account".equalsIgnoreCase(qName)) {
			// Outside a praise list, an account inside a comment goes to that comment and any
			// other account goes to the current post; inside a praise list neither branch runs.
			if (comment != null && praises == null) {
				comment.setUser(user);
			} else if (funnyThing != null && praises == null) {
				funnyThing.setUser(user);
			}
		} else if ("commentCount".equalsIgnoreCase(qName)) {
			// 评论数量不处理
		} else if ("content".equalsIgnoreCase(qName)) {
			// Post fields also reuse other setters: content becomes lastMessage, criticismAccount
			// the flag, praiseAccount the unread count and releaseTime the title.
			funnyThing.setLastMessage(text);
		} else if ("criticismAccount".equalsIgnoreCase(qName)) {
			funnyThing.setFlag(DateUtils2.parseInt((Object) text));			
		} else if ("praiseAccount".equalsIgnoreCase(qName)) {
			funnyThing.setUnreadCount(DateUtils2.parseInt((Object) text));	
		} else if ("releaseTime".equalsIgnoreCase(qName)) {
			funnyThing.setTitle(text);
		} else if ("comment".equalsIgnoreCase(qName)) {
			comment.setTitle(text);
			Logger.debug(getClass(), text);
		} else if ("commentTime".equalsIgnoreCase(qName)) {
			comment.setContent(text);
		} else if ("repleyContent".equalsIgnoreCase(qName)) {
			reply.setNote(text);
		} else if ("repleyTime".equalsIgnoreCase(qName)) {
			reply.setRemark(text);
		} else if ("sourceAccount".equalsIgnoreCase(qName)) {
			// Each of these tags opened its own fresh User, so sender and receiver are separate
			// objects; sourceAccount is stored with setTo and targetAccount with setFrom.
			reply.setTo(user);
		} else if ("targetAccount".equalsIgnoreCase(qName)) {
			reply.setFrom(user);
		} else if ("replyList".equalsIgnoreCase(qName)) {
			replies.add(reply);
		} else if ("funnyReplyes".equalsIgnoreCase(qName)) {
			comment.setItems(replies);
		} else if ("fc".equalsIgnoreCase(qName)) {
			comments.add(comment);
			// Clearing the comment lets a later account tag in the same post attach to the post
			// instead of this finished comment.
			comment = null;
		} else if ("commenList".equalsIgnoreCase(qName)) {	
			funnyThing.setMembers(comments);
		} else if ("picUrl".equalsIgnoreCase(qName)) {
			pic.setName(text);
		} else if ("smallPicUrl".equalsIgnoreCase(qName)) {
			pic.setValue(text);
		} else if ("funnyPicList".equalsIgnoreCase(qName)) {
			pics.add(pic);
		} else if ("picList".equalsIgnoreCase(qName)) {
			funnyThing.setMessages(pics);
		} else if ("ft".equalsIgnoreCase(qName)) {
			funnyThingList.add(funnyThing);
		} else if ("FunyThings".equalsIgnoreCase(qName)) {
			funnyThings.setItems(funnyThingList);
		} else if ("praises".equalsIgnoreCase(qName)) {
			// The user is whichever account most recently opened inside this praises element.
			praise.setUser(user);
			praises.add(praise);
		} else if ("praiseList".equalsIgnoreCase(qName)) {
			funnyThing.setFriends(praises);
			// Resetting praises re-enables attaching account users to comments and posts.
			praises = null;
			user = null;
		}
	}
	
	

	@SuppressWarnings("unchecked")
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		text = "";
		if ("FunyThings".equalsIgnoreCase(qName)) {
			funnyThings = new PagedResult();					
			funnyThingList = new ArrayList();
		} else if ("result".equalsIgnoreCase(qName)) {
			result = new Result();
		} else if ("ft".equalsIgnoreCase(qName)) {
			funnyThing = new ChatSession();	
			// Reads the first attribute's value whatever its name; with no attributes getValue(0)
			// returns null, which is passed on with -1 as the second argument. The fc, replyList
			// and funnyPicList tags read their first attribute the same way.
			funnyThing.setType(DateUtils2.parseInt(attributes.getValue(0), -1));
		} else if ("account".equalsIgnoreCase(qName)) {
			user = new User();
		} else if ("commenList".equalsIgnoreCase(qName)) {
			comments = new ArrayList();
		} else if ("fc".equalsIgnoreCase(qName)) {
			comment = new UserNotice();
			comment.setType(DateUtils2.parseInt(				
					attributes.getValue(0),-1));
		} else if ("funnyReplyes".equalsIgnoreCase(qName)) {
			replies = new ArrayList();
		} else if ("replyList".equalsIgnoreCase(qName)) {
			reply = new FriendRelation();
			reply.setFlag(DateUtils2.parseInt(				
					attributes.getValue(0),-1));
		} else if ("sourceAccount".equalsIgnoreCase(qName)) {
			user = new User();
		} else if ("targetAccount".equalsIgnoreCase(qName)) {
			user = new User();				
		} else if ("picList".equalsIgnoreCase(qName)) {
			pics = new ArrayList();
		} else if ("funnyPicList".equalsIgnoreCase(qName)) {
			pic = new NameValue();
			pic.setIndex(DateUtils2.parseInt(
					attributes.getValue(0),-1));		
		} else if ("praiseList".equalsIgnoreCase(qName)) {
			praises = new ArrayList();
		} else if ("praises".equalsIgnoreCase(qName)) {
			praise = new UserHolder();
			// Unlike the other items, the index is read only when the first attribute is named id.
			if ("id".equalsIgnoreCase(attributes.getQName(0))) {
				praise.setIndex(DateUtils2.parseInt(attributes.getValue(0), -1));
			}
		}		
	}

}
