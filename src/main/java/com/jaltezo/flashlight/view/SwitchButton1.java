package com.jaltezo.flashlight.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.jaltezo.flashlight.R;

/**
 * The on/off switch. A tap toggles it; its face shows the track and knob of the state, with a word.
 */
public class SwitchButton1 extends CompoundButton {
	private Bitmap mOnBg;
	private Bitmap mOffBg;
	private Bitmap mKnob;
	private Rect mRect = new Rect();
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SwitchButton1(Context context, AttributeSet attrs) {
		super(context, attrs);
		mOnBg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_switch_bg);
		mOffBg = BitmapFactory.decodeResource(getResources(), R.drawable.ic_switch_off);
		mKnob = BitmapFactory.decodeResource(getResources(), R.drawable.ic_offbtn);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(24 * getResources().getDisplayMetrics().density);
	}

	/** Starts (true) or stops (false) a repeating pulse on the switch. */
	public void startAnimation(boolean start) {
		if (start) {
			startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pulse));
		} else {
			clearAnimation();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		mRect.set(0, 0, w, h);
		canvas.drawBitmap(isChecked() ? mOnBg : mOffBg, null, mRect, null);
		// The knob sits on the right when on, on the left when off; the word takes the other half.
		int knobLeft = isChecked() ? w - h : 0;
		mRect.set(knobLeft, 0, knobLeft + h, h);
		canvas.drawBitmap(mKnob, null, mRect, null);
		mTextPaint.setColor(isChecked() ? 0xFF000000 : 0xFFFFFFFF);
		float textX = isChecked() ? (w - h) / 2.0f : h + (w - h) / 2.0f;
		canvas.drawText(isChecked() ? "ON" : "OFF", textX, h / 2.0f - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
	}
}
