/*
 * Collects text fields and files in one multipart builder and turns them into the request body.
 * The method is set to post when the request is made, and setUrl only passes the URL on to the
 * inherited setUri.
 */
package cn.galrifen.gzs.jwzs.http;

import java.io.File;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * A multipart POST of text fields and files, run by CustomHttpClient.upload.
 */
public class MultipartUploadRequest extends BaseRequest {

	/**
	 * BROWSER_COMPATIBLE mode writes only the basic part headers, and the UTF-8 charset covers
	 * header text such as field and file names that are not ASCII.
	 */
	private final MultipartEntityBuilder builder = MultipartEntityBuilder.create()
			.setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(Consts.UTF_8);

	public MultipartUploadRequest() {
		setMethod("post");
	}

	public void setUrl(String url) {
		setUri(url);
	}

	public void addParam(String name, String value) {
		// Text parts are declared text/plain with UTF-8, so values that are not ASCII keep their
		// characters.
		builder.addTextBody(name, value, ContentType.create("text/plain", Consts.UTF_8));
	}

	public void addFile(String name, File file) {
		builder.addBinaryBody(name, file);
	}

	/**
	 * Each call builds a new entity from all parts added so far.
	 */
	public HttpEntity getEntity() {
		return builder.build();
	}
}
