package com.valretia.zippie.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import io.miltec.vodi.R;

/**
 * Checkable message list item: shows a check mark and highlights the background when checked.
 */
public class CustomMessageListCheckableItem extends RelativeLayout implements Checkable {

	public boolean checked;

	public CustomMessageListCheckableItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;

		// Rows without the check mark view change only the background.
		ImageViewRecyclable cb = (ImageViewRecyclable) findViewById(R.id.message_delete_message_id);
		if (cb != null) {
			cb.setImageResource(checked ? R.drawable.ic_call_logs_check_dra
					: R.drawable.ic_call_logs_uncheck_dra);
		}

		setBackgroundColor(Color.parseColor(checked ? "#fef1e0" : "#FFFFFF"));
	}

	@Override
	public void toggle() {
		// The icon and background follow the flag through setChecked.
		setChecked(!checked);
	}
}
