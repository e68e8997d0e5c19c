/*
 * Snapshots a view into a bitmap, cuts it into an 8 by 8 grid of pieces and animates them outwards
 * while they fade. Each piece's start position and velocity are computed once in explode. A
 * ValueAnimator then moves that explosion's progress from 0 to 1 over DURATION and redraws the
 * field each frame. onDraw places each piece at its start plus its velocity times progress.
 * mExplosions is shared by three places: explode adds to it, the update listener removes an
 * explosion once its progress reaches 1, and onDraw draws whatever is still in it. Piece positions
 * are offsets from the field's own place on screen, so the field should cover the content area, as
 * attach2Window arranges.
 */
package com.jaltezo.flashlight.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A field over an activity's whole window that blows views apart: the pieces of a view's picture
 * fly outwards and fade for about a second.
 */
public class ExplosionField extends View {
	/**
	 * Pieces per side, so each explosion has 8 x 8 = 64 pieces.
	 */
	private static final int GRID = 8;
	private static final long DURATION = 1000;

	private final List<Explosion> mExplosions = new ArrayList<Explosion>();
	private final Random mRandom = new Random();
	private final Paint mPaint = new Paint();
	private final Rect mDst = new Rect();

	private static class Piece {
		Rect src;
		float x, y, vx, vy;
	}

	private static class Explosion {
		Bitmap bitmap;
		/**
		 * One piece per grid cell, stored row by row: index i is column i % GRID, row i / GRID.
		 */
		Piece[] pieces = new Piece[GRID * GRID];
		/**
		 * Runs from 0 to 1 and drives both how far the pieces have moved and how much they have
		 * faded.
		 */
		float progress = 0;
	}

	public ExplosionField(Context context) {
		super(context);
	}

	/**
	 * The field is added last to the content frame, so it draws above the views already there and
	 * spans the whole frame.
	 */
	public static ExplosionField attach2Window(Activity activity) {
		ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
		ExplosionField field = new ExplosionField(activity);
		content.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return field;
	}

	public void explode(View view) {
		// createBitmap throws on a zero width or height, so a view that has not been laid out
		// still explodes, as a 1 x 1 picture.
		int w = Math.max(1, view.getWidth());
		int h = Math.max(1, view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));

		int[] viewAt = new int[2];
		int[] fieldAt = new int[2];
		view.getLocationOnScreen(viewAt);
		getLocationOnScreen(fieldAt);
		final Explosion explosion = new Explosion();
		explosion.bitmap = bitmap;
		for (int i = 0; i < explosion.pieces.length; i++) {
			Piece piece = new Piece();
			int col = i % GRID;
			int row = i / GRID;
			// Integer division keeps the cells gap-free when the size is not a multiple of 8. With
			// w = 100, column 0 spans 0..12, column 1 spans 12..25 and column 7 spans 87..100, so
			// the widths differ by at most one pixel.
			piece.src = new Rect(col * w / GRID, row * h / GRID, (col + 1) * w / GRID, (row + 1) * h / GRID);
			// Adding the view's screen position and subtracting the field's turns the piece's
			// place inside the view into field coordinates.
			piece.x = viewAt[0] - fieldAt[0] + piece.src.left;
			piece.y = viewAt[1] - fieldAt[1] + piece.src.top;
			// Outwards from the view's centre, a little faster or slower at random.
			float speed = 2 * (0.5f + mRandom.nextFloat());
			// The velocity is the whole distance covered over the animation, since progress runs
			// from 0 to 1. For w = 100, column 0 has its centre at 6, giving 6 - 50 = -44; with
			// speed in [1, 3) it travels 44 to 132 px to the left.
			piece.vx = (piece.src.centerX() - w / 2.0f) * speed;
			piece.vy = (piece.src.centerY() - h / 2.0f) * speed;
			explosion.pieces[i] = piece;
		}
		mExplosions.add(explosion);

		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The explosion is removed on the frame where progress reaches 1, and the
				// invalidate below then redraws the field without it.
				explosion.progress = (Float) animation.getAnimatedValue();
				if (explosion.progress >= 1f) {
					mExplosions.remove(explosion);
				}
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Explosion explosion : mExplosions) {
			// The alpha falls linearly: 255 at the start, 127 at progress 0.5 and 0 at the end.
			mPaint.setAlpha((int) (255 * (1 - explosion.progress)));
			for (Piece piece : explosion.pieces) {
				int left = (int) (piece.x + piece.vx * explosion.progress);
				int top = (int) (piece.y + piece.vy * explosion.progress);
				// A single Rect is reused for every piece and every frame; only its bounds change.
				mDst.set(left, top, left + piece.src.width(), top + piece.src.height());
				canvas.drawBitmap(explosion.bitmap, piece.src, mDst, mPaint);
			}
		}
	}
}
