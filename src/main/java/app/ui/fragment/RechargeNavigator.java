/*
 * Network observer for the top-up fragment. When a connection of type stateOne comes up and the
 * fragment holds an order with a product type, it asks the request layer to check in the matching
 * recharge page if due, passing that page's stored last check-in time.
 */
package app.ui.fragment;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.utils.SaveData;

public class RechargeNavigator implements NetworkStateCenter.NetworkObserver {
    public final TopUpAmountFragment plan;

    public RechargeNavigator(TopUpAmountFragment topUpAmountFragment) {
        this.plan = topUpAmountFragment;
    }

    @Override
    public void onNetworkStateChanged(int typeConnection, boolean isConnected) {
        PageType pageType;
        // Other connection types, disconnects, and order info without a product type all lead to
        // no action.
        if (typeConnection == NetworkStateCenter.stateOne && isConnected) {
            OrderInfoObject orderInfo = this.plan.orderInfo;
            if (orderInfo != null && orderInfo.getProductType() != null) {
                // TOPUP_MYPHONE maps to RECHARGE_MY_MOBILE with the my-mobile timestamp; every
                // other product type maps to RECHARGE_F_MOBILE with the friend timestamp.
                if (this.plan.orderInfo.getProductType() == ProductType.TOPUP_MYPHONE) {
                    pageType = PageType.RECHARGE_MY_MOBILE;
                } else {
                    pageType = PageType.RECHARGE_F_MOBILE;
                }
                if (pageType == PageType.RECHARGE_MY_MOBILE) {
                    SdkRegistry.getInstance().getRequests().checkinPageIfDue(pageType, SaveData.getInstance().getLastTimeCheckinPageTopupMyMobile());
                } else {
                    SdkRegistry.getInstance().getRequests().checkinPageIfDue(pageType, SaveData.getInstance().getLastTimeCheckinPageTopupFriend());
                }
            }
        }
    }
}
