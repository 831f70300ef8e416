/*
 * Shows a three-column grid of chat backgrounds for one partner, fetched from the chat API with a
 * built-in default entry first, and marks the background stored for that partner. onCreate reads
 * the partner ID and registers for background events, and initView binds the adapter to the list.
 * onResume then either requests backgrounds or pushes a restored list into the adapter.
 * onReceivedDataFromApi takes the reply, prepends the default, works out the selection and
 * refreshes the adapter on the UI thread. Saved instance state lets a recreated fragment skip the
 * request, and onDestroy evicts the thumbnails from the image memory cache.
 */
package app.ui;

import app.ui.adapter.SettingBackgroundAdapter;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.SettingBackgroundObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MemoryUtil;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatGroupBackgroundFragment extends BaseFragment implements EventBus.EventListener, View.OnClickListener {

    /**
     * Backgrounds in display order; after an API reply, index 0 holds the default entry. The list
     * is created empty in onCreate and later replaced by the reply or by saved state.
     */
    public ArrayList<SettingBackgroundObject> backgrounds;
    public SettingBackgroundAdapter adapter;

    public String partnerId;
    /**
     * Index into backgrounds of the highlighted entry; once a reply has loaded, 0 means the
     * default entry.
     */
    public int selectedPosition = 0;

    /**
     * Static entry point that delegates to the given fragment's own startFragment.
     */
    public static void openFragment(ChatGroupBackgroundFragment fragment, String className, Bundle fragmentArgs, boolean isRemoveCurrent) {
        fragment.startFragment(className, fragmentArgs, isRemoveCurrent);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.message_detail_chat_group_setting_list_background_lay;
    }

    @Override
    public void initView(View view) {
        // Header
        initialMainHeader();

        final RecyclerView recyclerView = (RecyclerView) mLayoutView.findViewById(R.id.list_bacground_id);
        VodiGridLayoutManager gridLayoutManager = new VodiGridLayoutManager(mBaseActivity, 3);
        // The adapter starts with the list as it is here; later replacements of backgrounds are
        // handed to it with updateBackgrounds, as onResume and the reply handler do.
        adapter = new SettingBackgroundAdapter(backgrounds);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Item clicks go to a listener that holds this fragment.
        adapter.setListener(new BackgroundItemClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After the base setup, this registers for EVENT_VOTE_INFO-style background events
        // (EVENT_SETTING_BACKGROUNDS), undone in onDestroy, which is what routes the API reply to
        // onReceivedDataFromApi.
        super.onCreate(savedInstanceState);
        // Register event
        EventBus.getInstance().register(this, EventBus.EVENT_SETTING_BACKGROUNDS);

        try {
            // Get data from arguments
            Bundle data = getArguments();
            // The key is read as spelled; partnerId stays null when the arguments lack it.
            if (data != null && data.containsKey("PartnertId")) {
                partnerId = data.getString("PartnertId");
            }

            // Starting empty makes onResume see an empty list and request data.
            backgrounds = new ArrayList<SettingBackgroundObject>();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // The list, partner ID and selection are saved so onActivityCreated can restore them
            // and onResume can reuse the list instead of asking the API again.
            outState.putParcelableArrayList("mListBackgroundObject", backgrounds);

            outState.putString("mPartnerId", partnerId);
            outState.putInt("mCurrentSelectedPosition", selectedPosition);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored values replace those set in onCreate; a restored empty or missing list still
        // leads onResume to request.
        if (savedInstanceState != null) {
            backgrounds = savedInstanceState.getParcelableArrayList("mListBackgroundObject");

            partnerId = savedInstanceState.getString("mPartnerId");
            selectedPosition = savedInstanceState.getInt("mCurrentSelectedPosition");

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty list means nothing has loaded yet, so the API is asked; otherwise the
        // kept list is shown again with its selection.
        if (backgrounds == null || backgrounds.isEmpty()) {
            requestBackgrounds();
        } else {
            adapter.updateBackgrounds(backgrounds);
            adapter.setSelectedPosition(selectedPosition);
        }
        if (adapter != null)
            adapter.setSelectedPosition(selectedPosition);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister event
        EventBus.getInstance().unregister(this, EventBus.EVENT_SETTING_BACKGROUNDS);
        // evict image
        if (backgrounds != null && backgrounds.size() > 0) {
            // Each thumbnail URL is evicted from the image pipeline's bitmap memory cache so the
            // grid's images do not stay in memory after the fragment is gone; the cache count and
            // size are logged before each eviction.
            for (int i = 0; i < backgrounds.size(); i++) {
                String bgUrl = backgrounds.get(i).getThumbnailUrl();
                //evict cache url
                //-- get image count in memory before evicting
                long count = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getCount();
                //-- get the size of the image memory cache in bytes
                long sizeInbytes = Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().getSizeInBytes();
                // Integer division, so the logged megabytes are truncated.
                long sizeInMB = sizeInbytes / MemoryUtil.getUnitBytes(MemoryUtil.MemoryUnit.Megabytes);
                //-- print log
                ZippiLog.i(String.format(Locale.getDefault(), "======> MessageChatGroupSettingBackgroundListFragment - onDestroy - url: %s, count: %d, size: %s MB", bgUrl, count, sizeInMB));
                Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(bgUrl));
            }
            System.gc();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    @Override
    public void onReceivedDataFromApi(int actionID, Bundle data, int requestId) {
        // Only replies to a request this fragment put in mRequestHashMap are handled; removing the
        // entry makes a repeated reply with the same ID get ignored, and the loading dialog is
        // dismissed once per tracked reply whatever its content.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (actionID == EventBus.EVENT_SETTING_BACKGROUNDS) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        //Extract data from bundle here
                        backgrounds = data.getParcelableArrayList("dataapiresult");
                        if (backgrounds != null) {

                            // The default entry goes in before the selection is computed, shifting
                            // API items by one: an API list [A, B, C] becomes [default, A, B, C],
                            // and a stored URL equal to B's image URL gives position 2.
                            backgrounds.add(0, createDefaultBackground());

                            //check selected position
                            selectedPosition = findSelectedPosition(backgrounds);

                            // The adapter is touched only while the fragment is still active, and
                            // through runOnUIThread so the view work happens on the UI thread.
                            if (FragmentUtils.isFragmentActive(this)) {
                                Runnable task = new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.updateBackgrounds(backgrounds);
                                        adapter.setSelectedPosition(selectedPosition);
                                    }
                                };
                                runOnUIThread(task);
                            }

                        } else {
                            showEmptyView();
                        }

                    } else if (data.containsKey("key_message_error")) {
                        // An error reply shows its message in an alert and leaves the list
                        // unchanged.
                        String errMsg = data.getString("key_message_error");
                        CustomAlertDialog confirmDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), errMsg);
                        confirmDialog.showFromActivity(mBaseActivity);
                    }
                }
            }

            dismissLoadingDialog();

        }
    }

    /**
     * Builds the entry shown first: every text field empty, flagged as default and carrying a
     * local drawable resource ID.
     */
    private SettingBackgroundObject createDefaultBackground() {
        SettingBackgroundObject backgroundObject = new SettingBackgroundObject();
        backgroundObject.setCategory("");
        backgroundObject.setDescription("");
        backgroundObject.setImageUrl("");
        backgroundObject.setThumbnailUrl("");
        backgroundObject.setId("");
        backgroundObject.setDefaultBg(true);
        backgroundObject.setDraResourceId(R.drawable.bg_message_detail_dra);

        return backgroundObject;
    }

    /**
     * Without network only a warning is shown and no loading dialog appears; with network the
     * request is tracked by its ID so onReceivedDataFromApi accepts its reply.
     */
    private void requestBackgrounds() {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            AppRequest request = SdkRegistry.getInstance().getChat().getSettingBackgroundList("");
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }

            showLoadingDialog();
        } else {
            Utils.showNoConnectionWarning(mBaseActivity);
        }
    }

    private void initialMainHeader() {
        showMainOrSearch(true);
        setTitleToolbar(getResources().getString(R.string.message_detail_setting_list_bg_header_name_str), 0);
        setStatusToolbar("", 0, false);
        // create header left action view
        setActionLeftToolbar();
        // create header right action view
        removeActionRightToolbar();

        // The header title gets no click action on this screen.
        if (getTitleToolBarLay() != null) {
            getTitleToolBarLay().setOnClickListener(null);
        }
    }

    /**
     * Makes the no-item text visible with a placeholder image above it; it is used when the reply
     * carries no list.
     */
    private void showEmptyView() {
        if (mLayoutView.findViewById(R.id.list_bg_no_item_id) != null) {
            mLayoutView.findViewById(R.id.list_bg_no_item_id).setVisibility(View.GONE);
        }

        if (mLayoutView.findViewById(R.id.list_bg_no_item_id) != null) {
            mLayoutView.findViewById(R.id.list_bg_no_item_id).setVisibility(View.VISIBLE);
            ((VodiTextView) mLayoutView.findViewById(R.id.list_bg_no_item_id)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.common_no_image_dra, 0, 0);
        }
    }

    /**
     * Compares the URL stored for partnerId with each entry's image URL in the fragment's list and
     * returns the first match; no stored URL or no match gives 0, the default entry.
     */
    private int findSelectedPosition(List<SettingBackgroundObject> backgrounds) {
        String bgUrl = MessageUtil.getBackgrounForGroup(partnerId);
        if (!TextUtils.isEmpty(bgUrl)) {
            for (int i = 0; i < this.backgrounds.size(); i++) {
                if (bgUrl.equals(this.backgrounds.get(i).getImageUrl()))
                    return i;
            }
        }
        return 0;
    }

    /**
     * Static accessors exposing the fragment's fields to code that holds a reference to it.
     */
    public static ArrayList<SettingBackgroundObject> getBackgrounds(ChatGroupBackgroundFragment fragment) {
        return fragment.backgrounds;
    }

    public static SettingBackgroundAdapter getAdapter(ChatGroupBackgroundFragment fragment) {
        return fragment.adapter;
    }

    public static String getPartnerId(ChatGroupBackgroundFragment fragment) {
        return fragment.partnerId;
    }

    public static int getSelectedPosition(ChatGroupBackgroundFragment fragment) {
        return fragment.selectedPosition;
    }
}
