/*
 * Text view with a custom font. The XML constructors read the VodiTextView styleable through
 * MetricUtils.setCustomFontAble with fixed index arguments. The FontEnum constructor picks the
 * regular or medium font directly. updateSelectedFont switches between the two fonts at runtime.
 * setTextAppearance routes to the two-argument or one-argument base method by API level.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import app.config.StyleableIds;

import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.utils.Utils;

public class VodiTextView extends AppCompatTextView {
	public VodiTextView(Context context) {
		super(context);
	}

	public VodiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MetricUtils.setCustomFontAble(this, context, attrs,
				StyleableIds.Styleable.VodiTextView,
				3,
				0,
				2,
				1);
	}

	public VodiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		MetricUtils.setCustomFontAble(this, context, attrs,
				StyleableIds.Styleable.VodiTextView,
				3,
				0,
				2,
				1);
	}

	public VodiTextView(Context context, FontEnum fontEnum) {
		super(context);
		// A null fontEnum, or a value not matched by either case, leaves the default typeface.
		if (fontEnum != null) {
			switch (fontEnum) {
				case REGULAR:
					Utils.setRegularFont(context, this);
					break;
				case MEDIUM:
					Utils.setMediumFont(context, new View[]{this});
					break;
			}
		}
	}

	/**
	 * Selected text gets the medium font and unselected text the regular font. Each call sets the
	 * typeface again, even if it is already in use.
	 */
	public void updateSelectedFont(boolean isSelected) {
		if (isSelected) {
			Utils.setMediumFont(getContext(), new View[]{this});
		} else {
			Utils.setRegularFont(getContext(), this);
		}
	}

	@Override
	public void setTextAppearance(Context context, int resid) {
		// Below API 23 the two-argument base method is used. From 23 on, the one-argument method
		// is called and the context parameter is ignored.
		if (Build.VERSION.SDK_INT < 23) {
			super.setTextAppearance(context, resid);
		} else {
			super.setTextAppearance(resid);
		}
	}
}
