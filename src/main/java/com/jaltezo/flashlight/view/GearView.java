/*
 * A gear control holding a level from 0 to 10, starting at 1. On each move or lift, the horizontal
 * distance from where the touch went down is turned into whole 24 dp steps and added to the level
 * held at touch-down, then clamped to the range. Only a real change of level plays the click (when
 * sound is on), redraws the gear rotated 36 degrees per level and calls the listener. The
 * SoundPool is loaded in the constructor and released when the view leaves its window.
 */
package com.jaltezo.flashlight.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jaltezo.flashlight.R;

/**
 * The gear that sets the light's level. Dragging across it turns it one notch per step, levels 0
 * to 10, and each change of level is handed to the listener.
 */
public class GearView extends View {
	public interface LevelChangeListener {
		void levelChange(int level);
	}

	private static final int MAX_LEVEL = 10;
	/** Drag distance in dp for one notch. */
	private static final float STEP_DP = 24.0f;
	/**
	 * Ten notches of 36 degrees make a full turn, so level 10 draws the gear in the same position
	 * as level 0.
	 */
	private static final float NOTCH_DEGREES = 36.0f;

	private LevelChangeListener mListener = null;
	private boolean mIsSound = false;
	private int mLevel = 1;
	/**
	 * The drag is measured from the touch-down point and added to the level held at that moment,
	 * not built up move by move.
	 */
	private int mDownLevel;
	private float mDownX;
	private Bitmap mGear;
	private Rect mGearRect = new Rect();
	private SoundPool mSoundPool;
	private int mSoundId;

	public GearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGear = BitmapFactory.decodeResource(getResources(), R.drawable.level_0);
		// A pool with a single stream plays one click at a time.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
		mSoundId = mSoundPool.load(context, R.raw.btnclick, 1);
	}

	public void setLevelChangeListener(LevelChangeListener listener) {
		mListener = listener;
	}

	public void setIsSound(boolean isSound) {
		mIsSound = isSound;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownLevel = mLevel;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// The cast truncates toward zero. At density 2 a step is 48 px: a drag of +100 px
			// gives 2.08 and so 2 steps, while -30 px gives -0.6 and so 0 steps. Either way, a
			// whole step is needed before the level moves.
			int steps = (int) ((event.getX() - mDownX) / (STEP_DP * getResources().getDisplayMetrics().density));
			// Example: a drag that starts at level 9 and covers +5 steps stops at 10.
			int level = Math.max(0, Math.min(MAX_LEVEL, mDownLevel + steps));
			// An ACTION_UP at the same spot as the last move finds the level unchanged, so no
			// second click or listener call happens.
			if (level != mLevel) {
				mLevel = level;
				if (mIsSound) {
					mSoundPool.play(mSoundId, 1.0F, 1.0F, 1, 0, 1.0F);
				}
				invalidate();
				if (mListener != null) {
					mListener.levelChange(level);
				}
			}
			break;
		default:
			break;
		}
		// Consuming ACTION_DOWN makes the later move and up events of the same gesture come to
		// this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The gear is drawn at two thirds of the view's shorter side, centred in the view.
		int size = Math.min(getWidth(), getHeight()) * 2 / 3;
		int cx = getWidth() / 2;
		int cy = getHeight() / 2;
		mGearRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
		// save and restore keep the rotation from carrying over to anything drawn after the gear.
		canvas.save();
		canvas.rotate(mLevel * NOTCH_DEGREES, cx, cy);
		canvas.drawBitmap(mGear, null, mGearRect, null);
		canvas.restore();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mSoundPool.release();
	}
}
