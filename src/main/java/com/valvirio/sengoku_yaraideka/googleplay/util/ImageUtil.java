/*
 * Static helpers for bitmaps and views: decoding asset images with optional downsampling, scaling
 * bitmaps with out-of-memory retries, AES-CBC on byte arrays, converting rectangles by the
 * application's screen scale, and detaching views. Scaling flows from scaleBitmapDecimal into
 * scaleBitmap, which hands a MatrixBitmapCreator to createBitmapWithRetry.
 */
package com.valvirio.sengoku_yaraideka.googleplay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.bellatix.promise.VGApplicationManager;

public class ImageUtil {

    /**
     * Callers pass the real size as the target and the size divided by scale as width and height,
     * so only a scale above 1 yields more than 1: 400x300 at scale 2 compares against 200x150, and
     * the wider image uses heightRatio 300/150, returning 2. Scale 0.5 returns 1.
     */
    private static int calcSampleSize(final float targetWidth, final float targetHeight, final float width, final float height) {
    	final float heightRatio = targetHeight / height;
    	final float widthRatio = targetWidth / width;
    	
    	if (targetHeight > height || targetWidth > width) {
    		if (targetWidth > targetHeight) {
    			return Math.round(heightRatio);
    	
    		} else {
    			return Math.round(widthRatio);
    		}
    	}
    	
    	return 1;
    }
    
