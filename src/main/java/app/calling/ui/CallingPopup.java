/*
 * Shows a small draggable overlay window with the caller's avatar and a status line while a call
 * runs outside the calling screen. show builds the view tree once, keeps its changing children in
 * the root view's tag, picks the status text from the session state and adds the root to the
 * WindowManager. setStatusText and hide reach those children through the same tag. A
 * PopupDragListener moves the window by editing the LayoutParams passed to it, and taps go to the
 * PopupListener. isPopupShow is the shared flag that stops show from adding the view twice and
 * hide from removing a view that is not attached.
 */
package app.calling.ui;

import app.image.cache.ImageFetcher;
import app.util.BitmapHelper;
import app.util.DateUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valretia.zippie.calling.session.PremiumCallSession;
import com.valretia.zippie.calling.session.VodiBaseCallSession;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.CircularImageView;
import com.valretia.zippie.views.LayoutHelper;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.ViewBorderShadow;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class CallingPopup {
    public static final String TAG = "PopupCalling";

    /**
     * Callback for taps on the popup; CallingUiController implements it to bring the calling
     * screen back.
     */
    public interface PopupListener {
        void onPopupClick(CallingPopup popup);
    }

    /**
     * Holds the children that change after creation; an instance is stored as the root view's tag,
     * so later calls can update the text without searching the tree.
     */
    private class PopupViews {
        private FrameLayout container;
        private VodiTextView statusText;
        private CircularImageView avatarView;
    }

    private Context context;
    private WindowManager windowManager;
    private FrameLayout popupView;
    /**
     * True only between a successful addView in show and the next hide.
     */
    private boolean isPopupShow = false;
    private Animation scaleAnimation;
    private PopupListener listener;

    public CallingPopup(Context ctx, PopupListener listener) {
        context = ctx;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.listener = listener;
    }

    public void show(VodiBaseCallSession callSession) {
        ZippiLog.d(TAG + ": show popup isPopupShow: " + isPopupShow);
        // A second show while the popup is visible does nothing, so it does not refresh the status
        // text; setStatusText covers updates.
        if (!isPopupShow) {
            ContactObject contact = callSession.getContact();

            PopupViews popupViews;
            // Built once and reused: it grows the container from zero to full size around its
            // centre over 500 ms.
            if (scaleAnimation == null) {
                scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(500);
            }

            // The view tree and avatar are built only when popupView is null, that is on the first
            // show and after release. Later shows reuse them through the tag, so the avatar
            // reflects the session passed the first time.
            if (popupView == null) {
                popupViews = new PopupViews();
                popupView = new FrameLayout(context);
                popupViews.container = new FrameLayout(context);
                popupView.addView(popupViews.container, LayoutHelper.createFrame(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                popupViews.avatarView = new CircularImageView(context);
                popupViews.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                popupViews.container.addView(popupViews.avatarView, LayoutHelper.createFrame(65, 65f, Gravity.CENTER_HORIZONTAL, 0f, 0f, 0f, 6f));

                // The 65-wide, 25-high status strip is pinned to the bottom of the container and
                // stacks the status text over a shadow view that fills it.
                FrameLayout subContainer = new FrameLayout(context);
                popupViews.container.addView(subContainer, LayoutHelper.createFrame(65, 25, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                subContainer.addView(new ViewBorderShadow(context), LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                popupViews.statusText = new VodiTextView(context, FontEnum.REGULAR);
                popupViews.statusText.setTextColor(Color.parseColor("#ffffff"));
                popupViews.statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(11));
                popupViews.statusText.setEllipsize(TextUtils.TruncateAt.END);
                popupViews.statusText.setSingleLine(true);
                subContainer.addView(popupViews.statusText, LayoutHelper.createFrame(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 11f, 0f, 11f, 0f));

                popupView.setTag(popupViews);

                // A contact with a positive id gets its avatar from the image cache. Otherwise a
                // bundled bitmap is used: the app icon for a premium session of the support call
                // type, and a generic contact icon for all other sessions.
                if (contact != null && contact.getId() > 0) {
                    ImageFetcher.getInstance().displayWithPlaceholder(ImageFetcher.buildAvatarSingleKey(contact.getId()), popupViews.avatarView, ImageFetcher.contactAvatarPlaceholder);
                } else {
                    boolean vodiSupport = callSession instanceof PremiumCallSession && ((PremiumCallSession) callSession).getCallInfo().getType() == CallingType.VODI_SUPPORT;
                    Bitmap bitmap;
                    if (vodiSupport) {
                        bitmap = BitmapHelper.getInstance().loadResourceWithContext(context, R.drawable.ic_launcher);
                    } else {
                        bitmap = BitmapHelper.getInstance().loadResourceWithContext(context, R.drawable.contact_avatar_icon_dra);
                    }
                    popupViews.avatarView.setImageBitmap(bitmap);
                }
            } else {
                popupViews = (PopupViews) popupView.getTag();
            }

            // Priority order: a connected call shows its formatted duration. An outgoing call
            // shows a ringing label (video or voice) once the far end rings, and a generic
            // outgoing label before that. An incoming call shows the incoming label.
            String statusText;
            if (callSession.isConnected()) {
                statusText = DateUtils.formatDuration(callSession.getCallDuration());
            } else if (callSession.isCaller()) {
                if (callSession.isRing()) {
                    if (callSession.isVideoCall()) {
                        statusText = context.getString(R.string.calling_status_outgoing_video_call_str);
                    } else {
                        statusText = context.getString(R.string.calling_status_outgoing_call_str);
                    }
                } else {
                    statusText = context.getString(R.string.calling_notify_outgoing_call_str);
                }
            } else {
                statusText = context.getString(R.string.calling_notify_incomming_call_str);
            }

            popupViews.statusText.setText(statusText);

            // TYPE_APPLICATION_OVERLAY is used from Android O on and TYPE_PHONE before it.
            // FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
            int type = WindowManager.LayoutParams.TYPE_PHONE;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                type,
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            // The position is measured from the top-left. x leaves 70dp plus 5dp from the right
            // edge, and y is the screen height divided by 4.5. Example: width 1080 and height
            // 1920, with the dp values converting to 210 and 15 px, give x 855 and y 426 after
            // truncation.
            params.x = SaveData.getInstance().getDeviceWidth() - MetricUtils.dpToPx(70) - MetricUtils.dpToPx(5);
            params.y = (int) (SaveData.getInstance().getDeviceHeight() / 4.5);
            // The listeners and the animation are attached only after addView succeeds. Any
            // failure is logged and isPopupShow stays false, so a later show tries again.
            try {
                windowManager.addView(popupView, params);
                // The drag listener mutates this same params object, so the dragged position and
                // the window's layout stay one value.
                popupView.setOnTouchListener(new PopupDragListener(this, params));
                popupView.setOnClickListener(v -> listener.onPopupClick(CallingPopup.this));
                popupViews.container.startAnimation(scaleAnimation);
                isPopupShow = true;
            } catch (Exception e) {
                ZippiLog.d(TAG + ": showPopupCalling Exception: " + e.getMessage());
            }
        }
    }

    /**
     * hide runs first because it still needs windowManager and popupView to detach the view before
     * these fields are dropped.
     */
    public void release() {
        hide();
        windowManager = null;
        popupView = null;
        scaleAnimation = null;
    }

    /**
     * Ignored unless the popup is on screen, so text sent while it is hidden is lost; show
     * computes its own text next time.
     */
    public void setStatusText(String statusText) {
        if (isPopupShow && popupView != null && popupView.getTag() != null) {
            PopupViews viewTag = (PopupViews) popupView.getTag();
            viewTag.statusText.setText(statusText);
        }
    }

    public void hide() {
        ZippiLog.d(TAG + ": hide popup isPopupShow: " + isPopupShow);
        if (isPopupShow) {
            if (popupView != null && windowManager != null) {
                // The tag check guards the cast, and any running scale animation on the container
                // is cancelled before the view leaves the window.
                if (popupView.getTag() != null && popupView.getTag() instanceof PopupViews) {
                    PopupViews viewTag = (PopupViews) popupView.getTag();
                    View animatedView = viewTag.container;
                    if (animatedView.getAnimation() != null) {
                        animatedView.getAnimation().cancel();
                    }
                }
                windowManager.removeView(popupView);
            }
            // Cleared even when there was nothing to remove, so a later show can add the view
            // again.
            isPopupShow = false;
        }
    }

    /**
     * Exposed so PopupDragListener can call updateViewLayout on the attached window while
     * dragging.
     */
    public WindowManager getWindowManager() {
        return windowManager;
    }

    public FrameLayout getPopupView() {
        return popupView;
    }

    public boolean isShowing() {
        return isPopupShow;
    }
}
