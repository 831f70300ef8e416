/*
 * Handles clicks on a loved-one row's request control by opening the top-up amount screen for that
 * contact, passing the local part of the destination account id, the destination phone and the
 * REQUEST_MY_MOBILE source type. It acts only when the clicked view has the request id, the
 * adapter's context is a TopUpActivity and an entry was given; every other click does nothing.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.LovedOnesObject;
import com.valretia.zippie.enums.ProductOutSideType;

import app.util.ContactHelper;

import io.miltec.vodi.R;

public class LovedOneRequestClickListener implements View.OnClickListener {
    /**
     * Adapter whose context decides whether the click can start a top-up.
     */
    private final LovedOnesAdapter owner;
    private final LovedOnesObject lovedOnes;

    public LovedOneRequestClickListener(LovedOnesAdapter owner, LovedOnesObject lovedOnes) {
        this.owner = owner;
        this.lovedOnes = lovedOnes;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_mobile_recharge_notification_request_tv_id
                && owner.getContext() != null
                && owner.getContext() instanceof TopUpActivity
                && lovedOnes != null) {
            ((TopUpActivity) owner.getContext()).startTopUpSelectAmountFromDashBoardFragment(
                    ContactHelper.getLocalPart(lovedOnes.getDestAcctId()),
                    lovedOnes.getDestPhone(),
                    ProductOutSideType.REQUEST_MY_MOBILE);
        }
    }
}
