/*
 * SAX handler that turns a class-list document into a ResultWithItems of TextCode entries.
 * startElement creates the Result, the list and each TextCode as their elements open. endElement
 * fills them from the buffered text and appends each finished clazz to the list. The
 * ResultWithItems itself is built only when clazzList closes, so parse returns null if that
 * element never ends. Element names are matched case-sensitively.
 */
package cn.galrifen.gzs.jwzs.parser;

import cn.galrifen.gzs.jwzs.entity.Result;
import cn.galrifen.gzs.jwzs.http.DateUtils2;
import cn.galrifen.gzs.jwzs.model.ResultWithItems;
import cn.galrifen.gzs.jwzs.model.TextCode;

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
 * 用于解析班级列表XML数据
 */
public class ClazzListParser extends DefaultHandler {
    private TextCode clazz;
    private List clazzes;
    private ResultWithItems clazzList;
    private String text = "";
    private Result result;

    public static ResultWithItems parse(InputStream is) throws SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            ClazzListParser handler = new ClazzListParser();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(is));
            return handler.clazzList;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is printed and replaced by a SAXException with no message or cause,
            // including a runtime error thrown by the handler.
            throw new SAXException();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        this.text += String.valueOf(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        super.endElement(uri, localName, name);
        if ("errorCode".equals(name)) {
            result.setErrorCode(DateUtils2.parseInt(text, -1));
        } else if ("errorMessage".equals(name)) {
            result.setErrorMessage(text);
        } else if ("className".equals(name)) {
            clazz.setText(text);
        } else if ("clazz".equals(name)) {
            clazzes.add(clazz);
        } else if ("clazzList".equals(name)) {
            clazzList = new ResultWithItems();
            clazzList.setItems(clazzes);
            // The result is linked when clazzList closes, so only a result element that opened
            // before that point is included. One opening afterwards replaces the field with a new
            // Result that the list never sees.
            clazzList.setResult(result);
        }
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        text = "";
        if ("result".equals(name)) {
            result = new Result();
        } else if ("clazzList".equals(name)) {
            clazzes = new ArrayList<>();
        } else if ("clazz".equals(name)) {
            clazz = new TextCode();
            // Only the first attribute is checked. For <clazz id="7">, getQName(0) is "id" and the
            // code is set from parseInt("7", -1). With no attributes, getQName(0) is null, the
            // test fails and the code stays unset.
            if ("id".equalsIgnoreCase(attributes.getQName(0))) {
                clazz.setCode(DateUtils2.parseInt(attributes.getValue(0), -1));
            }
        }
    }

}
