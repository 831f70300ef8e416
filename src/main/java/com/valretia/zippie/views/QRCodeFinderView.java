/*
 * Draws the scanner overlay that sits above a camera preview: a dimmed mask around a centered
 * square framing rectangle, a thin outline on its edges and thick corner brackets just outside it.
 * updateFramingRect computes mFramingRect from the view size and screen orientation, and it runs
 * on each size change and from setupViewFinder. onDraw then paints the mask, the brackets and the
 * outline in that order, so the later strokes land on top of the mask.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle with corner
 * borders and partial transparency outside it.
 */
public class QRCodeFinderView extends View implements IViewFinder {
	public static final String TAG = "ViewFinderView";

	public static final int MIN_FRAME_WIDTH = 240;
	public static final int MIN_FRAME_HEIGHT = 240;
	/**
	 * Evaluated once when the class loads, from the device width kept in SaveData, minus four 10
	 * dp margins: if dpToPx(10) is 30, a 1080 px width gives 1080 - 120 = 960. The landscape and
	 * portrait limits are the same value, so the frame is square.
	 */
	public static final int LANDSCAPE_MAX_FRAME_WIDTH = SaveData.getInstance().getDeviceWidth() - MetricUtils.dpToPx(10) * 4;
	public static final int LANDSCAPE_MAX_FRAME_HEIGHT = LANDSCAPE_MAX_FRAME_WIDTH;
	public static final int PORTRAIT_MAX_FRAME_WIDTH = SaveData.getInstance().getDeviceWidth() - MetricUtils.dpToPx(10) * 4;
	public static final int PORTRAIT_MAX_FRAME_HEIGHT = PORTRAIT_MAX_FRAME_WIDTH;

