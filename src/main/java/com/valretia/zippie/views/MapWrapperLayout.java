/*
 * A FrameLayout that calls an optional OnTouchListener's onRelease on each ACTION_UP passing
 * through it, then dispatches the event as usual.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapWrapperLayout extends FrameLayout
{
	public interface OnTouchListener
	{
		public void onRelease();
	}

	public OnTouchListener onTouchListener;

	public MapWrapperLayout(Context context)
	{
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The action is compared unmasked, so a secondary finger lifting does not match, and only
		// the last pointer's ACTION_UP calls onRelease. The listener runs before any child sees
		// the event, and the return value comes from super.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				if (onTouchListener != null) {
					onTouchListener.onRelease();
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public OnTouchListener getOnTouchListener() {
		return onTouchListener;
	}

	public void setOnTouchListener(OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}

	public interface OnDragListener
	{
		public void onDrag(MotionEvent motionEvent);
	}
}
