/*
 * SAX handler that builds a PagedResponse of comments from a document rooted at
 * FunnyThingCommentList. startElement creates each container as its element opens. endElement
 * copies leaf text into the current object and links finished children to their parents. Each ftc
 * thus becomes a UserNotice carrying its account as a User and its replies as FriendRelation
 * objects, and a Page and counts are set on the response. One user field is reused for account,
 * sourceAccount and targetAccount.
 */
package cn.galrifen.gzs.jwzs.parser;

import cn.galrifen.gzs.jwzs.entity.Page;
import cn.galrifen.gzs.jwzs.entity.PagedResponse;
import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.model.FriendRelation;
import cn.galrifen.gzs.jwzs.model.UserNotice;
import cn.galrifen.gzs.jwzs.smack.UserType;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用于解析搞笑评论列表的XML文本
 */
public class FunnyThingCommentListParser extends DefaultHandler {

    private PagedResponse funnyThingCommentList;
    private ArrayList comments;
    private UserNotice funnyComment;
    private User user;
    private Result result;
    private ArrayList replies;
    private FriendRelation reply;
    private Page page;

    private String text = "";

    public static PagedResponse parse(InputStream inputStream) throws SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            FunnyThingCommentListParser handler = new FunnyThingCommentListParser();
            xmlReader.setContentHandler(handler);
            InputSource source = new InputSource(inputStream);
            xmlReader.parse(source);
            // Returns null if the root never opens, because only its start creates the response.
            // Any failure, parse error or handler runtime error, comes back as a SAXException with
            // no message or cause.
            return handler.funnyThingCommentList;
        } catch (Exception e) {
            e.printStackTrace();
            throw new SAXException();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // text is cleared only at element starts, so it holds everything since the most recent
        // start tag. For <a><b>x</b> </a> it is "x " when a closes, and no handled parent element
        // reads it.
        this.text += String.valueOf(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        super.endElement(uri, localName, name);
        if ("errorCode".equals(name)) {
            result.setErrorCode(DateUtils2.parseInt((Object) text));
        } else if ("result".equals(name)) {
            funnyThingCommentList.setResult(result);
        } else if ("nickName".equals(name)) {
            // Account fields go to whichever User was created last, mapped as written. nickName
            // goes to setRealName, accountPicUrl to setDepartment and gName to setToken, and type
            // passes through UserType.fromString into setPresence.
            user.setRealName(text);
        } else if ("type".equals(name)) {
            user.setPresence(UserType.fromString(text));
        } else if ("userName".equals(name)) {
            user.setUsername(text);
        } else if ("account".equals(name)) {
            funnyComment.setUser(user);
        } else if ("comment".equals(name)) {
            funnyComment.setTitle(text);
        } else if ("commentTime".equals(name)) {
            funnyComment.setContent(text);
        } else if ("repleyContent".equals(name)) {
            reply.setNote(text);
        } else if ("repleyTime".equals(name)) {
            reply.setRemark(text);
        } else if ("accountPicUrl".equals(name)) {
            user.setDepartment(text);
        } else if ("gName".equals(name)) {
            user.setToken(text);
        } else if ("sourceAccount".equals(name)) {
            // A new User is created when sourceAccount and targetAccount open, so the fields
            // inside each land on it. The sourceAccount user is stored through setTo and the
            // targetAccount user through setFrom.
            reply.setTo(user);
        } else if ("targetAccount".equals(name)) {
            reply.setFrom(user);
        } else if ("replyList".equals(name)) {
            replies.add(reply);
        } else if ("funnyReplyes".equals(name)) {
            funnyComment.setItems(replies);
        } else if ("ftc".equals(name)) {
            comments.add(funnyComment);
        } else if ("ftcs".equals(name)) {
            funnyThingCommentList.setItems(comments);
        } else if ("pageCount".equals(name)) {
            // Long.parseLong here and Integer.parseInt for pageSize throw NumberFormatException on
            // empty or non-numeric text, which fails the whole parse. pageNow instead goes through
            // DateUtils2.parseInt with 0 as its second argument.
            page.setPageCount(Long.parseLong(text));
        } else if ("pageNow".equals(name)) {
            page.setPageNow(DateUtils2.parseInt(text, 0));
        } else if ("pageSize".equals(name)) {
            page.setPageSize(Integer.parseInt(text));
        } else if ("page".equals(name)) {
            funnyThingCommentList.setTable(page);
        } else if ("recordCount".equals(name)) {
            // recordCount is stored as the response's total count, and totalCount as its page
            // size.
            funnyThingCommentList.setTotalCount(DateUtils2.parseInt(text, 0));
        } else if ("totalCount".equals(name)) {
            funnyThingCommentList.setPageSize(DateUtils2.parseInt(text, 0));
        } else if ("FunnyThingCommentList".equals(name)) {
            // 根元素结束时无需处理
        }
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        this.text = "";
        if ("FunnyThingCommentList".equals(name)) {
            funnyThingCommentList = new PagedResponse();
        } else if ("result".equals(name)) {
            result = new Result();
        } else if ("ftcs".equals(name)) {
            comments = new ArrayList<>();
        } else if ("ftc".equals(name)) {
            funnyComment = new UserNotice();
            // Each ftc takes its type from its first attribute, whatever that attribute is named.
            // Without attributes, getValue(0) is null, and that null is what DateUtils2.parseInt
            // receives along with -1.
            funnyComment.setType(DateUtils2.parseInt(attributes.getValue(0), -1));
        } else if ("account".equals(name)) {
            user = new User();
        } else if ("funnyReplyes".equals(name)) {
            replies = new ArrayList<>();
        } else if ("replyList".equals(name)) {
            reply = new FriendRelation();
            reply.setFlag(DateUtils2.parseInt(attributes.getValue(0), -1));
        } else if ("sourceAccount".equals(name)) {
            user = new User();
        } else if ("targetAccount".equals(name)) {
            user = new User();
        } else if ("page".equals(name)) {
            page = new Page();
        }
    }
}
