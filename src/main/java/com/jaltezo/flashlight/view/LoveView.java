package com.jaltezo.flashlight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * A beating heart. A tap is handed to the onViewOnclick given by setViewClick.
 */
public class LoveView extends ImageView {
	public interface onViewOnclick {
		void onClick(View v);
	}

	private onViewOnclick mViewClick = null;

	public LoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mViewClick != null) {
					mViewClick.onClick(v);
				}
			}
		});
	}

	public void setViewClick(onViewOnclick viewClick) {
		mViewClick = viewClick;
	}

	/** Sets the heart beating: growing and shrinking without end. */
	public void startAnim() {
		ScaleAnimation beat = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		beat.setDuration(400);
		beat.setRepeatCount(Animation.INFINITE);
		beat.setRepeatMode(Animation.REVERSE);
		startAnimation(beat);
	}

	public void stopAnim() {
		clearAnimation();
	}
}
