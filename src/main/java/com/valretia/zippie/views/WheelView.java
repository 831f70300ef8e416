/*
 * Implements a vertical scrolling picker that shows a window of text rows with one taller,
 * differently coloured selected row in the middle and two divider lines around it. setListData
 * pads the caller's list with mOffset empty strings at each end, builds one AutofitTextView per
 * entry, and sizes this view to show mOffset rows above and below the selection. Every scroll
 * change restyles the rows from the scroll position. When a drag ends, mScrollerTask polls until
 * the scroll stops and then snaps to the nearest row. A short tap above or below the selected area
 * steps the selection by one row. Each settled selection goes to the OnWheelViewListener as an
 * index into the unpadded list.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.config.StyleableIds;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class WheelView extends ScrollView {

    /**
     * Number of padding rows placed above and below the selection; it also fixes how many rows are
     * visible.
     */
    public static final int OFF_SET_DEFAULT = 1;
    /**
     * A finger that moves farther than this many pixels between down and up counts as a drag; a
     * shorter move counts as a tap.
     */
    public static final int TOUCH_DISTANCE_LIMIT_DEFAULT = 20;
    /**
     * Width numerator; the view's width is deviceWidth * 660 / 1080, so a 1080 px wide device
     * gives 660 px.
     */
    public static final int VIEW_WIDTH_DEFAULT = 660;

    /**
     * A class with an empty default method rather than an interface, so a caller overrides
     * onSelected only when it needs it.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    public Context mContext;
    public Runnable mScrollerTask;
    /**
     * Scroll Y saved by startScrollerTask and compared on the next poll to detect that scrolling
     * has stopped.
     */
    public int mInitialY;

    public List<String> mListData = new ArrayList<String>();

    public int mOffset = OFF_SET_DEFAULT;
    public int mDisplayItemCount = 0;
    /**
     * Index into the padded mListData, not the caller's list; subtracting mOffset gives the
     * caller's index.
     */
    public int mSelectedIndex = 1;
    /**
     * Row pitch used for all scroll arithmetic. It is set once, to the unselected row height, when
     * the first row is created.
     */
    public int mItemHeight = 0;
    public int mSelectedItemHeight = 0;
    public int mUnSelectedItemHeight = 0;
    public int mSelectedTextSize = 0;
    public int mUnSelectedTextSize = 0;
    public int mSelectedTextColor = 0;
    public int mUnSelectedTextColor = 0;
    public int mBorderColor = 0;
    public int mUnselectedPadding = 0;
    public int mTextUnitTypeValue = 0;
    public LinearLayout mListMainViewsLay;
    public OnWheelViewListener mWheelViewListener;
    /**
     * Cached top and bottom Y of the selected band, used for the divider lines.
     */
    public int[] mSelectedAreaBorderY;
    public int mCheckScrollerDelay = 50;

    public int mDeviceWidth = 0;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Applies built-in defaults first, lets XML attributes override them, and measures row heights
     * that were not given, before the scroll-settling task is built.
     */
    private void init(Context context, AttributeSet attrs) {

        this.mContext = context;

        mSelectedTextSize = MetricUtils.dpFToPx(56.66f);
        mUnSelectedTextSize = MetricUtils.dpToPx(18);
        mSelectedTextColor = ContextCompat.getColor(mContext, R.color.calllog_title_background_color);
        mUnSelectedTextColor = ContextCompat.getColor(mContext, R.color.common_background_edittext_focus_col);
        mBorderColor = ContextCompat.getColor(mContext, R.color.common_background_edittext_none_focus_col);
        mUnselectedPadding = context.getResources().getDimensionPixelSize(R.dimen.topup_select_express_margin_10_dim);

        if (attrs != null) {
            // The six attribute indices read below are positions in this styleable array. When an
            // index is absent, the default passed alongside it is used.
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.Styleable.WheelView);

            mSelectedItemHeight = a.getDimensionPixelSize(0, 0);
            mUnSelectedItemHeight = a.getDimensionPixelSize(3, 0);
            mSelectedTextSize = a.getDimensionPixelSize(2,
                    MetricUtils.dpFToPx(56.66f));
            mUnSelectedTextSize = a.getDimensionPixelSize(5,
                    MetricUtils.dpToPx(18));
            mSelectedTextColor = a.getColor(1,
                    ContextCompat.getColor(mContext, R.color.calllog_title_background_color));
            mUnSelectedTextColor = a.getColor(4,
                    ContextCompat.getColor(mContext, R.color.common_background_edittext_focus_col));
            a.recycle();
        }

        // use AutoFitTextView to get single line height
        if (mSelectedItemHeight <= 0) {
            TextView itemHeaderView = new AutofitTextView(mContext);
            itemHeaderView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            itemHeaderView.setSingleLine(true);
            // mTextUnitTypeValue is 0, which TextView treats as a pixel unit, matching the pixel
            // sizes stored in these fields.
            itemHeaderView.setTextSize(mTextUnitTypeValue, mSelectedTextSize);
            itemHeaderView.setText(WheelView.class.getName());
            itemHeaderView.setGravity(Gravity.CENTER);
            Utils.applyMediumFont(mContext, itemHeaderView);
            // The sample row is styled like a selected row (medium font, selected size), so the
            // measured height matches what refreshItemView later gives the selected row.
            mSelectedItemHeight = getViewMeasuredHeight(itemHeaderView);
        }

        // use AutoFitTextView to get single line height
        if (mUnSelectedItemHeight <= 0) {
            TextView itemHeaderView = new AutofitTextView(mContext);
            itemHeaderView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            itemHeaderView.setSingleLine(true);
            itemHeaderView.setTextSize(mTextUnitTypeValue, mUnSelectedTextSize);
            itemHeaderView.setText(WheelView.class.getName());
            itemHeaderView.setGravity(Gravity.CENTER);
            // The bottom padding and the regular font match the unselected row style, so the
            // measured height includes that padding.
            itemHeaderView.setPadding(0, 0, 0, mUnselectedPadding);
            Utils.applyRegularFont(mContext, itemHeaderView);

            mUnSelectedItemHeight = getViewMeasuredHeight(itemHeaderView);
        }

        this.setVerticalScrollBarEnabled(false);
        mListMainViewsLay = new LinearLayout(context);
        mListMainViewsLay.setOrientation(LinearLayout.VERTICAL);
        addView(mListMainViewsLay);

        setOverScrollMode(OVER_SCROLL_NEVER);

        mScrollerTask = new Runnable() {

            @Override
            public void run() {
                int newY = getScrollY();

                // An unchanged Y across one poll interval means the scroll has come to rest.
                if (mInitialY - newY == 0) {

                    // has stopped
                    final int i = mInitialY % mItemHeight;
                    final int j = mInitialY / mItemHeight;

                    if (i == 0) {
                        mSelectedIndex = j + mOffset;
                        onSelectedCallBack();

                    } else {
                        // Rounds to the nearer row. In that example, 30 > 20, so it scrolls to 160
                        // and selects padded index 3 + mOffset + 1. With Y 130, i is 10, so it
                        // scrolls back to 120 and selects 3 + mOffset.
                        if (i > mItemHeight / 2) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelView.this.smoothScrollTo(0, mInitialY - i + mItemHeight);
                                    mSelectedIndex = j + mOffset + 1;
                                    onSelectedCallBack();
                                }
                            });
                        } else {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelView.this.smoothScrollTo(0, mInitialY - i);
                                    mSelectedIndex = j + mOffset;
                                    onSelectedCallBack();
                                }
                            });
                        }
                    }

                } else {
                    // Still moving, so it records the new Y and checks again after
                    // mCheckScrollerDelay ms.
                    startScrollerTask();
                }
            }
        };

    }

    /**
     * Needs mOffset already applied to mListData. mDisplayItemCount is set before any row is
     * created because createItemView uses it to size the view.
     */
    private void initData() {

        if (mListData == null || mListData.size() == 0) {
            return;
        }

        mDisplayItemCount = mOffset * 2 + 1;

        for (String item : mListData) {
            mListMainViewsLay.addView(createItemView(item));
        }
        // Styles the rows as if scrolled to the current selection; setting the actual scroll
        // position is left to the caller.
        refreshItemView(getSeletedIndex() * mItemHeight);
    }

    private TextView createItemView(String item) {

        AutofitTextView itemView = new AutofitTextView(mContext);

        itemView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        itemView.setSingleLine(true);
        itemView.setTextSize(mTextUnitTypeValue, mSelectedTextSize);
        itemView.setText(item);
        itemView.setGravity(Gravity.CENTER);
        Utils.applyMediumFont(mContext, itemView);

        // Runs only while mItemHeight is 0, that is, once per view. Later lists reuse the first
        // computed sizes.
        if (mItemHeight == 0) {
            mItemHeight = mUnSelectedItemHeight;
            int height;
            if (mDisplayItemCount > 1) {
                // With offset 1, three rows are visible, so the height is the selected height plus
                // two unselected heights.
                height = mSelectedItemHeight + (mDisplayItemCount - 1) * mItemHeight;
            } else {
                height = mSelectedItemHeight;
            }
            mListMainViewsLay.setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, height));
            int deviceWidth = SaveData.getInstance().getDeviceWidth();
            setLayoutParams(new LinearLayout.LayoutParams(deviceWidth * VIEW_WIDTH_DEFAULT / 1080, height));
        }

        return itemView;
    }

    /**
     * Derives which padded row sits in the selected band from scroll Y, then gives that row the
     * selected size, colour and font, and all other rows the unselected style.
     */
    private void refreshItemView(int y) {
        int position = y / mItemHeight + mOffset;
        int remainder = y % mItemHeight;
        int divided = y / mItemHeight;

        if (remainder == 0) {
            // Same rounding as the scroller task. With mItemHeight 40, offset 1 and y 50, the
            // remainder 10 is not over 20, so padded row 2 is selected; y 65 would select row 3.
            position = divided + mOffset;
        } else {
            if (remainder > mItemHeight / 2) {
                position = divided + mOffset + 1;
            }
        }

        // Because every row above the selection has height mItemHeight, scroll Y of k *
        // mItemHeight puts row k + mOffset exactly at the top border of the selected band.
        int childSize = mListMainViewsLay.getChildCount();
        for (int i = 0; i < childSize; i++) {
            AutofitTextView itemView = (AutofitTextView) mListMainViewsLay.getChildAt(i);
            if (itemView == null) {
                return;
            }
            if (position == i) {
                itemView.setTextColor(mSelectedTextColor);
                itemView.setGravity(Gravity.CENTER);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mSelectedItemHeight));
                Utils.applyMediumFont(mContext, itemView);
                itemView.setPadding(0, 0, 0, 0);
                itemView.setMaxTextSize(mTextUnitTypeValue, mSelectedTextSize);
            } else {
                itemView.setTextColor(mUnSelectedTextColor);
                itemView
                        .setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mUnSelectedItemHeight));
                Utils.applyRegularFont(mContext, itemView);

                // Rows above the selection get padding on their bottom and rows below get it on
                // their top, which pushes unselected text away from the selected row.
                if (position > i) {
                    itemView.setPadding(0, 0, 0, mUnselectedPadding);
                } else {
                    itemView.setPadding(0, mUnselectedPadding, 0, 0);
                }
                itemView.setMaxTextSize(mTextUnitTypeValue, mUnSelectedTextSize);
            }

        }
    }

    /**
     * Computed on the first call and then reused. With offset 1, unselected height 40 and selected
     * height 80, the band runs from Y 40 to Y 120.
     */
    private int[] obtainSelectedAreaBorder() {
        if (null == mSelectedAreaBorderY) {
            mSelectedAreaBorderY = new int[2];
            mSelectedAreaBorderY[0] = mOffset * mUnSelectedItemHeight;
            mSelectedAreaBorderY[1] = mOffset * mUnSelectedItemHeight + mSelectedItemHeight;
        }
        return mSelectedAreaBorderY;
    }

    private int getViewMeasuredHeight(View view) {
        // An unspecified width and a very large AT_MOST height let the single-line text take its
        // natural height.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        view.measure(width, expandSpec);
        return view.getMeasuredHeight();
    }

    /**
     * Set the specified scroll position
     *
     * @param pPosition
     */
    public void setSelection(final int pPosition) {
        // Stores the padded index at once; the posted smooth scroll then triggers onScrollChanged,
        // which restyles the rows.
        mSelectedIndex = pPosition + mOffset;
        this.post(new Runnable() {
            @Override
            public void run() {
                WheelView.this.smoothScrollTo(0, pPosition * mItemHeight);
            }
        });
    }

    public void setOffset(int offset) {
        // Shifts the padded index by the change in offset so getSeletedIndex keeps the same value.
        // Existing padding rows in mListData are not rebuilt here; setListData pads using the
        // offset current at that call.
        mSelectedIndex += offset - mOffset;
        this.mOffset = offset;
    }

    /**
     * Gets the position
     *
     * @return the position
     */
    public int getSeletedIndex() {
        return mSelectedIndex - mOffset;
    }

    /**
     * Gets the offset
     *
     * @return the offset
     */
    public int getOffset() {
        return mOffset;
    }

    /**
     * Gets the selected item
     *
     * @return the selected item
     */
    public String getSeletedItem() {
        // Indexes the padded list, so padding rows are never returned while the selection stays
        // within the real items.
        return mListData.get(mSelectedIndex);
    }

    public void setListData(List<String> items) {

        try {
            // Both existing row lists are cleared so rows from an earlier list do not remain.
            mListMainViewsLay.removeAllViews();
            mListMainViewsLay.removeAllViewsInLayout();
            if (this.mListData == null) {
                this.mListData = new ArrayList<String>();
            }
            mListData.clear();
            mListData.addAll(items);
            for (int i = 0; i < mOffset; i++) {
                mListData.add(0, "");
                mListData.add("");
            }
            // Clamps the selection to the last real item. For example, three items with offset 1
            // give a padded size of 5, so the highest allowed index is 3. Exceptions in this
            // method are printed and swallowed.
            mSelectedIndex = Math.min(mSelectedIndex, mListData.size() - mOffset - 1);
            initData();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the polling loop that mScrollerTask continues until the scroll settles.
     */
    private void startScrollerTask() {
        mInitialY = getScrollY();
        this.postDelayed(mScrollerTask, mCheckScrollerDelay);
    }

    public void setWheelViewListener(OnWheelViewListener mOnWheelListener) {
        this.mWheelViewListener = mOnWheelListener;
    }

    public OnWheelViewListener getWheelViewListener() {
        return mWheelViewListener;
    }

    @Override
    public void fling(int velocityY) {
        // Cuts fling velocity to a third so a fling travels less far before snapping.
        super.fling(velocityY / 3);
    }

    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; at density 3.0, 1 dp gives 3 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stores the measured width so the divider lines span the view itself rather than the
        // stored device width.
        mDeviceWidth = w;

        // The argument is ignored by the override below, so this call just installs the divider
        // drawable sized to the new width.
        WheelView.this.setBackgroundDrawable(null);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Before the first size change, falls back to the stored device width.
        if (0 == mDeviceWidth){
            mDeviceWidth = SaveData.getInstance().getDeviceWidth();
        }
        Drawable colorDrawable = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Paint paint = new Paint();
                paint.setColor(mBorderColor);
                paint.setStrokeWidth(dip2px(1.f));
                // The two horizontal lines run across the full width at the top and bottom of the
                // selected band.
                canvas.drawLine(mDeviceWidth * 0 / 6, obtainSelectedAreaBorder()[0], mDeviceWidth * 6 / 6,
                        obtainSelectedAreaBorder()[0], paint);
                canvas.drawLine(mDeviceWidth * 0 / 6, obtainSelectedAreaBorder()[1], mDeviceWidth * 6 / 6,
                        obtainSelectedAreaBorder()[1], paint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };

        super.setBackgroundDrawable(colorDrawable);
    }

    public float startTouchY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the touch began; the missing break lets DOWN also run the MOVE
                // handling.
                startTouchY = ev.getY();
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Stops parent views from taking the gesture while the wheel is being touched.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:

                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Compares the up position with the down position: a long move starts scroll
                // settling, and a short one is treated as a tap.
                if (Math.abs(ev.getY() - startTouchY) > TOUCH_DISTANCE_LIMIT_DEFAULT) {
                    startScrollerTask();
                } else {

                    // The tap is classified by where it started. With unselected height 40 and
                    // selected height 80, a start at Y 30 steps up, a start past 120 steps down,
                    // and a start inside the band does nothing.
                    if (startTouchY <= mUnSelectedItemHeight) {
                        if (mSelectedIndex - mOffset > 0) {
                            mSelectedIndex--;
                            // getSeletedIndex turns the already-changed padded index back into a
                            // caller index, and setSelection then scrolls to it.
                            setSelection(getSeletedIndex());
                            onSelectedCallBack();
                        }
                    } else if (startTouchY > mUnSelectedItemHeight + mSelectedItemHeight) {
                        // Upper bound is the last real item's padded index, the same limit
                        // setListData uses.
                        if (mSelectedIndex < (mListData.size() - mOffset - 1)) {
                            mSelectedIndex++;
                            setSelection(getSeletedIndex());
                            onSelectedCallBack();
                        }
                    }
                }
                return super.onTouchEvent(ev);
        }

        return super.onTouchEvent(ev);
    }

    private void onSelectedCallBack() {
        if (null != mWheelViewListener) {
            // Reports the caller's index and the matching padded entry, which is that caller's
            // item.
            mWheelViewListener.onSelected(mSelectedIndex - mOffset, mListData.get(mSelectedIndex));
        }
    }
}
