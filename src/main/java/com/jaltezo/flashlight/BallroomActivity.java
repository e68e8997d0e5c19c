/*
 * Runs two views through endless back-and-forth rotations at full brightness and changes their
 * background images each time the first rotation repeats. onCreate decodes twelve bitmaps into
 * drawables, builds two matching rotations, attaches the image-cycling listener to the first one
 * and starts both. The seek bar and the two buttons set the shared rotation duration. onDestroy
 * stops both animations and drops every drawable reference.
 */
package com.jaltezo.flashlight;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;

public class BallroomActivity extends Activity implements View.OnClickListener {
	private ImageView mImage = null;
	private ImageView image;

	private Drawable ballroom_bg1;
	private Drawable ballroom_bg2;
	private Drawable ballroom_bg3;
	private Drawable ballroom_bg4;
	private Drawable ballroom_bg5;
	private Drawable ballroom_bg6;

	private Drawable ballroom_img1;
	private Drawable ballroom_img2;
	private Drawable ballroom_img3;
	private Drawable ballroom_img4;
	private Drawable ballroom_img5;
	private Drawable ballroom_img6;

	private Handler mHandler = new Handler();

	private RotateAnimation rotateAnimation = null;
	private RotateAnimation rotateAnimation2 = null;
	/**
	 * Which of the six bg/img pairs is current, kept within 1..6 by the wrap in onAnimationRepeat;
	 * it starts at 1, so the first repeat moves to pair 2.
	 */
	private int index = 1;

	private int MaxdelayTime = 10000;
	private int MindelayTime = 500;
	/**
	 * Rotation duration in milliseconds, between MindelayTime and MaxdelayTime; it starts at the
	 * slowest value, 10000 ms per pass.
	 */
	private int delayTime = MaxdelayTime;

	private SeekBar seekbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		WindowManager.LayoutParams mParams = getWindow().getAttributes();
		mParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(mParams);
		setContentView(R.layout.notification_media_cancel_action);

		initDrawable();

		mImage = findViewById(R.id.time);
		image = findViewById(R.id.image);

		// Describes a full 0 to 360 degree turn. With REVERSE mode and INFINITE repeats it turns
		// forward and then back on each cycle, and the linear interpolator keeps the speed even.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RESTART,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setRepeatCount(Animation.INFINITE);// 永久旋转
		rotateAnimation.setRepeatMode(Animation.REVERSE);
		rotateAnimation.setInterpolator(new LinearInterpolator());// 匀速
		rotateAnimation.setDuration(MaxdelayTime);

		// A separate instance for image, built the same way; it gets no listener, so only
		// rotateAnimation drives the image changes.
		rotateAnimation2 = new RotateAnimation(0, 360, Animation.RESTART,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation2.setRepeatCount(Animation.INFINITE);// 永久旋转
		rotateAnimation2.setRepeatMode(Animation.REVERSE);
		rotateAnimation2.setInterpolator(new LinearInterpolator());// 匀速
		rotateAnimation2.setDuration(MaxdelayTime);

		findViewById(R.id.cancel_action).setOnClickListener(this);
		findViewById(R.id.button).setOnClickListener(this);

		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// Advances to the next pair and wraps after 6; for example, index 6 becomes 7, is
				// reset to 1, and case 1 then sets ballroom_bg1 and ballroom_img1.
				index += 1;
				if (index > 6) {
					index = 1;
				}
				switch (index) {
				case 1: {
					mImage.setBackgroundDrawable(ballroom_bg1);
					image.setBackgroundDrawable(ballroom_img1);
				}
					break;
				case 2: {
					mImage.setBackgroundDrawable(ballroom_bg2);
					image.setBackgroundDrawable(ballroom_img2);
				}
					break;
				case 3: {
					mImage.setBackgroundDrawable(ballroom_bg3);
					image.setBackgroundDrawable(ballroom_img3);
				}
					break;
				case 4: {
					mImage.setBackgroundDrawable(ballroom_bg4);
					image.setBackgroundDrawable(ballroom_img4);
				}
					break;
				case 5: {
					mImage.setBackgroundDrawable(ballroom_bg5);
					image.setBackgroundDrawable(ballroom_img5);
				}
					break;
				case 6: {
					mImage.setBackgroundDrawable(ballroom_bg6);
					image.setBackgroundDrawable(ballroom_img6);
				}
					break;
				default:
					break;
				}
			}
		});
		mImage.startAnimation(rotateAnimation);
		image.startAnimation(rotateAnimation2);
		seekbar = findViewById(R.id.action0);
		// Progress 0..9500 maps to 10000..500 ms; for example, progress 9500 gives the fastest
		// pass of 500 ms.
		seekbar.setMax(MaxdelayTime - MindelayTime);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				delayTime = MaxdelayTime - progress;
				// Both animations get the same duration, so the two views keep the same speed.
				rotateAnimation.setDuration(delayTime);
				rotateAnimation2.setDuration(delayTime);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	/**
	 * Decodes all twelve bitmaps once, so the repeat listener only swaps drawables that are
	 * already built.
	 */
	private void initDrawable() {
		ballroom_bg1 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_led));
		ballroom_bg2 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_led_off));
		ballroom_bg3 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_led_on));
		ballroom_bg4 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_offbtn));
		ballroom_bg5 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_sound));
		ballroom_bg6 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_sound_off));

		ballroom_img1 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_switch_bg));
		ballroom_img2 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_switch_off));
		ballroom_img3 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.level_0));
		ballroom_img4 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.level_1));
		ballroom_img5 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.level_2));
		ballroom_img6 = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.level_3));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops both rotations, then releases the references to all twelve drawables.
		mImage.clearAnimation();
		image.clearAnimation();
		ballroom_bg1 = null;
		ballroom_bg2 = null;
		ballroom_bg3 = null;
		ballroom_bg4 = null;
		ballroom_bg5 = null;
		ballroom_bg6 = null;

		ballroom_img1 = null;
		ballroom_img2 = null;
		ballroom_img3 = null;
		ballroom_img4 = null;
		ballroom_img5 = null;
		ballroom_img6 = null;
	}

	/**
	 * Sets the slowest or fastest rate. Moving the slider to the matching end lets
	 * onProgressChanged push the new duration into both animations.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button: {
			delayTime = MaxdelayTime;
			seekbar.setProgress(0);
		}break;
		case R.id.cancel_action: {
			delayTime = MindelayTime;
			seekbar.setProgress(seekbar.getMax());
		}break;
		default:
			break;
		}
	}

	/**
	 * Closes the activity; it takes a View so it can be bound as a click handler.
	 */
	public void Back(View v) {
		finish();
	}
}
