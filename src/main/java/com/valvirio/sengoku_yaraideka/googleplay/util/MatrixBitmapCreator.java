/*
 * Produces a filtered copy of the source transformed by the matrix. Each create call allocates a
 * new bitmap, so a retry starts afresh and the source stays untouched.
 */
package com.valvirio.sengoku_yaraideka.googleplay.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class MatrixBitmapCreator implements BitmapCreator {

	private final Bitmap source;
	private final Matrix matrix;

	MatrixBitmapCreator(final Bitmap source, final Matrix matrix) {
		this.source = source;
		this.matrix = matrix;
	}

	@Override
	public Bitmap create() {
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
}
