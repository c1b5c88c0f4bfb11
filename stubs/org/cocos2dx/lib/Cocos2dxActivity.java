// Stand-in for the game engine's activity (the engine is not part of this project). It builds the
// content the way the app expects: a frame holding the background view behind the GL view. With no
// GL thread here, work for "the GL thread" runs later, in order, on a Handler.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {

	protected Cocos2dxGLSurfaceView mGLSurfaceView;
	private FrameLayout mFrameLayout;
	private View mBackgroundView;
	private final Handler mGLHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrameLayout = new FrameLayout(this);
		mGLSurfaceView = onCreateView();
		mFrameLayout.addView(mGLSurfaceView);
		setContentView(mFrameLayout);
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	public void runOnGLThread(final Runnable runnable) {
		mGLHandler.post(runnable);
	}

	/** Puts the view behind the GL view. */
	public void addBackgroundView(final View view, final ViewGroup.LayoutParams params) {
		mBackgroundView = view;
		mFrameLayout.addView(view, 0, params);
	}

	public void setBackgroundVisibility(final int visibility) {
		if (mBackgroundView != null) {
			mBackgroundView.setVisibility(visibility);
		}
	}
}
