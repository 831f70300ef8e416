/*
 * A clickable text span that sends each click to the listener given at construction.
 */
package com.valretia.zippie.views;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * ClickableSpan that forwards clicks to the given listener.
 */
public class DefensiveURLSpan extends ClickableSpan {
	public View.OnClickListener mListener;

	public DefensiveURLSpan(String url, View.OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View widget) {
		// The listener must not be null. It receives the widget that holds the clicked text.
		mListener.onClick(widget);
	}
}
