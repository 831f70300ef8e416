/*
 * Shows the videos of one album in a three-column grid and returns the selected one to the calling
 * activity as a video message. The view tree is built in code, either from an album passed in the
 * arguments or, in select-all mode, from a photo list plus an album list request, with
 * mediaListener registered for VIDEO_ALBUMS_LOADED. The toolbar back and send taps go to
 * CurrentPhotoCloseListener and PhotoVideoSendClickListener. Sending takes the first selected
 * entry's path, wraps it in a MessageObject and finishes the activity with RESULT_OK.
 */
package app.ui;

import app.ui.adapter.VideoAlbumAdapter;
import app.api.SdkRegistry;
import app.notify.NotificationCenter;
import app.ui.callback.MessageReceiveListener;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recycleritemdecoration.SpacesBetweenGridPhotoDecoration;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import app.util.ContactHelper;
import app.util.DateUtils;

import io.miltec.vodi.R;

import java.util.List;

public class VideoAlbumSendFragment extends BaseFragment {

    public AlbumEntry album;
    public RecyclerView recyclerView;
    /**
     * Read once in the constructor; the grid spacing and tile width are derived from it.
     */
    public final int deviceWidth;
    public String recipientId;
    public RelativeLayout rootLayout;
    public boolean chooseVideo = false;
    public MessageReceiveListener listener;
    /**
     * Set when the arguments carry KEY_SELECT_ALL_VIDEO. It switches onResume to requesting albums
     * and the back button to CurrentPhotoCloseListener.
     */
    public boolean selectAllVideo;
    /**
     * True from onCreateView until the first resume in select-all mode, so only that first resume
     * sends an album request.
     */
    public boolean viewCreated;
    /**
     * Filled from the KEY_SELECT_ALL_VIDEO argument; containsPhoto searches it by imageId.
     */
    public List<PhotoEntry> photos;

    /**
     * Computed once at class load from the stored limit string multiplied by 1024, and parseLong
     * throws if that string is not a whole number. For example, "10240" gives 10485760.
     */
    public static final long maxVideoSizeBytes = Long.parseLong(SaveData.getInstance().getVideoLimitSize()) * 1024;
    /**
     * Dividing back by 1024 yields the stored limit again, e.g. 10240 for the value above.
     */
    public static final long maxVideoSizeKb = maxVideoSizeBytes / 1024;

    public VideoAlbumAdapter photoAdapter;

    /**
     * Registered in onCreate and removed in onDestroy.
     */
    public final NotificationCenter.Observer mediaListener = new AlbumEntryListener(this);

    public VideoAlbumSendFragment() {
        deviceWidth = SaveData.getInstance().getDeviceWidth();
    }

    public void reloadPhotos() {
        showLoadingDialog();
        SdkRegistry.getInstance().getRequests().createVideoAlbumsListRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.getInstance().addObserver(mediaListener, NotificationCenter.VIDEO_ALBUMS_LOADED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Marks a fresh view so the next onResume in select-all mode requests albums instead of
        // reapplying the current one.
        viewCreated = true;
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("KEY_CHOOSE_VIDEO")) {
                chooseVideo = bundle.getBoolean("KEY_CHOOSE_VIDEO");
            }
            if (bundle.containsKey("key_xmpp_user_id")) {
                recipientId = bundle.getString("key_xmpp_user_id");
            }
            // Select-all mode takes precedence: key_album is read only when KEY_SELECT_ALL_VIDEO
            // is absent, so album stays null in that mode until setAlbum runs.
            if (bundle.containsKey("KEY_SELECT_ALL_VIDEO")) {
                selectAllVideo = true;
                if (bundle.containsKey("KEY_SELECT_ALL_VIDEO")) {
                    photos = bundle.getParcelableArrayList("KEY_SELECT_ALL_VIDEO");
                }
            } else if (bundle.containsKey("key_album")) {
                album = bundle.getParcelable("key_album");
            }
        }

