/*
 * SAX content handler that turns an account-validation document into an AccountValidate.
 * startElement creates the container, the Result and the User as their elements open. endElement
 * copies each leaf element's collected text into one of them and links the Result and User to the
 * container. The text buffer is cleared at every start and end tag, so it only ever holds the
 * character data since the last tag.
 */
package cn.galrifen.gzs.jwzs.entity;

import cn.galrifen.gzs.jwzs.http.DateUtils2;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用于解析账户验证XML文档，生成账户实体类和执行结果的封装类
 */
public class AccountValidateHandler extends DefaultHandler {

    AccountValidate validate;
    Result result;
    User account;
    String text = "";

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one text node over several calls, so chunks are appended rather than
        // assigned.
        text += String.valueOf(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        // Names are matched case-insensitively and mapped onto User setters exactly as written
        // here. For example, the text of birthday goes to setEmail and the text of sex goes to
        // setAddress.
        if ("accountPicUrl".equalsIgnoreCase(name)) {
            account.setDepartment(text);
        } else if ("nickName".equalsIgnoreCase(name)) {
            account.setRealName(text);
        } else if ("userName".equalsIgnoreCase(name)) {
            account.setUsername(text);
        }
        else if ("registTime".equalsIgnoreCase(name)) {
            account.setMajor(text);
        } else if ("signature".equalsIgnoreCase(name)) {
            account.setClassNo(text);
        } else if ("hobby".equalsIgnoreCase(name)) {
            account.setEnrollmentYear(text);
        } else if ("birthday".equalsIgnoreCase(name)) {
            account.setEmail(text);
        } else if ("personalIntroduce".equalsIgnoreCase(name)) {
            account.setPhone(text);
        } else if ("sex".equalsIgnoreCase(name)) {
            account.setAddress(text);
        } else if ("errorCode".equalsIgnoreCase(name)) {
            result.setErrorCode(DateUtils2.parseInt((Object) text));
        } else if ("errorMessage".equalsIgnoreCase(name)) {
            result.setErrorMessage(text);
        } else if ("accountValidate".equalsIgnoreCase(name)) {
            // The User reaches the container only when accountValidate closes; the closing account
            // element itself attaches nothing.
            validate.setUser(account);
        } else if ("result".equalsIgnoreCase(name)) {
            validate.setResult(result);
        }
        text = "";
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        text = "";
        if ("accountValidate".equalsIgnoreCase(name)) {
            validate = new AccountValidate();
        } else if ("result".equalsIgnoreCase(name)) {
            result = new Result();
        } else if ("account".equalsIgnoreCase(name)) {
            account = new User();
        }
    }


}
