/*
 * SAX handler that turns an about-me document into a QueryResponse of Interaction entries. Each
 * entry can hold a ChatSession built from its ft element. That session collects comments
 * (UserNotice, each with FriendRelation replies), pictures (NameValue) and praises (UserHolder).
 * startElement creates the current object for each level, and endElement fills it from buffered
 * text or links it to its parent. Where an account's User goes depends on whether comment,
 * funnyThing and praises are null, and most names are matched case-insensitively.
 */
package cn.galrifen.gzs.jwzs.parser;

import cn.galrifen.gzs.jwzs.entity.Interaction;
import cn.galrifen.gzs.jwzs.entity.InteractionType;
import cn.galrifen.gzs.jwzs.entity.Page;
import cn.galrifen.gzs.jwzs.entity.QueryResponse;
import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.entity.User;
import cn.galrifen.gzs.jwzs.model.ChatSession;
import cn.galrifen.gzs.jwzs.model.FriendRelation;
import cn.galrifen.gzs.jwzs.model.NameValue;
import cn.galrifen.gzs.jwzs.model.UserHolder;
import cn.galrifen.gzs.jwzs.model.UserNotice;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.http.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用于解析“与我相关”列表的XML数据
 */
public class FunnyThingDetailParser extends DefaultHandler {

    private QueryResponse aboutMeList;
    private ArrayList aboutMeEntities;
    private Interaction aboutMeEntity;
    private ChatSession funnyThing;
    private List comments;
    private List replies;
    private List pictures;
    private List praises;
    private UserNotice comment;
    private FriendRelation reply;
    private NameValue picture;
    private UserHolder praise;
    private User user;
    private Result result;
    private Page page;

    private String text = "";

