/*
 * Shows the signed-in user's profile in the sliding settings menu. It reads name, phone, email,
 * gender, birthday, referral code and avatar state from the SaveData singleton and fills the
 * layout with them. The avatar, its frames and the QR button are sized from the device width
 * stored in SaveData. The host activity is captured in onAttach and cleared in onDetach, and every
 * click is forwarded to it only while it is attached. Profile text is filled once in initView,
 * while the avatar is refreshed on every onResume.
 */
package com.valretia.zippie.fragments;

import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class TopMenuSlidingSettingsProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity, set in onAttach and nulled in onDetach; every use checks for null, so a click
     * that arrives after detach does nothing.
     */
    public TopMenuSlidingSettingsActivity       activity;
    public PixelatedSimpleDraweeView            avatarView;
    public ImageViewRecyclable                    noAvatarView;

    /**
     * Tells the host activity which profile field to open for editing; onClick sends EDIT_EMAIL,
     * EDIT_BIRTHDAY or EDIT_GENDER.
     */
    public enum EditProfile {
        EDIT_EMAIL, EDIT_BIRTHDAY, EDIT_GENDER, EDIT_REFERRAL
    };

    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(
            Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any other host type, so this fragment can only be
        // attached to a TopMenuSlidingSettingsActivity.
        this.activity = (TopMenuSlidingSettingsActivity) activity;
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so the fragment keeps no reference to the activity once it
        // is detached.
        this.activity = null;
        super.onDetach();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_profile_lay;
    }

    /**
     * Opens the profile editor with null instead of an EditProfile value, and does nothing while
     * detached.
     */
    public void startEditAccountProfile() {
        if (activity != null) {
            activity.startSettingEditAccountProfile(null);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // modify size avatar
        int screenWidth = SaveData.getInstance().getDeviceWidth();
        // sizes are scaled from a 1080px-wide layout
        avatarView = (PixelatedSimpleDraweeView) view.findViewById(R.id.topmenu_sliding_avatar_id);
        // Multiplying before dividing keeps precision in int math. A 720px-wide screen gives
        // 720*316/1080 = 210.67, which is truncated to 210px.
        int avatarSize =  (screenWidth * 316 / 1080);
        avatarView.getLayoutParams().height = avatarSize;
        avatarView.getLayoutParams().width = avatarSize;

        noAvatarView = (ImageViewRecyclable) view.findViewById(R.id.topmenu_sliding_no_avatar_id);
        noAvatarView.getLayoutParams().height = avatarSize;
        noAvatarView.getLayoutParams().width = avatarSize;

        ImageViewRecyclable qrCodeView = (ImageViewRecyclable) view
                .findViewById(R.id.topmenu_sliding_qrcode_profile_id);
        // On a 720px screen this is 720*98/1080 = 65.33, so the QR button becomes 65px square.
        int qrCodeSize = (screenWidth * 98 / 1080);
        qrCodeView.getLayoutParams().height = qrCodeSize;
        qrCodeView.getLayoutParams().width = qrCodeSize;

        // The frame layouts below use the factors 330, 328 and 346 of 1080, each larger than the
        // avatar's 316.
        int bgAvatarSize = (screenWidth * 330 / 1080);
        view.findViewById(R.id.topmenu_sliding_avatar_id).getLayoutParams().height = bgAvatarSize;
        view.findViewById(R.id.topmenu_sliding_avatar_id).getLayoutParams().width = bgAvatarSize;
        view.findViewById(R.id.topmenu_sliding_bg_avatar_lay_id).getLayoutParams().height = bgAvatarSize;
        view.findViewById(R.id.topmenu_sliding_bg_avatar_lay_id).getLayoutParams().width = bgAvatarSize;



        int avatarBoundSize = (screenWidth * 328 / 1080);
        view.findViewById(R.id.topmenu_sliding_avatar_bound_lay_id).getLayoutParams().height = avatarBoundSize;
        view.findViewById(R.id.topmenu_sliding_avatar_bound_lay_id).getLayoutParams().width = avatarBoundSize;

        int avatarProfileSize = (screenWidth * 346 / 1080);
        view.findViewById(R.id.topmenu_sliding_profile_avatar_lay_id).getLayoutParams().height = avatarProfileSize;
        view.findViewById(R.id.topmenu_sliding_profile_avatar_lay_id).getLayoutParams().width = avatarProfileSize;

        TextView sliding_info_name_account_tv = (VodiTextView) view
                .findViewById(R.id.setting_profile_name_tv_id);
        TextView sliding_info_phone_account_tv = (VodiTextView) view
                .findViewById(R.id.setting_profile_phone_number_tv_id);
        TextView sliding_edit_gender_account_tv = (VodiTextView) view
                .findViewById(R.id.topmenu_sliding_edit_gender_account_data_id);
        TextView sliding_info_email_account_tv = (VodiTextView) view
                .findViewById(R.id.setting_profile_email_tv_id);

        TextView sliding_info_none_email_tv = (VodiTextView) view
                .findViewById(R.id.setting_profile_none_email_title_tv_id);
        LinearLayout sliding_info_email_lay = (LinearLayout) view
                .findViewById(R.id.setting_profile_email_title_tv_lay_id);

        // TextUtils.isEmpty treats null and "" alike, so either value shows the tappable
        // placeholder instead of the email row.
        if (TextUtils.isEmpty(SaveData.getInstance().getMyEmail())) {
            sliding_info_none_email_tv.setVisibility(View.VISIBLE);
            sliding_info_email_lay.setVisibility(View.GONE);
        } else {
            sliding_info_none_email_tv.setVisibility(View.GONE);
            sliding_info_email_lay.setVisibility(View.VISIBLE);
            sliding_info_email_account_tv.setText(SaveData.getInstance().getMyEmail());
        }
        // This code attaches listeners only to the placeholders, so the filled email, gender and
        // birthday rows get no click handling here.
        sliding_info_none_email_tv.setOnClickListener(this);

        TextView sliding_info_none_gender_tv = (VodiTextView) view
                .findViewById(R.id.setting_profile_none_gender_title_tv_id);
        LinearLayout sliding_info_gender_lay = (LinearLayout) view
                .findViewById(R.id.setting_profile_gender_info_lay_id);

        sliding_info_none_gender_tv.setVisibility(View.VISIBLE);
        sliding_info_gender_lay.setVisibility(View.GONE);
        // An empty, null or "UNKNOWN" gender keeps the placeholder. "MALE" and "FEMALE" map to
        // localized strings, and any other value shows the gender row with empty text; for
        // example, "OTHER" gives a visible but blank label.
        if (!TextUtils.isEmpty(SaveData.getInstance().getGender()) &&
            !SaveData.getInstance().getGender().equals("UNKNOWN") ) {
            sliding_info_none_gender_tv.setVisibility(View.GONE);
            sliding_info_gender_lay.setVisibility(View.VISIBLE);
            sliding_edit_gender_account_tv.setText((SaveData.getInstance().getGender().equals("MALE")) ?
                        getResources().getString(R.string.setting_profile_gender_male_str) :
                        (SaveData.getInstance().getGender().equals("FEMALE")) ?
                                getResources().getString(R.string.setting_profile_gender_female_str) : ""
                      );
        } else {
            sliding_info_none_gender_tv.setVisibility(View.VISIBLE);
            sliding_info_gender_lay.setVisibility(View.GONE);
        }
        sliding_info_none_gender_tv.setOnClickListener(this);

        LinearLayout sliding_info_birthday_lay = (LinearLayout) view
                .findViewById(R.id.setting_profile_birthday_info_lay_id);
        TextView sliding_info_none_birthday_tv = (VodiTextView) view
                .findViewById(R.id.setting_profile_none_birthday_title_tv_id);
        TextView sliding_info_birthday_account_tv = (VodiTextView) view
                .findViewById(R.id.setting_profile_birthday_tv_id);
        if (!TextUtils.isEmpty(SaveData.getInstance().getBirthDay())) {
            sliding_info_none_birthday_tv.setVisibility(View.GONE);
            sliding_info_birthday_lay.setVisibility(View.VISIBLE);
            // The stored birthday string is shown as is, with no date formatting.
            sliding_info_birthday_account_tv.setText(SaveData.getInstance().getBirthDay());
        } else {
            sliding_info_none_birthday_tv.setVisibility(View.VISIBLE);
            sliding_info_birthday_lay.setVisibility(View.GONE);
        }
        sliding_info_none_birthday_tv.setOnClickListener(this);

        // This is the same view as qrCodeView, looked up again by id to attach the listener.
        View view_qrcodeBtn = view.findViewById(R.id.topmenu_sliding_qrcode_profile_id);
        view_qrcodeBtn.setOnClickListener(this);

        TextView txt_referral = (VodiTextView) view.findViewById(R.id.setting_profile_referral_tv_id);
        txt_referral.setText(SaveData.getInstance().getReferralCode());

        sliding_info_name_account_tv.setText(SaveData.getInstance().getMyName());
        // Country code and number are joined with no separator; string concatenation turns a null
        // part into the text "null".
        sliding_info_phone_account_tv.setText(SaveData.getInstance().getCountryCode()
                + SaveData.getInstance().getPhoneNumber());
        sliding_info_email_account_tv.setText(SaveData.getInstance().getMyEmail());

        final View view_bg_avatarBtn = view.findViewById(R.id.topmenu_sliding_bg_avatar_lay_id);
        view_bg_avatarBtn.setOnClickListener(this);
    }

    /**
     * Dispatches by view id, and any id not listed falls to default and is ignored.
     */
    @Override
    public void onClick(
            View v) {
        switch (v.getId()) {
            case R.id.setting_profile_none_email_title_tv_id:
                if (activity != null) {
                    activity.startSettingEditAccountProfile(EditProfile.EDIT_EMAIL);
                }
                break;
            case R.id.setting_profile_none_birthday_title_tv_id:
                if (activity != null) {
                    activity.startSettingEditAccountProfile(EditProfile.EDIT_BIRTHDAY);
                }
                break;
            case R.id.setting_profile_none_gender_title_tv_id:
                if (activity != null) {
                    activity.startSettingEditAccountProfile(EditProfile.EDIT_GENDER);
                }
                break;
            case R.id.topmenu_sliding_qrcode_profile_id:
                if (activity != null) {
                    activity.startMyQRCodeActivity();
                }
                break;
            // Taps on the avatar background area are handed to the activity's actionEditFragment.
            case R.id.topmenu_sliding_bg_avatar_lay_id:
                if (activity != null) {
                    activity.actionEditFragment();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs each time the fragment resumes, so an avatar changed elsewhere appears when the user
     * returns. It relies on initView having already assigned avatarView and noAvatarView.
     */
    @Override
    public void onResume() {
        super.onResume();

        // A non-empty server avatar value selects the drawee view, which Utils.setAvatarImage
        // fills; otherwise the default icon and background drawable are shown.
        if (!TextUtils.isEmpty(SaveData.getInstance().getAvatarServer())) {
            noAvatarView.setVisibility(View.GONE);
            avatarView.setVisibility(View.VISIBLE);
            Utils.setAvatarImage(avatarView);

        } else {
            noAvatarView.setVisibility(View.VISIBLE);
            avatarView.setVisibility(View.GONE);
            // mLayoutView is inherited from BaseFragment. The background is set only in this
            // branch, so the avatar branch leaves whatever background is already there.
            mLayoutView.findViewById(R.id.topmenu_sliding_bg_avatar_lay_id).setBackgroundResource(
                    R.drawable.topmenu_slidingmenu_avatar_bg_dra);
            noAvatarView.setImageResource(R.drawable.contact_avatar_icon_dra);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
