/*
 * Lists video albums and lets the user pick one, reporting the back tap to the hosting activity
 * and keeping an optional message callback. onCreate builds the adapter and subscribes apiListener
 * to the album list event. setupViews reads the arguments and wires the header and RecyclerView.
 * Every onResume shows a loading dialog and sends a new album list request. setAlbumListFor is the
 * public entry for replacing the list and refreshing the adapter, and onDestroy unsubscribes.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NotificationCenter;
import app.ui.adapter.AlbumAdapter;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.MessageReceiveListener;
import app.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.enums.AddVideoFlowMode;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.List;

public class VideoAlbumListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * List object
     */
    public List<AlbumEntry> albumList;
    /**
     * Adapter
     */
    public AlbumAdapter adapter;
    /**
     * Key of user
     */
    public String xmppUserId;
    public AddVideoFlowMode flowMode;
    public MessageReceiveListener callback;
    public FragmentActionListener listener;
    /**
     * API listener
     */
    public final NotificationCenter.Observer apiListener = new AlbumListNotificationListener(this);

    /**
     * Fix the header height
     */
    private void adjustHeaderHeight() {
        // This runs from initView, before the first layout pass, so setting the height on the
        // existing params object is enough for it to take effect.
        final ViewGroup.LayoutParams layout = mLayoutView.findViewById(R.id.header).getLayoutParams();
        layout.height = Utils.getHeaderHeight();
    }

    /**
     * Setup UI components.
     */
    private void setupViews() {
        final Bundle bundle = getArguments();
        // Both keys are optional. When a key is absent, xmppUserId or flowMode keeps its current
        // value, which is null on a first creation.
        if (bundle != null && bundle.containsKey("key_xmpp_user_id")) {
            this.xmppUserId = bundle.getString("key_xmpp_user_id");
        }
        if (bundle != null && bundle.containsKey("key_photo_mode")) {
            this.flowMode = (AddVideoFlowMode) bundle.getSerializable("key_photo_mode");
        }
        mLayoutView.findViewById(R.id.common_header_profile_back_iv_lay_id).setOnClickListener(this);
        ((VodiTextView) mLayoutView.findViewById(R.id.common_header_profile_back_tv_id))
                .setText(getResources().getString(R.string.message_detail_video_album_list_header_str));

        adjustHeaderHeight();

        RecyclerView albumRecyclerView = mLayoutView.findViewById(R.id.recycleview_album_gallery_id);
        albumRecyclerView.setHasFixedSize(true);

        final VodiLinearLayoutManager linearLayoutManager = new VodiLinearLayoutManager(mBaseActivity);
        albumRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created in onCreate, and setupViews relies on it already being set.
        albumRecyclerView.setAdapter(adapter);
        // The album click listener is attached to the adapter, not to the RecyclerView.
        adapter.setListener(new GalleryAlbumClickListener(this));
    }

    /**
     * These static helpers let other classes in the package, such as the listeners created here,
     * read and update the fragment's fields.
     */
    public static List getAlbumListFrom(VideoAlbumListFragment fragment) {
        return fragment.albumList;
    }

    public static AddVideoFlowMode getFlowModeFrom(VideoAlbumListFragment fragment) {
        return fragment.flowMode;
    }

    public static FragmentActionListener getListenerFrom(VideoAlbumListFragment fragment) {
        return fragment.listener;
    }

    public static MessageReceiveListener getCallbackFrom(VideoAlbumListFragment fragment) {
        return fragment.callback;
    }

    /**
     * Load album list.
     */
    @SuppressLint("UseSparseArrays")
    public void loadAlbums() {
        // Only sends the request; nothing here waits for a reply. apiListener is the observer
        // registered for VIDEO_ALBUM_LIST_EVENT.
        showLoadingDialog();
        SdkRegistry.getInstance().getRequests().createVideoAlbumsListRequest();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_select_video_album_screen_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setupViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement FragmentActionListener, the ClassCastException is
        // caught and printed and listener stays null, which onClick checks before use.
        try {
            listener = (FragmentActionListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header back area is handled; it asks the activity to act as for a left button
        // tap.
        switch (v.getId()) {
            case R.id.common_header_profile_back_iv_lay_id:
                if (listener != null) {
                    listener.onLeftButtonTap();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter starts with the current albumList; setAlbumList later hands it a replacement
        // list.
        adapter = new AlbumAdapter(this.albumList, getActivity());
        // Subscribing here and unsubscribing in onDestroy keeps the observer active across pause
        // and resume.
        NotificationCenter.getInstance().addObserver(apiListener, NotificationCenter.VIDEO_ALBUM_LIST_EVENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters apiListener from all events and from the album list event, matching the
        // subscription made in onCreate.
        NotificationCenter.getInstance().removeObserverForAll(apiListener);
        NotificationCenter.getInstance().removeObserver(apiListener, NotificationCenter.VIDEO_ALBUM_LIST_EVENT);
    }

    public static void setAlbumListFor(VideoAlbumListFragment fragment, List albumList) {
        fragment.setAlbumList(albumList);
    }

    /**
     * Replaces the data and rebinds in full; notifyDataSetChanged redraws every row rather than
     * animating individual changes.
     */
    private void setAlbumList(final List<AlbumEntry> albumList) {
        this.albumList = albumList;
        adapter.setAlbums(this.albumList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // The request goes out on every resume, so returning to the screen reloads the albums.
        loadAlbums();
        super.onResume();
    }

    @Override
    public void setListener(final Object... params) {
        super.setListener(params);
        // Only the first argument is used, and only when it is a MessageReceiveListener; otherwise
        // callback keeps its value.
        if (params != null && params.length > 0) {
            final Object firstObject = params[0];
            if (firstObject != null && (firstObject instanceof MessageReceiveListener)) {
                this.callback = (MessageReceiveListener) firstObject;
            }
        }
    }

    public void setCallback(MessageReceiveListener callback) {
        this.callback = callback;
    }
}
