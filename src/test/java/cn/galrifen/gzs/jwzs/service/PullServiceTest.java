/*
 * Puts a post into the local databases as if its upload had failed. It writes a Funnything row
 * with status 3 through PendingMessageDao and an UploadTask with status 1 pointing at a 250 KB
 * random file, the two joined by one sequence string. Starting PullService must empty the pending
 * table. The test then finds the post on the server's first square page by its content and
 * downloads the single attachment, which must match the file byte for byte.
 */
package cn.galrifen.gzs.jwzs.service;

import static cn.galrifen.gzs.jwzs.WebTests.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.galrifen.gzs.jwzs.SquareTests;
import cn.galrifen.gzs.jwzs.WebTests;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.PendingMessageDao;
import cn.galrifen.gzs.jwzs.db.UploadTaskDao;
import cn.galrifen.gzs.jwzs.entity.Funnything;
import cn.galrifen.gzs.jwzs.entity.UploadTask;
import cn.galrifen.gzs.jwzs.model.ChatSession;
import cn.galrifen.gzs.jwzs.model.NameValue;
import cn.galrifen.gzs.jwzs.parser.FunnyThingsParser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PullService's upload queue: a post whose upload failed is tried again on the next start, in 100 KB blocks that make up the same file. */
@RunWith(RobolectricTestRunner.class)
public class PullServiceTest {

	@Test
	public void retriesAFailedPostAndUploadsItInBlocks() throws Exception {
		String me = SquareTests.unique("up");
		SquareTests.login(me);
		// 250 KB splits into two full 100 KB blocks and a 50 KB remainder, so a partial last block
		// is exercised too.
		byte[] bytes = new byte[250 * 1024];
		// A fixed seed gives the same bytes on every run, and random content makes any misplaced
		// block change the result.
		new Random(7).nextBytes(bytes);
		File file = new File(AppContext.getInstance().getCacheDir(), "big.jpg");
		Files.write(file.toPath(), bytes);
		// nanoTime makes the content unique, so the search below cannot match an older post.
		String content = "failed once " + System.nanoTime();
		Funnything post = new Funnything();
		post.setContent(content);
		post.setDate(new Date());
		post.setSequence("seq-" + content);
		post.setStatus(3);
		post.setUserName(me);
		new PendingMessageDao().insertRecord(post);
		UploadTask upload = new UploadTask();
		// The upload task is tied to the post only through this sequence string.
		upload.setSeq(post.getSequence());
		upload.setFilepath(file.getAbsolutePath());
		upload.setFilename("big.jpg");
		upload.setFileSize(bytes.length);
		upload.setStatus(1);
		new UploadTaskDao().insertTask(upload);

		// startCommand runs onStartCommand with flags 0 and start id 1, which begins the retry.
		Robolectric.buildService(PullService.class).create().startCommand(0, 1);
		// An empty pending table is taken as the sign that the retry has run.
		waitFor(() -> new PendingMessageDao().countRecords() == 0);
		for (ChatSession item : (List<ChatSession>) FunnyThingsParser.parse(WebTests.post("funnyAction_query", "maxId", "-1")).getItems()) {
			if (content.equals(item.getLastMessage())) {
				// Exactly one attachment: the blocks must form one file on the server, not
				// several.
				assertEquals(1, item.getMessages().size());
				// The attachment's URL is carried as the NameValue's name.
				try (InputStream in = new URL(((NameValue) item.getMessages().get(0)).getName()).openStream()) {
					assertArrayEquals(bytes, in.readAllBytes());
				}
				return;
			}
		}
		// No post with this content on the first page fails the test.
		throw new AssertionError("the post is not in the square");
	}
}
