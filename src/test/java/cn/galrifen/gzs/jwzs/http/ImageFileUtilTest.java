package cn.galrifen.gzs.jwzs.http;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Picture names the server hands out become addresses; full addresses and local paths keep theirs. */
public class ImageFileUtilTest {

	@Test
	public void serverNamesAreResolvedAndAddressesKept() {
		assertEquals(ImageFileUtil.IMAGE_BASE_URL + "a.jpg", ImageFileUtil.getImageUrl("a.jpg"));
		assertEquals("http://x.example/b.jpg", ImageFileUtil.getImageUrl("http://x.example/b.jpg"));
		assertEquals("file:///sdcard/c.jpg", StorageUtil.toFileUri("/sdcard/c.jpg"));
		assertEquals("http://x.example/b.jpg", StorageUtil.toFileUri("http://x.example/b.jpg"));
	}
}
