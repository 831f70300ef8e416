/*
 * Redeem tab fragment that shows top-up and e-gift entry tiles. onCreate builds menuModes from the
 * stored circle menu type codes, or uses prepaid top-up then e-gift when none are stored, and
 * registers a network observer. initView looks up the layouts and addMenuViews places the recharge
 * and e-gift sections in the body in menuModes order. A tile click opens TopUpActivity or
 * EGiftActivity after a 500 ms delay and sends a localized page name to tracking. onResume
 * requests a redeem page check-in and onDestroy removes the observer.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.api.SdkRegistry;
import app.notify.NetworkStateCenter;
import app.ui.fragment.BaseFragment;
import app.util.LocalizedResources;

import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RedeemTabsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Section layouts found in initView; addMenuViews re-adds the recharge and e-gift ones to
     * bodyLayout.
     */
    public LinearLayout rechargeLayout;
    public LinearLayout egiftLayout;
    public LinearLayout bodyLayout;

    /**
     * Distinct sections to show, in display order; filled in onCreate and read by addMenuViews.
     */
    public List<TopMenuSelectedMode> menuModes;

    @Override
    public void initView(View frmView) {
        super.initView(frmView);
        egiftLayout = (LinearLayout) frmView.findViewById(R.id.zpoint_redeem_egif_lay_id);
        rechargeLayout = (LinearLayout) frmView.findViewById(R.id.zpoint_redeem_friends_recharge_lay_id);
        bodyLayout = (LinearLayout) frmView.findViewById(R.id.zpoint_redeem_body_lay_ln_id);

        LinearLayout zipprMyselfUI = frmView.findViewById(R.id.zpoint_redeem_recharge_my_mobile_bound_ln_id);
        LinearLayout zipprAFrientID = frmView.findViewById(R.id.zpoint_redeem_send_a_mobile_bound_ln_id);
        LinearLayout zippiOutUI = frmView.findViewById(R.id.zpoint_redeem_zippi_out_bound_ln_id);
        LinearLayout egiftUI = frmView.findViewById(R.id.zpoint_redeem_send_egif_bound_ln_id);
        LinearLayout stickerUI = frmView.findViewById(R.id.zpoint_redeem_send_sticker_bound_ln_id);

        // All five tiles get the same base height passed to setViewHeightScaled.
        Utils.setViewHeightScaled(zipprMyselfUI, 194);
        Utils.setViewHeightScaled(zipprAFrientID, 194);
        Utils.setViewHeightScaled(egiftUI, 194);
        Utils.setViewHeightScaled(zippiOutUI, 194);
        Utils.setViewHeightScaled(stickerUI, 194);
        // zippiOutUI and stickerUI are hidden and get no listener, so only the other three tiles
        // send clicks to onClick.
        zippiOutUI.setVisibility(View.GONE);
        stickerUI.setVisibility(View.GONE);
        zipprMyselfUI.setOnClickListener(this);
        zipprAFrientID.setOnClickListener(this);
        egiftUI.setOnClickListener(this);
        addMenuViews();

    }

    private void addMenuViews() {
        // Clearing first means a second call rebuilds the body instead of adding the sections
        // twice.
        bodyLayout.removeAllViews();
        // Modes other than TOPUP_PREPAID and EGIFT add nothing, and an empty list leaves the body
        // empty; since onCreate drops repeats, each section is added at most once.
        for (int i = 0; i < menuModes.size(); i++) {
            if (menuModes.get(i).equals(TopMenuSelectedMode.TOPUP_PREPAID)) {
                bodyLayout.addView(rechargeLayout);
            } else if (menuModes.get(i).equals(TopMenuSelectedMode.EGIFT)) {
                bodyLayout.addView(egiftLayout);
            }
        }
    }

    /**
     * Measured height is 0 until the body has gone through a measure pass.
     */
    public int getBodyHeight() {
        return bodyLayout.getMeasuredHeight();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Labels are looked up through LocalizedResources built with the default locale and
        // English.
        LocalizedResources res = new LocalizedResources(getActivity(), Locale.getDefault(), Locale.ENGLISH);
        final String logResource;
        int id = v.getId();
        // The my-mobile tile starts TopUpActivity with IS_MYSELF true and TopUpMainFragment; the
        // send-a-mobile tile sends the same intent without IS_MYSELF.
        if (id == R.id.zpoint_redeem_recharge_my_mobile_bound_ln_id) {
            Intent intent = new Intent(getActivity(), TopUpActivity.class);
            intent.putExtra("IS_MYSELF", true);
            intent.putExtra("START_NEW_FRAGMENT", TopUpMainFragment.class.getName());
            launchIntentDelayed(intent, 500);
            logResource = res.getLocalizedString(R.string.signup_welcome_topup_myphone_title_str);
        } else if (id == R.id.zpoint_redeem_send_a_mobile_bound_ln_id) {
            Intent intent = new Intent(getActivity(), TopUpActivity.class);
            intent.putExtra("START_NEW_FRAGMENT", TopUpMainFragment.class.getName());
            launchIntentDelayed(intent, 500);
            logResource = res.getLocalizedString(R.string.topup_select_amount_top_friend_title_str);
        } else if (id == R.id.zpoint_redeem_send_egif_bound_ln_id) {
            Intent intent = new Intent(getActivity(), EGiftActivity.class);
            launchIntentDelayed(intent, 500);
            logResource = res.getLocalizedString(R.string.zpoint_redeem_usa_egift_card_str);
        } else {
            logResource = "";
        }
        if (!TextUtils.isEmpty(logResource)) {
            MixPanelUtil.trackViewRedeemPage(getActivity(), logResource);
        }
    }

    /**
     * Posts an ActivityStartRunnable for this fragment and intent through Utils.runDelayed; every
     * caller here passes 500 ms.
     */
    private void launchIntentDelayed(final Intent t, int delayMillis) {
        Utils.runDelayed(new ActivityStartRunnable(this, t), delayMillis);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuModes = new ArrayList<>();
        // Null or empty stored data falls back to TOPUP_PREPAID followed by EGIFT.
        List<String> typeCodes = SaveData.getInstance().getCircleMenuData(true);
        if (typeCodes != null && typeCodes.size() > 0) {
            for (int i = 0; i < typeCodes.size(); i++) {
                // Codes that parse to null are skipped and repeats are dropped, so stored codes
                // mapping to EGIFT, TOPUP_PREPAID, EGIFT give the list EGIFT, TOPUP_PREPAID.
                TopMenuSelectedMode mode = parseMenuMode(typeCodes.get(i));
                if (mode != null && !menuModes.contains(mode)) {
                    menuModes.add(parseMenuMode(typeCodes.get(i)));
                }
            }
        } else {
            menuModes.add(TopMenuSelectedMode.TOPUP_PREPAID);
            menuModes.add(TopMenuSelectedMode.EGIFT);
        }
        // networkListener is an instance field set when the fragment is constructed, so it already
        // exists here and onDestroy removes this same instance.
        NetworkStateCenter.getInstance().addObserver(networkListener, NetworkStateCenter.stateOne);
    }

    /**
     * Compares case-insensitively with ProductType codes and expects a non-null typeCode; only
     * EGIFT and TOPUP_PREPAID map to a mode, while TOPUP_MYPHONE, TOPUP, PREMIUMCALL, STICKER and
     * unknown codes give null.
     */
    private TopMenuSelectedMode parseMenuMode(String typeCode) {
        if (typeCode.equalsIgnoreCase(ProductType.TOPUP_MYPHONE.getTypeCode())) {
            return null;
        } else if (typeCode.equalsIgnoreCase(ProductType.TOPUP.getTypeCode())) {
            return null;
        } else if (typeCode.equalsIgnoreCase(ProductType.EGIFT.getTypeCode())) {
            return TopMenuSelectedMode.EGIFT;
        } else if (typeCode.equalsIgnoreCase(ProductType.PREMIUMCALL.getTypeCode())) {
            return null;
        } else if (typeCode.equalsIgnoreCase(ProductType.STICKER.getTypeCode())) {
            return null;
        } else if (typeCode.equalsIgnoreCase(ProductType.TOPUP_PREPAID.getTypeCode())) {
            return TopMenuSelectedMode.TOPUP_PREPAID;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer for stateOne and then from every state it is registered for.
        NetworkStateCenter.getInstance().removeObserver(networkListener, NetworkStateCenter.stateOne);
        NetworkStateCenter.getInstance().removeObserverFromAll(networkListener);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.user_point_tabs_redeem_fragment_lay;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and passes the stored last redeem check-in time.
        SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.REDEEM, SaveData.getInstance().getLastTimeCheckinPageRedeem());
    }

    /**
     * Built together with the fragment, so registration in onCreate and removal in onDestroy use
     * the same object.
     */
    public final NetworkStateCenter.NetworkObserver networkListener = new RedeemNetworkListener(this);
}
