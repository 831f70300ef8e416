package com.valretia.zippie.views;

import app.image.cache.CountingBitmapDrawable;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

public class RecyclingImageView extends ImageViewRecyclable {
	public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclingImageView(Context context) {
		super(context);
	}

	/**
	 * Clearing through setImageDrawable rather than super tells the current drawable it is no
	 * longer displayed before the view detaches.
	 */
	@Override
	public void onDetachedFromWindow() {
		// This has been detached from Window, so clear the drawable
		setImageDrawable(null);

		super.onDetachedFromWindow();
	}

	/**
	 * The new drawable is notified before the previous one, so setting the same drawable again
	 * sends it true and then false.
	 */
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Keep hold of previous Drawable
		final Drawable previousDrawable = getDrawable();

		// Call super to set new Drawable
		super.setImageDrawable(drawable);

		// Notify new Drawable that it is being displayed
		notifyDrawable(drawable, true);

		// Notify old Drawable so that it can be recycled, if necessary
		notifyDrawable(previousDrawable, false);
	}

	/**
	 * Null and other drawable types are ignored. Nested LayerDrawables are walked recursively, so
	 * every CountingBitmapDrawable inside gets the flag.
	 */
	public static void notifyDrawable(Drawable drawable,
			final boolean isDisplayed) {
		if (drawable instanceof CountingBitmapDrawable) {
			((CountingBitmapDrawable) drawable).setCached(isDisplayed);
		} else if (drawable instanceof LayerDrawable) {
			// Let's check if the current Drawable is a LayerDrawable, if so we
			// need to iterate through it's layers
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			for (int i = 0, layerCount = layerDrawable.getNumberOfLayers(); i < layerCount; i++) {
				drawable = layerDrawable.getDrawable(i);

				// Recursively call method so that we can keep track of the
				// cases where the Drawable may have multiple LayerDrawables
				// in it
				notifyDrawable(drawable, isDisplayed);
			}
		}
	}

}
