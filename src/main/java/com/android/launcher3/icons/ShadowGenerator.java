/*
 * Draws a two-layer soft shadow under an icon: a stronger blurred ambient copy in place, then a
 * fainter key copy shifted down. Blur radius and key offset both scale with the icon size given at
 * construction; with 192 the radius is 6.72 and the shift is 4 pixels. drawShadow blurs a bitmap's
 * alpha, while addPathShadow blurs a path directly. Both methods set alpha and mask filter on the
 * shared paints before drawing.
 */
package com.android.launcher3.icons;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class ShadowGenerator {
	public static final boolean ENABLE_SHADOWS = true;
	private final Paint mBlurPaint;
	private final Paint mDrawPaint;
	private final BlurMaskFilter mDefaultBlurMaskFilter;
	private final int mIconSize;
	private static final float HALF_DISTANCE = 0.5f;
	public static final float BLUR_FACTOR = 0.035f;
	public static final float KEY_SHADOW_DISTANCE = 0.020833334f;
	static final float ICON_SCALE_FOR_SHADOWS = 0.93f;
	private static final int KEY_SHADOW_ALPHA = 7;
	private static final int AMBIENT_SHADOW_ALPHA = 25;

	public ShadowGenerator(int iconSize) {
		mIconSize = iconSize;
		mBlurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		mDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		mDefaultBlurMaskFilter = new BlurMaskFilter(iconSize * BLUR_FACTOR, BlurMaskFilter.Blur.NORMAL);
	}

	public synchronized void drawShadow(Bitmap bitmap, Canvas out) {
		int[] offset = new int[2];
		mBlurPaint.setMaskFilter(this.mDefaultBlurMaskFilter);
		// The blur widens the mask, so offset receives where the blurred mask's origin sits
		// relative to the bitmap's origin.
		Bitmap shadow = bitmap.extractAlpha(this.mBlurPaint, offset);
		this.mDrawPaint.setAlpha(AMBIENT_SHADOW_ALPHA);
		out.drawBitmap(shadow, offset[0], offset[1], this.mDrawPaint);
		this.mDrawPaint.setAlpha(KEY_SHADOW_ALPHA);
		out.drawBitmap(shadow, offset[0], offset[1] + this.mIconSize * KEY_SHADOW_DISTANCE, this.mDrawPaint);
	}

	public void addPathShadow(Path pathForShadow, Canvas out) {
		this.mDrawPaint.setMaskFilter(this.mDefaultBlurMaskFilter);
		this.mDrawPaint.setAlpha(AMBIENT_SHADOW_ALPHA);
		out.drawPath(pathForShadow, this.mDrawPaint);
		// Saving and restoring keeps the translation off the caller's canvas.
		int count = out.save();
		this.mDrawPaint.setAlpha(KEY_SHADOW_ALPHA);
		out.translate(0.0f, this.mIconSize * KEY_SHADOW_DISTANCE);
		out.drawPath(pathForShadow, this.mDrawPaint);
		out.restoreToCount(count);
		// Clearing the filter stops drawShadow from blurring its already-blurred bitmap a second
		// time.
		this.mDrawPaint.setMaskFilter(null);
	}
}
