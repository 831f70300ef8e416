/*
 * Static helpers shared by the app's screens and services, grouped by region. Many public methods
 * are aliases that delegate to one implementation, so changing that one (setViewSizeScaled,
 * hideKeyboard(Context, View), showNoConnectionWarning, setRegularFont, displayImage, openStore,
 * hasLockScreen) changes every alias with it. Main-thread work goes through one Handler on the
 * main looper, created lazily by getMainHandler and kept in ZippieApplication.mainHandler. Picture
 * loads go from the loadImage family into displayImage, which turns a path into a Uri with
 * getImageUri, adapts the listener with toBitmapListener, then hands off to
 * PixelatedSimpleDraweeView or builds a Fresco controller. Sizes given on the 1080-pixel design
 * pass through scaled(). Many helpers read ZippieApplication.instance or SaveData.getInstance(),
 * so the application must be running.
 */
package com.valretia.zippie.utils;

import app.util.AssetCopier;
import app.util.BitmapHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import app.api.SdkRegistry;
import app.calllog.db.GroupMemberDao;
import app.download.DispatchQueue;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.util.ContactHelper;
import app.util.FileUtils;
import app.util.StorageUtils;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.BaseZippieStatusActivity;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MessageGroupObject;
import com.valretia.zippie.entities.MoneyTransferDocumentImageObject;
import com.valretia.zippie.entities.PaymentAppObject;
import com.valretia.zippie.entities.PaymentFieldObject;
import com.valretia.zippie.entities.StickerCategoryBean;
import com.valretia.zippie.entities.giphy.GiphyItemObject;
import com.valretia.zippie.enums.AccountType;
import com.valretia.zippie.enums.ConstantsMediaType;
import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.enums.FileType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;

import org.jivesoftware.smackx.chatstates.ChatState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.miltec.vodi.R;

/**
 * The app's shared helpers: threads and queues, screen metrics and the 1080-wide design scale,
 * keyboard, network state, messages and dialogs, formatting, fonts, image loading into drawee
 * views, files and the gallery, intents, and small rules of the app's own data.
 */
public class Utils {

    /**
     * Prefix of this class's log lines, as in "Utils: md5 failed: ...".
     */
    public static final String TAG = "Utils";

    /** Design width that the scaled sizes of the layouts are given against. */
    public static final int DESIGN_WIDTH = 1080;

    //region threads and queues

    /** Background queue for downloads and other work that must leave the calling thread. */
    public static volatile DispatchQueue stageQueue = new DispatchQueue("stageQueue");

    /** Reports download progress and results to their listeners, in order, on the main thread. */
    public static final Handler progressUiQueue = new Handler(Looper.getMainLooper());

    /**
     * Creates the main-looper handler on first use and stores it on ZippieApplication.mainHandler.
     * Every post below therefore uses the same handler, and cancelRunnable can remove a task
     * whichever helper posted it.
     */
    public static Handler getMainHandler() {
        if (ZippieApplication.mainHandler == null) {
            ZippieApplication.mainHandler = new Handler(Looper.getMainLooper());
        }
        return ZippieApplication.mainHandler;
    }