        // setupViews reads album, photos and selectAllVideo, so the arguments must be parsed
        // before it runs.
        setupViews();
        // Returns the layout built in code; no inflation happens in this method.
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserverForAll(mediaListener);
        NotificationCenter.getInstance().removeObserver(mediaListener, NotificationCenter.VIDEO_ALBUMS_LOADED);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (selectAllVideo) {
            if (viewCreated) {
                // On the first resume after the view is created, this asks for albums and clears
                // the flag so later resumes skip the request.
                reloadPhotos();
                viewCreated = false;
            } else {
                // Later resumes reapply the current album, which re-sets the adapter, title and
                // RecyclerView.
                setAlbum(album);
            }
        } else {
            // photoAdapter is created in setupViews, which onCreateView runs before any resume.
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListener(Object... arguments) {
        super.setListener(arguments);
        // Only the first argument is used, and only when it is a MessageReceiveListener; otherwise
        // listener keeps its value.
        if (arguments != null && arguments.length > 0) {
            Object obj = arguments[0];
            if (obj != null && (obj instanceof MessageReceiveListener)) {
                listener = (MessageReceiveListener) obj;
            }
        }
    }

    private void setupViews() {
        //initial header
        initialMainHeader();

        //setup content view for this fragment
        rootLayout = new RelativeLayout(getActivity());

        // add FrameLayout to allow overlay (photos + options bar at the bottom)
        FrameLayout container = new FrameLayout(getActivity());
        // addView without params makes the parent generate default LayoutParams of its own type,
        // which is why the casts after each addView below succeed.
        rootLayout.addView(container);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) container.getLayoutParams();
        layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        container.setLayoutParams(layoutParams1);

        // initial recycle view to display photos
        //Config Grid layout
        int itemSpace = (int) (deviceWidth * 0.011f);
        int iconColumns = 3;
        recyclerView = new RecyclerView(getActivity());
        // The grid stays without an adapter until an album is known; photoAdapter is attached only
        // for a non-null album.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(new VodiGridLayoutManager(mBaseActivity, iconColumns));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Spacing is 1.1% of the device width truncated to int: a 1080 px screen gives 11 px (from
        // 11.88).
        recyclerView.addItemDecoration(new SpacesBetweenGridPhotoDecoration(itemSpace, iconColumns, true));
        container.addView(recyclerView);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams2.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams2.height = FrameLayout.LayoutParams.MATCH_PARENT;
        recyclerView.setLayoutParams(layoutParams2);

        // the title bar at the bottom
        FrameLayout actionModeLayout = new FrameLayout(getActivity());
        // Added after the RecyclerView, so FrameLayout draws it over the grid, pinned to the
        // bottom at 48 dp high.
        container.addView(actionModeLayout);
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) actionModeLayout.getLayoutParams();
        layoutParams3.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams3.height = MetricUtils.dpToPx(48);
        layoutParams3.gravity = Gravity.BOTTOM;
        actionModeLayout.setLayoutParams(layoutParams3);
        actionModeLayout.setBackgroundColor(Color.parseColor("#80000000"));

