/*
 * Hosts a Cocos2d-x game and provides the Android services its native code asks for: a 320x480 GL
 * view centred between two frame images, in-app purchases through a bound billing service, Play
 * Games sign-in, achievements and leaderboards, sharing, clipboard, an opening movie overlay,
 * asset listing and copying, memory figures, a character check, push registration and SmartBeat
 * crash reporting. Static bridge methods that need the activity fetch it from
 * VGApplicationManager, switch to the UI thread for Android work, and return results through
 * VGApplicationManager's ndk methods, often posted to the GL thread. Purchases share purchaseMode
 * and mToken: purchase or reSubmitPurchase sends a receipt to native through ndkCheckReceipt, and
 * endReceiptCheck then consumes it. Billing calls need mService, which is set only after the
 * service bound in onCreate connects.
 */
package jp.co.bellatix.promise;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.c.a;
import com.smrtbeat.SmartBeat;
import com.valvirio.sengoku_yaraideka.googleplay.GpServicesManager;
import com.valvirio.sengoku_yaraideka.googleplay.util.DebugLog;
import com.valvirio.sengoku_yaraideka.googleplay.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import jp.appAdForce.android.AnalyticsManager;
import jp.appAdForce.android.cocos2dx.Cocos2dxAdManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class promise extends Cocos2dxActivity {

	static final String TAG = "promise";
	public static final boolean ENABLE_SMARTBEAT = true;
	public static final boolean ENABLE_FOX_SDK		 = true;
	static{
		// Loads the cocos2dcpp native library when the class is first initialised, so it is loaded
		// before any instance is created.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Stays null until onServiceConnected runs, and becomes null again after a disconnect. Every
	 * billing method that dereferences it catches the exception, so a call made too early shows up
	 * as a purchase error, a zero count, a logged error or a failed consume.
	 */
	IInAppBillingService mService;
    /**
     * Kept in a field so onDestroy can pass the same connection to unbindService.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

	/**
	 * Purchase token of the purchase most recently sent to the native receipt check. It is set in
	 * onActivityResult or reSubmitPurchase and consumed by endReceiptCheck, and a newer purchase
	 * overwrites it.
	 */
	public static String mToken          = null;
	/**
	 * Passed as the developer payload argument of getBuyIntent, so it comes back inside the
	 * purchase data JSON.
	 */
	public static String mUserId         = null;

	public static final int BILLING_RESPONSE_RESULT_OK              = 0;  // 成功
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED   = 1;  // ユーザがキャンセルした
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3; // 利用できない
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;  // 商品を提供している販売業者が存在しない
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR  = 5;  // ペイロードパラメータのいずれかが無効であるか、またはこのアプリのAPIバージョンのフォームファクタの購入がブロードキャストに制限されている可能性があります
	public static final int BILLING_RESPONSE_RESULT_ERROR            = 6;  // ユーザのアカウントに関する致命的なエラー 未知のエラーが発生
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED  = 7; //ユーザはすでに商品です 同じ商品を購入。
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED      = 8; //ユーザが所有していません

	
    // 購入画面に渡すリクエストコード
    private final static int REQUEST_CODE_BUY_ITEM = 1001;

	/**
	 * Codes sent to native through purchaseError. purchase sends PURCHASE_ERROR_ERROR on any
	 * failure, and onActivityResult sends PURCHASE_ERROR_CANCEL when the user backs out.
	 */
	public static final int PURCHASE_ERROR_OK         = 0;
	public static final int PURCHASE_ERROR_CANCEL     = 1;
	public static final int PURCHASE_ERROR_ERROR      = 2;
	
	/**
	 * Decides what endReceiptCheck does once native has checked a receipt. PURCHASE_MODE_BUY
	 * consumes the item and reports success, and PURCHASE_MODE_RESUBMIT consumes it and moves on
	 * to the next owned item. purchase and reSubmitPurchase set it before they start.
	 */
	private static int purchaseMode = 0;
	private static final int PURCHASE_MODE_BUY = 0;
	private static final int PURCHASE_MODE_RESUBMIT = 1;
	
	// GCM
	static String mProjectNumber = null;
	/**
	 * Filled by registerInBackground on a worker thread; until then getRegistrationGCMID reports
	 * an empty string.
	 */
	static String mRegisterID = null;

	/**
	 * Frame images placed in the margins by createMarginView; releaseMarginView detaches them and
	 * drops the references.
	 */
	private ImageView leftWall = null;
	private ImageView rightWall = null;
	
	/**
	 * Movie position in milliseconds, saved by onPause and sought back to in onResume.
	 */
	int stopPosition = 0;
	/**
	 * Both are non-null only while the opening movie overlay exists. While videoParentView is set,
	 * a second playOpeningMovie is blocked, skipOpeningMovie can act, and onBackPressed ignores
	 * the back key.
	 */
	VideoView videoView = null;
	FrameLayout videoParentView = null;
	
	// file check
	int fileListCall = 0;
	/**
	 * Together with fileListCall, records how many times getAssetFileList ran, recursive calls
	 * included, and when the first call started; getAssetFileList_ logs both.
	 */
	long fileListStart = 0;
	
	/**
	 * Set once by startSmartBeat. onPause and onResume notify SmartBeat only after it is true, and
	 * it stops a second initialisation.
	 */
	boolean isSmartBeatInit = false;

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Registered first because the static bridge methods reach this activity only through
		// VGApplicationManager.
		VGApplicationManager.sharedInstance().setActivity(this);
		// Runs after super.onCreate because it changes the layout of mGLSurfaceView, which the
		// Cocos2dxActivity setup creates through onCreateView.
		resizeGLSurfaceView();
		createMarginView();
        // 課金処理開始
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Binding is asynchronous: onServiceConnected fills in mService later, not this call.
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        // Google Play ゲームサービス
		GpServicesManager.getInstance().connect(this);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		return glSurfaceView;
	}

	/**
	 * The offsets come from the gap between the screen and a 320x480 area divided by
	 * SCREEN_SCALE(), while the view's own size comes from ImageUtil.scaledRect(0,0,320,480). For
	 * example, on a 720x1280 screen with SCREEN_SCALE() returning 0.5, the area is 640x960, so the
	 * left offset is |720-640|*0.5 = 40 and the top offset is |1280-960|*0.5 = 160.
	 */
	private void resizeGLSurfaceView(){

		Rect screenRect = VGApplicationManager.getScreenRect();
		float viewWidth  = 320.0f / VGApplicationManager.SCREEN_SCALE();   // ビューの幅
		float viewHeight = 480.0f / VGApplicationManager.SCREEN_SCALE(); // ビューの高さ
		float halfLeftMarginWidth = Math.abs(screenRect.width() - viewWidth) * 0.5f;  //左右に分かれる隙間。
		float halfRightMarginHeight = Math.abs(screenRect.height() - viewHeight) * 0.5f ;

		// The cast truncates, so a gap of 40.5 pixels gives an offset of 40.
		int screenScaleWidth = (int)halfLeftMarginWidth;
		int screenScaleHeight = (int)halfRightMarginHeight;
		Point mapSize = new Point(screenScaleWidth, screenScaleHeight);
		
		Rect orgGLViewRect = ImageUtil.scaledRect(0,0,320,480);
		Rect scaledRect    = new Rect(
				mapSize.x,
				mapSize.y,
				mapSize.x + orgGLViewRect.width(),
				mapSize.y + orgGLViewRect.height()
				);
		//リサイズ
		int setWidth = scaledRect.width();
		int setHeight = scaledRect.height();
		FrameLayout.LayoutParams prms = new FrameLayout.LayoutParams(setWidth,setHeight,Gravity.LEFT);
		// Gravity.LEFT with only left and top margins pins the view's top-left corner at the
		// computed offset inside the FrameLayout parent.
		prms.setMargins( scaledRect.left, scaledRect.top, 0, 0 );
		mGLSurfaceView.setLayoutParams(prms);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to GpServicesManager first so it can handle any request codes it
		// started. Only REQUEST_CODE_BUY_ITEM is treated as a purchase result here.
		GpServicesManager.getInstance().handleActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_CODE_BUY_ITEM){
			// A missing RESPONSE_CODE extra reads as 0, the same value as
			// BILLING_RESPONSE_RESULT_OK.
			int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
			final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			final String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			DebugLog.info(TAG, "onActivityResult  resultCode:"+resultCode+" requestCode:"+requestCode+" responceCode:"+responseCode);
			DebugLog.info(TAG, "dataSignature="+dataSignature);
			if(responseCode == BILLING_RESPONSE_RESULT_OK){
				try {
					// The purchase data is JSON. productId is only logged, while purchaseToken is
					// kept in mToken for the consume step in endReceiptCheck.
					JSONObject purchaseDataJson = new JSONObject(purchaseData);
					String productId = purchaseDataJson.getString("productId");
					String token = purchaseDataJson.getString("purchaseToken");
					DebugLog.info(TAG, "purchase product_id:"+productId);
					mToken = token;
					// The raw purchase data and signature go to the native receipt check on the GL
					// thread. endReceiptCheck is the method that finishes the purchase once the
					// check result is known.
					this.runOnGLThread( new Runnable(){	public void run(){
						VGApplicationManager.sharedInstance().ndkCheckReceipt(purchaseData, dataSignature);
					}});
				} catch (Exception e) {
					DebugLog.error(TAG, e.toString());
					purchaseError(PURCHASE_ERROR_OK);
				}
			}else if(responseCode == BILLING_RESPONSE_RESULT_USER_CANCELED){
				// A user cancel is reported as PURCHASE_ERROR_CANCEL. Any other response code,
				// such as 7 for an item already owned, is reported as PURCHASE_ERROR_ERROR.
				DebugLog.info(TAG, "課金キャンセル");
				purchaseError(PURCHASE_ERROR_CANCEL);
			}else{
				DebugLog.error(TAG, "responseCode "+responseCode);
				purchaseError(PURCHASE_ERROR_ERROR);
			}
		}
	}


	protected void onPause(){
		super.onPause();

		if( isSmartBeatInit == true ){
			SmartBeat.notifyOnPause(this);
		}
		
		if(videoView!=null){
			// Saves where the movie was so onResume can seek back to it.
			stopPosition = videoView.getCurrentPosition();
		}
	}

	protected void onResume(){
		super.onResume();
		
		// Both tracking calls run on every resume, not only on the first launch.
		AnalyticsManager.sendStartSession(this);
		Cocos2dxAdManager.sendConversionWithUrlScheme(this);
		
		if( isSmartBeatInit == true ){
			SmartBeat.notifyOnResume(this);
		}
		
		// Google Play Services
		GpServicesManager.getInstance().checkPlayServices(this);
		
		
		
		if(videoView!=null){
			DebugLog.info(TAG, "VIDEO canpause="+videoView.canPause());
			// The movie restarts only when the VideoView reports that it can pause, and seekTo
			// uses the position saved in onPause.
			if(videoView.canPause()){
				videoView.seekTo(stopPosition);
				videoView.start();
			}
		}		
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // The Play Games connection follows the visible lifetime: it starts here and stops in
        // onStop.
        GpServicesManager.getInstance().start( this );
    }

    @Override
    protected void onStop() {
        super.onStop();
        GpServicesManager.getInstance().stop();
    }

	protected void onDestroy() {
		super.onDestroy();
        // 課金処理終了
		if (mServiceConn != null) {
			// Releases the billing binding made in onCreate.
			unbindService(mServiceConn);
		}
	}
	
	// バックキーを無効化
	@Override
	public void onBackPressed() {
		// Back is ignored only while the movie overlay exists; otherwise the default handling
		// runs.
		if( videoParentView == null )super.onBackPressed();
	}

	public static String getRegistrationGCMID(){
		// Native callers get an empty string rather than null before registration finishes or
		// after it fails.
		return mRegisterID != null ? mRegisterID : "";
	}
	
	// メモリの最大値を取得
	public static double getMaxMemory() {
		// 最大メモリの取得
		double maxMemory = Runtime.getRuntime().maxMemory();
		return maxMemory;
	}

	// 空きメモリの取得
	public static double getFreeMemory() {
		double freeMemory = Runtime.getRuntime().freeMemory();
		return freeMemory;
	}

	// 総メモリ量を取得
	public static double getTotalMemory() {
		double totalMemory = Runtime.getRuntime().totalMemory();
		return totalMemory;
	}

	// 現在のメモリの使用量を取得
	public static double getUseMemory() {
		// Java heap in use is the heap currently reserved minus its free part, in bytes. For
		// example, 48 MiB total with 16 MiB free gives 33554432.
		double useMemory = Runtime.getRuntime().totalMemory()	- Runtime.getRuntime().freeMemory();
		return useMemory;
	}

	// GetNativeHeapSize
	public static double getNativeHeapSize() {
		// Native heap figures come from android.os.Debug, in bytes like the Java heap methods
		// above.
		double nativeSize = Debug.getNativeHeapSize();
		return nativeSize;
	}

	// GetNativeHeapAllocatedSize
	public static double getNativeHeapAllocatedSize() {
		double nativeAllocatedSize = Debug.getNativeHeapAllocatedSize();
		return nativeAllocatedSize;
	}

	// GetNativeHeapFreeSize
	public static double getNativeHeapFreeSize() {
		double nativeFreeSize = Debug.getNativeHeapFreeSize();
		return nativeFreeSize;
	}

	// メモリの状態をLogCatに出力する
	public static double getMemoryLog() {
		// Each value is divided by 1024 twice to log megabytes, so 16777216 bytes shows as 16.0.
		// The method always returns 0.
		Log.d("App", "● getNativeHeapSize="
				+ Double.toString(getNativeHeapSize() / 1024.0 / 1024.0));
		Log.d("App", "● getNativeHeapAllocatedSize="
				+ Double.toString(getNativeHeapAllocatedSize() / 1024.0
						/ 1024.0));
		Log.d("App", "● getNativeHeapFreeSize="
				+ Double.toString(getNativeHeapFreeSize() / 1024.0 / 1024.0));

		Log.d("App", "● getTotalMemory="
				+ Double.toString(getTotalMemory() / 1024.0 / 1024.0));
		Log.d("App", "● getMaxMemory="
				+ Double.toString(getMaxMemory() / 1024.0 / 1024.0));
		Log.d("App", "● FreeMemory="
				+ Double.toString(getFreeMemory() / 1024.0 / 1024.0));
		Log.d("App", "● getUseMemory="
				+ Double.toString(getUseMemory() / 1024.0 / 1024.0));
		return 0;
	}

	/**
	 * Sign-in results are passed to native on the GL thread. The activity from
	 * VGApplicationManager is cast to this class, so it must be one.
	 */
	public static void onSignInSucceeded(){

		((promise)VGApplicationManager.sharedInstance().getActivity()).runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				VGApplicationManager.sharedInstance().ndkOnSignInSucceeded();
			}
		});
	}
	
	public static void onSignInFailed(){
		((promise)VGApplicationManager.sharedInstance().getActivity()).runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				VGApplicationManager.sharedInstance().ndkOnSignInFailed();
			}
		});
	}

	/**
	 * Sign-in and sign-out start on the UI thread, whatever thread native calls from.
	 */
	public static void onGooglePlayLogin(){
		((promise)VGApplicationManager.sharedInstance().getActivity()).runOnUiThread(new Runnable() {
            public void run() {
                GpServicesManager.getInstance().signIn();
            }
        });
	}

	public static void onGooglePlayLogout(){
		((promise)VGApplicationManager.sharedInstance().getActivity()).runOnUiThread(new Runnable() {
            public void run() {
                GpServicesManager.getInstance().signOut();
            }
        });
	}

	public static int isGooglePlaySignIn() {
		GpServicesManager gpServce = GpServicesManager.getInstance();
		// Returned as 1 or 0 instead of a boolean, for the native caller.
		return gpServce.isSignedIn() ? 1 : 0;
	}

	public static void showGooglePlayAchievement(){
		final promise activity = (promise)VGApplicationManager.sharedInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                GpServicesManager.getInstance().showAchievements(activity);
            }
        });
	}

	public static void submitGooglePlayAchievement(final String idList){
		((promise)VGApplicationManager.sharedInstance().getActivity()).runOnUiThread(new Runnable() {
            public void run() {
               try {
					// idList is comma-separated, so "a,b" unlocks a and then b. Any exception,
					// including one from a null idList, stops the loop and is dropped without a
					// log.
					String[] str = idList.split(",");
					for (int i = 0; i < str.length; i++) {
						GpServicesManager.getInstance().unlockAchievement(str[i]);
					}
				} catch(Exception e) {
				}
            }
        });
	}
	
	public static void showGooglePlayLeaderboards(final String boardId){
		final promise activity = (promise)VGApplicationManager.sharedInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The leaderboard screen needs the activity, so it is captured as final for the
                // UI-thread runnable.
                GpServicesManager.getInstance().showLeaderboards(activity, boardId);
            }
        });
	}
	
	public static void submitGooglePlayLeaderboards(final String boardId, final int score){
		((promise)VGApplicationManager.sharedInstance().getActivity()).runOnUiThread(new Runnable() {
            public void run() {
                GpServicesManager.getInstance().submitScore(boardId, score);
            }
        });
	}
	
    /**
     * Facebookでシェアするメソッド
     */
	public static void onFacebookButton(String shareString) {
		// The share intent is limited to the Facebook app's package. If that app is absent,
		// startActivity throws ActivityNotFoundException and the browser opens the Facebook site
		// instead, without the text.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareString);
		intent.setPackage("com.facebook.katana");
		try {
			VGApplicationManager.sharedInstance().getActivity().startActivity(intent);
		}catch(ActivityNotFoundException e) {
			// インストールされていない場合
			Intent browserIntent = new Intent();
			browserIntent.setAction(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse("http://www.facebook.com"));
			VGApplicationManager.sharedInstance().getActivity().startActivity(browserIntent);
		}
	}
	
	public static int getDisplayHeight(){
		//縦持ちで端末の大きさを取得
		WindowManager wm = (WindowManager) VGApplicationManager.sharedInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		Point size = new Point();
		
		//SDK13以降
		disp.getSize( size );
		
		Log.v("getDisplayHeight","Width = "+size.x);
		Log.v("getDisplayHeight","height = "+size.y);

		// Returns the longer side whatever the orientation, so a 1920x1080 landscape display
		// reports 1920. getSize needs API 13 or later.
		if(size.x>size.y){
			return size.x;
		}else{
			return size.y;
		}
	}
	
	public static void launchUrl(String url){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// FLAG_ACTIVITY_NEW_TASK opens the viewer in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VGApplicationManager.sharedInstance().getActivity().startActivity( intent );
	}

	public static void onMailButton(String title,String message) {
		// ACTION_SENDTO with a bare mailto: URI lets only mail apps answer, and no recipient is
		// filled in.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		VGApplicationManager.sharedInstance().getActivity().startActivity(intent);
	}
	
	public static void onTweetButton(String shareString) {
		try {
			PackageManager manager = VGApplicationManager.sharedInstance().getApplicationContext().getPackageManager();
			// The lookup is only an install check: it throws NameNotFoundException when the
			// Twitter app is absent, which sends the user to the plain site. When the app is
			// present, the web share URL opens with the text URL-encoded, so "a b" becomes a+b.
			manager.getApplicationInfo("com.twitter.android", PackageManager.GET_META_DATA);

			String tweetUrl = "http://twitter.com/share?text=" + URLEncoder.encode(shareString);
			Uri uri = Uri.parse(tweetUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			VGApplicationManager.sharedInstance().getActivity().startActivity(intent);

		} catch(PackageManager.NameNotFoundException e) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://twitter.com"));
			VGApplicationManager.sharedInstance().getActivity().startActivity(intent);
		}
	}
	
	public static void onLineButton(String shareString) {
		try {
			PackageManager manager = VGApplicationManager.sharedInstance().getApplicationContext().getPackageManager();
			manager.getApplicationInfo("jp.naver.line.android", PackageManager.GET_META_DATA);

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("line://msg/text/" + URLEncoder.encode(shareString)));
			VGApplicationManager.sharedInstance().getActivity().startActivity(intent);

		} catch(PackageManager.NameNotFoundException e) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://line.me"));
			VGApplicationManager.sharedInstance().getActivity().startActivity(intent);
		}
	}

	public void purchase(String userId, String productID){
		DebugLog.info(TAG, "purchase "+userId+","+productID);
		// Set before anything can fail, so that endReceiptCheck treats the receipt from this call
		// as a new buy.
		purchaseMode = PURCHASE_MODE_BUY;
        try {
            promise.mUserId = userId;
            // Uses API version 3 and product type inapp, with mUserId as the payload. On OK, the
            // returned PendingIntent starts the store's buy screen, and its result arrives in
            // onActivityResult under REQUEST_CODE_BUY_ITEM.
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), productID, "inapp", mUserId);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
    		DebugLog.info(TAG, "responseCode = "+response);
            if(response==BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                                           REQUEST_CODE_BUY_ITEM, new Intent(), 0, 0, 0);
            } else{
        		DebugLog.info(TAG, "error "+response);
        		// A non-OK response and any exception, such as mService still being null, both
        		// reach native as PURCHASE_ERROR_ERROR.
        		purchaseError(PURCHASE_ERROR_ERROR);
            }
        } catch(Exception e) {
    		DebugLog.error(TAG, e.toString());
    		purchaseError(PURCHASE_ERROR_ERROR);
        }
	}
	
	public void getProductList(String productIdList){
		DebugLog.info(TAG, "getProductList "+productIdList);
		
		try {
			// The comma-separated id list becomes the ITEM_ID_LIST that getSkuDetails reads, so
			// "a,b" gives [a, b].
			ArrayList<String> skuList = new ArrayList<String>();
			
			// 商品IDリスト構築
			String[] productArray = productIdList.split(",");
			for(int i=0;i<productArray.length;i++){
				skuList.add(productArray[i]);
			}
		    Bundle querySkus = new Bundle();
		    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		    
		    // Google Play請求(inappの場合inappで固定)
		    Bundle skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
		    
		    int response = skuDetails.getInt("RESPONSE_CODE");
		    if(response==BILLING_RESPONSE_RESULT_OK){
		    	// リスト情報を取得
		    	ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
		    	for (String thisResponse : responseList) {
		    		// JSONからデータ取り出す
		    		JSONObject product = new JSONObject(thisResponse);
		    		String id = product.getString("productId");
		    		// Prices arrive in micro-units, and integer division drops the fraction, so
		    		// 120000000 becomes 120 and 1990000 becomes 1. The value is then cast to int
		    		// for native.
		    		long priceYen = product.getLong("price_amount_micros")/1000000L;
		    		String displayName = product.getString("title");
		    		
		    		//送る
		    		VGApplicationManager.sharedInstance().ndkSetProductPrice(id, (int)priceYen);
		    		// Unlike purchaseError, these native calls run on the calling thread instead
		    		// of being posted to the GL thread.
		    		VGApplicationManager.sharedInstance().ndkSetProductName(id, displayName);
		    	}
		    	// Called after every price and name has been sent. It passes the number of details
		    	// returned, which can be fewer than the ids asked for.
		    	VGApplicationManager.sharedInstance().ndkEndGetProductList(responseList.size());
		    }else{
		    	purchaseError(PURCHASE_ERROR_ERROR);
		    }
		    
		} catch (Exception e) {
			DebugLog.error(TAG, e.toString());
			purchaseError(PURCHASE_ERROR_ERROR);
		}
	}
	
	public void reSubmitPurchase(){
		DebugLog.info(TAG, "reSubmitPurchase");
		// Resubmit mode makes endReceiptCheck call back into this method after each successful
		// consume. Owned items are therefore handled one per round until none remain and
		// ndkEndReSubmit fires.
		purchaseMode = PURCHASE_MODE_RESUBMIT;
		
		try {
			// アイテムIDを取得して
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);

			// getPurchases was called with a null continuation token, so only the first page of
			// owned inapp purchases is seen here.
			int response = ownedItems.getInt("RESPONSE_CODE");
		    if(response==BILLING_RESPONSE_RESULT_OK){
		    	ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ArrayList<String>  purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String>  signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
				DebugLog.info(TAG, "ownedSkus "+ownedSkus);
				DebugLog.info(TAG, "purchaseDataList "+(purchaseDataList != null ? purchaseDataList.size() : 0));
				DebugLog.info(TAG, "signatureList "+signatureList);
				DebugLog.info(TAG, "continuationToken "+continuationToken);
				// 未消費の購入がある
				if(ownedSkus.size()>0){
					// とりあえずそのまま結果情報へ！
					String purchaseData = purchaseDataList.get(0);
					String sigunature = signatureList.get(0);
					JSONObject purchaseDataJson = new JSONObject(purchaseData);
			        mToken = purchaseDataJson.getString("purchaseToken");
					// Only the first owned item is sent, directly rather than through the GL
					// thread. Its token, now in mToken, is what endReceiptCheck consumes before
					// the next round.
					VGApplicationManager.sharedInstance().ndkCheckReceipt(purchaseData, sigunature);
				}else{
					DebugLog.info(TAG, "ReSubmitCount 0");
					VGApplicationManager.sharedInstance().ndkEndReSubmit();
				}
			} else{
				// On a non-OK response or an exception the method only logs; neither
				// ndkEndReSubmit nor purchaseError is called.
				DebugLog.error(TAG, "reSubmitPurchase "+response);
			}
		} catch (Exception e) {
			DebugLog.error(TAG, e.toString());
		}
	}
	
	public int getReSubmitPurchaseCount(){
		try {
			// Counts the owned inapp items on the first page of getPurchases, the same set that
			// reSubmitPurchase works through.
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
			int response = ownedItems.getInt("RESPONSE_CODE");
		    // Any failure or exception counts as zero pending purchases.
		    if(response==BILLING_RESPONSE_RESULT_OK){
				ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				return ownedSkus.size();
			}
		} catch (Exception e) {
			return 0;
		}
		return 0;
	}
	
	void finishMovie(final int state){
		
		// The null check makes the call do nothing once the overlay has been torn down, so
		// completion, error and skip can each end the movie.
		if(videoParentView != null){
			
			try { 
				runOnUiThread( new Runnable(){public void run(){
				  ((ViewGroup)( videoParentView.getParent() )).removeView(videoParentView); 
				}}); 
			} 
			catch( Exception e ) { 
				DebugLog.error( TAG , e.toString(  )); 
			}
	
				// ビューの実体を解放
				videoParentView = null;
				videoView = null;
	
				// GLスレッド経由で結果を送る。
				this.runOnGLThread( new Runnable(){	public void run(){
					// Tells native how the movie ended: 1 for completion or skip, 0 for a playback
					// error.
					VGApplicationManager.sharedInstance().ndkFinishMovie(state );
				}});
		}		
	}
	
	public void endReceiptCheck(int success){
		
		DebugLog.info(TAG, "endReceiptCheck "+success);
		
		// In buy mode, success 0 means the receipt passed, so the token is consumed and success is
		// reported; any other value becomes PURCHASE_ERROR_ERROR.
		if(purchaseMode==PURCHASE_MODE_BUY){
			if(success==0){
				consumePurchase(mToken);
				purchaseSuccess();
			}else{
				purchaseError(PURCHASE_ERROR_ERROR);
			}
		}else if(purchaseMode==PURCHASE_MODE_RESUBMIT){
			// In resubmit mode, the next round starts only if consuming the current token worked.
			// A failed consume ends the loop with ndkEndReSubmit, since the unconsumed item would
			// otherwise be sent again and again.
			if(consumePurchase(mToken))
				reSubmitPurchase();
			else
				VGApplicationManager.sharedInstance().ndkEndReSubmit();
		}
	}
	
	// ** イベントは別スレッドで処理
	void purchaseError(final int errorCode){
		// errorCode is one of the PURCHASE_ERROR_* values.
		this.runOnGLThread( new Runnable(){	public void run(){
			VGApplicationManager.sharedInstance().ndkPurchaseError(errorCode);
		}});
	}
	
	// ** イベントは別スレッドで処理
	void purchaseSuccess(){
		this.runOnGLThread( new Runnable(){	public void run(){
			VGApplicationManager.sharedInstance().ndkPurchaseSuccess();
		}});
	}

	public void getAssetFileList(String dir,ArrayList resultList){
		
		// Counted on every call, recursive ones too; the start time is taken only on the first
		// call.
		fileListCall++;
		if(fileListStart==0){
			fileListStart = System.currentTimeMillis();
		}
		
		try {
			AssetManager am = this.getResources().getAssets() ;		
			String[] list = am.list(dir);
			
			for(int index=0;index<list.length;index++){
				String path = dir + "/" + list[index];
				boolean isDir = false;
				// assets上でディレクトリの判定をするのが難しい
				// open できるか否かでディレクトリ判定する
				try {
					// Any open failure counts as a directory, so the path is listed and walked
					// instead of added.
					getAssets().open(path).close();
				}
				catch (Exception e) {
					isDir = true;
				}
				
				
				if(!isDir){
					// Files are added as dir/name paths in depth-first order. For example, walking
					// "copy" that holds copy/a.png and copy/title/b.png adds both full paths.
					resultList.add(path);
				}else{
					getAssetFileList(path,resultList);
				}
			}		
		} catch (Exception e) {
			// An error while listing one directory is logged and ends only that level; files
			// already added stay in the list.
			DebugLog.logThrowable(TAG, e);
		}
	}
	
	public void getAssetFileList_(){
		DebugLog.info(TAG, "fileListCall="+fileListCall);
		// Logs the elapsed milliseconds since the first getAssetFileList call.
		DebugLog.info(TAG, "fileListTime="+(System.currentTimeMillis()-fileListStart));
	}

	
	public boolean copyAssetFileList(ArrayList files,String dstFullPathDir,String orgRemovePath){
			boolean isSuccess      = true;
		    int     errorCount     = 0;
			// One 1 KB buffer is reused for every file.
			byte[] buffer = new byte[1024];

			DebugLog.info(TAG, "dst="+dstFullPathDir);
			DebugLog.info(TAG, "removePath="+orgRemovePath);
			for(int index=0;index<files.size();index++){
				String assetPath = (String)files.get(index);
				
				String dstPath = dstFullPathDir;
				// A trailing slash is added once so the relative path can be appended directly.
				if(!dstPath.endsWith("/"))dstPath += "/";
				String assetDstPath  = assetPath;
				if(assetPath.startsWith(orgRemovePath)){
					// The prefix and the separator after it are cut off. With orgRemovePath
					// "copy", "copy/title/a.png" becomes "title/a.png" and is written under
					// dstFullPathDir. Paths without the prefix keep their full asset path, and an
					// empty remainder is skipped.
					assetDstPath  = assetPath.substring(orgRemovePath.length()+1);
					if(assetDstPath.length()==0) continue;
				}
				
				dstPath += assetDstPath;
				
				try {
					File dstFile = new File( dstPath ) ;	// インスタンス作成
					File dirFile = dstFile.getParentFile();
					// Missing parent directories are created before the file is opened for
					// writing.
					if(!dirFile.exists()){
						dirFile.mkdirs();
					}
					DebugLog.info(TAG, "open assetPath="+assetPath+",dstPath="+dstPath);	
					InputStream is = getAssets().open(assetPath);
					FileOutputStream fos = new FileOutputStream(dstPath);
					int len;
					// Copies in chunks until read returns -1 at the end of the stream.
					while(true) {
						len = is.read(buffer);
						if(len==-1) {
							break;
						}
						fos.write(buffer, 0, len);
					}
					fos.close();
					is.close();					
				} catch (Exception e) {
					DebugLog.logThrowable(TAG, e);
					// A failed file is counted, and the loop continues with the next one.
					errorCount++;
				}

				
			}
			
			DebugLog.info(TAG, "errorCount="+errorCount);
			// True only when no file threw; an empty list, or entries skipped for an empty
			// remainder, do not count as failures.
			isSuccess = errorCount > 0 ? false : true;
			
			return isSuccess;
		}
	
	
	/********************************************
	 * Video:再生
	 ********************************************/
	public void playOpeningMovie(final String path){
		
		DebugLog.info(TAG,"path "+path);
		// If a movie is already on screen, further calls return at once.
		if(videoParentView  != null ) return;

		runOnUiThread( new Runnable(){ @Override public void run() {

		// キャンバス
		videoParentView = new FrameLayout( promise.this );
		// ビデオ
		videoView = new VideoView( promise.this );

		// The overlay is added full size on top of the existing content, and the VideoView fills
		// it.
		addContentView(videoParentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		videoParentView.addView(videoView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,Gravity.CENTER));

		// 再生完了
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){

				@Override
				public void onCompletion(MediaPlayer mp) {
					DebugLog.info(TAG,"onCompletion");
					// A natural end reports state 1 to native through finishMovie.
					finishMovie(1);
				}
		});

		// 失敗 これも終了扱い
		videoView.setOnErrorListener( new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mediaplayer, int i , int j) {
				DebugLog.info(TAG,"onError");
				finishMovie(0);
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener; finishMovie(0) has already reported the failure.
				return true;
			}

		} );

		// 動画をビューの上に設定する
		videoView.setZOrderOnTop(true);
		// The VideoView surface is ordered above other surfaces, including the GL view, before the
		// path is set and playback starts.
		videoView.setVideoPath(path);
		videoView.start();
	}});

	}//playOpeningMovie

	private void createMarginView(){
		DebugLog.info(TAG, "createMarginView1");
		// A transparent RelativeLayout holds both frame images. It is passed to addBackgroundView,
		// and setBackgroundVisibility(View.GONE) is called right after.
		RelativeLayout rootView = new RelativeLayout(getApplicationContext());
		rootView.setBackgroundColor(Color.TRANSPARENT);
		addBackgroundView(rootView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT) );
		setBackgroundVisibility(View.GONE);

		// 左上
		Bitmap flameLeft = ImageUtil.loadAssetBitmap(getApplicationContext(), "copy/title/ip5_flame_L.png", 2.0f);
		// Each bitmap is loaded with factor 2.0, its size is mapped through ImageUtil.scaledRect,
		// and the bitmap is scaled to that size before display.
		Rect flameLeftRect = new Rect(ImageUtil.scaledRect( 0 , 0 , flameLeft.getWidth() , flameLeft.getHeight() ));
		leftWall = new ImageView(getApplicationContext());
		leftWall.setImageBitmap(ImageUtil.scaleBitmapDecimal(flameLeft, flameLeftRect.width(), flameLeftRect.height(), 2));
		RelativeLayout.LayoutParams pramsLeft = new RelativeLayout.LayoutParams(flameLeftRect.width(), flameLeftRect.height());
		// This image is pinned to the parent's top-left corner, and the one below to its
		// bottom-left corner.
		pramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pramsLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rootView.addView(leftWall, pramsLeft);

		// 左下
		Bitmap flameRigth = ImageUtil.loadAssetBitmap(getApplicationContext(), "copy/title/ip5_flame_R.png", 2.0f);
		Rect flameRightRect = new Rect(ImageUtil.scaledRect( 0 , 0 , flameRigth.getWidth() , flameRigth.getHeight() ));
		rightWall = new ImageView(getApplicationContext());
		rightWall.setImageBitmap(ImageUtil.scaleBitmapDecimal(flameRigth, flameRightRect.width(), flameRightRect.height(), 2));
		RelativeLayout.LayoutParams pramsRight = new RelativeLayout.LayoutParams(flameRightRect.width(), flameRightRect.height());
		pramsRight.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pramsRight.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootView.addView(rightWall, pramsRight);
	}

	private void releaseMarginView(){
		if(leftWall != null){
			ImageUtil.removeFromParent(leftWall);
			// Clears the drawable callback and image before dropping the reference, so the
			// drawable no longer points at the view. Later calls do nothing once the fields are
			// null.
			leftWall.getDrawable().setCallback(null);
			leftWall.setImageDrawable(null);
			leftWall = null;
		}
		if(rightWall != null){
			ImageUtil.removeFromParent(rightWall);
			rightWall.getDrawable().setCallback(null);
			rightWall.setImageDrawable(null);
			rightWall = null;
		}
	}

	/********************************************
	 * Movie:skip再生
	 ********************************************/
	public void skipOpeningMovie(){
		// There is nothing to skip when no movie overlay exists.
		if(videoParentView == null) return;
		// ムービーをスキップ
		DebugLog.info(TAG, "movieskip");
		runOnUiThread(new Runnable() { public void run() {
			// The movie may have ended on this thread since the skip was asked for.
			if(videoView == null) return;
			videoView.stopPlayback();
			// A skip reaches native as state 1, the same as a movie that played to the end.
			finishMovie(1);
		}});

	}

	/********************************************
	 * クリップボードコピー
	 ********************************************/
	public static void onCodeCopyButton(final String copyCode) {
		// The copy is posted to the UI thread of the activity taken from VGApplicationManager.
		VGApplicationManager.sharedInstance().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				copyClipboard(copyCode);
			}
		});
	}
	
	public static void copyClipboard(String code){
		// API 11 and later use android.content.ClipboardManager with a plain-text ClipData; older
		// versions fall back to android.text.ClipboardManager.setText.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    copyToClipboard(code);
		} else {
		    copyToClipboardUnder11(code);
		}
	}
	
	//API11以上は ClipboardManagerが使えます
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void copyToClipboard(String code){
		android.content.ClipboardManager cm = (android.content.ClipboardManager)VGApplicationManager.sharedInstance().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		String clipLavel = "data";
		ClipData.Item item = new ClipData.Item(code);
		String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
		// The clip carries one text item with the label "data" and the text/plain MIME type.
		ClipData cd = new ClipData(clipLavel, clipDescription, item);
		cm.setPrimaryClip(cd);
	}
		
	//API11未満は ClipboardManagerが使えないので古い形で呼び出す
	@SuppressWarnings("deprecation")
	private static void copyToClipboardUnder11(String code){
		android.text.ClipboardManager cm = (android.text.ClipboardManager)VGApplicationManager.sharedInstance().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(code);
	}
	
	public static String getGameVersion(){
		PackageManager packageManager = VGApplicationManager.sharedInstance().getActivity().getPackageManager();
		PackageInfo packageInfo;
		try {
			// Reads versionName from the manifest. If the package lookup fails, the stack trace is
			// printed and an empty string is returned.
			packageInfo = packageManager.getPackageInfo(VGApplicationManager.sharedInstance().getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
			String versionName = packageInfo.versionName;
			return versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
		
	}
	
	public static int isEmoji(String message){
		  
		  // Null or empty text gives 0.
		  if(message == null || message.isEmpty()) return 0;
		  
		  char[] charArray = message.toCharArray();
		  
		  int result=0;
		  
		  //文字一つ一つ
		  for(int i=0;i<charArray.length;i++)
		  {
		   // codePointAt joins a surrogate pair into one code point, so two chars yield, for
		   // example, U+1F600.
		   int aFirst = Character.codePointAt(charArray, i);

		   char aSecond=0;
		   // aSecond is the next char, or 0 at the end, and is used only for the keycap test.
		   if(i+1 < charArray.length)  aSecond= charArray[i+1];

		   // A digit followed by U+20E3 gives 1, so "1" followed by U+20E3 is flagged.
		   if (('0' <= aFirst && aFirst <= '9') && aSecond == 0x20E3) {
		    result = 1;
		   } else if (0x0000 <= aFirst && aFirst <= 0x007f) {
		    result = 0;
		   } else if (0x3040 <= aFirst && aFirst <= 0x30ff) {
		    result = 0;
		   } else if (0xFF00 <= aFirst && aFirst <= 0xFFEF) {
		    result = 0;
		   } else if (0x31f0 <= aFirst && aFirst <= 0x31ff) {
		    result = 0;
		   } else if (0x3400 <= aFirst && aFirst <= 0x9fff) {
		    result = 0;
		   } else if (0xf900 <= aFirst && aFirst <= 0xfaff) {
		    result = 0;
		   } else if (0x1B000 <= aFirst && aFirst <= 0x1B0FF) {
		    result = 0;
		   } else if (0x20000 <= aFirst && aFirst <= 0x2FA1F) {
		    result = 0;
		   } else {
		    result = 1;
		   }
		   
		   // Returns on the first hit; if the loop finishes, result is still 0 from the last
		   // character.
		   if(result ==1) return result;
		   // Step over the low surrogate of a character outside the BMP.
		   i += Character.charCount(aFirst) - 1;
		  }
		  
		  return result;
	}

	public static void registerGCM(String ProjectNumber){
		DebugLog.info(TAG, "registerGCM "+ProjectNumber);
		// Stored before the UI-thread hop so registerInBackground can read it.
		mProjectNumber = ProjectNumber;
		final promise activity = (promise)VGApplicationManager.sharedInstance().getActivity();

		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The AsyncTask is created and started on the UI thread, where AsyncTask expects
				// to be started.
				activity.registerInBackground();
			}
		});
	}
	/**
	 * GCMの登録
	 */
	final void registerInBackground(){
		new AsyncTask<Void, Void, String>(){
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					// The blocking call runs on the AsyncTask worker thread, and its result goes
					// into mRegisterID. On an exception, mRegisterID keeps its old value.
					msg = a.a(promise.this).a(mProjectNumber);
					DebugLog.info(TAG, "RESIST_OK? "+msg);
					mRegisterID = msg;
				} catch (Exception ex) {
					msg = null;
					DebugLog.error(TAG, ex.toString());
				}
				return msg;
			}
			
			@Override
			protected void onPostExecute(String msg) {
			}
	
		}.execute(null, null, null);
	}
	
	public static void setSleep(final int on){
		final promise activity = (promise)VGApplicationManager.sharedInstance().getActivity();
		DebugLog.info(TAG, "setSleep "+on);
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		    	// 0 clears FLAG_KEEP_SCREEN_ON so the screen may sleep, and any other value sets
		    	// it; window flags are changed on the UI thread.
		    	if(on==0){
					activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    	}else{
		    		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    	}
			}
		});
	}
	
	public static void addBreadCrumb(String tag){
		// Each SmartBeat helper returns at once when ENABLE_SMARTBEAT is false.
		if(ENABLE_SMARTBEAT!=true) return;
		SmartBeat.leaveBreadcrumbs(tag);
	}
	
	public static void addExtInfo(String label,String value){
		if(ENABLE_SMARTBEAT!=true) return;
		SmartBeat.addExtraData(label,value);
	}
	
	public static void setSmartBeatLog(){
		if(ENABLE_SMARTBEAT!=true) return;
		SmartBeat.enableLogCat();
	}
	
	public static void startSmartBeat(String key){
		if(ENABLE_SMARTBEAT!=true) return;
		
		promise me = (promise)VGApplicationManager.sharedInstance().getActivity();
		// Only the first call initialises SmartBeat. The flag is set before the call and also
		// turns on the pause and resume notifications.
		if(me.isSmartBeatInit == true){
			return;
		}
		me.isSmartBeatInit  = true;
		SmartBeat.initAndStartSession(me.getApplication(), key);
		DebugLog.info(TAG, "SMARTBEAT_ON "+key);
	}

	boolean consumePurchase(String token){
		// -1 stands for a call that threw, for example with mService still null; only a response
		// of 0, BILLING_RESPONSE_RESULT_OK, counts as consumed.
		int result = -1;
	    try {
	        // Uses API version 3. Consuming removes the item from getPurchases results, so it can
	        // be bought again and is not resubmitted.
	        result = mService.consumePurchase(3, getPackageName(), token);
	    } catch (Exception e) {
    	}
	    DebugLog.info(TAG, "consumePurchase "+result);
	    return result==0;
	}
	
}
