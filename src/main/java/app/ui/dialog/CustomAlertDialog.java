/*
 * Shows a titled alert with one confirm button, built from strings that the static factories put
 * in the argument Bundle and onCreateView reads back. The title is hidden when empty, and the
 * button falls back to the common OK string. The content can have each "v-coins" occurrence drawn
 * as an icon. Pressing the button goes through ConfirmClickListener, which calls the AlertListener
 * and then hides the dialog. onStart makes the window background transparent and sets the width to
 * 90% of the stored device width.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.CenterImageSpan;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomAlertDialog extends BaseDialogFragment {

    /**
     * Optional, and every null path skips the callback. The factories reset it to null, so callers
     * set it with setListener after newInstance.
     */
    public AlertListener listener;

    public interface ActionListener {
        void onAction();
    }

    public interface AlertListener {
        void onClickYes();

        void onTapOutSide();
    }

    public CustomAlertDialog() {
        this.tag = CustomAlertDialog.class.getName();
    }

    private void updateDialogWidth() {
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        if (this.getDialog() != null && this.getDialog().getWindow() != null && this.getActivity() != null) {
            // Width is 90% of the stored device width truncated to int, e.g. 1080 px gives 972.
            // Height wraps the content.
            this.getDialog().getWindow().setLayout((int) (deviceWidth * 0.90), RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customdialog_alert_lay, container);
        if (this.getDialog() != null && this.getDialog().getWindow() != null && this.getActivity() != null) {
            // Requested here because requestFeature only works before the dialog's content view is
            // set.
            this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        VodiTextView tvTitle = view.findViewById(R.id.custom_dialog_alert_title_id);
        VodiTextView tvContent = view.findViewById(R.id.custom_dialog_alert_content_id);
        VodiTextView tvYes = view.findViewById(R.id.custom_dialog_alert_button_yes_id);

        String mTitle = "";
        String mYes = "";
        String mContent = "";
        boolean isShowVCoins = false;

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys must match those written by newInstance, including the "mTile" spelling.
            // Missing strings default to empty.
            mTitle = bundle.getString("mTile", "");
            isShowVCoins = bundle.getBoolean("isShowVCoins");
            mContent = bundle.getString("mContent", "");
            mYes = bundle.getString("mYes", "");
        }

        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // The content is parsed for icons only when isShowVCoins is set. Both factories here store
        // false, so they take the plain-text branch.
        if (isShowVCoins) {
            setContentWithIcons(tvContent, R.drawable.notification_v_coins_dra, mContent);
        } else {
            tvContent.setText(mContent);
        }

        if (!TextUtils.isEmpty(mYes)) {
            tvYes.setText(mYes);
        } else {
            tvYes.setText(this.getResources().getString(R.string.common_ok_str));
        }
        tvYes.setOnClickListener(new ConfirmClickListener(this));

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, not only on taps outside the dialog.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onTapOutSide();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.getDialog() != null && this.getDialog().getWindow() != null && this.getActivity() != null) {
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Sized after super.onStart so the layout applies to the window once the dialog is shown.
        updateDialogWidth();
    }

    public static CustomAlertDialog newInstance(String mTitle, String mContent) {
        CustomAlertDialog frag = new CustomAlertDialog();
        frag.setListener((AlertListener) null);
        Bundle args = new Bundle();
        args.putString("mTile", mTitle);
        args.putString("mContent", mContent);
        args.putString("mYes", "");
        args.putBoolean("isShowVCoins", false);
        frag.setArguments(args);
        return frag;
    }

    public static CustomAlertDialog newInstance(String mTitle, String mContent, String mYes) {
        CustomAlertDialog frag = new CustomAlertDialog();
        frag.setListener((AlertListener) null);
        Bundle args = new Bundle();
        args.putString("mTile", mTitle);
        args.putString("mContent", mContent);
        args.putString("mYes", mYes);
        args.putBoolean("isShowVCoins", false);
        frag.setArguments(args);
        return frag;
    }

    private void setContentWithIcons(TextView textView, int iconDrawable, String stringTitle) {
        // Turns literal two-character "\n" sequences into real line breaks before spans are
        // placed, so match offsets refer to the final text.
        String mStringTitle = stringTitle.replace("\\n", System.getProperty("line.separator"));
        // Icon size is fixed in points, 15 wide by 22 high, converted to pixels and rounded.
        int imgWidth = Math.round(MetricUtils.ptToPx(15));
        int imgHeight = Math.round(MetricUtils.ptToPx(22));
        SpannableString spanString = new SpannableString(mStringTitle);
        Pattern pattern = Pattern.compile("v-coins", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(mStringTitle);
        // Each case-insensitive match of "v-coins" gets its own drawable and span over exactly the
        // matched characters. In "Earn 5 V-Coins" the span covers offsets 7 to 14, so the word is
        // drawn as the icon. With no match the text is left unchanged.
        while (matcher.find()) {
            Drawable imgDrawable = getActivity().getResources().getDrawable(iconDrawable);
            CenterImageSpan span = new CenterImageSpan(imgDrawable);
            imgDrawable.setBounds(0, 0, imgWidth, imgHeight);
            spanString.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spanString);
    }

    public void setListener(AlertListener listener) {
        this.listener = listener;
    }

    AlertListener getListener() {
        return listener;
    }
}
