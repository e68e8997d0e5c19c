/*
 * Blinks a text view on and off at full brightness, lets the user resize that view with two
 * buttons that repeat while held, and shows a banner ad when ads are enabled. mRunnable toggles
 * the text visibility and reposts itself with delayTime, which the seek bar and two buttons set.
 * mOnTouchListener resizes once on press and, after a hold with movement, posts mTouchRunnable,
 * which repeats the same resize every 100 ms until release. onDestroy removes both runnables and
 * destroys the ad view, and onResume and onPause pass the lifecycle on to it.
 */
package com.jaltezo.flashlight;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HelpActivity extends Activity implements View.OnClickListener {
	private TextView mText = null;

	private float density = 0.0f;

	private Handler mHandler = new Handler();

	private int MaxdelayTime = 1000;
	private int MindelayTime = 100;
	private int delayTime = MaxdelayTime;

	private AdRequest adRequest = null;

	private ImageView mCutBtn;
	private ImageView mAddBtn;

	private int mStyle = 0;

	private AdView mAdView;

	private View touch_view;

	/**
	 * Screen size in pixels, read in onCreate; width caps how far textSizeAdd can grow the text
	 * view.
	 */
	private int width;
	private int height;

	private SeekBar seekbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WindowManager.LayoutParams mParams = getWindow().getAttributes();
		mParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(mParams);
		density = getResources().getDisplayMetrics().density;
		setContentView(R.layout.notification_template_big_media);

		mText = findViewById(R.id.chronometer);
		mCutBtn = findViewById(R.id.line3);
		mAddBtn = findViewById(R.id.text);

		findViewById(R.id.cancel_action).setOnClickListener(this);
		findViewById(R.id.button).setOnClickListener(this);

		// The tags tell the shared touch listener which button was pressed: 0 shrinks the text
		// view and 1 grows it.
		mCutBtn.setTag(0);
		mAddBtn.setTag(1);
		mCutBtn.setOnTouchListener(mOnTouchListener);
		mAddBtn.setOnTouchListener(mOnTouchListener);

		mAdView = findViewById(R.id.other);
		touch_view = findViewById(R.id.text2);

		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		mHandler.postDelayed(mRunnable, delayTime);

		seekbar = findViewById(R.id.action0);
		// Progress 0..900 maps to 1000..100 ms through delayTime = MaxdelayTime - progress.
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

		// Registers the listed test devices with the ad request. The request is always built, but
		// it is loaded only when FlashLightApp.isAdEnable is set.
		adRequest = new AdRequest.Builder()
				.addTestDevice("86D5AFA5633A5555287450196FA9EC09")
				.addTestDevice("E5DEBD6EF1F615CFEB0D84D2745D4A4C")
				.addTestDevice("48C6D5DE524A438038F8567AFCECB9CB")
				.addTestDevice("72585D5F90414815DF5173D4A355DF17")
				.addTestDevice("C5E97FC52B89D7E5534B0188EBC062D5")
				.addTestDevice("7C04C2F81F858037D2C44AC1C3CB21AE")
				.addTestDevice("8FB4C6929089412942609245ECFAEB53").build();

		// Start loading the ad.
		if (FlashLightApp.isAdEnable) {
			mAdView.loadAd(adRequest);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each press that reaches the activity flips the seek bar's selected state, which serves
		// only as a flag. touch_view is shown when the flag is clear and hidden when it is set.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			seekbar.setSelected(!seekbar.isSelected());
			if (!seekbar.isSelected()) {
				touch_view.setVisibility(View.VISIBLE);
			} else {
				touch_view.setVisibility(View.GONE);
			}
		}
			break;
		default:
			break;
		}
		return true;
	}

	private void textSizeAdd() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mText.getLayoutParams();
		// Grows the view by 20 dp in width and 10 dp in height only while the new width stays
		// under the screen width. With density 2.0, a 300 x 100 px view becomes 340 x 120 px;
		// otherwise the params are applied unchanged.
		if (mText.getWidth() + 20.0f * density < width) {
			params.width = (int) (mText.getWidth() + 20.0f * density);
			params.height = (int) (mText.getHeight() + 10.0f * density);
		}
		mText.setLayoutParams(params);
	}

	private void textSizeCut() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mText.getLayoutParams();
		// Shrinks the view by 20 dp in width and 10 dp in height only while the new width stays
		// above 150 dp, so this path never takes the width below that.
		if (mText.getWidth() - 20.0f * density > 150.0f * density) {
			params.width = (int) (mText.getWidth() - 20.0f * density);
			params.height = (int) (mText.getHeight() - 10.0f * density);
		}
		mText.setLayoutParams(params);
	}

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// The selected state serves as the blink flag: selected means visible, not selected
			// means gone.
			mText.setSelected(!mText.isSelected());

			if (mText.isSelected()) {
				mText.setVisibility(View.VISIBLE);
			} else {
				mText.setVisibility(View.GONE);
			}

			mHandler.postDelayed(mRunnable, delayTime);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button: {
			delayTime = MaxdelayTime;
			seekbar.setProgress(0);
		}
			break;
		case R.id.cancel_action: {
			delayTime = MindelayTime;
			seekbar.setProgress(seekbar.getMax());
		}
			break;
		case R.id.line3: {
			textSizeCut();
		}
			break;
		case R.id.text: {
			textSizeAdd();
		}
			break;
		default:
			break;
		}
	}

	private long mDownTime = 0;
	private boolean mTouchRunnablePosted = false;

	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The tag set in onCreate picks the direction for this touch and for mTouchRunnable,
			// which reads mStyle later.
			mStyle = (Integer) v.getTag();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				mDownTime = System.currentTimeMillis();
				if (mStyle == 0) {
					textSizeCut();
				} else {
					textSizeAdd();
				}
			}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				// Release or cancel clears the hold state and stops any repeating resize.
				mDownTime = 0;
				mTouchRunnablePosted = false;
				mHandler.removeCallbacks(mTouchRunnable);
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				// Auto-repeat starts only on a move event at least 500 ms after the press, and the
				// flag keeps it from being posted more than once per press.
				if (System.currentTimeMillis() - mDownTime >= 500) {
					if (!mTouchRunnablePosted) {
						mTouchRunnablePosted = true;
						mHandler.postDelayed(mTouchRunnable, 0);
					}
				}
			}
				break;
			default:
				break;
			}
			return true;
		}
	};

	private Runnable mTouchRunnable = new Runnable() {
		@Override
		public void run() {
			if (mStyle == 0) {
				textSizeCut();
			} else {
				textSizeAdd();
			}
			// Keeps resizing every 100 ms until the touch listener removes it on release or
			// cancel.
			mHandler.postDelayed(mTouchRunnable, 100);
		}
	};

	public void Back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdView.destroy();
		// Both runnables repost themselves, so they must be removed here.
		mHandler.removeCallbacks(mRunnable);
		mHandler.removeCallbacks(mTouchRunnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passes the activity's resume and pause on to the ad view.
		mAdView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mAdView.pause();
	}
}
