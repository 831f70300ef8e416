/*
 * A row view that inflates a title/value layout into itself and offers setters for the two texts,
 * the visibility of the inner row and of its divider line, and the row's left padding. Each setter
 * checks its looked-up view for null first, so if the layout lacks an id, the matching setter does
 * nothing. Null or empty text is shown as an empty string.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import io.miltec.vodi.R;

public class ProductItemReviewView extends LinearLayout{

    public View mMainLay, mLineView;
    public VodiTextView mTitleTv, mValueTv;

    public ProductItemReviewView(Context context) {
        super(context);
        init(context, null);
    }

    public ProductItemReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
       init(context, attrs);
    }

    public ProductItemReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The layout is inflated into this view, so the lookups below search its new children. The
     * casts throw if an id belongs to a view that is not a VodiTextView.
     */
    private void init(Context mContext, AttributeSet attrs){
        inflate(mContext, R.layout.product_item_review_lay, this);
        mMainLay = findViewById(R.id.product_item_review_main_lay_id);
        mTitleTv = (VodiTextView) findViewById(R.id.product_item_review_title_id);
        mValueTv = (VodiTextView) findViewById(R.id.product_item_review_value_id);
        mLineView = findViewById(R.id.product_item_review_line_id);
    }

    /**
     * Each field is updated on its own, so a missing title view still lets the value be set.
     */
    public void setData(String mTitle, String mValue){
        if(mTitleTv != null){
            if(TextUtils.isEmpty(mTitle)){
                mTitle = "";
            }
            mTitleTv.setText(mTitle);
        }
        if(mValueTv != null){
            if(TextUtils.isEmpty(mValue)){
                mValue = "";
            }
            mValueTv.setText(mValue);
        }
    }

    public void setTitle(String mTitle){
        if(mTitleTv != null){
            if(TextUtils.isEmpty(mTitle)){
                mTitle = "";
            }
            mTitleTv.setText(mTitle);
        }
    }

    public void setValue(String mValue){
        if(mValueTv != null){
            if(TextUtils.isEmpty(mValue)){
                mValue = "";
            }
            mValueTv.setText(mValue);
        }
    }

    /**
     * GONE hides the inner main layout and frees its space; the ProductItemReviewView itself keeps
     * its own visibility.
     */
    public void setVisibleItem(boolean isVisible){
        if(mMainLay != null){
            mMainLay.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setVisibleLine(boolean isVisible){
        if(mLineView != null){
            mLineView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the left padding changes; the top, right and bottom padding are read back and kept.
     */
    public void setLeftPaddingItem(int mPadding){
        if(mMainLay != null) {
            mMainLay.setPadding(mPadding, mMainLay.getPaddingTop(), mMainLay.getPaddingRight(), mMainLay.getPaddingBottom());
        }
    }

}
