/*
 * Shows the payment-processing screen with a call-support button whose height scales with screen
 * width. initView also looks up the setting and order layouts and the transaction id view. It
 * stores them in public fields for subclasses, which handle the clicks.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public abstract class PaymentProcessingFragment extends BaseFragment implements View.OnClickListener {
    public RelativeLayout settingLayout;
    public RelativeLayout orderLayout;
    /**
     * initView does not read this flag.
     */
    public boolean callSupportEnabled = false;
    public ProductType productType;
    public VodiTextView transactionIdValue;

    @Override
    public int getLayoutResourceId() {
        return R.layout.common_payment_processing_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        int w = Utils.getScreenWidth();

        transactionIdValue = (VodiTextView) view.findViewById(R.id.payment_processing_transaction_id_value_id);

        String title = getResources().getString(R.string.common_payment_call_support_str);

        Button callSupport = (Button) view.findViewById(R.id.common_processing_calling_support_id);
        callSupport.setOnClickListener(this);

        ViewGroup.LayoutParams params = callSupport.getLayoutParams();
        // The height is 145/1080 of the screen width, with the multiplication done first so
        // integer division does not produce zero. For example, a width of 1440 gives 1440 * 145 /
        // 1080 = 193 px.
        params.height = (w * 145 / 1080);

        callSupport.setText(title);

        settingLayout = (RelativeLayout) view.findViewById(R.id.common_processing_setting_id);
        orderLayout = (RelativeLayout) view.findViewById(R.id.common_processing_order_id);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
