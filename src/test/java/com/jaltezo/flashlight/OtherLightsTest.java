/*
 * Robolectric tests for AlarmActivity, BallroomActivity, HelpActivity and LoveActivity, each
 * usually started with the "style" extra. Timing is driven by idling the main looper. The tests
 * read private fields by reflection, read background colours from ColorDrawables, and step view
 * animations by hand through runLeg. Before each test, hostPlaysSounds gives every media source a
 * length, so the activities' MediaPlayers can be prepared and started in the test host.
 */
package com.jaltezo.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltezo.flashlight.view.ExplosionField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OtherLightsTest {
	@Before
	public void hostPlaysSounds() {
		// Every source reports a 1000 ms length and a 0 ms preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private static <T extends Activity> T start(Class<T> screen, int style) {
		return Robolectric.buildActivity(screen, new Intent().putExtra("style", style)).setup().get();
	}

	private static int color(Activity activity, int id) {
		// Assumes the view's background is a plain ColorDrawable.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	/** Idles in 10 ms steps until the alarm's halves swap, and returns how long that took. */
	private static int millisToSwap(Activity alarm) {
		int top = color(alarm, R.id.other_bg);
		int millis = 0;
		// The 2000 ms cap stops the loop when no swap comes. The result is rounded up to the next
		// 10 ms.
		while (color(alarm, R.id.other_bg) == top && millis < 2000) {
			idle(10);
			millis += 10;
		}
		return millis;
	}

	private static Object field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}

	/** Plays the host's frames through one leg of the animation. */
	private static void runLeg(Animation animation) {
		long now = SystemClock.uptimeMillis();
		animation.getTransformation(now, new Transformation());
		// Asking for the transformation at the start and again one duration later carries the
		// animation to the end of a leg. The idle then runs whatever that end posted.
		animation.getTransformation(now + animation.getDuration(), new Transformation());
		idle(0);
	}

	@Test
	public void alarmStyleOneSwapsBlueAndRedWithAlarmSound() {
		AlarmActivity alarm = start(AlarmActivity.class, 1);
		assertEquals(0xFF011EFF, color(alarm, R.id.other_bg));
		assertEquals(0xfffe0000, color(alarm, R.id.app_widget_img));
		MediaPlayer player = (MediaPlayer) field(alarm, "mMediaPlayer");
		// The alarm sound plays in a loop from the start.
		assertEquals(R.raw.alarm, shadowOf(player).getSourceResId());
		assertTrue(player.isLooping());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		idle(1000);
		assertEquals(0xfffe0000, color(alarm, R.id.other_bg));
		assertEquals(0xFF011EFF, color(alarm, R.id.app_widget_img));
		alarm.findViewById(R.id.status_bar_latest_event_content).performClick();
		assertTrue(alarm.isFinishing());
		// With no style given, it is style 1.
		alarm = Robolectric.buildActivity(AlarmActivity.class).setup().get();
		assertEquals(R.raw.alarm, shadowOf((MediaPlayer) field(alarm, "mMediaPlayer")).getSourceResId());
	}

	@Test
	public void alarmStyleTwoIsWhiteAndRedWithAidSound() {
		AlarmActivity alarm = start(AlarmActivity.class, 2);
		assertEquals(0xFFffffff, color(alarm, R.id.other_bg));
		assertEquals(0xffff0000, color(alarm, R.id.app_widget_img));
		assertEquals(R.raw.aid, shadowOf((MediaPlayer) field(alarm, "mMediaPlayer")).getSourceResId());
	}

	@Test
	public void alarmSeekbarAndButtonsSetSwapTime() {
		AlarmActivity alarm = start(AlarmActivity.class, 1);
		SeekBar seekbar = (SeekBar) alarm.findViewById(R.id.action0);
		alarm.findViewById(R.id.cancel_action).performClick();
		assertEquals(900, seekbar.getProgress());
		// The first call only lines the clock up with a swap; the second call measures one whole
		// interval.
		millisToSwap(alarm);
		// The swap interval is 1000 minus the seekbar progress: 900 gives 100 ms, 400 gives 600 ms
		// and 0 gives 1000 ms.
		assertEquals(100, millisToSwap(alarm));
		seekbar.setProgress(400);
		millisToSwap(alarm);
		assertEquals(600, millisToSwap(alarm));
		alarm.findViewById(R.id.button).performClick();
		assertEquals(0, seekbar.getProgress());
		millisToSwap(alarm);
		assertEquals(1000, millisToSwap(alarm));
	}

	@Test
	public void ballroomMovesToNextPairEachLegAndWrapsFromSixToOne() {
		BallroomActivity ballroom = start(BallroomActivity.class, 0);
		View time = ballroom.findViewById(R.id.time);
		View image = ballroom.findViewById(R.id.image);
		Animation spin = time.getAnimation();
		assertEquals(Animation.REVERSE, spin.getRepeatMode());
		assertEquals(Animation.REVERSE, image.getAnimation().getRepeatMode());
		for (int leg = 1; leg <= 6; leg++) {
			// The pair expected after this leg is index % 6 + 1, so an index of 6 wraps back to
			// pair 1.
			int pair = (Integer) field(ballroom, "index") % 6 + 1;
			runLeg(spin);
			assertSame(field(ballroom, "ballroom_bg" + pair), time.getBackground());
			assertSame(field(ballroom, "ballroom_img" + pair), image.getBackground());
		}
	}

	@Test
	public void ballroomSeekbarAndButtonsSetLegTime() {
		BallroomActivity ballroom = start(BallroomActivity.class, 0);
		Animation spin = ballroom.findViewById(R.id.time).getAnimation();
		Animation spin2 = ballroom.findViewById(R.id.image).getAnimation();
		ballroom.findViewById(R.id.cancel_action).performClick();
		// cancel_action sets both animations to 500 ms.
		assertEquals(500, spin.getDuration());
		assertEquals(500, spin2.getDuration());
		((SeekBar) ballroom.findViewById(R.id.action0)).setProgress(4500);
		// The leg time is the progress plus 1000: 4500 gives 5500 ms.
		assertEquals(5500, spin.getDuration());
		ballroom.findViewById(R.id.button).performClick();
		// The other button sets both legs to 10000 ms; this checks the image's animation.
		assertEquals(10000, spin2.getDuration());
	}

	@Test
	public void helpSignBlinksResizesAndHidesControlsOnTap() throws InterruptedException {
		ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
		HelpActivity help = controller.get();
		View sign = help.findViewById(R.id.chronometer);
		assertEquals("Ad: no fill", ((TextView) help.findViewById(R.id.other)).getText().toString());
		// Before any button is pressed, the sign is hidden at 2 s and shown at 3 s.
		idle(2000);
		assertEquals(View.GONE, sign.getVisibility());
		idle(1000);
		assertEquals(View.VISIBLE, sign.getVisibility());
		help.findViewById(R.id.cancel_action).performClick();
		idle(1000);
		assertEquals(View.GONE, sign.getVisibility());
		idle(100);
		assertEquals(View.VISIBLE, sign.getVisibility());

		View plus = help.findViewById(R.id.text);
		int width = sign.getWidth();
		plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle(10);
		// A single press widens the sign by 20 px.
		assertEquals(width + 20, sign.getWidth());
		// The hold is timed by the wall clock.
		Thread.sleep(500);
		plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
		idle(250);
		plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle(500);
		// A press held past 500 ms keeps widening the sign after the first step, here by 60 px
		// more: three further 20 px steps, for 80 px in all.
		assertEquals(width + 80, sign.getWidth());

		View controls = help.findViewById(R.id.text2);
		// Each touch on the screen toggles the controls: the first hides them and the second shows
		// them.
		help.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.GONE, controls.getVisibility());
		help.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.VISIBLE, controls.getVisibility());

		// The blink, now at 100 ms, stops with the screen.
		controller.destroy();
		int shown = sign.getVisibility();
		// Twenty 10 ms checks cover two full 100 ms blink periods with no change.
		for (int millis = 0; millis < 200; millis += 10) {
			idle(10);
			assertEquals(shown, sign.getVisibility());
		}
	}

	@Test
	public void helpSignKeepsBetweenMinimumAndScreenWidth() {
		HelpActivity help = start(HelpActivity.class, 0);
		View sign = help.findViewById(R.id.chronometer);
		View minus = help.findViewById(R.id.line3);
		View plus = help.findViewById(R.id.text);
		// Twenty 20 px steps cover 400 px, more than the range, so both limits are reached.
		for (int i = 0; i < 20; i++) {
			minus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			idle(10);
		}
		assertEquals(160, sign.getWidth());
		for (int i = 0; i < 20; i++) {
			plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			idle(10);
		}
		assertEquals(300, sign.getWidth());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void loveHeartClicksAndExplodesInItsPlace() {
		LoveActivity love = start(LoveActivity.class, 0);
		View heart = love.findViewById(R.id.head);
		assertTrue(heart.getAnimation().hasStarted());
		// The explosion's frames follow the clock.
		ShadowChoreographer.setPaused(true);
		heart.performClick();
		assertEquals(1, shadowOf((SoundPool) field(love, "mSoundPool")).getResourcePlaybacks(R.raw.btnclick).size());
		// The heart is taken out of the layout, and the button takes the heart's height.
		assertEquals(null, heart.getParent());
		View button = love.findViewById(R.id.dislike);
		assertEquals(heart.getHeight(), button.getLayoutParams().height);
		ViewGroup content = (ViewGroup) love.findViewById(android.R.id.content);
		// The field added last to the content frame is expected to be the ExplosionField.
		View field = content.getChildAt(content.getChildCount() - 1);
		assertTrue(field instanceof ExplosionField);
		// Its pieces show, then fade out.
		int most = 0;
		// The loop idles until the pieces have been seen once and have then faded to nothing, or
		// until 5 s have passed.
		for (int millis = 0; millis < 5000 && (most == 0 || drawnPixels(field) > 0); millis += 100) {
			idle(100);
			most = Math.max(most, drawnPixels(field));
		}
		assertTrue(most > 0);
		// Once faded, the field draws nothing at all.
		assertEquals(0, drawnPixels(field));
		assertEquals(View.INVISIBLE, button.getVisibility());
	}

	private static int drawnPixels(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int drawn = 0;
		// Only every fourth pixel in each direction is sampled, one pixel in 16. Any non-zero
		// colour, including one that is only partly transparent, counts as drawn.
		for (int y = 0; y < bitmap.getHeight(); y += 4) {
			for (int x = 0; x < bitmap.getWidth(); x += 4) {
				if (bitmap.getPixel(x, y) != 0) {
					drawn++;
				}
			}
		}
		return drawn;
	}
}
