/*
 * Builds one numbered step row. The constructor inflates a fixed child layout into this
 * LinearLayout, stores its children in public fields, and then applies XML attributes through the
 * same setters that callers use later. Every setter checks its target field for null first, so if
 * the layout lacks an id, that setter does nothing instead of throwing. Content goes into the
 * inner container, either appended to what is there or replacing it.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.config.StyleableIds;

import io.miltec.vodi.R;

public class ProductStepView extends LinearLayout {
    /**
     * These child views are found by id in init and stay null if the inflated layout lacks that
     * id, which is why each method below tests them first.
     */
    public LinearLayout mStepIconBg;
	public VodiTextView mStepIconNumber;
    public VodiTextView mStepTitle;
    public VodiTextView mStepEdit;
	public LinearLayout mStepContainLay;
	public View mStepMainLay;

    public ProductStepView(Context context) {
        super(context);
        init(context, null);
    }

    public ProductStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProductStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init (Context context, AttributeSet attrs) {
		// Inflating with this view as root attaches the layout's children directly, so the
		// findViewById calls that follow search those children.
		LinearLayout.inflate(context, R.layout.product_step_item_lay, this);
		mStepIconBg = (LinearLayout) findViewById(R.id.product_step_icon_bg_id);
		mStepIconNumber = (VodiTextView) findViewById(R.id.product_step_icon_number_id);
		mStepTitle = (VodiTextView) findViewById(R.id.product_step_title_id);
		mStepEdit = (VodiTextView) findViewById(R.id.product_step_edit_id);
		mStepContainLay = (LinearLayout) findViewById(R.id.product_step_contain_lay_id);
		mStepMainLay = findViewById(R.id.product_step_main_lay_id);

		// With no attrs, as from the one-argument constructor, the children keep whatever the
		// layout file gives them.
		if (attrs != null) {
			int [] attrStyles = StyleableIds.Styleable.ProductStepView;
			if (attrStyles != null) {
				TypedArray typedArray = context.obtainStyledAttributes(attrs, attrStyles);
				if (typedArray != null) {

					try {
						// Attributes are read by their position in the styleable array: 0 is the
						// active state, 1 the icon number, 2 the title and 3 the edit visibility;
						// a boolean that is absent falls back to false.
						String iconNumber = typedArray.getString(1);
						boolean isActiveIconBg = typedArray.getBoolean(0, false);
						// the title follows the same attribute as the icon background
						boolean isActiveTitle = typedArray.getBoolean(0, false);
						String title = typedArray.getString(2);
						boolean isVisibleEdit = typedArray.getBoolean(3, false);
						setIconNumber(iconNumber);
						setIconBgActive(isActiveIconBg);
						setTitleActive(isActiveTitle);
						setTitle(title);
						setVisibleEdit(isVisibleEdit);
					} catch (Exception e) {
					} finally {
						// Any exception while reading or applying attributes is swallowed, and the
						// setters after the failing one are skipped; recycle still runs, so the
						// TypedArray is released for reuse.
						typedArray.recycle();
					}
				}
			}
		}
    }
	/**
	 * Appends after the container's existing children; a null view is ignored.
	 */
	public void addContainView (View view) {
		if (mStepContainLay != null && view != null) {
			mStepContainLay.addView(view);
		}
	}
	
	public View getEditView () {
		return mStepEdit;
	}

	/**
	 * Returns the displayed text, which is "" when the number was set from null or empty, and also
	 * returns "" when the number view is missing.
	 */
	public String getIconNumber () {
		String iconNum = "";
		if (mStepIconNumber != null) {
			iconNum = mStepIconNumber.getText().toString();
		}
		return iconNum;
	}

	/**
	 * Unlike addContainView, this clears the container first, so it then holds only this view; a
	 * null view leaves the existing children untouched.
	 */
	public void setContainView (View view) {
		if (mStepContainLay != null && view != null) {
			mStepContainLay.removeAllViews();
			mStepContainLay.addView(view);
		}
	}

	/**
	 * Set Icon IconBg is active or not
     */
	public void setIconBgActive (boolean isActive) {
		if (mStepIconBg != null) {
			// Only toggles the activated state; any visual change comes from resources that
			// respond to that state.
			mStepIconBg.setActivated(isActive);
		}
	}

	public void setIconNumber (String iconNumber) {
		if (mStepIconNumber != null) {
			// Null and empty both become "", so setText never receives null.
			if (TextUtils.isEmpty(iconNumber)) iconNumber = "";
			mStepIconNumber.setText(iconNumber);
		}
	}
	
	/**
	 * Reset the margins of the contain layout
	 */
	public void setMarginContactLay () {
		if (mStepContainLay != null) {
			// Builds fresh params instead of editing the current ones, so any weight, gravity or
			// size from the layout file is replaced by match-parent width and wrap-content height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			mStepContainLay.setLayoutParams(params);
		}
	}

	/**
	 * Set Margin Contain Layout
     */
	public void setMarginStepContain (int l, int t, int r, int b) {
		if (mStepContainLay != null) {
			// Replaces the params the same way as setMarginContactLay; for example, (16, 8, 16, 0)
			// gives full width with those margins in pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(l, t, r, b);
			mStepContainLay.setLayoutParams(params);
		}
	}
	
	public void setPaddingItem (int l ,int t ,int r , int b) {
		if (mStepMainLay != null) {
			// Pads the inner main layout, not this outer view.
			mStepMainLay.setPadding(l, t, r, b);
		}
	}

	public void setTitle (String title) {
		if (mStepTitle != null) {
			if (TextUtils.isEmpty(title)) title = "";
			mStepTitle.setText(title);
		}
	}

	public void setTitleActive (boolean isActive) {
		if (mStepTitle != null) {
			// True picks the high text color resource and false the gray one, looked up fresh on
			// each call.
			mStepTitle.setTextColor(isActive ? getResources().getColor(R.color.common_text_high_col) 
					: getResources().getColor(R.color.common_text_color_gray3_col));
		}
	}

	public void setTitleSingleLine (boolean isSingleLine) {
		if (mStepTitle != null) {
			mStepTitle.setSingleLine(isSingleLine);
		}
	}

	/**
	 * Takes a raw View visibility constant, unlike the boolean setters below.
	 */
	public void setVisibilityIconBg (int visibility) {
		if (mStepIconBg != null){
            mStepIconBg.setVisibility(visibility);
        }
	}

    public void setVisibleContainLayout (boolean isVisible) {
        if (mStepContainLay != null){
            mStepContainLay.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }
	public void setVisibleEdit (boolean isVisibleEdit) {
		if (mStepEdit != null) {
			// Uses GONE rather than INVISIBLE, so a hidden edit view gives up its space.
			mStepEdit.setVisibility(isVisibleEdit ? VISIBLE : GONE);
		}
	}

	/**
	 * Hide the IconBg, keeping its space when true, removing it otherwise
     */
	public void setVisibleIconBgActive (boolean isActive) {
		if (mStepIconBg != null) {
			mStepIconBg.setVisibility(isActive ? INVISIBLE : GONE);
		}
	}

	/**
	 * Show or hide the whole step
     */
	public void setVisibleItem (boolean isVisible) {
		if (mStepMainLay != null){
			// Hides only the inner main layout; this outer view keeps its own visibility.
			mStepMainLay.setVisibility(isVisible ? VISIBLE : GONE);
		}
	}
}
