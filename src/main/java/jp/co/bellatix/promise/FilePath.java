/*
 * Gives the app's external cache files directory, or null when external storage isn't mounted.
 */
package jp.co.bellatix.promise;

import android.content.Context;
import android.os.Environment;

public class FilePath {

	/* External storage directory for sdcard files
	 */
	public static String getExternalStorageDirectory(Context base){
		String root;
		if (isExternalStorageMounted()){
			root = base.getExternalFilesDir("cache").getAbsolutePath();
		}else{
			root = null;
		}
		return root;
	}

	/* Check mounted
	 */
	public static final boolean isExternalStorageMounted(){
		String state = Environment.getExternalStorageState();
		// Read-only media reports a different state, so it counts as unmounted here.
		return state.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
	}
}
