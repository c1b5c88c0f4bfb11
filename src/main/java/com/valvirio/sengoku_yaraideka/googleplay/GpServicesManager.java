/*
 * Singleton bridge between the game and Google Play games sign-in, achievements and leaderboards.
 * connect must run first. It reads the saved login state from the default shared preferences,
 * builds gameHelper and registers SignInCallback. After that, start, stop and handleActivityResult
 * forward to the helper. A success callback saves the logged-in state, notifies promise and loads
 * achievement states into achievementStates, which unlockAchievement checks before sending. The
 * screen-opening methods show a sign-in dialog when gameHelper.c(), the value isSignedIn returns,
 * is false.
 */
package com.valvirio.sengoku_yaraideka.googleplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.a.a.a.a;
import com.google.a.a.a.c;
import com.google.android.gms.common.api.w;
import com.google.android.gms.common.api.x;
import com.google.android.gms.common.g;
import com.google.android.gms.common.h;
import com.google.android.gms.games.achievement.Achievement;

import java.util.Hashtable;
import java.util.Iterator;

import jp.co.bellatix.promise.promise;

public class GpServicesManager implements View.OnClickListener, c
{
    /**
     * Created lazily by the first getInstance call and then reused.
     */
    private static GpServicesManager instance = null;

    private Button signOutButton;
    private h signInButton;
    private a gameHelper;

    private boolean enabled = true;
    private boolean signOutRequested = false;
    private boolean pendingSignIn = false;
    
    /**
     * Maps each achievement id to the m() value seen at the last load. AchievementLoadCallback
     * fills it and unlockAchievement reads it. It is empty until a load completes, so no unlock is
     * skipped before then.
     */
    Hashtable<String, Integer> achievementStates = new Hashtable<String, Integer>();
    /**
     * Set by connect. While it is null, SignInCallback.b and signOut skip saving the login state.
     */
    SharedPreferences prefs = null;

