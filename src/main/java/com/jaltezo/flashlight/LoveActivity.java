/*
 * Shows an animated LoveView at full brightness and turns a click reported by that view into a
 * sound and an explosion effect. onCreate loads the click sound, attaches an ExplosionField to the
 * window, registers the click callback and starts the view's animation. onDestroy stops the
 * animation and releases the sound pool.
 */
package com.jaltezo.flashlight;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jaltezo.flashlight.view.ExplosionField;
import com.jaltezo.flashlight.view.LoveView;

public class LoveActivity extends Activity {
	private LoveView love_view = null;
	private ExplosionField explosionField = null;
	private SoundPool mSoundPool;
	private int soundId;
	private boolean isSound;
	private Button mBtn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		WindowManager.LayoutParams mParams = getWindow().getAttributes();
		mParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(mParams);
		setContentView(R.layout.notification_template_lines);
		
		// Allows one stream at a time on the music stream; load returns the sound id that
		// playSound checks.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
        soundId = mSoundPool.load(this, R.raw.btnclick, 1);
        
        mBtn = findViewById(R.id.dislike);
        explosionField = ExplosionField.attach2Window(this);
		love_view = findViewById(R.id.head);
		love_view.setViewClick(new LoveView.onViewOnclick() {
			@Override
			public void onClick(View v) {
				// Runs only while mBtn is not visible. mBtn is sized and placed over the clicked
				// view's screen position, and the clicked view is removed. After 100 ms, the
				// explosion is played on mBtn in the clicked view's place.
				if (mBtn.getVisibility() != View.VISIBLE) {
					playSound();
					mBtn.setVisibility(View.INVISIBLE);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtn.getLayoutParams();
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					params.width = v.getWidth();
					params.height = v.getHeight();
					params.leftMargin = location[0];
					params.topMargin = location[1];
					mBtn.setLayoutParams(params);
					((ViewGroup) v.getParent()).removeView(v);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							explosionField.explode(mBtn);
						}
					}, 100);
				}
			}
		});
		love_view.startAnim();
	}
	
	public void playSound() {
		if (mSoundPool != null) {
			// Plays only when the pool exists and an id was stored: at full volume on both
			// channels, once, at normal rate.
			if (soundId != 0) {
				mSoundPool.play(soundId, 1, 1, 1, 0, 1.0f);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		love_view.stopAnim();
		mSoundPool.release();
	}

	public void Back(View v) {
		finish();
	}
}
