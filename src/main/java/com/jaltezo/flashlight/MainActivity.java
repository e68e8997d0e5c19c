/*
 * Runs a flashlight screen that drives the camera torch, or a bright full-screen view on devices
 * without a camera flash, and can blink it at a chosen rate or in an SOS rhythm. Switch, gear and
 * button listeners all go through fLToggle, which calls open or close. sos schedules mRunnable on
 * mHandler, and mRunnable flips gearView's selected state, switches the light and schedules itself
 * again. It also loads a Facebook interstitial first and an AdMob interstitial only after the
 * Facebook request fails. Both ads are shown only while the activity is resumed and a camera is
 * held.
 */
package com.jaltezo.flashlight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaltezo.flashlight.view.GearView;
import com.jaltezo.flashlight.view.SwitchButton1;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
	private SwitchButton1 flSwitch;
	private GearView gearView;
	private View ledBtn, soundBtn, ledLayout, ledCloseBtn;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mHolder;
	private Camera mCamera;
	private Camera.Parameters parameters;
	/**
	 * sosLevel 1 means a steady light, 2 to 10 mean blinking and 11 means SOS; backlight holds the
	 * system brightness setting on its 0 to 255 scale.
	 */
	private int sosLevel = 1, backlight;
	/**
	 * True while blinking or SOS is active; mRunnable checks it to choose between toggling the
	 * light and just keeping it on.
	 */
	private boolean sosing = false;
	private Handler mHandler = new Handler();
	private SoundPool mSoundPool;
	private boolean isSound;
	private int soundId;
	private TextView mLevel_img;
	private AlertDialog.Builder builder;
	private View mLoadAdView = null,mTopImg;
	/**
	 * Tracks whether the light is on, so that fLToggle(true) does not reopen the light or restart
	 * the timer while it is already lit.
	 */
	private boolean mIsOpen = false;

	private InterstitialAd mFaceBookinterstitialAd;
	/**
	 * Set when the ad requests start, so the Facebook load time can be reported.
	 */
	private long loadAdTime = 0;
	private AdView mAdView;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
	private AdRequest adRequest = null;

	private final String CATEGORY = "InApp";
	private final String FACEBOOK_ACTION = "facebookRequest";
	private final String PLAY_ACTION = "AppPlayAction";
	private final String CAMERA = "CameraAction";
	private int[] mSosSequence = {500,500,500,1000,1000,1000,500,500,500}; //SOS sequence
	private int mSosIndex = 0; //current position in the SOS sequence

	/**
	 * Becomes true only after the Facebook ad fails, so AdMob acts as the fallback.
	 */
	private boolean mAdmobCanShow = false;

	private View screen_flash=null;

	private boolean isActivityRunning = false;//current activity is running

	private ImageView other_bg;

	private Dialog otherDialog = null;


	/**
	 * The window is kept on and forced to full brightness before the layout is set, and findViews
	 * must run before init because init uses the views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(lp);

		setContentView(R.layout.activity_main);
		findViews();
		init();
	}

	private void findViews(){
		mAdView = findViewById(R.id.adView);
		gearView = findViewById(R.id.topGear);
		flSwitch = findViewById(R.id.on_off);
		ledBtn = findViewById(R.id.led);
		soundBtn = findViewById(R.id.sound);
		ledLayout = findViewById(R.id.LedLayout);
		ledCloseBtn = findViewById(R.id.ledClose);
		mSurfaceView = findViewById(R.id.preview);
		mHolder = mSurfaceView.getHolder();
		mLoadAdView = findViewById(R.id.ad_loading);
		mLevel_img = findViewById(R.id.level_img);
		screen_flash = findViewById(R.id.screen_flash);
		other_bg = findViewById(R.id.other_bg);
		mTopImg = findViewById(R.id.top_img);
	}

	/**
	 * If the brightness setting cannot be read, backlight stays 0, and turning the LED panel off
	 * then sets the window brightness to 0.
	 */
	private void init() {
		try {
			backlight = Settings.System.getInt(
					getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
		}

		// The camera is opened only on devices with a flash, so on other devices mCamera stays
		// null, open shows screen_flash instead, and no interstitial is ever shown.
		prepareCamera();
		gearView.setLevelChangeListener(levelChangeListener);
		soundBtn.setOnClickListener(this);
		ledBtn.setOnClickListener(this);
		ledCloseBtn.setOnClickListener(this);
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 5);
		soundId = mSoundPool.load(this, R.raw.btnclick, 1);

		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Flips the sound button's current state, so a button that starts unselected turns click
		// sounds on at launch.
		soundToggle();

		/**
		 * facebook admob
		 */
		//初始化AdView
        adRequest = new AdRequest.Builder()
                .addTestDevice("86D5AFA5633A5555287450196FA9EC09")
                .addTestDevice("E5DEBD6EF1F615CFEB0D84D2745D4A4C")
                .addTestDevice("48C6D5DE524A438038F8567AFCECB9CB")
                .addTestDevice("72585D5F90414815DF5173D4A355DF17")
                .addTestDevice("C5E97FC52B89D7E5534B0188EBC062D5")
                .addTestDevice("7C04C2F81F858037D2C44AC1C3CB21AE")
                .addTestDevice("8FB4C6929089412942609245ECFAEB53")
                .addTestDevice("BE0C21DB5DD1869CBA35F948ADA94BEB")
                .build();
		if(FlashLightApp.isAdEnable){
			mAdView.loadAd(adRequest);
		}

		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_interstitial_unit_id));
		mInterstitialAd.setAdListener(mInterstitialListener);

		// Each switch change plays the click, applies the light, restarts the SOS pattern from its
		// first entry and swaps the top image.
		flSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				playSound();
				fLToggle(isChecked);
				mSosIndex = 0;
				if(isChecked){
					mTopImg.setBackgroundResource(R.drawable.scrolview_bom_img);
				}else{
					mTopImg.setBackgroundResource(R.drawable.scrolview_bom_img_press);
				}
			}
		});

		flSwitch.startAnimation(true);

		findViewById(R.id.other).setOnClickListener(MainActivity.this);

		/** facebook ad **/
		mFaceBookinterstitialAd = new InterstitialAd(this, getString(R.string.facebook_id));
		mFaceBookinterstitialAd.setAdListener(MyFaceBookAdListener);

		AdSettings.addTestDevice("1464d47798e9da83761c074abc1f51e0");
		AdSettings.addTestDevice("d3593cdd9429ea4c90e43ddbd9cf2f52");
		AdSettings.addTestDevice("e72c9cd8ba664d02ad8aa65e654ff769");

		if(FlashLightApp.isAdEnable){
			mInterstitialAd.loadAd(adRequest);
			mFaceBookinterstitialAd.loadAd();
			Analytics.getInstance(getApplicationContext())._sendEvent(CATEGORY, FACEBOOK_ACTION, "facebook ad is start request!");
		}
		loadAdTime = System.currentTimeMillis();
	}

	/**
	 * show admob ad
	 */
	final void showAdmobAd(){
		// Runs on two triggers, the Facebook error and the AdMob load, and does nothing until both
		// have happened while a camera is held and the activity is resumed. The loading overlay is
		// shown at once and the ad one second later, and loading is checked again at that point.
		if(mCamera != null && isActivityRunning && mAdmobCanShow) {
			if (mInterstitialAd.isLoaded()) {
				mLoadAdView.setVisibility(View.VISIBLE);
			}
			// show the ad after a short delay
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
				}
			}, 1000L);
		}
	}

	/**
	 * show facebook ad
	 */
	private void showFacebookAd(){
		// Called when the Facebook ad loads and again on each resume, so an ad that loaded while
		// the activity was paused is shown on return.
		if(mCamera != null && isActivityRunning && mFaceBookinterstitialAd.isAdLoaded()){
			mFaceBookinterstitialAd.show();
			Analytics.getInstance(getApplicationContext())._sendEvent(CATEGORY, FACEBOOK_ACTION, "facebook ad is show!");
		}
	}

	/**
	 * On flash devices, turning on calls open and then sos, which starts the timer. Turning off
	 * closes the light and cancels any pending mRunnable. Callers that want blinking to continue
	 * must call sos again afterwards, as mRunnable does.
	 */
	public void fLToggle(boolean offon) {
		if (deviceHasFlashlight()) {
			if (offon) {
				if (!mIsOpen) {

					open();
					// set flash
					sos();
				}
			} else {
				close();
				mHandler.removeCallbacks(mRunnable);
			}
		} else {
			// Without a flash feature, the bright LED screen panel stands in for the torch and
			// follows offon.
			ledBtn.setSelected(!offon);
			ledToggle();
		}

	}

	/**
	 * close flashlight
	 */
	private void close() {
		// The flash mode is switched off only when it is currently torch. Without a camera, only
		// the screen_flash view is hidden.
		if(mCamera != null) {
			try {
				parameters = mCamera.getParameters();
				if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					mCamera.setParameters(parameters);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			screen_flash.setVisibility(View.GONE);
		}
		mIsOpen = false;
	}

	/**
	 * get camera object
	 */
	public void prepareCamera() {
		//if the terminal have flash and no one use camera
		if (deviceHasFlashlight() && mCamera == null) {
			try {
				mCamera = Camera.open();
				Log.v("ObjectCode", "LedCamera:whyCamera=" + mCamera.hashCode());
			} catch (Exception localException) {
				localException.printStackTrace();
				cameraInUse();
			}
		}
	}

	/**
	 * open flash
	 */
	private void open() {
		// The preview is started on the surface holder before torch mode is set, and a failed
		// preview start is ignored. Without a camera, the screen_flash view is shown as the light.
		if (mCamera != null) {
			screen_flash.setVisibility(View.GONE);
			if (mHandler == null) {
				mHolder = mSurfaceView.getHolder();
			}
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			try {
				mCamera.setPreviewDisplay(mHolder);
				mCamera.startPreview();
			} catch (Exception localException) {
				
			}
			try {
				parameters = mCamera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			screen_flash.setVisibility(View.VISIBLE);
		}
		mIsOpen = true;
	}

	/**
	 * release camera
	 */
	public void releaseCamera() {
		Log.d("Function","releaseCamera");
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * flashing set time
	 */
	public void setSosLevel(int level) {
		// Gear level 0 maps to 11, the SOS mode. Level 1 stops the timer and reapplies the switch
		// state, leaving a steady light.
		sosLevel = (level==0?11:level);

		mLevel_img.setTextColor(0xff939393);
		mLevel_img.setTextSize(30);

		if (sosLevel == 1) {
			sosing = false;
			mHandler.removeCallbacks(mRunnable);
			fLToggle(flSwitch.isChecked());

			mLevel_img.setText(String.valueOf(0));
		} else {

			// sos is started only on the change from steady to blinking; later level changes are
			// picked up by the next mRunnable, which reads sosLevel when it reschedules.
			if(!sosing) {
				sosing = true;
				sos();
			}
			mLevel_img.setText(String.valueOf(sosLevel));
			if (sosLevel == 11) {
				mLevel_img.setText("SOS");
				mLevel_img.setTextSize(25);
				mLevel_img.setTextColor(0xffFF0000);

				// Switching into SOS restarts the pattern at its first entry.
				mSosIndex = 0;
			}
		}
	}

	/**
	 * Stops, without rescheduling, when the switch is off, so the loop ends by itself. gearView's
	 * selected state holds the current on or off phase.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			if(flSwitch.isChecked()) {
				if (sosing) {
					gearView.setSelected(!gearView.isSelected());
					// sos must come after fLToggle, because fLToggle(false) removes the pending
					// callbacks.
					fLToggle(gearView.isSelected());
					sos();

					//Determine whether the operation SOS
					if (!gearView.isSelected() && sosLevel == 11) {
						mSosIndex = (mSosIndex + 1) % mSosSequence.length;
					}

				} else {
					fLToggle(flSwitch.isChecked());
				}
			}
		}
	};

	public void sos() {
		// Removing first keeps at most one pending mRunnable. Blink levels give a period of 1200 -
		// level*100 ms, for example 1000 ms at level 2 and 200 ms at level 10.
		mHandler.removeCallbacks(mRunnable);
		if(sosLevel == 11) {
			mHandler.postDelayed(mRunnable, mSosSequence[mSosIndex]);
		}else{
			mHandler.postDelayed(mRunnable, 1200 - sosLevel * 100);
		}
	}

	public void ledToggle() {

		// Turning the LED panel on forces full brightness; turning it off restores the saved
		// system brightness.
		if (!ledBtn.isSelected()) {
			ledBtn.setSelected(true);
			ledLayout.setVisibility(View.VISIBLE);
			setBrightness(100);
		} else {
			ledBtn.setSelected(false);
			ledLayout.setVisibility(View.GONE);
			// SCREEN_BRIGHTNESS runs 0 to 255, and setBrightness takes a percent.
			setBrightness(backlight * 100 / 255);
		}
	}

	public void soundToggle() {
		if (soundBtn.isSelected()) {
			soundBtn.setSelected(false);
			isSound = false;
		} else {
			soundBtn.setSelected(true);
			isSound = true;
			mSoundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
		}
		// gearView is told the new state so that it can play or skip its own sounds.
		gearView.setIsSound(isSound);
	}

	public void playSound() {
		if (isSound) {
			// The pool is checked because onDestroy releases it and sets it to null.
			if (mSoundPool != null && soundId != 0){
				mSoundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
			}
		}
	}
	
	/**
	 * In blinking mode a toast is used; otherwise a single dialog is shown. A non-null builder
	 * marks that dialog as open, which stops a second one from stacking until OK clears it. The
	 * analytics event is sent in every case.
	 */
	public void cameraInUse() {
		//judgement is sos model
		if (sosing) {
			Toast.makeText(this, R.string.camera_useing,Toast.LENGTH_LONG).show();
		} else if(builder == null){
			builder = new AlertDialog.Builder(this,AlertDialog.THEME_TRADITIONAL);
			builder.setMessage(R.string.camera_useing);
			builder.setTitle(R.string.dialog_title);
			builder.setCancelable(false);
			builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					builder = null;
					
				}
			});
			builder.show();
		}

		Analytics.getInstance(getApplicationContext())._sendEvent(CATEGORY, CAMERA, "Camera not found!");
	}

	private void setBrightness(int brightness) {
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Converts a percent to the 0 to 1 window brightness scale, so 100 gives 1.0.
		layoutParams.screenBrightness = brightness / 100.0f;
		getWindow().setAttributes(layoutParams);
	}

	public Boolean deviceHasFlashlight() {
		return getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);
	}

	/**
	 * admob interstitial ad listener
	 */
	private AdListener mInterstitialListener = new AdListener() {
		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			if(mAdmobCanShow) {
				showAdmobAd();
			}

		}

		@Override
		public void onAdOpened() {
			Log.d("Ads", "onAdOpened");
			mLoadAdView.setVisibility(View.GONE);
		}

		@Override
		public void onAdLeftApplication() {}

		// Records the show time each time the AdMob ad is closed.
		@Override
		public void onAdClosed() {
			mLoadAdView.setVisibility(View.GONE);
			SharedPrefsUtils.setLastShowTime(getApplicationContext());
		}
	};

	// facebook ad listener
	public InterstitialAdListener MyFaceBookAdListener = new InterstitialAdListener() {

		@Override
		public void onError(Ad ad, AdError error) {
			Log.e("facebook","onError"+error.getErrorCode()+":"+error.getErrorMessage());
			Analytics.getInstance(getApplicationContext())._sendEvent(CATEGORY, FACEBOOK_ACTION, "FaceBook Ad Request Error! code:" + error.getErrorCode() + ":" + error.getErrorMessage());
			mAdmobCanShow = true;
			showAdmobAd();
		}

		@Override
		public void onAdLoaded(Ad ad) {
			Log.e("facebook","onAdLoaded");
			Analytics.getInstance(getApplicationContext()).sendTimeEvent(CATEGORY, System.currentTimeMillis() - loadAdTime, FACEBOOK_ACTION, "load facebookad time");
			showFacebookAd();
		}

		@Override
		public void onAdClicked(Ad ad) {
			Log.e("facebook","onAdClicked");
			mLoadAdView.setVisibility(View.GONE);
		}

		@Override
		public void onInterstitialDisplayed(Ad ad) {
			Log.e("facebook","onInterstitialDisplayed");
		}

		@Override
		public void onInterstitialDismissed(Ad ad) {
			Log.e("facebook","onInterstitialDismissed");
			mLoadAdView.setVisibility(View.GONE);
		}
	};

	private GearView.LevelChangeListener levelChangeListener = new GearView.LevelChangeListener() {
		@Override
		public void levelChange(int level) {
			setSosLevel(level);
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The head, dislike and rating views live in the rating dialog built by showGooglePlay.
		case R.id.head:
			Analytics.getInstance(getApplicationContext())._sendEvent(CATEGORY, PLAY_ACTION, "head click!");
			break;
		case R.id.dislike:
			Analytics.getInstance(getApplicationContext())._sendEvent(CATEGORY, PLAY_ACTION, "dislike click!");
			finish();
			// Dislike ends the whole process, not just this activity.
			System.exit(0);
			break;
		case R.id.rating:
			// The dialog reference comes from the tag that showGooglePlay sets on the rating view.
			Dialog dialog = (Dialog) view.getTag();
			dialog.dismiss();
			try {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent1);

			} catch (Exception e) {

				Toast.makeText(getApplicationContext(),getString(R.string.not_found_play), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			Analytics.getInstance(getApplicationContext())._sendEvent(CATEGORY, PLAY_ACTION, "rating click!");
			break;
		// No break here: the LED button plays a click and then falls through to the shared
		// ledToggle, while the close button toggles silently.
		case R.id.led:
			playSound();
		case R.id.ledClose:
			ledToggle();
			break;
		case R.id.on_off:
			setLightOffOn();
			break;
		case R.id.sound:
			soundToggle();
			break;
		case R.id.other:
			// The dialog is built once and reused. other_bg is shown behind it and hidden again on
			// dismiss, and onResume hides it if the dialog is no longer showing.
			if (otherDialog == null) {
				otherDialog = new AlertDialog.Builder(this).setItems(R.array.other_lights, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The entries in R.array.other_lights order; style 1 and 2 pick the alarm and aid lights.
						Class<?>[] lights = {AlarmActivity.class, AlarmActivity.class, BallroomActivity.class, HelpActivity.class, LoveActivity.class};
						startActivity(new Intent(MainActivity.this, lights[which]).putExtra("style", which + 1));
					}
				}).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						other_bg.setVisibility(View.GONE);
					}
				}).create();
			}
			other_bg.setVisibility(View.VISIBLE);
			otherDialog.show();
			break;
		}
	}

	private void setLightOffOn() {
		// Flips the switch and applies the light directly, restarting the SOS pattern from its
		// first entry.
		flSwitch.setChecked(!flSwitch.isChecked());
		playSound();
		fLToggle(flSwitch.isChecked());
		mSosIndex = 0;
	}

	@Override
	protected void onStop() {
		super.onStop();
		ledLayout.setVisibility(View.GONE);
	}

	/**
	 * Besides finishing, back releases the camera and ends the process, so the torch is freed at
	 * once.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		if (mCamera != null) {
			mCamera.release();
		}
		mCamera = null;
		finish();
		System.exit(0);
	}

	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		boolean isOK = true;
		// While SharedPrefsUtils.isFirst is true, back opens the rating dialog and is consumed.
		// showGooglePlay calls setFirst before building the dialog.
		if(keyCode == KeyEvent.KEYCODE_BACK && SharedPrefsUtils.isFirst(this)){
			showGooglePlay();
		}else{
			isOK = super.onKeyDown(keyCode, event);
		}
		return isOK;
	}

	private void showGooglePlay(){
		SharedPrefsUtils.setFirst(MainActivity.this);
		Dialog dialog = new Dialog(this,R.style.dialog);
		View contentview = LayoutInflater.from(this).inflate(R.layout.play_dialog_layout,null);
		contentview.findViewById(R.id.dislike).setOnClickListener(this);
		contentview.findViewById(R.id.rating).setOnClickListener(this);
		contentview.findViewById(R.id.rating).setTag(dialog);
		View head = contentview.findViewById(R.id.head);
		head.setOnClickListener(this);

		// The pivot at 0,0 relative to the view makes the head pulse from its top-left corner
		// between 80% and 120% size, one second each way, with no end.
		final ScaleAnimation animation = new ScaleAnimation(0.8F,1.2f,0.8f,1.2f,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		head.startAnimation(animation);

		dialog.setContentView(contentview);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				animation.cancel();
			}
		});

		//make dialog width max, height max
		Window window = dialog.getWindow();
		// The dialog window is sized to the full display width and height.
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		window.setLayout(width,height);
		window.setWindowAnimations(R.style.dialog_anim);
		dialog.show();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Releases the sound pool and camera and cancels the blink timer, so no pending mRunnable runs
	 * after destruction.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
		mHandler.removeCallbacks(mRunnable);
		mAdView.destroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// If the switch is still on, the light is reopened and the timer restarted after 500 ms.
		if(flSwitch.isChecked()){
			// reopen the flash shortly after returning to the activity
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					open();
					sos();
				}
			},500);
		}
	}

	protected void onResume() {
		super.onResume();
		mAdView.resume();
		isActivityRunning = true;
		mLoadAdView.setVisibility(View.GONE);
		// Runs 200 ms after resume: it retries both ads now that isActivityRunning is true,
		// reapplies the switch state and restarts the SOS pattern from its first entry.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showAdmobAd();
				showFacebookAd();
				if(flSwitch.isChecked()){
					fLToggle(flSwitch.isChecked());
					mSosIndex = 0;
				}
			}
		},200);
		if(otherDialog != null && !otherDialog.isShowing()){
			other_bg.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		ledLayout.setVisibility(View.GONE);
		mAdView.pause();
		isActivityRunning = false;
		// Pausing stops the blink loop and blocks ads; onResume and onRestart are what start the
		// loop again.
		mHandler.removeCallbacks(mRunnable);
	}
}
