package cn.galrifen.gzs.jwzs.manager;

import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The chat history is shown in time order, also across gaps longer than an int of milliseconds. */
public class MMessageTest {

	private static MMessage at(long time) {
		MMessage message = new MMessage();
		message.setTime(time);
		return message;
	}

	@Test
	public void sortsByTimeAcrossLongGaps() {
		long day = 24L * 3600 * 1000;
		MMessage old = at(0), recent = at(30 * day), newest = at(30 * day + 1);
		List<MMessage> messages = new ArrayList<MMessage>();
		messages.add(newest);
		messages.add(old);
		messages.add(recent);
		Collections.sort(messages);
		assertSame(old, messages.get(0));
		assertSame(recent, messages.get(1));
		assertSame(newest, messages.get(2));
	}
}
