/*
 * Holds the outcome of an account check as a Result and a User. parseAccountValidate builds one by
 * running a fresh SAX parser with an AccountValidateHandler over the stream, then returns the
 * object that handler filled in.
 */
package cn.galrifen.gzs.jwzs.entity;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 账户验证实体类，包含账户详细信息和执行结果
 */

public class AccountValidate {

    Result result;
    User user;

    /**
     * Returns null if no accountValidate element ever opens. Any failure is printed and rethrown
     * as a SAXException with no message or cause, including a runtime error thrown by the handler.
     */
    public static AccountValidate parseAccountValidate(InputStream is) throws SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            AccountValidateHandler handler = new AccountValidateHandler();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(is));
            return handler.validate;
        } catch (Exception e) {
            e.printStackTrace();
            throw new SAXException();
        }
    }

    public User getUser() {
        return user;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Result getResult() {
        return result;
    }
}
