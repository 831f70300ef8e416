/*
 * Edit field with a custom font, set up the same way as the button. The XML constructors read the
 * VodiEditText styleable through MetricUtils.setCustomFontAble with fixed index arguments. The
 * FontEnum constructor applies the regular or medium font directly, and the Context-only
 * constructor keeps the default.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;

import app.config.StyleableIds;

import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.utils.Utils;

public class VodiEditText extends AppCompatEditText {

	public VodiEditText(Context context) {
		super(context);
	}

	public VodiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		MetricUtils.setCustomFontAble(this, context, attrs,
				StyleableIds.Styleable.VodiEditText,
				3,
				0,
				2,
				1);
	}

	public VodiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		MetricUtils.setCustomFontAble(this, context, attrs,
				StyleableIds.Styleable.VodiEditText,
				3,
				0,
				2,
				1);
	}

	public VodiEditText(Context context, FontEnum fontEnum) {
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
}
