/*
 * Shows one photo album as a three-column grid where the user picks photos. A bottom bar shows the
 * count against the per-message maximum, and the save button is enabled only while something is
 * selected. onCreate reads the bundle arguments into fields and registers an observer for
 * notification events. initView builds the grid, the optional edit button and the count bar from
 * those fields, and onResume then either requests the album list or redisplays the stored album.
 * The adapter reports selection changes back through onSelectionChanged, and static accessors let
 * listener classes built with this fragment read and change its state.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.api.SdkRegistry;
import app.image.cache.ImageFetcher;
import app.notify.NotificationCenter;
import app.ui.adapter.PhotoGridAdapter;
import app.ui.fragment.BaseFragment;

import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.AddPhotoFlowMode;
import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.LayoutHelper;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recycleritemdecoration.SpacesBetweenGridPhotoDecoration;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class AllPhotosFragment extends BaseFragment implements PhotoGridAdapter.PhotoSelectionListener {

    public VodiTextView titleView;
    public FloatingActionButton editFab;
    public RecyclerView photoRecyclerView;
    public PhotoGridAdapter photoAdapter;
    public AlbumEntry albumEntry;
    /**
     * Photos already picked, taken from the arguments or started as an empty list in onCreate. The
     * adapter receives this list when it is created in initView.
     */
    public ArrayList<PhotoEntry> selectedPhotos;
    /**
     * Flow mode from the arguments. When it is NEW, the observer also listens to EVENT_ID_5, and
     * onDestroy removes that extra registration.
     */
    public AddPhotoFlowMode photoFlowMode;
    public String xmppUserId;
    public boolean quickMode;
    /**
     * Set true by the mere presence of its argument key, as is albumEditMode. Either flag switches
     * the save label to send, adds the edit button and makes onResume load albums.
     */
    public boolean selectAllPhotos;
    /**
     * True from onCreate until the first resume in select-all or edit mode. This way the album
     * request goes out once, and later resumes just redisplay the stored album.
     */
    public boolean firstResume;
    /**
     * Boxed flags that default to false, so they are non-null when the arguments lack their keys.
     * singleChoose also hides the count bar.
     */
    public Boolean singleChoose = false;
    public Boolean cropPhoto = false;
    public boolean albumEditMode;
    /**
     * Device width from saved data, read once when the fragment is constructed. It sizes the grid
     * cells (a third each) and the spacing between them.
     */
    public final int screenWidth = SaveData.getInstance().getDeviceWidth();

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_detail_album_detail_lay;
    }

    /**
     * A single observer instance is registered in onCreate and removed in onDestroy, so removal
     * uses the same reference as registration.
     */
    public final app.notify.NotificationCenter.Observer photoEventListener = new AlbumNotificationListener(this);

    /**
     * Static accessors like this one give the listener classes built with this fragment access to
     * its fields.
     */
    public static ArrayList getSelectedPhotos(AllPhotosFragment fragment) {
        return fragment.selectedPhotos;
    }

    /**
     * Replaces the list reference and returns the new list, so a caller can assign and use it in
     * one expression.
     */
    public static ArrayList setSelectedPhotos(AllPhotosFragment fragment, ArrayList selectedPhotos) {
        fragment.selectedPhotos = selectedPhotos;
        return selectedPhotos;
    }

    public static AddPhotoFlowMode getPhotoFlowMode(AllPhotosFragment fragment) {
        return fragment.photoFlowMode;
    }

    /**
     * Finds the save button through the activity, so initialMainHeader must already have added it
     * to the toolbar. The start compound drawable at index 0 is tinted along with the text, and
     * the edit button, when it exists, is hidden.
     */
    private void disableSaveButton() {
        VodiTextView saveButtonTextView = (VodiTextView) mBaseActivity.findViewById(R.id.common_button_save_tv_id);
        mBaseActivity.findViewById(R.id.common_button_save_lay_id).setEnabled(false);
        saveButtonTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_button_text_disable_col));
        saveButtonTextView.getCompoundDrawablesRelative()[0].setColorFilter(ContextCompat.getColor(getActivity(), R.color.common_button_text_disable_col), PorterDuff.Mode.SRC_ATOP);

        if (editFab != null) {
            editFab.hide();
        }
    }

    /**
     * Counterpart of disableSaveButton: it re-enables the layout, restores white text and icon
     * tint, and shows the edit button if there is one.
     */
    private void enableSaveButton() {
        VodiTextView saveButtonTextView = (VodiTextView) mBaseActivity.findViewById(R.id.common_button_save_tv_id);
        mBaseActivity.findViewById(R.id.common_button_save_lay_id).setEnabled(true);
        saveButtonTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
        saveButtonTextView.getCompoundDrawablesRelative()[0].setColorFilter(ContextCompat.getColor(getActivity(), R.color.common_text_white_col), PorterDuff.Mode.SRC_ATOP);

        if (editFab != null) {
            editFab.show();
        }
    }

    public static String getXmppUserId(AllPhotosFragment fragment) {
        return fragment.xmppUserId;
    }

    public static boolean isQuickMode(AllPhotosFragment fragment) {
        return fragment.quickMode;
    }

    public static boolean isAlbumEditMode(AllPhotosFragment fragment) {
        return fragment.albumEditMode;
    }

    public static boolean isSelectAllPhotos(AllPhotosFragment fragment) {
        return fragment.selectAllPhotos;
    }

    /**
     * In select-all mode the left toolbar action finishes the selection through its own listener
     * instead of the default back action. The right side gets a save button labelled send in
     * select-all or edit mode and done otherwise.
     */
    private void initialMainHeader() {
        showMainOrSearch(true);
        setTitleToolbar(getResources().getString(R.string.message_detail_album_detail_header_str), 0.0f);
        if (selectAllPhotos) {
            getViewActionLeftToolbar().setOnClickListener(new PhotoSelectDoneListener(this));
        } else {
            setActionLeftToolbar();
        }

        View saveButtonView = createActionRightView(R.layout.common_save_button_lay);
        TextView saveButtonTextView = (VodiTextView) saveButtonView.findViewById(R.id.common_button_save_tv_id);
        if (selectAllPhotos || albumEditMode) {
            saveButtonTextView.setText(getResources().getString(R.string.common_send_button_str));
        } else {
            saveButtonTextView.setText(getResources().getString(R.string.common_done_str));
        }

        ViewGroup mainToolbarRightGroup = getViewGroup();
        saveButtonView.setOnClickListener(new PhotoSendClickListener(this));
        mainToolbarRightGroup.addView(saveButtonView);
        setActionRightToolBar(mainToolbarRightGroup);
    }

    /**
     * Called by the adapter when the selection changes. With at least one photo picked, the bar
     * shows a count such as 3/10 (for a maximum of 10) at 20pt and enables saving. Otherwise it
     * shows the none-selected text at 16pt and disables saving.
     */
    @Override
    public void onSelectionChanged() {
        if (photoAdapter != null && photoAdapter.getSelectedPhotos() != null && photoAdapter.getSelectedPhotos().size() > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(20f)));
            titleView.setText(photoAdapter.getSelectedPhotos().size() + "/" + SaveData.getInstance().getMaxPhotoNumberPerMessage());
            enableSaveButton();
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(16f)));
            titleView.setText(getActivity().getResources().getString(R.string.message_detail_album_detail_none_selected_str));
            disableSaveButton();
        }
    }

    /**
     * Outside edit mode, shows a loading dialog and sends the request for the photo album list. In
     * edit mode it does nothing.
     */
    public void requestAlbumPhotos() {
        if (!albumEditMode) {
            showLoadingDialog();
            SdkRegistry.getInstance().getRequests().createPhotoAlbumsListRequest();
        }
    }

    /**
     * Individual picks need no handling here, because the bar is refreshed through
     * onSelectionChanged.
     */
    @Override
    public void onPhotoSelected(PhotoEntry photoEntry, boolean checked) {
    }

    @Override
    public void actionBack() {
        super.actionBack();
    }

    public static void startFragmentWithArgsAlt(AllPhotosFragment fragment, String screenId, Bundle args, boolean removeTop) {
        fragment.startFragment(screenId, args, removeTop);
    }

    public static void popFragments(AllPhotosFragment fragment, int count) {
        fragment.backManyFragment(count);
    }

    /**
     * Runs after onCreate has filled the fields. The header is built first so the save button
     * exists before the enable or disable call at the end.
     */
    @Override
    public void initView(View rootLayout) {
        super.initView(rootLayout);
        initialMainHeader();
        FrameLayout mainLayout = (FrameLayout) rootLayout.findViewById(R.id.album_detai_lay);
        // The gap between cells is 1.1% of the screen width; for example, 1080 gives (int) 11.88,
        // which is 11.
        int gridItemsSpacing = (int) (screenWidth * 0.011f);

        photoRecyclerView = new RecyclerView(getActivity());
        // The grid starts without an adapter and gets one only once an album is known, either
        // below or in showAlbum.
        photoRecyclerView.setAdapter(null);
        photoRecyclerView.setLayoutManager(new VodiGridLayoutManager(mBaseActivity, 3));
        photoRecyclerView.setItemAnimator(new DefaultItemAnimator());
        photoRecyclerView.addItemDecoration(new SpacesBetweenGridPhotoDecoration(gridItemsSpacing, 3, true));
        mainLayout.addView(photoRecyclerView);

        // The floating edit button exists only in select-all or edit mode, and it is placed at the
        // bottom end corner of the frame.
        if (selectAllPhotos || albumEditMode) {
            editFab = new FloatingActionButton(getActivity());
            editFab.setOnClickListener(new PhotoFlowClickListener(this));
            editFab.setImageResource(R.drawable.message_detail_photo_edit_button);
            FrameLayout.LayoutParams layoutParams = LayoutHelper.createFrame(ViewGroup.LayoutParams.WRAP_CONTENT, -2.0f, Gravity.END | Gravity.BOTTOM, 12.0f, 0.0f, 12.0f, 60.0f);
            editFab.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            mainLayout.addView(editFab, layoutParams);
        }

        // The layout params assigned by addView are edited here, which only works after the view
        // has been added to the frame.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) photoRecyclerView.getLayoutParams();
        layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
        photoRecyclerView.setLayoutParams(layoutParams1);

        // The count bar is a 48dp semi-transparent black strip along the bottom, added after the
        // grid so it draws over it.
        FrameLayout layoutForTitle = new FrameLayout(getActivity());
        mainLayout.addView(layoutForTitle);
        FrameLayout.LayoutParams layoutParamsForTitle = (FrameLayout.LayoutParams) layoutForTitle.getLayoutParams();
        layoutParamsForTitle.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParamsForTitle.height = MetricUtils.dpToPx(48);
        layoutParamsForTitle.gravity = Gravity.BOTTOM;
        layoutForTitle.setLayoutParams(layoutParamsForTitle);
        layoutForTitle.setBackgroundColor(Color.parseColor("#80000000"));

        // The title is centred and held to one line, ellipsized at the end.
        titleView = new VodiTextView(getActivity(), FontEnum.MEDIUM);
        layoutForTitle.addView(titleView);
        FrameLayout.LayoutParams layoutParamsForTitleView = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        layoutParamsForTitleView.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParamsForTitleView.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParamsForTitleView.gravity = Gravity.CENTER;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(16f)));
        titleView.setTextColor(ContextCompat.getColor(getActivity(), R.color.contact_background_white_col));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(1);

        // Each cell is a third of the screen width, matching the three-column layout manager; for
        // example, 1080 gives 360.
        int itemSize = screenWidth / 3;
        // In single-choice mode the count bar is hidden, though its text is still set below.
        if (singleChoose)
            layoutForTitle.setVisibility(View.GONE);
        photoAdapter = new PhotoGridAdapter(albumEntry, mBaseActivity, itemSize, selectedPhotos, singleChoose, cropPhoto);
        photoAdapter.setListener(this);
        // Without an album from the arguments, the grid stays empty until showAlbum supplies one.
        if (albumEntry != null) {
            setStatusToolbar(albumEntry.getBucketName() + " (" + albumEntry.photos.size() + ")", 0, true);
            photoRecyclerView.setAdapter(photoAdapter);
            photoRecyclerView.requestLayout();
            photoRecyclerView.invalidate();
        }

        // Uses the same logic as onSelectionChanged, so the bar and save button reflect any photos
        // passed in the arguments.
        if (photoAdapter != null && photoAdapter.getSelectedPhotos() != null && photoAdapter.getSelectedPhotos().size() > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(20f)));
            titleView.setText(selectedPhotos.size() + "/" + SaveData.getInstance().getMaxPhotoNumberPerMessage());
            enableSaveButton();
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(16f)));
            titleView.setText(getResources().getString(R.string.message_detail_album_detail_none_selected_str));
            disableSaveButton();
        }
    }

    /**
     * Registers for EVENT_ID_19 in every case and for EVENT_ID_5 only in NEW mode. Each argument
     * is read only when its key is present, and with no arguments at all, selectedPhotos stays
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.getInstance().addObserver(photoEventListener, NotificationCenter.EVENT_ID_19);
        firstResume = true;
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("key_album"))
                albumEntry = args.getParcelable("key_album");
            if (args.containsKey("key_select_photo_crop"))
                cropPhoto = args.getBoolean("key_select_photo_crop");
            if (args.containsKey("key_sigle_choose_image"))
                singleChoose = args.getBoolean("key_sigle_choose_image");
            if (args.containsKey("key_quick_mode"))
                quickMode = args.getBoolean("key_quick_mode");
            if (args.containsKey("key_xmpp_user_id"))
                xmppUserId = args.getString("key_xmpp_user_id");
            if (args.containsKey("key_photo_mode")) {
                photoFlowMode = (AddPhotoFlowMode) args.getSerializable("key_photo_mode");
                if (photoFlowMode == AddPhotoFlowMode.NEW)
                    NotificationCenter.getInstance().addObserver(photoEventListener, NotificationCenter.EVENT_ID_5);
            }
            // Only the key's presence matters here; its value is never read.
            if (args.containsKey("KEY_SELECT_ALL_PHOTOS")) {
                selectAllPhotos = true;
            }
            if (args.containsKey("KEY_SELECT_PHOTO_ALBUM_EDIT_BUTTON")) {
                albumEditMode = true;
            }
            // Without this key, the selection starts as a new empty list.
            if (args.containsKey("key_select_photos_albums")) {
                selectedPhotos = args.getParcelableArrayList("key_select_photos_albums");
            } else {
                selectedPhotos = new ArrayList<PhotoEntry>();
            }
        }
    }

    /**
     * Removes the observer from all events, then from EVENT_ID_19 and, in NEW mode, from
     * EVENT_ID_5, matching what onCreate registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getInstance().removeObserverForAll(photoEventListener);
        NotificationCenter.getInstance().removeObserver(photoEventListener, NotificationCenter.EVENT_ID_19);

        if (photoFlowMode == AddPhotoFlowMode.NEW) {
            NotificationCenter.getInstance().removeObserver(photoEventListener, NotificationCenter.EVENT_ID_5);
        }
    }

    public static void startFragmentWithArgs(AllPhotosFragment fragment, String screenId, Bundle args, boolean removeTop) {
        fragment.startFragment(screenId, args, removeTop);
    }
    /**
     * Lets outside classes redisplay a given album through the private showAlbum.
     */
    public static void refreshAlbum(AllPhotosFragment fragment, AlbumEntry selectedAlbum) {
        fragment.showAlbum(selectedAlbum);
    }

    public static void popFragmentsCount(AllPhotosFragment fragment, int count) {
        fragment.backManyFragment(count);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Clears the image fetcher placeholder first. In the other modes only the adapter is
     * refreshed, which relies on initView having created it.
     */
    @Override
    public void onResume() {
        super.onResume();
        ImageFetcher.getInstance().setPlaceholder((Bitmap) null);

        if (selectAllPhotos || albumEditMode) {
            if (firstResume) {
                requestAlbumPhotos();
                firstResume = false;
            } else {
                showAlbum(albumEntry);
            }
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the album and hands it to the adapter with the single-choice flag. It then shows the
     * name and photo count, such as Camera (42), and reattaches the adapter so the grid rebuilds.
     * The album must be non-null, because its name and photos are read.
     */
    private void showAlbum(AlbumEntry album) {
        albumEntry = album;
        photoAdapter.updateAlbum(albumEntry, singleChoose);
        setStatusToolbar(albumEntry.getBucketName() + " (" + albumEntry.photos.size() + ")", 0, true);
        photoRecyclerView.setAdapter(photoAdapter);
        photoRecyclerView.requestLayout();
        photoRecyclerView.invalidate();
    }
}
