/*
 * Robolectric tests that drive MainActivity through its controller, clicks, key events and touch
 * events on the gear. They check the results in several places: private fields read by reflection
 * (mCamera, mSoundPool, mAdmobCanShow, mInterstitialListener), Robolectric's shadow records of
 * dialogs, toasts, sound playbacks and started intents, and the lines that Analytics writes to the
 * log. Every test starts with the camera-flash feature declared by hostHasFlash, unless it turns
 * it off before launching. Time moves only when idle advances the main looper. torchChanges
 * samples the torch every 100 ms, so every expected time is a multiple of 100.
 */
package com.jaltezo.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.SoundPool;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.jaltezo.flashlight.view.GearView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** The host's camera when another app holds it. */
	@Implements(Camera.class)
	public static class BusyCamera {
		@Implementation
		protected static Camera open() {
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	private ActivityController<MainActivity> mController;
	private MainActivity mActivity;

	@Before
	public void hostHasFlash() {
		// Runs before each test. withoutFlashSwitchTogglesLedPanel clears the feature again before
		// it launches.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
	}

	private MainActivity launch() {
		// setup takes the activity through create, start and resume; the following idle runs
		// anything it posted within its first second.
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mActivity = mController.get();
		idle(1000);
		return mActivity;
	}

	private static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private View view(int id) {
		return mActivity.findViewById(id);
	}

	private boolean torchOn() {
		// Reads the activity's camera and treats torch flash mode as "on"; this assumes mCamera is
		// not null, so it suits only tests that have a camera.
		Camera camera = ReflectionHelpers.getField(mActivity, "mCamera");
		return Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode());
	}

	private int clicks(Object owner) {
		SoundPool pool = ReflectionHelpers.getField(owner, "mSoundPool");
		// Counts plays of the click sound recorded on the SoundPool held in the owner's mSoundPool
		// field, whether that owner is the activity or the gear.
		return shadowOf(pool).getResourcePlaybacks(R.raw.btnclick).size();
	}

	private static List<String> events() {
		List<String> events = new ArrayList<>();
		// Analytics writes each event to the log as "category | action | label", so events can be
		// compared as whole strings.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Analytics.TAG)) {
			events.add(item.msg);
		}
		return events;
	}

	/** Drags the gear by whole notches, right for higher levels. */
	private void turnGear(int notches) {
		View gear = view(R.id.topGear);
		// This mirrors GearView's 24 dp step, so the drag covers exactly the given number of
		// notches.
		float step = 24 * gear.getResources().getDisplayMetrics().density;
		gear.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 10, 0));
		// The extra pixel in the direction of travel keeps the gear's truncating division from
		// falling one short. At density 1, two notches lift at 160 + 48 + 1 = 209 px, and 49 / 24
		// = 2.04 gives 2. One notch back lifts at 135 px, and -25 / 24 = -1.04 gives -1. The gear
		// starts at level 1, so turnGear(-1) reaches 0 and turnGear(2) reaches 3.
		gear.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160 + notches * step + Math.signum(notches), 10, 0));
	}

	/** The times, from now, at which the torch goes on or off within the given span. */
	private List<Long> torchChanges(long millis) {
		List<Long> changes = new ArrayList<>();
		boolean on = torchOn();
		// A change is recorded at the first 100 ms sample that sees it, so times are accurate only
		// to one sample.
		for (long t = 100; t <= millis; t += 100) {
			idle(100);
			if (torchOn() != on) {
				on = !on;
				changes.add(t);
			}
		}
		return changes;
	}

	@Test
	public void startKeepsScreenOnAtFullBrightnessWithCameraClickAndBanner() {
		launch();
		WindowManager.LayoutParams window = mActivity.getWindow().getAttributes();
		assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(1f, window.screenBrightness, 0f);
		assertFalse(torchOn());
		assertTrue(view(R.id.sound).isSelected());
		// One click is expected from start-up alone, before any button has been pressed.
		assertEquals(1, clicks(mActivity));
		assertEquals("Ad: no fill", ((TextView) view(R.id.adView)).getText().toString());
	}

	@Test
	public void switchLightsTorchAndPutsItOutWithClick() {
		launch();
		view(R.id.on_off).performClick();
		assertTrue(torchOn());
		assertEquals(R.drawable.scrolview_bom_img, shadowOf(view(R.id.top_img).getBackground()).getCreatedFromResId());
		// The switch press adds a second click to the one played at start-up.
		assertEquals(2, clicks(mActivity));
		view(R.id.on_off).performClick();
		assertFalse(torchOn());
		assertEquals(R.drawable.scrolview_bom_img_press, shadowOf(view(R.id.top_img).getBackground()).getCreatedFromResId());
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void busyCameraShowsDialogSendsEventAndSwitchLightsScreen() {
		launch();
		// Both checks compare the same latest dialog, so the dialog that opened is the alert
		// dialog.
		assertSame(ShadowAlertDialog.getLatestAlertDialog(), ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(events().contains("InApp | CameraAction | Camera not found!"));
		view(R.id.on_off).performClick();
		assertEquals(View.VISIBLE, view(R.id.screen_flash).getVisibility());
		view(R.id.on_off).performClick();
		assertEquals(View.GONE, view(R.id.screen_flash).getVisibility());
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void busyCameraInSosShowsToast() {
		launch();
		// The gear is at level 0 (SOS) when cameraInUse is called directly.
		turnGear(-1);
		mActivity.cameraInUse();
		assertEquals(mActivity.getString(R.string.camera_useing), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutFlashSwitchTogglesLedPanel() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		launch();
		// Without the flash feature, no camera is opened at all.
		assertNull(ReflectionHelpers.getField(mActivity, "mCamera"));
		view(R.id.on_off).performClick();
		assertEquals(View.VISIBLE, view(R.id.LedLayout).getVisibility());
		assertTrue(view(R.id.led).isSelected());
		view(R.id.on_off).performClick();
		assertEquals(View.GONE, view(R.id.LedLayout).getVisibility());
		// The panel follows the switch: back at level 1 with the switch off it stays off, and a
		// resume with the switch on lights it again.
		turnGear(1);
		turnGear(-1);
		assertEquals(View.GONE, view(R.id.LedLayout).getVisibility());
		view(R.id.on_off).performClick();
		mController.pause().resume();
		idle(200);
		assertEquals(View.VISIBLE, view(R.id.LedLayout).getVisibility());
	}

	@Test
	public void gearBlinksWithHalfPeriodOfLevelAndLevelOneIsSteady() {
		launch();
		view(R.id.on_off).performClick();
		turnGear(2);
		assertEquals("3", ((TextView) view(R.id.level_img)).getText().toString());
		// 1200 - 3 x 100 ms; the first tick finds the light already on.
		assertEquals(Arrays.asList(1800L, 2700L, 3600L), torchChanges(3600));
		turnGear(-2);
		assertEquals("0", ((TextView) view(R.id.level_img)).getText().toString());
		assertTrue(torchOn());
		// Level 0 is expected to hold the torch steady; no change is seen in 5 s.
		assertEquals(Arrays.asList(), torchChanges(5000));
	}

	@Test
	public void gearLevelZeroPlaysSosPatternAndRepeatsIt() {
		launch();
		view(R.id.on_off).performClick();
		turnGear(-1);
		TextView level = (TextView) view(R.id.level_img);
		assertEquals("SOS", level.getText().toString());
		assertEquals(0xffFF0000, level.getCurrentTextColor());
		// Three short, three long and three short, each entry for an on and an off half, then again.
		assertEquals(Arrays.asList(1000L, 1500L, 2000L, 2500L, 3000L, 3500L, 4500L, 5500L, 6500L, 7500L, 8500L,
				9500L, 10000L, 10500L, 11000L, 11500L, 12000L, 12500L, 13000L), torchChanges(13000));
	}

	@Test
	public void ledButtonOpensPanelAndCloseRestoresSystemBrightness() {
		// 51 out of the setting's 0..255 range is what becomes the 0.2 window brightness expected
		// after the panel closes.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
		launch();
		view(R.id.led).performClick();
		assertEquals(View.VISIBLE, view(R.id.LedLayout).getVisibility());
		assertEquals(1f, mActivity.getWindow().getAttributes().screenBrightness, 0f);
		view(R.id.ledClose).performClick();
		assertEquals(View.GONE, view(R.id.LedLayout).getVisibility());
		assertEquals(0.2f, mActivity.getWindow().getAttributes().screenBrightness, 0f);
	}

	@Test
	public void soundButtonTurnsClicksAndGearTicksOff() {
		launch();
		GearView gear = (GearView) view(R.id.topGear);
		turnGear(1);
		// With sound on, a one-notch turn plays one click on the gear's own pool.
		assertEquals(1, clicks(gear));
		view(R.id.sound).performClick();
		assertFalse(view(R.id.sound).isSelected());
		view(R.id.on_off).performClick();
		turnGear(1);
		// With sound off, neither the switch press nor the gear turn adds a click: the activity
		// stays at its start-up click and the gear stays at 1.
		assertEquals(1, clicks(mActivity));
		assertEquals(1, clicks(gear));
		view(R.id.sound).performClick();
		// Turning sound back on plays a click itself, and after that the gear's ticks resume.
		assertEquals(2, clicks(mActivity));
		turnGear(1);
		assertEquals(2, clicks(gear));
	}

	@Test
	public void firstBackShowsRatingPromptOnceAndRatingOpensStore() {
		launch();
		assertTrue(mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertTrue(prompt.findViewById(R.id.head).getAnimation() instanceof ScaleAnimation);
		prompt.findViewById(R.id.rating).performClick();
		assertFalse(prompt.isShowing());
		// The rating button is expected to close the prompt and open the store page of this
		// package.
		assertEquals("market://details?id=com.jaltezo.flashlight", shadowOf(mActivity).getNextStartedActivity().getDataString());

		// The second launch shares the first one's preferences, so the prompt is not built again
		// and the latest dialog is still the first prompt.
		launch();
		mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(prompt, ShadowDialog.getLatestDialog());
	}

	@Test
	public void ratingWithoutStoreSaysNotFound() {
		// With this on, Robolectric's startActivity throws ActivityNotFoundException for an intent
		// that nothing resolves, as a device with no store would.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		launch();
		mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.rating).performClick();
		assertEquals(mActivity.getString(R.string.not_found_play), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookErrorTurnsOnAdmobFallbackAndSendsEvents() {
		launch();
		assertTrue(events().contains("InApp | facebookRequest | facebook ad is start request!"));
		assertTrue(events().contains("InApp | facebookRequest | FaceBook Ad Request Error! code:1001:No fill"));
		assertTrue((Boolean) ReflectionHelpers.getField(mActivity, "mAdmobCanShow"));
	}

	@Test
	public void closedInterstitialHidesOverlayAndStoresCloseTime() {
		launch();
		view(R.id.ad_loading).setVisibility(View.VISIBLE);
		((AdListener) ReflectionHelpers.getField(mActivity, "mInterstitialListener")).onAdClosed();
		assertEquals(View.GONE, view(R.id.ad_loading).getVisibility());
		// "flashlight" and "last_show_time" are the file and key that
		// SharedPrefsUtils.setLastShowTime writes.
		assertTrue(mActivity.getSharedPreferences("flashlight", 0).contains("last_show_time"));
	}

	@Test
	public void otherMenuStartsEachLight() {
		launch();
		// Menu item i opens lights[i] with style i + 1, so the two alarm entries differ only in
		// style (1 and 2).
		Class<?>[] lights = {AlarmActivity.class, AlarmActivity.class, BallroomActivity.class, HelpActivity.class, LoveActivity.class};
		for (int i = 0; i < lights.length; i++) {
			view(R.id.other).performClick();
			assertEquals(View.VISIBLE, view(R.id.other_bg).getVisibility());
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			idle(100);
			assertEquals(View.GONE, view(R.id.other_bg).getVisibility());
			Intent intent = shadowOf(mActivity).getNextStartedActivity();
			assertEquals(lights[i].getName(), intent.getComponent().getClassName());
			assertEquals(i + 1, intent.getIntExtra("style", 0));
		}
	}

	@Test
	public void pauseStopsBlinkAndResumeReappliesSwitch() {
		launch();
		view(R.id.on_off).performClick();
		turnGear(1);
		// At level 2, after 2 s the torch is expected to be in its off half.
		idle(2000);
		assertFalse(torchOn());
		mController.pause();
		// While paused, no change is seen for 5 s, so the blink is stopped and not merely slowed.
		assertEquals(Arrays.asList(), torchChanges(5000));
		mController.resume();
		idle(200);
		assertTrue(torchOn());
	}

	@Test
	public void comingBackReopensFlashAfterHalfSecond() {
		launch();
		view(R.id.on_off).performClick();
		turnGear(1);
		idle(2000);
		mController.pause().stop().restart();
		// The torch stays off through 499 ms after coming back and is on at 500 ms.
		idle(499);
		assertFalse(torchOn());
		idle(1);
		assertTrue(torchOn());
	}

	@Test
	public void noBlinkTickOutlivesActivity() {
		launch();
		view(R.id.on_off).performClick();
		turnGear(1);
		mController.destroy();
		// After destroy, five seconds of queued ticks must not bring the screen flash back.
		idle(5000);
		assertEquals(View.GONE, view(R.id.screen_flash).getVisibility());
	}
}
