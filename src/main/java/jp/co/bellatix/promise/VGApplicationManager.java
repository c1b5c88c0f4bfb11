/*
 * Singleton that holds the current Activity through a weak reference and gives the app, mostly via
 * static methods, access to it for files, dialogs, alarms, purchases and a full-screen loading
 * indicator. Work needing the foreground goes through runForgroundEvent. While the flag set by
 * changeBackgroundFlag is true, events are queued, and runQueueForgroundEvent later runs them on a
 * new thread until the app goes back into background. The indicator and background-view Jni
 * methods pass through that queue and then hop to the UI thread. setActivity must run before any
 * activity-based helper, and setScreenRect before setScreenScale.
 */
package jp.co.bellatix.promise;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.smrtbeat.SmartBeat;
import com.valvirio.sengoku_yaraideka.googleplay.LocalNotificationReceiver;
import com.valvirio.sengoku_yaraideka.googleplay.util.DebugLog;
import com.valvirio.sengoku_yaraideka.googleplay.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.apache.http.conn.util.InetAddressUtils;
import org.cocos2dx.lib.Cocos2dxActivity;

public class VGApplicationManager
{
	public static final String TAG = "VGApplication";
	static public final String NATIVE_LIBRARY_NAME = "cocos2dcpp";

	public static final boolean DEBUG_GROWTHPUSH_USE = false;

	//IPA	
	public static final boolean VANGUARD_IPA = true;
	
	public static final String ACTIVITY_ONRESUME_NOTIFICATION = "onResume";
	public static final String ACTIVITY_ONPAUSE_NOTIFICATION = "onPause";
    public static final String ACTIVITY_ONDESTROY_NOTIFICATION = "onDestroy";
    public static final String ACTIVITY_ONCREATE_NOTIFICATION = "onCreate";
    public static final String ACTIVITY_ONACTIVITYRESULT_NOTIFICATION = "onActivityResult";

    /**
     * Short aliases for layout sizes, used when building the indicator overlay.
     */
    public static final int MP = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

	// シングルトンインスタンス
    private static VGApplicationManager instance = null;

    private static Class sStartActivityClass = null;
    
    // 画面サイズ/
    private static float sScreenScale = 1.0f;
    /**
     * Portrait-oriented screen size from setScreenRect; null until that has run.
     */
    private static Rect sScreenRect = null;
    
	// Activity
    private WeakReference mActivity = null;
    
    /**
     * Events held back while in background, created on the first queued event. Copy-on-write lets
     * the drain thread read it while other threads add.
     */
    CopyOnWriteArrayList mQueueForgroundEventList = null;

    /**
     * Overlay built once by initIndicator and reused; mIsIndicator tracks whether it is shown, so
     * repeated start or stop calls do nothing.
     */
    private FrameLayout mIndicator = null;
    private boolean mIsIndicator = false;

    /**
     * While true, runForgroundEvent queues instead of running, and the drain loop stops.
     */
    private boolean mIsBackground = false;
    private int mDebugNextScene = 0;

    // UUID暗号化用
    private static final String UID_AES_KEY = "YOUR_UUID_AES_KEY";

	public static native String PUSH_NOTIFICATION_SENDER_ID(boolean dummy);

	public static native void endDirectorJni();

	public VGApplicationManager()
	{
	}

	/**
	 * Created on the first call; every later call returns the same object, so activity, queue and
	 * indicator state are shared app-wide.
	 */
	static public VGApplicationManager sharedInstance()
	{
		if (instance == null)
		{
			instance = new VGApplicationManager();
		}
		return instance;
	}

    static public void setScreenRect(Context context)
    {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

		// Stores the shorter side as width so the rect is portrait whatever the rotation, e.g.
		// landscape metrics 1920x1080 become Rect(0,0,1080,1920).
		if (dm.widthPixels < dm.heightPixels)
			sScreenRect = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
		else
			sScreenRect = new Rect(0, 0, dm.heightPixels, dm.widthPixels);

		DebugLog.debug("setScreenRect","screen w="+sScreenRect.width()+" h="+sScreenRect.height());
    }

    static public Rect getScreenRect()
    {
    		return sScreenRect;
    }
    
