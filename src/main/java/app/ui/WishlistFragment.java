/*
 * Shows the user's wishlist as a two-column grid with an optional promotional header image,
 * loading both from the server. onCreate sets both loading flags and subscribes to wishlist and
 * advertising events. Each onResume sends a request for each flag still set and records it in
 * mRequestHashMap by id. onReceivedDataFromApi accepts only responses whose id is still in that
 * map, clears the matching flag, and updates the adapter with the new items or header image. Flags
 * are cleared only when a response arrives, so a resume with no network sends nothing and the load
 * is retried on the next resume.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.adapter.MyWishListAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.PromoProductAdvertisingObject;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.enums.AdvertisingLocationType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class WishlistFragment extends BaseFragment implements EventBus.EventListener {

    public RecyclerView recyclerView;
    public MyWishListAdapter adapter;
    public PromoProductAdvertisingObject promoProduct;
    /**
     * loadingAd and loadingWishlist mean the ad or the list is still owed; while a flag is true,
     * each onResume sends its request again.
     */
    public boolean loadingAd;
    public boolean loadingWishlist;
    /**
     * Passed to the adapter in initView; onDestroy detaches it from the adapter and drops it.
     */
    public MyWishListAdapter.WishListListener adapterListener = new WishlistMainActionListener(this);

    /**
     * Replaced, not filled, when a wishlist response arrives.
     */
    public List<WishListBean> wishList = new ArrayList<WishListBean>();


    /**
     * Sends the advertising request for the wishlist home location only while loadingAd is set and
     * the network is available; a null request is not tracked.
     */
    private void loadAdvertising() {
        if (loadingAd) {
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                AppRequest request2 = SdkRegistry.getInstance().getChat().createProductAdvertisingRequest(AdvertisingLocationType.WISHLIST_HOME);
                if (request2 != null) {
                    mRequestHashMap.put(request2.id, request2);
                }
            }
        }
    }

    private void loadWishlist() {
        if (loadingWishlist) {
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                // This loading dialog is dismissed only when the wishlist response is handled.
                showLoadingDialog();
                AppRequest request2 = SdkRegistry.getInstance().getChat().getWishlistList(
                        SaveData.getInstance().getRCSUserId()
                );
                if (request2 != null) {
                    mRequestHashMap.put(request2.id, request2);
                }
            }
        }
    }

    public static MyWishListAdapter getAdapter(WishlistFragment owner) {
        return owner.adapter;
    }

    public boolean getLoadingAd() {
        return loadingAd;
    }

    public boolean getLoadingWishlist() {
        return loadingWishlist;
    }

    public void setLoadingAd(boolean loadingAd) {
        this.loadingAd = loadingAd;
    }

    public void setLoadingWishlist(boolean loadingWishlist) {
        this.loadingWishlist = loadingWishlist;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Each cell is half the device width, for example 540 px on a 1080 px wide device, with an
        // 8 dp gap converted to pixels.
        int deviceBound = SaveData.getInstance().getDeviceWidth();
        int cellgap = MetricUtils.dpToPx(8);
        recyclerView = (RecyclerView) view.findViewById(R.id.wishlist_recyclerview_id);
        recyclerView.setNestedScrollingEnabled(false);
        VodiGridLayoutManager layoutManager = new VodiGridLayoutManager(mBaseActivity, 2);

        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MyWishListAdapter(
                mBaseActivity,
                wishList,
                deviceBound / 2,
                cellgap
        );
        recyclerView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new WishlistHeaderSpanSizeLookup(this, layoutManager));

        adapter.setListener(adapterListener);

        // Set content for item header
        if (promoProduct != null && !TextUtils.isEmpty(promoProduct.getImageUrl())) {
            adapter.setHeaderImageUrl(promoProduct.getImageUrl());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags start true so the first onResume requests the ad and the wishlist.
        loadingAd = true;
        loadingWishlist = true;
        EventBus.getInstance().addObserver(this, EventBus.WISHLIST_EVENT_ID);
        EventBus.getInstance().addObserver(this, EventBus.ADVERTISING_EVENT_ID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing here pairs with the two addObserver calls in onCreate.
        EventBus.getInstance().removeObserver(this);
        if (adapter != null) {
            adapter.setListener((MyWishListAdapter.WishListListener)null);
        }
        adapterListener  = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle dataReceived, int currentRequestId) {
        // Only positive request ids that are still tracked are handled; removing the id first
        // means a repeated response for it is ignored.
        if (currentRequestId > 0) {
            if (mRequestHashMap != null && mRequestHashMap.get(currentRequestId) != null) {
                mRequestHashMap.remove(currentRequestId);

                if (eventId == EventBus.WISHLIST_EVENT_ID) {
                    // Cleared even on an error or missing data, so a later resume does not request
                    // the list again.
                    loadingWishlist = false;

                    if (dataReceived != null) {
                        if (dataReceived.containsKey("dataapiresult")) {
                            wishList = dataReceived.getParcelableArrayList("dataapiresult");
                            adapter.setItems(wishList);
                            adapter.notifyDataSetChanged();
                        } else if (dataReceived.containsKey("key_message_error")) {
                            String reason = dataReceived.getString("key_message_error");

                            CustomAlertDialog.newInstance(
                                    getString(R.string.common_error_title),
                                    reason
                            ).showFromActivity(mBaseActivity);
                        }
                    }
                    // Runs for every tracked wishlist response, including a null bundle, closing
                    // the dialog opened in loadWishlist.
                    dismissLoadingDialog();
                } else if (eventId == EventBus.ADVERTISING_EVENT_ID) {
                    loadingAd = false;
                    if (dataReceived != null && dataReceived.containsKey("dataapiresult")) {
                        ArrayList<PromoProductAdvertisingObject> responseList = dataReceived.getParcelableArrayList("dataapiresult");
                        if (responseList != null && responseList.size() > 0) {
                            // The first entry for the wishlist home location is taken; later
                            // matches are ignored.
                            for (PromoProductAdvertisingObject tmp : responseList) {
                                if (tmp.getLocation() == AdvertisingLocationType.WISHLIST_HOME) {
                                    promoProduct = tmp;
                                    break;
                                }
                            }
                        }

                        // If no entry matched, a promo kept from an earlier response is still
                        // reapplied; with none at all the method returns.
                        if (promoProduct == null) return;

                        adapter.setHeaderImageUrl(promoProduct.getImageUrl());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each load checks its own flag, so after both responses have arrived a resume sends
        // nothing.
        loadAdvertising();
        loadWishlist();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.wishlist_main_lay;
    }
}
