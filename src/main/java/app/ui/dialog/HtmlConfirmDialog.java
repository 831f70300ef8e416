/*
 * Shows a confirm dialog whose HTML body is rendered either as styled text with link spans
 * stripped or as a page in a web view, with an optional title and one submit button. newInstance
 * stores every setting in the arguments. onCreateView copies them into fields and bindViews builds
 * the content from them, and onStart later applies the touch-outside flag and sets the width. The
 * submit button only reports to ConfirmDialogListener, and a dismissal reports onDialogDismiss
 * when a listener is set, so closing on submit is left to the caller.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MaxHeightLinearLayout;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.observablescrollview.ObservableWebView;

import io.miltec.vodi.R;

public class HtmlConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    public String contentText;

    public String title;
    public String submitTitle;

    public ConfirmDialogListener listener;
    public boolean allowTouchOutside;
    public boolean loadByWebview = false;

    public HtmlConfirmDialog(){
        tag = HtmlConfirmDialog.class.getName();
    }

    public static HtmlConfirmDialog newInstance(String title, String content, String submitTitle) {
        // Defaults: touching outside closes the dialog, and the content is shown as text, not in a
        // web view.
        return newInstance(title, content, submitTitle, true, false);
    }

    public static HtmlConfirmDialog newInstance(String title, String content, String submitTitle, boolean loadByWebview) {
        return newInstance(title, content, submitTitle, true, loadByWebview);
    }

    public static HtmlConfirmDialog newInstance(String title, String content, String submitTitle, boolean allowTouchOutside, boolean loadByWebview) {
        HtmlConfirmDialog dialog = new HtmlConfirmDialog();
        // The listener is not in the arguments, so a recreated dialog has none until setListener
        // is called again.
        dialog.listener = null;
        Bundle bundle = new Bundle();
        bundle.putString("mContentStr", content);
        bundle.putString("mTitle", title);
        bundle.putString("mSubmitTitle", submitTitle);
        bundle.putBoolean("mAllowTouchOutSide", allowTouchOutside);
        bundle.putBoolean("mIsLoadByWebview", loadByWebview);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void resizeWindow() {
        if (getDialog() != null && getDialog().getWindow() != null
                && getActivity() != null) {
            int screenWidth = SaveData.getInstance().getDeviceWidth();
            // Width is the device width minus the margin dimension on both sides; for example a
            // 1080-pixel screen with a 45-pixel margin gives 990 pixels, with height following the
            // content.
            int newWidth = screenWidth - getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_15_dim) * 2;
            getDialog().getWindow().setLayout(newWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public ConfirmDialogListener getListener(){
        return listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.topup_schedule_dialog_lay, container);

        //Setting Window Attrs
        if (getDialog() != null && getDialog().getWindow() != null
                && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        Bundle args = getArguments();
        if(args != null){
            // Missing strings become empty, which bindViews treats as not given.
            contentText = args.getString("mContentStr", "");
            title = args.getString("mTitle", "");
            submitTitle =  args.getString("mSubmitTitle", "");
            allowTouchOutside = args.getBoolean("mAllowTouchOutSide");
            loadByWebview = args.getBoolean("mIsLoadByWebview");
        }

        bindViews(view);

        return view;
    }

    @SuppressWarnings("deprecation")
    private void bindViews(View v) {
        int screenWidth = SaveData.getInstance().getDeviceWidth();
        MaxHeightLinearLayout scrollView = (MaxHeightLinearLayout)v.findViewById(R.id.scrollview_confirm_button_dialog_lay_id);
        // The content area's maximum height is 1.3 times the screen width, so a 1080-pixel-wide
        // device caps it at 1404 pixels.
        scrollView.setMaxHeight((int) ((double)screenWidth * 1.3));

        VodiTextView contentView = (VodiTextView) v.findViewById(R.id.topup_schedule_dialog_content_id);
        if(!loadByWebview) {
            contentView.setVisibility(View.VISIBLE);
            v.findViewById(R.id.wv_content_lay_id).setVisibility(View.GONE);

            if (!TextUtils.isEmpty(contentText)) {
                // Utils.formatHtml prepares the string before Html.fromHtml turns its tags into
                // spans; the SPANNABLE buffer type keeps those spans on the view's text.
                contentView.setText(Html.fromHtml(Utils.formatHtml(contentText)), TextView.BufferType.SPANNABLE);

                // Remove URL spans from a copy of the displayed text
                int endIndex = contentView.length();
                Spannable spans = new SpannableString(contentView.getText());
                // All spans are fetched and only URLSpan instances are removed, so bold, colour
                // and other styling stay while link targets are dropped.
                Object[] spannableObjects = spans.getSpans(0, endIndex, Object.class);
                for (int i = 0; i < spannableObjects.length; i++) {
                    Object objectSpan = spannableObjects[i];
                    if (objectSpan instanceof URLSpan)
                        spans.removeSpan(objectSpan);
                }
                contentView.setText(spans);
            }

        }else{
            contentView.setVisibility(View.GONE);
            v.findViewById(R.id.wv_content_lay_id).setVisibility(View.VISIBLE);
            ObservableWebView wv = (ObservableWebView) v.findViewById(R.id.wv_content_id);
            wv.setInitialScale(0);
            // Matches the body's rgba(0,0,0,0), so the dialog background shows through.
            wv.setBackgroundColor(Color.TRANSPARENT);
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            WebSettings settings = wv.getSettings();
            // With wide viewport and every zoom control off, the page is laid out at the web
            // view's own width and cannot be zoomed.
            settings.setUseWideViewPort(false);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
            settings.setDisplayZoomControls(false);
            // contentText goes into the body as raw HTML; the style rule colours links and lets
            // long link text break at any character so it wraps inside the dialog.
            String data = "<html><head><style type=\"text/css\">a { color: #ef6c00; word-break: break-all; }</style></head><body style=\"margin: 0; padding: 0; font-size: 12pt; background-color:rgba(0,0,0,0);\">" + contentText + "</body></html>";
            // A null base URL loads the markup as standalone data in UTF-8.
            wv.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }

        VodiTextView titleView = (VodiTextView) v.findViewById(R.id.topup_schedule_dialog_title_id);
        // An empty title hides the title view, whereas an empty submit title keeps the button text
        // from the layout.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }else{
            titleView.setVisibility(View.GONE);
        }

        VodiTextView submitButton = (VodiTextView) v.findViewById(R.id.topup_schedule_dialog_back_id);
        if(!TextUtils.isEmpty(submitTitle)) {
            submitButton.setText(submitTitle);
        }
        v.findViewById(R.id.topup_schedule_dialog_back_id).setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if(listener != null){
            listener.onDialogDismiss();
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null
                && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // allowTouchOutside was read from the arguments in onCreateView, which runs before
            // onStart, so the flag applied here is the requested one; the window width is also set
            // again on each start.
            getDialog().setCanceledOnTouchOutside(allowTouchOutside);
            resizeWindow();
        }

    }

    public interface ConfirmDialogListener {
        void onClickConfirmDialogListener();

        void onDialogDismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the listener is notified; the dialog does not dismiss itself here.
        if (id == R.id.topup_schedule_dialog_back_id ) {
            if(listener != null){
                listener.onClickConfirmDialogListener();
            }
        }
    }

    public void setListener(ConfirmDialogListener listener){
        this.listener = listener;
    }
}
