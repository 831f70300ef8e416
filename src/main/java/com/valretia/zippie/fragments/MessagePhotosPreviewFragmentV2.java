/*
 * Previews the photos picked for a message and lets the user filter, caption, extend and send
 * them. The photo on screen is drawn by the shared PhotoViewer singleton into a black frame, with
 * a strip of the chosen photos above it and a translucent bottom panel holding filter thumbnails
 * and a tappable caption row. Each photo's chosen filter index is kept in mMapCurrentFilter by
 * path, and the BitmapImageCache key of its rendered result is kept in mMapCurrentFilterInCached.
 * FilterTask renders in the background from one decoded source bitmap shared through
 * mCurrentFilteredBitmap, and saveImageFilterTask later writes the cached renders to JPEG files.
 * The photo list must be set through arguments, saved state or setCurrentChosenPhotos before
 * initView runs, because most methods index into it.
 */
package com.valretia.zippie.fragments;

import app.ui.dialog.InputDialog;
import app.ui.AlbumListFragment;
import app.ui.fragment.BaseFragment;
import app.ui.PhotoPreviewItemClickListener;
import app.ui.MessagePreviewPhotoViewerListener;
import app.ui.PhotoPreviewClickListener;
import app.ui.SendPhotosClickListener;
import app.ui.PhotoDescriptionListener;
import app.ui.PhotoCaptureCallback;
import app.ui.FilterSelectListener;
import app.ui.FilterThumbnailLoader;
import app.ui.PhotoFilterResultRunnable;
import app.ui.PhotoPreviewRunnable;
import app.util.BitmapHelper;
import app.image.cache.ImageFetcher;
import app.util.PermissionHelper;
import app.util.StorageUtils;
import app.util.FileUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.adapters.FilterHorizontalImageAdapter;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.AddPhotoFlowMode;
import com.valretia.zippie.enums.FileType;
import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.sdk.media.effect.ImageBlurRender;
import com.valretia.zippie.sdk.media.effect.PixelBuffer;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PhotoViewer;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.cache.BitmapImageCache;
import com.valretia.zippie.views.horizontalrecyclerview.PhotoHorizontalView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Its state lives in public fields, so the listener and runnable helpers that are constructed with
 * this fragment can reach it.
 */
