/*
 * Static helpers for strings, streams and logging: null-tolerant checks for blank text, equality
 * and empty collections, Base64 conversion without line breaks, reading a whole stream into text
 * or bytes, closing without throwing, and describing the current thread for logs.
 */
package cn.galrifen.gzs.jwzs.http;

import android.text.TextUtils;
import android.util.Base64;

import cn.galrifen.gzs.jwzs.entity.User;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;

public class StringUtils2 {
	public static String getThreadInfo() {
		Thread th = Thread.currentThread();
		long id = th.getId();
		String name = th.getName();
		long priority = th.getPriority();

		String group = th.getThreadGroup().getName();

		// Gives for example "main:(id)1:(priority)5:(group)main".
		return name + ":" + "(id)" + id + ":" + "(priority)" + priority + ":"
				+ "(group)" + group;
	}

	public static String getDisplayName(User user) {
		// Uses the real name unless it is null or empty, in which case the username is used.
		String displayName = TextUtils.isEmpty(user.getRealName()) ? user
				.getUsername() : user.getRealName();
		return displayName;
	}

	public static String readStream(InputStream is) throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		StringBuffer sb = new StringBuffer();
		char[] buffer = new char[1024];
		int length;
		// Reads 1024 characters at a time in the platform default charset until read returns
		// nothing more; the stream is not closed here.
		while ((length = br.read(buffer, 0, buffer.length)) > 0) {
			sb.append(buffer, 0, length);
		}

		return sb.toString();
	}

	public static void closeQuietly(Closeable c) {
		try {
			// An IOException on close is printed, not thrown; a null argument still throws
			// NullPointerException.
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void logClassName(Class<?> cls) {
		// Logs the class name together with the current thread's description.
		Logger.log(cls.getName(), StringUtils2.getThreadInfo(), 2);
	}

	/**
	 * 判断字符串是否空白
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str) {
		// True for null, empty or whitespace-only text: "  \t" trims to empty.
		return str == null || str.trim().equals("")
				|| str.replaceAll("\\s+", "").equals("");
	}

	/**
	 * 判断两个字符串是否相等
	 * 
	 * @param msg1
	 * @param msg2
	 * @return
	 */
	public static boolean isEqual(String msg1, String msg2) {
		// Two nulls count as equal; null and any non-null string do not.
		return msg1 == msg2 || (msg1 != null && msg1.equals(msg2));
	}

	/**
	 * 判断列表是否为空
	 * 
	 * @param c
	 * @return
	 */
	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	/**
	 * Base64编码
	 * 
	 * @param data
	 * @return
	 */
	public static String encodeBase64(String data) {
		if (data != null) {
			// Encodes the bytes of the platform default charset; null passes through unchanged.
			return Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
		}
		return data;
	}

	/**
	 * 读取输入流中的数据.
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static byte[] readBytes(InputStream is) throws IOException {
		// The bytes are copied as they are, so binary data comes back unchanged.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;
		// Stops when read returns zero or less; the stream is left open.
		while ((length = is.read(buffer, 0, buffer.length)) > 0) {
			out.write(buffer, 0, length);
		}
		return out.toByteArray();
	}

	/**
	 * Base64解码
	 * 
	 * @param data
	 * @return
	 */
	public static String decodeBase64(String data) {
		// Decodes to bytes and reads them in the platform default charset, the reverse of
		// encodeBase64; null stays null.
		return data == null ? null : new String(Base64.decode(data,
				Base64.NO_WRAP));
	}
}
