/*
 * Button with a custom font. The two XML constructors pass the VodiButton styleable and four fixed
 * index arguments to MetricUtils.setCustomFontAble. The FontEnum constructor picks the regular or
 * medium font directly, and the Context-only constructor keeps the default typeface.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

import app.config.StyleableIds;

import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.utils.Utils;

public class VodiButton extends AppCompatButton {
	public VodiButton(Context context) {
		super(context);
	}

	public VodiButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		MetricUtils.setCustomFontAble(this, context, attrs,
				StyleableIds.Styleable.VodiButton,
				3,
				0,
				2,
				1);
	}

	public VodiButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		MetricUtils.setCustomFontAble(this, context, attrs,
				StyleableIds.Styleable.VodiButton,
				3,
				0,
				2,
				1);
	}

	public VodiButton(Context context, FontEnum fontEnum) {
		super(context);
		// A null fontEnum, or a value not matched by either case, leaves the default typeface.
		if (fontEnum != null) {
			switch (fontEnum) {
				case REGULAR:
					Utils.setRegularFont(context, this);
					break;
				case MEDIUM:
					// setMediumFont takes an array of views, so this button is wrapped in a
					// single-element array.
					Utils.setMediumFont(context, new View[]{this});
					break;
			}
		}
	}
}
