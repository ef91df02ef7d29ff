/*
 * Carries an error code and optional message for an operation's outcome, where code 0 means
 * success. It can be read from an XML stream through a SAX handler, written to and read from an
 * Android Parcel, and compared by code alone. Four shared constants cover success, generic
 * failure, missing authentication and bad credentials.
 */
package cn.galrifen.gzs.jwzs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.InputStream;
import java.io.Serializable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Result implements Parcelable, Serializable {
	private int errorCode;
	private String errorMessage;

	public Result() {
		this(0);
	}

	public Result(int errorCode) {
		this.errorCode = errorCode;
	}

	public Result(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * Reads the code and then the message, the same order writeToParcel writes them; changing one
	 * side without the other misreads the pair.
	 */
	protected Result(Parcel in) {
		this.errorCode = in.readInt();
		this.errorMessage = in.readString();
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean isSuccess() {
		return errorCode == 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		if (getClass() != object.getClass())
			return false;
		Result other = (Result) object;
		// Only errorCode is compared, so new Result(-2) equals UNAUTHENTICATED even without its
		// message.
		return errorCode == other.errorCode;
	}

	@Override
	public int hashCode() {
		// Depends on errorCode alone, which keeps it consistent with equals.
		return 31 + errorCode;
	}

	@Override
	public String toString() {
		return "Result [errorCode=" + errorCode + ", errorMessage=" + errorMessage + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(errorCode);
		dest.writeString(errorMessage);
	}

	/**
	 * These instances are shared, so calling a setter on one changes it for every user of the
	 * constant.
	 */
	public static final Result SUCCESS = new Result(0);
	public static final Result FAILURE = new Result(-1);
	public static final Result UNAUTHENTICATED = new Result(-2, "未认证状态!");
	public static final Result INVALID_CREDENTIALS = new Result(-3, "用户名或密码错误!");

	/**
	 * Any failure inside, including I/O errors, comes out as a new SAXException with no message or
	 * cause; on success, the handler's result field is returned as the handler left it.
	 */
	public static Result parse(InputStream inputStream) throws SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// 不解析外部实体
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			ResultHandler resultHandler = new ResultHandler();
			reader.setContentHandler(resultHandler);
			reader.parse(new InputSource(inputStream));
			return resultHandler.result;
		} catch (Exception e) {
			throw new SAXException();
		}
	}

	public static final Parcelable.Creator CREATOR = new ResultCreator();
}
