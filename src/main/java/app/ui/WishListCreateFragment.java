/*
 * Final step of building a wish list: it shows the draft wish list in a two-column grid and saves
 * it on demand. The draft comes from the host activity in onCreate, so onAttach must store the
 * activity first, and initView relies on that draft being non-null. Saving either uploads a newly
 * chosen background through FileUploader or sends a create request, whose id is stored in
 * mRequestHashMap. Responses arrive through the EventBus, and only ids found in that map are
 * handled. On success the activity's draft state is reset and the user is sent to the detail or
 * the main screen.
 */
package app.ui;

import app.api.SdkRegistry;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.notify.EventBus;
import app.notify.UiNotificationCenter;
import app.ui.adapter.WishListDetailAdapter;
import app.ui.callback.IndexSelectListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.file.upload.FileUploader;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WishListCreateFragment extends BaseFragment implements View.OnClickListener, IndexSelectListener, EventBus.EventListener {

    public RecyclerView recyclerView;
    public WishListBean wishList;
    public WishListDetailAdapter adapter;
    public VodiTextView createButton;
    public WishListActivity wishListActivity;

    /**
     * Needs a network connection and a non-empty title, otherwise nothing is sent. The loading
     * dialog shown here is dismissed in onReceivedDataFromApi when the save response arrives.
     */
    private void saveWishList() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning((BaseActivityWithApplication) getActivity());
        } else {
            if (wishList != null && !TextUtils.isEmpty(wishList.getTitle())) {
                try {
                    showLoadingDialog();
                    if (wishListActivity != null) {
                        String filePathBgChoosed = wishListActivity.getFilePathBgChoosed();
                        // There are three cases: a new file path sets the custom flag and uploads
                        // the file; no new path but an existing custom background sends the
                        // request with the flag unchanged; neither clears the flag and sends the
                        // request.
                        if (!TextUtils.isEmpty(filePathBgChoosed) || wishList.isCustomBackground()) {
                            if (!TextUtils.isEmpty(filePathBgChoosed)) {
                                wishList.setCustomBackground(true);
                                uploadBackground(filePathBgChoosed);
                            } else {
                                AppRequest request = SdkRegistry.getInstance().getChat()
                                        .createWishlistRequest(SaveData.getInstance().getAccountId(), wishList);
                                if (request != null) {
                                    // Recording the id lets onReceivedDataFromApi accept only
                                    // responses to requests made here.
                                    mRequestHashMap.put(request.id, request);
                                }
                            }
                        } else {
                            wishList.setCustomBackground(false);
                            AppRequest request = SdkRegistry.getInstance().getChat()
                                    .createWishlistRequest(SaveData.getInstance().getAccountId(), wishList);
                            if (request != null) {
                                mRequestHashMap.put(request.id, request);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initialMainHeader() {
        showMainOrSearch(true);
    }

    /**
     * The network is checked again because this runs separately from the button path. The upload
     * carries a single "to-user-phone" field set to the user's own phone number, and its result
     * goes to a BackgroundUrlCallback bound to this fragment.
     */
    private void uploadBackground(String bgFilePath) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            List<NamedValue> namedValues = new ArrayList<>();
            namedValues.add(new NameValuePair("to-user-phone",
                    SaveData.getInstance().getPhoneNumber()));
            FileUploader.getInstance().uploadFile(namedValues, null, SaveData.getInstance()
                    .getPhoneNumber(), bgFilePath, null, false, new BackgroundUrlCallback
                    (this));
        }

    }

    @Override
    public void initView(View v) {
        super.initView(v);
        initialMainHeader();
        createButton = (VodiTextView) v.findViewById(R.id.wishlist_create_button_id);
        Utils.setViewHeightScaled(createButton, 145);
        createButton.setOnClickListener(this);
        // An existing id means an edit, so the button reads as save; an empty id means a new list
        // and a create label.
        if (!TextUtils.isEmpty(this.wishList.getWishListId())) {
            createButton.setText(getResources().getString(R.string.common_save_str));
        } else {
            createButton.setText(getResources().getString(R.string.create_wishlist_str));
        }

        recyclerView = (RecyclerView) v.findViewById(R.id.wishlist_recylerview_id);
        final VodiGridLayoutManager gridLayoutManager = new VodiGridLayoutManager(mBaseActivity, 2);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The same 8dp spacing serves as both the grid padding and the item decoration, so the
        // gaps stay even.
        final int spacing = MetricUtils.dpToPx(8);
        // Each column gets half the device width as its item width.
        adapter = new WishListDetailAdapter(mBaseActivity,
                wishList, SaveData.getInstance().getDeviceWidth() / 2, spacing, true);

        if (mBaseActivity != null && mBaseActivity instanceof WishListActivity) {
            // The background bitmap is only applied when the host is a WishListActivity.
            adapter.setBackground(((WishListActivity) mBaseActivity).getBitmapChoosed());
        }

        recyclerView.setAdapter(adapter);
        recyclerView.setPadding(spacing, spacing, spacing, spacing);
        recyclerView.addItemDecoration(new WishListCreateSpacingItemDecoration(this, spacing));
        gridLayoutManager.setSpanSizeLookup(new WishListCreateHeaderSpanSizeLookup(this, gridLayoutManager));

        adapter.setListener(new WishListDeleteListener(this));

        // The information button belongs to the activity's layout, not this fragment's, and its
        // clicks are routed to onClick.
        if (wishListActivity.findViewById(R.id.common_header_information_iv_lay_id) != null) {
            wishListActivity.findViewById(R.id.common_header_information_iv_lay_id).setOnClickListener(this);
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.wishlist_create_new_step3_fragment_lay;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any other host. It must run before onCreate,
        // which reads the draft from this activity.
        wishListActivity = ((WishListActivity) activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wishlist_create_button_id:
                if (wishListActivity != null) {
                    saveWishList();
                }
                break;

            case R.id.common_header_information_iv_lay_id:
                // Restores the backup item as the final draft and opens its detail screen. It then
                // flags WishlistFragment, if one was added under its class-name tag, to load its
                // wish lists.
                if (wishListActivity != null && wishListActivity.getWishListBackupItem() != null) {
                    wishListActivity.updateWishlistFinal(wishListActivity
                            .getWishListBackupItem());
                    wishListActivity.startWishListDetailFragment(wishListActivity
                            .getWishListBackupItem());

                    Fragment fragment = getFragmentManager().findFragmentByTag
                            (WishlistFragment.class.getName());
                    if (wishListActivity != null && fragment != null && fragment instanceof
                            WishlistFragment) {
                        ((WishlistFragment) fragment).setLoadingWishlist(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered for save events only and is removed again in onDestroy.
        EventBus.getInstance().addListener(this, EventBus.EVENT_SAVE_WISHLIST);
        // This relies on onAttach having already set wishListActivity.
        this.wishList = this.wishListActivity.getWishlistFinal();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference makes the null checks in onClick and the response handler skip
        // activity work after detach.
        wishListActivity = null;
    }

    @Override
    public void onIndexSelected(int index) {

    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle bundle, int request) {
        // Non-positive ids and ids not recorded here are ignored. For example, a response for
        // request 5 that this fragment never stored returns at once and leaves the loading dialog
        // as it is.
        if (request <= 0 || mRequestHashMap == null || mRequestHashMap.get(request) == null) {
            return;
        }
        // Removing the id means a second delivery of the same response is ignored.
        mRequestHashMap.remove(request);

        if (eventId == EventBus.EVENT_SAVE_WISHLIST) {
            //Get wishlist created
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    ResponseResult output = bundle.getParcelable("dataapiresult");
                    if (output != null) {
                        // Only status code 1 resets the activity's draft, background bitmap and
                        // file path and then moves on; other codes only dismiss the dialog.
                        if (output.getStatusCode() == 1) {
                            if (wishListActivity != null) {
                                wishListActivity.updateWishlistFinal(new WishListBean());
                                wishListActivity.setWishListDetailBeans(new ArrayList<>());
                                wishListActivity.setBitmapChoosed(null);
                                wishListActivity.setFilePathBgChoosed(null);

                                // The fragment's own wishList still points to the saved item after
                                // the activity's draft was replaced. With an id it was an edit and
                                // opens the detail screen; without one it opens the main list and
                                // posts EVENT_ID_7.
                                if (!TextUtils.isEmpty(wishList.getWishListId())) {
                                    wishListActivity.startWishListDetailFragment(wishList);
                                } else {
                                    wishListActivity.startWishListMainFragment(true);
                                    UiNotificationCenter.getInstance()
                                            .postNotification(UiNotificationCenter.EVENT_ID_7, null);
                                }
                            }
                        }
                    }

                } else if (bundle.containsKey("key_message_error")) {
                    String message = bundle.getString("key_message_error");
                    String title = getString(R.string.common_error_title);
                    CustomAlertDialog fragmentDialog = CustomAlertDialog.newInstance(title, message);
                    fragmentDialog.showFromActivity(mBaseActivity);
                }
            }
            // Runs for every save event that passes the request check, whether it succeeded,
            // failed or had no bundle.
            dismissLoadingDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * These static accessors give helper classes such as the listeners and decorations created in
     * initView access to this fragment's state.
     */
    public static WishListDetailAdapter getAdapter(WishListCreateFragment fragment) {
        return fragment.adapter;
    }

    public static WishListBean getWishList(WishListCreateFragment fragment) {
        return fragment.wishList;
    }

    public static WishListActivity getWishListActivity(WishListCreateFragment fragment) {
        return fragment.wishListActivity;
    }

    public static HashMap getRequestMap(WishListCreateFragment fragment) {
        return fragment.mRequestHashMap;
    }
}
