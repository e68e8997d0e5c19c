/*
 * Shows two full-brightness views that swap background colors on a repeating timer while a looping
 * sound plays. onCreate sets up the window, picks the colors and sound from the optional "style"
 * extra, starts the player and posts mRunnable. mRunnable re-posts itself using the current
 * delayTime, which the seek bar and the two buttons change. onDestroy stops and releases the
 * player and removes the pending runnable, so the swapping ends with the activity.
 */
package com.jaltezo.flashlight;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import java.io.IOException;

public class AlarmActivity extends Activity implements View.OnClickListener {
	private View top_view = null;
	private View bottom_view = null;
	private int MaxdelayTime = 1000;
	private int MindelayTime = 100;
	/**
	 * Milliseconds between color swaps. It starts at the slowest rate and stays within
	 * MindelayTime..MaxdelayTime because the seek bar maps onto that range.
	 */
	private int delayTime = MaxdelayTime;

	private Handler mHandler = new Handler();

	private SeekBar seekbar;

	private Button mBack = null;
	private FrameLayout.LayoutParams mLayoutParams = null;

	private float density = 0.0f;

	private MediaPlayer mMediaPlayer = null;

	private int TOP_COLOR = 0xFF011EFF;
	private int BOTTOM_COLOR = 0xfffe0000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on and forces full window brightness for as long as this screen is
		// shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		WindowManager.LayoutParams mParams = getWindow().getAttributes();
		mParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(mParams);
		setContentView(R.layout.appwidget_layout_1);

		density = getResources().getDisplayMetrics().density;

		top_view = findViewById(R.id.other_bg);
		bottom_view = findViewById(R.id.app_widget_img);

		mBack = findViewById(R.id.status_bar_latest_event_content);

		// 控制两个view不断的闪烁
		mHandler.postDelayed(mRunnable, delayTime);

		findViewById(R.id.cancel_action).setOnClickListener(this);
		findViewById(R.id.button).setOnClickListener(this);

		seekbar = findViewById(R.id.action0);
		
		// Style 1 uses the first color pair and the alarm sound, and so does a missing extra,
		// since the fields already hold those colors. Any other value uses the second color pair
		// and sound.
		if (getIntent().hasExtra("style")) {
			if (getIntent().getIntExtra("style", 1) == 1) {
				TOP_COLOR = 0xFF011EFF;
				BOTTOM_COLOR = 0xfffe0000;
				mMediaPlayer = MediaPlayer.create(this, R.raw.alarm);
			}else {
				TOP_COLOR = 0xFFffffff;
				BOTTOM_COLOR = 0xffff0000;
				mMediaPlayer = MediaPlayer.create(this, R.raw.aid);
			}
		} else {
			// No style is style 1.
			mMediaPlayer = MediaPlayer.create(this, R.raw.alarm);
		}

		top_view.setBackgroundColor(TOP_COLOR);
		bottom_view.setBackgroundColor(BOTTOM_COLOR);

		mMediaPlayer.setLooping(true);
		try {
			mMediaPlayer.stop();
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (IOException e) {
		}
		
		// Progress 0..900 maps to a delay of 1000..100 ms; for example, progress 450 gives 1000 -
		// 450 = 550 ms between swaps.
		seekbar.setMax(MaxdelayTime - MindelayTime);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				delayTime = MaxdelayTime - progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			mMediaPlayer.stop();
			mMediaPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.removeCallbacks(mRunnable);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	public void Back(View v) {
		finish();
	}

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// The selected state of top_view is used only as a toggle flag, so each tick
			// alternates which view carries which color.
			top_view.setSelected(!top_view.isSelected());

			if (top_view.isSelected()) {
				bottom_view.setBackgroundColor(TOP_COLOR);
				top_view.setBackgroundColor(BOTTOM_COLOR);
			} else {
				top_view.setBackgroundColor(TOP_COLOR);
				bottom_view.setBackgroundColor(BOTTOM_COLOR);
			}

			// Reposts itself with the delay read at this moment, so a slider change takes effect
			// from the next swap.
			mHandler.postDelayed(mRunnable, delayTime);
		}
	};

	/**
	 * Jumps to the slowest or fastest rate and moves the slider to the matching end, so the delay
	 * and the slider stay in step.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:{
			delayTime = MaxdelayTime;
			seekbar.setProgress(0);
		}break;
		case R.id.cancel_action:{
			delayTime = MindelayTime;
			seekbar.setProgress(seekbar.getMax());
		}break;
		default:
			break;
		}
	}
}
