/*
 * Stand-in for Google Mobile Ads' banner AdView: a plain placeholder box. With no ad network here a
 * request gets no ad, and the box says so.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFF9E9E9E);
		setTextColor(0xFF000000);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	public void loadAd(AdRequest request) {
		setText("Ad: no fill");
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
