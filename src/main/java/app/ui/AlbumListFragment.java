/*
 * Lists photo albums for a picker flow. onCreate reads the flow options from the fragment
 * arguments, builds an empty album list with an adapter wrapped around it, and registers
 * albumListener for ALBUMS_LOADED. initView attaches that adapter to the recycler. The first
 * onResume asks the SDK for the album list behind a loading dialog, and later resumes only rebind
 * the list already held. Listeners and helpers outside the class read and change this state
 * through the static accessors that take the fragment as their first argument.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.NotificationCenter;
import app.image.cache.ImageFetcher;
import app.ui.adapter.MediaStoreAlbumAdapter;
import app.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.AddPhotoFlowMode;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumListFragment extends BaseFragment {
    public List<AlbumEntry> albums;
    public MediaStoreAlbumAdapter adapter;
    public String xmppUserId;
    public AddPhotoFlowMode photoMode;
    public boolean quickMode;
    public boolean editButtonMode;
    public ArrayList<PhotoEntry> selectedPhotos;
    /**
     * Built with this fragment at construction time. It receives notifications only between its
     * registration in onCreate and its removal in onDestroy.
     */
    public final NotificationCenter.Observer albumListener = new ListNotificationListener(this);
    /**
     * Set to true in onCreate and cleared by the first onResume, so the album request goes out
     * once per fragment instance.
     */
    public boolean firstResume;

    public static List<AlbumEntry> getAlbums(AlbumListFragment fragment) {
        return fragment.albums;
    }

    public static String getXmppUserId(AlbumListFragment fragment) {
        return fragment.xmppUserId;
    }

    public static AddPhotoFlowMode getPhotoMode(AlbumListFragment fragment) {
        return fragment.photoMode;
    }

    public static boolean isQuickMode(AlbumListFragment fragment) {
        return fragment.quickMode;
    }

    public static boolean isEditButtonMode(AlbumListFragment fragment) {
        return fragment.editButtonMode;
    }

    /**
     * Returns the list instance the fragment holds, not a copy, so callers that change it change
     * the fragment's selection too.
     */
    public static ArrayList getSelectedPhotos(AlbumListFragment fragment) {
        return fragment.selectedPhotos;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_select_album_screen_lay;
    }

    private void initialMainHeader() {
        showMainOrSearch(true);
        setTitleToolbar(getResources().getString(R.string.message_detail_album_list_header_str), 0.0F);
        setStatusToolbar("", 0.0F, false);

        removeActionRightToolbar();
        // Once removeActionRightToolbar has run, the left action is the only toolbar action left,
        // and it is wired to PickerDoneClickListener.
        getViewActionLeftToolbar().setOnClickListener(new PickerDoneClickListener(this));
    }

    @SuppressLint("UseSparseArrays")
    public void loadAlbums() {
        showLoadingDialog();
        SdkRegistry.getInstance().getRequests().createPhotoAlbumsListRequest();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initialMainHeader();
        //hide header
        view.findViewById(R.id.header).setVisibility(View.GONE);
        //continues init ui
        RecyclerView lRecyclerView = (RecyclerView) view.findViewById(R.id.recycleview_album_gallery_id);
        lRecyclerView.setHasFixedSize(true);
        lRecyclerView.setLayoutManager(new VodiLinearLayoutManager(mBaseActivity));
        // The adapter comes from onCreate, so initView depends on onCreate having run first. The
        // adapter wraps the same list object as albums.
        lRecyclerView.setAdapter(adapter);
        adapter.setListener(new PhotoAlbumItemClickListener(this));
    }

    @Override
    public void setListener(Object... listener) {
        super.setListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.getInstance().addObserver(albumListener, NotificationCenter.ALBUMS_LOADED);
        firstResume = true;
        Bundle bundle = getArguments();
        // Each optional argument keeps its field default when the key is absent: xmppUserId and
        // photoMode stay null, and quickMode stays false.
        if (bundle != null && bundle.containsKey("key_xmpp_user_id")) {
            xmppUserId = bundle.getString("key_xmpp_user_id");
        }
        if (bundle != null && bundle.containsKey("key_photo_mode")) {
            photoMode = (AddPhotoFlowMode) bundle.getSerializable("key_photo_mode");
        }
        if (bundle != null && bundle.containsKey("key_quick_mode")) {
            quickMode = bundle.getBoolean("key_quick_mode");
        }
        // Only the presence of the key is checked and its value is never read, so a bundle holding
        // false under this key still turns editButtonMode on.
        if (bundle != null && bundle.containsKey("KEY_SELECT_PHOTO_ALBUM_EDIT_BUTTON")) {
            editButtonMode = true;
        }
        // When the key is missing the selection falls back to a new empty list rather than staying
        // null.
        if (bundle != null && bundle.containsKey("key_select_photos")) {
            selectedPhotos = bundle.getParcelableArrayList("key_select_photos");
        } else {
            selectedPhotos = new ArrayList<>();
        }
        // albums and the adapter start out sharing this one list object, which initView later
        // hands to the recycler.
        albums = new ArrayList<>();
        adapter = new MediaStoreAlbumAdapter(albums, getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters albumListener, so the notification center stops calling back into this
        // fragment once it is destroyed.
        NotificationCenter.getInstance().removeObserverForAll(albumListener);
        NotificationCenter.getInstance().removeObserver(albumListener, NotificationCenter.ALBUMS_LOADED);
    }

    @Override
    public void onPause() {
        // The ImageFetcher is a shared instance. onResume clears its placeholder to null, so
        // thumbnails on this screen load without one, and onPause restores the contact avatar
        // placeholder for other screens.
        ImageFetcher.getInstance().setPlaceholder(ImageFetcher.contactAvatarPlaceholder);
        super.onPause();
    }

    @Override
    public void onResume() {
        ImageFetcher.getInstance().setPlaceholder((Bitmap) null);
        // Example: after onCreate, the first resume finds firstResume true, calls loadAlbums and
        // clears the flag. Returning from a pushed screen then takes the else branch.
        if (firstResume) {
            loadAlbums();
            firstResume = false;
        } else {
            // Hands the list already held back to the adapter and notifies it, so rows are rebound
            // without a new SDK request.
            setAlbums(albums);
        }
        super.onResume();
    }

    public static void startFragment(AlbumListFragment fragment, String tag, Bundle bundle, boolean addToBackStack) {
        fragment.startFragment(tag, bundle, addToBackStack);
    }

    /**
     * Replaces the field reference first and then gives that same list to the adapter, so the two
     * keep sharing one list.
     */
    private void setAlbums(List<AlbumEntry> albumList) {
        albums = albumList;
        adapter.setAlbums(albums);
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes a raw List, so the element type goes unchecked when it is passed on to the private
     * setAlbums.
     */
    public static void setAlbums(AlbumListFragment fragment, List albumList) {
        fragment.setAlbums(albumList);
    }

    /**
     * Does the same as startFragment: both delegate to the fragment's instance startFragment.
     */
    public static void openFragment(AlbumListFragment fragment, String className, Bundle bundle, boolean backStack) {
        fragment.startFragment(className, bundle, backStack);
    }
}
