/*
 * Checks VGApplicationManager's and promise's data and device helpers on a started activity. It
 * covers the encrypted saved id, asset copying and directory handling, storage paths under mounted
 * and removed external storage, and string helpers. It also covers memory figures, the foreground
 * event queue drained on another thread, and the crash reporter calls seen through its log.
 */
package jp.co.bellatix.promise;

import static jp.co.bellatix.promise.AppStartTest.logs;
import static jp.co.bellatix.promise.AppStartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	@Test
	public void savedIdIsEncryptedAndReadBack() throws Exception {
		final promise activity = start().get();
		VGApplicationManager.writeUUID("id-123");
		// The raw bytes of the id file are read straight from the app's file area, bypassing the
		// read helper.
		final String stored = new String(Files.readAllBytes(activity.getFileStreamPath("LOCAL_TEMP_DATA").toPath()), "UTF-8");
		// The plain id must not appear in the stored text.
		assertFalse(stored.contains("id-123"));
		assertEquals("id-123", VGApplicationManager.readUUID());
		VGApplicationManager.clearUUID();
		assertNull(VGApplicationManager.readUUID());

		final String secret = VGApplicationManager.encryptor("plain", "key");
		assertNotEquals("plain", secret);
		assertEquals("plain", VGApplicationManager.decryptor(secret, "key"));
		// Decrypting with the wrong key hands back the input unchanged instead of failing.
		assertEquals(secret, VGApplicationManager.decryptor(secret, "other key"));
	}

	@Test
	public void filesAreCopiedMadeAndRemoved() throws Exception {
		final promise activity = start().get();
		final File root = new File(activity.getFilesDir(), "data");
		// The call returns 1 here while copying both images under title beneath root.
		assertEquals(1, VGApplicationManager.copyAllFile("copy", root.getPath()));
		assertTrue(new File(root, "title/ip5_flame_L.png").isFile());
		assertTrue(new File(root, "title/ip5_flame_R.png").isFile());
		VGApplicationManager.mkdirs(root.getPath() + "/a/b");
		assertTrue(new File(root, "a/b").isDirectory());
		// The directory is removed together with everything beneath it.
		VGApplicationManager.removeDir(root.getPath());
		assertFalse(root.exists());

		// With external storage mounted, the download path is the app's external cache directory,
		// and both helpers agree.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final String cache = activity.getExternalFilesDir("cache").getAbsolutePath();
		assertEquals(cache, VGApplicationManager.downloadWritablePath());
		assertEquals(cache, FilePath.getExternalStorageDirectory(activity));
		assertEquals(activity.getExternalFilesDir("tmp").getAbsolutePath() + "/temp.dat", VGApplicationManager.tempFilePath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// When storage is removed, one helper returns an empty string and the other returns null.
		assertEquals("", VGApplicationManager.downloadWritablePath());
		assertNull(FilePath.getExternalStorageDirectory(activity));
	}

	@Test
	public void backgroundEventsWaitAndRunInOrder() throws Exception {
		// The manager is built directly, without starting an activity, because only its event
		// queue is used.
		final VGApplicationManager manager = new VGApplicationManager();
		// Events run on the drain thread, so the list is synchronized for the test thread to read.
		final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch done = new CountDownLatch(1);
		// While the background flag is set, each event is queued instead of run.
		manager.changeBackgroundFlag(true);
		for (final String name : new String[] {"a", "b", "c"}) {
			manager.runForgroundEvent(new Runnable() {
				@Override
				public void run() {
					ran.add(name);
					// The first event sends the app back to the background.
					manager.changeBackgroundFlag(name.equals("a"));
					if (name.equals("c")) {
						done.countDown();
					}
				}
			});
		}
		assertTrue(ran.isEmpty());
		// After clearing the flag, the drain runs a. Because a sets the flag again, the drain
		// stops with b and c still queued.
		manager.changeBackgroundFlag(false);
		manager.runQueueForgroundEvent();
		waitForQueue(manager, 2);
		assertEquals(Arrays.asList("a"), ran);
		// A second drain runs b and then c. The latch waits up to 5 seconds for c.
		manager.changeBackgroundFlag(false);
		manager.runQueueForgroundEvent();
		assertTrue(done.await(5, TimeUnit.SECONDS));
		waitForQueue(manager, 0);
		assertEquals(Arrays.asList("a", "b", "c"), ran);
	}

	/** Waits for the drain thread to leave size events queued. */
	private static void waitForQueue(final VGApplicationManager manager, final int size) throws Exception {
		// Polls every 10 ms for up to 5 seconds. The final assert then fails with the actual size
		// if the drain never got there.
		final long deadline = System.currentTimeMillis() + 5000;
		while (manager.mQueueForgroundEventList.size() != size && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertEquals(size, manager.mQueueForgroundEventList.size());
	}

	@Test
	public void deviceFactsAreComputed() throws Exception {
		final promise activity = start().get();
		// The version name set in the manifest is read back.
		assertEquals("1.0", promise.getGameVersion());
		// The reported height is the larger side of the display, whatever the orientation.
		assertEquals(Math.max(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels),
				promise.getDisplayHeight());
		// Two strings count as emoji, while a string of Japanese and full-width characters does
		// not.
		assertEquals(1, promise.isEmoji("ok \uD83D\uDE00"));
		assertEquals(1, promise.isEmoji("1\u20E3"));
		assertEquals(0, promise.isEmoji("abc \u65E5\u672C\u30AB\u30CA\uFF21"));
		// 1 sets the window's keep-screen-on flag, and 0 clears it again.
		promise.setSleep(1);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		promise.setSleep(0);
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		final String ip = VGApplicationManager.getIPAddress();
		// The address may be missing; if present, it is dotted IPv4 and not loopback.
		assertTrue(ip == null || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
		// getUUID is called twice. The second result parses as a UUID, and the first differs from
		// it.
		assertNotEquals(VGApplicationManager.getUUID(), UUID.fromString(VGApplicationManager.getUUID()).toString());
		// The arguments are a start and a length: start 2 with length 3 gives "cde". Start 4 with
		// length 3 runs past the sixth character and gives "".
		assertEquals("cde", VGApplicationManager.substring("abcdef", 2, 3));
		assertEquals("", VGApplicationManager.substring("abcdef", 4, 3));
		assertEquals(6, VGApplicationManager.getStringLength("abcdef"));
		// The maximum matches the runtime's max memory, and the used amount lies between 0 and the
		// total.
		assertEquals(Runtime.getRuntime().maxMemory(), promise.getMaxMemory(), 0);
		assertTrue(promise.getUseMemory() > 0 && promise.getUseMemory() <= promise.getTotalMemory());
		assertEquals(0, promise.getMemoryLog(), 0);
		// The device helpers above write seven lines under this tag.
		assertEquals(7, logs("App").size());
	}

	@Test
	public void crashReportsReachSmartBeat() throws Exception {
		// The pause and resume before the reporter starts are not reported. The second start adds
		// no second init line. After it starts, one pause and one resume are reported.
		final ActivityController<promise> controller = start();
		controller.pause().resume();
		promise.startSmartBeat("key");
		promise.startSmartBeat("key");
		controller.pause().resume();
		promise.addBreadCrumb("crumb");
		promise.addExtInfo("level", "3");
		promise.setSmartBeatLog();
		VGApplicationManager.setCrashLogUUID("uuid-1");
		// Each call shows up as one line, in call order.
		assertEquals(Arrays.asList("initAndStartSession com.valvirio.sengoku_yaraideka.googleplay key",
				"notifyOnPause jp.co.bellatix.promise.promise", "notifyOnResume jp.co.bellatix.promise.promise",
				"leaveBreadcrumbs crumb", "addExtraData level=3", "enableLogCat", "setUserId uuid-1"), logs("SmartBeat"));
	}
}
