/*
 * Shows one e-gift item full screen: a zoomable image for photos and post cards, or a thumbnail
 * with a play button for videos. onCreate takes the media type and PhotoEntry from whichever
 * argument key is present. initView sizes and wires the views, and onResume binds the content each
 * time the fragment comes back. Tapping play leads to openVideo, which opens a local copy in an
 * external player or queues a download into app storage; hasLocalFile uses the same lookup to pick
 * the play or download icon. Static accessors expose the fields and private actions to separate
 * listener classes.
 */
package app.ui;

import app.api.FacebookHelper;
import app.ui.dialog.ConfirmDialog;
import app.ui.callback.NavigationBackListener;
import app.ui.fragment.BaseFragment;
import app.util.FileUtils;
import app.util.StorageUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.MediaObjectType;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PhotoViewer;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.animationcompat.AnimatorSetProxy;
import com.valretia.zippie.views.animationcompat.ObjectAnimatorProxy;
import com.valretia.zippie.views.animationcompat.ViewProxy;
import com.valretia.zippie.views.zoomview.PhotoDraweeView;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class EgiftDetailFragment extends BaseFragment {
    /**
     * Set in onAttach from the hosting activity; stays null if the activity does not implement
     * NavigationBackListener.
     */
    public NavigationBackListener listener;
    public PhotoDraweeView photoView;
    public PhotoDraweeView videoThumbView;
    public ImageViewRecyclable playButton;
    /**
     * Mirrors the last visibility passed to setHeaderVisibility.
     */
    public boolean headerEnabled = true;
    /**
     * Holds the most recent header fade, reachable through getAnimatorSet and replaceable through
     * setAnimatorSet.
     */
    public AnimatorSetProxy animatorSet;
    public View doodleHeaderView;
    public PhotoEntry photoEntry;
    public MediaObjectType objectType;
    /**
     * Read by onResume to show the progress bar instead of the play icon; within this class it
     * changes only through setDownloading.
     */
    public boolean downloading = false;

    @Override
    public void initView(View v) {
        super.initView(v);

        doodleHeaderView = v.findViewById(R.id.message_detail_show_doodle_header_id);

        photoView = (PhotoDraweeView) v.findViewById(R.id.zoomable_image_id);
        videoThumbView = (PhotoDraweeView) v.findViewById(R.id.zoomable_video_thumb_id);
        playButton = (ImageViewRecyclable) v.findViewById(R.id.button_video_action);

        // The play button is 200/1080 of the device width on each side; multiplying before
        // dividing keeps int precision, so a 720 px wide screen gives 144000/1080 = 133 px.
        playButton.getLayoutParams().width = SaveData.getInstance().getDeviceWidth()* 200/1080;
        playButton.getLayoutParams().height = SaveData.getInstance().getDeviceWidth()* 200/1080;

        v.findViewById(R.id.common_header_profile_back_iv_lay_id).setOnClickListener(new BackNavigationClickListener(this));

        playButton.setOnClickListener(new VideoPlayClickListener(this));

        setupHeader();
        doodleHeaderView.setVisibility(View.VISIBLE);
    }

    private void setupHeader(){

        int width = SaveData.getInstance().getDeviceWidth();

        VodiTextView tv = (VodiTextView) mLayoutView.findViewById(R.id.common_header_profile_back_tv_id);

        // The title follows the media type; if no type was set, no branch runs and the title keeps
        // its layout text.
        if (getObjectType() == MediaObjectType.PHOTO) {
            tv.setText(getResources().getString(R.string.egift_title_photo_str));
        } else if (getObjectType() == MediaObjectType.POST_CARD) {
            tv.setText(getResources().getString(R.string.egift_title_post_card_str));
        } else if (getObjectType() == MediaObjectType.VIDEO) {
            tv.setText(getResources().getString(R.string.egift_title_video_str));

        }

        // The share area is 14% of screen width, truncated, so 1080 px gives 151 px; the icon is
        // 70x60 at 1080 px and scales linearly.
        mLayoutView.findViewById(R.id.message_share_lay_id).getLayoutParams().width = (int) (width*0.14);
        mLayoutView.findViewById(R.id.message_header_icon_share_id).getLayoutParams().width = width*70/1080;
        mLayoutView.findViewById(R.id.message_header_icon_share_id).getLayoutParams().height = width*60/1080;

        // INVISIBLE rather than GONE keeps the share area's width in the header while hiding it.
        mLayoutView.findViewById(R.id.message_share_lay_id).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result, after the base handling, to the FacebookHelper callback
        // manager so results of flows started through that helper reach it.
        FacebookHelper.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.common_show_image_layout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement NavigationBackListener throws ClassCastException here; it
        // is printed and the fragment continues with a null listener.
        try {
            this.listener = (NavigationBackListener) activity;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bd = getArguments();

        // Keys are checked in the order photo, post card, video, and the first present one wins;
        // onResume and hasLocalFile dereference photoEntry, so one of them is expected.
        if (bd != null) {
            if (bd.containsKey("KEY_PHOTO_EGIFT_MESSAGE_DETAIL")) {
                photoEntry = bd.getParcelable("KEY_PHOTO_EGIFT_MESSAGE_DETAIL");
                setObjectType(MediaObjectType.PHOTO);
            } else if (bd.containsKey("KEY_POST_CARD_EGIFT_MESSAGE_DETAIL")) {
                photoEntry = bd.getParcelable("KEY_POST_CARD_EGIFT_MESSAGE_DETAIL");
                setObjectType(MediaObjectType.POST_CARD);
            } else if (bd.containsKey("KEY_VIDEO_EGIFT_MESSAGE_DETAIL")) {
                photoEntry = bd.getParcelable("KEY_VIDEO_EGIFT_MESSAGE_DETAIL");
                setObjectType(MediaObjectType.VIDEO);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the delegate of the shared PhotoViewer singleton when this fragment's views are
        // destroyed.
        PhotoViewer.getInstance().setDelegate(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the content is rebound and the play icon is checked against
        // hasLocalFile again, for example after returning from the video player.
        if (getObjectType() != MediaObjectType.VIDEO) {
            mLayoutView.findViewById(R.id.content_image_id).setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.content_video_id).setVisibility(View.GONE);

            // Photos and post cards load from imagePath; photo taps go to PhotoTapListener, view
            // taps to a no-op listener and long presses to LongClickBlocker.
            photoView.setPhotoUri(Uri.parse(photoEntry.imagePath));

            photoView.setOnPhotoTapListener(new PhotoTapListener(this));
            photoView.setOnViewTapListener(new NoOpViewTapListener(this));
            photoView.setOnLongClickListener(new LongClickBlocker(this));
        } else if (getObjectType() == MediaObjectType.VIDEO) {
            mLayoutView.findViewById(R.id.content_image_id).setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.content_video_id).setVisibility(View.VISIBLE);

            videoThumbView.setPhotoUri(Uri.parse(photoEntry.thumbPath));

            // The thumbnail clears its double-tap and scale listeners and reacts to single taps
            // only, through PhotoTapToggleListener.
            videoThumbView.setOnDoubleTapListener(null);
            videoThumbView.setOnPhotoTapListener(new PhotoTapToggleListener(this));
            videoThumbView.setOnScaleChangeListener(null);


            // While downloading, the progress bar shows and the play button is left as it is;
            // otherwise it shows the play icon when a local copy exists and load_big when none
            // does.
            if (downloading) {
                mLayoutView.findViewById(R.id.message_apply_bg_progress_bar_video_id).setVisibility(View.VISIBLE);
            } else {
                mLayoutView.findViewById(R.id.message_apply_bg_progress_bar_video_id).setVisibility(View.GONE);

                playButton.setVisibility(View.VISIBLE);
                if (hasLocalFile()) {
                    playButton.setImageResource(R.drawable.message_item_ic_play_dra);
                } else {
                    playButton.setImageResource(R.drawable.load_big);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setObjectType(MediaObjectType objectType) {
        this.objectType = objectType;
    }

    public MediaObjectType getObjectType() {
        return objectType;
    }

    public boolean hasLocalFile() {
        if (!TextUtils.isEmpty(photoEntry.path) && !photoEntry.path.startsWith("http") && !photoEntry.path.startsWith("https")) {
            File f = null;

            if (photoEntry.path.startsWith("file://")) {
                f = new File(photoEntry.path.replace("file://", ""));
            } else {
                f = new File(photoEntry.path);
            }

            if (f != null && f.exists()) {
                return true;
            }
        }

        // An IOException while resolving external storage is printed and the method falls through
        // to false.
        try {
            File f = new File(StorageUtils.getExternalStoragePath() + "/Vodi/Vodi Media//" + FileUtils.getFileName(photoEntry.path));

            if (f.exists()) {
                return true;
            }

            f = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.message/" + FileUtils.getFileName(photoEntry.path));

            if (f.exists()) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    private void setHeaderVisibility(final boolean visibility, boolean isAnimation) {
        // Showing sets VISIBLE before any fade so the fade-in can be seen; headerEnabled and the
        // view's enabled state switch at once, before any animation runs.
        if (visibility) {
            doodleHeaderView.setVisibility(View.VISIBLE);
        }

        headerEnabled = visibility;
        doodleHeaderView.setEnabled(visibility);

        // The animated path fades alpha to 1 or 0 over 200 ms and keeps the set in animatorSet,
        // adding AnimationEndListener only when hiding; the immediate path sets alpha directly and
        // marks a hidden header GONE.
        if (isAnimation) {
            ArrayList<Object> animators = new ArrayList<Object>();
            animators.add(ObjectAnimatorProxy.ofFloat(doodleHeaderView, "alpha", visibility ? 1.0f : 0.0f));

            animatorSet = new AnimatorSetProxy();
            animatorSet.playTogether(animators);

            if (!visibility) {
                animatorSet.addListener(new AnimationEndListener(this));
            }

            animatorSet.setDuration(200);
            animatorSet.start();
        } else {
            ViewProxy.setAlpha(doodleHeaderView, visibility ? 1.0f : 0.0f);

            if (!visibility) {
                doodleHeaderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resolves the video as hasLocalFile does, but keeps the File. An existing file is opened with
     * ACTION_VIEW as video/mp4; otherwise the chosen path becomes the target of a download from
     * photoEntry.path. An empty path does nothing.
     */
    private void openVideo() {
        if (!TextUtils.isEmpty(photoEntry.path)) {

            File file = null;

            if (!photoEntry.path.startsWith("http") && !photoEntry.path.startsWith("https")) {
                if (photoEntry.path.startsWith("file://")) {
                    file = new File(photoEntry.path.replace("file://", ""));
                } else {
                    file = new File(photoEntry.path);
                }
            }

            // A missing or remote source falls back to the storage folders; when neither holds the
            // file, file is left pointing at the .message location, which then serves as the
            // download target.
            if (file == null || !file.exists()) {
                try {
                    file = new File(StorageUtils.getExternalStoragePath() + "/Vodi/Vodi Media//" + FileUtils.getFileName(photoEntry.path));

                    if (!file.exists()) {
                        file = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.message/" + FileUtils.getFileName(photoEntry.path));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (file != null && file.exists()) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Format video mimap type
                    intent.setDataAndType(Uri.fromFile(file), "video/mp4");
                    mBaseActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    String rightLabel = ZippieApplication.instance.getResources().getString(R.string.custom_dialog_button_yes_str);
                    String leftLabel = mBaseActivity.getResources().getString(R.string.custom_dialog_button_no_str);
                    ConfirmDialog rateConfirmation =
                            ConfirmDialog.newInstance(ZippieApplication.instance.getResources().getString(R.string.common_confirmation_str),
                                    ZippieApplication.instance.getResources().getString(R.string.no_video_player_error_content),
                                    false,
                                    rightLabel,
                                    leftLabel);
                    rateConfirmation.setListener(new RateAppDialogListener(this, rateConfirmation));
                    rateConfirmation.showFromActivity(mBaseActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (file != null) {
                // Queues a resumable, normal-priority download on ZippieApplication.imageLoader
                // into the chosen file, with DownloadRequestListener as the callback.
                DownloadRequest request = new DownloadRequest(Uri.parse(photoEntry.path))
                        .setDestinationUri(Uri.fromFile(file)).setPriority(DownloadRequest.Priority.NORMAL)
                        .setResumable(true).setCallback(new DownloadRequestListener(this));

                ZippieApplication.imageLoader.add(request);
            }
        }
    }

    /**
     * These static accessors let listener classes read and set fields and call openVideo and
     * setHeaderVisibility; getLayoutView, getContentView and getRootView all return mLayoutView.
     */
    public static NavigationBackListener getListener(EgiftDetailFragment fragment) {
        return fragment.listener;
    }

    public static boolean isDownloading(EgiftDetailFragment fragment) {
        return fragment.downloading;
    }

    public static View getLayoutView(EgiftDetailFragment fragment) {
        return fragment.mLayoutView;
    }

    public static ImageViewRecyclable getPlayButton(EgiftDetailFragment fragment) {
        return fragment.playButton;
    }

    public static View getContentView(EgiftDetailFragment fragment) {
        return fragment.mLayoutView;
    }

    public static void requestOpenVideo(EgiftDetailFragment fragment) {
        fragment.openVideo();
    }

    public static boolean isHeaderEnabled(EgiftDetailFragment fragment) {
        return fragment.headerEnabled;
    }

    public static AnimatorSetProxy getAnimatorSet(EgiftDetailFragment fragment) {
        return fragment.animatorSet;
    }

    public static View getDoodleHeaderView(EgiftDetailFragment fragment) {
        return fragment.doodleHeaderView;
    }

    public static View getRootView(EgiftDetailFragment fragment) {
        return fragment.mLayoutView;
    }

    public static boolean setDownloading(EgiftDetailFragment fragment, boolean downloading) {
        fragment.downloading = downloading;
        return downloading;
    }

    public static void changeHeaderVisibility(EgiftDetailFragment fragment, boolean visibility, boolean isAnimation) {
        fragment.setHeaderVisibility(visibility, isAnimation);
    }

    public static AnimatorSetProxy setAnimatorSet(EgiftDetailFragment fragment, AnimatorSetProxy animatorSet) {
        fragment.animatorSet = animatorSet;
        return animatorSet;
    }

}