    /// 縦480ドットベースにスケールさせる
    static public void setScreenScale()
    {
    		// Needs setScreenRect to have run, since the rect is null before that.
    		Rect rc = getScreenRect();
    		float ws;
    		float hs;
    		ws = 320.0f / rc.width();
    		hs = 480.0f / rc.height();
    		// Takes the larger factor against a 320x480 base, e.g. 1080x1920 gives ws=0.296 and
    		// hs=0.25, so the scale is 0.296 and the width decides.
    		sScreenScale = Math.max(ws,hs);

		DebugLog.debug("setScreenScale","screen w="+rc.width()+" h="+rc.height()+" scale="+sScreenScale);
    }
    
    static public float SCREEN_SCALE()
    {
    		return sScreenScale;
    }
    
    public void changeBackgroundFlag(boolean flag)
    {
    		mIsBackground = flag;
    }

    public boolean isBackground()
    {
    		return mIsBackground;
    }
    
    public final void runForgroundEvent(final Runnable event)
    {
    		// Queued while backgrounded; otherwise it runs at once on the caller's thread, which
    		// need not be the UI thread.
    		if(this.isBackground())
    		{
        		DebugLog.debug("VGApplication","event queue");
    			if(mQueueForgroundEventList == null)mQueueForgroundEventList = new CopyOnWriteArrayList();
    			mQueueForgroundEventList.add(event);
    		}else{
        		DebugLog.debug("VGApplication","event running");
    			event.run();
    		}
    }
    
