/*
 * Walks a post through the release screen. An empty post is refused with nothing queued in
 * PendingMessageDao. Two JPEGs are then served by a test media store provider and picked through
 * PhotoActivity, PhotoListActivity and PhotoActivity again. The choice must survive pause, resume
 * and recreation. Sending queues an upload that UploadProgressActivity lists and PullService
 * carries out. Finally the square's newest page must hold the post with both picture URLs
 * answering 200. A second test checks that a text-only post leaves the signed-in user name
 * untouched.
 */
package cn.galrifen.gzs.jwzs.activity;

import static cn.galrifen.gzs.jwzs.WebTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.SquareTests;
import cn.galrifen.gzs.jwzs.WebTests;
import cn.galrifen.gzs.jwzs.app.AppContext;
import cn.galrifen.gzs.jwzs.db.PendingMessageDao;
import cn.galrifen.gzs.jwzs.model.ChatSession;
import cn.galrifen.gzs.jwzs.model.NameValue;
import cn.galrifen.gzs.jwzs.parser.FunnyThingsParser;
import cn.galrifen.gzs.jwzs.service.PullService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A post with text and two pictures chosen from an album: refused while empty; the blocks upload with progress shown, and the square has it. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseFunnyThingActivityTest {

	@Test
	public void releasesAPostWithTwoPictures() throws Exception {
		SquareTests.login(SquareTests.unique("rel"));
		ActivityController<ReleaseFunnyThingActivity> release = Robolectric.buildActivity(ReleaseFunnyThingActivity.class).setup();
		// Sending with no content must show the empty-content toast and queue nothing.
		release.get().findViewById(R.id.right_text_tv).performClick();
		assertEquals(release.get().getString(R.string.funnything_content_isempty), ShadowToast.getTextOfLatestToast());
		assertEquals(0, new PendingMessageDao().countRecords());

		// The album: the phone's media store holds two pictures, which PhotoActivity's scan finds.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Query reads this static array, so it is filled before the provider is registered under
		// the MediaStore authority.
		MediaStoreProvider.images = new String[] { picture("a.jpg"), picture("b.jpg") };
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		GridView tiles = release.get().findViewById(R.id.images_gv);
		// Tile 0 opens the face popup; its first menu entry starts PhotoActivity.
		tiles.performItemClick(null, 0, 0);
		((ViewGroup) release.get().facePopup.getContentView().findViewById(R.id.menu_containner)).getChildAt(0).performClick();
		PhotoActivity recent = Robolectric.buildActivity(PhotoActivity.class, shadowOf(release.get()).getNextStartedActivity()).setup().get();
		// The scan runs in the background; selectedGroups is set once it is done.
		waitFor(() -> recent.selectedGroups != null);
		recent.findViewById(R.id.ivTitleBtnLeftText).performClick();
		PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, shadowOf(recent).getNextStartedActivity()).setup().get();
		ListView groups = list.findViewById(R.id.dir_image_list);
		// Position 1 of the directory list is taken as the group holding both pictures.
		groups.performItemClick(null, 1, 1);
		PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		GridView grid = photos.findViewById(R.id.images_gv);
		// Selects both pictures by clicking the image view in each of the first two grid items.
		for (int i = 0; i < 2; i++) {
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.list_item_iv).performClick();
		}
		photos.findViewById(R.id.confirmBtn).performClick();
		// Confirming must close both the photo grid and the directory list.
		assertTrue(photos.isFinishing() && list.isFinishing());

		release.pause().resume();
		// Pause and resume let the screen pick up the choice; with two pictures chosen the grid
		// has 3 items.
		assertEquals(3, ((GridView) release.get().findViewById(R.id.images_gv)).getAdapter().getCount());
		// turning the phone recreates the screen; the two pictures stay chosen
		release.recreate();
		// The count stays 3 after recreation, so the chosen pictures are kept across it.
		assertEquals(3, ((GridView) release.get().findViewById(R.id.images_gv)).getAdapter().getCount());
		String content = "two pictures " + System.nanoTime();
		((TextView) release.get().findViewById(R.id.content)).setText(content);
		release.get().findViewById(R.id.right_text_tv).performClick();
		waitFor(release.get()::isFinishing);
		// The result's relase_funnything_data extra carries a ChatSession with one message per
		// picture.
		ChatSession shown = (ChatSession) shadowOf(release.get()).getResultIntent().getSerializableExtra("relase_funnything_data");
		assertEquals(2, shown.getMessages().size());

		UploadProgressActivity progress = Robolectric.buildActivity(UploadProgressActivity.class).setup().get();
		ListView tasks = progress.findViewById(R.id.tasklist);
		TextView task = tasks.getAdapter().getView(0, null, tasks).findViewById(R.id.content_tv);
		// The task row shows the first 8 characters of the content and an ellipsis; "two pictures
		// 123" becomes "发布广播:two pict...".
		assertEquals("发布广播:" + content.substring(0, 8) + "...", task.getText().toString());
		// The queued upload runs only when PullService handles a start command; the progress
		// screen is expected to finish once it has.
		Robolectric.buildService(PullService.class).create().startCommand(0, 1);
		waitFor(progress::isFinishing);

		ChatSession post = null;
		// Scans the newest page (maxId -1) and keeps the last item whose last message equals the
		// unique content; post stays null if none matches.
		for (ChatSession item : (List<ChatSession>) FunnyThingsParser.parse(WebTests.post("funnyAction_query", "maxId", "-1")).getItems()) {
			post = content.equals(item.getLastMessage()) ? item : post;
		}
		assertEquals(2, post.getMessages().size());
		for (Object picture : post.getMessages()) {
			// Each message's name is a picture URL, and a 200 response shows that the upload
			// reached the server.
			HttpURLConnection get = (HttpURLConnection) new URL(((NameValue) picture).getName()).openConnection();
			assertEquals(200, get.getResponseCode());
		}
	}

	@Test
	public void aTextPostLeavesTheSignedInUserAsItWas() throws Exception {
		String me = SquareTests.unique("txt");
		// A suffix is put on the user name after login; the post must keep it, while the server
		// records the post under the bare name.
		SquareTests.login(me).setUsername(me + "@galrifen");
		ReleaseFunnyThingActivity release = Robolectric.buildActivity(ReleaseFunnyThingActivity.class).setup().get();
		String content = "just text " + System.nanoTime();
		((TextView) release.findViewById(R.id.content)).setText(content);
		release.findViewById(R.id.right_text_tv).performClick();
		waitFor(release::isFinishing);
		assertEquals(me + "@galrifen", AppContext.getInstance().getCurrentUser().getUsername());
		// Item 0 of the newest page is taken to be this post.
		ChatSession post = (ChatSession) FunnyThingsParser.parse(WebTests.post("funnyAction_query", "maxId", "-1")).getItems().get(0);
		assertEquals(content, post.getLastMessage());
		assertEquals(me, post.getUser().getUsername());
	}

	/** The phone's media store: answers ImageScanTask's query for JPEG and PNG pictures with their paths. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Static so the test can set it before Robolectric creates the provider; every instance
		 * and test shares it.
		 */
		static String[] images;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Whatever the URI or selection, each query returns one DATA column with one row per
			// path in images; a null array throws.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String image : images) {
				cursor.addRow(new Object[] { image });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Nothing needs to be set up, so creation reports success.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Writes a blank 320x240 bitmap as a JPEG at quality 90 into the app cache and returns its
	 * absolute path, the form the provider lists as DATA.
	 */
	static String picture(String name) throws Exception {
		File file = new File(AppContext.getInstance().getCacheDir(), name);
		try (OutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getAbsolutePath();
	}
}