    /**
     * Does nothing when activity or gameHelper is null. OK and Cancel share one listener, which
     * tells them apart by the which code.
     */
    private void showDialog(Activity activity, String title,
            String message, DialogInterface.OnClickListener listener)
    {
        if(activity == null || gameHelper == null)
        {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setTitle(title)
                .setNeutralButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();
        dialog.show();
    }

    private void logMessage(String str)
    {
        // Intentionally does nothing.
    }

    private void logWarning(String str)
    {
        if(str != null)
        {
            Log.w("GPServicesManager", str);
        }
    }

    /**
     * Does nothing until both buttons are set. Otherwise exactly one of the two buttons is
     * visible.
     */
    private void setButtonsVisible(boolean showSignIn)
    {
        if(signInButton == null || signOutButton == null)
        {
            return; 
        }

        signInButton.setVisibility(showSignIn ? View.VISIBLE : View.GONE);
        signOutButton.setVisibility(showSignIn ? View.GONE :  View.VISIBLE);
    }
    
    private DialogInterface.OnClickListener createDialogListener()
    {
        return new SignInDialogListener();
    }

    private class SignInDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            switch(which)
            {
                // Only OK calls signIn(). Cancel and any other button do nothing.
                case DialogInterface.BUTTON_NEUTRAL:
                    signIn();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The callback registered with the helper in connect. a() only reports failure to promise. b()
     * saves LOGIN_STATE_LOGINED so that the next connect passes true to gameHelper.c, then
     * notifies promise and loads achievements.
     */
    private class SignInCallback implements c
    {
        @Override
        public void a()
        {
            logMessage("onSignInFailed");
            
            promise.onSignInFailed();
        }

        @Override
        public void b()
        {
            logMessage("onSignInSucceeded");

            if( prefs != null )
            {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt( GpServicesManager.PREF_KEY_LOGIN_STATE, GpServicesManager.LOGIN_STATE_LOGINED);
                // commit writes to disk synchronously, so the state is saved before promise is
                // notified.
                editor.commit();
            }

            promise.onSignInSucceeded();

            // loadAchievements checks isSignedIn again before it sends the request.
            loadAchievements();
        }
    }

    /**
     * These are the values stored under PREF_KEY_LOGIN_STATE. If the key is missing, connect reads
     * it as UNLOGINED.
     */
    private static final int LOGIN_STATE_UNLOGINED = 0;
    private static final int LOGIN_STATE_LOGINED = 1;
    private static final String PREF_KEY_LOGIN_STATE = "PREF_KEY_LOGIN_STATE";
    
    class AchievementLoadCallback implements x {
        @Override
        public void a(w result) {
            // The cast assumes that the delivered result is an achievement.d.
            storeAchievements((com.google.android.gms.games.achievement.d)result);
        }

        public void storeAchievements(com.google.android.gms.games.achievement.d buffer) {
            // States are stored only when buffer.b().e() is true; otherwise the map keeps its old
            // contents. A repeated id overwrites the earlier state.
            if (buffer.b().e()) {
              Iterator<Achievement> it = buffer.c().iterator();
              while (it.hasNext()) {
                Achievement achievement = it.next();
                Log.i("GPServicesManager", achievement.e_() + " state=" + achievement.m());
                achievementStates.put(achievement.e_(), achievement.m());
              }
            }
        }
    }

    /**
     * There is no locking, so callers should use this from one thread.
     */
    public static GpServicesManager getInstance()
    {
        if(instance == null)
        {
            instance = new GpServicesManager();
        }

        return instance;
    }
    
    /**
     * Dispatches on fixed view ids and ignores any other id. The context is cast to Activity
     * before the switch, so the cast runs for every clicked view.
     */
    @Override
    public void onClick(View v)
    {
        if(v == null || gameHelper == null)
        {
            return;
        }

        int id = v.getId();
        Activity activity = (Activity)v.getContext();

        switch(id)
        {
            case 3333:
                submitScore("CgkIkoOU04cKEAIQBQ", 9L);
                break;

            case 4444:
                unlockAchievement("CgkIkoOU04cKEAIQAA");
                break;

            case 5555:
                showAchievements(activity);
                break;

            case 6666:
                showLeaderboards(activity, "CgkIkoOU04cKEAIQBQ");
                break;

            case 7777:
                signOutRequested = true;
                gameHelper.f();
                break;

            case 8888:
                // This path shows the sign-in button right away and leaves the saved login state
                // unchanged, unlike signOut().
                gameHelper.e();
                setButtonsVisible(true);
                break;

            default:
                break;
        }
    }

    /**
     * The a and b callbacks here only toggle the buttons. The callback registered with the helper
     * is SignInCallback.
     */
    @Override
    public void a()
    {
        // Show button for signing-in
        setButtonsVisible(true);
    }

    @Override
    public void b()
    {
        // Show button for signing-out
        setButtonsVisible(false);
    }

    /**
     * Returns false only when the helper is missing or the id is null or empty. Otherwise it
     * returns true, even when nothing is sent.
     */
    public boolean unlockAchievement(String achievementId)
    {
        if(gameHelper == null || 
           achievementId == null || 
           achievementId.length() == 0)
        {
            logWarning("error1");
            return false;
        }

        // state 0 means the achievement is already unlocked
        if (achievementStates.containsKey(achievementId) && achievementStates.get(achievementId) == 0) {
            Log.i("GPServicesManager", "unlock済み " + achievementId);
            return true;
        }
        
        // When gameHelper.c() is false the unlock is dropped, and nothing records it for a later
        // retry.
        if(gameHelper.c())
        {
            com.google.android.gms.games.c.g.a(gameHelper.b(), achievementId);
        }

        return true;
    }

    /**
     * A null helper is not an error here, unlike in unlockAchievement. For example, score 0
     * returns true and score -1 returns false. A valid score returns true whether or not it was
     * sent.
     */
    public boolean submitScore(
                                        String leaderboardId,
                                        long score)
    {
        // Zero is accepted. Only negative scores are rejected.
        if(leaderboardId == null || 
           leaderboardId.length() == 0 ||
           score < 0) 
        {
            logWarning("error2");
            return false;
        }

        if(gameHelper != null && gameHelper.c())
        {
            com.google.android.gms.games.c.j.a(gameHelper.b(), leaderboardId, score);
        }

        return true;
    }
    
    /**
     * When gameHelper.c() is false, it offers a dialog whose OK button calls signIn(). Otherwise
     * it starts the leaderboard intent with REQUEST_LEADERBOARDS.
     */
    public void showLeaderboards(Activity activity, String leaderboardId)
    {
        if(gameHelper == null)
        {
            return ;
        }
        // leaderboardId is validated but not used when opening the screen.
        if(leaderboardId == null)
        {
            return ;
        }
        if(leaderboardId.length() == 0)
        {
            return ;
        }

        if(gameHelper.c() == false)
        {
            String title = "Google Play ゲーム サービスにログインしていません";
            String message = "リーダーボードは現在利用できません。Google Play ゲーム サービスにログインしますか？";
            showDialog(activity, title, message, createDialogListener());
        }
        else
        {
            activity.startActivityForResult(
                    com.google.android.gms.games.c.j.a(gameHelper.b()), REQUEST_LEADERBOARDS);
        }
    }

    /**
     * Request codes passed to startActivityForResult. The host activity can hand the results to
     * handleActivityResult.
     */
    private static final int REQUEST_LEADERBOARDS = 1111;
    private static final int REQUEST_ACHIEVEMENTS = 2222;
    public void showAchievements(Activity activity)
    {
        if(activity == null || gameHelper == null)
        {
            return ;
        }

        if(gameHelper.c() == false)
        {
            String title = "Google Play ゲーム サービスにログインしていません";
            String message = "実績は現在利用できません。Google Play ゲーム サービスにログインしますか？";
            showDialog(activity, title, message, createDialogListener());
        }
        else
        {
            activity.startActivityForResult(com.google.android.gms.games.c.g.a(gameHelper.b()), REQUEST_ACHIEVEMENTS );
        }
    }

    // Passes an activity result on to the game helper.
    public void handleActivityResult(int requestCode, int responseCode,
            Intent intent)
    {
        if(gameHelper == null)
        {
            logWarning("GameHelperOnActivityResultError.");
            return ;
        }

        gameHelper.a(requestCode, responseCode, intent);
    }

    public void checkPlayServices(Activity activity)
    {
        if(activity == null)
        {
            return ;
        }

        // A result of 0 passes silently. Any other code is passed, with request code 0, to
        // g.a(int, Activity, int), and the returned dialog is shown.
        int resultCode = g.a(activity.getApplicationContext());
        switch(resultCode)
        {
            case 0:
                break;
            default:
                g.a(resultCode, activity, 0).show();
                break;
        }
    }
    
    /**
     * prefs is read before the duplicate-call check, so a repeat call still refreshes it. Only the
     * first call with a non-null activity builds the helper.
     */
    public void connect(Activity activity)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int loginState = GpServicesManager.LOGIN_STATE_UNLOGINED;
        if( prefs != null ) {
            loginState = prefs.getInt(GpServicesManager.PREF_KEY_LOGIN_STATE, GpServicesManager.LOGIN_STATE_UNLOGINED);
        }
        
        if(gameHelper != null)
        {
            logMessage("mHelper != null");
            return ;
        }
        else if(activity == null)
        {
            logWarning("ActivityIsNull.");
            return ;
        }

        // These settings are applied before a(callback) registers SignInCallback.
        gameHelper = new a(activity, 1);
        gameHelper.a(false);
        gameHelper.a(true);

        c callback = new SignInCallback();
        // The flag is true only if a past b() callback saved LOGINED and no signOut has reset it
        // since.
        if( loginState == GpServicesManager.LOGIN_STATE_LOGINED ) {
            gameHelper.c(true);
        }
        else {
            gameHelper.c(false);
        }
        gameHelper.a(callback);
    }

    /**
     * Needs connect to have run first; otherwise it logs a warning and returns.
     */
    public void start(Activity activity)
    {
        if(gameHelper == null || activity == null)
        {
            logWarning("GameHelperOnStartError.");
            return ;
        }

        gameHelper.a(activity);
    }

    public void stop()
    {
        if(gameHelper == null)
        {
            logWarning("GameHelperOnStopError.");
            return ;
        }

        gameHelper.d();
    }

    /**
     * Called directly and from the dialog's OK button. It calls gameHelper.f() only while
     * gameHelper.c() is false.
     */
    public void signIn()
    {
        if(gameHelper != null && !gameHelper.c())
        {
            gameHelper.f();
        }
    }

    public boolean isSignedIn()
    {
        if(gameHelper == null)
        {
            return false;
        }
        return gameHelper.c();
    }
    
    /**
     * Resets the saved state to UNLOGINED, so the next connect passes false to gameHelper.c.
     * Without a helper, nothing changes.
     */
    public void signOut()
    {
        if(gameHelper != null)
        {
            gameHelper.e(); // sign-out
            
            if( prefs != null ) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt( GpServicesManager.PREF_KEY_LOGIN_STATE, GpServicesManager.LOGIN_STATE_UNLOGINED);
                editor.commit();
            }
        }

    }
    
    /**
     * Passes false as the boolean argument and sends the result to a new AchievementLoadCallback.
     * It does nothing while isSignedIn is false.
     */
    public void loadAchievements(){
        if (isSignedIn()) {
            com.google.android.gms.games.c.g.a(gameHelper.b(), false).a(new AchievementLoadCallback());
        }
    }
}