	public static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};

	public final int mDefaultMaskColor = ContextCompat.getColor(getContext(), R.color.viewfinder_mask);
	public final int mDefaultBorderColor = ContextCompat.getColor(getContext(), R.color.viewfinder_border);
	public final int mDefaultBorderLineColor = ContextCompat.getColor(getContext(), R.color.common_text_high_col);
	public final int mDefaultBorderStrokeConerWidth = MetricUtils.dpToPx( 5);
	public final int mDefaultBorderStrokeWidth = MetricUtils.dpToPx( 1);

	/**
	 * Gap between the framing rectangle and the corner brackets; bracket strokes start twice this
	 * far out so the two strokes of a corner overlap.
	 */
	public final int DEFAULT_MARGIN = MetricUtils.dpToPx( 2);
	public final int DEFAUL_LINE_LENGHT = MetricUtils.dpToPx( 20);

	public Rect mFramingRect;
	public Paint mFinderMaskPaint;
	public Paint mBorderPaint;
	public Paint mBorderPaintLine;
	public int mBorderLineLength;

	public QRCodeFinderView(Context context) {
		super(context);
		init();
	}

	public QRCodeFinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Builds the paints: a fill for the mask, a thick stroke for the brackets and a thin stroke
	 * for the outline. Their dp sizes are instance field initializers, which have already run when
	 * either constructor reaches init.
	 */
	private void init() {
		mFinderMaskPaint = new Paint();
		mFinderMaskPaint.setColor(mDefaultMaskColor);
		mBorderPaint = new Paint();
		mBorderPaint.setColor(mDefaultBorderColor);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mDefaultBorderStrokeConerWidth);
		mBorderLineLength = DEFAUL_LINE_LENGHT;

		mBorderPaintLine = new Paint();
		mBorderPaintLine.setColor(mDefaultBorderLineColor);
		mBorderPaintLine.setStyle(Paint.Style.STROKE);
		mBorderPaintLine.setStrokeWidth(mDefaultBorderStrokeWidth);
		mBorderLineLength = DEFAUL_LINE_LENGHT;
	}

	/**
	 * Eight strokes, two per corner, each offset DEFAULT_MARGIN outside mFramingRect and running
	 * back along the edge for about mBorderLineLength; mFramingRect must be non-null.
	 */
	public void drawViewFinderBorder(Canvas canvas) {
		canvas.drawLine(mFramingRect.left - DEFAULT_MARGIN, mFramingRect.top - DEFAULT_MARGIN * 2, mFramingRect.left - DEFAULT_MARGIN, mFramingRect.top + mBorderLineLength, mBorderPaint);
		canvas.drawLine(mFramingRect.left - DEFAULT_MARGIN * 2, mFramingRect.top - DEFAULT_MARGIN, mFramingRect.left + mBorderLineLength, mFramingRect.top - DEFAULT_MARGIN, mBorderPaint);
		canvas.drawLine(mFramingRect.left - DEFAULT_MARGIN, mFramingRect.bottom + DEFAULT_MARGIN * 2, mFramingRect.left - DEFAULT_MARGIN, mFramingRect.bottom + DEFAULT_MARGIN - mBorderLineLength, mBorderPaint);
		canvas.drawLine(mFramingRect.left - DEFAULT_MARGIN * 2, mFramingRect.bottom + DEFAULT_MARGIN, mFramingRect.left - DEFAULT_MARGIN + mBorderLineLength, mFramingRect.bottom + DEFAULT_MARGIN, mBorderPaint);
		canvas.drawLine(mFramingRect.right + DEFAULT_MARGIN, mFramingRect.top - DEFAULT_MARGIN * 2, mFramingRect.right + DEFAULT_MARGIN, mFramingRect.top - DEFAULT_MARGIN + mBorderLineLength, mBorderPaint);
		canvas.drawLine(mFramingRect.right + DEFAULT_MARGIN * 2, mFramingRect.top - DEFAULT_MARGIN, mFramingRect.right + DEFAULT_MARGIN - mBorderLineLength, mFramingRect.top - DEFAULT_MARGIN, mBorderPaint);
		canvas.drawLine(mFramingRect.right + DEFAULT_MARGIN, mFramingRect.bottom + DEFAULT_MARGIN * 2, mFramingRect.right + DEFAULT_MARGIN, mFramingRect.bottom + DEFAULT_MARGIN - mBorderLineLength, mBorderPaint);
		canvas.drawLine(mFramingRect.right + DEFAULT_MARGIN * 2, mFramingRect.bottom + DEFAULT_MARGIN, mFramingRect.right + DEFAULT_MARGIN - mBorderLineLength, mFramingRect.bottom + DEFAULT_MARGIN, mBorderPaint);
	}

	public void drawViewFinderBorderLine(Canvas canvas) {
		canvas.drawLine(mFramingRect.left, mFramingRect.top, mFramingRect.right, mFramingRect.top, mBorderPaintLine);
		canvas.drawLine(mFramingRect.left, mFramingRect.bottom, mFramingRect.left, mFramingRect.top, mBorderPaintLine);
		canvas.drawLine(mFramingRect.right, mFramingRect.top, mFramingRect.right, mFramingRect.bottom, mBorderPaintLine);
		canvas.drawLine(mFramingRect.right, mFramingRect.bottom, mFramingRect.left, mFramingRect.bottom, mBorderPaintLine);

	}

	/**
	 * Darkens everything outside mFramingRect with four rectangles: a full-width band above,
	 * strips left and right of the frame, and a full-width band below.
	 */
	public void drawViewFinderMask(Canvas canvas) {
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// Draw the exterior (i.e. outside the framing rect) darkened
		canvas.drawRect(0, 0, width, mFramingRect.top, mFinderMaskPaint);
		// drawRect leaves out its right and bottom edges, so ending at left and starting at right
		// + 1 or bottom + 1 keeps all four edge lines of the frame unmasked for the outline.
		canvas.drawRect(0, mFramingRect.top, mFramingRect.left, mFramingRect.bottom + 1, mFinderMaskPaint);
		canvas.drawRect(mFramingRect.right + 1, mFramingRect.top, width, mFramingRect.bottom + 1, mFinderMaskPaint);
		canvas.drawRect(0, mFramingRect.bottom + 1, width, height, mFinderMaskPaint);
	}

	@Override
	public Rect getFramingRect() {
		return mFramingRect;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Stays null until the view has been sized or setupViewFinder has run.
		if (mFramingRect == null) {
			return;
		}
		drawViewFinderMask(canvas);
		drawViewFinderBorder(canvas);
		drawViewFinderBorderLine(canvas);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		updateFramingRect();
	}

	public void setBorderColor(int color) {
		mBorderPaint.setColor(color);
	}

	@Override
	public void setupViewFinder() {
		updateFramingRect();
		invalidate();
	}

	/**
	 * Synchronized on the view. The maximum frame size is passed as the ratio, so any nonzero view
	 * size clamps to it: 960 × 1080 = 1036800, clamped to 960. A zero-size view yields the 240
	 * minimum.
	 */
	public synchronized void updateFramingRect() {
		Point viewResolution = new Point(getWidth(), getHeight());
		int width;
		int height;
		int orientation = Utils.getScreenOrientation(getContext());
		if (orientation != Configuration.ORIENTATION_PORTRAIT) {
			width = findDesiredDimensionInRange(LANDSCAPE_MAX_FRAME_WIDTH, viewResolution.x, MIN_FRAME_WIDTH, LANDSCAPE_MAX_FRAME_WIDTH);
			height = findDesiredDimensionInRange(LANDSCAPE_MAX_FRAME_WIDTH, viewResolution.y, MIN_FRAME_HEIGHT, LANDSCAPE_MAX_FRAME_HEIGHT);
		} else {
			width = findDesiredDimensionInRange(PORTRAIT_MAX_FRAME_WIDTH, viewResolution.x, MIN_FRAME_WIDTH, PORTRAIT_MAX_FRAME_WIDTH);
			height = findDesiredDimensionInRange(PORTRAIT_MAX_FRAME_WIDTH, viewResolution.y, MIN_FRAME_WIDTH, PORTRAIT_MAX_FRAME_HEIGHT);
		}
		// Half the leftover space, e.g. (1080 - 960) / 2 = 60; negative when the frame is larger
		// than the view.
		int leftOffset = (viewResolution.x - width) / 2;
		int topOffset = (viewResolution.y - height) / 2;
		mFramingRect = new Rect(leftOffset, topOffset,
				leftOffset + width, topOffset + height);
	}

	/**
	 * Multiplies, truncates toward zero and clamps into [hardMin, hardMax]: ratio 0.5 and
	 * resolution 1080 give 540, returned as is.
	 */
	public static int findDesiredDimensionInRange(float ratio, int resolution, int hardMin, int hardMax) {
		int dim = (int) (ratio * resolution);
		if (dim < hardMin) {
			return hardMin;
		}
		if (dim > hardMax) {
			return hardMax;
		}
		return dim;
	}
}
