/*
 * Custom view that paints a cover into an off-screen bitmap and lets the user erase it with finger
 * strokes, reporting an estimate of the erased share when the finger lifts. onSizeChanged builds
 * the bitmap, canvas, path and paints. onTouchEvent extends the path from touch points and paints
 * it onto the bitmap in CLEAR mode, making those pixels transparent. onDraw copies the bitmap to
 * the screen. Touch handling needs onSizeChanged to have run first, because the path, canvas and
 * bitmap are created there.
 */
package com.pelrara.town.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelrara.town.R;
import com.pelrara.town.util.DimenUtil;

/**
 * 刮刮卡
 *
 */
public class ScratchCard extends View {

	// 橡皮擦
	private Paint strokePaint;
	// 擦除的笔触
	private Path scratchPath;
	// 画面画笔
	private Paint bitmapPaint;

	/**
	 * Painted over the whole bitmap in onSizeChanged; a change through setCoverDrawable shows only
	 * after the bitmap is rebuilt there.
	 */
	private Drawable coverDrawable;
	// 笔触宽度
	private float strokeWidth;
	/**
	 * Previous touch point, updated after every event; move distances and curve control points are
	 * measured from it.
	 */
	private float lastX;
	private float lastY;
	private Bitmap scratchBitmap;
	private Canvas bitmapCanvas;

	private ScratchListener listener;

	public ScratchCard(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	public ScratchCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public ScratchCard(Context context) {
		super(context);
		initAttributes(context, null);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScratchCard);
		coverDrawable = typedArray.getDrawable(R.styleable.ScratchCard_scratchCover);
		// Falls back to 20 dp, converted to pixels, when the attribute is absent.
		strokeWidth = typedArray.getDimension(R.styleable.ScratchCard_scratchStrokeWidth, DimenUtil.dpToPx(context, 20.0F));
		typedArray.recycle();
	}

    public void setCoverDrawable(Drawable drawable) {
		coverDrawable = drawable;
	}

	public void setStrokeWidth(float widthPx) {
		strokeWidth = widthPx;
	}

	public void setListener(ScratchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The old bitmap is recycled before it is replaced, so any scratching done at the previous
		// size is lost.
		if (scratchBitmap != null) {
			scratchBitmap.recycle();
		}
		scratchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(scratchBitmap);

		if (coverDrawable != null) {
			coverDrawable.setBounds(0, 0, scratchBitmap.getWidth(), scratchBitmap.getHeight());
			coverDrawable.draw(bitmapCanvas);
		} else {
			// With no cover drawable, the bitmap is filled with an opaque solid colour so there is
			// still something to erase.
			bitmapCanvas.drawColor(0xFFC0C0C0);
		}

		if (scratchPath == null) {
			scratchPath = new Path();
		}

		// The paints are built only once, so the stroke width is taken at the first size change.
		if (strokePaint == null) {
			strokePaint = new Paint();

			strokePaint.setAntiAlias(true);
			strokePaint.setDither(true);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setFilterBitmap(true);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setStrokeWidth(strokeWidth);
			// CLEAR sets every pixel under the stroke to fully transparent, pixel value 0, which
			// is what the progress count looks for.
			strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}

		if (bitmapPaint == null) {
			bitmapPaint = new Paint();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				scratchPath.reset();
				scratchPath.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
					float dx = Math.abs(x - lastX);
					float dy = Math.abs(y - lastY);
					// A move of under 4 pixels on both axes adds nothing to the path.
					if (dx >= 4 || dy >= 4) {
						// The curve uses the previous point as its control and ends midway to the
						// current point, which smooths the stroke; for example, a move from
						// (10,10) to (20,10) adds a curve ending at (15,10).
						float endX = (lastX + x)/2, endY = (lastY + y)/2;
						scratchPath.quadTo(lastX, lastY, endX, endY);
					}
				break;
			case MotionEvent.ACTION_UP:
				scratchPath.lineTo(x, y);
				if (listener != null) {
					int w = scratchBitmap.getWidth(), h = scratchBitmap.getHeight();
					// Reads one pixel in each 3×3 block and multiplies the cleared count by 9 to
					// estimate the area. In a 300×300 view it reads 10,000 pixels, and if 5,000
					// are clear the result is 5,000 / 90,000 × 9 = 0.5.
					int wipeArea = 0, totalArea = w * h;
					// 每隔3个像素采样一次，结果乘以9
					for (int i = 0; i < w; i+=3) {
						for (int j = 0; j < h; j+=3) {
							if (scratchBitmap.getPixel(i, j) == 0) {
								wipeArea++;
							}
						}
					}

					listener.onProgress(this, ((float) wipeArea) / (totalArea) * 9);
				}
				break;
		}

		// The whole path is drawn again on every event, and it is reset only on ACTION_DOWN, so it
		// holds the current stroke from its start.
		bitmapCanvas.drawPath(scratchPath, strokePaint);
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bitmap holds the cover with its erased holes, so content under this view shows
		// through those holes.
		canvas.drawBitmap(scratchBitmap, 0, 0, bitmapPaint);
		super.onDraw(canvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Recycled and set to null on detach; a new bitmap is made only when onSizeChanged runs
		// again.
		if (scratchBitmap != null) {
			scratchBitmap.recycle();
			scratchBitmap = null;
		}
	}

	public interface ScratchListener {
		/**
		 * percent is a fraction rather than 0 to 100; it can slightly pass 1 when a side is not a
		 * multiple of 3, because sampling then counts more than the real area.
		 */
		void onProgress(ScratchCard scratchCard, float percent);
	}
}
