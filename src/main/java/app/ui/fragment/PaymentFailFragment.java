/*
 * Shows the payment-failure screen with a call-support button and a hidden new-order button. The
 * contactMode flag must be set before initView, because initView reads it once to choose what to
 * show. When it is true, the contact text and payment detail panel appear; otherwise the error
 * message appears instead. View references are kept in public fields for subclasses to fill in.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public abstract class PaymentFailFragment extends BaseFragment implements View.OnClickListener {
    public ProductType productType;
    public Button newOrderButton;
    public VodiTextView contactText;
    public boolean contactMode;
    public VodiTextView errorMessage;
    public int deviceWidth;

    public TextView transactionIdValue;

    @Override
    public int getLayoutResourceId() {
        return R.layout.common_payment_fail_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // The device width is kept in a field for subclasses; initView itself does not use it.
        deviceWidth = SaveData.getInstance().getDeviceWidth();

        transactionIdValue = (TextView) view.findViewById(R.id.payment_success_transaction_id_value_id);
        errorMessage = (VodiTextView) view.findViewById(R.id.egift_message_error_id);
        contactText = (VodiTextView) view.findViewById(R.id.egift_contact_id);
        // The support button is held only in this local variable, so subclasses cannot reach it
        // through a field.
        TextView button_contact = (VodiTextView) view.findViewById(R.id.egift_button_call_support_id);
        button_contact.setOnClickListener(this);

        newOrderButton = (Button) view.findViewById(R.id.egift_button_make_new_id);
        newOrderButton.setAllCaps(false);
        newOrderButton.setOnClickListener(this);
        // The new-order button is wired to the click listener but starts hidden.
        newOrderButton.setVisibility(View.GONE);

        // Both buttons get the same height value, 145, so they stay the same size.
        Utils.setViewHeightScaled(button_contact, 145);
        Utils.setViewHeightScaled(newOrderButton, 145);

        button_contact.setText(getResources().getString(R.string.common_payment_call_support_str));


        // The error message and the contact text are mutually exclusive; the detail panel appears
        // only alongside the contact text.
        if (contactMode) {
            errorMessage.setVisibility(View.GONE);
            contactText.setVisibility(View.VISIBLE);

            // display the view detail
            view.findViewById(R.id.payment_info_detail_id).setVisibility(View.VISIBLE);

        } else {

            errorMessage.setVisibility(View.VISIBLE);
            contactText.setVisibility(View.GONE);

            view.findViewById(R.id.payment_info_detail_id).setVisibility(View.GONE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
