/*
 * Animates one stroke at a time of a step-by-step sketch. loadStep parses the current stroke's
 * path text and records its bounds and centre in the shared DrawState. animateCursorTo then moves
 * the container and posts two delayed tasks: one slides the finger cursor along the path, and the
 * other animates the "phase" property, which setPhase turns into a dash effect that reveals the
 * stroke. When the stroke animation ends, the view is rendered into a bitmap and merged into the
 * step and replay images shown behind it. While strokes remain, the next one is triggered through
 * the next-step button. Finished steps are written to and read from PNG files on background
 * threads, with results returned on the UI thread.
 */
package com.welbeno.drawinggirlsketchstepbystep.paint;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.welbeno.drawinggirlsketchstepbystep.DrawingPage;
import com.welbeno.drawinggirlsketchstepbystep.R;
import com.welbeno.drawinggirlsketchstepbystep.paint.path.PathParser;
import com.welbeno.drawinggirlsketchstepbystep.utils.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class PaintView extends View {
	public static boolean drawn;
	public static float maxLeft, maxTop, maxRight, maxBottom;
	private Path path;
	private String pictureId;
	/**
	 * Stroke path strings for the current page, indexed by DrawState.strokeIndex; loadStep
	 * replaces the list from PathData.
	 */
	public ArrayList<String> pathData = new ArrayList<String>();
	private Paint paint;
	Context context;
	private File stepFile;

	float strokeWidth = 5f;
	/**
	 * lastX and lastY keep the cursor position computed for the first stroke of a step, and
	 * fitToScreen moves to them. maxStrokeWidth and maxStrokeHeight only grow, and only from first
	 * strokes.
	 */
	public static float lastX, lastY, maxStrokeWidth, maxStrokeHeight;
	PathMeasure animmeasure = null;
	/**
	 * Built from the current path before the delayed tasks run; its length sets both animation
	 * durations.
	 */
	PathMeasure strokemeasure = null;

	/**
	 * Path length used as both dash and gap length; setPhase reads it, so it must be set before
	 * the phase animator starts.
	 */
	private float phaseLength;

	public PaintView(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.context = c;
	}

	public static interface BitmapCallback {
		void onBitmap(Bitmap image);
	}

	/**
	 * With intervals {L, L} and offset phase*L, the visible part is L*(1-phase). For L=200 and
	 * phase 0.25 the offset is 50, so the first 150 units are drawn; at phase 1 nothing shows and
	 * at phase 0 all of it does. The offset never falls below strokeWidth, which setPhase passes
	 * as 0.
	 */
	private static PathEffect dashEffect(float pathLength, float phase,
			float strokeWidth) {
		return new DashPathEffect(new float[] { pathLength, pathLength },
				Math.max(phase * pathLength, strokeWidth));
	}

	/**
	 * Creates a new bitmap by overlaying/merging two bitmaps of same size.
	 * 
	 * @param background
	 *            background bitmap
	 * @param foreground
	 *            foreground bitmap
	 * @return the new bitmap
	 */
	public static Bitmap mergeBitmaps(Bitmap background, Bitmap foreground) {
		// The result takes the background's size and config, and the foreground is drawn at the
		// top-left, so any part of a larger foreground is clipped.
		Bitmap newBitmap = Bitmap.createBitmap(background.getWidth(),
				background.getHeight(), background.getConfig());
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(background, new Matrix(), null);
		canvas.drawBitmap(foreground, 0, 0, null);
		return newBitmap;
	}

	class StrokeAnimStarter implements Runnable {

		@Override
		public void run() {
			ObjectAnimator strokeAnim;
			// Must happen before start(), because the first setPhase call uses phaseLength as the
			// dash length.
			phaseLength = new PathMeasure(path, false).getLength();
			// The animator calls setPhase by reflection, going from 1 (hidden) to 0 (fully drawn).
			strokeAnim = ObjectAnimator.ofFloat(PaintView.this, "phase",
					1.0f, 0.0f);
			// About 4.125 ms per unit of path length; a 400-unit stroke gives (long)1650.1 = 1650
			// ms.
			strokeAnim.setDuration((long) (strokemeasure.getLength()
					* 0.0082505 * 500.0));
			// Shifting up by the finger bitmap's height puts the image's bottom edge at the stroke
			// centre.
			DrawingPage.fingerView.setTranslationX(DrawState.centerX);
			DrawingPage.fingerView.setTranslationY(DrawState.centerY - FingerView.bitmapHeight);
			DrawingPage.fingerView.setVisibility(View.VISIBLE);
			strokeAnim.start();
			strokeAnim.addListener(new StrokeEndListener());
		}

		class StrokeEndListener implements Animator.AnimatorListener {

			@Override
			public void onAnimationCancel(Animator arg0) {

			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				DrawingPage.prevButton.setEnabled(true);
				DrawingPage.clearButton.setEnabled(true);
				DrawingPage.saveButton.setEnabled(true);
				DrawingPage.drawEraseButton.setEnabled(true);
				DrawingPage.brushSizeButton.setEnabled(true);
				DrawingPage.colorButton.setEnabled(true);
				DrawingPage.undoButton.setEnabled(true);
				DrawingPage.redoButton.setEnabled(true);

				// Snapshots this view, which holds only the finished stroke, at the image size.
				Bitmap bitmap = Bitmap.createBitmap(DrawingPage.imageWidth,
						DrawingPage.imageHeight, Bitmap.Config.ARGB_8888);

				PaintView.this.draw(new Canvas(bitmap));

				// The first stroke's bitmap is used as is; after that mergeBitmaps returns a new
				// bitmap, so the shared first bitmap is never drawn into.
				if (DrawState.stepBitmap == null) {
					DrawState.stepBitmap = bitmap;
				} else {
					DrawState.stepBitmap = mergeBitmaps(DrawState.stepBitmap, bitmap);
				}
				if (DrawState.replayBitmap == null) {
					DrawState.replayBitmap = bitmap;
				} else {
					DrawState.replayBitmap = mergeBitmaps(DrawState.replayBitmap, bitmap);
				}
				if (DrawingPage.replayMode) {
					DrawingPage.bgImage.setImageBitmap(DrawState.replayBitmap);

				} else {
					DrawingPage.bgImage.setImageBitmap(DrawState.stepBitmap);
				}

				DrawingPage.paintLine.setEnabled(true);
				// The stroke now lives in the background image, so the view is hidden and its path
				// cleared so that onDraw draws nothing.
				PaintView.this.setVisibility(View.GONE);
				DrawingPage.fingerView.setVisibility(View.GONE);
				PaintView.this.path = null;

				// Last stroke of the page's list.
				if (pathData.size() - 1 == DrawState.strokeIndex) {
					DrawingPage.nextStepButton.setImageResource(R.drawable.img_next);
				}

				// End of a step outside replay. saveStepImage reads currentStep synchronously
				// here, before the increment below.
				if (!DrawingPage.replayMode && DrawState.remainingStrokes == 1) {
					DrawingPage.pageCounter.setVisibility(View.VISIBLE);
					DrawingPage.nextStepButton.setImageResource(R.drawable.img_next);
					DrawingPage.nextStepButton.setEnabled(true);
					DrawingPage.prevStepButton.setEnabled(true);
					DrawingPage.prevStepButton.setVisibility(View.VISIBLE);
					saveStepImage();
				} else {
					if (DrawingPage.paintLine.getVisibility() == View.GONE) {
						DrawingPage.nextStepButton.setEnabled(true);
					}

					DrawingPage.paintLine.cursorHidden = false;
					DrawingPage.paintLine.invalidate();

					// In replay the last stroke of a step zooms to the remembered position and
					// size instead of saving.
					if (DrawState.remainingStrokes == 1) {
						fitToScreen();
					}

				}

				// Counters advance only after the stroke is rendered. The simulated click starts
				// the next stroke until the step's count reaches zero.
				DrawState.strokeIndex++;
				DrawState.remainingStrokes--;
				if (DrawState.remainingStrokes > 0) {
					DrawingPage.nextStepButton.callOnClick();
				} else {
					DrawingPage.newStep = true;
					DrawState.currentStep++;
				}

			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationStart(Animator arg0) {
				DrawingPage.fingerView.setVisibility(View.GONE);
				DrawingPage.paintLine.setEnabled(false);

			}

		}

	}

	class CursorMoveStarter implements Runnable {

		@Override
		public void run() {
			animmeasure = null;
			final float[] pos = new float[] { 0.0f, 0.0f };
			ValueAnimator.AnimatorUpdateListener cursorMoveListener = new ValueAnimator.AnimatorUpdateListener() {

				@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Maps the animated fraction to a distance along the path; fraction 0.5 on a
					// 400-unit path places the finger at 200 units.
					animmeasure.getPosTan(animmeasure.getLength()
							* animation.getAnimatedFraction(), pos,
							null);

					DrawingPage.fingerView.setTranslationX(pos[0]);
					DrawingPage.fingerView
							.setTranslationY(pos[1] - FingerView.bitmapHeight);
				}

			};

			// Set before start() so the first update has a measure to read.
			animmeasure = new PathMeasure(path, false);

			ValueAnimator cursorAnim = ValueAnimator.ofFloat(0, 1);
			// Starts 50 ms after the stroke animation and runs 100 ms shorter, so it ends 50 ms
			// earlier. Short paths, such as 20 units giving -17.5, fall back to 100 ms.
			long duration = (long) (strokemeasure.getLength() * 0.0082505 * 500.0 - 100.0);
			if (duration <= 0) {
				duration = 100;
			}
			cursorAnim.setDuration(duration);
			cursorAnim.addUpdateListener(cursorMoveListener);
			cursorAnim.start();
		}

	}

	/**
	 * x and y are the offsets computed in loadStep.
	 */
	private void animateCursorTo(float x, float y) {
		// Equals (int)(scaleX*x) minus half the width margin; scale 1, x 300, viewWidth 1080 and
		// imageWidth 800 give 160.
		float cursorX = (int) (DrawingPage.rlScale.getScaleX()
				* DrawingPage.rlScale.getWidth() * x
				/ DrawingPage.rlScale.getWidth())
				- ((DrawState.viewWidth - DrawingPage.imageWidth) / 2);
		float cursorY = y - ((DrawState.viewHeight - DrawingPage.imageHeight) / 2);

		if (DrawState.steps.size() - 1 == DrawState.currentStep
				&& DrawingPage.replayMode == false) {
			cursorX = DrawingPage.startTranslationX;
			cursorY = DrawingPage.startTranslationY;
		}
		// remember the position of the first stroke of the step
		if (DrawState.remainingStrokes == DrawState.steps.get(DrawState.currentStep))
		{

			lastX = cursorX;
			lastY = cursorY;
		}
		// The container always returns to the start translation; the computed position survives
		// only in lastX and lastY.
		cursorX = DrawingPage.startTranslationX;
		cursorY = DrawingPage.startTranslationY;
		ObjectAnimator moveXAnimation = ObjectAnimator.ofFloat(DrawingPage.container, "x",
				cursorX);
		ObjectAnimator moveYAnimation = ObjectAnimator.ofFloat(DrawingPage.container, "y",
				cursorY);

		AnimatorSet set = new AnimatorSet();
		set.setDuration(100);
		set.playTogether(moveXAnimation, moveYAnimation);
		set.start();

		// Both posted tasks read strokemeasure, so it must exist before they run at 50 and 100 ms.
		strokemeasure = new PathMeasure(path, false);
		new Handler().postDelayed(new CursorMoveStarter(), 100);
		new Handler().postDelayed(new StrokeAnimStarter(), 50);
	}

	/**
	 * Decodes step/IMG_<id>.png off the UI thread into a mutable bitmap. The callback gets null
	 * when the file is absent or reading throws an IOException.
	 */
	public void loadStepImage(final int id, final BitmapCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bitmap;
				String imgName = "IMG_" + id + ".png";
				stepFile = new File(context.getFilesDir(), "step/" + imgName);
				if (stepFile.exists()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inMutable = true;
					try {
						FileInputStream in = new FileInputStream(stepFile);
						bitmap = BitmapFactory.decodeStream(in, null, options);
						in.close();
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								callback.onBitmap(bitmap);
							}
						});
					} catch (IOException e) {
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								callback.onBitmap(null);
							}
						});
						e.printStackTrace();
					}
				} else {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callback.onBitmap(null);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Must run before loadStep with an id, setPhase or onDraw, since those use paint. The alpha of
	 * 140 of 255 keeps strokes translucent, and loadStep(null) leaves an empty path.
	 */
	public void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setColor(getResources().getColor(R.color.bg_color));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		paint.setAlpha(140);

		loadStep(null);

	}

	/**
	 * A non-null id must parse as an integer page number. Entry 1 of the page holds the stroke
	 * paths and entry 2 the per-stroke widths.
	 */
	public void loadStep(String id) {

		this.pictureId = id;
		path = new Path();
		if (id == null)
			return;

		pathData = PathData.getPage(Integer.parseInt(id)).get(1);

		// An index past the last stroke leaves the empty path and starts no animation.
		if (pathData.size() > DrawState.strokeIndex) {

			paint.setStrokeWidth(strokeWidth);
			if (DrawingPage.replayMode) {
				// A width of "0" keeps the default strokeWidth.
				if (PathData.getPage(Integer.parseInt(id)).get(2) != null) {
					if (!PathData.getPage(Integer.parseInt(id)).get(2)
							.get(DrawState.strokeIndex).equals("0"))
						paint.setStrokeWidth(Integer.parseInt(PathData
								.getPage(Integer.parseInt(id)).get(2)
								.get(DrawState.strokeIndex)));
				}
			}

			path = PathParser.parsePath(pathData
					.get(DrawState.strokeIndex));
			RectF rect = new RectF();
			path.computeBounds(rect, true);
			// The stroke centre moved by the drawing offset; StrokeAnimStarter places the finger
			// there.
			DrawState.centerX = rect.centerX() + DrawState.offsetX;
			DrawState.centerY = rect.centerY() + DrawState.offsetY;

			int drawX = 0;
			int drawY = 0;

			// Only the first stroke of a step, when remainingStrokes still equals the step's
			// stroke count, feeds the size fitToScreen zooms to.
			if (DrawState.remainingStrokes == DrawState.steps.get(DrawState.currentStep)) {
				float strokeW = rect.width();
				float strokeH = rect.height();
				if (PaintView.maxStrokeWidth == 0
						|| PaintView.maxStrokeWidth < strokeW)

					PaintView.maxStrokeWidth = strokeW;
				if (PaintView.maxStrokeHeight == 0
						|| PaintView.maxStrokeHeight < strokeH)
					PaintView.maxStrokeHeight = strokeH;
			}

			// Both branches equal offset + target - centre, truncated to int; offsetX 10, targetX
			// 500 and centerX 360 give 150.
			if (DrawState.centerX <= DrawState.targetX) {
				drawX = (int) (DrawState.offsetX + DrawState.targetX - DrawState.centerX);
			} else if (DrawState.centerX > DrawState.targetX) {
				drawX = (int) (DrawState.offsetX - (DrawState.centerX - DrawState.targetX));
			}
			if (DrawState.centerY <= DrawState.targetY) {
				drawY = (int) (DrawState.offsetY + DrawState.targetY - DrawState.centerY);

			} else if (DrawState.centerY > DrawState.targetY) {
				drawY = (int) (DrawState.offsetY - (DrawState.centerY - DrawState.targetY));

			}
			DrawState.centerX = rect.centerX() + DrawState.offsetX;
			DrawState.centerY = rect.centerY() + DrawState.offsetY;

			animateCursorTo(drawX, drawY);

		}

	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// path is null after a stroke finishes, so nothing is drawn then.
		if (canvas != null && path != null)
			canvas.drawPath(path, paint);
	}

	/**
	 * Writes stepBitmap as PNG to step/IMG_<n>.png, n being the step that the finished step leads
	 * to (the caller increments currentStep right after this call), the same name that
	 * loadStepImage reads when the previous-step button returns to step n. It replaces any
	 * earlier file.
	 */
	public void saveStepImage() {
		// Captured before the thread starts, so the caller's later increment of currentStep cannot
		// change the file name.
		final int step = DrawState.currentStep + 1;
		new Thread(new Runnable() {
			public void run() {
				stepFile = new File(context.getFilesDir(), "step");
				if (!stepFile.exists())
					stepFile.mkdir();

				String imgName = "IMG_" + step + ".png";
				stepFile = new File(stepFile, imgName);
				// Any earlier image for this step is removed before the new PNG is written.
				if (stepFile.exists())
					stepFile.delete();

				try {
					stepFile.createNewFile();
					FileOutputStream out = new FileOutputStream(stepFile);
					DrawState.stepBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
					out.close();
				} catch (Exception e) {

				}
			}
		}).start();
	}

	/**
	 * Called by the phase animator on each frame; the new dash effect shows only after invalidate.
	 */
	public void setPhase(float phase) {

		paint.setPathEffect(dashEffect(phaseLength, phase, 0.0f));
		invalidate();

	}

	/**
	 * Requires pictureId from an earlier loadStep with a non-null id.
	 */
	public void fitToScreen() {
		float scaleTimes, strokeFitScale;

		DrawingPage.nextStepButton.setVisibility(View.GONE);
		DrawingPage.pageCounter.setVisibility(View.GONE);
		// For this page and stroke, the buttons are hidden but no zoom or move runs.
		if (pictureId.equals("18") && DrawState.strokeIndex == 19) {
			return;
		}

		// Scale at which the largest first-stroke box fits inside margins of 250 and 150 pixels;
		// 1080 and 1920 views with a 200×300 box give min(4.15, 5.9) = 4.15. A zero size gives
		// Infinity, which the cap below limits.
		strokeFitScale = Math.min((DrawState.viewWidth - 250) / maxStrokeWidth,
				(DrawState.viewHeight - 150) / maxStrokeHeight);
		scaleTimes = AppUtils.reducedZoom ? Math.min(5.990598f, strokeFitScale) : Math
				.min(10.990598f, strokeFitScale);

		float cursorX = lastX;
		float cursorY = lastY;

		ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(
				DrawingPage.container, "scaleX", scaleTimes);
		ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(
				DrawingPage.container, "scaleY", scaleTimes);
		ObjectAnimator moveXAnimation = ObjectAnimator.ofFloat(
				DrawingPage.drawingPageView, "x", cursorX);
		ObjectAnimator moveYAnimation = ObjectAnimator.ofFloat(
				DrawingPage.drawingPageView, "y", cursorY);
		AnimatorSet set = new AnimatorSet();
		// The view only zooms in past fitScale; otherwise it only moves.
		if (scaleTimes > DrawState.fitScale) {

			set.playTogether(scaleXAnimation, scaleYAnimation,
					moveXAnimation, moveYAnimation);
		} else {
			set.playTogether(moveXAnimation, moveYAnimation);
		}
		set.setDuration(500);
		// When already at the target scale, the set finishes in 1 ms, so the view jumps rather
		// than animates.
		if (DrawingPage.container.getScaleX() == scaleTimes) {
			set.setDuration(1);
		}
		set.start();

	}

	/**
	 * Returns the view to fitScale at the origin; if it is already at that scale, this takes 1
	 * ms.
	 */
	public void resetZoom() {
		float scaleTimes;

		scaleTimes = DrawState.fitScale;

		float cursorX = DrawingPage.startTranslationX;
		float cursorY = DrawingPage.startTranslationY;

		ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(
				DrawingPage.container, "scaleX", scaleTimes);
		ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(
				DrawingPage.container, "scaleY", scaleTimes);
		ObjectAnimator moveXAnimation = ObjectAnimator.ofFloat(
				DrawingPage.drawingPageView, "x", cursorX);
		ObjectAnimator moveYAnimation = ObjectAnimator.ofFloat(
				DrawingPage.drawingPageView, "y", cursorY);
		AnimatorSet set = new AnimatorSet();

		// Unlike fitToScreen, this always animates the scale as well as the position.
		set.playTogether(scaleXAnimation, scaleYAnimation,
				moveXAnimation, moveYAnimation);

		set.setDuration(500);
		if (DrawingPage.container.getScaleX() == scaleTimes) {
			set.setDuration(1);
		}
		set.start();

	}
}
