/*
 * Shows the money-transfer profile status as either under review or rejected, with a matching face
 * image and message and a back button. onCreate reads the review flag from the fragment arguments.
 * initView then picks the image and text from that flag, so it relies on onCreate having run
 * first. The back button simply triggers the base activity's back handling.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.ui.fragment.BaseFragment;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class MoneyTransferStatusFragment extends BaseFragment implements View.OnClickListener {

    public VodiTextView statusText;

    public VodiButton backButton;

    /**
     * Defaults to false, so missing arguments lead to the rejected image and text.
     */
    public boolean isReview ;

    public ImageViewRecyclable statusImage;

    /**
     * Set in onAttach only for a MoneyTransferActivity host, and cleared in onDetach.
     */
    public MoneyTransferActivity activity;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_status_infomation_lay;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initView(View v) {
        super.initView(v);
        statusText = (VodiTextView) v.findViewById(R.id.money_info_status_text_id);
        backButton = (VodiButton) v.findViewById(R.id.money_info_back_button_id);
        statusImage =(ImageViewRecyclable) v.findViewById(R.id.money_transfer_profile_status_iv_id);
        // Scales the image to 350/1080 of the device width, so it is 350 pixels square at a width
        // of 1080. At a width of 720 it is 720*350/1080 = 233 after integer division. Multiplying
        // first keeps the fraction from truncating to 0.
        statusImage.getLayoutParams().height = SaveData.getInstance()
                .getDeviceWidth() * 350 / 1080;
        statusImage.getLayoutParams().width = SaveData.getInstance()
                .getDeviceWidth() * 350 / 1080;
        if(isReview)
        {
            statusImage.setImageResource(R.drawable.ic_money_transfer_review_face_dra);
            statusText.setText(mBaseActivity.getResources().getString(R.string.money_transfer_status_review_str));
        }
        else
        {
            statusImage.setImageResource(R.drawable.ic_money_transfer_reject_face_dra);
            statusText.setText(mBaseActivity.getResources().getString(R.string.money_transfer_status_rejected_str));  
        }
        backButton.setOnClickListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MoneyTransferActivity) {
            this.activity = (MoneyTransferActivity) activity;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_info_back_button_id:
                mBaseActivity.onBackPressed();
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The flag is only overwritten when the key is present, so any other arguments
                // leave the false default.
                if (bundle.containsKey("MONEY_TRANSFER_IS_REVIEW_STATUS")) {
                    isReview = bundle.getBoolean("MONEY_TRANSFER_IS_REVIEW_STATUS");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
