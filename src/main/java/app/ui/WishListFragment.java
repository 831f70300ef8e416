/*
 * Shows one contact's wish lists in a two-column grid with a bar to follow or unfollow them. The
 * contact comes from the hosting WishListActivity in onCreate; onResume then asks for the lists
 * while needsRefresh is set and for the follow status until followBean is known. Each request is
 * stored in the base class's request map under its id, and onReceivedDataFromApi handles only
 * responses whose id is still there, removing it before dispatching on the event. Follow state
 * changes only when a toggle response reports success, and updateFollowUi redraws the bar from
 * followBean.
 */
package app.ui;

import app.ui.adapter.WishListAdapter;
import app.api.SdkRegistry;
import app.calllog.db.ContactDataStore;
import app.notify.EventBus;
import app.notify.UiNotificationCenter;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;
import app.util.FragmentUtils;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.entities.WishListFollowBean;
import com.valretia.zippie.entities.WishListFollowResponse;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import io.miltec.vodi.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WishListFragment extends BaseFragment implements EventBus.EventListener {
    public View wishListFollowLayout;
    public VodiTextView followLabel;
    public VodiTextView followButton;
    public RecyclerView wishListRecycler;
    public WishListAdapter wishListAdapter;
    /**
     * Set in onCreate and cleared by the first wish list response, so each resume refetches the
     * lists until one answer arrives.
     */
    public boolean needsRefresh;

    /**
     * Starts empty and is handed to the adapter; a response later replaces this field with the
     * received list and passes it on through setItems.
     */
    public List<WishListBean> wishLists = new ArrayList<>();

    public WishListAdapter.WishListListener adapterListener = new WishListClickListener(this);
    public ContactObject contact;
    /**
     * Stays null until a follow-status response names this contact; while null the follow bar is
     * hidden and toggleFollow does nothing.
     */
    public WishListFollowBean followBean;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.wishlist_follow_btn_id:
                    toggleFollow();
                    break;
            }
        }
    };

    /**
     * Guards on network, the contact's RCS id and a known followBean, then requests the opposite
     * of the current follow state. Unfollowing goes through a confirm dialog first, following is
     * sent at once; the bar changes only when the toggle response arrives.
     */
    private void toggleFollow() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }
        if (getContact() == null || TextUtils.isEmpty(getContact().getRcsUserid())) {
            return;
        }
        if (getFollowBean() == null) {
            return;
        }
        if (getFollowBean().getIsFollowing()) {
            // The confirm message is formatted with the contact's display name, and the cancel
            // label is the platform string upper-cased.
            final ConfirmDialog dialog = ConfirmDialog.newInstance("", String.format(getResources().getString(R.string.unfollow_wishlist_confirm_str), ContactHelper.getDisplayName(getContact())), true, getResources().getString(R.string.unfollow_str), getResources().getString(android.R.string.cancel).toUpperCase());
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClickConfirmDialogListener(boolean isYesButton) {
                    if (isYesButton) {
                        onOKClick();
                    } else {
                        onCancelClick();
                    }
                }

            public void onOKClick() {
                    dialog.dismiss();
                    showLoadingDialog();
                    // The follow state is read again when confirm is pressed, so the request
                    // inverts whatever followBean holds at that moment.
                    AppRequest request = SdkRegistry.getInstance().getChat().createFollowWishlistRequest(SaveData.getInstance().getAccountId(), getContact().getRcsUserid(), !getFollowBean().getIsFollowing());
                    if (request != null) {
                        // Registering the id is what lets onReceivedDataFromApi accept the toggle
                        // response; a null request leaves the loading dialog up with nothing to
                        // answer it.
                        getRequestMap().put(request.id, request);
                    }
                }

            public void onCancelClick() {
                    dialog.dismiss();
                }
            });
            dialog.showFromActivity(mBaseActivity);
        } else {
            showLoadingDialog();
            AppRequest request = SdkRegistry.getInstance().getChat().createFollowWishlistRequest(SaveData.getInstance().getAccountId(), getContact().getRcsUserid(), !getFollowBean().getIsFollowing());
            if (request != null) {
                getRequestMap().put(request.id, request);
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.wishlist_friend_main_fragment_lay;
    }

    @Override
    public void initView(View v) {
        super.initView(v);

        wishListFollowLayout = v.findViewById(R.id.wishlist_follow_lay_id);
        followLabel = (VodiTextView) v.findViewById(R.id.wishlist_follow_label_tv_id);
        followButton = (VodiTextView) v.findViewById(R.id.wishlist_follow_btn_id);
        // The button height scales with device width at 145/1080, multiplied before the integer
        // division: 1080 px gives 145, 720 px gives 96.
        followButton.getLayoutParams().height = SaveData.getInstance().getDeviceWidth()* 145 /1080;
        followButton.setOnClickListener(clickListener);

        // The same 8 dp spacing serves as the recycler padding, the adapter's spacing and the gap
        // added between columns.
        int spacing  = MetricUtils.dpToPx(8);
        wishListRecycler = (RecyclerView) v.findViewById(R.id.wishlist_recyclerview_id);
        wishListRecycler.setNestedScrollingEnabled(false);
        VodiGridLayoutManager layoutManager = new VodiGridLayoutManager(mBaseActivity, 2);
        wishListRecycler.setHasFixedSize(false);
        wishListRecycler.setLayoutManager(layoutManager);
        wishListRecycler.setPadding(spacing, spacing, spacing, spacing);
        // Each column is given half the device width.
        wishListAdapter = new WishListAdapter(mBaseActivity, wishLists, SaveData.getInstance().getDeviceWidth() / 2, spacing);
        wishListRecycler.setAdapter(wishListAdapter);
        wishListRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Odd positions sit in the right column and get a left offset, which opens the gap
                // between columns; NO_POSITION (-1) gives -1 in Java's remainder and so gets no
                // offset.
                if (position % 2 == 1) {
                    //item is on the right half of the screen
                    outRect.left = spacing;
                }
            }
        });
        wishListAdapter.setListener(adapterListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ensures the first onResume fetches the lists.
        needsRefresh = true;
        // The three events handled in onReceivedDataFromApi; onDestroy unregisters them.
        EventBus.getInstance().addObserver(this, EventBus.EVENT_WISHLIST);
        EventBus.getInstance().addObserver(this, EventBus.EVENT_WISHLIST_FOLLOW);
        EventBus.getInstance().addObserver(this, EventBus.EVENT_WISHLIST_FOLLOW_TOGGLE);
        // Only a WishListActivity host supplies the contact; under any other host it stays null
        // and every request is skipped.
        if (mBaseActivity != null) {
            if (mBaseActivity instanceof WishListActivity) {
                this.contact = ((WishListActivity) mBaseActivity).getContactObjectFromOutSite();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // updateFollowUi runs here too, so the bar is hidden until the follow status is known.
        loadWishList();
        updateFollowUi();

        //load follow status if not previously loaded
        if (followBean == null && Utils.isNetworkAvailable(ZippieApplication.instance)) {
            // This return only skips the follow-status request, as it is the last step of
            // onResume.
            if (getContact() == null || TextUtils.isEmpty(getContact().getRcsUserid())) {
                return;
            }
            AppRequest request = SdkRegistry.getInstance().getChat().checkWishlistExists(SaveData.getInstance().getAccountId(), getContact().getRcsUserid());
            if (request != null) {
                getRequestMap().put(request.id, request);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters and drops the listeners so neither the bus nor the adapter keeps calling
        // into this fragment after destroy.
        EventBus.getInstance().unregister(this);
        if (this.wishListAdapter != null) {
            this.wishListAdapter.setListener(null);
        }
        this.adapterListener = null;
        this.clickListener = null;
    }

    @Override
    public void onReceivedDataFromApi(int event, Bundle data, int requestId) {
        // Responses whose id this fragment did not register, or already handled, are ignored;
        // removing the id first means a repeated delivery is handled once.
        if (requestId > 0 && getRequestMap() != null && getRequestMap().get(requestId) != null) {
            //remove running request from list
            getRequestMap().remove(requestId);

            if (event == EventBus.EVENT_WISHLIST) {
                // Cleared for success, empty and error answers alike, so later resumes do not
                // refetch.
                needsRefresh = false;
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        wishLists = data.getParcelableArrayList("dataapiresult");
                        if (wishLists != null && wishLists.size() > 0) {
                            wishListAdapter.setItems(wishLists);
                            wishListAdapter.notifyDataSetChanged();
                        } else {
                            //wish list is empty
                            AbstractMap.SimpleEntry<String, Boolean> se = new AbstractMap.SimpleEntry<>(getContact().getRcsUserid(), false);
                            // An empty answer records in the contact store that this RCS user has
                            // no wish list, before telling the user.
                            ContactDataStore.getInstance().updateWishList(se);
                            //send update event
                            if (Utils.containsCircleMenuMode(TopMenuSelectedMode.WISHLIST)) {
                                // The update event is posted only when the wish list mode is among
                                // the circle menu modes.
                                UiNotificationCenter.getInstance().postNotification(UiNotificationCenter.EVENT_ID_8, null);
                            }

                            CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str), getResources().getString(R.string.msg_wishlist_does_not_exist));
                            alertDialog.setListener(new PopOnDismissListener(this));
                            alertDialog.showFromActivity(mBaseActivity);
                        }
                    } else if (data.containsKey("key_message_error")) {
                        String messageError = data.getString("key_message_error");
                        CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), messageError);
                        dialog.showFromActivity(mBaseActivity);
                    }
                }
                // The loading dialog shown by loadWishList is dismissed for every wish list
                // response, including one with null data.
                dismissLoadingDialog();
            } else if (event == EventBus.EVENT_WISHLIST_FOLLOW) {
                if (data != null && data.containsKey("dataapiresult")) {
                    WishListFollowResponse response = (WishListFollowResponse) data.getParcelable("dataapiresult");
                    if (response != null && response.getInfo() != null && response.getInfo().size() > 0) {
                        //check if the follow status are for this contact
                        if (getContact() != null && !TextUtils.isEmpty(getContact().getRcsUserid())) {
                            // The first bean whose account id equals the contact's RCS id wins; if
                            // none match, followBean keeps its earlier value and the bar may stay
                            // hidden.
                            for (WishListFollowBean bean : response.getInfo()) {
                                if (getContact().getRcsUserid().equals(bean.getContactAccountId())) {
                                    followBean = bean;
                                    break;
                                }
                            }
                        }
                    }
                    if (followBean != null) {
                        updateFollowUi();
                    }
                }
            } else if (event == EventBus.EVENT_WISHLIST_FOLLOW_TOGGLE) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        ResponseResult dataApiResult = (ResponseResult) data.getParcelable("dataapiresult");
                        if (dataApiResult != null) {
                            if (dataApiResult.getStatus().equals(ResponseCodeType.SUCCESS)) {
                                if (data.containsKey("KEY_IS_FOLLOW")) {
                                    if (followBean != null) {
                                        // The new state is taken from the response's KEY_IS_FOLLOW
                                        // rather than flipped locally, and is applied only when
                                        // followBean is already known.
                                        followBean.setIsFollowing(data.getBoolean("KEY_IS_FOLLOW"));
                                        updateFollowUi();
                                    }
                                }
                            } else {
                                // A failed toggle with an empty message shows no alert.
                                if (!TextUtils.isEmpty(dataApiResult.getMessages())) {
                                    showAlertError(dataApiResult.getMessages());
                                }
                            }
                        }
                    } else if (data.containsKey("key_message_error")) {
                        String messageError = data.getString("key_message_error");
                        CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), messageError);
                        dialog.showFromActivity(mBaseActivity);
                    }
                }
                // Closes the loading dialog opened by toggleFollow; follow-status responses leave
                // the dialog alone, since their request shows none.
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Does nothing once a wish list response has cleared needsRefresh. Without network it warns
     * the user; without a contact id it returns silently before any loading dialog appears.
     */
    private void loadWishList() {
        if (needsRefresh) {
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(mBaseActivity);
                return;
            }
            if (getContact() == null || TextUtils.isEmpty(getContact().getRcsUserid())) {
                return;
            }

            showLoadingDialog();
            AppRequest request = SdkRegistry.getInstance().getChat().getWishlistList(getContact().getRcsUserid());
            if (request != null) {
                getRequestMap().put(request.id, request);
            }
        }
    }

    private void updateFollowUi() {
        // Responses can arrive after the view is gone, so the bar is only touched while the
        // fragment is active.
        if (!FragmentUtils.isFragmentActive(this)) return;
        if (followBean != null) {
            wishListFollowLayout.setVisibility(View.VISIBLE);
            String contactName = "";
            if (getContact() != null) {
                contactName = ContactHelper.getDisplayName(getContact());
            }
            if (followBean.getIsFollowing()) {
                followLabel.setText(String.format(getResources().getString(R.string.follow_will_get_notify_str), contactName));
                followButton.setText(getResources().getString(R.string.following_str));
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ic_wl_following);
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to its intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                followButton.setCompoundDrawables(drawable, null, null, null);
                followButton.setCompoundDrawablePadding(MetricUtils.dpFToPx(5.0F));
            } else {
                followLabel.setText(String.format(getResources().getString(R.string.follow_to_get_notify_str), contactName));
                followButton.setText(getResources().getString(R.string.follow_str));
                Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ic_wl_follow);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                followButton.setCompoundDrawables(drawable, null, null, null);
                followButton.setCompoundDrawablePadding(MetricUtils.dpFToPx(5.0F));
            }
        } else {
            wishListFollowLayout.setVisibility(View.GONE);
        }
    }

    public ContactObject getContact() {
        return contact;
    }

    private WishListFollowBean getFollowBean() {
        return followBean;
    }

    /**
     * The base class map of running requests, keyed by request id.
     */
    private HashMap getRequestMap() {
        return mRequestHashMap;
    }

    /**
     * Lets other code start a follow toggle with the same checks and confirm dialog as the button.
     */
    public void triggerToggleFollow() {
        toggleFollow();
    }
}