    public static Bitmap loadAssetBitmap(final Context context, final String path, final float scale) {
        Bitmap bitmap = null;

        DebugLog.debug("imageWithAssetsPath", "file path=" + path + " scale=" + scale);
        if (context != null && path != null && path.length() > 0) {
            InputStream is = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            try {
                is = context.getResources().getAssets().open(path);
                // Scale 1 or 0 skips measuring and decodes at full size; other scales first read
                // the bounds, then decode with the computed inSampleSize.
                if (scale != 1.f && scale != 0.f) {
                    // 画像サイズ取得
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, options);
                    // 指定サイズに画像サイズを変更
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        final int sampleSize = calcSampleSize(options.outWidth, options.outHeight, options.outWidth / scale, options.outHeight / scale);
                        DebugLog.debug("PMS_DEBUG", "sample size=" + sampleSize);
                        
                        options.inSampleSize = sampleSize;
                    }
                    options.inJustDecodeBounds = false;
                    // inputStream を初期化
                    try{
                        // The bounds pass consumed the stream, so it is closed and the asset
                        // reopened before the real decode.
                        is.close();
                    }catch (IOException e){}
                    is = context.getResources().getAssets().open(path);
                }
                // Null when decoding fails; an IOException is logged and also leaves the result
                // null.
                bitmap = BitmapFactory.decodeStream(is, null, options);
            } catch (IOException e) {
                DebugLog.logThrowable("imageWithAssetsPath", e);
            } finally {
            	if (is != null) {
                    try{
                        is.close();
                    }catch (IOException e){}
            	}
            }
        }

        return bitmap;
    }
	public static Bitmap scaleBitmap(final Bitmap bitmap, final float scaleX, final float scaleY) {
		// Zero on either axis, or 1 on both, returns the input unchanged.
		if (scaleX != 0 && scaleY != 0 && !(scaleX == 1 && scaleY == 1)) {
    		final Matrix matrix = new Matrix();
    		
    		matrix.postScale(scaleX, scaleY);
    		
    		final Bitmap bitmapTemp = createBitmapWithRetry(new MatrixBitmapCreator(bitmap, matrix));

    		// The source is recycled only when a distinct bitmap was produced, so callers must use
    		// the returned bitmap and drop the one they passed in.
    		if (bitmapTemp != null && !bitmap.equals(bitmapTemp)) {
    			bitmap.recycle();
    		}
    		
    		return bitmapTemp;
    	}
		
		return bitmap;
	}
	
	/**
	 * scaleX and scaleY are target pixel sizes. Each ratio is target over current size, rounded
	 * half-up to scale decimal places: 200 over a 300-pixel width at scale 2 gives 0.67, while an
	 * equal size gives 1 without dividing.
	 */
	public static Bitmap scaleBitmapDecimal(final Bitmap bitmap, final float scaleX, final float scaleY, final int scale) {
		final BigDecimal specifiedWidth = new BigDecimal(scaleX);
		final BigDecimal specifiedHeight = new BigDecimal(scaleY);

		final BigDecimal bitmapWidth = new BigDecimal(bitmap.getWidth());
		final BigDecimal bitmapHeight = new BigDecimal(bitmap.getHeight());

		final float ratioWidth = scaleX != bitmap.getWidth() ? specifiedWidth.divide(bitmapWidth, scale, BigDecimal.ROUND_HALF_UP).floatValue() : 1f;
		final float ratioHeight = scaleY != bitmap.getHeight() ? specifiedHeight.divide(bitmapHeight, scale, BigDecimal.ROUND_HALF_UP).floatValue() : 1f;		

		return scaleBitmap(bitmap, ratioWidth, ratioHeight);
	}
	

	// メモリーエラーを捕捉して、リトライ
	public static Bitmap createBitmapWithRetry(final BitmapCreator creator) {

		int counter = 0;

		// Up to three attempts; after each OutOfMemoryError it waits a second and requests garbage
		// collection. After the third failure it throws a new OutOfMemoryError rather than
		// returning null.
		while (counter < 3) {
			try {
				return creator.create();

			} catch (OutOfMemoryError e) {

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
				}
				DebugLog.debug("runCreateBitmapRetryGC", "Call to GC");
				System.gc();
				counter++;
			}
		}

		DebugLog.debug("runCreateBitmapRetryGC", "Capacity is not enough even if GC.");
		throw new OutOfMemoryError("Capacity is not enough even if GC.");
	}

	private static byte[] cipher(final int opmode, final String key, final String iv, final byte[] src) {
    	byte[] result = null;
    	try {
    		final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    		final int blockSize = cipher.getBlockSize();
    		// The UTF-8 key is zero-padded to 32 bytes; a longer key makes the copy throw, which
    		// ends in a null result.
    		final byte[] keyBytes = key.getBytes("UTF-8");
    		final byte[] key32bytes = new byte[32];
    		final byte[] iv16bytes = new byte[blockSize];
    		
    		java.util.Arrays.fill(key32bytes, (byte)0);
    		java.util.Arrays.fill(iv16bytes, (byte)0);
    		System.arraycopy(keyBytes, 0, key32bytes, 0, keyBytes.length);
    		
    		if (iv != null) {
    			final byte[] vecBytes = iv.getBytes("UTF-8");
    			// Copies exactly blockSize bytes, so an iv shorter than that throws and yields
    			// null, while a null iv leaves the IV zero-filled.
    			System.arraycopy(vecBytes, 0, iv16bytes, 0, blockSize);
    		}
    		cipher.init(opmode, new SecretKeySpec(key32bytes, "AES"), new IvParameterSpec(iv16bytes));
    		result = cipher.doFinal(src);
    	}
    	catch (final Exception e) {
    		// Any failure, including bad padding on decrypt, is logged and turned into null, so
    		// callers must check the result.
    		DebugLog.logThrowable(e.getClass().getName(), e);
    		result = null;
    	}
    	return result;
    }
    public static byte[] encrypt(final byte[] src, final String key, final String iv) {
    	return cipher(Cipher.ENCRYPT_MODE, key, iv, src);
    }
    public static byte[] decrypt(final byte[] src, final String key, final String iv) {
    	return cipher(Cipher.DECRYPT_MODE, key, iv, src);
    }

    public static Rect scaledRect(final int x, final int y, final int width, final int height) {
    	final float screenScale = VGApplicationManager.SCREEN_SCALE();

    	final float rectX = x / screenScale;
    	final float rectY = y / screenScale;
    	
    	// Truncation happens after adding: at screen scale 2, x 3 and width 3 give left 1 and
    	// right 3 (1.5 plus 1.5).
    	return new Rect((int) rectX, (int) rectY, (int) (rectX + width / screenScale), (int) (height / screenScale + rectY));
    }

    public static void removeFromParent(final View view) {
    	// A null view, or one without a parent, is left alone.
    	if (view != null) {
    		final ViewGroup parent = (ViewGroup)view.getParent();
    		
    		if (parent != null) {
    			parent.removeView(view);
    		}
    	}
    }

}
