/*
 * Opens the picture pager on one local file URL and waits until Universal Image Loader has cached
 * it on disk. It then long-presses the page and saves. The saved copy must be the only file in
 * StorageUtil.getSaveDir and must match the source bytes, so the save path copies the picture
 * unchanged.
 */
package cn.galrifen.gzs.jwzs.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.galrifen.gzs.jwzs.R;
import cn.galrifen.gzs.jwzs.http.StorageUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Image viewing: a long press on a picture shows the save bar, and saving copies the picture to storage. */
@RunWith(RobolectricTestRunner.class)
public class ImgPagerViewActivityTest {

	@Test
	public void longPressSavesThePicture() throws Exception {
		// Reports external storage as mounted, which the save to the storage directory relies on.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] picture = Files.readAllBytes(new File("src/main/res/drawable/pic_thumb.png").toPath());
		File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "news-picture.png");
		Files.write(source.toPath(), picture);
		final String url = "file://" + source.getAbsolutePath();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgPagerViewActivity.class)
				.putExtra("picUrls", new String[] { url }).putExtra("imgNotes", new String[] { "note" });
		ImgPagerViewActivity viewer = Robolectric.buildActivity(ImgPagerViewActivity.class, intent).setup().get();
		// Polls up to 200 times at 50 ms each, about ten seconds, and idles the main looper every
		// round so that work posted to it runs. The page is long-pressed only once the disk cache
		// file exists.
		for (int i = 0; i < 200 && !ImageLoader.getInstance().getDiskCache().get(url).exists(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}

		// Page 0 is the only child, since one URL was passed.
		View page = ((ViewPager) viewer.findViewById(R.id.pic_pagerview)).getChildAt(0);
		assertTrue(page.performLongClick());
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.pic_save_layout).getVisibility());
		viewer.findViewById(R.id.save_pic_btn).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(StorageUtil.getSaveDir()).listFiles();
		// Exactly one file is expected, so the save directory must start empty in each run.
		assertEquals(1, saved.length);
		assertArrayEquals(picture, Files.readAllBytes(saved[0].toPath()));
	}
}
