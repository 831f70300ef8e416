package com.valretia.zippie.activities;

import app.notify.EventBus;
import app.ui.EGiftBrandFragment;
import app.ui.EGiftContactListFragment;
import app.ui.EGiftCountryFragment;
import app.ui.EGiftPurchaseHistoryFragment;
import app.ui.EgiftCardDetailFragment;
import app.ui.EgiftCardFragment;
import app.ui.EgiftMainFragment;
import app.ui.EgiftMessageFragment;
import app.ui.MyEgiftCardFragment;
import app.ui.MyEgiftCardFragment2;
import app.ui.callback.EgiftListener;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import com.valretia.zippie.entities.DeliverMessageObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.enums.EGiftSetPassCode;
import com.valretia.zippie.enums.ProductType;

import io.miltec.vodi.R;
import java.util.ArrayList;

public class EGiftActivity extends BaseActivityWithApplication implements View.OnClickListener, FragmentManager.OnBackStackChangedListener, EgiftListener, PaymentListener, PassCodeListener, EventBus.EventListener {

    public String mCurrentTag;

    public OrderInfoObject mEgiftObject;

    public OrderObject mOrderObject;

    public EGiftSetPassCode mSetPassCode = EGiftSetPassCode.NONE;

    public boolean updateSearchText;


    public boolean isFromNotification;




    public View mHeaderView;
    public View mLaySearchView;


    public String mSearchBrandCurrent;
    public String mSearchContactCurrent;
    public ArrayList<DeliverMessageObject> mDeliverMessageObjects;






    @Override
    public void onActionFooterRight() {
        updateSearchText = false;
        startBrandFragment(true);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1004 and 1025 are handled here and never reach the current fragment.
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK){
                onPaymentAgain();
            }
        } else if (requestCode == 1025) {
            // valid passcode
            if (resultCode == RESULT_OK){
                onPassCodeValid();
            } else if (mSetPassCode != null && mSetPassCode == EGiftSetPassCode.EGIFT_CARD_DETAIL_BY_MESSAGE){
                // finish
                finish();
            }
        } else {
            // return result for current fragment
            Fragment currentFragment = getFragmentManager().findFragmentByTag(mCurrentTag);
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // One entry or fewer means the first screen is showing. When opened from a notification
        // there may be no screen beneath it, so HomeActivity is started with CLEAR_TOP first.
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            if (isFromNotification) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            // mCurrentTag is dereferenced here, so it must be set whenever more than one entry is
            // on the back stack.
            if (mCurrentTag.equals(EGiftCountryFragment.class.getName()) ||
                    mCurrentTag.equals(EGiftBrandFragment.class.getName()) ||
                    mCurrentTag.equals(EGiftContactListFragment.class.getName()) ||
                    mCurrentTag.equals(EgiftMessageFragment.class.getName()) || mCurrentTag.equals("COMMON_CONFIRM_PAYMENT_FRAGMENT")) {

                // Back from any step of the purchase flow returns to the main screen and discards
                // the draft order instead of popping one step.
                if (getApplicationContext() != null) {
                    if (getFragmentManager().findFragmentByTag(EgiftMainFragment.class.getName()) != null) {
                        goToFragment(EgiftMainFragment.class.getName());
                        mSearchBrandCurrent = "";
                        mSearchContactCurrent = "";
                        // The fresh order must carry ProductType.EGIFT, as the one it replaces
                        // did.
                        mEgiftObject = new OrderInfoObject();
                        mOrderObject = new OrderObject();
                        mEgiftObject.setProductType(ProductType.EGIFT);
                        mDeliverMessageObjects = new ArrayList<>();
                    } else {
                        // Without the main fragment there is nothing to reset to, so the whole
                        // activity closes.
                        finish();
                    }
                }
                return;
            } else if (mCurrentTag.equals(MyEgiftCardFragment2.class.getName())) {
                resetRightMenu(true, false, false);

                (new Handler()).post(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.view_archived_list_line_id).setFocusable(true);
                        findViewById(R.id.view_archived_list_line_id).setFocusableInTouchMode(true);
                        findViewById(R.id.view_archived_list_line_id).requestFocus();
                    }
                });

            } else if (mCurrentTag.equals(EgiftCardDetailFragment.class.getName())) {
                if (getFragmentManager().findFragmentByTag(MyEgiftCardFragment.class.getName()) != null) {
                    // Opened from the card list, a plain pop is enough.
                    actionBackFragment();
                    return;
                } else if (getFragmentManager().findFragmentByTag(EgiftCardFragment.class.getName()) != null) {
                    mSearchBrandCurrent = "";
                    searchTextToFilter(mSearchBrandCurrent);
                    mHeaderView.setVisibility(View.VISIBLE);
                    mLaySearchView.setVisibility(View.GONE);
                    Fragment fragment = getFragmentManager().findFragmentByTag(MyEgiftCardFragment2.class.getName());
                    if (fragment != null && fragment instanceof MyEgiftCardFragment2) {
                        goToFragment(MyEgiftCardFragment2.class.getName());
                        updateFragment(fragment, MyEgiftCardFragment2.class.getName());
                    }
                    // Returns even when MyEgiftCardFragment2 is absent, so nothing is popped in
                    // that case.
                    return;
                } else {
                    Fragment fragment = getFragmentManager().findFragmentByTag(EGiftPurchaseHistoryFragment.class.getName());
                    if (fragment != null && fragment instanceof EGiftPurchaseHistoryFragment) {
                        ((EGiftPurchaseHistoryFragment) fragment).setReloadPending(true);
                        goToFragment(EGiftPurchaseHistoryFragment.class.getName());
                        updateFragment(fragment, EGiftPurchaseHistoryFragment.class.getName());
                        return;
                    }
                }
            }
            // Reached only when no case above returned, including card detail with no purchase
            // history fragment.
            actionBackFragment();
        }
    }


}
