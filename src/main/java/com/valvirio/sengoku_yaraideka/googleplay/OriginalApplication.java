/*
 * Application subclass that sets up VGApplicationManager when the process starts. It registers
 * promise as the start activity class, then sets the screen rectangle from the application context
 * and the screen scale.
 */
package com.valvirio.sengoku_yaraideka.googleplay;

import android.app.Application;

import com.valvirio.sengoku_yaraideka.googleplay.util.DebugLog;

import jp.co.bellatix.promise.VGApplicationManager;
import jp.co.bellatix.promise.promise;

public class OriginalApplication extends Application
{
    private final String tag = "OriginalApplication";
    
    public OriginalApplication()
    {
        super();
        DebugLog.debug("OriginalApplication", "OriginalApplication");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        DebugLog.debug("OriginalApplication", "");
        VGApplicationManager.setStartActivityClass(promise.class);
        VGApplicationManager.setScreenRect(getApplicationContext());
        VGApplicationManager.setScreenScale();
    }

    /**
     * onTerminate and onLowMemory only call the superclass. Android does not call onTerminate on
     * production devices.
     */
    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
    }
}
