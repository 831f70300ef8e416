/*
 * Builds a step row without a numbered icon. Init inflates its own layout into this LinearLayout,
 * stores the title, edit, container and main-layout children, gives the main layout its active
 * background and an edit icon, and then applies XML attributes through the public setters. Each
 * setter skips its work when its field is null. Callers fill the inner container by appending or
 * replacing views, and can set its padding, margins and background apart from the outer row.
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

public class ProductStepViewV2 extends LinearLayout {
    /**
     * These fields are public so callers can reach the children directly; each is null if the
     * inflated layout lacks its id.
     */
    public VodiTextView mStepTitle;
    public VodiTextView mStepEdit;
	public LinearLayout mStepContainLay;
	public View mStepMainLay;

    public ProductStepViewV2(Context context) {
        super(context);
        init(context, null);
    }

    public ProductStepViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProductStepViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init (Context context, AttributeSet attrs) {
		LinearLayout.inflate(context, R.layout.product_step_item_v2_lay, this);
		mStepTitle = (VodiTextView) findViewById(R.id.product_step_title_id);
		mStepEdit = (VodiTextView) findViewById(R.id.product_step_edit_id);
		mStepContainLay = (LinearLayout) findViewById(R.id.product_step_contain_lay_id);
		mStepMainLay = findViewById(R.id.product_step_main_lay_id);
		// Runs before the attributes are read, so every instance starts with the active background
		// whatever its XML says.
		setBackgroundStep(context, true);
		// Places the drawable resource on the left of the edit text at its intrinsic size; unlike
		// the setters, this call has no null check, so the layout must contain the edit id.
		mStepEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_edit_purchase_history_scheduled_vector, 0, 0, 0);
		if (attrs != null) {
			int [] attrStyles = StyleableIds.Styleable.ProductStepViewV2;
			if (attrStyles != null) {
				TypedArray typedArray = context.obtainStyledAttributes(attrs, attrStyles);
				if (typedArray != null) {

					try {
						// Attributes are read by position: 0 is the padding flag (default true), 1
						// the title active state, 2 the title and 3 the edit visibility; absent
						// booleans take the defaults given here.
						boolean isActiveTitle = typedArray.getBoolean(1, false);
						String title = typedArray.getString(2);
						boolean isVisibleEdit = typedArray.getBoolean(3, false);
						setTitleActive(isActiveTitle);
						setTitle(title);
						setVisibleEdit(isVisibleEdit);
						// drop the bottom padding when padding is disabled
						boolean hasPadding = typedArray.getBoolean(0, true);
						if (!hasPadding){
							// Keeps the left, top and right padding the layout already has; for
							// example, 16,16,16,16 becomes 16,16,16,0.
							setPaddingItem(mStepMainLay.getPaddingLeft(), mStepMainLay.getPaddingTop(), mStepMainLay.getPaddingRight(), 0);
						}
					} catch (Exception e) {
					} finally {
						// Any exception in the try block is swallowed, and the setters after it
						// are skipped; recycle still releases the array.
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
	 * Takes a resolved color int, not a resource id.
	 */
	public void setBackgroundContainView(int color){
		if(mStepContainLay != null){
			mStepContainLay.setBackgroundColor(color);
		}
	}

	public void setBackgroundItem(int color){
		if(mStepMainLay != null){
			mStepMainLay.setBackgroundColor(color);
		}
	}

	/**
	 * True gives account_background_col and false the white color resource, used here as a
	 * background; init calls this with true.
	 */
	public void setBackgroundStep(Context context, boolean isActive){
		if(mStepMainLay != null){
			mStepMainLay.setBackgroundColor(isActive ? context.getResources().getColor(R.color.account_background_col)
					:  context.getResources().getColor(R.color.common_text_white_col));
		}
	}

	/**
	 * Clears the container before adding, so it then holds only this view; a null view leaves the
	 * current children in place.
	 */
	public void setContainView (View view) {
		if (mStepContainLay != null && view != null) {
			mStepContainLay.removeAllViews();
			mStepContainLay.addView(view);
		}
	}
	
	/**
	 * Reset the margins of the contain layout
	 */
	public void setMarginContactLay () {
		if (mStepContainLay != null) {
			// Builds fresh params, so any weight, gravity or size from the layout file becomes
			// match-parent width and wrap-content height with zero margins.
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
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(l, t, r, b);
			mStepContainLay.setLayoutParams(params);
		}
	}

    /**
     * Applies one value to all four sides, so 12 gives 12 px of padding all round; the
     * four-argument overload sets each side separately.
     */
    public void setPaddingContainView(int padding){
        if(mStepContainLay != null)
            mStepContainLay.setPadding(padding, padding, padding, padding);
    }
	
	public void setPaddingContainView(int l, int t, int r, int b){
		if(mStepContainLay != null)
			mStepContainLay.setPadding(l,t,r,b);
	}

	/**
	 * Pads the inner main layout; init's padding flag also goes through here.
	 */
	public void setPaddingItem (int l ,int t ,int r , int b) {
		if (mStepMainLay != null) {
			mStepMainLay.setPadding(l, t, r, b);
		}
	}

	public void setPaddingTitle(int l, int t, int r, int b){
		if (mStepTitle != null){
			mStepTitle.setPadding(l, t, r, b);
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
			// True picks the high text color resource and false the gray one.
			mStepTitle.setTextColor(isActive ? getResources().getColor(R.color.common_text_high_col)
					: getResources().getColor(R.color.common_text_color_gray3_col));
		}
	}

	public void setTitleSingleLine (boolean isSingleLine) {
		if (mStepTitle != null) {
			mStepTitle.setSingleLine(isSingleLine);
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
	 * Show or hide the whole step
     */
	public void setVisibleItem (boolean isVisible) {
		if (mStepMainLay != null){
			// Hides only the inner main layout; this outer view keeps its own visibility.
			mStepMainLay.setVisibility(isVisible ? VISIBLE : GONE);
		}
	}
}
