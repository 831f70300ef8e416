/*
 * Bottom-anchored dialog offering two choices, picking a video or recording one, which it reports
 * through an optional VideoDialogListener. onCreateView inflates the layout, clears the title and
 * background, pins the window to the bottom at full width, and then setupViews sizes the icons
 * from device width and registers the dialog as click listener for both rows. onClick tells the
 * rows apart by view id, notifies the listener if one is set, and then hides the dialog through
 * the hosting activity.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;

import io.miltec.vodi.R;

@SuppressLint ("DefaultLocale") public class VideoSelectDialog extends BaseDialogFragment implements View.OnClickListener
{
    public interface VideoDialogListener
    {
        void onVideoSelected();
        void onVideoTaken();
    }

    public VideoSelectDialog() { tag = VideoSelectDialog.class.getName(); }
    public static VideoSelectDialog newInstance() {return new VideoSelectDialog();}
    // May be null; onClick checks it, so a dialog without a listener still closes on either
    // choice.
    public VideoSelectDialog.VideoDialogListener listener;

    public void setListener(VideoSelectDialog.VideoDialogListener listener)
    {
        this.listener = listener;
    }

    @Override public void onClick(View v)
    {
        // Any other view id matches no case, so nothing happens and the dialog stays open.
        switch (v.getId())
        {
            case R.id.message_dialog_select_video_lay_id:
                if(listener != null) listener.onVideoSelected();
                // The listener is notified before hiding is requested.
                hideFromActivity((BaseActivityWithApplication) getActivity());
                break;

            case R.id.video_dialog_take_video_lay_id:
                if(listener != null) listener.onVideoTaken();
                hideFromActivity((BaseActivityWithApplication) getActivity());
                break;
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView =inflater.inflate(R.layout.message_select_video_dialog_lay, container);

        if(getDialog() != null && getDialog().getWindow() != null && getActivity() != null)
        {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity together with a MATCH_PARENT width and WRAP_CONTENT height lays the
            // dialog out as a full-width strip along the bottom edge.
            Window window = getDialog().getWindow(); window.setGravity(Gravity.BOTTOM);
            Rect rectgle= new Rect(); window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        setupViews(mainView);
        return mainView;
    }

    @Override public void onStart()
    {
        super.onStart();
    }

    private void setupViews(View view)
    {
        int width = SaveData.getInstance().getDeviceWidth();
        ImageView selectView = (ImageViewRecyclable) view.findViewById(R.id.contact_avatar_dialog_select_photo_iv_id);
        ImageView takePhotoView = (ImageViewRecyclable) view.findViewById(R.id.contact_avatar_dialog_take_photo_iv_id);

        // Icon sizes are scaled from a 1080px-wide reference layout
        selectView.getLayoutParams().width = 84 * width / 1080;
        // For example, on a 720px-wide device the select icon becomes 84*720/1080 = 56 by
        // 66*720/1080 = 44, and the take icon becomes 56 by 47, truncated from 47.33.
        selectView.getLayoutParams().height = 66 * width / 1080;
        takePhotoView.getLayoutParams().width = 84 * width / 1080;
        takePhotoView.getLayoutParams().height = 71 * width / 1080;

        // One margin is 32dp plus the select icon's scaled width, so this call depends on the
        // width set just above and must come after it.
        Utils.setViewMargins(view.findViewById(R.id.add_video_line_gallery_id), MetricUtils.dpFToPx(32) + selectView.getLayoutParams().width, 0, MetricUtils.dpFToPx(16), 0);

        // Both rows share this dialog as listener, and onClick distinguishes them by id.
        view.findViewById(R.id.message_dialog_select_video_lay_id).setOnClickListener(this);
        view.findViewById(R.id.video_dialog_take_video_lay_id).setOnClickListener(this);
    }

    @Override public int getAnimationStyle()
    {
        // Replaces the base class's animation style with PauseDialogAnimation.
        return R.style.PauseDialogAnimation;
    }
}
