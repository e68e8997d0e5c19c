package com.jaltezo.flashlight.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jaltezo.flashlight.R;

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
		startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pulse));
	}

	public void stopAnim() {
		clearAnimation();
	}
}
