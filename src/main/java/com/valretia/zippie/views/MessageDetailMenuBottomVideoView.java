/*
 * Shows videos in a three-column grid with a record button and a send button, and reports both to
 * a delegate. init registers mReceiver for VIDEO_ALBUMS_LOADED and builds the views.
 * loadVideoAlbum or startNewSession then asks SdkRegistry's requests for the album list. When that
 * notification arrives, the receiver passes the first album to refreshList on the parent
 * fragment's UI thread. The adapter holds the selection, which the send button packs into the
 * delegate call. onDestroy or onDestroyView removes the registration made in init.
 */
package com.valretia.zippie.views;

import app.ui.adapter.AlbumVideoAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.ui.callback.PermissionCallback;
import app.api.SdkRegistry;
import app.request.CallingManager;
import app.notify.NotificationCenter;
import app.util.PermissionHelper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.MessageVideoViewDelegateType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.recycleritemdecoration.SpacesBetweenGridPhotoDecoration;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;
import com.valretia.zippie.views.rippleview.RippleView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageDetailMenuBottomVideoView extends LinearLayout implements View.OnClickListener {

    /**
     * Called with KEY_MESSAGE_CAPTURE_VIDEO and a null map, or with KEY_MESSAGE_ALL_VIDEO and the
     * selection under "KEY_SEND_VIDEO". The same delegate is also handed to the adapter.
     */
    public interface MessageVideoViewDelegate {
        void notify(MessageVideoViewDelegateType type, HashMap<String, Object> object);
    }

    /*PARAM*/
    public List<PhotoEntry> mCurrentVideo = new ArrayList<>();
    /**
     * Null until refreshList receives an album, which happens after init has already built the
     * adapter.
     */
    public AlbumEntry mAlbum;

    /*UI*/
    public RecyclerView mPhotosRecyclerView;
    public Context mContext;
    public RippleView mRippleView;
    public FloatingActionButton mMessageDetailAllVideoFloatingButton;

    /*PRESENTER*/
    public MessageVideoViewDelegate mMessagePhotoViewDelegate;

    /*ADAPTER*/
    public AlbumVideoAdapter mAllPhotosAdapter;
    /**
     * Set only by the constructor that takes a fragment. The receiver posts its work through this
     * fragment, so with it null, loaded albums are never applied.
     */
    public BaseFragment mParentFragment;

    public MessageDetailMenuBottomVideoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MessageDetailMenuBottomVideoView(Activity context) {
        super(context);
        mContext = context;
        init();
    }

    public MessageDetailMenuBottomVideoView(Context context, BaseFragment parent) {
        super(context);
        mContext = context;
        mParentFragment = parent;
        init();
    }

    public MessageDetailMenuBottomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    public MessageDetailMenuBottomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // This registration lasts until onDestroyView or onDestroy removes it.
        NotificationCenter.getInstance().addObserver(mReceiver, NotificationCenter.VIDEO_ALBUMS_LOADED);
        View view = View.inflate(getContext(), R.layout.message_detail_menu_bottom_video_lay, null);
        FrameLayout.LayoutParams layoutParams;
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        mPhotosRecyclerView = view.findViewById(R.id.photo_list);
        // The grid has no adapter until the first non-empty album arrives; refreshList attaches
        // mAllPhotosAdapter then.
        mPhotosRecyclerView.setAdapter(null);
        mPhotosRecyclerView.setLayoutManager(new VodiGridLayoutManager(getContext(), 3));
        mPhotosRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The gap is 1.1% of the device width: 1080 px gives (int) 11.88 = 11 px, used across the
        // three columns.
        mPhotosRecyclerView.addItemDecoration(new SpacesBetweenGridPhotoDecoration((int) (SaveData.getInstance().getDeviceWidth() * 0.011f), 3, true));
        mRippleView = view.findViewById(R.id.progress_load_photos);
        addView(view);

        FloatingActionButton messageDetailCaptureButton = view.findViewById(R.id.message_detail_capture_button_id);
        mMessageDetailAllVideoFloatingButton = view.findViewById(R.id.message_detail_all_video_button_id);
        // Below API 21, both floating buttons have their margins set to zero.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) messageDetailCaptureButton.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            messageDetailCaptureButton.setLayoutParams(params);
            ViewGroup.MarginLayoutParams params1 = (MarginLayoutParams) mMessageDetailAllVideoFloatingButton.getLayoutParams();
            params1.setMargins(0, 0, 0, 0);
            mMessageDetailAllVideoFloatingButton.setLayoutParams(params1);
        }
        messageDetailCaptureButton.setOnClickListener(this);
        messageDetailCaptureButton.setImageResource(R.drawable.message_detail_menu_bottom_record_video_dra);
        messageDetailCaptureButton.show();

        mMessageDetailAllVideoFloatingButton.setOnClickListener(this);
        mMessageDetailAllVideoFloatingButton.setImageResource(R.drawable.message_detail_all_photo_button);
        mMessageDetailAllVideoFloatingButton.show();

        // Each cell is a third of the device width, e.g. 1080 / 3 = 360 px. mAlbum is still null
        // here, so the real album reaches the adapter later through setAlbum.
        mAllPhotosAdapter = new AlbumVideoAdapter(mContext, mAlbum, SaveData.getInstance().getDeviceWidth() / 3);

    }

    /**
     * Swaps the loading ripple for the grid and attaches the adapter. Nested scrolling stays off
     * after each refresh.
     */
    private void refreshList(AlbumEntry albumEntry) {
        mAlbum = albumEntry;
        mPhotosRecyclerView.setVisibility(VISIBLE);
        mRippleView.setVisibility(GONE);
        mPhotosRecyclerView.setAdapter(mAllPhotosAdapter);
        setEnableScroll(false);
        // The send button shows only when the album holds at least one entry.
        if (albumEntry != null && albumEntry.photos.size() > 0) {
            mMessageDetailAllVideoFloatingButton.show();
        } else {
            mMessageDetailAllVideoFloatingButton.hide();
        }
        // A null album leaves the adapter's previous album in place.
        if (mAlbum != null) {
            mAllPhotosAdapter.setAlbum(mAlbum);
        }
    }

    public List<PhotoEntry> getListSelectedItem() {
        return mAllPhotosAdapter.getSelectedPhotos();
    }

    /**
     * No albums are returned here; they reach this view only when mReceiver handles
     * VIDEO_ALBUMS_LOADED.
     */
    public void loadVideoAlbum() {
        SdkRegistry.getInstance().getRequests().createVideoAlbumsListRequest();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_detail_capture_button_id:
                // During a connected call, recording is refused with an alert. The cast requires
                // the context to be a BaseActivityWithApplication.
                if (CallingManager.getInstance().isConnected()) {
                    CustomAlertDialog.newInstance(mContext.getString(R.string.common_alert_str), mContext.getString(R.string.message_record_voice_video_error_calling_str)).showFromActivity(((BaseActivityWithApplication) mContext));
                    return;
                }
                // Only the all-granted callback acts; rationale, partial grants and denials do
                // nothing. The delegate must be set by then, since it is called with no null
                // check.
                PermissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , new PermissionCallback() {

                            @Override
                            public void onRationalShow(String... permissions) {

                            }

                            @Override
                            public void onPermissionGranted(String... permissions) {

                            }

                            @Override
                            public void onPermissionGranted() {
                                mMessagePhotoViewDelegate.notify(MessageVideoViewDelegateType.KEY_MESSAGE_CAPTURE_VIDEO, null);
                            }

                            @Override
                            public void onPermissionDenied(String... permissions) {

                            }
                        }, true);

                break;
            case R.id.message_detail_all_video_button_id:
                // Sends the adapter's current selection list under "KEY_SEND_VIDEO".
                HashMap<String, Object> mParam = new HashMap<>();
                mParam.put("KEY_SEND_VIDEO", mAllPhotosAdapter.getSelectedPhotos());
                mMessagePhotoViewDelegate.notify(MessageVideoViewDelegateType.KEY_MESSAGE_ALL_VIDEO, mParam);
                break;
        }

    }

    /**
     * Removes every registration of mReceiver, then runs onDestroyView, which stops the ripple.
     * mContext is cleared last.
     */
    public void onDestroy() {
        NotificationCenter.getInstance().removeObserverForAll(mReceiver);
        onDestroyView();
        mContext = null;
    }

    /**
     * Removes only the VIDEO_ALBUMS_LOADED registration and stops the ripple, keeping mContext.
     */
    public void onDestroyView() {
        NotificationCenter.getInstance().removeObserver(mReceiver, NotificationCenter.VIDEO_ALBUMS_LOADED);

        if (mRippleView != null)
            mRippleView.stopRipple();
    }

    /**
     * Stops the ripple whenever the view leaves the window, even if neither destroy method is
     * called.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRippleView != null) {
            mRippleView.stopRipple();
        }
    }

    public void setEnableScroll(boolean enable) {
        if (mPhotosRecyclerView != null) {
            mPhotosRecyclerView.setNestedScrollingEnabled(enable);
        }
    }

    /**
     * The buttons and the adapter share this delegate. Every constructor runs init, which builds
     * the adapter, so the null check always passes.
     */
    public void setMessagePhotoViewDelegate(MessageVideoViewDelegate messagePhotoViewDelegate) {
        this.mMessagePhotoViewDelegate = messagePhotoViewDelegate;
        if (mAllPhotosAdapter != null) {
            mAllPhotosAdapter.setDelegate(messagePhotoViewDelegate);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Clears mCurrentVideo and gives that same list to the adapter as its selection, then requests
     * the albums again.
     */
    public void startNewSession() {
        mCurrentVideo.clear();
        mAllPhotosAdapter.setSelectedPhotos(mCurrentVideo);
        loadVideoAlbum();
    }

    public void updateListSelected(List<PhotoEntry> selectedPhotos) {
        mAllPhotosAdapter.setSelectedPhotos(selectedPhotos);
    }

    /**
     * Held in a final field so that the same instance is added in init and removed in onDestroy or
     * onDestroyView.
     */
    public final NotificationCenter.Observer mReceiver = new NotificationCenter.Observer() {
        @Override
        public void didReceivedNotification(int id, final Object... args) {
            if (id == NotificationCenter.VIDEO_ALBUMS_LOADED) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        // Payloads whose first argument is not an ArrayList are ignored. The
                        // unchecked cast assumes its items are AlbumEntry.
                        if (args != null && args.length > 0 && args[0] instanceof ArrayList) {
                            ArrayList<AlbumEntry> albumEntryList = (ArrayList<AlbumEntry>) args[0];
                            // Only the first album is shown, and only if it has entries. Otherwise
                            // the ripple is hidden, the empty-state view is shown and the send
                            // button is hidden.
                            if (albumEntryList.size() > 0 && albumEntryList.get(0).photos != null && albumEntryList.get(0).photos.size() > 0) {
                                MessageDetailMenuBottomVideoView.this.refreshList(albumEntryList.get(0));
                                if(findViewById(R.id.message_menu_video_no_item_id) != null){
                                    findViewById(R.id.message_menu_video_no_item_id).setVisibility(GONE);
                                }
                            } else {
                                mRippleView.setVisibility(GONE);
                                if(findViewById(R.id.message_menu_video_no_item_id) != null){
                                    findViewById(R.id.message_menu_video_no_item_id).setVisibility(VISIBLE);
                                }
                                if(mMessageDetailAllVideoFloatingButton != null) {
                                    mMessageDetailAllVideoFloatingButton.hide();
                                }
                            }
                        }
                    }
                };
                // All view changes in the task run on the UI thread through the parent fragment.
                // Without one, the task is dropped.
                if(mParentFragment != null){
                    mParentFragment.runOnUIThread(task);
                }
            }
        }

        @Override
        public void didReceivedNotificationAPI(int id, Bundle bundle, int errorCode) {

        }
    };

}