    public final void runQueueForgroundEvent()
    {
        // Drains on a new thread, so events that block, such as the indicator latch waits, do not
        // stall the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
		if(mQueueForgroundEventList != null)
		{
        			int i;
	        		DebugLog.debug("VGApplication","queue event running");
	    			// Stays -1 if nothing ran; the loop re-reads size and the background flag each
	    			// pass, so it stops early if the app goes back into background.
	    			int cnt = -1;
	    			for(i=0;i<mQueueForgroundEventList.size() && !isBackground();i++)
	    			{
	    				Runnable event = (Runnable)mQueueForgroundEventList.get(i);
	    				event.run();
	    				cnt++;
	    			}
	        		DebugLog.debug("VGApplication","queue event running end cnt="+cnt+" size="+mQueueForgroundEventList.size());
	    			if(cnt >= 0)
	    			{
	    				// Example: three queued and background set after the second runs, so
	    				// cnt=1; since 1 != 2 the else branch removes the first two and the third
	    				// waits for the next drain.
	    				if(cnt == (mQueueForgroundEventList.size()-1) || cnt>= mQueueForgroundEventList.size())
	    				{
						mQueueForgroundEventList.clear();
	    				}else{
	    					// cnt is the index of the last event that ran
	    					List list = mQueueForgroundEventList.subList(0, cnt + 1);
	    					mQueueForgroundEventList.removeAll(list);
	    				}
	    			}

	        		DebugLog.debug("VGApplication","queue event running end size="+mQueueForgroundEventList.size());
		}
            }
        }).start();
    }

    public static void setStartActivityClass(Class clazz)
    {
    		sStartActivityClass = clazz;
    }
  
    public static Class getStartActivityClass()
    {
	    	return sStartActivityClass;
    }
  
	public void setActivity(final Activity activity)
	{
		// The old reference is dropped before the new one is stored; the previous Activity itself
		// is not touched.
		if (mActivity != null)
		{
			mActivity.clear();
			mActivity = null;
		}
		mActivity = new WeakReference(activity);
	}

	public boolean isActivity()
	{
		if (mActivity == null)
		{
			return false;
		}
		if (mActivity.get() == null)
		{
			return false;
		}

		return true;
	}

	public void releaseActivity()
	{
		// Only clears a live activity; a reference whose Activity was already collected stays, and
		// isActivity still reports false for it.
		if (isActivity() == true)
		{
	    			mActivity.clear();
	    			mActivity = null;
		}
	}

	/**
	 * Null when none was set, it was released, or it has been collected.
	 */
	public final Activity getActivity()
	{
		if (isActivity() == false)
			return null;

		return (Activity) mActivity.get();
	}

	public final Context getApplicationContext()
	{
		if (isActivity() == false)
			return null;

		return getActivity().getApplicationContext();
	}

	/**
	 * Null without an activity; otherwise a private preferences file of the application context,
	 * shared by every activity of the app.
	 */
	public final SharedPreferences getSharedPreferences(final String name)
	{
		if (isActivity() == false)
			return null;

		return getApplicationContext().getSharedPreferences(name,
				Context.MODE_PRIVATE);
	}

	public final void runOnUiThread(final Runnable runnable)
	{
		// Without an activity the runnable is dropped after logging, not queued.
		if (isActivity() == true)
		{
			getActivity().runOnUiThread(runnable);
		} else
		{
			DebugLog.error(TAG, "Activity null");
		}
	}

	// クリエイタ
	private void initIndicator()
	{
		// Built only once and reused until releaseIndicator drops it; needs a live activity and
		// the UI thread since it adds a view.
		if (mIndicator == null)
		{
			mIndicator = new FrameLayout(getActivity().getApplicationContext());
			mIndicator.setBackgroundColor(Color.TRANSPARENT);
			mIndicator.setFocusable(false);
			mIndicator.setVisibility(FrameLayout.GONE);
			mIndicator.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// イベントをGLVIEWに渡さない
					return true;
				}
			});
			
			// 後でVISIBLEにするときには親が必要
			getActivity().addContentView(mIndicator, new ViewGroup.LayoutParams(MP, MP));

			float density = getActivity().getResources().getDisplayMetrics().density;
			
			// InfiniteProgress
			ProgressBar infinite = new ProgressBar(getActivity().getApplicationContext(), null, android.R.attr.progressBarStyle);
			infinite.setFocusable(false);
			infinite.setLayoutParams(new FrameLayout.LayoutParams(WC, WC, Gravity.CENTER));
			// density is truncated to int before multiplying, so 1.5 gives 230 px and 3.0 gives
			// 690 px of top padding.
			infinite.setPadding(0, 230*(int)density, 0, 0);
			mIndicator.addView(infinite);
		}
	}

	public boolean isIndicator()
	{
		return mIsIndicator;
	}
	
	public void startIndicator()
	{
		// bringToFront keeps the overlay above views added after it.
		if (mIsIndicator == false)
		{
			mIsIndicator = true;
			initIndicator();
			mIndicator.setVisibility(FrameLayout.VISIBLE);
			mIndicator.bringToFront();
		}
	}

	/**
	 * Goes through the foreground queue, then blocks whichever thread runs the event until the UI
	 * thread has shown the indicator.
	 */
	public void startIndicatorJni()
	{
		sharedInstance().runForgroundEvent(new Runnable()
  		{
	    		@Override
			public void run()
    			{
				final CountDownLatch indicatorLatch = new CountDownLatch(1);
				
				// Activity.runOnUiThread runs at once when already on the UI thread, so the latch
				// is released before await in that case.
				getActivity().runOnUiThread(new Runnable()
	            {
		            	@Override
					public void run()
	            		{
				    	startIndicator();
				    	indicatorLatch.countDown();
              		}
            	});
        		
				try
				{
					// An interrupt just ends the wait early; the UI-thread work still runs later.
					indicatorLatch.await();
				} catch (InterruptedException e)
				{
				}				
    			}
  		});
	}

	public void stopIndicator()
	{
		// Needs both the flag and the view, so calling it before any start does nothing.
		if ((mIsIndicator == true) && (mIndicator != null))
		{
			mIndicator.setVisibility(FrameLayout.GONE);
			mIsIndicator = false;
		}
	}
	
	/**
	 * Mirrors startIndicatorJni: queued while in background, then waits for the UI thread to hide
	 * the overlay.
	 */
	public void stopIndicatorJni()
	{
		sharedInstance().runForgroundEvent(new Runnable()
  		{
	    		@Override
			public void run()
    			{
				final CountDownLatch indicatorLatch = new CountDownLatch(1);
				
				getActivity().runOnUiThread(new Runnable()
	            {
		            	@Override
					public void run()
	            		{
				    	stopIndicator();
				    	indicatorLatch.countDown();
              		}
            	});
        		
				try
				{
					indicatorLatch.await();
				} catch (InterruptedException e)
				{
				}				
    			}
  		});
	}

	/**
	 * Hides, detaches and drops the overlay so the next startIndicator builds a new one for the
	 * current activity.
	 */
	public void releaseIndicator()
	{
		if (mIndicator != null)
		{
			stopIndicator();
			ImageUtil.removeFromParent(mIndicator);
			mIndicator.removeAllViews();
			mIndicator = null;
		}
	}

	/**
	 * Reverses encryptor: Base64-decode, AES-decrypt, read as UTF-8. On any failure the input
	 * comes back unchanged, so a failed decrypt returns the still-encoded text.
	 */
	public static String decryptor(String encryptedStr, String aesKey)
	{		
		String result = encryptedStr;
		try
		{		
			byte[] data = Base64.decode(encryptedStr, Base64.DEFAULT);
		    data = ImageUtil.decrypt(data, aesKey, null);
		    return new String(data, "UTF-8");
		}catch(Exception e){
			DebugLog.logThrowable(TAG, e);
		}		
		return result;
	}

	/**
	 * UTF-8 bytes are encrypted, then Base64-encoded; on any failure the plain text is returned as
	 * is.
	 */
	public static String encryptor(String plainStr, String aesKey)
	{		
		String result = plainStr;
		try
		{		
		    byte[] data = ImageUtil.encrypt(plainStr.getBytes("UTF-8"), aesKey, null);
		    return Base64.encodeToString(data, Base64.DEFAULT);
		}catch(Exception e){
			DebugLog.logThrowable(TAG, e);
		}		
		return result;
	}

	/**
	 * Overwrites LOCAL_TEMP_DATA in app-private storage with the encrypted UUID; errors, including
	 * a missing activity, are logged and swallowed.
	 */
	public static void writeUUID(String uuid)
	{
		DebugLog.info(TAG, "writeuuid");
		
		Activity activity = sharedInstance().getActivity();
		try
		{
			String datastr = VGApplicationManager.encryptor(uuid, UID_AES_KEY);
			FileOutputStream os = activity.openFileOutput("LOCAL_TEMP_DATA", Context.MODE_PRIVATE);
			os.write(datastr.getBytes("UTF-8"));
			os.close();
		}
		catch (Exception e)
		{
			DebugLog.error(TAG, e.toString());
		}
	}

	/**
	 * Null if the file is missing or unreadable; if only decryption fails, decryptor hands back
	 * the Base64 text instead.
	 */
	public static String readUUID()
	{
		String uuid = null;
		
		Activity activity = sharedInstance().getActivity();
		try
		{
			FileInputStream is = activity.openFileInput("LOCAL_TEMP_DATA");
			ByteArrayOutputStream os = new ByteArrayOutputStream();
		    // Copies one byte at a time until read returns -1 at end of stream.
		    for(;;){
		        int c = is.read();
		        if(c == -1){
		            break;
		        }
		        os.write(c);
		    }
		    is.close();
		    byte []data = os.toByteArray();
		    String datastr = new String(data, "UTF-8");
		    uuid = VGApplicationManager.decryptor(datastr, UID_AES_KEY);
		}
		catch (Exception e)
		{
			DebugLog.error(TAG, e.toString());
		}

		return uuid;
	}

	/**
	 * Any failure, such as no activity or no file, is ignored.
	 */
	public static void clearUUID()
	{
		try
		{
			Activity activity = sharedInstance().getActivity();
			activity.deleteFile("LOCAL_TEMP_DATA");
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Creates missing parent directories too; an existing path is left alone.
	 */
	public static void mkdirs(String path)
	{
		try
		{
			File	filePath = new File(path);
			
			if (filePath.exists() == false)
			{
				filePath.mkdirs();
			}
		}
		catch (Exception e)
		{
			DebugLog.error(TAG, e.toString());
		}
	}


	static int getStringLength(String src)
	{
		return src.length();
	}

	/**
	 * Takes len characters from start; out-of-range or null input yields an empty string, e.g.
	 * ("abc",1,5) needs end 6 > 3 and returns "".
	 */
	static String substring(String string, int start, int len)
	{
		String str = "";

		try
		{
			str = string.substring(start, start + len);
		}
		catch (Exception e)
		{
		}

		return str;
	}

	public static void removeDir(String path)
	{
		DebugLog.info(TAG, "removeDir " + path);

		File dirFile = new File(path);
		VGApplicationManager.deleteFile(dirFile);
	}

	/**
	 * Depth-first: children go before their directory because File.delete fails on a non-empty
	 * directory. Null or missing paths just log and return.
	 */
	static void deleteFile(File file)
	{
		File[] files;

		if (file == null)
		{
			DebugLog.info(TAG, "file null");			
			return;
		}

		if (!file.exists())
		{
			DebugLog.info(TAG, "exists=false " + file.getAbsolutePath());
			return;
		}

		if (!file.isFile())
		{
			files = file.listFiles();
			for (int i = 0; i < files.length; i++)
			{
				deleteFile(files[i]);
			}

			DebugLog.info(TAG, "delete dir " + file.getAbsolutePath());
			file.delete();
			return;
		}

		DebugLog.info(TAG, "delete file " + file.getAbsolutePath());
		file.delete();
	}

	/**
	 * Lists asset files under srcPath through the promise activity and copies them to dstPath; the
	 * boolean result becomes 1 or 0.
	 */
	public static int copyAllFile(String srcPath, String dstPath)
	{
		DebugLog.info(TAG, srcPath + " -> " + dstPath);
		
		promise activity = (promise) sharedInstance().getActivity();
		ArrayList<String> copyList = new ArrayList<String>();
		activity.getAssetFileList(srcPath, copyList);
		activity.getAssetFileList_();
		DebugLog.info(TAG, "copyList size=" + copyList.size());
		boolean ret = activity.copyAssetFileList(copyList, dstPath, srcPath);
		DebugLog.info(TAG, "copyEnd result=" + ret);
		
		return ret ? 1 : 0;
	}

	public static void setCrashLogUUID(String uuid)
	{
		// Does nothing when SmartBeat crash reporting is disabled in promise.
		if(promise.ENABLE_SMARTBEAT!=true) return;
		SmartBeat.setUserId(uuid);
	}

	public static void addNotification(String text, int intervalsec)
	{
		promise activity = (promise) sharedInstance().getActivity();

		// The 1000L operand makes the product long, so large intervals don't overflow int, e.g.
		// 3,000,000 s becomes 3,000,000,000 ms.
		long  interval = intervalsec * 1000L;
		// Current epoch second serves as the PendingIntent request code, so alarms set in
		// different seconds get separate PendingIntents.
		int tid = (int) (System.currentTimeMillis() / 1000);

		DebugLog.info(TAG, "addNotif " + text + "," + intervalsec + ",t=" + interval + ",tid=" + tid);
		Intent intent = new Intent(activity, LocalNotificationReceiver.class);
		intent.putExtra("message", text);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, tid, intent, 0);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires at wall-clock now plus interval and wakes the device;
		// LocalNotificationReceiver gets the text under the "message" extra.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);
	}

	public static String getUUID()
	{
		return UUID.randomUUID().toString();
	}

	public static String downloadWritablePath()
	{
        String path = "";
        // Returns an empty string, not null, when external storage isn't mounted.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) == true)
        {
        		path = sharedInstance().getActivity().getExternalFilesDir("cache").getAbsolutePath();
        }
        return path;
	
	}

	/**
	 * This and the following forwarders cast the current activity to promise, so each needs that
	 * activity to be set.
	 */
	public static void endReceiptCheck(int result)
	{
		((promise)VGApplicationManager.sharedInstance().getActivity()).endReceiptCheck(result);
	}

	public static void reSubmitPurchase()
	{
		((promise)VGApplicationManager.sharedInstance().getActivity()).reSubmitPurchase();
	}
	
	public static int getReSubmitPurchaseCount()
	{
		return ((promise)VGApplicationManager.sharedInstance().getActivity()).getReSubmitPurchaseCount();
	}

	public static void playOpeningMovie(String movieFileName)
	{
		((promise)VGApplicationManager.sharedInstance().getActivity()).playOpeningMovie(movieFileName);
	}
	
	public static void getProductList(String productId)
	{
		((promise)VGApplicationManager.sharedInstance().getActivity()).getProductList(productId);
	}

	/**
	 * Passes userData first and productId second to promise.purchase.
	 */
	public static void purchase(String productId, String userData)
	{
		((promise)VGApplicationManager.sharedInstance().getActivity()).purchase(userData, productId);
	}

	public static void skipOpeningMovie()
	{
		((promise)VGApplicationManager.sharedInstance().getActivity()).skipOpeningMovie();
	}

	public static String tempFilePath()
	{
        String path = "";
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) == true)
        {
        		// Result is temp.dat inside the tmp external files directory, or "" when
        		// unmounted.
        		String tmpFolPath = sharedInstance().getActivity().getExternalFilesDir("tmp").getAbsolutePath();
        		path = tmpFolPath + "/temp.dat";
        }
        
        return path;
	}

	/**
	 * Declared here and implemented in native code; they cover movie end, receipt checks, sign-in
	 * and product or purchase results.
	 */
	public native void ndkFinishMovie(int movieType);
	public native void ndkCheckReceipt(String productId, String receipt);
	public native void ndkEndReSubmit();
	public native void ndkOnSignInSucceeded();
	public native void ndkOnSignInFailed();
	public native void ndkEndGetProductList(int itemRequestResult);
	public native void ndkSetProductName(String productId, String productName);
	public native void ndkSetProductPrice(String productId, int productPrice);
	public native void ndkPurchaseSuccess();
	public native void ndkPurchaseError(int errorType);
	public native void ndkReflectReceipt();

	public int debugNextScene()
	{
		return mDebugNextScene;
	}
	
	public void setDebugNextScene(int no)
	{
		mDebugNextScene = no;
	}

	/**
	 * Null without an activity. An empty title or message is skipped rather than set blank.
	 */
	public AlertDialog createAlertDialog(String title, String message, View view, HashMap appearDialogButton)
	{
		AlertDialog alertDialog = null;
		if (isActivity() == true)
		{
			Activity activity = getActivity();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			
			if (title != null && title.length() > 0)
			{
				builder.setTitle(title);
			}
			if (message != null && message.length() > 0)
			{
				builder.setMessage(message);
			}
			if (view != null)
			{
				builder.setView(view);
			}
			if (appearDialogButton != null && appearDialogButton.size() > 0)
			{
				// Buttons follow HashMap key order, not insertion order: with three keys the first
				// iterated becomes neutral, the second negative, the third positive; with two,
				// negative then positive. With more than three, the earliest iterated keys get no
				// button.
				int index = appearDialogButton.keySet().size() - 1;
				Iterator iterator = appearDialogButton.keySet().iterator();
				while(iterator.hasNext())
				{
					String buttonTitle = (String)iterator.next();
					DebugLog.debug("ADC_DEBUG", "btn title=" + buttonTitle);
					if(index == 0)
					{
						builder.setPositiveButton(buttonTitle, (DialogInterface.OnClickListener)appearDialogButton.get(buttonTitle));
					} else if(index == 1) {
						builder.setNegativeButton(buttonTitle, (DialogInterface.OnClickListener)appearDialogButton.get(buttonTitle));
					} else if(index == 2) {
						builder.setNeutralButton(buttonTitle, (DialogInterface.OnClickListener)appearDialogButton.get(buttonTitle));
					}
					index--;
				}
			}
			
			alertDialog = builder.create();
			// Touching outside won't close it, and volume keys adjust the music stream while it is
			// shown.
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		
		return alertDialog;
    }

	static String getIPAddress()
	{
		try
		{
			// Returns the first non-loopback IPv4 address in interface enumeration order, or null
			// when none exists or enumeration throws.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); )
			{
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); )
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress()))
					{
						return inetAddress.getHostAddress();
					}
				}
			}
		}
		catch (Exception ex)
		{
			DebugLog.info(TAG, ex.toString());
		}
		return null;
	}
		
	public void showBackgroundViewJni()
	{
		DebugLog.debug(TAG, "showBackgroundViewJniA");
	        // Unlike the indicator Jni methods this does not wait; it only posts the change to the
	        // UI thread.
	        runForgroundEvent(new Runnable()
		  	{
		    		@Override
				public void run()
	    			{
					DebugLog.debug(TAG, "showBackgroundViewJniB");
        					getActivity().runOnUiThread(new Runnable()
            			{
    					@Override
    					public void run() 
    					{
    						DebugLog.debug(TAG, "showBackgroundViewJniC");
    						showBackgroundView();
    					}
        			});
	    		}
		  	});
	}
		
	/**
	 * Reached on the UI thread via showBackgroundViewJni and does nothing without an activity.
	 */
	public void showBackgroundView()
	{
		DebugLog.debug(TAG, "showBackgroundViewA");
		if(isActivity() == true)
		{
			DebugLog.debug(TAG, "showBackgroundViewB");
			Cocos2dxActivity a = (Cocos2dxActivity) getActivity();
			if(a instanceof Cocos2dxActivity)
			{
				DebugLog.debug(TAG, "showBackgroundViewC");
				a.setBackgroundVisibility(View.VISIBLE);
			}
		}
	}
	
	public void hideBackgroundViewJni()
	{
	    // Same queue-then-UI-thread path as showBackgroundViewJni, without waiting for the change.
	    runForgroundEvent(new Runnable()
	  	{
	    		@Override
			public void run()
    			{
		    	getActivity().runOnUiThread(new Runnable()
            {
		    	@Override
			public void run() 
			{
		    		hideBackgroundView();
			}
        		});
    			}
  	});
	}
		
	public void hideBackgroundView()
	{
		if(isActivity() == true)
		{
			Cocos2dxActivity a = (Cocos2dxActivity) getActivity();
			if(a instanceof Cocos2dxActivity)
			{
				DebugLog.debug(TAG, "hideBackgroundView");
				// GONE also removes the background view from layout.
				a.setBackgroundVisibility(View.GONE);
			}
		}
	}
}
