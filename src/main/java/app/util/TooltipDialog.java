/*
 * Shows a tooltip-style bubble with an arrow inside a translucent dialog, pointing at a screen
 * point or at a view. The constructor inflates the dialog layout, wires the show and dismiss
 * callbacks and applies defaults. Callers then chain setters and call show, which puts the content
 * view into the bubble, shows the dialog and plays any added show animators. A global layout
 * listener calls positionBubble whenever the view tree lays out. It puts the arrow's centre on the
 * anchor point and places the bubble beside it, centred on the arrow where it fits and pinned to a
 * margin where it does not. hide plays the added hide animators and then dismisses; dismiss closes
 * the dialog at once.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class TooltipDialog {

    public Dialog dialog;
    public Context context;
    public LinearLayout outsideLayout;
    public LinearLayout contentLayout;
    public ImageView arrowView;
    public View contentView;

    /**
     * Default horizontal margins read from dimension resources and applied by initDefaults.
     * positionBubble reads the margins from the bubble's layout params, not from these fields.
     */
    public int leftMargin, rightMargin;
    /**
     * One of the ARROW_ constants. It chooses the arrow drawable, the side of the anchor point the
     * bubble goes on, and the point on an anchor view that setAnchorView picks.
     */
    public int arrowPosition;
    public boolean touchOutsideDismiss;
    /**
     * Screen coordinates {x, y} that the arrow centre is moved to; read by positionBubble on each
     * layout.
     */
    public int[] anchorLocation;
    /**
     * Kept so that setArrowPosition can recompute the anchor point for a new arrow side.
     */
    public View anchorView = null;
    /**
     * Last color set. setArrowPosition reapplies it because assigning new backgrounds loses the
     * previous tint.
     */
    public int backgroundColor;

    public static final int ARROW_TOP = 0;
    public static final int ARROW_BOTTOM = 1;
    public static final int ARROW_LEFT = 2;
    public static final int ARROW_RIGHT = 3;

    /**
     * Types for addShowTranslation and addDismissTranslation. ANIMATION_TRANSLATION animates
     * translationX and ANIMATION_ALPHA animates translationY; fading is done by addAlpha.
     */
    public static final int ANIMATION_TRANSLATION = 0;
    public static final int ANIMATION_ALPHA = 1;

    /**
     * Filled by the add methods and played together by show and hide.
     */
    public AnimatorSet showAnimators, hideAnimators;
    public List<Animator> showAnimatorList, hideAnimatorList;

    public ShowListener showListener;
    public DismissListener dismissListener;

    /**
     * The context must be an Activity, because initViews and isFullScreen cast it.
     */
    public TooltipDialog(Context context) {
        initViews(context);
    }

    /**
     * Screen height less the status bar, unless the host window is full screen; it bounds vertical
     * placement.
     */
    private int getAvailableHeight() {
        int statusBarHeight = isFullScreen() ? 0 : getStatusBarHeight();
        return this.context.getResources().getDisplayMetrics().heightPixels - statusBarHeight;
    }

    private int getScreenWidth() {
        return this.context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns 0 when the platform status_bar_height dimension is not found.
     */
    private int getStatusBarHeight() {
        int resourceId = this.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId <= 0 ? 0 : this.context.getResources().getDimensionPixelSize(resourceId);
    }

    private void initDefaults() {
        // setArrowPosition must run before setColor, because setColor casts the arrow background
        // that setArrowPosition assigns. The defaults are anchor (0, 0), arrow at the bottom,
        // outside-touch dismissal, a transparent outside layer, a blue bubble and full width.
        setAnchorLocation(new int[] { 0, 0 }).setArrowPosition(ARROW_BOTTOM).setTouchOutsideDismiss(true).setOutsideBackgroundColor(0).setColor(Color.BLUE)
                .setFullWidth(true).setHorizontalMargins(this.leftMargin, this.rightMargin);
    }

    @SuppressLint("NewApi")
    private void playHideAnimation() {
        // A hide already in progress is not restarted, so repeated outside taps do not stack
        // dismissals.
        if (this.hideAnimators.isRunning()) return;

        if (this.hideAnimators != null && this.hideAnimatorList != null && this.hideAnimatorList.size() > 0) {
            this.hideAnimators.playTogether(this.hideAnimatorList);
            this.hideAnimators.start();
            // The dialog is dismissed only when the hide animations end, so the bubble stays
            // visible while they play.
            this.hideAnimators.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (dialog != null) dialog.dismiss();
                }
            });
        } else {
            // With no hide animators, the dialog is dismissed at once.
            dialog.dismiss();
        }
    }

    private void playShowAnimation() {
        if (this.showAnimators != null && this.showAnimatorList != null && this.showAnimatorList.size() > 0) {
            this.showAnimators.playTogether(this.showAnimatorList);
            this.showAnimators.start();
        }
    }

    /**
     * targetPosition is in screen coordinates. Subtracting the status bar height converts y into
     * the dialog window's coordinates when the status bar is shown. The bubble is first placed on
     * one axis beside the arrow, then on the other axis it is centred or pinned.
     */
    private void positionBubble(int[] targetPosition) {
        int x, y;
        int statusBarHeight = 0;
        if (!isFullScreen()) {
            statusBarHeight = getStatusBarHeight();
        }

        // position arrow
        x = targetPosition[0] - arrowView.getWidth() / 2;
        // Example: target (300, 500), arrow 20x20, status bar 24 gives arrow x = 300 - 10 = 290
        // and y = 500 - 10 - 24 = 466.
        y = targetPosition[1] - arrowView.getHeight() / 2 - statusBarHeight;
        arrowView.setX(x);
        arrowView.setY(y);

        // position bubble
        switch (arrowPosition) {
        case ARROW_TOP:
            // The bubble goes above, with its bottom edge on the arrow's top edge. With a bubble
            // height of 100 in the example, y = 500 - 100 - 24 - 10 = 366, so it spans 366 to 466.
            y = targetPosition[1] - contentLayout.getHeight() - statusBarHeight - arrowView.getHeight() / 2;
            contentLayout.setY(y);
            break;
        case ARROW_BOTTOM:
            // The bubble goes below, with its top edge on the arrow's bottom edge: 500 - 10 - 24 +
            // 20 = 486, which is 466 plus the arrow height.
            y = targetPosition[1] - arrowView.getHeight() / 2 - statusBarHeight + arrowView.getHeight();
            contentLayout.setY(y);
            break;
        case ARROW_LEFT:
            // The bubble goes left, its right edge on the arrow's left edge. x needs no status bar
            // adjustment.
            x = targetPosition[0] - contentLayout.getWidth() - arrowView.getWidth() / 2;
            contentLayout.setX(x);
            break;
        case ARROW_RIGHT:
            // The bubble goes right, its left edge on the arrow's right edge: 300 + 10 = 310 in
            // the example.
            x = targetPosition[0] + arrowView.getWidth() / 2;
            contentLayout.setX(x);
            break;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        switch (arrowPosition) {
        case ARROW_TOP:
        case ARROW_BOTTOM:
            // The bubble is centred on the arrow when half its width fits inside the margins on
            // both sides. Otherwise it is pinned to the margin on the tighter side. Example:
            // screen 1080, margins 32, width 400. With arrowX 540, both sides give 508, which is
            // at least 200, so x = 340. With arrowX 100, the left gives 68, so x = 32.
            int arrowX = (int) (arrowView.getX() + arrowView.getWidth() / 2);
            int dialogWidth = contentLayout.getWidth();
            int leftSpace = arrowX;
            int rightSpace = getScreenWidth() - arrowX;
            int availableLeftSpace = leftSpace - params.leftMargin;
            int availableRightSpace = rightSpace - params.rightMargin;
            int maxDialogHalfWidth = dialogWidth / 2;

            int finalLeftX = -1;

            if (maxDialogHalfWidth <= availableLeftSpace && maxDialogHalfWidth <= availableRightSpace) {
                finalLeftX = arrowX - maxDialogHalfWidth;
            } else if (availableLeftSpace <= availableRightSpace) {
                finalLeftX = params.leftMargin;
            } else {
                finalLeftX = getScreenWidth() - (dialogWidth + params.rightMargin);
            }
            contentLayout.setX(finalLeftX);
            break;
        case ARROW_LEFT:
        case ARROW_RIGHT:
            // The same rule applied vertically, using the available height and the top and bottom
            // margins.
            int arrowY = (int) (arrowView.getY() + arrowView.getHeight() / 2);
            int dialogHeight = contentLayout.getHeight();
            int topSpace = arrowY;
            int bottomSpace = getAvailableHeight() - arrowY;
            int availableTopSpace = topSpace - params.topMargin;
            int availableBottomSpace = bottomSpace - params.bottomMargin;
            int maxDialogVerticalHalfHeight = dialogHeight / 2;
            int finalY = -1;
            if (maxDialogVerticalHalfHeight <= availableTopSpace && maxDialogVerticalHalfHeight <= availableBottomSpace) {
                finalY = arrowY - maxDialogVerticalHalfHeight;
            } else if (availableTopSpace <= availableBottomSpace) {
                finalY = params.topMargin;
            } else {
                finalY = getAvailableHeight() - (dialogHeight + params.bottomMargin);
            }
            contentLayout.setY(finalY);
            break;
        }
    }

    private void initViews(Context context) {
        this.context = context;
        View view = ((Activity) this.context).getLayoutInflater().inflate(R.layout.layout_dialog, null);
        // The listener runs only after the dialog is laid out, so the fields assigned below are
        // set when positionBubble first runs.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                positionBubble(anchorLocation);
            }
        });
        this.outsideLayout = (LinearLayout) view.findViewById(R.id.rlOutsideBackground);
        // Needs outsideLayout, so it must follow that lookup. The arrow and content views must be
        // found before initDefaults, which styles them.
        setTouchOutsideDismiss(true);
        this.arrowView = (ImageView) view.findViewById(R.id.ivTriangle);
        this.contentLayout = (LinearLayout) view.findViewById(R.id.llContent);
        this.dialog = new Dialog(context, R.style.VodiAppTheme_Translucent);
        this.dialog.setContentView(view);
        this.dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        this.dialog.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (showListener != null) {
                    showListener.onShow();
                }
            }
        });
        this.showAnimators = new AnimatorSet();
        this.hideAnimators = new AnimatorSet();
        this.showAnimatorList = new ArrayList<Animator>();
        this.hideAnimatorList = new ArrayList<Animator>();

        // The margins are read before initDefaults, which applies them to the bubble's layout
        // params.
        this.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.easy_dialog_default_left_margin);
        this.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.easy_dialog_default_right_margin);
        this.initDefaults();
    }

    /**
     * Does nothing when the dialog is not showing or after dismiss has cleared it.
     */
    public void hide() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.playHideAnimation();
        }
    }

    /**
     * Throws if no content view was set. Earlier content is removed first, so show can be called
     * again with the same or a new view. After dismiss has cleared the dialog, it returns without
     * showing anything.
     */
    public TooltipDialog show() {
        if (this.dialog != null) {
            if (this.contentView == null) {
                throw new RuntimeException("comtent null");
            }

            if (this.contentLayout.getChildCount() > 0) {
                this.contentLayout.removeAllViews();
            }
            this.contentLayout.addView(contentView);
            this.dialog.show();
            playShowAnimation();
        }
        return this;
    }

    /**
     * The outside listener hides on ACTION_DOWN and returns false, so it does not consume the
     * touch.
     */
    public TooltipDialog setTouchOutsideDismiss(boolean isDismiss) {
        this.touchOutsideDismiss = isDismiss;
        if (isDismiss) {
            this.outsideLayout.setOnTouchListener(this.outsideTouchListener);
        } else {
            this.outsideLayout.setOnTouchListener(null);
        }
        return this;
    }

    public final View.OnTouchListener outsideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hide();
            }
            return false;
        }
    };

    /**
     * Hides on ACTION_DOWN like outsideTouchListener, but returns true and consumes the touch.
     */
    public final View.OnTouchListener contentTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hide();
            }
            return true;
        }
    };

    /**
     * Must be called after setContentView or setContentLayoutRes, since it sets a listener on
     * contentView.
     */
    public TooltipDialog setTouchContentDismiss(boolean isDismiss) {
        if (isDismiss) {
            this.contentView.setOnTouchListener(this.outsideTouchListener);
        } else {
            this.contentView.setOnTouchListener(null);
        }
        return this;
    }

    public TooltipDialog setOutsideBackgroundColor(int color) {
        this.outsideLayout.setBackgroundColor(color);
        return this;
    }

    public TooltipDialog setArrowPosition(int position) {
        // Values outside the four ARROW_ constants fall back to ARROW_BOTTOM. A stored anchor view
        // is measured again because the chosen point depends on the arrow side.
        this.arrowPosition = (position == ARROW_BOTTOM || position == ARROW_TOP || position == ARROW_LEFT || position == ARROW_RIGHT) ? position : ARROW_BOTTOM;

        switch (this.arrowPosition) {
        case ARROW_TOP:
            this.arrowView.setBackgroundResource(R.drawable.triangle_top);
            break;
        case ARROW_BOTTOM:
            this.arrowView.setBackgroundResource(R.drawable.triangle_bottom);
            break;
        case ARROW_LEFT:
            this.arrowView.setBackgroundResource(R.drawable.triangle_left);
            break;
        case ARROW_RIGHT:
            this.arrowView.setBackgroundResource(R.drawable.triangle_right);
            break;
        }

        this.contentLayout.setBackgroundResource(R.drawable.round_corner_bg);

        if (this.anchorView != null) {
            setAnchorView(this.anchorView);
        }
        setColor(this.backgroundColor);
        return this;
    }

    public TooltipDialog setColor(int color) {
        this.backgroundColor = color;

        // The arrow drawable must be a layer list whose shape_id layer is a rotate drawable
        // wrapping a gradient shape; any other drawable fails these casts. mutate keeps the color
        // change from reaching other users of the resource.
        LayerDrawable mLayerDrawable = (LayerDrawable) this.arrowView.getBackground().mutate();
        RotateDrawable rd = (RotateDrawable) mLayerDrawable.findDrawableByLayerId(R.id.shape_id);
        GradientDrawable shape = (GradientDrawable) rd.getDrawable();
        if (shape != null) {
            shape.setColor(color);
        } else {
            Toast.makeText(context, "shape is null", Toast.LENGTH_SHORT).show();
        }

        // This cast relies on setArrowPosition having set round_corner_bg as the content
        // background.
        GradientDrawable bgContent = (GradientDrawable) this.contentLayout.getBackground();
        if (bgContent != null) {
            bgContent.mutate();
            bgContent.setColor(color);
        }
        return this;
    }

    public TooltipDialog setFullWidth(boolean isFullWidth) {
        ViewGroup.LayoutParams params = this.contentLayout.getLayoutParams();
        params.width = isFullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        this.contentLayout.setLayoutParams(params);
        return this;
    }

    public TooltipDialog setAnchorLocation(int[] anchor) {
        this.anchorLocation = anchor;
        return this;
    }

    /**
     * Reads the anchor's screen position once, so the view must already be laid out, and this must
     * be called again if the anchor moves. The point chosen is the bottom centre for ARROW_BOTTOM,
     * top centre for ARROW_TOP, left middle for ARROW_LEFT and right middle for ARROW_RIGHT.
     * Example: an 80x40 anchor at (100, 200) with ARROW_BOTTOM gives (140, 240).
     */
    public TooltipDialog setAnchorView(final View anchor) {
        if (anchor != null) {
            this.anchorView = anchor;
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            switch (this.arrowPosition) {
            case ARROW_BOTTOM:
                location[0] += anchor.getWidth() / 2;
                location[1] += anchor.getHeight();
                break;
            case ARROW_TOP:
                location[0] += anchor.getWidth() / 2;
                break;
            case ARROW_LEFT:
                location[1] += anchor.getHeight() / 2;
                break;
            case ARROW_RIGHT:
                location[0] += anchor.getWidth();
                location[1] += anchor.getHeight() / 2;
                break;
            }
            setAnchorLocation(location);
        }
        return this;
    }

    public TooltipDialog setContentView(View view) {
        // A null view is ignored and keeps the previous content.
        if (view != null) {
            this.contentView = view;
        }
        return this;
    }

    public TooltipDialog setContentLayoutRes(int layoutRes) {
        // Inflating with a null root drops the layout's root layout_ attributes; the bubble's
        // LinearLayout supplies its own params on addView.
        View view = ((Activity) this.context).getLayoutInflater().inflate(layoutRes, null);
        this.setContentView(view);
        return this;
    }

    public TooltipDialog setHorizontalMargins(int left, int right) {
        // setMargins replaces all four margins, so this zeroes top and bottom, and
        // setVerticalMargins zeroes left and right; only the last call's axis keeps margins.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();
        params.setMargins(left, 0, right, 0);
        this.contentLayout.setLayoutParams(params);
        return this;
    }

    public TooltipDialog setVerticalMargins(int top, int bottom) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.contentLayout.getLayoutParams();
        params.setMargins(0, top, 0, bottom);
        this.contentLayout.setLayoutParams(params);
        return this;
    }

    public TooltipDialog setShowListener(ShowListener listener) {
        this.showListener = listener;
        return this;
    }

    /**
     * values go to ObjectAnimator.ofFloat as successive property values, in pixels for
     * translation, applied to the rlParentForAnimate view.
     */
    public TooltipDialog addShowTranslation(int type, int duration, float... values) {
        return this.addTranslation(true, type, duration, values);
    }

    public TooltipDialog addDismissTranslation(int type, int duration, float... values) {
        return this.addTranslation(false, type, duration, values);
    }

    public TooltipDialog addShowAlpha(int duration, float... values) {
        return this.addAlpha(true, duration, values);
    }

    public TooltipDialog addDismissAlpha(int duration, float... values) {
        return this.addAlpha(false, duration, values);
    }

    private TooltipDialog addTranslation(boolean isShow, int type, int duration, float... values) {
        // An unknown type falls back to ANIMATION_TRANSLATION.
        if (type != ANIMATION_TRANSLATION && type != ANIMATION_ALPHA) {
            type = ANIMATION_TRANSLATION;
        }
        String propertyName = "";
        switch (type) {
        case ANIMATION_TRANSLATION:
            propertyName = "translationX";
            break;
        case ANIMATION_ALPHA:
            propertyName = "translationY";
            break;
        }

        // Animators are only collected here; show and hide start them together.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.outsideLayout.findViewById(R.id.rlParentForAnimate), propertyName, values).setDuration(duration);
        if (isShow) {
            this.showAnimatorList.add(animator);
        } else {
            this.hideAnimatorList.add(animator);
        }
        return this;
    }

    private TooltipDialog addAlpha(boolean isShow, int duration, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.outsideLayout.findViewById(R.id.rlParentForAnimate), "alpha", values).setDuration(duration);
        if (isShow) {
            this.showAnimatorList.add(animator);
        } else {
            this.hideAnimatorList.add(animator);
        }
        return this;
    }

    public TooltipDialog setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public TooltipDialog setCancelable(boolean cancel) {
        // Controls whether the back key can cancel the dialog.
        this.dialog.setCancelable(cancel);
        return this;
    }

    public boolean isFullScreen() {
        // True when the host Activity window has the FLAG_FULLSCREEN bit; placement then treats
        // the status bar height as zero.
        return (((Activity) this.context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    public View getAnchorView() {
        return this.anchorView;
    }

    public View getAnimateView() {
        // The view that all added animators target.
        return this.outsideLayout.findViewById(R.id.rlParentForAnimate);
    }

    /**
     * On API 17 and up, dismissal is skipped once the Activity is destroyed; older versions catch
     * the exception instead. The dialog is cleared only for an Activity context. After that, hide,
     * show and dismiss do nothing.
     */
    public void dismiss() {
        // Unlike hide, this skips the hide animators. The dismiss listener still fires through the
        // dialog's own dismiss callback.
        if (this.dialog != null && this.dialog.isShowing()) {
            if (this.context != null && this.context instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) this.context).isDestroyed()) {
                        this.dialog.dismiss();
                    }
                } else {
                    try {
                        this.dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.dialog = null;
            }
        }
    }

    /**
     * Called through the dialog's show callback each time the dialog is shown.
     */
    public interface ShowListener {
        void onShow();
    }

    /**
     * Called whenever the underlying dialog is dismissed, whether by hide, by dismiss or by
     * cancelling.
     */
    public interface DismissListener {
        void onDismiss();
    }

}
