/*
 * Pager adapter that shows photo or video entries full screen, one page per entry, under a header
 * that can be shown or hidden with a fade. instantiateItem inflates a page and bindPage fills it
 * from the entry at that position. destroyItem removes the page and evicts the image it loaded
 * from Fresco's memory cache. For videos, the play button's listener can reach openOrDownload
 * through openEntry, which opens a local copy in an external player or queues a download. The type
 * chosen in the constructor decides which half of the layout is shown and which path is loaded and
 * evicted.
 */
package app.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.MediaObjectType;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.animationcompat.AnimatorSetProxy;
import com.valretia.zippie.views.animationcompat.ObjectAnimatorProxy;
import com.valretia.zippie.views.animationcompat.ViewProxy;
import com.valretia.zippie.views.zoomview.PhotoDraweeView;
import com.facebook.drawee.backends.pipeline.Fresco;

import app.ui.callback.NavigationBackListener;
import app.ui.dialog.ConfirmDialog;
import app.util.FileUtils;

import io.miltec.vodi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MediaPagerAdapter extends BasePagerAdapter {
    /**
     * Pages are backed by position. A null list gives a count of zero, while bindPage and
     * destroyItem index the list directly, so it must not shrink while pages exist.
     */
    public ArrayList<PhotoEntry> entries;

    /**
     * The constructor sets this once from isVideo, so only PHOTO or VIDEO is assigned here.
     */
    public MediaObjectType type;
    public BaseActivityWithApplication activity;
    public View header;
    public NavigationBackListener presenter;

    /**
     * Holds the header state last passed to setControlsVisible.
     */
    public boolean visible = true;
    /**
     * While true, internal videos show the progress bar instead of setting up the play button.
     */
    public boolean isLoading = false;
    /**
     * Holds the most recent header fade; each animated call replaces it.
     */
    public AnimatorSetProxy animatorSet;

    /**
     * These three view fields are overwritten by every bindPage call. They refer to the page built
     * most recently, which can be a neighbour of the visible page because ViewPager creates
     * offscreen pages ahead.
     */
    public ImageViewRecyclable playButton;

    public PhotoDraweeView photoView;
    public PhotoDraweeView videoThumbView;


    public MediaPagerAdapter(BaseActivityWithApplication activity, ArrayList<PhotoEntry> entries, boolean isVideo, View header) {
        this.entries = entries;

        if(isVideo) setType(MediaObjectType.VIDEO);
        else setType(MediaObjectType.PHOTO);

        this.activity = activity;
        this.header = header;
    }

    @Override
    public int getCount() {
        if(entries != null) {
            return entries.size();
        }

        return 0;
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches only its own
        // key.
        return container.equals(object);
    }

    @Override
    public void destroyItem(View container, final int position, Object object) {
        ((ViewPager) container).removeView((View) object);

        // The entry is looked up again by position. The URI picked below must be the one bindPage
        // loaded, or eviction finds nothing.
        final PhotoEntry photo = entries.get(position);

        //Free memory
        String url = null;
        // Same URI as the one bindPage loaded: imagePath for photos, thumbPath for videos.
        if (getType() != MediaObjectType.VIDEO)
            url = photo.imagePath;
        else
            url = photo.thumbPath;


        // Cache count and size are read only for the log line. The size is reduced to megabytes by
        // integer division, so a partial megabyte is dropped.
        long bitmapCount = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getCount();
        long bitmapByteSize = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getSizeInBytes() / (MemoryUtil.getUnitBytes(MemoryUtil.MemoryUnit.Megabytes));
        ZippiLog.i(String.format(Locale.getDefault(), "======> VotingShowMediaAdapter - destroyItem - url: %s, count: %d, size: %s MB", url, bitmapCount, bitmapByteSize));

        // An empty path skips eviction, since no image was loaded for it.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Fresco.getImagePipeline().evictFromMemoryCache(uri);
        }

        // This only asks the runtime to collect; collection is not guaranteed.
        System.gc();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflate a new layout from our resources
        View view = View.inflate(container.getContext(), R.layout.common_show_image_layout, null);

        // The page is bound before it is attached, so the pager always receives a fully set-up
        // view.
        bindPage(view, position);

        // Add the newly created View to the ViewPager
        container.addView(view);

        return view;
    }

    public MediaObjectType getType() {
        return this.type;
    }

    public void setType(MediaObjectType type) {
        this.type = type;
    }

    private void bindPage(View rootView, final int position)
    {
        photoView = (PhotoDraweeView) rootView.findViewById(R.id.zoomable_image_id);
        videoThumbView = (PhotoDraweeView) rootView.findViewById(R.id.zoomable_video_thumb_id);
        playButton = (ImageViewRecyclable) rootView.findViewById(R.id.button_video_action);

        // The play button is a square sized at 200/1080 of the device width. On a 720 px wide
        // device that is 720 * 200 / 1080 = 133 px; multiplying first keeps the integer division
        // from losing precision early.
        playButton.getLayoutParams().width = ((SaveData.getInstance().getDeviceWidth() * 200) / 1080);
        playButton.getLayoutParams().height = ((SaveData.getInstance().getDeviceWidth() * 200) / 1080);

        rootView.findViewById(R.id.common_header_profile_back_iv_lay_id).setOnClickListener(new BackClickListener(this));
        // The listener captures this page's position and root view, so its action targets this
        // page and not whatever page the playButton field currently points at.
        playButton.setOnClickListener(new VideoItemClickListener(this, position, rootView));

        setupHeader(rootView);

        final PhotoEntry entry = entries.get(position);

        if(getType() != MediaObjectType.VIDEO) {
            rootView.findViewById(R.id.content_image_id).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.content_video_id).setVisibility(View.GONE);

            // A null entry or an empty imagePath leaves the view without an image, but the tap and
            // long-press handlers below are still attached.
            if (entry != null && !TextUtils.isEmpty(entry.imagePath)) {
                photoView.setPhotoUri(Uri.parse(entry.imagePath));
            }

            photoView.setOnPhotoTapListener(new PhotoTapListener(this));
            photoView.setOnViewTapListener(new ViewTapListener(this));

            photoView.setOnLongClickListener(new ConsumeLongClickListener(this));
        }
        else if(getType() == MediaObjectType.VIDEO) {
            rootView.findViewById(R.id.content_image_id).setVisibility(View.GONE);
            rootView.findViewById(R.id.content_video_id).setVisibility(View.VISIBLE);

            if (entry != null && !TextUtils.isEmpty(entry.thumbPath)) {
                videoThumbView.setPhotoUri(Uri.parse(entry.thumbPath));
            }

            // The video thumbnail is not zoomable: double-tap and scale callbacks are cleared and
            // only a single tap is handled.
            videoThumbView.setOnDoubleTapListener(null);
            videoThumbView.setOnPhotoTapListener(new PhotoTapHandler(this));
            videoThumbView.setOnScaleChangeListener(null);


            // A null entry skips the switch and leaves the progress bar and play button as the
            // layout defines them; video types not listed also leave them untouched.
            if(entry != null) {
                switch (entry.getVotingVideoType()) {
                    case VIDEO_INTERNAL:
                        // While loading, the progress bar is shown and the case ends early, so the
                        // play button's visibility and icon are left unchanged.
                        if(isLoading) {
                            rootView.findViewById(R.id.message_apply_bg_progress_bar_video_id).setVisibility(View.VISIBLE);
                            break;
                        }
                        else {
                            rootView.findViewById(R.id.message_apply_bg_progress_bar_video_id).setVisibility(View.GONE);
                            playButton.setVisibility(View.VISIBLE);
                        }

                        // The icon matches what openOrDownload will do: the play icon when a local
                        // copy exists, load_big when the file would be downloaded first.
                        if (isLocallyAvailable(entry)) {
                            playButton.setImageResource(R.drawable.message_item_ic_play_dra);
                        }
                        else {
                            playButton.setImageResource(R.drawable.load_big);
                        }
                        break;

                    // Hosted videos always get the play icon, with no local file check.
                    case VIDEO_YOUTUBE:
                    case VIDEO_VIMEO:
                        rootView.findViewById(R.id.message_apply_bg_progress_bar_video_id).setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                        playButton.setImageResource(R.drawable.message_item_ic_play_dra);
                        break;
                }
            }
        }
    }

    /**
     * Showing makes the header visible before any fade so the fade-in can be seen. Hiding leaves
     * it visible until the end, and setEnabled follows the new state either way.
     */
    public void setControlsVisible(boolean visible, boolean animated) {
        if(visible) {
            header.setVisibility(View.VISIBLE);
        }

        this.visible = visible;
        header.setEnabled(visible);

        if(animated) {
            ArrayList<Object> list = new ArrayList<>();
            list.add(ObjectAnimatorProxy.ofFloat(header, "alpha", visible? 1 : 0));
            animatorSet = new AnimatorSetProxy();
            animatorSet.playTogether(list);
            if(!visible) {
                // Only fades to hidden get an end listener. The non-animated path below sets GONE
                // immediately instead.
                animatorSet.addListener(new AnimatorEndListener(this));
            }
            animatorSet.setDuration(200);
            animatorSet.start();
        }
        else {
            ViewProxy.setAlpha(header, visible? 1 : 0);
            if(!visible) header.setVisibility(View.GONE);
        }
    }

    private void setupHeader(View rootView) {
        // Header element sizes are scaled from the device width as fractions of a 1080 px
        // reference.
        final int deviceWidth = SaveData.getInstance().getDeviceWidth();
        VodiTextView tittleTv = (VodiTextView) rootView.findViewById(R.id.common_header_profile_back_tv_id);
        // Title text is set only for PHOTO and VIDEO; any other type keeps the layout's text.
        if(getType() == MediaObjectType.PHOTO)
            tittleTv.setText(activity.getResources().getString(R.string.egift_title_photo_str)
            );
        else if(getType() == MediaObjectType.VIDEO)
            tittleTv.setText(activity.getResources().getString(R.string.egift_title_video_str));

        ViewGroup.LayoutParams layoutParams = rootView.findViewById(R.id.message_share_lay_id).getLayoutParams();
        // The share area is 14% of the device width, truncated to an int: 1080 px gives 151.2,
        // stored as 151.
        layoutParams.width = (int) (deviceWidth * 0.14);

        rootView.findViewById(R.id.message_header_icon_share_id).getLayoutParams().width = ((deviceWidth * 70) / 1080);
        rootView.findViewById(R.id.message_header_icon_share_id).getLayoutParams().height = ((deviceWidth * 60) / 1080);

        // The share area is hidden with INVISIBLE, so it keeps its sized space in the header.
        rootView.findViewById(R.id.message_share_lay_id).setVisibility(View.INVISIBLE);
    }

    public boolean isLocallyAvailable(final PhotoEntry entry) {
        File localFile = null;
        if (!TextUtils.isEmpty(entry.path) &&
                !entry.path.startsWith("http") &&
                !entry.path.startsWith("https")) {
            if (entry.path.startsWith("file://"))
                localFile = new File(entry.path.replace("file://", ""));
            else
                localFile = new File(entry.path);
        }
        if ((localFile == null || !localFile.exists()))
            localFile = new File(Environment.getExternalStorageDirectory() + "/Vodi/Vodi Media//" + FileUtils.getFileName(entry.path));
        if (!localFile.exists()) {
            localFile = new File(Environment.getExternalStorageDirectory() + "/Vodi/.message/" + FileUtils.getFileName(entry.path));
        }

        return localFile != null && localFile.exists();
    }

    /**
     * Static entry point that forwards to the private openOrDownload, so code outside this class
     * can trigger it with an adapter instance.
     */
    public static void openEntry(MediaPagerAdapter adapter, final PhotoEntry entry, final View rootView) {
        adapter.openOrDownload(entry, rootView);
    }

    /**
     * Does nothing for an empty path. Uses the same three-step lookup as isLocallyAvailable; a
     * file that is found is opened in an external viewer, and otherwise the remote path is
     * downloaded.
     */
    private void openOrDownload(final PhotoEntry entry, final View rootView) {
        if (!TextUtils.isEmpty(entry.path)) {
            // check local file
            File localFile = null;
            if (!entry.path.startsWith("http") &&
                    !entry.path.startsWith("https")) {
                if (entry.path.startsWith("file://"))
                    localFile = new File(entry.path.replace("file://", ""));
                else
                    localFile = new File(entry.path);
            }
            if ((localFile == null || !localFile.exists()))
                localFile = new File(Environment.getExternalStorageDirectory() + "/Vodi/Vodi Media//" + FileUtils.getFileName(entry.path));
            if (!localFile.exists()) {
                localFile = new File(Environment.getExternalStorageDirectory() + "/Vodi/.message/" + FileUtils.getFileName(entry.path));
            }

            if (localFile != null && localFile.exists()) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.fromFile(localFile);
                    // The MIME type is always video/mp4, whatever the file's extension.
                    intent.setDataAndType(data, "video/mp4");
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no video player
                    String btnYes = ZippieApplication.instance.getResources().getString(R.string.custom_dialog_button_yes_str);
                    String btnNo = activity.getResources().getString(R.string.custom_dialog_button_no_str);
                    // When no installed app handles the intent, a confirmation dialog is shown
                    // instead of the video.
                    ConfirmDialog dialog = ConfirmDialog.newInstance(ZippieApplication.instance.getResources().getString(R.string.common_confirmation_str),
                            ZippieApplication.instance.getResources().getString(R.string.no_video_player_error_content),
                            false, btnYes, btnNo);
                    dialog.setListener(new ConfirmDialogClickHandler(this, dialog));
                    dialog.showFromActivity(activity);
                } catch (Exception e) {
                    // Any other failure is only printed, and the user sees nothing.
                    e.printStackTrace();
                }
            } else {
                // Every candidate was missing at this point, so localFile is the Vodi/.message one
                // and becomes the download target. The request can resume and reports to
                // DownloadCallback with this page's root view.
                final DownloadRequest request = new DownloadRequest(Uri.parse(entry.path))
                        .setDestinationUri(Uri.fromFile(localFile))
                        .setPriority(DownloadRequest.Priority.NORMAL)
                        .setResumable(true)
                        .setCallback(new DownloadCallback(this, rootView));

                // The request is queued on the application's shared loader, and this method
                // returns without waiting for the download.
                ZippieApplication.imageLoader.add(request);
            }
        }
    }
}
