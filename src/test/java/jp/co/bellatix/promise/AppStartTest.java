/*
 * Plays the phone's side and starts the app's launcher activity, then checks the first screen's
 * layout and services. Its static helpers are shared by the other test classes in this package.
 * These helpers install the billing store and Play services, reset the app's singletons, launch
 * the activity, run queued main-thread work, and read logs and private fields. The test classes
 * call installStore and installPlayServices before start, because start binds and checks at
 * launch.
 */
package jp.co.bellatix.promise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.vending.billing.InAppBillingStore;
import com.valvirio.sengoku_yaraideka.googleplay.GpServicesManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the phone's part (the store app serving the billing bind intent, Play services
 * installed), lets Robolectric create the manifest's application and start its launcher activity
 * through create, start and resume, then prints the screen's view tree and the log.
 * Run it with: mvn -q test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** The phone's store app, serving the billing bind intent. */
	static InAppBillingStore installStore() {
		// The store must be registered before start, because the activity binds to it while being
		// created.
		final Application app = RuntimeEnvironment.getApplication();
		final InAppBillingStore store = new InAppBillingStore(app);
		// Robolectric answers a bindService for an intent with this action by connecting the store
		// under that component name.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(InAppBillingStore.BIND_ACTION),
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), store);
		return store;
	}

	static void installPlayServices() {
		// Only the package name is set; installing it through the shadow package manager is what
		// makes the app see Play services as present.
		final PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** A new process: the app's singletons and push registration start empty. */
	static void newProcess() throws Exception {
		// Robolectric reuses the JVM between tests, so static state left by an earlier test is
		// cleared here.
		promise.mRegisterID = null;
		for (final Class<?> type : new Class<?>[] {GpServicesManager.class, VGApplicationManager.class}) {
			// The private static instance field is cleared by reflection on each of the two
			// classes, so their next use starts from nothing.
			final Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Starts the manifest's launcher activity through create, start and resume. */
	@SuppressWarnings("unchecked")
	static ActivityController<promise> start() throws Exception {
		// The reset must come before the activity is built, since creating it fills the singletons
		// again.
		newProcess();
		final Application app = RuntimeEnvironment.getApplication();
		final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class comes from the manifest rather than being named here. The unchecked
		// cast fails if that class is not promise.
		final Class<promise> type = (Class<promise>) Class.forName(launch.getComponent().getClassName());
		// setup drives the activity through create, start, postCreate and resume, and makes it
		// visible.
		final ActivityController<promise> controller = Robolectric.buildActivity(type, launch).setup();
		// Runs work the activity posted during startup, so callers see its effects right away.
		idle();
		return controller;
	}

	static void idle() {
		// Runs every task now due on the main looper; posted work only happens when a test calls
		// this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The log's lines under the tag, once the main thread's queued work has run. */
	static List<String> logs(final String tag) {
		// Idling first lets log calls that were posted to the main thread land before the lines
		// are read.
		idle();
		final List<String> lines = new ArrayList<String>();
		for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	static Object field(final Object owner, final String name) throws Exception {
		// getDeclaredField searches only the runtime class itself, so a field declared on a
		// superclass throws NoSuchFieldException.
		final Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static void printTree(final View view, final String indent) {
		// Prints one line per view: its simple class name, size and position. Any view that is not
		// VISIBLE, whether GONE or INVISIBLE, gets " hidden" appended.
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
				+ " at " + view.getLeft() + "," + view.getTop() + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level of nesting adds two spaces of indent.
				printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	@Test
	public void startsTheApp() throws Exception {
		// Sends every log line to standard output, so the run shows the log next to the view tree.
		ShadowLog.stream = System.out;
		installStore();
		installPlayServices();
		final promise activity = start().get();
		printTree(activity.getWindow().getDecorView(), "");

		final Rect screen = VGApplicationManager.getScreenRect();
		// The scale is the larger of 320/width and 480/height. On a 480x800 screen that is
		// max(0.667, 0.6) = 0.667.
		assertEquals(Math.max(320f / screen.width(), 480f / screen.height()), VGApplicationManager.SCREEN_SCALE(), 1e-6);
		final ViewGroup engineFrame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		final FrameLayout.LayoutParams gl = (FrameLayout.LayoutParams) engineFrame.getChildAt(1).getLayoutParams();
		// The game view is 320x480 divided by the scale. For 480x800 that is 480x720, which fits
		// the screen.
		assertEquals((int) (320 / VGApplicationManager.SCREEN_SCALE()), gl.width);
		assertEquals((int) (480 / VGApplicationManager.SCREEN_SCALE()), gl.height);
		// Margins centre the game view: (480 − 480)/2 = 0 left and (800 − 720)/2 = 40 top. The
		// delta of 1 absorbs rounding.
		assertEquals((screen.width() - gl.width) / 2, gl.leftMargin, 1);
		assertEquals((screen.height() - gl.height) / 2, gl.topMargin, 1);

		// The first child of the engine frame is the background frame. It starts hidden and holds
		// two images.
		final ViewGroup frame = (ViewGroup) engineFrame.getChildAt(0);
		assertEquals(View.GONE, frame.getVisibility());
		assertEquals(2, frame.getChildCount());
		assertTrue(frame.getChildAt(0) instanceof ImageView && frame.getChildAt(1) instanceof ImageView);

		assertNotNull(activity.mService);
		assertNotNull(field(GpServicesManager.getInstance(), "gameHelper"));
		// With Play services installed, startup shows no dialog.
		assertNull(ShadowDialog.getLatestDialog());
		// Startup writes exactly two lines under this tag.
		assertEquals(2, logs("appAdForce").size());
	}
}