        // the title text
        VodiTextView actionModeTextView = new VodiTextView(getActivity(), FontEnum.REGULAR);
        actionModeLayout.addView(actionModeTextView);
        FrameLayout.LayoutParams layoutParams4 = (FrameLayout.LayoutParams) actionModeTextView.getLayoutParams();
        layoutParams4.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams4.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams4.gravity = Gravity.CENTER;
        // The size is converted from 16 pt to px and then to dp, because setTextSize is given
        // COMPLEX_UNIT_DIP.
        actionModeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(16)));
        actionModeTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.contact_background_white_col));
        actionModeTextView.setSingleLine(true);
        actionModeTextView.setEllipsize(TextUtils.TruncateAt.END);
        actionModeTextView.setMaxLines(1);

        // Each tile gets an equal share of the device width, e.g. 1080 / 3 = 360 px; integer
        // division drops any remainder.
        int tileWidth = deviceWidth / iconColumns;
        // The adapter receives both sources: photos may be null outside select-all mode, and album
        // may be null inside it.
        photoAdapter = new VideoAlbumAdapter(getActivity(), album, photos, tileWidth);
        if (album != null) {
            // The title shows the bucket name and entry count, e.g. "Camera (12)", and it requires
            // album.photos to be non-null.
            setStatusToolbar(album.getBucketName() + " (" + album.photos.size() + ")", 0, true);
            recyclerView.setAdapter(photoAdapter);
            recyclerView.requestLayout();
            recyclerView.invalidate();
        }

        // The none-selected text is set only when nothing is selected. disableSaveButton then
        // greys out the send button that initialMainHeader has already added.
        if (!hasSelectedPhoto()) {
            actionModeTextView.setText(getResources().getString(R.string.message_detail_video_album_detail_none_selected_str));
            disableSaveButton();
        }
    }

    /**
     * A linear scan over the album's entries that returns false when the album or its list is
     * null.
     */
    private boolean hasSelectedPhoto() {
        if (album != null && album.photos != null) {
            for (int i = 0; i < album.photos.size(); i++) {
                if (album.photos.get(i).isSelect()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the path of the first selected entry in list order, or null when none is selected,
     * so at most one video is sent even if several are marked.
     */
    private String getSelectedPhotoPath() {
        if (album != null && album.photos != null && album.photos.size() > 0) {
            for (int i = 0; i < album.photos.size(); i++) {
                if (album.photos.get(i).isSelect()) {
                    return album.photos.get(i).path;
                }
            }
        }
        return null;
    }

    /**
     * Passes the album to the adapter even when it is null, but only a non-null album updates the
     * title and attaches the adapter.
     */
    private void setAlbum(AlbumEntry selectedAlbum) {
        album = selectedAlbum;
        photoAdapter.setAlbum(album);
        if (album != null) {
            setStatusToolbar(album.getBucketName() + " (" + album.photos.size() + ")", 0, true);
            recyclerView.setAdapter(photoAdapter);
            recyclerView.requestLayout();
            recyclerView.invalidate();
        }
    }

    private void initialMainHeader() {
        showMainOrSearch(true);
        setTitleToolbar(getResources().getString(R.string.message_detail_video_album_detail_header_str), 0f);
        if (selectAllVideo) {
            // In select-all mode, back goes through CurrentPhotoCloseListener instead of the
            // default toolbar action.
            getViewActionLeftToolbar().setOnClickListener(new CurrentPhotoCloseListener(this));
        } else {
            setActionLeftToolbar();
        }
        // The right toolbar view is inflated from the save button layout and relabelled with the
        // send string; taps go to PhotoVideoSendClickListener.
        View actionRightView = createActionRightView(R.layout.common_save_button_lay);
        VodiTextView actionButtonTextView = (VodiTextView) actionRightView.findViewById(R.id.common_button_save_tv_id);
        actionButtonTextView.setText(getResources().getString(R.string.common_send_button_str));
        ViewGroup viewGroup = getViewGroup();
        actionRightView.setOnClickListener(new PhotoVideoSendClickListener(this));

        viewGroup.addView(actionRightView);
        setActionRightToolBar(viewGroup);
    }

    private void sendSelectedVideo() {
        String path = getSelectedPhotoPath();
        // With no selection nothing is built, and the activity stays open.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // ContactHelper cuts the recipient id down to its local part before it goes into the
        // message.
        String recipientId = ContactHelper.getLocalPart(this.recipientId);
        // The message starts in the SENDING state with the video attachment type and the current
        // time; the second argument is an empty string.
        MessageObject chatObj = new MessageObject(recipientId, "", DateUtils.now(), path,
                OutgoingMessageStatusType.SENDING.getTypeCode(),
                MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode());
        // Without an attached activity nothing is returned; otherwise the message travels under
        // key_message_object_v2 and the activity finishes with RESULT_OK.
        if (mBaseActivity != null) {
            Intent intent = new Intent();
            intent.putExtra("key_message_object_v2", chatObj);
            mBaseActivity.setResult(Activity.RESULT_OK, intent);
            mBaseActivity.finish();
        }
    }

    private void disableSaveButton() {
        // Looks the button up in the activity, so it has effect only after initialMainHeader has
        // added it; if the button is missing the method just returns.
        VodiTextView actionButton = (VodiTextView) mBaseActivity.findViewById(R.id.common_button_save_tv_id);
        if (actionButton == null) {
            return;
        }
        mBaseActivity.findViewById(R.id.common_button_save_lay_id).setEnabled(false);
        actionButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_button_text_disable_col));
        Drawable[] drawableArray = actionButton.getCompoundDrawablesRelative();
        // Tints the first relative compound drawable; the button layout must supply one there, or
        // this line throws a NullPointerException.
        drawableArray[0].setColorFilter(ContextCompat.getColor(getActivity(), R.color.common_button_text_disable_col), PorterDuff.Mode.SRC_ATOP);
    }

    // accessors used by the observer and the toolbar click listeners
    public static String getSelectedPath(VideoAlbumSendFragment fragment) {
        return fragment.getSelectedPhotoPath();
    }

    public static MessageReceiveListener getMessageListener(VideoAlbumSendFragment fragment) {
        return fragment.listener;
    }

    public static String getRecipientId(VideoAlbumSendFragment fragment) {
        return fragment.recipientId;
    }

    public static void sendVideo(VideoAlbumSendFragment fragment) {
        fragment.sendSelectedVideo();
    }

    public static void applyAlbum(VideoAlbumSendFragment fragment, AlbumEntry entry) {
        fragment.setAlbum(entry);
    }

    /**
     * Matches by imageId rather than by object identity, so another instance of the same entry
     * counts as present; returns false for a null or empty list.
     */
    public boolean containsPhoto(PhotoEntry entry) {
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                PhotoEntry e = photos.get(i);
                if (e.imageId == entry.imageId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_detail_video_album_detail_header_lay;
    }

    /**
     * Same result as getMessageListener.
     */
    public static MessageReceiveListener getListener(VideoAlbumSendFragment fragment) {
        return fragment.listener;
    }

    /**
     * Same as getSelectedPath; both delegate to the private method.
     */
    public static String getSelectedPhotoPath(VideoAlbumSendFragment fragment) {
        return fragment.getSelectedPhotoPath();
    }

    /**
     * Same as sendVideo; both run sendSelectedVideo.
     */
    public static void sendSelectedVideo(VideoAlbumSendFragment fragment) {
        fragment.sendSelectedVideo();
    }
}
