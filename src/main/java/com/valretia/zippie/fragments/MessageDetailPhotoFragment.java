/*
 * Shows the photos of the first loaded album in a three-column grid. A loading ripple shows until
 * albums arrive, and two floating buttons either edit the selection or open all photos.
 * Construction registers a PhotoDetailNotificationListener for PHOTO_ALBUMS_LOADED and builds the
 * grid adapter without attaching it. loadAlbums, the static entry to showAlbumPhotos, attaches and
 * fills the adapter. The selection lives in selectedPhotos and is pushed to the adapter, which
 * also holds the edit button. Button taps go to the PhotoViewDelegate with the selection in a map.
 */
package com.valretia.zippie.fragments;

import app.ui.adapter.MessagePhotoGridAdapter;
import app.ui.PhotoDetailNotificationListener;
import app.ui.fragment.BaseFragment;
import app.ui.callback.PhotoViewDelegate;
import app.api.SdkRegistry;
import app.notify.NotificationCenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.MessagePhotoViewDelegateType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.recycleritemdecoration.SpacesBetweenGridPhotoDecoration;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;
import com.valretia.zippie.views.rippleview.RippleView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageDetailPhotoFragment extends LinearLayout implements View.OnClickListener {
    private FloatingActionButton editButton;
    private FloatingActionButton allPhotoButton;
    /**
     * Null until setSelectedPhotos or clearSelection runs; getListSelectedItem substitutes an
     * empty list, but onClick sends the field as it is.
     */
    private List<PhotoEntry> selectedPhotos;
    private RecyclerView photoList;
    private PhotoViewDelegate delegate;
    private MessagePhotoGridAdapter photoAdapter;
    private RippleView loadingRipple;
    /**
     * showAlbumPhotos replaces this list rather than changing it; the adapter is built with the
     * initial empty list.
     */
    private ArrayList<PhotoEntry> photos = new ArrayList<>();
    private BaseFragment parentFragment;
    /**
     * Created by the field initialiser, before any constructor body runs, so initView can register
     * it; releaseObserver sets it to null.
     */
    private NotificationCenter.Observer observer = new PhotoDetailNotificationListener(this);

    public MessageDetailPhotoFragment(Context context) {
        super(context);
        initView();
    }

    /**
     * Only this constructor sets parentFragment before initView, which uses its activity to build
     * the grid adapter, or the view's own context, an activity, when it is not set.
     */
    public MessageDetailPhotoFragment(Context context, BaseFragment fragment) {
        super(context);
        parentFragment = fragment;
        initView();
    }

    public MessageDetailPhotoFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageDetailPhotoFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MessageDetailPhotoFragment(Activity activity) {
        super(activity);
        initView();
    }

    private void initView() {
        NotificationCenter.getInstance().addObserver(observer, NotificationCenter.PHOTO_ALBUMS_LOADED);
        View contentView = View.inflate(getContext(), R.layout.message_detail_photo_lay, null);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        photoList = (RecyclerView) contentView.findViewById(R.id.photo_list);
        // The grid has no adapter until showAlbumPhotos sets one.
        photoList.setAdapter(null);
        photoList.setLayoutManager(new VodiGridLayoutManager(getContext(), 3));
        photoList.setItemAnimator(new DefaultItemAnimator());
        // Spacing is 1.1% of the device width, truncated to an int: 1080 px gives 11 px between
        // the 3 columns.
        photoList.addItemDecoration(new SpacesBetweenGridPhotoDecoration(
                (int) (SaveData.getInstance().getDeviceWidth() * 0.011f), 3, true));
        loadingRipple = (RippleView) contentView.findViewById(R.id.progress_load_photos);
        addView(contentView);
        editButton = (FloatingActionButton) contentView.findViewById(R.id.message_detail_edit_button_id);
        allPhotoButton = (FloatingActionButton) contentView.findViewById(R.id.message_detail_all_photo_button_id);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.MarginLayoutParams buttonLayoutParams = (ViewGroup.MarginLayoutParams) editButton.getLayoutParams();
            buttonLayoutParams.setMargins(0, 0, 0, 0);
            editButton.setLayoutParams(buttonLayoutParams);
            buttonLayoutParams = (ViewGroup.MarginLayoutParams) allPhotoButton.getLayoutParams();
            buttonLayoutParams.setMargins(0, 0, 0, 0);
            allPhotoButton.setLayoutParams(buttonLayoutParams);
        }
        editButton.setOnClickListener(this);
        editButton.setImageResource(R.drawable.message_detail_photo_edit_button);
        // The edit button starts hidden; setSelectedPhotos shows it only while the selection is
        // non-empty.
        editButton.hide();
        allPhotoButton.setOnClickListener(this);
        allPhotoButton.setImageResource(R.drawable.message_detail_all_photo_button);
        allPhotoButton.show();
        // Each cell is a third of the device width, 360 px on a 1080 px screen. parentFragment is
        // non-null here only when the two-argument constructor was used.
        photoAdapter = new MessagePhotoGridAdapter(parentFragment != null ? parentFragment.getActivity() : getContext(), photos,
                SaveData.getInstance().getDeviceWidth() / 3, editButton);
    }

    public List<PhotoEntry> getListSelectedItem() {
        // When there is no selection, a fresh empty list is returned and not stored, so callers
        // never get null.
        if (selectedPhotos != null) {
            return selectedPhotos;
        }
        return new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        // delegate must be set through setMessagePhotoViewDelegate before any tap reaches here.
        // The selection is sent even when it is still null.
        HashMap<String, Object> data = new HashMap<>();
        switch (view.getId()) {
            case R.id.message_detail_all_photo_button_id:
                data.put("KEY_PHOTO_PATH", selectedPhotos);
                delegate.notify(MessagePhotoViewDelegateType.KEY_MESSAGE_ALL_PHOTO_ALBUM, data);
                break;

            case R.id.message_detail_edit_button_id:
                data.put("KEY_PHOTO_EDIT_PATH", selectedPhotos);
                delegate.notify(MessagePhotoViewDelegateType.KEY_MESSAGE_EDIT_PHOTO, data);
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ripple animation once the view leaves the window.
        if (loadingRipple != null) {
            loadingRipple.stopRipple();
        }
    }

    public void setEnableScroll(boolean enableScroll) {
        if (photoList != null) {
            photoList.setNestedScrollingEnabled(enableScroll);
        }
    }

    public void setMessagePhotoViewDelegate(PhotoViewDelegate delegate) {
        this.delegate = delegate;
        // The same delegate is also handed to the grid adapter.
        photoAdapter.setListener(delegate);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    private void showAlbumPhotos(ArrayList<AlbumEntry> albumEntries) {
        // no albums leaves the grid empty
        photos = albumEntries != null && albumEntries.size() > 0
                ? albumEntries.get(0).photos : new ArrayList<PhotoEntry>();
        // Only the first album is shown. If its photo list is null, the grid is still shown but
        // the adapter keeps its previous photos. Nested scrolling is turned off each time albums
        // are applied.
        photoList.setVisibility(VISIBLE);
        loadingRipple.setVisibility(GONE);
        photoList.setAdapter(photoAdapter);
        setEnableScroll(false);

        // With no albums the all-photos button is hidden and the empty-state view appears.
        if (albumEntries != null
                && albumEntries.size() > 0) {
            allPhotoButton.show();
            findViewById(R.id.message_menu_photo_no_item_id).setVisibility(GONE);
        } else {
            allPhotoButton.hide();
            findViewById(R.id.message_menu_photo_no_item_id).setVisibility(VISIBLE);
        }
        if (photos != null) {
            photoAdapter.setPhotos(photos);
        }
    }

    public void unregisterObserver() {
        // First drops every subscription of the observer, then releaseObserver removes the album
        // one, nulls the observer and stops the ripple.
        NotificationCenter.getInstance().removeObserverForAll(observer);
        releaseObserver();
    }

    public void releaseObserver() {
        NotificationCenter.getInstance().removeObserver(observer, NotificationCenter.PHOTO_ALBUMS_LOADED);
        observer = null;
        if (loadingRipple != null) {
            loadingRipple.stopRipple();
        }
    }

    /**
     * A new list is assigned rather than clearing the old one, so a list passed in earlier is left
     * intact. clearImageCache empties the image pipeline's memory caches.
     */
    public void clearSelection() {
        selectedPhotos = new ArrayList<>();
        photoAdapter.setSelectedPhotos(selectedPhotos);
        clearImageCache();
        editButton.hide();
    }

    /**
     * photoEntries must be non-null, since its size is read next. The list is stored by reference
     * and decides the edit button: one or more entries shows it, and zero hides it.
     */
    public void setSelectedPhotos(List<PhotoEntry> photoEntries) {
        this.selectedPhotos = photoEntries;
        if (selectedPhotos.size() > 0) {
            editButton.show();
        } else {
            editButton.hide();
        }
        photoAdapter.setSelectedPhotos(selectedPhotos);
    }

    public void clearImageCache() {
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
    }

    /**
     * These static accessors expose private views and state to code outside the class; loadAlbums
     * is the only path into showAlbumPhotos.
     */
    public static FloatingActionButton getEditButton(MessageDetailPhotoFragment messageDetailPhotoFragment) {
        return messageDetailPhotoFragment.editButton;
    }

    public static FloatingActionButton getAllPhotoButton(MessageDetailPhotoFragment messageDetailPhotoFragment) {
        return messageDetailPhotoFragment.allPhotoButton;
    }

    public static BaseFragment getParentFragment(MessageDetailPhotoFragment messageDetailPhotoFragment) {
        return messageDetailPhotoFragment.parentFragment;
    }

    public static RippleView getLoadingRipple(MessageDetailPhotoFragment messageDetailPhotoFragment) {
        return messageDetailPhotoFragment.loadingRipple;
    }

    public static void loadAlbums(MessageDetailPhotoFragment messageDetailPhotoFragment, ArrayList<AlbumEntry> albumEntries) {
        messageDetailPhotoFragment.showAlbumPhotos(albumEntries);
    }
}