    /**
     * 执行解析操作
     */
    public static QueryResponse parse(InputStream inputStream) throws SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            FunnyThingDetailParser handler = new FunnyThingDetailParser();
            xmlReader.setContentHandler(handler);
            InputSource source = new InputSource(inputStream);
            xmlReader.parse(source);
            // Returns null unless aboutMeEntityList opens, since that start creates both the
            // response and its entity list. Result, page and count elements must come after it.
            // Every failure surfaces as a SAXException with no message or cause.
            return handler.aboutMeList;
        } catch (Exception e) {
            e.printStackTrace();
            throw new SAXException();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // text is cleared only when an element opens, so it holds the character data since the
        // latest start tag. For <a><b>x</b> </a> it is "x " when a closes.
        this.text += String.valueOf(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        super.endElement(uri, localName, name);
        if ("recordCount".equalsIgnoreCase(name)) {
            // recordCount becomes the response's total count and totalCount its page size, both
            // read through the one-argument DateUtils2.parseInt.
            aboutMeList.setTotalCount(DateUtils2.parseInt((Object) text));
        } else if ("totalCount".equalsIgnoreCase(name)) {
            aboutMeList.setPageSize(DateUtils2.parseInt((Object) text));
        } else if ("errorCode".equalsIgnoreCase(name)) {
            result.setErrorCode(DateUtils2.parseInt((Object) text));
        } else if ("errorMessage".equalsIgnoreCase(name)) {
            result.setErrorMessage(text);
        } else if ("result".equalsIgnoreCase(name)) {
            aboutMeList.setResult(result);
        } else if ("accountPicUrl".equalsIgnoreCase(name)) {
            // Profile fields go to the User most recently created by account, sourceAccount,
            // targetAccount or aboutMeSourceUser, mapped as written. For example, hobby goes to
            // setEnrollmentYear and registTime to setMajor.
            user.setDepartment(text);
        } else if ("hobby".equalsIgnoreCase(name)) {
            user.setEnrollmentYear(text);
        } else if ("nickName".equalsIgnoreCase(name)) {
            user.setRealName(text);
        } else if ("personalIntroduce".equalsIgnoreCase(name)) {
            user.setPhone(text);
        } else if ("registTime".equalsIgnoreCase(name)) {
            user.setMajor(text);
        } else if ("signature".equalsIgnoreCase(name)) {
            user.setClassNo(text);
        } else if ("userName".equalsIgnoreCase(name)) {
            user.setUsername(text);
        } else if ("account".equalsIgnoreCase(name)) {
            // An account closing inside an fc is given to that comment, and one closing outside
            // any fc is given to the ChatSession. While a praiseList is open neither happens; the
            // user is picked up when its praises element closes instead.
            if (comment != null && praises == null) {
                comment.setUser(user);
            } else if (funnyThing != null && praises == null) {
                funnyThing.setUser(user);
            }
        } else if ("commentCount".equalsIgnoreCase(name)) {
            // 评论数不做处理
        } else if ("content".equalsIgnoreCase(name)) {
            // Inside ft, content, releaseTime, criticismAccount and praiseAccount are stored as
            // the ChatSession's last message, title, flag and unread count.
            funnyThing.setLastMessage(text);
        } else if ("criticismAccount".equalsIgnoreCase(name)) {
            funnyThing.setFlag(DateUtils2.parseInt((Object) text));
        } else if ("praiseAccount".equalsIgnoreCase(name)) {
            funnyThing.setUnreadCount(DateUtils2.parseInt((Object) text));
        } else if ("releaseTime".equalsIgnoreCase(name)) {
            funnyThing.setTitle(text);
        } else if ("comment".equalsIgnoreCase(name)) {
            comment.setTitle(text);
            // The comment text is also written to the debug log.
            Logger.debug(getClass(), text);
        } else if ("commentTime".equalsIgnoreCase(name)) {
            comment.setContent(text);
        } else if ("repleyContent".equalsIgnoreCase(name)) {
            reply.setNote(text);
        } else if ("repleyTime".equalsIgnoreCase(name)) {
            reply.setRemark(text);
        } else if ("sourceAccount".equalsIgnoreCase(name)) {
            reply.setTo(user);
        } else if ("targetAccount".equalsIgnoreCase(name)) {
            reply.setFrom(user);
        } else if ("replyList".equalsIgnoreCase(name)) {
            // replies is a new list for each funnyReplyes element. Each replyList that closes
            // appends the open FriendRelation, whose to and from are the users of its
            // sourceAccount and targetAccount.
            replies.add(reply);
        } else if ("funnyReplyes".equalsIgnoreCase(name)) {
            comment.setItems(replies);
        } else if ("fc".equalsIgnoreCase(name)) {
            comments.add(comment);
            // Clearing comment here lets a later account element outside any fc attach to the
            // ChatSession rather than to the previous comment.
            comment = null;
        } else if ("commenList".equalsIgnoreCase(name)) {
            funnyThing.setMembers(comments);
        } else if ("picUrl".equalsIgnoreCase(name)) {
            picture.setName(text);
        } else if ("smallPicUrl".equalsIgnoreCase(name)) {
            picture.setValue(text);
        } else if ("funnyPicList".equalsIgnoreCase(name)) {
            // Each funnyPicList becomes one NameValue, with picUrl as its name, smallPicUrl as its
            // value and its first attribute as its index.
            pictures.add(picture);
        } else if ("picList".equalsIgnoreCase(name)) {
            funnyThing.setMessages(pictures);
        } else if ("ft".equalsIgnoreCase(name)) {
            aboutMeEntity.setTarget(funnyThing);
        } else if ("aboutMeSourceUser".equalsIgnoreCase(name)) {
            aboutMeEntity.setUser(user);
        } else if ("aboutMeEntitiy".equalsIgnoreCase(name)) {
            // An entity is appended only when aboutMeEntitiy, matched in that spelling, closes,
            // after ft, aboutMeSourceUser, casses, text, time and the id elements have filled it.
            aboutMeEntities.add(aboutMeEntity);
        } else if ("aboutMeEntityList".equalsIgnoreCase(name)) {
            aboutMeList.setItems(aboutMeEntities);
        } else if ("praises".equalsIgnoreCase(name)) {
            praise.setUser(user);
            // The praise takes whatever User was created last before praises closed. If none was
            // created inside it, that is the previous User, or null right after a praiseList.
            praises.add(praise);
        } else if ("praiseList".equalsIgnoreCase(name)) {
            funnyThing.setFriends(praises);
            // Nulling praises re-enables the account attachment above for later elements, and user
            // is cleared along with it.
            praises = null;
            user = null;
        } else if ("casses".equalsIgnoreCase(name)) {
            // The casses text is passed to InteractionType.valueOf unchanged, including any
            // whitespace around it.
            aboutMeEntity.setType(InteractionType.valueOf(text));
        } else if ("text".equalsIgnoreCase(name)) {
            aboutMeEntity.setContent(text);
        } else if ("time".equalsIgnoreCase(name)) {
            aboutMeEntity.setCreatedTime(DateUtils2.parseDate(text));
        } else if ("pageCount".equalsIgnoreCase(name)) {
            // Long.parseLong throws NumberFormatException on empty or non-numeric pageCount text,
            // which fails the whole parse. pageNow and pageSize go through DateUtils2.parseInt
            // with 0 instead.
            page.setPageCount(Long.parseLong(text));
        } else if ("pageNow".equalsIgnoreCase(name)) {
            page.setPageNow(DateUtils2.parseInt(text, 0));
        } else if ("pageSize".equalsIgnoreCase(name)) {
            page.setPageSize(DateUtils2.parseInt(text, 0));
        } else if ("page".equalsIgnoreCase(name)) {
            aboutMeList.setTable(page);
        } else if ("funnyThingId".equals(name)) {
            // These four id elements use case-sensitive equals, unlike the rest. Each
            // DateUtils2.parseId result is stored as the Interaction's floor, praise count, reply
            // count and view count respectively.
            aboutMeEntity.setFloor(DateUtils2.parseId(text));
        } else if ("funnyThingCommentId".equals(name)) {
            aboutMeEntity.setPraiseCount(DateUtils2.parseId(text));
        } else if ("funnyThingcommentReplyId".equals(name)) {
            aboutMeEntity.setReplyCount(DateUtils2.parseId(text));
        } else if ("praiseId".equals(name)) {
            aboutMeEntity.setViewCount(DateUtils2.parseId(text));
        }
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        this.text = "";
        if ("aboutMeEntityList".equalsIgnoreCase(name)) {
            aboutMeList = new QueryResponse();
            aboutMeEntities = new ArrayList<>();
        } else if ("aboutMeEntitiy".equalsIgnoreCase(name)) {
            aboutMeEntity = new Interaction();
        } else if ("result".equalsIgnoreCase(name)) {
            result = new Result();
        } else if ("ft".equalsIgnoreCase(name)) {
            funnyThing = new ChatSession();
            // ft, fc, replyList and funnyPicList each read their first attribute's value whatever
            // its name. With no attributes, getValue(0) is null and DateUtils2.parseInt receives
            // that null with -1.
            funnyThing.setType(DateUtils2.parseInt(attributes.getValue(0), -1));
        } else if ("account".equalsIgnoreCase(name)) {
            user = new User();
        } else if ("commenList".equalsIgnoreCase(name)) {
            comments = new ArrayList<>();
        } else if ("fc".equalsIgnoreCase(name)) {
            comment = new UserNotice();
            comment.setType(DateUtils2.parseInt(attributes.getValue(0), -1));
        } else if ("funnyReplyes".equalsIgnoreCase(name)) {
            replies = new ArrayList<>();
        } else if ("replyList".equalsIgnoreCase(name)) {
            reply = new FriendRelation();
            reply.setFlag(DateUtils2.parseInt(attributes.getValue(0), -1));
        } else if ("sourceAccount".equalsIgnoreCase(name)) {
            user = new User();
        } else if ("targetAccount".equalsIgnoreCase(name)) {
            user = new User();
        } else if ("aboutMeSourceUser".equalsIgnoreCase(name)) {
            user = new User();
        } else if ("picList".equalsIgnoreCase(name)) {
            pictures = new ArrayList<>();
        } else if ("funnyPicList".equalsIgnoreCase(name)) {
            picture = new NameValue();
            picture.setIndex(DateUtils2.parseInt(attributes.getValue(0), -1));
        } else if ("praiseList".equalsIgnoreCase(name)) {
            praises = new ArrayList<>();
        } else if ("praises".equalsIgnoreCase(name)) {
            praise = new UserHolder();
            // A praises index is set only if the first attribute is named id, so a praise without
            // one keeps its default index.
            if ("id".equalsIgnoreCase(attributes.getQName(0))) {
                praise.setIndex(DateUtils2.parseInt(attributes.getValue(0), -1));
            }
        } else if ("page".equalsIgnoreCase(name)) {
            page = new Page();
        }
    }
}
