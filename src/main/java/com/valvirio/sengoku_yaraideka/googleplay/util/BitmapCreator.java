/*
 * Single-method factory that lets ImageUtil.createBitmapWithRetry repeat a bitmap creation.
 */
package com.valvirio.sengoku_yaraideka.googleplay.util;

import android.graphics.Bitmap;

interface BitmapCreator {
	
	Bitmap create();
	
}
