/*
 * Builds a bottom-anchored, full-width avatar menu with up to three rows (take photo, pick from
 * gallery, remove photo) and reports the tapped row to a ChatScreenListener as a numeric code.
 * newInstance puts the remove-photo flag and a possibly remapped title in the arguments bundle,
 * and sets the listener directly on the instance. onCreateView styles the dialog window. bindViews
 * then sizes the icons from the device width, applies the flag and wires each row to onClick.
 * onClick notifies the listener and hides the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import app.ui.callback.ChatScreenListener;

import io.miltec.vodi.R;

public class AvatarPickerDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set directly by newInstance rather than through the arguments bundle. onClick ignores every
     * row tap while it is null.
     */
    public ChatScreenListener listener;
    /**
     * Controls whether the remove row is shown. bindViews overwrites it from the isRemovePhoto
     * argument when that key is present; otherwise it keeps its current value, false by default.
     */
    public boolean removePhoto;

    public AvatarPickerDialog() {
        tag = AvatarPickerDialog.class.getName();
    }

    /**
     * Two titles are replaced before storing: the contact edit-photo title becomes the common
     * edit-photo text, and the add-photo title becomes the add-photo label text. Any other title
     * is stored as given. Resources come from the passed activity because the new fragment is not
     * attached yet.
     */
    public static AvatarPickerDialog newInstance(Activity activity, String title, ChatScreenListener listener,
                                                 boolean removePhoto) {
        AvatarPickerDialog dialog = new AvatarPickerDialog();
        Bundle bundle = new Bundle();
        dialog.listener = listener;
        bundle.putBoolean("isRemovePhoto", removePhoto);
        if (title.equals(activity.getResources().getString(R.string.contact_edit_photo_str))) {
            title = activity.getResources().getString(R.string.common_edit_photo_str);
        } else if(title.equals(activity.getResources().getString(R.string.common_add_photo_str))) {
            title = activity.getResources().getString(R.string.common_add_photo_text_str);
        }
        bundle.putString("title", title);
        dialog.setArguments(bundle);
        return dialog;
    }

    private void bindViews(View view) {
        // Every icon size below is scaled from this device width against a 1080-pixel-wide
        // reference.
        int widthScreen = SaveData.getInstance().getDeviceWidth();

        // --------------------------------------------------
        // set title dialog
        TextView title = (VodiTextView) view.findViewById(R.id.contact_avatar_dialog_title_id);

        // --------------------------------------------------
        // set take photo
        LinearLayout takePhotoLayout = (LinearLayout) view.findViewById(R.id.contact_avatar_dialog_take_photo_lay_id);
        ImageViewRecyclable takePhotoImage = (ImageViewRecyclable) view
                .findViewById(R.id.contact_avatar_dialog_take_photo_iv_id);
        TextView tvTakePhoto = (VodiTextView) view.findViewById(R.id.contact_avatar_dialog_take_photo_id);

        takePhotoImage.setBackgroundResource(R.drawable.contact_take_photo_icon_dra);

        // On a 720-pixel-wide device, height is 80*720/1080 = 53 and width is 84*720/1080 = 56,
        // truncated by integer division. Multiplying first keeps small widths from collapsing to
        // zero.
        int heightIcon = 80 * widthScreen / 1080;
        int widthIcon = 84 * widthScreen / 1080;

        takePhotoImage.getLayoutParams().width = widthIcon;
        takePhotoImage.getLayoutParams().height = heightIcon;

        // Indents this divider by 36dp plus the scaled icon width, with 16dp on the right. The
        // second divider below gets the same margins.
        Utils.setViewMargins(view.findViewById(R.id.edit_account_line_gallery_id),
                MetricUtils.dpFToPx(36) + widthIcon, 0, MetricUtils.dpFToPx(16), 0);

        // --------------------------------------------------
        // set select photo
        LinearLayout choosePhotoLayout = (LinearLayout) view
                .findViewById(R.id.contact_avatar_dialog_select_photo_lay_id);
        ImageViewRecyclable choosePhotoImage = (ImageViewRecyclable) view
                .findViewById(R.id.contact_avatar_dialog_select_photo_iv_id);
        TextView tvChoosePhoto = (VodiTextView) view.findViewById(R.id.contact_avatar_dialog_select_photo_id);

        choosePhotoImage.setBackgroundResource(R.drawable.message_ic_send_photo_dra);

        choosePhotoImage.getLayoutParams().width = widthIcon;
        // The gallery icon shares the icon width but is shorter: 74/1080 of the device width,
        // which is 49 pixels at 720.
        choosePhotoImage.getLayoutParams().height = 74 * widthScreen / 1080;

        Utils.setViewMargins(view.findViewById(R.id.edit_account_line_take_photo_id),
                MetricUtils.dpFToPx(36) + widthIcon, 0, MetricUtils.dpFToPx(16), 0);

        // --------------------------------------------------
        // set remove photo
        LinearLayout removePhotoLayout = (LinearLayout) view
                .findViewById(R.id.contact_avatar_dialog_remove_photo_lay_id);
        ImageViewRecyclable removePhotoImage = (ImageViewRecyclable) view
                .findViewById(R.id.contact_avatar_dialog_remove_photo_iv_id);
        TextView tvRemovePhoto = (VodiTextView) view.findViewById(R.id.contact_avatar_dialog_remove_photo_id);

        removePhotoImage.setBackgroundResource(R.drawable.contact_remove_photo_icon_dra);

        removePhotoImage.getLayoutParams().width = widthIcon;
        // The remove icon is square, using the icon width for both sides.
        removePhotoImage.getLayoutParams().height = widthIcon;

        // A missing arguments bundle or a missing key leaves the field as it was.
        if (getArguments() != null && getArguments().containsKey("isRemovePhoto")) {
            removePhoto = getArguments().getBoolean("isRemovePhoto");
        }
        if (removePhoto) {
            removePhotoLayout.setVisibility(View.VISIBLE);
        } else {
            removePhotoLayout.setVisibility(View.GONE);
            // With the remove row gone, both remaining labels shrink to the width of their text.
            tvTakePhoto.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvChoosePhoto.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // --------------------------------------------------
        // set text for view
        title.setText(getArguments().getString("title"));
        tvTakePhoto.setText(getActivity().getResources().getString(R.string.signup_take_new_photo));
        tvChoosePhoto.setText(getActivity().getResources().getString(R.string.common_photo_gallery_str));
        tvRemovePhoto.setText(getActivity().getResources().getString(R.string.contact_choose_photo_dialog_remove));

        // The remove row gets its listener even when hidden; a GONE view receives no taps.
        takePhotoLayout.setOnClickListener(this);
        choosePhotoLayout.setOnClickListener(this);
        removePhotoLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to a listener code: take photo is 1, gallery is 2, remove is 0. The dialog
        // hides only when a listener is set, so with none a tap leaves it open.
        switch (v.getId()) {
            case R.id.contact_avatar_dialog_take_photo_lay_id:
                if (listener != null) {
                    listener.onScrollTo(1);
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                }
                break;
            case R.id.contact_avatar_dialog_select_photo_lay_id:
                if (listener != null) {
                    listener.onScrollTo(2);
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                }
                break;
            case R.id.contact_avatar_dialog_remove_photo_lay_id:
                if (listener != null) {
                    listener.onScrollTo(0);
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_select_avatar_dialog_lay, container, false);
        // Window styling runs only when a dialog and its window exist. The no-title feature has to
        // be requested before the dialog's content is set, which is why it happens here and not in
        // onStart.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = getDialog().getWindow();
            // Anchors the dialog to the bottom edge and stretches it across the full width, with
            // the height following the content.
            window.setGravity(Gravity.BOTTOM);
            Rect rect = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        bindViews(view);
        return view;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