    /**
     * Compares loopers by identity: a background thread without a looper gets null, which never
     * equals the main looper.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Posts a task of the UI stage (views, adapters, timers, toasts) to the application's main
     * handler; it runs after the current message, also when called on the main thread.
     */
    public static void runOnStageQueue(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    /** Runs at once on the main thread, or posts there from any other thread. */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the task runs before this method returns, so it sees and changes view
        // state at once. From another thread it runs later, in post order.
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // Always posts, even from the main thread, so the task runs after the caller's current
        // message. Use runOnUiThread when the task should run inline.
        getMainHandler().post(runnable);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        // Handler delays run on the uptime clock, so they pause while the device sleeps. A task
        // posted here can be withdrawn with cancelRunnable.
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    /** Removes a task still waiting on the main handler. */
    public static void cancelRunnable(Runnable runnable) {
        if (runnable != null) {
            // Removes every pending post of this same Runnable instance. A task that is already
            // running isn't stopped, and another instance with the same code isn't matched.
            getMainHandler().removeCallbacks(runnable);
        }
    }

    /**
     * Adds point (which may be negative) to the number that the point view shows, on the main
     * thread; with animate the view pulses once.
     */
    public static void runOnActivityThread(ZippieApplication application, final TextView pointView, final int point, final boolean animate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long current = 0;
                try {
                    // Every character except digits and minus signs is removed before parsing, so
                    // grouped text reads as a number. For example, with "1,234" shown and point
                    // -34, the view then shows "1,200".
                    current = Long.parseLong(pointView.getText().toString().replaceAll("[^0-9-]", ""));
                } catch (NumberFormatException e) {
                    // Empty or unparsable text (for example "" or a lone "-") falls back to the
                    // stored point total, so the first update of a blank view starts from the
                    // saved value.
                    current = SaveData.getInstance().getYourPoint();
                }
                pointView.setText(formatNumber(BigDecimal.valueOf(current + point)));
                if (animate) {
                    // The view jumps to 130% and animates back to 100% over 300 ms, on the same
                    // main-thread pass as the text change.
                    pointView.setScaleX(1.3f);
                    pointView.setScaleY(1.3f);
                    pointView.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                }
            }
        });
    }

    //endregion

    //region screen metrics

    /** Reads the display metrics again, after a configuration change. */
    public static void updateScreenMetrics() {
        // Stores the new density in MetricUtils and, when the application exists, on
        // ZippieApplication, so both copies agree after a configuration change.
        MetricUtils.density = MetricUtils.getDisplayMetrics().density;
        if (ZippieApplication.instance != null) {
            ZippieApplication.instance.setDensity(MetricUtils.density);
        }
    }

    public static int getScreenWidth() {
        return MetricUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return MetricUtils.getScreenHeight();
    }

    public static int getMainWidth() {
        return getScreenWidth();
    }

    public static int getScreenSmallestWidth() {
        // The shorter side stays the same when the device rotates.
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    /** Largest side to decode a picture at: the longer side of the screen. */
    public static int getMaxImageDimension() {
        // Taking the longer side gives the same bound in portrait and landscape.
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    public static int getImageWidth() {
        // A third of the screen width, for three pictures to a row.
        return getScreenWidth() / 3;
    }

    public static int getImageHeight() {
        // Uses the width, not the height, so getImageWidth and getImageHeight together describe a
        // square: a screen 1080 pixels wide gives 360 x 360.
        return getScreenWidth() / 3;
    }

    public static int getScreenOrientation(Context context) {
        // Answers a Configuration.ORIENTATION_* value: 1 for portrait, 2 for landscape.
        return context.getResources().getConfiguration().orientation;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, which gives 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int convertDipToPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getDimensionPixelSize(String name) {
        Resources resources = Resources.getSystem();
        // Looks the dimension up by name among the platform's own resources (package "android").
        // getIdentifier answers 0 for an unknown name, and this method then answers 0 instead of
        // throwing.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        return getDimensionPixelSize("status_bar_height");
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top is 0 before layout or when the window draws under the status
        // bar, so the platform dimension is used in that case.
        return frame.top > 0 ? frame.top : getStatusBarHeight();
    }

    public static int getNavigationBarHeight() {
        // This platform dimension exists even when the device shows no soft navigation bar;
        // getNavigationBarSize measures what the window actually has.
        return getDimensionPixelSize("navigation_bar_height");
    }

    /** Height of the soft navigation bar that the activity's window shows, 0 without one. */
    public static int getNavigationBarSize(Activity activity) {
        // Real metrics cover the whole display and usable ones leave out system decorations, so
        // the difference in height is the bar. For example, 2340 real and 2214 usable give 126.
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    public static int getActionBarSize(Context context) {
        TypedValue value = new TypedValue();
        // Resolves the theme's actionBarSize and converts its complex dimension with this
        // display's metrics. A theme without the attribute falls back to 56 dp.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return MetricUtils.dpToPx(56);
    }

    public static int getActionBarHeight(Context context) {
        return getActionBarSize(context);
    }

    public static int getToolbarHeight() {
        // A fixed 56 dp, not read from the theme. getHeaderHeight(Context) reads the theme
        // instead, so the two can differ.
        return MetricUtils.dpToPx(56);
    }

    /** Height of the app's header bar, the toolbar. */
    public static int getHeaderHeight() {
        return getToolbarHeight();
    }

    public static int getHeaderHeight(Context context) {
        return getActionBarSize(context);
    }

    /** "16:9" style ratio of height to width, reduced by their greatest common divisor. */
    public static String getDisplayRatio(int height, int width) {
        // A side of 0 or less gives "", so the division below never divides by a zero gcd.
        if (height <= 0 || width <= 0) {
            return "";
        }
        // Example: 1920 and 1080 have gcd 120, which gives "16:9". The order of the arguments is
        // kept, so height comes first.
        int gcd = gcd(height, width);
        return (height / gcd) + ":" + (width / gcd);
    }

    /** Ratio of the longer side to the shorter one, with two decimals ("1.78"). */
    public static String getScreenRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            return "";
        }
        // The sides are ordered first, so 1080 x 1920 and 1920 x 1080 both give 1920/1080 =
        // 1.777..., formatted as "1.78". Locale.US keeps the dot as the decimal separator.
        return String.format(Locale.US, "%.2f", (float) Math.max(width, height) / Math.min(width, height));
    }

    public static int gcd(int a, int b) {
        // Euclid's algorithm by recursion: gcd(1920, 1080) goes through (1080, 840), (840, 240),
        // (240, 120) and (120, 0) to 120.
        return b == 0 ? a : gcd(b, a % b);
    }

    /** True for tall screens, 2:1 and longer. */
    public static boolean isAspectRatio2(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the status and navigation bars, so this is the ratio of the whole
        // panel. 1080 x 2160 gives exactly 2.0 and counts, 1080 x 1920 (1.78) doesn't, and a zero
        // side answers false.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && (float) longSide / shortSide >= 2f;
    }

    /** The user's font scale from the system settings (1.0 is normal). */
    public static double getFontScale(Context context) {
        // fontScale is a float; widening it to double keeps its value.
        return context.getResources().getConfiguration().fontScale;
    }

    public static float getTextScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    //endregion

    //region sizes on the 1080-wide design

    /** A size given on the 1080-pixel design width, in pixels of this screen. */
    public static int scaled(int designSize) {
        // Multiplies before dividing so that integer division loses less: 100 on a 720-wide screen
        // is 72000 / 1080 = 66 (66.7 truncated). The screen width is read on each call, never
        // cached here.
        return designSize * getScreenWidth() / DESIGN_WIDTH;
    }

    public static void setViewSizeScaled(View view, int width, int height) {
        // The view must already have layout params, from inflation or from its parent. The same
        // params object is changed and set back so the view asks for a new layout.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = scaled(width);
        params.height = scaled(height);
        view.setLayoutParams(params);
    }

    public static void setViewHeightScaled(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = scaled(height);
        view.setLayoutParams(params);
    }

    public static void setViewWidthScaled(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = scaled(width);
        view.setLayoutParams(params);
    }

    public static void setScaledSize(View view, int width, int height) {
        // setScaledSize, scaleSize, scaleViewSize, setViewSize and resizeView(View, int, int) all
        // scale both sides through setViewSizeScaled.
        setViewSizeScaled(view, width, height);
    }

    public static void scaleSize(View view, int width, int height) {
        setViewSizeScaled(view, width, height);
    }

    public static void scaleViewSize(View view, int width, int height) {
        setViewSizeScaled(view, width, height);
    }

    public static void setViewSize(View view, int width, int height) {
        setViewSizeScaled(view, width, height);
    }

    public static void resizeView(View view, int width, int height) {
        setViewSizeScaled(view, width, height);
    }

    public static void resizeView(View view, int height) {
        // The one-size aliases that follow, down to styleButton, set only the scaled height;
        // scaleLength and setWidthByDeviceWidth set only the width.
        setViewHeightScaled(view, height);
    }

    public static void setScaledHeight(View view, int height) {
        setViewHeightScaled(view, height);
    }

    public static void scaleViewHeight(View view, int height) {
        setViewHeightScaled(view, height);
    }

    public static void scaleView(View view, int height) {
        setViewHeightScaled(view, height);
    }

    public static void setScaledDimension(View view, int height) {
        setViewHeightScaled(view, height);
    }

    public static void setupTextView(TextView view, int height) {
        setViewHeightScaled(view, height);
    }

    public static void styleButton(View view, int height) {
        setViewHeightScaled(view, height);
    }

    public static void scaleLength(View view, int width) {
        setViewWidthScaled(view, width);
    }

    public static void setWidthByDeviceWidth(View view, int width) {
        setViewWidthScaled(view, width);
    }

    public static void setScaledMaxWidth(TextView view, int maxWidth) {
        // Only the maximum width is scaled; the text still wraps or grows within it.
        view.setMaxWidth(scaled(maxWidth));
    }

    /** Full screen width, and the height that keeps the design's width:height ratio. */
    public static void resizeByRatio(View view, int designWidth, int designHeight) {
        // The width is the full screen width in pixels, not scaled. The height is width *
        // designHeight / designWidth, so a 1080 x 540 design on a 720-wide screen gets 720 x 360.
        // designWidth must not be 0.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getScreenWidth();
        params.height = getScreenWidth() * designHeight / designWidth;
        view.setLayoutParams(params);
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Margins are set in pixels as given, without scaled(). A view whose parent uses plain
        // LayoutParams is left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        setViewMargins(view, left, top, right, bottom);
    }

    //endregion

    //region keyboard

    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the soft keyboard from the window that view belongs to. */
    public static void hideKeyboard(Context context, View view) {
        // A null context or view does nothing. The view only supplies the window token, so any
        // attached view of the same window works.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = getInputMethodManager(context);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            hideKeyboard(view.getContext(), view);
        }
    }

    /** Hides the soft keyboard from the activity's focused view, or from its window. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // The focused view is preferred. When nothing has focus, the decor view still carries the
        // window token that hideSoftInputFromWindow needs.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(activity, view);
    }

    /**
     * hideSoftKeyboard, hideSoftInput, closeKeyboard and dismissKeyboard all end in
     * hideKeyboard(Activity).
     */
    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void closeKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void dismissKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        hideKeyboard(context, view);
    }

    /** Shows the keyboard or hides it, whichever it is not doing now. */
    public static void toggleSoftKeyboard(Activity activity) {
        InputMethodManager imm = getInputMethodManager(activity);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly; a second call hides
            // it again.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /** Focuses the field (or the field inside the view) and shows the soft keyboard for it. */
    public static void showKeyboard(Context context, View editText) {
        if (context == null || editText == null) {
            return;
        }
        // Focus comes first because showSoftInput only acts for the view that has input focus.
        // findFocus finds the focused child when a container was passed.
        editText.requestFocus();
        View focused = editText.findFocus();
        InputMethodManager imm = getInputMethodManager(context);
        if (imm != null) {
            imm.showSoftInput(focused != null ? focused : editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(final Context context, final View editText, int delayMillis) {
        // The delay lets a view that is still being attached or animated take focus. The posted
        // task holds the view and context until it runs.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(context, editText);
            }
        }, delayMillis);
    }

    public static void showKeyboardDelayed(Context context, View editText, int delayMillis) {
        showKeyboard(context, editText, delayMillis);
    }

    public static void showSoftKeyboard(EditText editText) {
        showKeyboard(editText.getContext(), editText);
    }

    public static void showSoftKeyboardForEditText(Context context, View view) {
        showKeyboard(context, view);
    }

    /** After delayMillis, focuses the field, puts the cursor at its end and shows the keyboard. */
    public static void focusEditTextDelayed(final Context context, final EditText editText, int delayMillis) {
        runDelayed(new Runnable() {
            @Override
            public void run() {
                // The cursor moves before the keyboard shows, so typing continues at the end of
                // the existing text.
                moveToLastCursor(editText);
                showKeyboard(context, editText);
            }
        }, delayMillis);
    }

    public static void moveToLastCursor(EditText editText) {
        if (editText != null && editText.getText() != null) {
            // setSelection with the text length puts the caret after the last character; an empty
            // field gets position 0.
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Sets text on the view once it is laid out, cut to fit maxLines: a longer text keeps what
     * fits of it, followed by "..." (with ellipsis) and then suffix, on the last line.
     */
    public static void postTextUpdate(Context context, final TextView view, final int maxLines, final String text,
                                      final String suffix, final boolean ellipsis) {
        // Posting to the view defers the work until after its next layout pass, when getWidth
        // reports the real size; before layout the width is 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                String value = text == null ? "" : text;
                // Width available to text: the view's width minus the compound paddings, which
                // include any compound drawables.
                int width = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
                // A view without a width yet, or text that already fits, gets the text
                // unshortened.
                if (width <= 0 || lineCount(view, value, width) <= maxLines) {
                    view.setText(value);
                    return;
                }
                // tail is "..." plus suffix, for example "... more" when suffix is " more". With
                // ellipsis false, only the suffix is added.
                String tail = (ellipsis ? "..." : "") + (suffix == null ? "" : suffix);
                int end = value.length();
                // Drops one character at a time and measures again until text plus tail fits. Each
                // try builds a StaticLayout, so a long text costs one layout per removed
                // character. If nothing fits, end reaches 0 and only the tail shows.
                while (end > 0 && lineCount(view, value.substring(0, end) + tail, width) > maxLines) {
                    end--;
                }
                // Trailing spaces of the cut text are trimmed so the tail follows the last word
                // directly. An editable view gets its cursor at the end.
                view.setText(value.substring(0, end).trim() + tail);
                if (view instanceof EditText) {
                    moveToLastCursor((EditText) view);
                }
            }
        });
    }

    /** Lines that text takes in the view's paint at width pixels. */
    public static int lineCount(TextView view, String text, int width) {
        // Lays the text out with the view's own paint (font and size) but not its line spacing or
        // break settings. StaticLayout.Builder needs API 23 or later.
        return android.text.StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), width).build().getLineCount();
    }

    /** Whether a field is taking text from the soft keyboard now. */
    public static boolean isEnabled() {
        // Before the application object exists there is no context to ask, so this answers false.
        if (ZippieApplication.instance == null) {
            return false;
        }
        InputMethodManager imm = getInputMethodManager(ZippieApplication.instance);
        // isAcceptingText is true while an input connection is active, which is while a field is
        // being edited.
        return imm != null && imm.isAcceptingText();
    }

    public static boolean shouldHideKeyboard() {
        return isEnabled();
    }

    /** Touching or scrolling the list hides the keyboard. */
    @SuppressLint("ClickableViewAccessibility")
    public static void attachTouchListenerToRecycler(final Activity activity, final RecyclerView recyclerView) {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch down always hides the keyboard. A move hides it only while a field still
                // accepts text, so a long scroll doesn't call hideKeyboard on every move event.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        || (event.getAction() == MotionEvent.ACTION_MOVE && isEnabled())) {
                    hideKeyboard(activity, v);
                }
                // Returning false leaves the event to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });
    }

    public static void hideKeyboardOnTouch(Activity activity, RecyclerView recyclerView) {
        attachTouchListenerToRecycler(activity, recyclerView);
    }

    public static void configureRecyclerView(Activity activity, RecyclerView recyclerView) {
        attachTouchListenerToRecycler(activity, recyclerView);
    }

    /**
     * Fades the view in over durationMillis; a field then takes the focus and the keyboard, so it
     * can be typed into.
     */
    public static void startViewAnimation(final Context context, final View view, int durationMillis) {
        // Alpha starts at 0, so the fade begins from transparent even if the view was already
        // visible.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(durationMillis).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Only an EditText gets focus and the keyboard at the end; other views just finish
                // fully visible.
                if (view instanceof EditText) {
                    showKeyboard(context, view);
                }
            }
        }).start();
    }

    //endregion

    //region network

    /** True when the device's active network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // Without the network-state permission, getActiveNetworkInfo throws SecurityException;
        // that is logged and counted as offline.
        try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // No active network gives null; a network that exists but is still connecting gives
            // false.
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            ZippiLog.e(TAG + ": network state not readable: " + e);
            return false;
        }
    }

    /**
     * isNetworkAvailable2, isNetworkAvailable3 and checkConnection all answer exactly as
     * isNetworkAvailable.
     */
    public static boolean isNetworkAvailable2(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable3(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean checkConnection(Context context) {
        return isNetworkAvailable(context);
    }

    /** True when traffic goes through a VPN, or a proxy host is set for the device. */
    public static boolean isUsingVpnOrProxy(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork and NetworkCapabilities need API 23, so on older devices only the proxy
        // property is checked.
        if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null : connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true;
            }
        }
        // Reads the JVM's http.proxyHost system property; an empty or unset value means no proxy.
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    //endregion

    //region messages and dialogs

    public static void showToast(Context context, String message, int duration) {
        // A null context or empty message shows nothing, so callers may pass server texts
        // unchecked.
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, duration).show();
        }
    }

    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void makeToastConnectNetError(Context context) {
        showToast(context, context.getString(R.string.common_no_connection_error_str));
    }

    /** The app's alert with a title, a message and an OK button. */
    public static void showAlertDialog(BaseActivityWithApplication activity, String title, String message) {
        // A finishing activity is skipped so the dialog isn't attached to a window that is going
        // away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CustomAlertDialog.newInstance(title, message).showFromActivity(activity);
    }

    public static void showAlertDialog(BaseActivityWithApplication activity, String message) {
        if (activity != null) {
            // The title is the common alert string. showErrorMessage takes the same path with the
            // error title.
            showAlertDialog(activity, activity.getString(R.string.common_alert_str), message);
        }
    }

    public static void showMessage(BaseActivityWithApplication activity, String message) {
        showAlertDialog(activity, message);
    }

    public static void showErrorMessage(BaseActivityWithApplication activity, String message) {
        if (activity != null) {
            showAlertDialog(activity, activity.getString(R.string.common_error_title), message);
        }
    }

    public static void showDefaultError(BaseActivityWithApplication activity) {
        if (activity != null) {
            showErrorMessage(activity, activity.getString(R.string.common_server_error_str));
        }
    }

    /** Tells that the device is offline: the no-connection alert. */
    public static void showNoConnectionWarning(BaseActivityWithApplication activity) {
        if (activity != null) {
            // The BaseActivityWithApplication aliases that follow (createNoConnectionDialog
            // through showConnectionError) end here. createNoConnectionDialog2 builds its own
            // status alert with the same strings.
            showAlertDialog(activity, activity.getString(R.string.common_no_connection_error_title_str),
                    activity.getString(R.string.common_no_connection_error_str));
        }
    }

    public static void createNoConnectionDialog(BaseActivityWithApplication activity) {
        showNoConnectionWarning(activity);
    }

    public static void showNoNetworkDialog(BaseActivityWithApplication activity) {
        showNoConnectionWarning(activity);
    }

    public static void showNetworkError(BaseActivityWithApplication activity) {
        showNoConnectionWarning(activity);
    }

    public static void showNetworkErrorDialog(BaseActivityWithApplication activity) {
        showNoConnectionWarning(activity);
    }

    public static void showNoConnection(BaseActivityWithApplication activity) {
        showNoConnectionWarning(activity);
    }

    public static void showNoConnectionDialog(BaseActivityWithApplication activity) {
        showNoConnectionWarning(activity);
    }

    public static void showNoConnectionMessage(BaseActivityWithApplication activity) {
        showNoConnectionWarning(activity);
    }

    public static void showNoNetworkMessage(BaseActivityWithApplication activity) {
        showNoConnectionWarning(activity);
    }

    public static void showNoInternetMessage(BaseActivityWithApplication activity) {
        showNoConnectionWarning(activity);
    }

    public static void showConnectionError(BaseActivityWithApplication activity) {
        showNoConnectionWarning(activity);
    }

    /** The one-button alert of the status screen, which is no BaseActivityWithApplication. */
    public static AlertDialog showStatusAlert(Activity activity, String title, String message,
                                              final CustomAlertDialog.ActionListener listener) {
        // Returns null without showing when the activity is gone or finishing, so callers must
        // check before dismissing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // A platform AlertDialog, not CustomAlertDialog. A null listener leaves the button without
        // a handler, and the dialog still closes when the button is tapped.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.common_ok_str, listener == null ? null : new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        listener.onAction();
                    }
                })
                .create();
        // Shown before returning, so the caller gets a dialog that is already on screen and may
        // dismiss it.
        dialog.show();
        return dialog;
    }

    public static void createNoConnectionDialog2(BaseZippieStatusActivity activity) {
        showStatusAlert(activity, activity.getString(R.string.common_no_connection_error_title_str),
                activity.getString(R.string.common_no_connection_error_str), null);
    }

    public static void buildErrorDialog(BaseZippieStatusActivity activity) {
        showStatusAlert(activity, activity.getString(R.string.common_error_title),
                activity.getString(R.string.common_server_error_str), null);
    }

    public static void cancelDialog(ConfirmDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void showSelfChatAlert(BaseActivityWithApplication activity) {
        if (activity != null) {
            // showCannotChatWithSelf and showSelfChatError both land here.
            showAlertDialog(activity, activity.getString(R.string.message_cannot_chat_with_yourself_str));
        }
    }

    public static void showCannotChatWithSelf(BaseActivityWithApplication activity) {
        showSelfChatAlert(activity);
    }

    public static void showSelfChatError(BaseActivityWithApplication activity) {
        showSelfChatAlert(activity);
    }

    /**
     * Explains that a permission is needed; its button opens the app's system settings, then
     * tells listener.
     */
    public static void showPermissionAlert(final BaseActivityWithApplication activity, final CustomAlertDialog.ActionListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The third argument is the button label, the settings string; the title and message come
        // from the common strings.
        CustomAlertDialog dialog = CustomAlertDialog.newInstance(activity.getString(R.string.common_alert_str),
                activity.getString(R.string.common_permission_required_str), activity.getString(R.string.common_settings_str));
        dialog.setListener(new CustomAlertDialog.AlertListener() {
            @Override
            public void onClickYes() {
                // The settings screen opens first and the caller's listener is told afterwards, in
                // the same click.
                openAppSettings(activity);
                if (listener != null) {
                    listener.onAction();
                }
            }

            // A tap outside does nothing here and doesn't tell the listener.
            @Override
            public void onTapOutSide() {
            }
        });
        dialog.showFromActivity(activity);
    }

    public static void showStatusPermissionAlert(final BaseZippieStatusActivity activity, final CustomAlertDialog.ActionListener listener) {
        // The status-screen variant: a platform dialog whose OK button opens the settings and then
        // tells listener.
        showStatusAlert(activity, activity.getString(R.string.common_alert_str),
                activity.getString(R.string.common_permission_required_str), new CustomAlertDialog.ActionListener() {
                    @Override
                    public void onAction() {
                        openAppSettings(activity);
                        if (listener != null) {
                            listener.onAction();
                        }
                    }
                });
    }

    public static void openAppSettings(Context context) {
        // The "package:" Uri with this app's name opens its own details page in the system
        // settings; from a non-activity context startActivitySafely adds NEW_TASK.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        startActivitySafely(context, intent);
    }

    //endregion

    //region numbers

    /** A DecimalFormat with "." for decimals and "," for groups, whatever the locale. */
    public static DecimalFormat decimalFormat(String pattern) {
        // Locale.US symbols make the output independent of the user's locale. HALF_UP rounds
        // BigDecimal 2.345 to "2.35" where DecimalFormat's default HALF_EVEN would give "2.34". A
        // new instance per call keeps DecimalFormat, which isn't thread-safe, from being shared.
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    /** Money with grouping and always two decimals: 1234.5 gives "1,234.50"; null gives "". */
    public static String formatCurrency(BigDecimal value) {
        // Example: 0 gives "0.00", 1234567.891 gives "1,234,567.89".
        return value == null ? "" : decimalFormat("#,##0.00").format(value);
    }

    /** An amount with grouping and at most two decimals: 1234.5 gives "1,234.5", 7 gives "7". */
    public static String formatAmount(BigDecimal value) {
        // The '#' digits drop trailing zeros: 2.50 gives "2.5", and 3.456 rounds HALF_UP to
        // "3.46".
        return value == null ? "" : decimalFormat("#,##0.##").format(value);
    }

    public static String formatNumber(BigDecimal value) {
        return formatAmount(value);
    }

    public static String formatNumber(double value) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 and not its binary
        // expansion.
        return formatAmount(BigDecimal.valueOf(value));
    }

    public static String formatPoint(BigDecimal value) {
        return formatAmount(value);
    }

    /** Whole units with grouping, the fraction dropped: 1234.9 gives "1,234". */
    public static String formatCompactNumber(BigDecimal value) {
        // setScale with DOWN truncates toward zero before formatting, so the pattern's rounding
        // never rounds up: 1234.9 gives "1,234" and -1.9 gives "-1".
        return value == null ? "" : decimalFormat("#,##0").format(value.setScale(0, RoundingMode.DOWN));
    }

    /** The value without grouping or trailing zeros: 5.00 gives "5", 0.50 gives "0.5". */
    public static String formatPlainNumber(BigDecimal value) {
        if (value == null) {
            return "";
        }
        // Zero is answered directly, so 0.000 gives "0".
        if (value.signum() == 0) {
            return "0";
        }
        // toPlainString avoids exponent notation: 1000 stripped to 1E+3 still prints "1000".
        return value.stripTrailingZeros().toPlainString();
    }

    /** The value in the given DecimalFormat pattern, such as "#.####". */
    public static String formatDecimal(double value, String pattern) {
        // A bad pattern makes DecimalFormat throw IllegalArgumentException. HALF_UP and US symbols
        // apply, so formatDecimal(0.123456, "#.####") gives ".1235".
        return decimalFormat(pattern).format(value);
    }

    public static String formatNumber(double value, String pattern) {
        return formatDecimal(value, pattern);
    }

    /** A number given as text, with grouping and at most two decimals: "100.0" gives "100". */
    public static String formatGroupedNumber(String value) {
        try {
            // Surrounding spaces are trimmed before parsing; "1234.567" gives "1,234.57".
            return formatAmount(new BigDecimal(value.trim()));
        } catch (Exception e) {
            // Any failure, non-numeric text or null alike, returns the value as it was given.
            return value;
        }
    }

    /** A crypto amount as text without trailing zeros: "0.00150000" gives "0.0015". */
    public static String formatCryptoAmount(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return formatPlainNumber(new BigDecimal(value.trim()));
        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught: non-numeric text such as "N/A" comes back as
            // given.
            return value;
        }
    }

    /**
     * formatBitcoinAmount and formatCoinAmount both answer formatCryptoAmount.
     */
    public static String formatBitcoinAmount(String value) {
        return formatCryptoAmount(value);
    }

    public static String formatCoinAmount(String value) {
        return formatCryptoAmount(value);
    }

    /** The number with the decimal separator of the user's locale: "0.5" gives "0,5" in German. */
    public static String localizeDecimalSeparator(String value) {
        if (value == null) {
            return "";
        }
        // Every "." in the text is swapped: "1234.5" gives "1234,5" in a comma locale. Text that
        // uses "." for grouping would have its grouping swapped too.
        char separator = DecimalFormatSymbols.getInstance(Locale.getDefault()).getDecimalSeparator();
        return value.replace('.', separator);
    }

    /** Bytes in the largest unit that keeps a whole part: 1536 gives "1.5 KB". */
    public static String formatFileSize(long bytes) {
        // Below 1024 bytes the count is shown whole, as in "1023 B".
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        // Divides by 1024 until the value is under 1024 or TB is reached: 1536 gives 1.5 KB,
        // 5,368,709,120 gives 5 GB, and anything beyond 1024 TB stays in TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // The pattern "0.#" keeps at most one decimal with HALF_UP rounding: 1280 bytes is 1.25 KB
        // and shows "1.3 KB".
        return decimalFormat("0.#").format(size) + " " + units[unit];
    }

    public static int getDotOccurenceNumberInStr(String value) {
        // Counts every '.', so "1.2.3" gives 2 and null gives 0.
        int count = 0;
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                if (value.charAt(i) == '.') {
                    count++;
                }
            }
        }
        return count;
    }

    /** Digits after the first ".", 0 without one. */
    public static int numberOfDecimals(String value) {
        if (value == null || value.indexOf('.') < 0) {
            return 0;
        }
        // Counts every character after the first dot: "12.50" gives 2 and "1.2.3" gives 3.
        return value.length() - value.indexOf('.') - 1;
    }

    public static String removeLastChar(String value) {
        // Null and "" both give "". Otherwise one UTF-16 unit is removed, so the second half of a
        // surrogate pair such as an emoji goes alone.
        return TextUtils.isEmpty(value) ? "" : value.substring(0, value.length() - 1);
    }

    /** The first run of digits in the text as a number, 0 without one: "bytes=1024" gives 1024. */
    public static int extractInteger(String value) {
        if (value == null) {
            return 0;
        }
        // Only the first digit run is taken, and signs are ignored: "v12b34" gives 12 and "-5"
        // gives 5.
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\d+").matcher(value);
        if (matcher.find()) {
            try {
                return Integer.parseInt(matcher.group());
            } catch (NumberFormatException e) {
                // A digit run too long for int, such as "99999999999", gives Integer.MAX_VALUE
                // instead of failing.
                return Integer.MAX_VALUE;
            }
        }
        return 0;
    }

    public static long hoursToMillis(int hours) {
        // Multiplying by 60L makes the arithmetic long from the start, so 1000 hours gives
        // 3,600,000,000 without int overflow.
        return hours * 60L * 60L * 1000L;
    }

    /**
     * -1, 0 or 1 as version a is lower than, equal to or higher than b, comparing the numbers
     * between the dots: "1.10" is higher than "1.9", and "1.4" equals "1.4.0".
     */
    public static int compareVersion(String a, String b) {
        // Null gives no parts, and "" gives one empty part read as 0, so both compare equal to
        // "0".
        String[] partsA = a == null ? new String[0] : a.trim().split("\\.");
        String[] partsB = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            // Missing parts count as 0, and extractInteger reads each part, so "1.4-beta" reads as
            // 1.4 and "1.10" against "1.9" compares 10 with 9.
            int valueA = i < partsA.length ? extractInteger(partsA[i]) : 0;
            int valueB = i < partsB.length ? extractInteger(partsB[i]) : 0;
            if (valueA != valueB) {
                // The first differing part decides; later parts aren't looked at.
                return valueA < valueB ? -1 : 1;
            }
        }
        return 0;
    }

    public static int compareVersions(String a, String b) {
        return compareVersion(a, b);
    }

    /** "1st", "2nd", "3rd", "4th" ... for a positive level, "" otherwise. */
    public static String getInviteOrdinalText(int level, Context context) {
        if (level <= 0) {
            return "";
        }
        // 11, 12 and 13 take "th" despite their last digit, and so do 111 to 113: 11 gives "11th",
        // 21 gives "21st", 112 gives "112th".
        int lastTwo = level % 100;
        String suffix;
        if (lastTwo >= 11 && lastTwo <= 13) {
            suffix = "th";
        } else if (level % 10 == 1) {
            suffix = "st";
        } else if (level % 10 == 2) {
            suffix = "nd";
        } else if (level % 10 == 3) {
            suffix = "rd";
        } else {
            suffix = "th";
        }
        return level + suffix;
    }

    //endregion

    //region text

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            // MD5 of the UTF-8 bytes, as 32 lower-case hex digits; toFileName uses it to name
            // files after URLs.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff turns the signed byte into 0..255, so a negative byte prints as two
                // digits and not eight.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure is logged and gives "", the same as null input.
            ZippiLog.e(TAG + ": md5 failed: " + e);
            return "";
        }
    }

    public static String computeChecksum(String text) {
        return md5(text);
    }

    /** Text with its HTML entities decoded ("&amp;" gives "&"); null gives "". */
    public static String unescapeHtml(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Raw newlines become <br> first because HTML rendering collapses them into spaces.
        // Html.fromHtml then turns <br> back into line breaks and decodes the entities.
        return Html.fromHtml(text.replace("\n", "<br>")).toString();
    }

    /** Trimmed text, with the line breaks of the server as real ones; null gives "". */
    public static String normalizeText(String text) {
        if (text == null) {
            return "";
        }
        // Replaces the two characters backslash and n, as they arrive escaped in server text,
        // before trimming.
        return text.replace("\\n", "\n").trim();
    }

    public static String formatHtml(String text) {
        return convertNewlinesToHtml(text);
    }

    public static String convertNewlinesToHtml(String text) {
        if (text == null) {
            return "";
        }
        // The escaped form is replaced first, so its backslash isn't left behind; real line breaks
        // then become <br> too.
        return text.replace("\\n", "<br>").replace("\n", "<br>");
    }

    public static String formatGroupName(String name) {
        // Entities are decoded first, then the decoded text is trimmed.
        return unescapeHtml(name).trim();
    }

    /** The first letter upper case, the rest as given. */
    public static String capitalizeFirst(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Upper-casing follows the default locale's rules, so in Turkish "i" becomes "İ". The rest
        // of the text isn't lowered.
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /** Each word with an upper-case first letter and the rest lower case. */
    public static String capitalizeWords2(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Splits on single spaces, so inner runs of spaces are kept: "hello  WORLD" gives "Hello
        // World". Leading and trailing spaces are dropped.
        for (String word : text.split(" ")) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(capitalizeFirst(word.toLowerCase(Locale.getDefault())));
        }
        return builder.toString();
    }

    public static String formatTitle(String title) {
        return capitalizeWords2(title);
    }

    public static boolean isLetter(String text) {
        // Looks at the first character only.
        return !TextUtils.isEmpty(text) && Character.isLetter(text.charAt(0));
    }

    /** True for non-empty text of letters only. */
    public static boolean isAllLetters(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Digits, spaces and punctuation fail; letters of any script pass.
            if (!Character.isLetter(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isMultiLine(String text) {
        // Only '\n' counts; a lone '\r' doesn't.
        return text != null && text.contains("\n");
    }

    public static String getFirstLine(String text) {
        if (text == null) {
            return "";
        }
        int end = text.indexOf('\n');
        return end < 0 ? text : text.substring(0, end);
    }

    /**
     * Shows text in the view with every occurrence of query, ignoring case, in the span's colour.
     * An empty query shows the plain text.
     */
    public static void highlightText(TextView view, String text, String query, ForegroundColorSpan span) {
        if (text == null) {
            text = "";
        }
        if (TextUtils.isEmpty(query)) {
            view.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // Both strings are lowered with the same locale, so matches ignore case while the span
        // indices still point into the original text.
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        int start = lowerText.indexOf(lowerQuery);
        while (start >= 0) {
            // Each match gets a new span, because attaching the same span object again would only
            // move it and leave one highlight.
            spannable.setSpan(new ForegroundColorSpan(span.getForegroundColor()), start, start + lowerQuery.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so matches don't overlap: "aaa" with the query
            // "aa" highlights only the first two letters.
            start = lowerText.indexOf(lowerQuery, start + lowerQuery.length());
        }
        view.setText(spannable);
    }

    public static void setHighlightText(TextView view, String text, String query, ForegroundColorSpan span) {
        highlightText(view, text, query, span);
    }

    public static void setHighlightedText(TextView view, String text, String query, ForegroundColorSpan span) {
        highlightText(view, text, query, span);
    }

    /** The text in one colour, vertically centred by its span. */
    public static SpannableString setMultiColorSpanCenter(String text, int color) {
        SpannableString spannable = new SpannableString(text);
        // One span covers the whole text; an empty text gets an empty range.
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    //endregion

    //region fonts and view states

    public static final String FONT_REGULAR = "fonts/Roboto-Regular.ttf";

    /**
     * Asset path that setMediumFont and createLetterAvatar pass to MetricUtils.getTypeface;
     * FONT_REGULAR serves setRegularFont.
     */
    public static final String FONT_MEDIUM = "fonts/Roboto-Medium.ttf";

    /** Sets the typeface on each TextView among views (buttons and fields included). */
    public static void applyTypeface(Typeface typeface, View... views) {
        // A null varargs array is ignored. Non-text views such as layouts are skipped, so passing
        // a container doesn't style its children.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        }
    }

    public static void setRegularFont(Context context, View... views) {
        // Each alias below that calls setRegularFont ends here, so the regular font is chosen by
        // FONT_REGULAR alone.
        applyTypeface(MetricUtils.getTypeface(FONT_REGULAR), views);
    }

    public static void setMediumFont(Context context, View... views) {
        // Each alias that calls setMediumFont ends here, with FONT_MEDIUM.
        applyTypeface(MetricUtils.getTypeface(FONT_MEDIUM), views);
    }

    public static void applyRegularFont(Context context, View... views) {
        setRegularFont(context, views);
    }

    public static void applyMediumFont(Context context, View... views) {
        setMediumFont(context, views);
    }

    public static void applyFont(Context context, View... views) {
        setRegularFont(context, views);
    }

    public static void applyPrimaryFont(Context context, View... views) {
        setMediumFont(context, views);
    }

    public static void applySecondaryFont(Context context, View... views) {
        setRegularFont(context, views);
    }

    public static void setSecondaryFont(Context context, View... views) {
        setRegularFont(context, views);
    }

    public static void applyRobotoFont(Context context, View... views) {
        setRegularFont(context, views);
    }

    public static void applyNumberTypeface(Context context, View... views) {
        setRegularFont(context, views);
    }

    public static void applyTextStyle(Context context, View... views) {
        setRegularFont(context, views);
    }

    public static void applyStyle(Context context, View... views) {
        setRegularFont(context, views);
    }

    public static void applyOtherStyle(Context context, View... views) {
        setRegularFont(context, views);
    }

    public static void applyViewStyle(Context context, View... views) {
        setMediumFont(context, views);
    }

    public static void styleViews(Context context, View... views) {
        setMediumFont(context, views);
    }

    public static void setupViews(Context context, View... views) {
        setRegularFont(context, views);
    }

    public static void setupTextViews(Context context, View... views) {
        setRegularFont(context, views);
    }

    public static void setDefaultFont(Context context, View... views) {
        setRegularFont(context, views);
    }

    /** Selected tabs and options use the medium font, unselected ones the regular font. */
    public static void setSelectedTextStyle(Context context, View... views) {
        setMediumFont(context, views);
    }

    public static void applySelectedTextStyle(Context context, View... views) {
        setMediumFont(context, views);
    }

    public static void setNormalTextStyle(Context context, View... views) {
        setRegularFont(context, views);
    }

    public static void applyUnselectedTextStyle(Context context, View... views) {
        setRegularFont(context, views);
    }

    public static void applyCheckedStyle(Context context, View... views) {
        setMediumFont(context, views);
    }

    public static void applyUncheckedStyle(Context context, View... views) {
        setRegularFont(context, views);
    }

    /** The app's primary colour on each text view, with the medium font. */
    public static void applyTextColors(Context context, View... views) {
        // The colour is resolved once for all views. Non-text views are skipped for the colour,
        // and the medium font is then applied to the same views.
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        }
        setMediumFont(context, views);
    }

    public static void setTextForViews(Context context, int stringRes, View... views) {
        for (View view : views) {
            // Only TextViews get the string resource; other views are skipped.
            if (view instanceof TextView) {
                ((TextView) view).setText(stringRes);
            }
        }
    }

    /** Enabled views are opaque, disabled ones half transparent. */
    public static void setEnabledWithAlpha(View view, boolean enabled) {
        if (view != null) {
            // A disabled view drops to 50% alpha and an enabled one is reset to full opacity,
            // which replaces any alpha set elsewhere.
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    public static void setButtonEnabled(View view, boolean enabled) {
        setEnabledWithAlpha(view, enabled);
    }

    public static void setViewEnabled(View view, boolean enabled) {
        setEnabledWithAlpha(view, enabled);
    }

    public static void setTintColor(ImageView view, int color) {
        if (view != null) {
            // SRC_IN keeps the image's alpha and replaces its colours, so an icon with transparent
            // parts becomes a solid silhouette in the colour.
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void tintImage(ImageView view, int color) {
        setTintColor(view, color);
    }

    public static void setIconColor(ImageView view, int color) {
        setTintColor(view, color);
    }

    public static void setColorFilter(ImageView view, int color) {
        setTintColor(view, color);
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setDrawableResource(ImageView view, int resId) {
        setImageResource(view, resId);
    }

    /** While pressed the image takes the primary colour; releasing clears it. */
    public static void applyTouchTint(Context context, ImageView view, MotionEvent event) {
        if (view == null || event == null) {
            return;
        }
        // Only down, up and cancel are handled. Moves keep the tint, so dragging off the view
        // keeps it until up or cancel.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.clearColorFilter();
                break;
        }
    }

    public static void applyTouchEffect(Context context, ImageView view, MotionEvent event) {
        applyTouchTint(context, view, event);
    }

    /** The platform's pressed-state ripple as the view's background. */
    public static void setSelectableBackground(Context context, View view) {
        TypedValue value = new TypedValue();
        // The attribute is resolved through the theme so the background matches that theme's
        // pressed feedback. A theme without it leaves the background unchanged.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.setBackgroundResource(value.resourceId);
        }
    }

    /** Colours the picker's numbers and sets their typeface. */
    public static void setPickerTextStyle(NumberPicker picker, int color, Typeface typeface) {
        // The picker shows its selected value in an EditText child, so styling that child covers
        // the selected value.
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
                ((EditText) child).setTypeface(typeface);
            }
        }
        // NumberPicker.setTextColor exists from API 29 and also colours the values drawn above and
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(color);
        }
        picker.invalidate();
    }

    /** Colours the two lines around the picker's selected value. */
    public static void setDividerColor(NumberPicker picker, int color) {
        try {
            // mSelectionDivider is a private field of NumberPicker, reached by reflection. When a
            // platform version lacks it, the exception is logged and the default divider stays.
            java.lang.reflect.Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(picker, new ColorDrawable(color));
            picker.invalidate();
        } catch (Exception e) {
            ZippiLog.e(TAG + ": picker divider not coloured: " + e);
        }
    }

    public static void setTintColor(NumberPicker picker, int color) {
        setDividerColor(picker, color);
    }

    /** The menu list of the navigation drawer doesn't scroll. */
    public static void disableNavigationScrolling(NavigationView navigationView) {
        // The menu list is the NavigationView's first child; a view without children is left
        // alone.
        if (navigationView != null && navigationView.getChildCount() > 0) {
            View menu = navigationView.getChildAt(0);
            // Hides the scrollbar and the over-scroll effect, and stops the list from taking part
            // in nested scrolling.
            menu.setVerticalScrollBarEnabled(false);
            menu.setOverScrollMode(View.OVER_SCROLL_NEVER);
            menu.setNestedScrollingEnabled(false);
        }
    }

    /** One tab for each title, in order, with the app's medium font. */
    public static void setupTabs(Context context, TabLayout tabLayout, String[] titles) {
        // Existing tabs are relabelled by index and missing ones are appended. Tabs beyond
        // titles.length are left as they are.
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                tab = tabLayout.newTab();
                tabLayout.addTab(tab);
            }
            tab.setText(titles[i]);
        }
        setMediumFont(context, tabLayout);
    }

    public static void onContactTabChanged(Activity activity) {
        hideKeyboard(activity);
    }

    //endregion

    //region text with icons

    /**
     * Shows text followed by the drawable, drawn widthDesign x heightDesign on the 1080-wide
     * design, in the text's line.
     */
    public static void setTextWithDrawableEnd(Context context, TextView view, String text, int drawableRes,
                                              int widthDesign, int heightDesign) {
        // Null text is treated as "".
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // Two spaces are appended: the icon span replaces the second one, and the first keeps a
        // gap between text and icon.
        builder.append("  ");
        // Sizes go through scaled(), so 48 x 48 on the design is 32 x 32 on a 720-wide screen.
        appendIcon(context, builder, builder.length() - 1, builder.length(), drawableRes, scaled(widthDesign), scaled(heightDesign));
        view.setText(builder);
    }

    public static void setTextWithIcon(Context context, TextView view, String text, int drawableRes, int widthDesign,
                                       int heightDesign) {
        setTextWithDrawableEnd(context, view, text, drawableRes, widthDesign, heightDesign);
    }

    public static void setAmountWithIcon(Context context, TextView view, String text, int drawableRes, int widthDesign,
                                         int heightDesign) {
        setTextWithDrawableEnd(context, view, text, drawableRes, widthDesign, heightDesign);
    }

    public static void setTextWithTrailingIcon(Context context, TextView view, String text, int drawableRes,
                                               int widthDesign, int heightDesign) {
        setTextWithDrawableEnd(context, view, text, drawableRes, widthDesign, heightDesign);
    }

    /** The text with the drawable, square and sized on the design, at its start or end. */
    public static void setTextWithSquareDrawable(Context context, TextView view, String text, int drawableRes,
                                                 int sizeDesign, boolean atStart) {
        setTextWithAlignedDrawable(context, view, text, drawableRes, sizeDesign, sizeDesign, atStart);
    }

    /** The text with the drawable as a compound drawable at its start or end. */
    public static void setTextWithAlignedDrawable(Context context, TextView view, String text, int drawableRes,
                                                  int widthDesign, int heightDesign, boolean atStart) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            // setCompoundDrawables draws with the bounds it is given, so the bounds must be set
            // first. A missing drawable passes null and the text shows alone.
            drawable.setBounds(0, 0, scaled(widthDesign), scaled(heightDesign));
        }
        view.setText(text);
        // The other sides are passed as null, so earlier compound drawables on the view are
        // removed.
        view.setCompoundDrawables(atStart ? drawable : null, null, atStart ? null : drawable, null);
    }

    /** The text with "v-coins" (as the app writes the coin) shown as the coin drawable. */
    public static void setTextWithCoinIcon(Context context, TextView view, int drawableRes, String text) {
        String marker = "v-coins";
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // Icons are 1.2 times the text size in pixels, independent of the design scale.
        int size = (int) (view.getTextSize() * 1.2f);
        // The marker is matched case-sensitively, and each occurrence gets its own span. Spans
        // don't change the text, so later indices stay valid as the search moves on.
        int start = builder.toString().indexOf(marker);
        while (start >= 0) {
            appendIcon(context, builder, start, start + marker.length(), drawableRes, size, size);
            start = builder.toString().indexOf(marker, start + marker.length());
        }
        view.setText(builder);
    }

    public static void showMessageWithIcon(Context context, TextView view, int drawableRes, String text) {
        setTextWithCoinIcon(context, view, drawableRes, text);
    }

    /** The drawable replaces the characters start..end of text. */
    public static void setTextWithDrawableSpan(Context context, TextView view, String text, int drawableRes,
                                               int widthDesign, int heightDesign, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // An out-of-range or empty range is ignored, and the text shows without the icon.
        if (start >= 0 && end <= builder.length() && start < end) {
            appendIcon(context, builder, start, end, drawableRes, scaled(widthDesign), scaled(heightDesign));
        }
        view.setText(builder);
    }

    /** The drawable replaces each run of length characters that starts at one of positions. */
    public static void setTextWithDrawableSpans(Context context, TextView view, String text, int drawableRes,
                                                int widthDesign, int heightDesign, List<Integer> positions, int length) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (positions != null) {
            for (Integer start : positions) {
                // Each position is checked on its own; null, negative or overlong ones are
                // skipped.
                if (start != null && start >= 0 && start + length <= builder.length()) {
                    appendIcon(context, builder, start, start + length, drawableRes, scaled(widthDesign), scaled(heightDesign));
                }
            }
        }
        view.setText(builder);
    }

    public static void appendIcon(Context context, SpannableStringBuilder builder, int start, int end, int drawableRes,
                                  int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return;
        }
        // ImageSpan needs the drawable's bounds to size it; ALIGN_BASELINE puts the drawable's
        // bottom on the text baseline.
        drawable.setBounds(0, 0, width, height);
        builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    //endregion

    //region images

    /** Told when a picture asked for with a listener has been decoded, or has failed. */
    public interface ImageLoadListener {
        /**
         * key is the path that was given to displayImage, so one listener can tell several
         * requests apart.
         */
        void onImageLoaded(Object key, Bitmap bitmap);

        void onImageLoadFailed(Object key);
    }

    /**
     * The Uri of a picture: one with a scheme as given, a file path as a file Uri, and for a
     * remote picture any other value as base64 bytes.
     */
    public static Uri getImageUri(boolean isRemote, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        boolean hasScheme = path.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*") || path.startsWith("data:");
        if (hasScheme) {
            return Uri.parse(path);
        }
        if (isRemote && !path.startsWith("/")) {
            // A remote value that is neither a Uri nor an absolute path is taken as base64 picture
            // bytes and wrapped in a data: URI.
            return Uri.parse("data:image/*;base64," + path);
        }
        return Uri.fromFile(new File(path));
    }

    /** The listener as the drawee view's bitmap listener; an ImageLoadListener is adapted. */
    public static PixelatedSimpleDraweeView.BitmapControllerListener toBitmapListener(final Object listener, final String key) {
        // A listener that is already of the drawee type is returned unchanged. Anything else that
        // isn't an ImageLoadListener gives null, and then no callbacks are made.
        if (listener instanceof PixelatedSimpleDraweeView.BitmapControllerListener) {
            return (PixelatedSimpleDraweeView.BitmapControllerListener) listener;
        }
        if (listener instanceof ImageLoadListener) {
            final ImageLoadListener imageLoadListener = (ImageLoadListener) listener;
            return new PixelatedSimpleDraweeView.BitmapControllerListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmapLoaded) {
                    imageLoadListener.onImageLoaded(key, bitmapLoaded);
                }

                // Only the plain-bitmap and failure callbacks reach an ImageLoadListener; the Uri
                // and animated forms are dropped.
                @Override
                public void onBitmapLoaded(Bitmap bitmapLoaded, Uri uri) {
                }

                @Override
                public void onBitmapLoaded(ImageInfo imageInfo, android.graphics.drawable.Animatable anim) {
                }

                @Override
                public void onBitmapFailed() {
                    imageLoadListener.onImageLoadFailed(key);
                }
            };
        }
        return null;
    }

    /**
     * Loads a picture into a drawee view through the app's image pipeline (Fresco, resized to
     * width x height when both are positive). asCircle crops to a circle; otherwise a positive
     * cornerRadius rounds the corners. A non-zero borderColor draws a border borderWidth wide (1 dp
     * when not given). placeholderRes, when positive, shows while loading and for an empty path.
     * lowResPath, when given, shows first. listener is a BitmapControllerListener or an
     * ImageLoadListener, or null.
     */
    public static void displayImage(boolean isRemote, String path, int width, int height, SimpleDraweeView view,
                                    boolean asCircle, float cornerRadius, int borderColor, float borderWidth, int placeholderRes,
                                    ScalingUtils.ScaleType scaleType, String lowResPath, Object listener) {
        // A null view does nothing, and no listener is told.
        if (view == null) {
            return;
        }
        // The hierarchy stays with the view between loads, so the settings below are applied again
        // on each call; a recycled view would otherwise keep the previous image's settings.
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }
        // A placeholderRes of 0 or less leaves the view's current placeholder.
        if (placeholderRes > 0) {
            hierarchy.setPlaceholderImage(placeholderRes);
        }
        RoundingParams roundingParams = null;
        // asCircle takes precedence over cornerRadius.
        if (asCircle) {
            roundingParams = RoundingParams.asCircle();
        } else if (cornerRadius > 0) {
            roundingParams = RoundingParams.fromCornersRadius(cornerRadius);
        }
        // A border needs rounding params. Without a shape they are created plain, so the border
        // goes around a square picture.
        if (borderColor != 0 && borderColor != Color.TRANSPARENT) {
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
            }
            // A borderWidth of 0 or less becomes 1 dp, in pixels.
            roundingParams.setBorder(borderColor, borderWidth > 0 ? borderWidth : MetricUtils.dpToPx(1));
        }
        // Passing null here removes rounding left over from an earlier load into the same view.
        hierarchy.setRoundingParams(roundingParams);

        Uri uri = getImageUri(isRemote, path);
        // The listener is keyed by the original path string, not by the Uri.
        final PixelatedSimpleDraweeView.BitmapControllerListener bitmapListener = toBitmapListener(listener, path);
        // For an empty path the current controller is dropped so the placeholder shows, and the
        // listener hears a failure at once, before this method returns.
        if (uri == null) {
            view.setController(null);
            if (bitmapListener != null) {
                bitmapListener.onBitmapFailed();
            }
            return;
        }
        Uri lowResUri = getImageUri(isRemote, lowResPath);
        // PixelatedSimpleDraweeView loads through its own methods with the same sizes and
        // listener; the request built below isn't used for it.
        if (view instanceof PixelatedSimpleDraweeView) {
            PixelatedSimpleDraweeView pixelatedView = (PixelatedSimpleDraweeView) view;
            if (lowResUri != null) {
                pixelatedView.setLowImageURI(lowResUri, uri, placeholderRes, width, height, bitmapListener);
            } else {
                pixelatedView.setImageURI(uri, null, placeholderRes, asCircle, width, height, bitmapListener, true);
            }
            return;
        }
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // The picture is resized only when both sides are positive; 0 in either loads it at its
        // decoded size.
        if (width > 0 && height > 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(width, height));
        }
        // setOldController lets Fresco reuse the view's current controller. Autoplay starts
        // animated images as soon as they are set.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder.build())
                .setLowResImageRequest(lowResUri == null ? null : ImageRequestBuilder.newBuilderWithSource(lowResUri).build())
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .setControllerListener(bitmapListener == null ? null : new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, android.graphics.drawable.Animatable animatable) {
                        // A static bitmap is passed on as its Bitmap. Other images go to the
                        // ImageInfo callback, which an adapted ImageLoadListener ignores.
                        if (imageInfo instanceof CloseableStaticBitmap) {
                            bitmapListener.onBitmapLoaded(((CloseableStaticBitmap) imageInfo).getUnderlyingBitmap());
                        } else {
                            bitmapListener.onBitmapLoaded(imageInfo, animatable);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        bitmapListener.onBitmapFailed();
                    }
                })
                .build());
    }

    public static int placeholderOf(Integer placeholderRes) {
        // Null means no placeholder (0), which displayImage treats as leaving the current one in
        // place.
        return placeholderRes == null ? 0 : placeholderRes;
    }

    /**
     * Loads path (remote when isRemote) into view at width x height: as a circle, or with rounded
     * corners of cornerRadius when isRounded, with a border in borderColor when it isn't 0.
     */
    public static void loadImage(Context context, boolean isRemote, boolean asCircle, boolean isRounded, float cornerRadius,
                                 int borderColor, String path, int width, int height, SimpleDraweeView view,
                                 Integer placeholderRes, ScalingUtils.ScaleType scaleType) {
        // isRounded false forces a radius of 0. A border width of 0 becomes 1 dp when a border
        // colour is set.
        displayImage(isRemote, path, width, height, view, asCircle, isRounded ? cornerRadius : 0, borderColor, 0,
                placeholderOf(placeholderRes), scaleType, null, null);
    }

    /**
     * The same with a low-resolution picture shown first, rounding (isRound with radius), a border
     * colour and a listener told of the decoded bitmap.
     */
    public static void loadImage(Context context, boolean isRemote, boolean asCircle, boolean isRounded, float cornerRadius,
                                 int borderColor, String path, int width, int height, SimpleDraweeView view,
                                 String lowResPath, ScalingUtils.ScaleType scaleType, boolean isRound, float radius,
                                 int roundBorderColor, Object listener) {
        // isRound with radius takes precedence over isRounded with cornerRadius, and a non-zero
        // roundBorderColor replaces borderColor. No placeholder is set.
        displayImage(isRemote, path, width, height, view, asCircle, isRound ? radius : (isRounded ? cornerRadius : 0),
                roundBorderColor != 0 ? roundBorderColor : borderColor, 0, 0, scaleType, lowResPath, listener);
    }

    public static void loadImage(Context context, boolean isRemote, float cornerRadius, boolean asCircle, float borderWidth,
                                 int borderColor, String path, int width, int height, SimpleDraweeView view,
                                 int placeholderRes, ScalingUtils.ScaleType scaleType) {
        // maxSize 0 turns the size cap off.
        loadImage(context, isRemote, cornerRadius, asCircle, borderWidth, borderColor, path, width, height, view,
                placeholderRes, scaleType, 0);
    }

    /**
     * The form with the corner radius first: rounded by cornerRadius, or a circle; a border of
     * borderWidth in borderColor; size, the limit of the longer side, when positive, caps the
     * decoded size.
     */
    public static void loadImage(Context context, boolean isRemote, float cornerRadius, boolean asCircle, float borderWidth,
                                 int borderColor, String path, int width, int height, SimpleDraweeView view,
                                 int placeholderRes, ScalingUtils.ScaleType scaleType, int maxSize) {
        // Both sides shrink by the same factor, so the aspect ratio stays: 800 x 400 with maxSize
        // 200 gives factor 0.25 and 200 x 100. Sizes within the cap are left unchanged.
        if (maxSize > 0 && (width > maxSize || height > maxSize)) {
            float factor = (float) maxSize / Math.max(width, height);
            // The cast truncates: 333 x 500 capped at 300 gives factor 0.6 and 199 x 300.
            width = (int) (width * factor);
            height = (int) (height * factor);
        }
        displayImage(isRemote, path, width, height, view, asCircle, cornerRadius, borderColor, borderWidth,
                placeholderRes, scaleType, null, null);
    }

    /**
     * The argument order selects the loadImage overload. (boolean, boolean, boolean, float) is the
     * isRounded form; (boolean, float, boolean, float) is the radius-first form with a border
     * width.
     */
    public static void loadRemoteImage(Context context, boolean isRemote, boolean asCircle, boolean isRounded,
                                       float cornerRadius, int borderColor, String path, int width, int height,
                                       SimpleDraweeView view, Integer placeholderRes, ScalingUtils.ScaleType scaleType) {
        loadImage(context, isRemote, asCircle, isRounded, cornerRadius, borderColor, path, width, height, view,
                placeholderRes, scaleType);
    }

    public static void loadImageUrl(Context context, boolean isRemote, boolean asCircle, boolean isRounded,
                                    float cornerRadius, int borderColor, String path, int width, int height,
                                    SimpleDraweeView view, Integer placeholderRes, ScalingUtils.ScaleType scaleType) {
        loadImage(context, isRemote, asCircle, isRounded, cornerRadius, borderColor, path, width, height, view,
                placeholderRes, scaleType);
    }

    public static void loadImageWithBorder(Context context, boolean isRemote, boolean asCircle, float cornerRadius,
                                           float borderWidth, int borderColor, String path, int width, int height,
                                           SimpleDraweeView view, int placeholderRes, ScalingUtils.ScaleType scaleType) {
        // Behaves like the radius-first loadImage without a size cap.
        displayImage(isRemote, path, width, height, view, asCircle, cornerRadius, borderColor, borderWidth,
                placeholderRes, scaleType, null, null);
    }

    public static void loadImageWithBorderAndCallback(Context context, boolean isRemote, boolean asCircle,
                                                      float cornerRadius, float borderWidth, int borderColor, String path,
                                                      int width, int height, SimpleDraweeView view, int placeholderRes,
                                                      ScalingUtils.ScaleType scaleType, int maxSize) {
        loadImage(context, isRemote, cornerRadius, asCircle, borderWidth, borderColor, path, width, height, view,
                placeholderRes, scaleType, maxSize);
    }

    public static void loadImageWithCornerRadius(Context context, boolean isRemote, float cornerRadius, boolean asCircle,
                                                 float borderWidth, int borderColor, String path, int width, int height,
                                                 SimpleDraweeView view, int placeholderRes, ScalingUtils.ScaleType scaleType) {
        loadImage(context, isRemote, cornerRadius, asCircle, borderWidth, borderColor, path, width, height, view,
                placeholderRes, scaleType);
    }

    public static void loadImageWithCornerRadius(Context context, boolean isRemote, float cornerRadius, boolean asCircle,
                                                 float borderWidth, int borderColor, String path, int width, int height,
                                                 SimpleDraweeView view, int placeholderRes, ScalingUtils.ScaleType scaleType,
                                                 int maxSize) {
        loadImage(context, isRemote, cornerRadius, asCircle, borderWidth, borderColor, path, width, height, view,
                placeholderRes, scaleType, maxSize);
    }

    public static void loadImageWithCornerRadiusAndCallback(Context context, boolean isRemote, float cornerRadius,
                                                            boolean asCircle, float borderWidth, int borderColor,
                                                            String path, int width, int height, SimpleDraweeView view,
                                                            int placeholderRes, ScalingUtils.ScaleType scaleType, int maxSize) {
        loadImage(context, isRemote, cornerRadius, asCircle, borderWidth, borderColor, path, width, height, view,
                placeholderRes, scaleType, maxSize);
    }

    public static void loadImageWithCallback(Context context, boolean isRemote, float cornerRadius, boolean asCircle,
                                             float borderWidth, int borderColor, String path, int width, int height,
                                             SimpleDraweeView view, int placeholderRes, ScalingUtils.ScaleType scaleType,
                                             int maxSize) {
        loadImage(context, isRemote, cornerRadius, asCircle, borderWidth, borderColor, path, width, height, view,
                placeholderRes, scaleType, maxSize);
    }

    public static void loadDraweeImage(Context context, boolean isRemote, float cornerRadius, boolean asCircle,
                                       float borderWidth, int borderColor, String path, int width, int height,
                                       SimpleDraweeView view, int placeholderRes, ScalingUtils.ScaleType scaleType, int maxSize) {
        loadImage(context, isRemote, cornerRadius, asCircle, borderWidth, borderColor, path, width, height, view,
                placeholderRes, scaleType, maxSize);
    }

    public static void loadRoundedImage(Context context, boolean isRemote, float cornerRadius, boolean asCircle,
                                        float borderWidth, int borderColor, String path, int width, int height,
                                        SimpleDraweeView view, int placeholderRes, ScalingUtils.ScaleType scaleType) {
        loadImage(context, isRemote, cornerRadius, asCircle, borderWidth, borderColor, path, width, height, view,
                placeholderRes, scaleType);
    }

    public static void loadRoundedImage(Context context, boolean isRemote, boolean asCircle, boolean isRounded,
                                        float cornerRadius, int borderColor, String path, int width, int height,
                                        SimpleDraweeView view, String lowResPath, ScalingUtils.ScaleType scaleType,
                                        boolean isRound, float radius, int roundBorderColor, Object listener) {
        loadImage(context, isRemote, asCircle, isRounded, cornerRadius, borderColor, path, width, height, view,
                lowResPath, scaleType, isRound, radius, roundBorderColor, listener);
    }

    public static void loadRemoteImageWithListener(Context context, boolean isRemote, boolean asCircle, boolean isRounded,
                                                   float cornerRadius, int borderColor, String path, int width, int height,
                                                   SimpleDraweeView view, String lowResPath, ScalingUtils.ScaleType scaleType,
                                                   boolean isRound, float radius, int roundBorderColor, Object listener) {
        loadImage(context, isRemote, asCircle, isRounded, cornerRadius, borderColor, path, width, height, view,
                lowResPath, scaleType, isRound, radius, roundBorderColor, listener);
    }

    /** A message's picture as a circle of width x height (isRound), or square. */
    public static void loadThumbnail(Context context, boolean isRemote, int width, int height, boolean isRound,
                                     String path, SimpleDraweeView view, int placeholderRes) {
        // CENTER_CROP fills width x height. isRound serves as asCircle, and no corner radius or
        // border is used.
        displayImage(isRemote, path, width, height, view, isRound, 0, 0, 0, placeholderRes,
                ScalingUtils.ScaleType.CENTER_CROP, null, null);
    }

    public static void loadCircularImage(Context context, boolean isRemote, int width, int height, boolean isRound,
                                         String path, SimpleDraweeView view, int placeholderRes) {
        loadThumbnail(context, isRemote, width, height, isRound, path, view, placeholderRes);
    }

    public static void loadMessageImage(Context context, boolean isRemote, int width, int height, boolean isRound,
                                        String path, SimpleDraweeView view, int placeholderRes) {
        loadThumbnail(context, isRemote, width, height, isRound, path, view, placeholderRes);
    }

    public static void loadSimpleImage(SimpleDraweeView view, String url) {
        displayImage(!isLocalPath(url), url, 0, 0, view, false, 0, 0, 0, 0, null, null, null);
    }

    public static void loadCircleAvatar(Context context, SimpleDraweeView view, String url) {
        // Requests the layout size. MATCH_PARENT and WRAP_CONTENT are negative, so no resize
        // happens for them.
        displayImage(!isLocalPath(url), url, view.getLayoutParams() == null ? 0 : view.getLayoutParams().width,
                view.getLayoutParams() == null ? 0 : view.getLayoutParams().height, view, true, 0, 0, 0,
                R.drawable.contact_avatar_icon_dra, ScalingUtils.ScaleType.CENTER_CROP, null, null);
    }

    /** Full-size background picture with a listener told of the decoded bitmap. */
    public static void loadPixelatedImage(Context context, String url, PixelatedSimpleDraweeView view, int width,
                                          int height, int placeholderRes, Object listener) {
        displayImage(!isLocalPath(url), url, width, height, view, false, 0, 0, 0, placeholderRes,
                ScalingUtils.ScaleType.CENTER_CROP, null, listener);
    }

    /** The user's own avatar as a circle, or the default avatar without one. */
    public static void loadMyAvatar(SimpleDraweeView view) {
        String avatar = SaveData.getInstance().getMyAvatar();
        // With no stored avatar, the controller is cleared so the default avatar placeholder
        // shows, as a circle like a loaded avatar.
        if (TextUtils.isEmpty(avatar)) {
            view.setController(null);
            view.getHierarchy().setPlaceholderImage(R.drawable.contact_avatar_icon_dra);
            view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
            return;
        }
        int width = view.getLayoutParams() == null ? 0 : view.getLayoutParams().width;
        int height = view.getLayoutParams() == null ? 0 : view.getLayoutParams().height;
        displayImage(!isLocalPath(avatar), avatar, width, height, view, true, 0, 0, 0,
                R.drawable.contact_avatar_icon_dra, ScalingUtils.ScaleType.CENTER_CROP, null, null);
    }

    public static void setAvatarImage(SimpleDraweeView view) {
        loadMyAvatar(view);
    }

    /** The small icon that marks a delivered message of this type; 0 for NONE. */
    public static int getMessageTypeIcon(DeliverMessageType type) {
        // Null, and any type other than the three listed, gives 0, meaning no icon.
        if (type == null) {
            return 0;
        }
        switch (type) {
            case PHOTO:
                return R.drawable.egift_message_photo_item_media_vector;
            case VIDEO:
                return R.drawable.egift_message_video_item_media_vector;
            case POST_CARD:
                return R.drawable.egift_message_postcard_item_media_vector;
            default:
                return 0;
        }
    }

    public static int getMessageIconRes(DeliverMessageType type) {
        return getMessageTypeIcon(type);
    }

    //endregion

    //region bitmaps

    /**
     * The part of the bitmap with the aspect of width x height, placed by the focus point
     * (0.5, 0.5 is the centre), scaled to width x height.
     */
    public static Bitmap cropCenter(Bitmap source, int width, int height, float focusX, float focusY) {
        // Null or non-positive sizes give the source back itself, not a copy.
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        // scale is the larger of the two ratios, so the crop covers the target in both directions.
        // Example: 1000 x 500 into 200 x 200 gives scale 0.4 and a 500 x 500 crop; focus 0.5 puts
        // its left at 250 and its top at 0.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int cropWidth = Math.min(source.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(source.getHeight(), Math.round(height / scale));
        // focusX and focusY must lie in 0..1, or the crop falls outside the source and
        // createBitmap throws. 0 takes the left or top edge, 1 the right or bottom.
        int left = Math.round((source.getWidth() - cropWidth) * focusX);
        int top = Math.round((source.getHeight() - cropHeight) * focusY);
        Bitmap cropped = Bitmap.createBitmap(source, left, top, cropWidth, cropHeight);
        // Filtering is on, so the scaling is smooth.
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    public static Bitmap scaleBitmap(Bitmap source, int width, int height, float focusX, float focusY) {
        return cropCenter(source, width, height, focusX, focusY);
    }

    /** A copy of the bitmap with the chosen corners rounded by radius pixels. */
    public static Bitmap createRoundedBitmap(Bitmap source, float radius, boolean topLeft, boolean topRight,
                                             boolean bottomLeft, boolean bottomRight) {
        if (source == null) {
            return null;
        }
        // ARGB_8888 keeps the transparent corners; the source itself isn't changed.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paint draws the source through a shader, so any shape drawn with it is filled with
        // the picture's own pixels.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        // All four corners are rounded first. Each corner that should stay square is then filled
        // back with a radius-sized rectangle drawn with the same shader.
        canvas.drawRoundRect(rect, radius, radius, paint);
        float w = source.getWidth();
        float h = source.getHeight();
        if (!topLeft) {
            canvas.drawRect(0, 0, Math.min(radius, w), Math.min(radius, h), paint);
        }
        if (!topRight) {
            canvas.drawRect(Math.max(0, w - radius), 0, w, Math.min(radius, h), paint);
        }
        if (!bottomLeft) {
            canvas.drawRect(0, Math.max(0, h - radius), Math.min(radius, w), h, paint);
        }
        if (!bottomRight) {
            canvas.drawRect(Math.max(0, w - radius), Math.max(0, h - radius), w, h, paint);
        }
        return output;
    }

    public static Bitmap roundCorners(Bitmap source, float radius, boolean topLeft, boolean topRight,
                                      boolean bottomLeft, boolean bottomRight) {
        return createRoundedBitmap(source, radius, topLeft, topRight, bottomLeft, bottomRight);
    }

    /** A circle of radius in the given colour with the initial letter of name in white. */
    public static Bitmap createLetterAvatar(Context context, String name, int radius, int textSize) {
        // Math.max keeps the size at least 1, since createBitmap rejects 0; radius 20 gives a 40 x
        // 40 bitmap.
        int size = Math.max(1, radius * 2);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // An empty or null name draws the circle alone.
        String letter = TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase(Locale.getDefault());
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setTypeface(MetricUtils.getTypeface(FONT_MEDIUM));
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting half their sum from the centre
        // puts the middle of the glyphs on the centre line.
        float y = size / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(letter, size / 2f, y, paint);
        return bitmap;
    }

    /** The letter avatar of the contact's display name. */
    public static Bitmap createContactAvatar(Context context, ContactObject contact, int radius, int textSize) {
        return createLetterAvatar(context, contact == null ? "" : ContactHelper.getDisplayName(contact), radius, textSize);
    }

    //endregion

    //region files and the gallery

    /** The app's folder on the shared storage, "<storage>/Vodi". */
    public static String getAppStoragePath() {
        String root = "";
        try {
            // StorageUtils may fail with IOException; that is logged and the internal files folder
            // is used instead.
            root = StorageUtils.getExternalStoragePath();
        } catch (IOException e) {
            ZippiLog.e(TAG + ": shared storage unknown: " + e);
        }
        // Without shared storage and without the application object, root stays "" and the result
        // is "/Vodi".
        if (TextUtils.isEmpty(root) && ZippieApplication.instance != null) {
            root = ZippieApplication.instance.getFilesDir().getPath();
        }
        return root + "/Vodi";
    }

    public static String getTimestampName() {
        // A new formatter per call, since SimpleDateFormat isn't thread-safe. Millisecond
        // resolution keeps names made within the same second apart.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** A new, not yet existing path in the folder, its parent folders made. */
    public static String createFilePath(String folder, String prefix, String extension) {
        File dir = new File(getAppStoragePath() + "/" + folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Example: folder "Vodi Videos", prefix "VID_" and ".mp4" give "<storage>/Vodi/Vodi
        // Videos/VID_" followed by the timestamp and ".mp4". Two calls in the same millisecond get
        // the same name.
        return new File(dir, prefix + getTimestampName() + extension).getPath();
    }

    public static String createVideoFilePath() {
        return createFilePath("Vodi Videos", "VID_", ".mp4");
    }

    /** A new path for a recording of the type: a picture, a video or a voice note. */
    public static String getRecordFilePath(Context context, FileType type) {
        // Voice notes go to the hidden ".message/voice" folder. Any type other than video and
        // voice, null included, gets an image path.
        if (type == FileType.TYPE_VIDEO) {
            return createVideoFilePath();
        }
        if (type == FileType.TYPE_VOICE) {
            return createFilePath(".message/voice", "VOICE_", ".m4a");
        }
        return createFilePath("Vodi Images", "IMG_", ".jpg");
    }

    public static String createMediaFilePath(Context context, FileType type) {
        return getRecordFilePath(context, type);
    }

    /** An empty ".nomedia" file in the folder keeps the gallery from listing it. */
    public static void createNoMediaFile(String folder) {
        try {
            File dir = new File(folder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File noMedia = new File(dir, ".nomedia");
            if (!noMedia.exists()) {
                // createNewFile makes an empty file; only its presence matters.
                noMedia.createNewFile();
            }
        } catch (IOException e) {
            ZippiLog.e(TAG + ": .nomedia not created in " + folder + ": " + e);
        }
    }

    public static Uri getFileUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // Only an existing file gives a Uri; a missing one gives null, unlike getImageUri.
        return file.exists() ? Uri.fromFile(file) : null;
    }

    public static Uri getUriFromPath(String path) {
        return getFileUri(path);
    }

    /** The extension after the last dot, without it: "a/b.JPG" gives "JPG"; none gives "". */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        // The name is taken first so dots in folder names don't count: "a.b/c" gives "", and
        // ".nomedia" gives "nomedia".
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The extension with its dot: "a/b.gif" gives ".gif"; a path without one gives null. */
    public static String getExtensionWithDot(String path) {
        String extension = getFileExtension(path);
        // Gives null rather than "" when there is no extension; getDotExtension gives "" instead.
        return extension.isEmpty() ? null : "." + extension;
    }

    /** The extension with its dot, "" without one. */
    public static String getDotExtension(String path) {
        String extension = getFileExtension(path);
        return extension.isEmpty() ? "" : "." + extension;
    }

    /** Whether the path ends with the extension (".gif"), ignoring case. */
    public static boolean hasExtension(String extension, String path) {
        // Compares against the dotted form: hasExtension(".GIF", "x.gif") is true, but
        // hasExtension("gif", "x.gif") is false.
        return path != null && extension != null && getDotExtension(path).equalsIgnoreCase(extension);
    }

    public static boolean matchesConverted(String extension, String path) {
        return hasExtension(extension, path);
    }

    /** The last part of a path or URL, without a query. */
    public static String getFileName(String path) {
        return FileUtils.getFileName(path);
    }

    public static String removeExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // A dot at index 0 is kept, so hidden names like ".nomedia" stay whole; "a.tar.gz" gives
        // "a.tar".
        return dot <= 0 ? name : name.substring(0, dot);
    }

    /** A file name for a URL: its md5 with the URL's extension. */
    public static String toFileName(String url) {
        // The same URL always maps to the same name.
        return md5(url) + getDotExtension(url);
    }

    public static boolean isValidFilePath(String path) {
        // An existing but empty file is not valid.
        return !TextUtils.isEmpty(path) && new File(path).isFile() && new File(path).length() > 0;
    }

    /** A path on this device, not a URL or encoded bytes. */
    public static boolean isLocalPath(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("/") || path.startsWith("file://"));
    }

    /** Whether the emoji path belongs to the app's own downloaded set (the "<storage>/Vodi" folder). */
    public static boolean hasOwnPrefix(String path) {
        // Compares with the storage path of this moment, which falls back to the files folder when
        // shared storage is unknown.
        return path != null && path.startsWith(getAppStoragePath());
    }

    /** Adds the picture file to the device's gallery; ext (".jpg" or "png") names its type. */
    public static Uri insertImageToGallery(ContentResolver resolver, String extension, File file) {
        if (resolver == null || file == null || !file.exists()) {
            return null;
        }
        // Extension to MIME subtype: ".JPG" gives image/jpeg, "png" gives image/png, and null
        // gives image/jpeg.
        String type = extension == null ? "jpeg" : extension.replace(".", "").toLowerCase(Locale.US);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + ("jpg".equals(type) ? "jpeg" : type));
        // DATE_ADDED is in seconds, hence the division.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        // DATA points the entry at the file already on disk; nothing is copied.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        try {
            // Any failure of the insert is logged and gives null.
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            ZippiLog.e(TAG + ": picture not added to the gallery: " + e);
            return null;
        }
    }

    public static void addImageToGallery(ContentResolver resolver, String extension, File file) {
        insertImageToGallery(resolver, extension, file);
    }

    public static void addToGallery(ContentResolver resolver, String extension, File file) {
        insertImageToGallery(resolver, extension, file);
    }

    public static void saveToGallery(ContentResolver resolver, String extension, File file) {
        insertImageToGallery(resolver, extension, file);
    }

    public static Uri insertVideoToGallery(ContentResolver resolver, File file) {
        if (resolver == null || file == null || !file.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        // Always video/mp4, whatever the file's extension.
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        try {
            return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            ZippiLog.e(TAG + ": video not added to the gallery: " + e);
            return null;
        }
    }

    public static void scanMediaFile(ContentResolver resolver, File file) {
        // This overload inserts a MediaStore row through insertVideoToGallery; the Context
        // overload asks the media scanner instead.
        insertVideoToGallery(resolver, file);
    }

    /** Asks the media scanner to index the file (a path, or a name in the app's video folder). */
    public static void scanMediaFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        // A bare name is taken as a file in "<storage>/Vodi/Vodi Videos".
        if (!path.startsWith("/")) {
            path = getAppStoragePath() + "/Vodi Videos/" + path;
        }
        // scanFile runs asynchronously, and no callback is given.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void notifyFileSaved(Context context, String path) {
        scanMediaFile(context, path);
    }

    /**
     * Copies the downloaded file into the app's gallery folder of its kind and adds the copy to
     * the gallery.
     */
    public static String copyMediaToGallery(String path, ConstantsMediaType type) {
        // A missing source gives null.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        boolean isVideo = type == ConstantsMediaType.VIDEO;
        String folder = getAppStoragePath() + (isVideo ? "/Vodi Videos" : "/Vodi Images");
        File target = new File(folder, getFileName(path));
        try {
            new File(folder).mkdirs();
            // No copy is made when the source already is the target.
            if (!target.getPath().equals(new File(path).getPath())) {
                FileUtils.copyFile(new File(path), target);
            }
        } catch (IOException e) {
            ZippiLog.e(TAG + ": not copied to the gallery: " + e);
            return null;
        }
        // Needs the application object.
        ContentResolver resolver = ZippieApplication.instance.getContentResolver();
        if (isVideo) {
            insertVideoToGallery(resolver, target);
        } else {
            insertImageToGallery(resolver, getDotExtension(target.getName()), target);
        }
        // Returns the path of the gallery copy, even when the MediaStore insert failed.
        return target.getPath();
    }

    public static String saveToGallery(File file, ConstantsMediaType type) {
        return file == null ? null : copyMediaToGallery(file.getPath(), type);
    }

    /** Whether the video at path lasts less than limitSeconds (a number of seconds as text). */
    public static boolean isVideoShorterThan(String path, String limitSeconds) {
        // The limit is read from text by extractInteger: "30s" gives 30. A limit of 0, or no
        // digits, means no limit.
        int limit = extractInteger(limitSeconds);
        if (limit <= 0) {
            return true;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is in milliseconds. Equal to the limit still passes, so a
            // 30,000 ms clip passes a limit of "30".
            return duration != null && Long.parseLong(duration) <= limit * 1000L;
        } catch (Exception e) {
            ZippiLog.e(TAG + ": video length unknown: " + e);
            // An unreadable file counts as too long.
            return false;
        } finally {
            try {
                // release in finally frees the retriever whatever happened; its own errors are
                // ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Unpacks the zip file name in folder into folder; false when it can't be read. */
    public static boolean unzip(String folder, String zipName) {
        File zipFile = new File(folder, zipName);
        File targetDir = new File(folder);
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                // Canonical paths resolve "..", so an entry such as "../x" that would land outside
                // the folder aborts the unzip. Entries written before it stay on disk.
                if (!out.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made for files whose directory entry hasn't come yet or isn't
                // in the archive at all.
                out.getParentFile().mkdirs();
                try (OutputStream output = new FileOutputStream(out)) {
                    int read;
                    // One 8 KB buffer serves every entry; read signals the end of each entry with
                    // -1.
                    while ((read = zip.read(buffer)) > 0) {
                        output.write(buffer, 0, read);
                    }
                }
            }
            // true only after every entry is written; any IOException returns false.
            return true;
        } catch (IOException e) {
            ZippiLog.e(TAG + ": unzip of " + zipName + " failed: " + e);
            return false;
        }
    }

    /** Copies the app's database file to "<storage>/Vodi/<name>", for support. */
    public static void exportDatabase(Context context, String name) {
        try {
            File target = new File(getAppStoragePath(), name);
            target.getParentFile().mkdirs();
            // The database is looked up by the same name as the target, in the app's database
            // folder.
            FileUtils.copyFile(context.getDatabasePath(name), target);
        } catch (IOException e) {
            ZippiLog.e(TAG + ": database not exported: " + e);
        }
    }

    /** Copies the app's preference files to "<storage>/Vodi/shared_prefs". */
    public static void exportSharedPrefs(Context context) {
        try {
            // Takes the shared_prefs folder inside the app's data folder; when that folder is
            // missing, nothing is exported.
            File source = new File(context.getApplicationInfo().dataDir, "shared_prefs");
            if (source.isDirectory()) {
                FileUtils.copyDirectory(source, new File(getAppStoragePath(), "shared_prefs"));
            }
        } catch (IOException e) {
            ZippiLog.e(TAG + ": preferences not exported: " + e);
        }
    }

    /**
     * Copies the preference files to "back_up_folder/shared_prefs" beside them, from where a
     * login into the same account restores them.
     */
    public static void backupSharedPreferences() {
        Context context = ZippieApplication.instance;
        try {
            // The files folder's parent is the app's data folder, which also holds shared_prefs.
            File dataDir = context.getFilesDir().getParentFile();
            File source = new File(dataDir, "shared_prefs");
            if (source.isDirectory()) {
                FileUtils.copyDirectory(source, new File(dataDir, "back_up_folder/shared_prefs"));
            }
        } catch (IOException e) {
            ZippiLog.e(TAG + ": preferences not backed up: " + e);
        }
    }

    /** Removes the chat pictures kept in the app's "Vodi Images" folder. */
    public static void deleteSharedChatImages() {
        try {
            // Removes the whole folder together with its files.
            FileUtils.deleteDirectory(new File(getAppStoragePath() + "/Vodi Images"));
        } catch (IOException e) {
            ZippiLog.e(TAG + ": chat pictures not deleted: " + e);
        }
    }

    //endregion

    //region device

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The hardware address of the interface ("wlan0"), "" when it can't be read. */
    public static String getMacAddress(String interfaceName) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // A null name takes the first interface listed.
                if (interfaceName != null && !networkInterface.getName().equalsIgnoreCase(interfaceName)) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) {
                    // The first matching interface decides: without a hardware address the answer
                    // is "", and other interfaces aren't tried.
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two upper-case hex digits and a colon; the trailing colon
                    // is removed below, giving a form like "AA:BB:CC:DD:EE:FF".
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Exception e) {
            ZippiLog.e(TAG + ": mac address unknown: " + e);
        }
        return "";
    }

    /** The device's first non-loopback IPv4 (or IPv6) address, "" without one. */
    public static String getLocalIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    // IPv6 text contains colons and IPv4 text never does.
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (useIPv4 && isIPv4) {
                        return host;
                    }
                    if (!useIPv4 && !isIPv4) {
                        // The zone suffix after '%' (such as "%wlan0") is cut off and the rest is
                        // upper-cased.
                        int zone = host.indexOf('%');
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase(Locale.US);
                    }
                }
            }
        } catch (Exception e) {
            ZippiLog.e(TAG + ": ip address unknown: " + e);
        }
        return "";
    }

    /** The SIM's phone number where the system gives it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null number becomes "", and a missing permission is caught below.
            String number = telephonyManager == null ? null : telephonyManager.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static String getAppVersion(Context context) {
        String version = getVersionName(context);
        return version == null ? "" : version;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    /** The user's language code, such as "en". */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLanguage() {
        return getLanguageCode();
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** Whether the device has a secure lock screen (PIN, pattern, password or biometrics). */
    public static boolean hasLockScreen() {
        KeyguardManager keyguardManager = (KeyguardManager) ZippieApplication.instance.getSystemService(Context.KEYGUARD_SERVICE);
        // Needs the application object.
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    /**
     * isDeviceSecure, hasPassCode and isPasscodeEnabled all answer hasLockScreen.
     */
    public static boolean isDeviceSecure() {
        return hasLockScreen();
    }

    public static boolean hasPassCode() {
        return hasLockScreen();
    }

    public static boolean isPasscodeEnabled() {
        return hasLockScreen();
    }

    /** Whether the app may read the shared storage. */
    public static boolean hasPermissionsGranted(Context context) {
        // Only READ_EXTERNAL_STORAGE is checked.
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the package is installed and enabled. */
    public static boolean isPackageEnabled(Context context, String packageName) {
        try {
            // A package that is installed but disabled gives false, and so does a missing one.
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // An empty match list means that no activity would accept the intent. Package visibility
        // rules on newer API levels can hide matches.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** Total memory of the device, as formatFileSize shows it. */
    public static String getTotalMemory() {
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        android.app.ActivityManager activityManager = (android.app.ActivityManager) ZippieApplication.instance.getSystemService(Context.ACTIVITY_SERVICE);
        // totalMem is in bytes and is shown in the form "3.7 GB".
        activityManager.getMemoryInfo(info);
        return formatFileSize(info.totalMem);
    }

    /** The heap limit of this app in megabytes. */
    public static int getHeapSize(Context context) {
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass answers the normal heap limit in MB, not the large-heap limit.
        return activityManager.getMemoryClass();
    }

    public static String getSpace(File path, boolean free) {
        // A missing path gives "0 B".
        if (path == null || !path.exists()) {
            return formatFileSize(0);
        }
        StatFs stat = new StatFs(path.getPath());
        // Available bytes are those this app can use, which can be fewer than the file system's
        // free bytes.
        return formatFileSize(free ? stat.getAvailableBytes() : stat.getTotalBytes());
    }

    public static String getInternalFreeSpace() {
        return getSpace(Environment.getDataDirectory(), true);
    }

    public static String getTotalStorageSpace() {
        return getSpace(Environment.getDataDirectory(), false);
    }

    public static String getExternalFreeSpace() {
        return getSpace(Environment.getExternalStorageDirectory(), true);
    }

    public static String getTotalExternalSpace() {
        return getSpace(Environment.getExternalStorageDirectory(), false);
    }

    //endregion

    //region intents

    public static boolean startActivitySafely(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs NEW_TASK, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ZippiLog.e(TAG + ": nothing handles " + intent + ": " + e);
            return false;
        }
    }

    /** Opens the URL in the browser (Chrome where installed). */
    public static void openInChrome(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The browser package set here is asked first; when it can't resolve the intent, the
        // package is cleared and the system picks a handler.
        intent.setPackage("com.android.chrome");
        if (!isIntentResolvable(context, intent)) {
            intent.setPackage(null);
        }
        startActivitySafely(context, intent);
    }

    /**
     * openUrl, openLink and openExternalLink all behave exactly as openInChrome.
     */
    public static void openUrl(Context context, String url) {
        openInChrome(context, url);
    }

    public static void openLink(Context context, String url) {
        openInChrome(context, url);
    }

    public static void openExternalLink(Context context, String url) {
        openInChrome(context, url);
    }

    /** The store page of the package, in the store app or else on the web. */
    public static void openStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Without a store app, the same package's page opens on the web instead.
        if (!startActivitySafely(context, intent)) {
            openInChrome(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * The four store aliases that follow all call openStore with the package as given.
     */
    public static void openStoreItem(Context context, String packageName) {
        openStore(context, packageName);
    }

    public static void openStoreLink(Context context, String packageName) {
        openStore(context, packageName);
    }

    public static void openAppInStore(Context context, String packageName) {
        openStore(context, packageName);
    }

    public static void openPlayStore(Context context, String packageName) {
        openStore(context, packageName);
    }

    /** This app's own store page. */
    public static void openAppStore(Context context) {
        openStore(context, context.getPackageName());
    }

    public static void openOwnAppPage(Context context) {
        openAppStore(context);
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Goes through a chooser, so the user picks the target each time; the null title uses the
        // platform's default.
        startActivitySafely(context, Intent.createChooser(intent, null));
    }

    public static void sendSmsIntent(Context context, String phone, String content) {
        // SENDTO with smsto: lets only messaging apps answer; a null phone opens the composer
        // without a recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
        intent.putExtra("sms_body", content);
        startActivitySafely(context, intent);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The package name serves as the clip's label.
            clipboard.setPrimaryClip(ClipData.newPlainText(context.getPackageName(), text));
        }
    }

    /** Closes every activity of the task and leaves the app. */
    public static void closeApplication(Activity activity) {
        // finishAffinity finishes this activity and those below it in the task with the same
        // affinity; the process isn't killed.
        activity.finishAffinity();
    }

    /** The chat with the message's contact or group, in MessageActivity. */
    public static void openMessageScreen(Context context, MessageObject message) {
        Intent intent = new Intent(context, com.valretia.zippie.activities.MessageActivity.class);
        // CLEAR_TOP reuses an existing MessageActivity in the task and finishes the activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The receiving screen must read the fragment name and the message under these exact extra
        // keys.
        intent.putExtra("START_NEW_FRAGMENT", "app.ui.MessageDetailFragment");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("key_message_object_v2", message);
        intent.putExtras(bundle);
        startActivitySafely(context, intent);
    }

    public static void openChat(Context context, MessageObject message) {
        openMessageScreen(context, message);
    }

    public static void openMessageDetail(Context context, MessageObject message) {
        openMessageScreen(context, message);
    }

    /** The chat with the contact, whose account a contact of the lists names only in its details. */
    public static void openMessageForContact(Context context, ContactObject contact) {
        if (contact == null) {
            return;
        }
        // Fills the contact's account from its stored details first, so the message's user id
        // isn't empty when the list held none.
        takeAccountFromDetails(contact);
        MessageObject message = new MessageObject();
        message.setContactObject(contact);
        message.setUserId(contact.getRcsUserid());
        openMessageScreen(context, message);
    }

    public static void smsContact(Context context, ContactObject contact) {
        openMessageForContact(context, contact);
    }

    /** The contact's detail screen. */
    public static void openContactDetail(Context context, ContactObject contact) {
        Intent intent = new Intent(context, com.valretia.zippie.activities.ContactActivity.class);
        intent.putExtra("START_NEW_FRAGMENT", app.ui.ContactDetailFragment.class.getName());
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("iContactDetail", contact);
        intent.putExtras(bundle);
        startActivitySafely(context, intent);
    }

    public static void openContact(Context context, ContactObject contact) {
        openContactDetail(context, contact);
    }

    public static void openContactProfile(Context context, ContactObject contact) {
        openContactDetail(context, contact);
    }

    /** The contact's wish list. */
    public static void startContactWishList(Context context, ContactObject contact) {
        // A contact of the list names its accounts only in its details: the one whose wishlists
        // were synced is the account whose wishlists open.
        if (TextUtils.isEmpty(contact.getRcsUserid())) {
            // getWishListDetails is keyed by the contact id as text; an empty result leaves the
            // contact unchanged.
            List<com.valretia.zippie.entities.ContactInfoDetail> details = app.calllog.db.ContactDataStore.getInstance().getWishListDetails(String.valueOf(contact.getId()));
            if (!details.isEmpty()) {
                contact.setRcsUserid(details.get(0).getRCSUserId());
            }
        }
        Intent intent = new Intent(context, com.valretia.zippie.activities.WishListActivity.class);
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("CONTACT_OBJECT", (android.os.Parcelable) contact);
        startActivitySafely(context, intent);
    }

    /**
     * Gives a contact that the lists hand on without its account the first account that its
     * details name.
     */
    public static void takeAccountFromDetails(ContactObject contact) {
        if (contact != null && TextUtils.isEmpty(contact.getRcsUserid())) {
            for (com.valretia.zippie.entities.ContactInfoDetail detail : app.calllog.db.ContactDataStore.getInstance().getDetailsByContactId(contact.getId())) {
                // Keeps the first non-empty account: once one is set, later details are skipped.
                if (TextUtils.isEmpty(contact.getRcsUserid())) {
                    contact.setRcsUserid(detail.getRCSUserId());
                }
            }
        }
    }

    /** A voice call, or a video call, to the contact. */
    public static void callContact(BaseActivityWithApplication activity, ContactObject contact, boolean isVideo) {
        // Runs before the null check, and returns at once for a null contact.
        takeAccountFromDetails(contact);
        if (contact == null || TextUtils.isEmpty(contact.getRcsUserid())) {
            return;
        }
        // When offline, the alert shows and no call starts.
        if (!isNetworkAvailable(activity)) {
            showNoConnectionWarning(activity);
            return;
        }
        // Uses the first listed phone number, normalised; a contact without numbers is called with
        // "" and its account only.
        String phone = contact.getListPhone() != null && !contact.getListPhone().isEmpty() ? app.util.PhoneNumberFormatter.getInstance().normalizeNumber(contact.getListPhone().get(0)) : "";
        // The domain comes from the SDK settings for this account, and isVideo chooses video or
        // voice.
        app.calling.core.CallRequest request = app.calling.core.CallRequest.freeCallBuilder(phone)
                .setRcsUserId(contact.getRcsUserid())
                .setDomain(SdkRegistry.getInstance().getSettings().getCallUrlDomain(contact.getRcsUserid()))
                .setVideo(isVideo)
                .build();
        app.request.CallingManager.getInstance().startCallRequest(request);
    }

    //endregion

    //region payment apps

    /** The installed wallet apps among the wallets that the server lists. */
    public static List<PaymentAppObject> getPaymentApps(Context context) {
        List<PaymentAppObject> apps = new ArrayList<>();
        // Filters the server's comma-separated wallet list down to installed, enabled packages, in
        // list order.
        ArrayList<String> installed = MemoryUtil.getInstalledUserPackages(context, SaveData.getInstance().getBitcoinWalletList());
        // Null means there was no context, no list or no package manager; an empty list is
        // returned then.
        if (installed == null) {
            return apps;
        }
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : installed) {
            Intent launch = packageManager.getLaunchIntentForPackage(packageName);
            // The class name of the launcher activity, or "" when the app has none.
            String activityName = launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
            String label = packageName;
            try {
                // Falls back to the package name as the label.
                label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            apps.add(new PaymentAppObject(packageName, label, activityName, null));
        }
        return apps;
    }

    public static List<PaymentAppObject> getInstalledPaymentApps(Context context) {
        return getPaymentApps(context);
    }

    /** A "bitcoin:" payment URI for the address, with the amount unless it is "-1" or empty. */
    public static String buildPaymentUri(String address, String amount, Object walletType) {
        StringBuilder uri = new StringBuilder("bitcoin:").append(address == null ? "" : address);
        // Example: address "addr" with amount "0.5" gives "bitcoin:addr?amount=0.5"; an amount of
        // "-1" or "" gives "bitcoin:addr".
        if (!TextUtils.isEmpty(amount) && !"-1".equals(amount)) {
            uri.append("?amount=").append(amount);
        }
        return uri.toString();
    }

    /** Hands the payment URI to the wallet app. */
    public static void openPaymentApp(Context context, PaymentAppObject app, String paymentUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentUri));
        if (app != null && !TextUtils.isEmpty(app.getPackageName())) {
            // With a package set, only that wallet may open the URI; without one, any app that
            // handles it can.
            intent.setPackage(app.getPackageName());
        }
        startActivitySafely(context, intent);
    }

    /** Drops the empty entries of the list, which the form can't show. */
    public static void preparePaymentFields(List<PaymentFieldObject> fields) {
        if (fields == null) {
            return;
        }
        for (java.util.Iterator<PaymentFieldObject> it = fields.iterator(); it.hasNext(); ) {
            PaymentFieldObject field = it.next();
            if (field == null || TextUtils.isEmpty(field.getField())) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // list is walked.
                it.remove();
            }
        }
    }

    //endregion

    //region the app's own rules

    /** Gold when the stored account level says so, silver otherwise. */
    public static AccountType getAccountType(Context context) {
        // "gold" matches in any case; null or any other level gives silver.
        return "GOLD".equalsIgnoreCase(SaveData.getInstance().getAccountLevel()) ? AccountType.GOLD_ACCOUNT : AccountType.SILVER_ACCOUNT;
    }

    /** The status icon of the current screen's header. */
    public static ImageView findStatusImageView() {
        Activity activity = ZippieApplication.instance.getCurrentActivity();
        if (activity == null) {
            return null;
        }
        View view = activity.findViewById(R.id.common_header_vodi_status_iv_id);
        return view instanceof ImageView ? (ImageView) view : null;
    }

    /** The status label of the current screen's header. */
    public static TextView getStatusTextView() {
        Activity activity = ZippieApplication.instance.getCurrentActivity();
        if (activity == null) {
            return null;
        }
        View view = activity.findViewById(R.id.common_header_vodi_status_tv_id);
        return view instanceof TextView ? (TextView) view : null;
    }

    /**
     * Shows the account's level in the header: the gold or silver icon, with the notification
     * form while a status change is pending, and its label.
     */
    public static void setAccountBadge(ImageView statusImage, TextView statusText) {
        boolean isGold = getAccountType(ZippieApplication.instance) == AccountType.GOLD_ACCOUNT;
        if (statusImage != null) {
            // A pending status change picks the notification variant of each icon.
            if (SaveData.getInstance().isAccountStatusChange()) {
                statusImage.setImageResource(isGold ? R.drawable.vodi_status_gold_have_notification_dra : R.drawable.vodi_status_silver_have_notification_dra);
            } else {
                statusImage.setImageResource(isGold ? R.drawable.header_status_gold_dra : R.drawable.header_status_silver_dra);
            }
        }
        if (statusText != null) {
            statusText.setText(isGold ? R.string.common_gold_header_str : R.string.common_silver_header_str);
        }
    }

    /** The home menu entry that a product code of the server's circle menu stands for. */
    public static TopMenuSelectedMode getTopMenuMode(String productCode) {
        // The code is compared with each product type's code in turn, and the first equal one
        // wins; an unknown code gives null.
        if (productCode == null) {
            return null;
        }
        if (productCode.equals(ProductType.TOPUP_MYPHONE.getTypeCode())) {
            return TopMenuSelectedMode.TOPUP_YOURSELF;
        }
        if (productCode.equals(ProductType.TOPUP_FRIENDS.getTypeCode())) {
            return TopMenuSelectedMode.TOPUP_FRIEND;
        }
        if (productCode.equals(ProductType.PREMIUMCALL.getTypeCode())) {
            return TopMenuSelectedMode.ZIPPI_OUT;
        }
        if (productCode.equals(ProductType.EGIFT.getTypeCode())) {
            return TopMenuSelectedMode.EGIFT;
        }
        if (productCode.equals(ProductType.STICKER.getTypeCode())) {
            return TopMenuSelectedMode.STICKER;
        }
        if (productCode.equals(ProductType.MISS_UNIVERSE_VOTE.getTypeCode())) {
            return TopMenuSelectedMode.MISS_UNIVERSE_VOTE;
        }
        if (productCode.equals(ProductType.MISS_UNIVERSE_FANPAGE.getTypeCode())) {
            return TopMenuSelectedMode.MISS_UNIVERSE_FANPAGE;
        }
        if (productCode.equals(ProductType.EARN_POINT.getTypeCode())) {
            return TopMenuSelectedMode.EARN_POINT;
        }
        if (productCode.equals(ProductType.TOPUP_PREPAID.getTypeCode())) {
            return TopMenuSelectedMode.TOPUP_PREPAID;
        }
        if (productCode.equals(ProductType.WISHLIST.getTypeCode())) {
            return TopMenuSelectedMode.WISHLIST;
        }
        if (productCode.equals(ProductType.MONEY_TRANSFER.getTypeCode())) {
            return TopMenuSelectedMode.MONEY_TRANSFER;
        }
        if (productCode.equals(ProductType.VODI_X.getTypeCode())) {
            return TopMenuSelectedMode.VODI_X;
        }
        if (productCode.equals(ProductType.VODI_INTERACTIVE.getTypeCode())) {
            return TopMenuSelectedMode.VODI_INTERACTIVE;
        }
        return null;
    }

    /** Whether the stored circle menu (with top-ups folded as topupEnable says) offers the mode. */
    public static boolean containsCircleMenuModeCached(TopMenuSelectedMode mode, boolean topupEnable) {
        // The stored list depends on topupEnable, which is passed on to SaveData.
        List<String> circle = SaveData.getInstance().getCircleMenuData(topupEnable);
        if (circle == null || mode == null) {
            return false;
        }
        for (String code : circle) {
            // Each code is mapped through getTopMenuMode; unknown codes map to null and never
            // match a non-null mode.
            if (getTopMenuMode(code) == mode) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsCircleMenuMode(TopMenuSelectedMode mode) {
        return containsCircleMenuModeCached(mode, false);
    }

    public static boolean isTopMenuMode(TopMenuSelectedMode mode) {
        return containsCircleMenuMode(mode);
    }

    /**
     * Shared by all threads: incrementAndGet gives each caller in this process a different number,
     * even within the same millisecond.
     */
    public static final AtomicInteger SEQUENCE = new AtomicInteger();

    /**
     * A new message sequence for the user: the local part, the time and a counter, unique on this
     * device ("user_1700000000000_7").
     */
    public static String generateUniqueId(String userLocalPart) {
        // A null local part leaves a leading "_". The counter starts again at 1 in each new
        // process, so uniqueness across restarts rests on the time.
        return (userLocalPart == null ? "" : userLocalPart) + "_" + System.currentTimeMillis() + "_" + SEQUENCE.incrementAndGet();
    }

    public static String getSeqSend(String userLocalPart) {
        return generateUniqueId(userLocalPart);
    }

    /** The sequence of the index-th message of a batch sent at once. */
    public static String buildSendSequence(String userLocalPart, int index) {
        // Appends the batch index after the counter, as in "..._7_0" then "..._8_1"; each call
        // also takes a new counter value.
        return generateUniqueId(userLocalPart) + "_" + index;
    }

    public static String generateSeqId(String userLocalPart, int index) {
        return buildSendSequence(userLocalPart, index);
    }

    /** A multi-user chat address ("room@conference.host"). */
    public static boolean isConferenceJid(String jid) {
        // A plain substring test: any id containing "@conference." counts.
        return jid != null && jid.contains("@conference.");
    }

    /** A group chat's id: a conference address, or a group stored on this device. */
    public static boolean isGroupId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // An id that isn't a conference address costs a database count of its stored members.
        return isConferenceJid(id) || GroupMemberDao.getInstance().getGroupMemberCount(id) > 0;
    }

    /** Whether the user may create another group, under the server's limit. */
    public static boolean canCreateGroup() {
        int max = SaveData.getInstance().getMaxGroupCanCreate();
        List<MessageGroupObject> groups = GroupMemberDao.getInstance().getAllGroups();
        // A max of 0 or less means no limit; otherwise the number of stored groups must be below
        // it.
        return max <= 0 || groups == null || groups.size() < max;
    }

    /** Whether selectedSize members fit in the group (a new one when groupId is empty). */
    public static boolean canAddMembers(int selectedSize, String groupId) {
        int max = SaveData.getInstance().getMaxMemberInGroup();
        if (max <= 0) {
            return true;
        }
        // A new group (empty id) starts from 0 members. Example: max 50, 48 existing and 3
        // selected make 51, which gives false.
        int existing = TextUtils.isEmpty(groupId) ? 0 : GroupMemberDao.getInstance().getGroupMemberCount(groupId);
        return existing + selectedSize <= max;
    }

    /** Whether one more member fits in the group. */
    public static boolean hasGroupCapacity(String groupId) {
        return canAddMembers(1, groupId);
    }

    /**
     * The id of a stored group whose members, besides the user, are exactly the contacts; "" when
     * there is none.
     */
    public static String findExistingGroup(Context context, ArrayList<ContactObject> contacts) {
        java.util.Set<String> wanted = new java.util.HashSet<>();
        for (ContactObject contact : contacts) {
            if (contact != null && !TextUtils.isEmpty(contact.getRcsUserid())) {
                // Contacts without an account are left out. Accounts are compared in the form that
                // ContactHelper.getLocalPart gives.
                wanted.add(ContactHelper.getLocalPart(contact.getRcsUserid()));
            }
        }
        String me = ContactHelper.getLocalPart(SaveData.getInstance().getRCSUserId());
        List<MessageGroupObject> groups = GroupMemberDao.getInstance().getAllGroups();
        // No groups, or no comparable contacts, gives "".
        if (groups == null || wanted.isEmpty()) {
            return "";
        }
        for (MessageGroupObject group : groups) {
            java.util.Set<String> members = new java.util.HashSet<>();
            for (com.valretia.zippie.entities.MessageMemberObject member : GroupMemberDao.getInstance().getGroupMembers(group.getMessageGroupId())) {
                String id = ContactHelper.getLocalPart(member.getMemberId());
                // The user's own membership is left out, so a group matches when its other members
                // equal the chosen contacts.
                if (!id.equals(me)) {
                    members.add(id);
                }
            }
            // Set equality, so the order of members and repeated members don't matter; the first
            // matching group in getAllGroups order wins.
            if (members.equals(wanted)) {
                return group.getMessageGroupId();
            }
        }
        return "";
    }

    /** The chat state that an XMPP state name ("composing") stands for, null for another. */
    public static ChatState chatStateFromString(String state) {
        if (state == null) {
            return null;
        }
        try {
            // valueOf is given the trimmed, lower-cased name: " Composing " gives composing. A
            // name that isn't a constant gives null.
            return ChatState.valueOf(state.trim().toLowerCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The stored contact of the account, or a contact made from the account's own fields. */
    public static ContactObject toContactObject(AccountObject account) {
        if (account == null) {
            return null;
        }
        // A stored contact takes precedence over the account's own fields.
        ContactObject contact = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(account.getRcsUserId());
        if (contact != null) {
            return contact;
        }
        contact = new ContactObject();
        contact.setRcsUserid(account.getRcsUserId());
        contact.setFirstName(account.getFirstName());
        contact.setLastName(account.getLastName());
        contact.setDisplayName(account.getDisplayName());
        contact.setURLAvatar(account.getAvatar());
        // isMySelf compares account ids; a null id is never the user.
        contact.setIsMySelf(account.getRcsUserId() != null && account.getRcsUserId().equals(SaveData.getInstance().getRCSUserId()));
        return contact;
    }

    /** The display name of the user, or the user's phone number without one. */
    public static String getDefaultDisplayName() {
        String name = SaveData.getInstance().getMyName();
        // An empty name falls back to the stored phone number.
        return TextUtils.isEmpty(name) ? SaveData.getInstance().getPhoneNumber() : name;
    }

    /**
     * The older results followed by the current messages that aren't among them yet, a message
     * being known by its send sequence.
     */
    public static ArrayList<MessageObject> mergeMessages(List<MessageObject> current, List<MessageObject> results) {
        ArrayList<MessageObject> merged = new ArrayList<>();
        java.util.Set<String> sequences = new java.util.HashSet<>();
        // Results are walked before current, so of two messages with the same sequence the one in
        // results is kept.
        for (List<MessageObject> list : java.util.Arrays.asList(results, current)) {
            if (list == null) {
                continue;
            }
            for (MessageObject message : list) {
                String sequence = message == null || message.getMessageContentBodyObject() == null ? null
                        : message.getMessageContentBodyObject().getSeqSend();
                // Messages without a sequence are always kept and null messages are dropped.
                // HashSet.add returns false for a repeat, which skips it.
                if (message != null && (sequence == null || sequences.add(sequence))) {
                    merged.add(message);
                }
            }
        }
        return merged;
    }

    /** A deep copy through serialization; the object and its contents must be Serializable. */
    public static Object deepCopy(Object object) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing the whole object graph and reading it back gives new instances of each
        // serializable object; a part that isn't serializable throws NotSerializableException.
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return in.readObject();
    }

    /**
     * The content of a downloaded sticker message, as JSON: "path" the local file, "content" the
     * earlier content, "id" the sticker's remote id, and "action" and "link" where given.
     */
    public static String buildFileContent(String path, String content, String remoteId, String action, String link) {
        // Example: ("a.png", "c", "9", null, null) gives an object with path "a.png", content "c"
        // and id "9"; action and link appear only when given.
        return contentJson("path", path, "content", content, "id", remoteId, "action?", action, "link?", link);
    }

    /**
     * The content of a downloaded file message, as JSON: "name", "path", "id", and "link" and
     * "thumb" where given.
     */
    public static String buildMessageJson(String fileName, String path, String fileId, String link, String thumb) {
        return contentJson("name", fileName, "path", path, "id", fileId, "link?", link, "thumb?", thumb);
    }

    /**
     * The content of a downloaded video message, as JSON: "path", "thumb", "url", and "source"
     * (the file transfer) and "link" where given.
     */
    public static String buildVideoContent(String path, String thumbnail, String url, String source, String link) {
        return contentJson("path", path, "thumb", thumbnail, "url", url, "source?", source, "link?", link);
    }

    /**
     * A JSON object of key, value pairs. A null value is written as "", or left out when its key
     * ends with "?" (which is not part of the key).
     */
    public static String contentJson(String... keysAndValues) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // Reads the arguments two at a time; an odd last key without a value is ignored.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                String key = keysAndValues[i];
                String value = keysAndValues[i + 1];
                // A key ending in "?" marks an optional value: ("link?", null) is skipped and
                // ("link?", "x") is written as "link": "x". A null value under a plain key is
                // written as "".
                boolean optional = key.endsWith("?");
                if (optional && value == null) {
                    continue;
                }
                json.put(optional ? key.substring(0, key.length() - 1) : key, value == null ? "" : value);
            }
        } catch (org.json.JSONException e) {
            // A failed put is logged, and the pairs written before it are kept.
            ZippiLog.e(TAG + ": " + e);
        }
        return json.toString();
    }

    /** One side ("FRONT" or "BACK") of an identity document: the picture file at that path, in Base64. */
    public static MoneyTransferDocumentImageObject createMoneyTransferImage(String url, String side) {
        MoneyTransferDocumentImageObject image = new MoneyTransferDocumentImageObject();
        // BitmapHelper.fileToBase64 reads and encodes the picture file; the name is the file name
        // of the path.
        image.setImage(BitmapHelper.getInstance().fileToBase64(url));
        image.setImageType(side);
        image.setImageName(getFileName(url));
        return image;
    }

    /** The account types that a money transfer recipient's bank account can have. */
    public static List<String> getMoneyTransferAccountTypes(Context context) {
        // The order is that of the array resource. Arrays.asList gives a fixed-size list, so
        // adding to it or removing from it throws.
        return java.util.Arrays.asList(context.getResources().getStringArray(R.array.money_transfer_account_types));
    }

    public static Map<String, Boolean> createTrackingPageList() {
        Map<String, Boolean> map = new LinkedHashMap<>();
        // One entry per PageType, all false, in the enum's declaration order, which the
        // LinkedHashMap keeps.
        for (com.valretia.zippie.enums.PageType page : com.valretia.zippie.enums.PageType.values()) {
            map.put(page.getTypeCode(), false);
        }
        return map;
    }

    public static Map<String, Boolean> getDefaultTrackingPageListMap() {
        return createTrackingPageList();
    }

    public static Map<String, Integer> createPointTrackingPageList() {
        Map<String, Integer> map = new LinkedHashMap<>();
        // The same keys as createTrackingPageList, each count starting at 0.
        for (com.valretia.zippie.enums.PageType page : com.valretia.zippie.enums.PageType.values()) {
            map.put(page.getTypeCode(), 0);
        }
        return map;
    }

    public static Map<String, Integer> getDefaultPointTrackingPageListMap() {
        return createPointTrackingPageList();
    }

    /** The options of a call quality: each built-in option, replaced by a stored one where set. */
    public static Map<String, String> getCallQualityOptions(Map<String, String> defaults, int quality) {
        Map<String, String> options = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            String stored;
            // Quality 0 to 2 reads the low, standard and high stores; any other value reads the
            // default store.
            switch (quality) {
                case 0:
                    stored = SaveData.getInstance().getCallLowQualityOption(entry.getKey());
                    break;
                case 1:
                    stored = SaveData.getInstance().getCallStdQualityOption(entry.getKey());
                    break;
                case 2:
                    stored = SaveData.getInstance().getCallHighQualityOption(entry.getKey());
                    break;
                default:
                    stored = SaveData.getInstance().getCallDefaultQualityOption(entry.getKey());
                    break;
            }
            // An empty stored value keeps the built-in one. If low's "video.max.framerate" is
            // stored as "20", it replaces "15"; when nothing is stored, "15" stays.
            options.put(entry.getKey(), TextUtils.isEmpty(stored) ? entry.getValue() : stored);
        }
        return options;
    }

    public static Map<String, String> getLowQualityCallOptions() {
        // Each quality passes its own built-in map and index, so the two must stay paired.
        return getCallQualityOptions(Constants.create_LOW_CALL_QUALITY_OPT(), 0);
    }

    public static Map<String, String> getStdQualityCallOptions() {
        return getCallQualityOptions(Constants.create_STD_CALL_QUALITY_OPT(), 1);
    }

    public static Map<String, String> getHighCallQualityOptions() {
        return getCallQualityOptions(Constants.create_HIGHT_CALL_QUALITY_OPT(), 2);
    }

    public static Map<String, String> getDefaultCallQualityOptions() {
        return getCallQualityOptions(Constants.create_DEFAULT_CALL_QUALITY_OPT(), 3);
    }

    /** The Google key for static maps and search: no key ships with the app, so it is empty. */
    public static String getDecryptedGGKey() {
        // Always "", so features that need the key get none.
        return "";
    }

    /** Remembers whether the last login was into the same account as the one before. */
    public static void setSameAccountLogin(boolean sameAccount) {
        // apply writes to disk asynchronously; the value can be read back from the same
        // preferences at once.
        SaveData.getInstance().sharePreference.edit().putBoolean("SameAccountLogin", sameAccount).apply();
    }

    /** Wipes the "Vodi" preferences of the earlier account, before another account logs in. */
    public static void clearAccountData() {
        SaveData.getInstance().reset();
    }

    /**
     * Keeps the campaign, tracker and tracker id of the install attribution (a JSON object) that
     * the tracker reported.
     */
    public static void storeKochavaData(String attribution) {
        try {
            // Unparsable or null input throws here and is logged below; nothing is stored then.
            org.json.JSONObject json = new org.json.JSONObject(attribution);
            // optString gives "" for a missing key, so campaign and tracker are overwritten with
            // "" when they are absent.
            SaveData.getInstance().setKochavaCampaign(json.optString("campaign"));
            SaveData.getInstance().setKochavaTracker(json.optString("tracker"));
            // tracker_id is stored only when present, so an earlier id isn't cleared.
            if (!TextUtils.isEmpty(json.optString("tracker_id"))) {
                SaveData.getInstance().setKochavaTrackerId(json.optString("tracker_id"));
            }
        } catch (Exception e) {
            ZippiLog.e(TAG + ": attribution data unreadable: " + e);
        }
    }

    public static void saveAttributionData(String attribution) {
        storeKochavaData(attribution);
    }

    /** The pictures bundled with the app are copied to its folder the first time it starts. */
    public static void copyBundleImage() {
        // The folder comes from StorageUtils directly, not getAppStoragePath, so when shared
        // storage is unknown the IOException skips the copy instead of falling back to internal
        // storage.
        try {
            // The same copy that ImageLayoutListener makes when a bundled picture is missing.
            String bundleImagePath = StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/home/";
            FileUtils.createDirectory(new File(bundleImagePath));
            // Copies every asset under "bundle_image" into the folder.
            AssetCopier.copyAssetsFolder("bundle_image", bundleImagePath, ZippieApplication.instance.getAssets());
        } catch (IOException e) {
            ZippiLog.e(TAG + ": bundled images not copied: " + e);
        }
    }

    //endregion

    //region stickers

    /** The folder that a sticker pack is unpacked into. */
    public static String getStickerPackPath(StickerCategoryBean category) {
        // The folder is named after the default image's file name without its extension: a default
        // image "pack7.png" gives ".../stickers/pack7/". The path ends with a separator.
        return getAppStoragePath() + "/.message/stickersemoji/stickers/"
                + removeExtension(getFileName(category.getDefaultImage())) + File.separator;
    }

    /** Whether the pack's stickers are on this device. */
    public static boolean isStickerPackInstalled(StickerCategoryBean category) {
        if (category == null) {
            return false;
        }
        // Packs bundled with the app count as installed without any folder.
        if (category.isLocalPackage()) {
            return true;
        }
        File dir = new File(getStickerPackPath(category));
        String[] files = dir.list();
        // A missing or empty folder means the pack isn't installed.
        return files != null && files.length > 0;
    }

    public static boolean isDownloaded(StickerCategoryBean category) {
        return isStickerPackInstalled(category);
    }

    public static boolean isOwnedSticker(StickerCategoryBean category) {
        return isStickerPackInstalled(category);
    }

    /** Installed packs keep their order, with the hidden ones moved to the end. */
    public static List<StickerCategoryBean> sortOwnedStickers(List<StickerCategoryBean> categories) {
        Map<String, Boolean> hidden = SaveData.getInstance().getStickerListMap();
        List<StickerCategoryBean> shown = new ArrayList<>();
        List<StickerCategoryBean> hiddenPacks = new ArrayList<>();
        for (StickerCategoryBean category : categories) {
            // A pack is hidden when its id is a key of the stored map, whatever the value. Each
            // group keeps its incoming order.
            if (hidden.containsKey(category.getPackageId())) {
                hiddenPacks.add(category);
            } else {
                shown.add(category);
            }
        }
        shown.addAll(hiddenPacks);
        return shown;
    }

    /** Whether a sticker file of that id is in one of the downloaded packs. */
    public static boolean isOwnedByFeeligoPackage(int stickerId) {
        File root = new File(getAppStoragePath() + "/.message/stickersemoji/stickers/");
        File[] packs = root.listFiles();
        if (packs == null) {
            return false;
        }
        // A sticker file counts when its name without the extension equals the id: "123.png"
        // matches 123.
        String name = String.valueOf(stickerId);
        for (File pack : packs) {
            String[] files = pack.list();
            if (files == null) {
                continue;
            }
            for (String file : files) {
                if (removeExtension(file).equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A hidden pack's id is a key of the stored sticker list map. */
    public static void setStickerHidden(Context context, String packageId, boolean hidden) {
        // Hiding adds the id with true and showing removes the key, since the key's presence alone
        // marks a hidden pack.
        Map<String, Boolean> map = SaveData.getInstance().getStickerListMap();
        if (hidden) {
            map.put(packageId, true);
        } else {
            map.remove(packageId);
        }
        // Writes the changed map back to storage.
        SaveData.getInstance().setgetStickerListMap(map);
    }

    public static void setStickerPackSelected(Context context, String packageId, boolean selected) {
        // Selected is the inverse of hidden.
        setStickerHidden(context, packageId, !selected);
    }

    /** Keeps the GIF first in the list of recently sent ones, at most 50, each once. */
    public static void saveRecentGif(GiphyItemObject gif) {
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences("RECENT_GIF", Context.MODE_PRIVATE);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        List<GiphyItemObject> recent = new ArrayList<>();
        try {
            // Unreadable stored JSON is logged, and the list starts empty.
            GiphyItemObject[] stored = gson.fromJson(preferences.getString("RECENT_GIF_LIST", "[]"), GiphyItemObject[].class);
            if (stored != null) {
                recent.addAll(java.util.Arrays.asList(stored));
            }
        } catch (Exception e) {
            ZippiLog.e(TAG + ": recent gifs unreadable: " + e);
        }
        for (java.util.Iterator<GiphyItemObject> it = recent.iterator(); it.hasNext(); ) {
            GiphyItemObject item = it.next();
            // Drops nulls and any earlier copy with the same id, so the GIF appears once; stored
            // GIFs without an id are never matched.
            if (item == null || (item.getId() != null && item.getId().equals(gif.getId()))) {
                it.remove();
            }
        }
        // The newest GIF goes first; the list is then cut to 50 by dropping the oldest from the
        // end.
        recent.add(0, gif);
        while (recent.size() > 50) {
            recent.remove(recent.size() - 1);
        }
        preferences.edit().putString("RECENT_GIF_LIST", gson.toJson(recent)).apply();
    }

    //endregion
}