public class MessagePhotosPreviewFragmentV2 extends BaseFragment implements View.OnClickListener {
    /**
     * Black full-size container that PhotoViewer draws into; it is passed as the last argument of
     * every openPhoto call.
     */
    public FrameLayout mCurrentPhoto;
    /**
     * Created in onCreate only when an activity is attached; FilterTask and FilterRunnable load
     * the source bitmap and an effect id into it before rendering.
     */
    public ImageBlurRender mImageBlurRender;
    public PhotoHorizontalView mPanel;
    /**
     * The photos being previewed. They come from arguments, restored state or
     * setCurrentChosenPhotos, and newPhoto appends to them; many methods read it without a null
     * check.
     */
    public ArrayList<PhotoEntry> mCurrentChosenPhotos;
    public VodiTextView mCurrentDescription;
    /**
     * Index into mCurrentChosenPhotos of the photo on screen; several methods return early when it
     * is not less than the list size.
     */
    public int mCurrentSelectImagePosition;
    /**
     * Base of the cache key for the filtered bitmap of the current photo (tag + FILTER_PREFIX);
     * saved and restored with instance state.
     */
    public String mCurrentSelectImageTag;
    public boolean isQuickMode;
    public RecyclerView mGalleryFilter;
    public FilterHorizontalImageAdapter mFilterHorizontalImageAdapter;
    /**
     * Photo path to filter index. Index 0 or a missing entry means no filter, and
     * applyCurrentFilter removes the entry in that case; the same index marks the selected item in
     * the filter strip.
     */
    public HashMap<String, Integer> mMapCurrentFilter = new HashMap<>();
    /**
     * Unfiltered source bitmap used as input for every filter. It is decoded once and then reused.
     * It is not kept in instance state and is decoded again when needed.
     */
    public Bitmap mCurrentFilteredBitmap;
    /**
     * Suffix added to mCurrentSelectImageTag to form the cache key that updateHistoryFilter and
     * applyCurrentFilter look up.
     */
    public String FILTER_PREFIX = "_filtered";
    public String FILTER_SMAILL_PREFIX = "non_filter_small";
    /**
     * Photo path to the BitmapImageCache key of its filtered render; saveImageFilterTask writes
     * only photos that have an entry, and updateHistoryFilter does nothing while it is empty.
     */
    public HashMap<String, String> mMapCurrentFilterInCached = new HashMap<>();
    /**
     * Set when the arguments contain the edit-button key, whatever value that key holds.
     */
    public boolean showEditButton;
    /**
     * Target path of a camera capture, kept in instance state so onFragmentResult can still read
     * it if the fragment is recreated while the camera is open.
     */
    public String photoTakenPath;

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_detail_album_detail_lay;
    }

    @Override
    public void initView(View root) {
        // The views are built in code on top of the inflated holder, and their addView order sets
        // their stacking: photo frame at the bottom, photo strip at the top edge, info panel over
        // the bottom edge.
        super.initView(root);
        initialMainHeader();
        FrameLayout g_holder = (FrameLayout) root.findViewById(R.id.album_detai_lay);

        //current photo
        mCurrentPhoto = new FrameLayout(getActivity());
        g_holder.addView(mCurrentPhoto);
        // addView has already given the child FrameLayout params, which is why these casts
        // succeed; read before addView they would be null.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCurrentPhoto.getLayoutParams();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        mCurrentPhoto.setLayoutParams(lp);
        mCurrentPhoto.setBackgroundColor(0xff000000);

        // Select photo
        mPanel = new PhotoHorizontalView(getActivity());
        g_holder.addView(mPanel);
        FrameLayout.LayoutParams lp_fl = (FrameLayout.LayoutParams) mPanel.getLayoutParams();
        lp_fl.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp_fl.gravity = Gravity.TOP;
        mPanel.setLayoutParams(lp_fl);

        // Photo description
        LinearLayout ll_photoInfoContainer = new LinearLayout(getActivity());
        // Black at about 50% alpha, so the photo stays visible behind the filter strip and the
        // caption.
        ll_photoInfoContainer.setBackgroundColor(Color.parseColor("#80000000"));
        g_holder.addView(ll_photoInfoContainer);
        ll_photoInfoContainer.setOrientation(LinearLayout.VERTICAL);

        FrameLayout.LayoutParams lp_ll_photoInfoContainer = (FrameLayout.LayoutParams) ll_photoInfoContainer.getLayoutParams();
        lp_ll_photoInfoContainer.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp_ll_photoInfoContainer.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp_ll_photoInfoContainer.gravity = Gravity.BOTTOM;
        ll_photoInfoContainer.setLayoutParams(lp_ll_photoInfoContainer);

        LayoutInflater inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; its layout params come from the LinearLayout params passed to
        // addView just below.
        mGalleryFilter = (RecyclerView) inflate.inflate(R.layout.message_detail_filter_gallery_lay, null);
        mGalleryFilter.setVisibility(View.VISIBLE);
        mGalleryFilter.setBackgroundColor(Color.TRANSPARENT);
        final LinearLayout.LayoutParams galleryLayoutParams = new LinearLayout.LayoutParams(0, 0);
        // Height scales with device width as 200/1080 of it: 1080 px gives 200 px, 720 px gives
        // 144000/1080 = 133 px after integer division.
        galleryLayoutParams.height = SaveData.getInstance().getDeviceWidth() * 200 / 1080;
        galleryLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        ll_photoInfoContainer.addView(mGalleryFilter, galleryLayoutParams);
        LinearLayout.LayoutParams lpGalleryFilter = (LinearLayout.LayoutParams) mGalleryFilter.getLayoutParams();
        lpGalleryFilter.setMargins(0, (int) getResources().getDimension(R.dimen.egift_margin_10_dim), 0, (int) getResources().getDimension(R.dimen.egift_margin_10_dim));
        lpGalleryFilter.gravity = Gravity.BOTTOM;
        mGalleryFilter.setLayoutParams(lpGalleryFilter);
        // Thin white divider between the filter strip and the caption row, sized by
        // egift_margin_1_dim.
        View viewDiver = new View(getActivity());
        viewDiver.setBackgroundColor(Color.WHITE);
        ll_photoInfoContainer.addView(viewDiver);
        viewDiver.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        viewDiver.getLayoutParams().height = (int) getResources().getDimension(R.dimen.egift_margin_1_dim);

        LinearLayout layoutDisplayDescription = new LinearLayout(getActivity());
        ll_photoInfoContainer.addView(layoutDisplayDescription);
        layoutDisplayDescription.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutDisplayDescription.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutDisplayDescription.setGravity(Gravity.BOTTOM);
        // This id is how onClick recognises a tap on the caption row and opens the description
        // dialog.
        layoutDisplayDescription.setId(R.id.message_photopreview_bottom_id);
        layoutDisplayDescription.setOnClickListener(this);

        mCurrentDescription = new VodiTextView(getActivity(), FontEnum.REGULAR);
        layoutDisplayDescription.addView(mCurrentDescription);
        mCurrentDescription.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        mCurrentDescription.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        mCurrentDescription.setGravity(Gravity.CENTER);
        // 16 pt is converted to px and then to dp, and the size is applied in dip units.
        mCurrentDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(16)));
        mCurrentDescription.setTextColor(ContextCompat.getColor(getActivity(), R.color.contact_background_white_col));
        mCurrentDescription.setPadding((int) getResources().getDimension(R.dimen.egift_margin_15_dim), (int) getResources().getDimension(R.dimen.egift_margin_15_dim), (int) getResources().getDimension(R.dimen.egift_margin_15_dim), (int) getResources().getDimension(R.dimen.egift_margin_15_dim));

        // The strip is filled and made clickable only when a photo list exists.
        if (mCurrentChosenPhotos != null) {
            mPanel.updateList(mCurrentChosenPhotos);
            mPanel.setOnItemClickListener(new PhotoPreviewItemClickListener(this));
        }
        mCurrentDescription.setText(getString(R.string.message_detail_photos_preview_dialoge_title_str));
        boolean isExistedCurrentSelectPhotos = false;
        int firstSelectedIndex = -1;

        // Finds the first entry flagged as selected; firstSelectedIndex stays -1 when no entry is
        // flagged.
        if (mCurrentChosenPhotos != null && !mCurrentChosenPhotos.isEmpty()) {
            for (int i = 0; i < mCurrentChosenPhotos.size(); i++) {
                if (mCurrentChosenPhotos.get(i).isSelect()) {
                    isExistedCurrentSelectPhotos = true;
                    firstSelectedIndex = i;
                    break;
                }
            }
        }
        initFilterView();
        // PhotoViewer is a shared singleton, so its parent activity and delegate are set before
        // openPhoto; onDestroyView clears the delegate again.
        PhotoViewer.getInstance().setParentActivity(getActivity());
        // The viewer gets its own list object holding the same entries, so later changes to
        // mCurrentChosenPhotos do not change its list until openPhoto is called again.
        ArrayList photos = null;
        if (mCurrentChosenPhotos != null) {
            photos = new ArrayList<>(mCurrentChosenPhotos);
        }
        PhotoViewer.getInstance().setDelegate(new MessagePreviewPhotoViewerListener(this));
        // With no photo flagged, the first photo is shown and becomes the only selected entry.
        if (!isExistedCurrentSelectPhotos) {
            mCurrentSelectImagePosition = 0;
            PhotoViewer.getInstance().openPhoto(photos, null, 0, mCurrentPhoto);
            for (int i = 0; i < mCurrentChosenPhotos.size(); i++) {
                if (i == mCurrentSelectImagePosition) {
                    mCurrentChosenPhotos.get(i).setSelect(true);
                } else {
                    mCurrentChosenPhotos.get(i).setSelect(false);
                }
            }
            mPanel.invalidateList(firstSelectedIndex);
        } else {
            // The first flagged photo is shown and the flag is cleared on every other entry, so
            // one photo stays selected: flags [false, true, true] give position 1 and [false,
            // true, false].
            if (firstSelectedIndex != -1) {

                mCurrentSelectImagePosition = firstSelectedIndex;
                PhotoViewer.getInstance().openPhoto(photos, null, firstSelectedIndex, mCurrentPhoto);
                for (int i = 0; i < mCurrentChosenPhotos.size(); i++) {
                    if (i == firstSelectedIndex) {
                        mCurrentChosenPhotos.get(i).setSelect(true);
                    } else {
                        mCurrentChosenPhotos.get(i).setSelect(false);
                    }
                }
                mPanel.invalidateList(firstSelectedIndex);
            }
        }
        // The caption row is filled from whichever photo was just chosen.
        updateDescriptionView();
        // Removes the title's compound drawables.
        if (getIconTitleToolbarLay() != null) {
            ((TextView) getIconTitleToolbarLay()).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void initialMainHeader() {
        // Sets up the toolbar: title, empty status, back action and a right-hand button whose
        // wording depends on isQuickMode.
        showMainOrSearch(true);
        setTitleToolbar(getResources().getString(R.string.message_detail_photos_preview_header_str), 0);
        setStatusToolbar("", 0, false);
        // The left toolbar action is handled by PhotoPreviewClickListener.
        getViewActionLeftToolbar().setOnClickListener(new PhotoPreviewClickListener(this));
        if (getTitleToolBarLay() != null)
            getTitleToolBarLay().setClickable(false);
        View v = createActionRightView(R.layout.common_save_button_lay);
        VodiTextView tv = (VodiTextView) v.findViewById(R.id.common_button_save_tv_id);
        // In quick mode the button reads "next" and has no drawables; otherwise it reads "send".
        // Either way a tap goes to SendPhotosClickListener.
        if (isQuickMode) {
            tv.setCompoundDrawables(null, null, null, null);
            tv.setText(getResources().getString(R.string.common_next_button_str));
        } else {
            tv.setText(getResources().getString(R.string.common_send_button_str));
        }

        ViewGroup contentRightToolbar = getViewGroup();
        v.setOnClickListener(new SendPhotosClickListener(this));
        contentRightToolbar.addView(v);
        setActionRightToolBar(contentRightToolbar);
    }

    public int getCurrentSelectedPos() {
        return mCurrentSelectImagePosition;
    }



    /**
     * An empty caption shows the centred placeholder prompt; otherwise the caption is
     * start-aligned and handed to Utils.postTextUpdate along with the tap-to-edit hint. An
     * out-of-range position leaves the row unchanged.
     */
    public final void updateDescriptionView() {
        if (getCurrentSelectedPos() >= mCurrentChosenPhotos.size()) {
            return;
        }
        if (TextUtils.isEmpty(mCurrentChosenPhotos.get(getCurrentSelectedPos()).imageDescription)) {
            mCurrentDescription.setGravity(Gravity.CENTER);
            mCurrentDescription.setText(getString(R.string.message_detail_photos_preview_dialoge_title_str));
        } else {
            String input = mCurrentChosenPhotos.get(getCurrentSelectedPos()).imageDescription;
            mCurrentDescription.setGravity(Gravity.START);
            Utils.postTextUpdate(getActivity(), mCurrentDescription, 2, input, getString(R.string.message_tap_to_edit_str),
                    true);
        }
    }

    /**
     * Appends a new PhotoEntry built from each given entry to the end of the list, refreshes the
     * strip and reopens the viewer at the unchanged position, so the photo on screen stays the
     * same. An empty input only refreshes the views.
     */
    public void newPhoto(ArrayList<PhotoEntry> entry) {
        if (mCurrentChosenPhotos == null) {
            mCurrentChosenPhotos = new ArrayList<>();
        }
        for (int i = 0; i < entry.size(); i++) {
            mCurrentChosenPhotos.add(new PhotoEntry(entry.get(i)));
        }
        mPanel.updateList(mCurrentChosenPhotos);
        ArrayList photos = null;
        if (mCurrentChosenPhotos != null) {
            photos = new ArrayList<>(mCurrentChosenPhotos);
        }

        PhotoViewer.getInstance().openPhoto(photos, null, mCurrentSelectImagePosition, mCurrentPhoto);
    }

    @Override
    public void onClick(View v) {
        // Only the caption row is handled. The dialog opens prefilled with the trimmed caption,
        // its buttons labelled cancel and done in upper case for the default locale, and
        // PhotoDescriptionListener receives the result.
        if (v.getId() == R.id.message_photopreview_bottom_id) {
            String positiveText = getResources().getString(R.string.common_cancel_str).toUpperCase(
                    Locale.getDefault());
            String negativeText = getResources().getString(R.string.common_done_str).toUpperCase(
                    Locale.getDefault());
            final InputDialog dialog = InputDialog.newInstance(getResources().getString(
                            R.string.message_detail_photos_enter_description_str),
                    mCurrentChosenPhotos.get(getCurrentSelectedPos()).imageDescription.trim(),
                    false, positiveText, negativeText);
            dialog.setListener(new PhotoDescriptionListener(this, dialog));
            dialog.showFromActivity(mBaseActivity);
        }
    }

    /**
     * Opens AlbumListFragment in MORE mode with the current list, the quick-mode flag and an empty
     * MessageObject, so the picker starts from the photos already chosen.
     */
    public final void addMorePhotos() {
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("key_select_photos", mCurrentChosenPhotos);
        mBundle.putSerializable("key_photo_mode", AddPhotoFlowMode.MORE);
        mBundle.putBoolean("key_quick_mode", isQuickMode);
        mBundle.putParcelable("key_message_object_v2", new MessageObject());
        startFragment(AlbumListFragment.class.getName(), mBundle, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments give the initial list and flags; mCurrentSelectImagePosition stays 0 here, and
        // onActivityCreated may restore it later.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("key_select_photos_preview")) {
                mCurrentChosenPhotos = bundle.getParcelableArrayList("key_select_photos_preview");
            }
            if (bundle.containsKey("key_quick_mode")) {
                isQuickMode = bundle.getBoolean("key_quick_mode");
            }
            if (bundle.containsKey("KEY_SELECT_PHOTO_ALBUM_EDIT_BUTTON")) {
                showEditButton = true;
            }
        }
        // Without an attached activity the renderer stays null.
        if (getActivity() != null)
            mImageBlurRender = new ImageBlurRender(getActivity());
        // Cleared so that the first filter render decodes the source again.
        mCurrentFilteredBitmap = null;
        // Registers this fragment's cache area in BitmapImageCache; onDestroy releases it.
        BitmapImageCache.getInstance().initFragmentCache(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreate, so restored values replace those read from the arguments; position,
        // tag and capture path come only from saved state.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("key_select_photos_preview")) {
                mCurrentChosenPhotos = savedInstanceState.getParcelableArrayList("key_select_photos_preview");
            }
            if (savedInstanceState.containsKey("key_quick_mode")) {
                isQuickMode = savedInstanceState.getBoolean("key_quick_mode");
            }
            if (savedInstanceState.containsKey("mCurrentSelectImagePosition")) {
                mCurrentSelectImagePosition = savedInstanceState.getInt("mCurrentSelectImagePosition");
            }
            if (savedInstanceState.containsKey("mCurrentSelectImageTag")) {
                mCurrentSelectImageTag = savedInstanceState.getString("mCurrentSelectImageTag");
            }
            if (savedInstanceState.containsKey("photoTakenPath")) {
                photoTakenPath = savedInstanceState.getString("photoTakenPath");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // These keys match the ones read back in onActivityCreated; the list is stored under
            // the same key that onCreate reads from the arguments.
            outState.putParcelableArrayList("key_select_photos_preview", mCurrentChosenPhotos);
            outState.putBoolean("key_quick_mode", isQuickMode);
            outState.putInt("mCurrentSelectImagePosition", mCurrentSelectImagePosition);
            outState.putString("mCurrentSelectImageTag", mCurrentSelectImageTag);
            outState.putString("photoTakenPath", photoTakenPath);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases this fragment's cached bitmaps and stops the filter adapter's pending work.
        BitmapImageCache.getInstance().removeAllFragmentCache();
        if (mFilterHorizontalImageAdapter != null) {
            mFilterHorizontalImageAdapter.cleanUpQueue();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the singleton's delegate so it no longer calls back into this fragment after the
        // view is gone.
        PhotoViewer.getInstance().setDelegate(null);
    }

    @Override
    public void onPause() {
        // onPause and onStop restore the message placeholder that onResume turns off while this
        // screen is visible.
        ImageFetcher.getInstance().setPlaceholder(ImageFetcher.messageImagePlaceholder);
        super.onPause();
    }

    @Override
    public void onResume() {
        ImageFetcher.getInstance().setPlaceholder((Bitmap) null);
        super.onResume();
        // On resume the filter thumbnails are rebuilt for the current photo, its remembered filter
        // is shown again, and it is flagged selected; the flags on other entries are left as they
        // are.
        String thumbPath = getThumbForFullImage(mCurrentSelectImagePosition);
        if (!TextUtils.isEmpty(thumbPath)) {
            updateHorizontalImageFilter(thumbPath);
        }
        updateHistoryFilter();
        if (mCurrentSelectImagePosition >= mCurrentChosenPhotos.size()) {
            return;
        }
        mCurrentChosenPhotos.get(mCurrentSelectImagePosition).setSelect(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        ImageFetcher.getInstance().setPlaceholder(ImageFetcher.messageImagePlaceholder);
    }

    /**
     * Runs only when the current photo has a filter index: the cached render under tag +
     * FILTER_PREFIX is shown if present, otherwise applyCurrentFilter renders it again with force
     * set.
     */
    public final void updateHistoryFilter() {
        if (mMapCurrentFilterInCached.size() > 0) {
            if (mCurrentSelectImagePosition >= mCurrentChosenPhotos.size())
                return;

            if (mMapCurrentFilter.get(mCurrentChosenPhotos.get(mCurrentSelectImagePosition).path) != null) {
                if (BitmapImageCache.getInstance().getBitmapFromCache(mCurrentSelectImageTag + FILTER_PREFIX) != null) {
                    PhotoViewer.getInstance().centerImage.setImageBitmap(BitmapImageCache.getInstance().getBitmapFromCache(mCurrentSelectImageTag + FILTER_PREFIX));
                } else {
                    applyCurrentFilter(mCurrentChosenPhotos.get(mCurrentSelectImagePosition).path, true);
                }
            }
        }
    }

    public final void updateHorizontalImageFilter(String path) {
        // The strip selection is set first, and then FilterThumbnailLoader is posted to the UI
        // thread to build thumbnails from the given path.
        setSelectedLastFilterImage();
        runOnUIThread(new FilterThumbnailLoader(this, path));
    }

    /**
     * Highlights the remembered filter when its index is below the adapter's item count and falls
     * back to item 0 otherwise; with index 5 and 4 items, item 0 is highlighted.
     */
    private void setSelectedLastFilterImage() {
        if (mCurrentSelectImagePosition >= mCurrentChosenPhotos.size()) {
            return;
        }
        if (mMapCurrentFilter.get(mCurrentChosenPhotos.get(mCurrentSelectImagePosition).path) != null && mMapCurrentFilter.get(mCurrentChosenPhotos.get(mCurrentSelectImagePosition).path) < mFilterHorizontalImageAdapter.getItemCount()) {
            if (mGalleryFilter != null) {
                mFilterHorizontalImageAdapter.setSelectedItem(mMapCurrentFilter.get(mCurrentChosenPhotos.get(mCurrentSelectImagePosition).path));
            }
        } else {
            if (mGalleryFilter != null) {
                mFilterHorizontalImageAdapter.setSelectedItem(0);
            }
        }
    }

    /**
     * For each photo with a cached render, a new image file path is obtained and, if external
     * storage is mounted, the folder, file and no-media marker are created. The cached bitmap is
     * then written as JPEG and the path stored with setFilteredPath.
     */
    public final void saveImageFilterTask() {
        for (int i = 0; i < mCurrentChosenPhotos.size(); i++) {
            if ((mMapCurrentFilterInCached.get(mCurrentChosenPhotos.get(i).path) != null)) {
                try {
                    String name = Utils.getRecordFilePath(getActivity(), FileType.TYPE_IMAGE);
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        File mediaStorageDir = new File(StorageUtils.getExternalStoragePath() + "/Vodi/Vodi Images/");
                        FileUtils.createDirectory(mediaStorageDir);
                        File recordFile = new File(name);
                        if (!recordFile.exists()) {
                            recordFile.createNewFile();
                        }
                        Utils.createNoMediaFile(StorageUtils.getExternalStoragePath() + "/Vodi/Vodi Images/");
                    }
                    BitmapHelper.saveJpeg(BitmapImageCache.getInstance().getBitmapFromCache(mMapCurrentFilterInCached.get(mCurrentChosenPhotos.get(i).path)), name);
                    mCurrentChosenPhotos.get(i).setFilteredPath(name);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The adapter gets the shared source bitmap (null right after onCreate) and the current
     * thumbnail path; the strip scrolls horizontally and picks are handled by
     * FilterSelectListener.
     */
    public void initFilterView() {
        mFilterHorizontalImageAdapter = new FilterHorizontalImageAdapter(getActivity(), mCurrentFilteredBitmap, getThumbForFullImage(mCurrentSelectImagePosition));
        mGalleryFilter.setAdapter(mFilterHorizontalImageAdapter);
        LinearLayoutManager layoutManager
                = new VodiLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGalleryFilter.setLayoutManager(layoutManager);
        mGalleryFilter.setItemAnimator(new DefaultItemAnimator());
        mFilterHorizontalImageAdapter.setRecyclerViewItemListener(new FilterSelectListener(this));
    }

    /**
     * Filter index null or 0: the mapping, the cached render and its cache key are dropped, and
     * the unfiltered source is shown if it has been decoded. Otherwise, with force set, an
     * existing render under tag + FILTER_PREFIX is reused; in all other cases FilterTask renders
     * again.
     */
    public final void applyCurrentFilter(String path, boolean force) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (mMapCurrentFilter.get(mCurrentChosenPhotos.get(mCurrentSelectImagePosition).path) == null || mMapCurrentFilter.get(mCurrentChosenPhotos.get(mCurrentSelectImagePosition).path) == 0) {
            if (mCurrentSelectImagePosition >= mCurrentChosenPhotos.size()) {
                return;
            }
            mMapCurrentFilter.remove(mCurrentChosenPhotos.get(mCurrentSelectImagePosition).path);
            // The cached bitmap is evicted before the mapping is removed, because its key is read
            // from that mapping.
            BitmapImageCache.getInstance().removeBitmapByKey(mMapCurrentFilterInCached.get(mCurrentChosenPhotos.get(mCurrentSelectImagePosition).path));
            mMapCurrentFilterInCached.remove(mCurrentChosenPhotos.get(mCurrentSelectImagePosition).path);
            if (mCurrentFilteredBitmap != null)
                PhotoViewer.getInstance().centerImage.setImageBitmap(mCurrentFilteredBitmap);
        } else {
            if (force) {
                if (BitmapImageCache.getInstance().getBitmapFromCache(mCurrentSelectImageTag + FILTER_PREFIX) != null) {
                    PhotoViewer.getInstance().centerImage.setImageBitmap(BitmapImageCache.getInstance().getBitmapFromCache(mCurrentSelectImageTag + FILTER_PREFIX));
                } else {
                    int effect = mMapCurrentFilter.get(mCurrentChosenPhotos.get(mCurrentSelectImagePosition).path);
                    // The loading dialog opened here is closed by FilterTask.onPostExecute.
                    showLoadingDialog();
                    new FilterTask(this, effect, path, "").execute();
                }
            } else {
                int effect = mMapCurrentFilter.get(mCurrentChosenPhotos.get(mCurrentSelectImagePosition).path);
                showLoadingDialog();
                new FilterTask(this, effect, path, "").execute();
            }

        }
    }

    /**
     * Requests camera and storage permissions; PhotoCaptureCallback continues the capture, and the
     * result arrives in onFragmentResult.
     */
    public final void takeNewPhoto() {
        String[] perms = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        PermissionHelper.requestPermissions(perms, new PhotoCaptureCallback(this), true);
    }

    @Override
    public void onFragmentResult(int requestId, int resultCode, Intent data) {
        // Handles request 1003 when the result code is RESULT_OK (-1) or 1. If the extras flag a
        // new file, its path is read from the extras; otherwise photoTakenPath is added to the
        // gallery as png. Either way one PhotoEntry is appended through newPhoto.
        super.onFragmentResult(requestId, resultCode, data);
        if (getActivity() == null) {
            return;
        }
        if (requestId == 1003 && (resultCode == Activity.RESULT_OK || resultCode == 1)) {
            if (data.getExtras().getBoolean("camera.is_new_file", false)) {
                String path = data.getExtras().getString("com.sandrios.sandriosCamera.camera_video_file_path");
                if (path != null) {
                    ArrayList<PhotoEntry> entries = new ArrayList<>();
                    entries.add(new PhotoEntry(-1, -1, -1L, path, 0, "", false, ""));
                    newPhoto(entries);
                }
            } else {
                if (getActivity() != null)
                    Utils.insertImageToGallery(getActivity().getContentResolver(), "png", new File(photoTakenPath));
                ArrayList<PhotoEntry> entries = new ArrayList<>();
                entries.add(new PhotoEntry(-1, -1, -1L, photoTakenPath, 0, "", false, ""));
                newPhoto(entries);
            }
        }
    }

    /*

        The following methods for filters feature
     */

    public static class FilterTask extends AsyncTask<Void, Integer, Bitmap> {

        /**
         * Filter index; 0 returns the source bitmap itself with no rendering.
         */
        public int effect;
        public String path;
        /**
         * A weak reference, so a pending task does not keep the fragment alive.
         */
        public WeakReference<MessagePhotosPreviewFragmentV2> fragmentRef;

        /**
         * Held as a field so onPostExecute can free it after the result has been passed on.
         */
        public PixelBuffer pixelBuffer;

        public FilterTask(MessagePhotosPreviewFragmentV2 fragment, int effect, String path, String mCurrentEffectCache) {

            this.effect = effect;
            this.path = path;
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Decodes the source at most once, bounded by 800x800, into the fragment's shared field,
         * so later renders reuse it. For a non-zero effect a PixelBuffer matching the source size
         * renders it through the blur renderer with the effect id set.
         */
        @Override
        public Bitmap doInBackground(Void... voids) {
            MessagePhotosPreviewFragmentV2 fragment = fragmentRef.get();
            Bitmap bitmap;
            if (fragment.mCurrentFilteredBitmap == null) {
                fragment.mCurrentFilteredBitmap = ImageFetcher.decodeScaledBitmap(path, 800, 800);
            }
            // A failed decode or a recycled source gives a null result.
            if (fragment.mCurrentFilteredBitmap == null || fragment.mCurrentFilteredBitmap.isRecycled()) {
                bitmap = null;
            } else {
                if (effect != 0) {
                    pixelBuffer = new PixelBuffer(fragment.mCurrentFilteredBitmap.getWidth(), fragment.mCurrentFilteredBitmap.getHeight());
                    fragment.mImageBlurRender.updateImageFilter(fragment.mCurrentFilteredBitmap);
                    pixelBuffer.setRenderer(fragment.mImageBlurRender);
                    fragment.mImageBlurRender.mCurrentEffect = effect;
                    bitmap = pixelBuffer.getBitmap();
                } else {
                    // With effect 0 the result is the shared source object itself, not a copy.
                    bitmap = fragment.mCurrentFilteredBitmap;
                }
            }
            return bitmap;
        }

        /**
         * Runs on the UI thread. The result is handed to PhotoFilterResultRunnable first; the buffer
         * is freed afterwards and the loading dialog closed.
         */
        @Override
        public void onPostExecute(Bitmap result) {
            MessagePhotosPreviewFragmentV2 fragment = fragmentRef.get();
            // Both steps check the reference, because the fragment may have been collected while
            // the task ran.
            if (fragment != null)
                fragment.runOnUIThread(new PhotoFilterResultRunnable(this, result, fragment));
            if (pixelBuffer != null) {
                pixelBuffer.cleanBuffer();
            }
            if (fragment != null)
                fragment.dismissLoadingDialog();
        }
    }

    /**
     * Does the same render steps as FilterTask, but synchronously on whatever thread runs it: a
     * filtered result is posted through PhotoPreviewRunnable, and effect 0 puts the source
     * straight into the viewer.
     */
    public class FilterRunnable implements Runnable {
        /**
         * Exposes the enclosing fragment to helpers that receive this runnable.
         */
        public final MessagePhotosPreviewFragmentV2 owner = MessagePhotosPreviewFragmentV2.this;

        public int effect;
        public String path;

        public FilterRunnable(int effect, String path, String mCurrentEffectCache) {
            this.effect = effect;
            this.path = path;
        }

        @Override
        public void run() {
            Bitmap bitmap;
            if (mCurrentFilteredBitmap == null) {
                // The decode is stored in the shared field, so later FilterTask and FilterRunnable
                // runs skip decoding.
                bitmap = ImageFetcher.decodeScaledBitmap(path, 800, 800);
                mCurrentFilteredBitmap = bitmap;
            }

            if (mCurrentFilteredBitmap != null && !mCurrentFilteredBitmap.isRecycled()) {
                if (effect != 0) {
                    PixelBuffer pixelBuffer;
                    pixelBuffer = new PixelBuffer(mCurrentFilteredBitmap.getWidth(), mCurrentFilteredBitmap.getHeight());
                    mImageBlurRender.updateImageFilter(mCurrentFilteredBitmap);
                    pixelBuffer.setRenderer(mImageBlurRender);
                    mImageBlurRender.mCurrentEffect = effect;
                    Bitmap btm = pixelBuffer.getBitmap();
                    runOnUIThread(new PhotoPreviewRunnable(this, btm));
                    // The buffer is freed after the rendered bitmap has been taken from it and
                    // posted.
                    pixelBuffer.cleanBuffer();
                } else {
                    PhotoViewer.getInstance().centerImage.setImageBitmap(mCurrentFilteredBitmap);
                }
            }
        }
    }

    /**
     * Stores the given list reference as it is; call it before initView, which reads the list to
     * build the strip and the viewer.
     */
    public void setCurrentChosenPhotos(ArrayList<PhotoEntry> selectedImages) {
        this.mCurrentChosenPhotos = selectedImages;
    }

    /**
     * Prefers the thumbnail path and falls back to the full path; for example, an empty thumbPath
     * with path "/a.jpg" gives "/a.jpg". It returns null when the position is out of range or both
     * are empty.
     */
    public final String getThumbForFullImage(int position) {
        if (position < mCurrentChosenPhotos.size()) {
            if (!TextUtils.isEmpty(mCurrentChosenPhotos.get(position).thumbPath)) {
                return mCurrentChosenPhotos.get(position).thumbPath;
            } else if (!TextUtils.isEmpty(mCurrentChosenPhotos.get(position).path)) {
                return mCurrentChosenPhotos.get(position).path;
            }
        }
        return null;
    }
}
