/*
 * Checks the activity's on-screen features through promise's and VGApplicationManager's calls.
 * These are the opening movie and its endings, the share, mail and link buttons resolved against
 * installed apps, the clipboard, the touch-blocking indicator, the background frame, and the alert
 * dialog built from a map of buttons. Movie endings reach the game as ndkFinishMovie lines in the
 * cocos2dcpp log.
 */
package jp.co.bellatix.promise;

import static jp.co.bellatix.promise.AppStartTest.field;
import static jp.co.bellatix.promise.AppStartTest.logs;
import static jp.co.bellatix.promise.AppStartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	private static ShadowPackageManager packages() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	/** An installed app with an activity that takes the action on that scheme or type. */
	private static void installActivity(final String packageName, final String action, final String scheme, final String type) throws Exception {
		final PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		packages().installPackage(info);
		final ComponentName activity = new ComponentName(packageName, packageName + ".Main");
		packages().addActivityIfNotPresent(activity);
		final IntentFilter filter = new IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		if (scheme != null) {
			filter.addDataScheme(scheme);
		} else {
			filter.addDataType(type);
		}
		packages().addIntentFilterForActivity(activity, filter);
	}

	private static Intent started() {
		// Pops the next started activity, so each call returns the launch made since the previous
		// one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static ViewGroup content(final promise activity) {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	@Test
	public void openingMovieEndsOnCompletionErrorOrSkip() throws Exception {
		final ActivityController<promise> controller = start();
		final promise activity = controller.get();
		VGApplicationManager.playOpeningMovie("/sdcard/opening.mp4");
		// The movie view is added next to the engine frame in the content view.
		assertEquals(2, content(activity).getChildCount());
		assertEquals("/sdcard/opening.mp4", shadowOf(activity.videoView).getVideoPath());
		// Back is ignored while the movie plays.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// The position is saved on pause and restored on resume. After seeking to 1500, pausing,
		// seeking to 0 and resuming, it reads 1500.
		activity.videoView.seekTo(1500);
		controller.pause();
		activity.videoView.seekTo(0);
		controller.resume();
		assertEquals(1500, activity.videoView.getCurrentPosition());
		// Completion removes the movie view and clears the field.
		shadowOf(activity.videoView).getOnCompletionListener().onCompletion(null);
		assertEquals(1, content(activity).getChildCount());
		assertNull(activity.videoView);

		VGApplicationManager.playOpeningMovie("/sdcard/opening.mp4");
		// An error ends the movie too, and the later skip removes the movie view.
		shadowOf(activity.videoView).getOnErrorListener().onError(null, 1, 0);
		VGApplicationManager.playOpeningMovie("/sdcard/opening.mp4");
		VGApplicationManager.skipOpeningMovie();
		assertEquals(1, content(activity).getChildCount());
		// The game asks for a skip from its own thread just as the movie completes on the UI thread.
		VGApplicationManager.playOpeningMovie("/sdcard/opening.mp4");
		final Thread game = new Thread(new Runnable() {
			@Override
			public void run() {
				VGApplicationManager.skipOpeningMovie();
			}
		});
		game.start();
		game.join();
		shadowOf(activity.videoView).getOnCompletionListener().onCompletion(null);
		// Four movies end in four lines: completion 1, error 0, skip 1. The skip racing with
		// completion is reported only once.
		assertEquals(Arrays.asList("ndkFinishMovie(1)", "ndkFinishMovie(0)", "ndkFinishMovie(1)", "ndkFinishMovie(1)"), logs("cocos2dcpp"));
		// With no movie showing, back finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sharingOpensTheAppOrItsWebPage() throws Exception {
		start();
		// Robolectric now refuses launches that no installed activity takes, so only installed
		// targets count.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With only a browser installed, each of the three share buttons falls back to the
		// service's web page.
		installActivity("com.android.browser", Intent.ACTION_VIEW, "http", null);
		promise.onFacebookButton("hi");
		assertEquals("http://www.facebook.com", started().getDataString());
		promise.onTweetButton("hi");
		assertEquals("http://twitter.com", started().getDataString());
		promise.onLineButton("hi");
		assertEquals("http://line.me", started().getDataString());

		// Once the apps are installed, each button targets its app instead.
		installActivity("com.facebook.katana", Intent.ACTION_SEND, null, "text/plain");
		installActivity("com.twitter.android", Intent.ACTION_VIEW, "http", null);
		installActivity("jp.naver.line.android", Intent.ACTION_VIEW, "line", null);
		promise.onFacebookButton("hi");
		final Intent facebook = started();
		assertEquals("com.facebook.katana", facebook.getPackage());
		assertEquals("hi", facebook.getStringExtra(Intent.EXTRA_TEXT));
		promise.onTweetButton("hi #tag & you");
		// The text is form-encoded into the link: a space becomes +, # becomes %23 and & becomes
		// %26.
		assertEquals("http://twitter.com/share?text=hi+%23tag+%26+you", started().getDataString());
		promise.onLineButton("hi there");
		assertEquals("line://msg/text/hi+there", started().getDataString());

		installActivity("com.android.email", Intent.ACTION_SENDTO, "mailto", null);
		promise.onMailButton("title", "body");
		final Intent mail = started();
		// The mail address is left empty, and the title goes into the subject.
		assertEquals("mailto:", mail.getDataString());
		assertEquals("title", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		promise.launchUrl("http://example.com/page");
		final Intent page = started();
		assertEquals("http://example.com/page", page.getDataString());
		// The link is opened in a new task.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void copiesTheCodeToTheClipboard() throws Exception {
		final promise activity = start().get();
		promise.onCodeCopyButton("code-123");
		final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void indicatorShowsSwallowsTouchesHidesAndIsRemoved() throws Exception {
		final promise activity = start().get();
		final VGApplicationManager manager = VGApplicationManager.sharedInstance();
		// The indicator is added to the content view and shown.
		manager.startIndicatorJni();
		final View indicator = (View) field(manager, "mIndicator");
		assertEquals(View.VISIBLE, indicator.getVisibility());
		assertEquals(content(activity), indicator.getParent());
		// It consumes the touch, so views beneath it get no input while it shows.
		assertTrue(indicator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		// Stopping only hides the indicator. Releasing detaches it and clears the field.
		manager.stopIndicatorJni();
		assertEquals(View.GONE, indicator.getVisibility());
		manager.releaseIndicator();
		assertNull(indicator.getParent());
		assertNull(field(manager, "mIndicator"));
	}

	@Test
	public void backgroundFrameShowsAndHides() throws Exception {
		final promise activity = start().get();
		// The background frame is the first child of the engine frame.
		final View frame = ((ViewGroup) content(activity).getChildAt(0)).getChildAt(0);
		VGApplicationManager.sharedInstance().showBackgroundViewJni();
		assertEquals(View.VISIBLE, frame.getVisibility());
		VGApplicationManager.sharedInstance().hideBackgroundViewJni();
		assertEquals(View.GONE, frame.getVisibility());
	}

	@Test
	public void alertDialogHasItsPartsAndButtons() throws Exception {
		final promise activity = start().get();
		final List<String> clicked = new ArrayList<String>();
		final HashMap<String, DialogInterface.OnClickListener> buttons = new HashMap<String, DialogInterface.OnClickListener>();
		for (final String title : new String[] {"Yes", "No", "Later"}) {
			buttons.put(title, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					clicked.add(title);
				}
			});
		}
		final TextView view = new TextView(activity);
		final AlertDialog dialog = VGApplicationManager.sharedInstance().createAlertDialog("Title", "Message", view, buttons);
		dialog.show();
		final ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("Title", shadow.getTitle().toString());
		assertEquals("Message", shadow.getMessage().toString());
		assertEquals(view, shadow.getView());
		// Button roles follow the map's own iteration order, which HashMap leaves unspecified, so
		// the expected titles are read from the key set rather than fixed.
		final List<String> order = new ArrayList<String>(buttons.keySet());
		// The first, second and third keys become the neutral, negative and positive buttons.
		final int[] roles = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
		for (int i = 0; i < 3; i++) {
			assertEquals(order.get(i), dialog.getButton(roles[i]).getText().toString());
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStartTest.idle();
		// Clicking the positive button runs only the listener of the third key.
		assertEquals(Arrays.asList(order.get(2)), clicked);
	}
}
