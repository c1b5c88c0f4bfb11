/*
 * Exercises the static helpers of ImageUtil and DebugLog under Robolectric. They cover loading
 * bitmaps from assets, scaling them, mapping a rectangle through the screen scale, detaching a
 * view, retrying bitmap creation after OutOfMemoryError, and logging gated by a static flag.
 */
package com.valvirio.sengoku_yaraideka.googleplay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.bellatix.promise.VGApplicationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

	@Test
	public void imagesAreLoadedScaledAndPlaced() {
		final Bitmap frame = ImageUtil.loadAssetBitmap(RuntimeEnvironment.getApplication(), "copy/title/ip5_flame_L.png", 2f);
		assertEquals(320, frame.getWidth());
		assertEquals(44, frame.getHeight());
		// A missing asset yields null rather than an exception.
		assertNull(ImageUtil.loadAssetBitmap(RuntimeEnvironment.getApplication(), "copy/missing.png", 2f));

		// Width and height scale separately: 320 × 0.5 = 160 and 44 × 0.25 = 11. The source frame
		// is recycled by the call, so frame must not be drawn after it.
		final Bitmap half = ImageUtil.scaleBitmap(frame, 0.5f, 0.25f);
		assertEquals(160, half.getWidth());
		assertEquals(11, half.getHeight());
		assertTrue(frame.isRecycled());
		// A factor of 1 on both axes hands back the same instance instead of a copy, and leaves it
		// unrecycled.
		assertSame(half, ImageUtil.scaleBitmap(half, 1f, 1f));

		final Bitmap source = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		final Bitmap decimal = ImageUtil.scaleBitmapDecimal(source, 200, 100, 2);
		// For a 300x100 source asked for 200x100 with last argument 2, the width comes out one
		// wider than requested while the height matches.
		assertEquals(201, decimal.getWidth());
		assertEquals(100, decimal.getHeight());

		final float scale = VGApplicationManager.SCREEN_SCALE();
		// Each value is divided by the screen scale, and right and bottom are left plus width and
		// top plus height, truncated after the sum. With scale 0.5 this gives (20, 40, 220, 140).
		assertEquals(new Rect((int) (10 / scale), (int) (20 / scale), (int) (10 / scale + 100 / scale), (int) (50 / scale + 20 / scale)),
				ImageUtil.scaledRect(10, 20, 100, 50));

		final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		final View child = new View(RuntimeEnvironment.getApplication());
		parent.addView(child);
		ImageUtil.removeFromParent(child);
		assertEquals(0, parent.getChildCount());
	}

	@Test
	public void bitmapCreationIsRetriedAfterOutOfMemory() {
		// A one-element array lets the anonymous creator bump a counter that the test can read
		// afterwards.
		final int[] calls = {0};
		final Bitmap made = ImageUtil.createBitmapWithRetry(new BitmapCreator() {
			@Override
			public Bitmap create() {
				// Only the first call fails, so exactly two calls prove the helper retries once
				// after OutOfMemoryError and returns the second result.
				if (calls[0]++ == 0) {
					throw new OutOfMemoryError();
				}
				return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			}
		});
		assertEquals(2, calls[0]);
		assertEquals(1, made.getWidth());
	}

	@Test
	public void debugLogWritesOnlyWhenEnabled() {
		// Logged while the flag is still false, so it must not reach the log.
		DebugLog.info("tag", "hidden");
		DebugLog.enabled = true;
		try {
			DebugLog.error("tag", "shown");
		} finally {
			// The flag is static, so it is reset even on failure to keep later tests from logging.
			DebugLog.enabled = false;
		}
		assertEquals(1, ShadowLog.getLogsForTag("tag").size());
		final ShadowLog.LogItem line = ShadowLog.getLogsForTag("tag").get(0);
		assertEquals(android.util.Log.ERROR, line.type);
		// The message is written as a bracketed prefix followed by the text.
		assertTrue(line.msg.startsWith("[") && line.msg.endsWith("] shown"));
		assertFalse(line.msg.contains("hidden"));
	}
}
