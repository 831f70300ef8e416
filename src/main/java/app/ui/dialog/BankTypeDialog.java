/*
 * Bottom-anchored dialog with two rows, automatic and manual, for choosing how a bank account is
 * added. newInstance stores the host activity, onCreateView binds both rows to this click handler
 * and styles the window, and a tap on either row reports the matching AUTO or MANUAL type code to
 * the optional listener, then calls hideFromActivity with the stored activity.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.enums.MoneyTransferMethodAccVerifySource;
import com.valretia.zippie.views.RecyclingImageView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class BankTypeDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set by newInstance or, when still null in onCreateView, taken from the host if it is a
     * BaseActivityWithApplication; onClick passes it to hideFromActivity.
     */
    public BaseActivityWithApplication activity;

    public interface BankTypeListener {
        void onBankTypeSelected(String type);
    }

    public static BankTypeDialog newInstance(BaseActivityWithApplication activity) {
        BankTypeDialog dialog = new BankTypeDialog();
        dialog.activity = activity;

        // The activity lives in a field, not in this empty Bundle, so a recreated dialog gets it
        // only from the onCreateView fallback.
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    public BankTypeDialog() {
        tag = BankTypeDialog.class.getName();
    }

    /**
     * Optional; when null, taps still call hideFromActivity but report no choice.
     */
    public BankTypeListener listener;

    public void setListener(BankTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the two row layouts register this handler in bindViews, so other ids do nothing.
        switch (v.getId()) {
            case R.id.transfer_auto_lay_id:
                if (listener != null) {
                    listener.onBankTypeSelected(MoneyTransferMethodAccVerifySource.AUTO.getTypeCode());
                }

                hideFromActivity(activity);
                break;
            case R.id.transfer_manual_lay_id:
                if (listener != null) {
                    listener.onBankTypeSelected(MoneyTransferMethodAccVerifySource.MANUAL.getTypeCode());
                }
                hideFromActivity(activity);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.money_transfer_select_bank_type_bottom_sheet_lay, container);
        bindViews(view);
        if (activity == null && getActivity() instanceof BaseActivityWithApplication) {
            activity = (BaseActivityWithApplication) getActivity();
        }

        // Window setup is skipped when there is no dialog, window or host, for example when the
        // fragment is used without a dialog.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // requestFeature only works before the dialog's content is set, so this call must stay
            // in onCreateView rather than move to a later callback.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            Rect rect = new Rect();
            Window window1 = window;
            window1.getDecorView().getWindowVisibleDisplayFrame(rect);
            // Full screen width, height sized to the content, anchored at the bottom by the
            // gravity set above.
            getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.addOnLayoutChangeListener(new DialogResizeListener(this));
        }

        return view;
    }

    private void bindViews(View view) {
        // Every lookup below is cast and used without a null check, so the layout must contain all
        // six ids.
        RecyclingImageView autoBankImgView = (RecyclingImageView) view.findViewById(R.id.transfer_auto_icon_id);
        LinearLayout autoBankLayout = (LinearLayout) view.findViewById(R.id.transfer_auto_lay_id);
        VodiTextView autoTitleLabel = (VodiTextView) view.findViewById(R.id.transfer_auto_title_id);

        RecyclingImageView manualBankImgView = (RecyclingImageView) view.findViewById(R.id.transfer_manual_icon_id);
        LinearLayout manualBankLayout = (LinearLayout) view.findViewById(R.id.transfer_manual_lay_id);
        VodiTextView manualTitleLabel = (VodiTextView) view.findViewById(R.id.transfer_manual_title_id);

        autoBankImgView.setImageResource(R.drawable.transfer_icon_bank_debit_vector);

        manualBankImgView.setImageResource(R.drawable.transfer_icon_bank_debit_vector);

        autoTitleLabel.setText(getResources().getString(R.string.money_transfer_add_bank_by_plaid_link_str));
        manualTitleLabel.setText(getResources().getString(R.string.money_transfer_add_bank_by_manual_str));

        autoBankLayout.setOnClickListener(this);
        manualBankLayout.setOnClickListener(this);
    }

    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }
}
