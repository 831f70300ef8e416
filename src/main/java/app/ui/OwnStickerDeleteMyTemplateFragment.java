/*
 * Lets the user select stickers of one own-sticker category and delete them. onCreate reads the
 * category and a preselected sticker from the arguments and registers downloadCallback for
 * OWN_STICKERS_CHANGED. initView builds a two-column grid with an empty adapter and starts
 * StickerLoadThread to fill it. Listeners and threads of this screen read and replace the sticker
 * lists and the adapter through the static accessors. The delete button asks for confirmation in a
 * DeleteAvatarDialog that reports to StickerRemoveCallback, and the done button goes back.
 */
package app.ui;

import app.ui.adapter.OwnStickerDeleteAdapter;
import app.notify.NotificationCenter;
import app.ui.dialog.DeleteAvatarDialog;
import app.ui.fragment.BaseFragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.entities.OwnStickerCategoryObject;
import com.valretia.zippie.entities.OwnStickerObject;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class OwnStickerDeleteMyTemplateFragment extends BaseFragment {
    /**
     * Argument keys under which callers pass the category and the preselected sticker.
     */
    public static final String CATEGORY_OBJECT_KEY = "OWN_STICKER_CATEGORY_OBJECT_KEY";
    public static final String OBJECT_SELECTED_KEY = "OWN_STICKER_OBJECT_SELECTED_KEY";

    public OwnStickerCategoryObject category;
    public OwnStickerObject selectedSticker;
    /**
     * Null until setStickers stores a loaded list.
     */
    public ArrayList<OwnStickerObject> stickers;
    /**
     * Starts empty rather than null, so the size check in onTopMenuEditDeleteButtonClick works
     * before anything is selected.
     */
    public ArrayList<OwnStickerObject> selectedStickers = new ArrayList<>();
    public OwnStickerDeleteAdapter adapter;
    /**
     * Registered for OWN_STICKERS_CHANGED in onCreate and removed in onDestroy. Both steps are needed, or
     * the center keeps notifying a destroyed fragment.
     */
    public final NotificationCenter.Observer downloadCallback = new RefreshNotificationListener(this);

    private void showEditHeaderIfActive() {
        // The edit header is shown only while a base activity is attached.
        if (mBaseActivity != null) {
            showEditHeader(true);
        }
    }

    // Accessors used by the listeners and threads of this screen
    public static ArrayList<OwnStickerObject> getStickers(OwnStickerDeleteMyTemplateFragment fragment) {
        return fragment.stickers;
    }

    public static ArrayList<OwnStickerObject> getSelectedStickers(OwnStickerDeleteMyTemplateFragment fragment) {
        return fragment.selectedStickers;
    }

    public static void closeFragment(OwnStickerDeleteMyTemplateFragment fragment) {
        fragment.backFragment();
    }

    /**
     * getDeleteButton, getDeleteButtonView, deleteButtonOf, deleteButtonViewOf and
     * editDeleteButtonOf all return the same view from getEditDeleteButton.
     */
    public static View getDeleteButton(OwnStickerDeleteMyTemplateFragment fragment) {
        return fragment.getEditDeleteButton();
    }

    public static View getDeleteButtonView(OwnStickerDeleteMyTemplateFragment fragment) {
        return fragment.getEditDeleteButton();
    }

    public static OwnStickerCategoryObject getCategory(OwnStickerDeleteMyTemplateFragment fragment) {
        return fragment.category;
    }

    public static OwnStickerObject getSelectedSticker(OwnStickerDeleteMyTemplateFragment fragment) {
        return fragment.selectedSticker;
    }

    public static View deleteButtonOf(OwnStickerDeleteMyTemplateFragment fragment) {
        return fragment.getEditDeleteButton();
    }

    public static View deleteButtonViewOf(OwnStickerDeleteMyTemplateFragment fragment) {
        return fragment.getEditDeleteButton();
    }

    public static OwnStickerDeleteAdapter getAdapter(OwnStickerDeleteMyTemplateFragment fragment) {
        return fragment.adapter;
    }

    public static View editDeleteButtonOf(OwnStickerDeleteMyTemplateFragment fragment) {
        return fragment.getEditDeleteButton();
    }

    /**
     * Both setters return the list they stored.
     */
    public static ArrayList<OwnStickerObject> setStickers(OwnStickerDeleteMyTemplateFragment fragment, ArrayList<OwnStickerObject> stickers) {
        fragment.stickers = stickers;
        return stickers;
    }

    public static ArrayList<OwnStickerObject> setSelectedStickers(OwnStickerDeleteMyTemplateFragment fragment, ArrayList<OwnStickerObject> selectedStickers) {
        fragment.selectedStickers = selectedStickers;
        return selectedStickers;
    }

    /**
     * Every call starts a new loading thread, so repeated calls can load at the same time.
     */
    public static void refreshOwnStickers(OwnStickerDeleteMyTemplateFragment fragment) {
        new StickerLoadThread(fragment).start();
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        showEditHeaderIfActive();
        addListenerForEditDoneButton();
        addListenerForEditDeleteButton();

        final VodiGridLayoutManager layoutManager = new VodiGridLayoutManager(mBaseActivity, 2);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with an empty list and is filled after the loading thread runs.
        adapter = new OwnStickerDeleteAdapter(mBaseActivity, new ArrayList<OwnStickerObject>());
        adapter.setListener(new OwnStickerChangeListener(this));
        recyclerView.setAdapter(adapter);

        // Without a category, neither the GIF setting nor loading happens, and the grid stays
        // empty.
        if (this.category == null) {
            return;
        }
        adapter.setAnimateGifs(this.category.isGif());

        new StickerLoadThread(this).start();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.own_sticker_delete_my_template_fragment_lay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // A missing arguments bundle would throw here; an absent key gives null.
        this.category = arguments.getParcelable(CATEGORY_OBJECT_KEY);

        this.selectedSticker = arguments.getParcelable(OBJECT_SELECTED_KEY);

        NotificationCenter.getInstance().addObserver(downloadCallback, NotificationCenter.OWN_STICKERS_CHANGED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is removed from all events and also from OWN_STICKERS_CHANGED explicitly.
        NotificationCenter.getInstance().removeObserverForAll(downloadCallback);
        NotificationCenter.getInstance().removeObserver(downloadCallback, NotificationCenter.OWN_STICKERS_CHANGED);
    }

    @Override
    public void onTopMenuEditDeleteButtonClick() {
        super.onTopMenuEditDeleteButtonClick();
        String deleteTemplateMessage;

        // Example: with 2 or more selected, the plural message is used; with 0 or 1, the
        // single-item message is used.
        if (selectedStickers.size() > 1) {
            deleteTemplateMessage = getResources().getString(R.string.own_sticker_delete_item_str);
        } else {
            deleteTemplateMessage = getResources().getString(R.string.own_sticker_delete_one_item_str);
        }

        DeleteAvatarDialog dialog = DeleteAvatarDialog.newInstance(mBaseActivity, getResources().getString(R.string.common_delete_confirmation_str), deleteTemplateMessage, mBaseActivity.getResources().getString(R.string.common_delete_button_str));
        // The callback receives both this fragment and the dialog.
        dialog.setListener(new StickerRemoveCallback(this, dialog));
        dialog.showFromActivity(mBaseActivity);

    }

    @Override
    public void onTopMenuEditDoneButtonClick() {
        super.onTopMenuEditDoneButtonClick();

        // Done leaves the screen without deleting anything.
        backFragment();
    }
}
