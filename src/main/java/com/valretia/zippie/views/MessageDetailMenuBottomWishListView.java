/*
 * Shows the user's wish lists as a three-column grid in a bottom menu, with an empty-state view
 * and a ripple progress indicator while loading. init inflates the layout, attaches the adapter
 * and subscribes to the wish-list API event on EventBus and to the reload notification on
 * UiNotificationCenter; onDestroyVIew removes both subscriptions. startNewSession and the reload
 * observer send a request through the chat SDK and keep its id in mRequestHashMap.
 * onReceivedDataFromApi applies only a result whose id is in that map. The result then decides
 * whether the grid or the empty view is shown. updateUI makes startNewSession fetch once, until an
 * error response clears it.
 */
package com.valretia.zippie.views;

import app.ui.adapter.WishListBottomMenuAdapter;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.UiNotificationCenter;
import app.ui.RefreshFragment;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.enums.MessageWishListViewDelegateType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.recycleritemdecoration.SpacesBetweenGridPhotoDecoration;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;
import com.valretia.zippie.views.rippleview.RippleView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageDetailMenuBottomWishListView extends LinearLayout
        implements View.OnClickListener, EventBus.EventListener {

    public Context mContext;
    public BaseFragment mParentFragment;
    public RecyclerView mWishListRecyclerView;
    public WishListBottomMenuAdapter mAllWishListAdapter;
    public LinearLayout mViewNoWishList;
    public VodiTextView mBtnCreateWishlist;
    public RippleView mRippleView;
    /**
     * Handed to the adapter in init; each successful response replaces this reference with the
     * received list and gives that list to the adapter.
     */
    public ArrayList<WishListBean> mWishLists = new ArrayList<>();
    public int mSpacing = 0;
    public int mSpanCount = 3;
    /**
     * Holds at most the latest request, because every send creates a fresh map; stays null until
     * the first request is sent.
     */
    public HashMap<Integer, AppRequest> mRequestHashMap;
    /**
     * Set by startNewSession before it fetches, and cleared only by an error response; while true,
     * startNewSession only resets the selection.
     */
    public boolean updateUI;

    /**
     * Passed to the adapter by setMessageWishListViewDelegate; this view never calls it itself.
     */
    public interface MessageWishListViewDelegate {
        void notify(MessageWishListViewDelegateType type, HashMap<String, Object> info);
    }

    /**
     * Only this constructor sets mParentFragment, which getUIHandlerContactCenter needs in order
     * to return a handler; the others leave it null.
     */
    public MessageDetailMenuBottomWishListView(Context context,
                                               BaseFragment baseFragment) {
        super(context);
        mContext = context;
        this.mParentFragment = baseFragment;
        init();
    }

    public MessageDetailMenuBottomWishListView(Activity context) {
        super(context);
        mContext = context;
        init();
    }

    public MessageDetailMenuBottomWishListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MessageDetailMenuBottomWishListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.message_detail_wishlist_lay, null);
        // The layout is inflated without a parent, so it gets match-parent params explicitly
        // before addView.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The same 10 dp gap feeds the grid decoration and the item size computed below.
        mSpacing = MetricUtils.dpToPx(10);
        mWishListRecyclerView = (RecyclerView) view.findViewById(R.id.wishlists_list);
        mWishListRecyclerView.setAdapter(null);
        mWishListRecyclerView.setHasFixedSize(false);
        mWishListRecyclerView.setLayoutManager(new VodiGridLayoutManager(getContext(), mSpanCount));
        mWishListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mWishListRecyclerView.addItemDecoration(new SpacesBetweenGridPhotoDecoration(mSpacing, mSpanCount, true));

        mViewNoWishList = (LinearLayout) view.findViewById(R.id.linear_no_wishlist);
        mBtnCreateWishlist = (VodiTextView) view.findViewById(R.id.btn_create_a_wishlist);
        mBtnCreateWishlist.setOnClickListener(this);

        mRippleView = (RippleView) view.findViewById(R.id.progress_load_wishlist);
        // The ripple runs from construction until a response arrives or the offline path hides it.
        mRippleView.startRipple();
        addView(view);

        // Three columns need four gaps, one before each column and one after the last. Example:
        // width 1080 px and spacing 30 px give (1080 − 4 × 30) / 3 = 320 px per item. The divisor
        // is a fixed 3, matching mSpanCount's initial value.
        int photoItemSize = (SaveData.getInstance().getDeviceWidth() - (mSpanCount + 1) * mSpacing) / 3;
        mAllWishListAdapter = new WishListBottomMenuAdapter(mContext, mWishLists, photoItemSize);
        mWishListRecyclerView.setAdapter(mAllWishListAdapter);

        // Both subscriptions stay active until onDestroyVIew removes them.
        EventBus.getInstance().addObserver(this, EventBus.WISHLIST_API_EVENT);
        UiNotificationCenter.getInstance().addObserver(mReceiverContact, UiNotificationCenter.RELOAD_WISHLISTS);
    }

    /**
     * The selection lives in the adapter; this view keeps no copy.
     */
    public List<PhotoEntry> getListSelectedItem() {
        return mAllWishListAdapter.getPhotoEntries();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_a_wishlist:
                Intent i = new Intent(mContext, WishListActivity.class);
                // Names RefreshFragment as the fragment for WishListActivity to start.
                i.putExtra("START_NEW_FRAGMENT", RefreshFragment.class.getName());
                mContext.startActivity(i);
                break;
        }
    }

    /**
     * Drops the context reference, then unregisters the observers and stops the ripple.
     */
    public void onDestroy() {
        mContext = null;
        onDestroyVIew();
    }

    public void onDestroyVIew() {
        EventBus.getInstance().removeObserver(this, EventBus.WISHLIST_API_EVENT);
        if (mReceiverContact != null) {
            UiNotificationCenter.getInstance().removeObserver(mReceiverContact, UiNotificationCenter.RELOAD_WISHLISTS);
        }

        if (mRippleView != null) {
            mRippleView.stopRipple();
        }
    }

    @Override
    public void onReceivedDataFromApi(int id, Bundle args, int requestIdReturned) {
        // Results with a non-positive request id are ignored entirely.
        if (requestIdReturned > 0) {
            // Removing the id means a second delivery for the same request is dropped. A response
            // to an earlier request is also dropped, because its id is no longer in the newest
            // map.
            if (mRequestHashMap != null && mRequestHashMap.get(requestIdReturned) != null) {
                mRequestHashMap.remove(requestIdReturned);
            } else {
                return;
            }
            switch (id) {

                case EventBus.WISHLIST_API_EVENT: {
                    if (args != null && args.containsKey("dataapiresult")) {
                        mWishLists = args.getParcelableArrayList("dataapiresult");
                        mAllWishListAdapter.setWishLists(mWishLists);
                        // A null or empty list shows the empty-state view with its create button
                        // instead of the grid.
                        if (mWishLists != null && mWishLists.size() > 0) {
                            mWishListRecyclerView.setVisibility(View.VISIBLE);
                            mViewNoWishList.setVisibility(View.GONE);
                        } else {
                            mWishListRecyclerView.setVisibility(View.GONE);
                            mViewNoWishList.setVisibility(View.VISIBLE);
                        }
                    } else if (args != null && args.containsKey("key_message_error")) {
                        // Allow the next session to request the wish lists again
                        updateUI = false;
                    }
                    // Runs for a success, for an error and for a bundle carrying neither key, so
                    // the progress indicator always disappears once a matching response arrives.
                    mRippleView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setMessageWishListViewDelegate(MessageWishListViewDelegate messageWishListViewDelegate) {
        // init always creates the adapter, so the delegate takes effect from construction on.
        if (mAllWishListAdapter != null) {
            mAllWishListAdapter.setDelegate(messageWishListViewDelegate);
        }
    }

    /**
     * Always clears the selection. It fetches only while updateUI is false. Example: the first
     * call sends a request; a second call only clears the selection; after an error response, the
     * next call fetches again.
     */
    public void startNewSession() {
        mAllWishListAdapter.setPhotoEntries(new ArrayList<PhotoEntry>());
        if (!updateUI) {
            updateUI = true;
            // updateUI is already true here, so it also stays true when this offline branch is
            // taken.
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                AppRequest request = SdkRegistry.getInstance().getChat().getWishlistList(SaveData.getInstance().getRCSUserId());
                if (request != null) {
                    mRequestHashMap = new HashMap<>();
                    mRequestHashMap.put(request.id, request);
                }
            } else {
                // Casts mContext, so this branch requires the view to have been built with a
                // BaseActivityWithApplication.
                Utils.showNoConnectionWarning((BaseActivityWithApplication) mContext);
                mRippleView.setVisibility(GONE);
            }
        }
    }

    /**
     * Replaces the adapter's selected entries with the given list.
     */
    public void updateListSelected(List<PhotoEntry> photoEntries) {
        mAllWishListAdapter.setPhotoEntries(photoEntries);
    }

    /**
     * Reloads on RELOAD_WISHLISTS whatever updateUI holds. Offline, it hides the ripple but shows
     * no warning.
     */
    public UiNotificationCenter.UiObserver mReceiverContact = new UiNotificationCenter.UiObserver() {
        @Override
        public void didReceivedNotification(int id, Bundle args) {
            if (id == UiNotificationCenter.RELOAD_WISHLISTS) {
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    AppRequest request = SdkRegistry.getInstance().getChat().getWishlistList(SaveData.getInstance().getRCSUserId());
                    if (request != null) {
                        mRequestHashMap = new HashMap<>();
                        mRequestHashMap.put(request.id, request);
                    }
                } else {
                    mRippleView.setVisibility(GONE);
                }
            }
        }

        @Override
        public void didReceivedNotificationAPI(int id, Bundle args, int requestIdReturned) {
        }

        @Override
        public Handler getUIHandlerContactCenter() {
            if (mParentFragment != null) {
                return mParentFragment.getUIHandlerInBase();
            }
            return null;
        }
    };
}
