/*
 * Shows a status popup for one account. The status object arrives through fragment arguments, and
 * onCreateView sizes the avatar and the three action buttons before filling in the avatar and a
 * name. Clicks on the video call, voice call and message buttons go to a listener set after
 * creation, together with the stored status object. onStart then makes the window background
 * transparent and sets its final size from the stored device dimensions.
 */
package app.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.api.SdkRegistry;
import app.image.cache.ImageFetcher;
import app.util.BitmapHelper;
import app.util.ContactHelper;
import app.util.PhoneNumberFormatter;

import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.ZippiStatusMyAccountObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class ZippieStatusDialog extends BaseStatusDialogFragment implements View.OnClickListener {


    /**
     * Each callback receives the status object the dialog was built with, which is null when the
     * arguments held none.
     */
    public static interface StatusActionListener {
        public void onVideoCallClick(ZippiStatusMyAccountObject zippiStatusMyAccountObject);

        public void onVoiceCallClick(ZippiStatusMyAccountObject zippiStatusMyAccountObject);

        public void onMessageClick(ZippiStatusMyAccountObject zippiStatusMyAccountObject);
    }

    /**
     * Assigned through setListener; while it is null, button clicks do nothing.
     */
    public StatusActionListener listener;

    /**
     * Read from the arguments in onCreateView; if the key is absent it stays null and bindStatus
     * shows the placeholder avatar.
     */
    public ZippiStatusMyAccountObject currentObj;

    public ImageViewRecyclable mAvatarViewBg;

    public VodiTextView mAccountNameView;


    /**
     * Avatar side in pixels, set in initViews; bindStatus scales the downloaded bitmap to it, so
     * initViews has to run first.
     */
    public int mAvatarSize;

    public static ZippieStatusDialog newInstance(ZippiStatusMyAccountObject zippiStatusMyAccountObject) {
        ZippieStatusDialog zippieStatusDialog = new ZippieStatusDialog();
        Bundle bundle = new Bundle();
        // This key must match the one onCreateView checks and reads back.
        bundle.putParcelable("ZippieStatusDialog", zippiStatusMyAccountObject);
        zippieStatusDialog.setArguments(bundle);
        zippieStatusDialog.listener = null;
        return zippieStatusDialog;
    }

    public void setListener(StatusActionListener statusActionListener) {
        listener = statusActionListener;
    }

    public ZippieStatusDialog() {
        this.tag = ZippieStatusDialog.class.getName();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zippie_status_detail_popup_lay, container);
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // requestFeature has to come before the window's content is set, which is why the
            // title bar is dropped here during view creation.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (getArguments() != null) {
            if (getArguments().containsKey("ZippieStatusDialog")) {
                this.currentObj = getArguments().getParcelable("ZippieStatusDialog");
            }
        }

        // Order matters: bindStatus reads mAvatarSize and the view fields that initViews fills in.
        initViews(view);
        bindStatus();
        return view;
    }

    public void bindStatus() {
        if (this.currentObj != null &&
                this.currentObj.getAccountObject() != null) {
            AccountObject co2 = this.currentObj.getAccountObject();
            if (co2 != null && getActivity() != null) {
                ContactObject contactObject = Utils.toContactObject(co2);

                // Only a found contact (positive id) gets an avatar lookup; otherwise the image
                // view keeps the image from the layout.
                if (contactObject != null &&
                        contactObject.getId() > 0) {
                    // The avatar is fetched by contact id, and a null result falls back to the
                    // default contact drawable.
                    Bitmap avatarBm = SdkRegistry.getInstance().getSettings().downloadContactAvatar(contactObject.getId(), true);
                    if (avatarBm != null) {
                        // The avatar is scaled into the square avatar size, then circle-cropped
                        // before it is shown.
                        Bitmap avatar1 = BitmapHelper.getInstance().scaleToFit(avatarBm, this.mAvatarSize, this.mAvatarSize);
                        avatar1 = BitmapHelper.getInstance().circleCrop(avatar1, 1);
                        this.mAvatarViewBg.setImageBitmap(avatar1);
                    } else {
                        this.mAvatarViewBg.setImageBitmap(BitmapHelper.getInstance().loadResourceWithContext(getActivity(), R.drawable.contact_avatar_icon_dra));
                    }
                }
                String infoName = "";

                // Name priority is the helper's display name for a found contact, then the
                // contact's own display name, then the normalized phone number; if all are empty
                // the view keeps its layout text.
                if (contactObject != null &&
                        contactObject.getId() > 0) {
                    infoName = ContactHelper.getDisplayName(contactObject);
                    this.mAccountNameView.setText(infoName);
                } else if (contactObject != null && !TextUtils.isEmpty(contactObject.getDisplayName())) {
                    this.mAccountNameView.setText(contactObject.getDisplayName());
                } else if (!TextUtils.isEmpty(this.currentObj.getAccountObject().getPhoneNumber())) {
                    infoName = PhoneNumberFormatter.getInstance().normalize(this.currentObj.getAccountObject().getPhoneNumber());
                    this.mAccountNameView.setText(infoName);
                }
            } else {
                // This is reached only when getActivity is null, since co2 was already checked
                // non-null by the outer condition.
                this.mAvatarViewBg.setImageBitmap(ImageFetcher.contactAvatarPlaceholder);
            }

        } else {
            // With no status or no account object, the shared placeholder avatar is shown and the
            // name is left untouched.
            this.mAvatarViewBg.setImageBitmap(ImageFetcher.contactAvatarPlaceholder);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The nested checks route by view id: the call layout goes to voice call, the SMS layout
        // to message and the video layout to video call, and any other id is ignored.
        if (id != R.id.tv_call_lay) {
            if (id != R.id.tv_send_sms_lay) {
                if (id == R.id.tv_video_call_lay) {
                    if (this.listener != null) {
                        this.listener.onVideoCallClick(this.currentObj);
                    }
                }
            } else if (this.listener != null) {
                this.listener.onMessageClick(this.currentObj);
            }
        } else if (this.listener != null) {
            this.listener.onVoiceCallClick(this.currentObj);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, after onCreateView, so the sizes set here override those from
        // the layout.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // applyDialogWidth sets 90% width with wrapped height, but the following setLayout
            // replaces both values.
            applyDialogWidth();
            // On a 1080x1920 device the width is 1080*0.91 = 982.8, truncated to 982 px, and the
            // height is 1920*1100/1920 = 1100 px. Multiplying before dividing keeps the integer
            // result exact.
            getDialog().getWindow().setLayout((int) ((double) SaveData.getInstance().getDeviceWidth() * 0.91d), SaveData.getInstance().getDeviceHeight() * 1100 / 1920);
        }
    }


    /**
     * Sizes are set in code from dp values converted to pixels, so they override whatever the
     * layout declares.
     */
    private void initViews(View v) {
        this.mAccountNameView = v.findViewById(R.id.tv_account_name_id);
        ImageView calenImageVideoCall = v.findViewById(R.id.tv_video_call);
        // Each icon gets its own size, while the three tap areas around them share 88x48 dp.
        calenImageVideoCall.getLayoutParams().width = MetricUtils.dpFToPx(32.66f);
        calenImageVideoCall.getLayoutParams().height = MetricUtils.dpFToPx(21.33f);
        v.findViewById(R.id.tv_video_call_lay).getLayoutParams().width = MetricUtils.dpToPx(88);
        v.findViewById(R.id.tv_video_call_lay).getLayoutParams().height = MetricUtils.dpToPx(48);
        // Tinting uses getActivity as its context, so the fragment must be attached when this
        // runs.
        Utils.setTintColor(calenImageVideoCall, ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
        // The clickable target is the surrounding layout, not the icon, and its id is the one
        // onClick compares.
        v.findViewById(R.id.tv_video_call_lay).setOnClickListener(this);
        ImageView calenImageCall = v.findViewById(R.id.tv_call);
        v.findViewById(R.id.tv_call_lay).setOnClickListener(this);
        calenImageCall.getLayoutParams().width = MetricUtils.dpFToPx(23.33f);
        calenImageCall.getLayoutParams().height = MetricUtils.dpFToPx(23.33f);
        v.findViewById(R.id.tv_call_lay).getLayoutParams().width = MetricUtils.dpToPx(88);
        v.findViewById(R.id.tv_call_lay).getLayoutParams().height = MetricUtils.dpToPx(48);
        Utils.setTintColor(calenImageCall, ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
        ImageView calenImageSms = v.findViewById(R.id.tv_send_sms);
        v.findViewById(R.id.tv_send_sms_lay).setOnClickListener(this);
        calenImageSms.getLayoutParams().width = MetricUtils.dpToPx(26);
        calenImageSms.getLayoutParams().height = MetricUtils.dpToPx(26);
        v.findViewById(R.id.tv_send_sms_lay).getLayoutParams().width = MetricUtils.dpToPx(88);
        v.findViewById(R.id.tv_send_sms_lay).getLayoutParams().height = MetricUtils.dpToPx(48);
        Utils.setTintColor(calenImageSms, ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
        this.mAvatarViewBg = v.findViewById(R.id.zippie_status_avatar_id);
        // Avatar sizes are scaled from a 1080px-wide reference layout
        this.mAvatarSize = (SaveData.getInstance().getDeviceWidth() * 480) / 1080;
        // Example: a 720 px wide device gives 720*480/1080 = 320 px for both sides of the avatar.
        this.mAvatarViewBg.getLayoutParams().height = this.mAvatarSize;
        this.mAvatarViewBg.getLayoutParams().width = this.mAvatarSize;
        // The border view is made square at 490/1080 of the width, 10 reference pixels larger than
        // the avatar; at 1080 px that is 490 against 480.
        v.findViewById(R.id.zippie_status_avatar_border_1_id).getLayoutParams().width =
                v.findViewById(R.id.zippie_status_avatar_border_1_id).getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 490 / 1080;
    }

    /**
     * Sets the window to 90% of the device width with wrapped height, and changes nothing if the
     * dialog, its window or the activity is missing.
     */
    private void applyDialogWidth() {
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        if (getDialog() == null || getDialog().getWindow() == null || getActivity() == null) {
            return;
        }
        getDialog().getWindow().setLayout((int) ((double) deviceWidth * 0.9d), WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
