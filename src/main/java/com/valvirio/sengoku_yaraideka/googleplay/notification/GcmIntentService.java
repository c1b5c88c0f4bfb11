/*
 * IntentService that only logs: each intent is handled on the service's worker thread and nothing
 * is read from it.
 */
package com.valvirio.sengoku_yaraideka.googleplay.notification;

import android.app.IntentService;
import android.content.Intent;

import com.valvirio.sengoku_yaraideka.googleplay.util.DebugLog;

public class GcmIntentService extends IntentService {
	
	public GcmIntentService() {
		// Android creates services through this no-argument constructor.
		super("");
	}
	
	public GcmIntentService(final String name) {
		super(name);

		DebugLog.info("promise", "GcmIntentService");
	}
    
	@Override
	protected void onHandleIntent(Intent intent) {

			DebugLog.info("promise", "onHandleIntent");
	}
}
