/*
 * Bottom-anchored dialog offering two photo actions, picking an existing photo or taking a new
 * one, and passing each tap to a PhotoPickerListener. The title travels in the arguments under
 * "TITLE" and is applied while the views are built. The option icons are sized there as fractions
 * of the device width. The window is set to full width and content height at the bottom of the
 * screen, and the base class is given the pause dialog animation.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

/**
 * Dialog displays two options regarding to user's avatar, select from gallery or take a new
 * picture from camera.
 */
@SuppressLint("DefaultLocale")
public class PhotoPickerDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Optional; taps on the options do nothing while it is null.
     */
    private PhotoPickerListener listener;

    public PhotoPickerDialog() {
        tag = PhotoPickerDialog.class.getName();
    }

    /**
     * Creates a new instance of this dialog.
     *
     * @param title title to be shown on dialog.
     */
    public static PhotoPickerDialog newInstance(String title) {
        final PhotoPickerDialog dialog = new PhotoPickerDialog();

        final Bundle args = new Bundle();
        // Read back in initViews; when the key is missing, the layout keeps its own title.
        args.putString("TITLE", title);
        dialog.setArguments(args);

        return dialog;
    }

    public void setListener(PhotoPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the two option rows are handled; any other id falls through without action.
        switch (v.getId()) {
            case R.id.message_dialog_select_photo_lay_id:
                if (listener != null) {
                    listener.onSelectPhotoClick();
                }
                break;
            case R.id.contact_avatar_dialog_take_photo_lay_id:
                if (listener != null) {
                    listener.onTakePhotoClick();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.message_select_photo_dialog_lay, container);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null && getActivity() != null) {
                // requestFeature has to come before the dialog's content is set, so the window is
                // prepared while the view is created.
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Window window = getDialog().getWindow();
                // Anchors the dialog at the bottom of the screen, full width and as tall as its
                // content.
                window.setGravity(Gravity.BOTTOM);
                Rect rect = new Rect();
                View parent = window.getDecorView();
                parent.getWindowVisibleDisplayFrame(rect);
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initViews(View rootView) {
        VodiTextView title = (VodiTextView) rootView.findViewById(R.id.message_dialog_title_id);

        // Icon sizes scale from a 1080 px reference width: on a 720 px screen both icons are 56 px
        // wide, with the select icon 44 px tall and the take-photo icon 47 px tall.
        int paddedSize = SaveData.getInstance().getDeviceWidth();
        ImageViewRecyclable selectPhoto = (ImageViewRecyclable) rootView.findViewById(R.id.contact_avatar_dialog_select_photo_iv_id);
        ImageViewRecyclable takePhoto = (ImageViewRecyclable) rootView.findViewById(R.id.contact_avatar_dialog_take_photo_iv_id);
        int paddedWidth = paddedSize * 84 / 1080;
        selectPhoto.getLayoutParams().width = paddedWidth;
        selectPhoto.getLayoutParams().height = paddedSize * 66 / 1080;
        takePhoto.getLayoutParams().width = paddedWidth;
        takePhoto.getLayoutParams().height = paddedSize * 71 / 1080;

        View line = rootView.findViewById(R.id.add_photo_line_gallery_id);
        // The divider's margins are built from the scaled icon width plus 32 dp, so its position
        // follows the icon size.
        Utils.setViewMargins(line, paddedWidth + MetricUtils.dpFToPx(32), 0, MetricUtils.dpFToPx(16), 0);

        rootView.findViewById(R.id.contact_avatar_dialog_take_photo_lay_id).setOnClickListener(this);
        rootView.findViewById(R.id.message_dialog_select_photo_lay_id).setOnClickListener(this);

        // The title is set only when the arguments carry the key.
        if (getArguments() != null && getArguments().containsKey("TITLE")) {
            title.setText(getArguments().getString("TITLE"));
        }
    }

    /**
     * Animation style applied by the base dialog class.
     */
    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }

}
