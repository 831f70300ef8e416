/*
 * Shows the pay-with-cash screen: the order amount, a barcode, payment-center logos in web views,
 * and a list and map of nearby merchant stores. Store data arrives asynchronously: location or
 * zipcode input leads to a store request whose id is kept in mRequestHashMap, and
 * onReceivedDataFromApi matches the reply by that id, fills merchantStores and logoUrls, then
 * calls loadStores to refresh the adapter, markers and header/footer. Location access runs as a
 * chain from GPS check to tracker connection to permission request. initView must run before any
 * method that touches the bound views, and onCreate must run first so the lists and adapter exist.
 */
package app.ui.fragment;

import app.ui.adapter.MerchantStoreAdapter;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.comparators.MerchantDistanceComparator;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.callback.PaymentListener;
import app.util.FileUtils;
import app.util.FragmentUtils;
import app.util.LocationTracker;
import app.util.PermissionHelper;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.CommonDescriptionObject;
import com.valretia.zippie.entities.MerchantStoreObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.core.network.downloadmanager.DownloadRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.observablescrollview.ObservableWebView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import io.miltec.vodi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Abstract base for cash payment screens; subclasses supply showPaymentHtml, which receives
 * payment HTML from the payment-HTML event. The fragment is its own text watcher for the zipcode
 * field, its own location observer, its own click listener and its own event-bus listener.
 */
public abstract class PayWithCashFragment extends BaseFragment implements TextWatcher, LocationTracker.LocationObserver, View.OnClickListener, EventBus.EventListener {

    public VodiTextView doneButton;
    public LinearLayout detailLayout;
    public LinearLayout discountLayout;
    public VodiTextView discountAmountView;
    public TextView amountLabelView;
    public VodiTextView amountTitleView;
    public RecyclerView recyclerView;
    public VodiTextView barcodeTextView;
    public PixelatedSimpleDraweeView barcodeImageView;
    public CustomEditTextV2 zipcodeEditText;
    public EditText zipcodeInput;
    public VodiTextView barcodeExpiredView;
    public VodiTextView guidelineView;
    public ObservableWebView cashLogoWebView;
    public WebView payItHereWebView;
    public PixelatedSimpleDraweeView poweredByView;
    public LinearLayout findLocationLayout;
    public LinearLayout barcodeLayout;
    public View tieCenterLayout;
    public View mapLayout;
    public MerchantStoreAdapter adapter;
    public MapFragment mapFragment;
    public GoogleMap googleMap;
    public View blankHeaderView;
    public View footerView;
    public boolean zipcodeSearchMode;
    public boolean locationSearchMode;
    public double longitude;
    public double latitude;
    public Button searchButton;
    public String zipcode;
    public boolean initialLoad;
    /**
     * Read only in initView, so it must be set before the view is built; true shows the pending
     * layout, false shows the success layout.
     */
    public boolean pending = false;
    public VodiTextView acceptedByView;
    public NumberPaymentMethod paymentMethod;
    public OrderInfoObject orderInfo;
    /**
     * Decides which logo web view updateLogoView uses (101 selects the cash logo view) and is
     * passed to every merchant store request.
     */
    public int paymentType;
    /**
     * Replaced by a new list on each store reply rather than mutated, so the adapter is handed the
     * current list through setStores in loadStores.
     */
    public List<MerchantStoreObject> merchantStores;
    /**
     * Holds only markers added to the current map; showStoreMarkers empties it before each
     * rebuild.
     */
    public List<Marker> markers;
    public VodiTextView transactionIdView;
    public VodiTextView creditFeeView;
    public VodiTextView creditAmountView;
    public VodiTextView amountValueView;
    /**
     * Only read and written through isBusy and setBusy; onCreate resets it to false.
     */
    public boolean busy;
    /**
     * Installed as the only input filter of zipcodeInput in initView.
     */
    public InputFilter zipcodeFilter = new NoSpaceInputFilter(this);
    /**
     * One task instance is created per fragment, and it is started from the purchased-history
     * branch of onReceivedDataFromApi.
     */
    public BarcodeDownloadTask barcodeTask = new BarcodeDownloadTask();
    public ArrayList<String> logoUrls;
    /**
     * Holds the last logo HTML received for either keyword; updateLogoView loads it into whichever
     * view paymentType selects instead of requesting it again.
     */
    public String logoHtml;
    /**
     * Checked in loadStores to decide whether to post PayWithCashScrollToBottomRunnable after
     * stores are shown.
     */
    public boolean fitMapOnLoad;
    public ProductGroupObject productGroup;
    public PaymentListener paymentListener;

    /**
     * Asks for fine and coarse location together in one request; the result goes to
     * PermissionGrantedListener. Reached from requestLocationAccess when the tracker is already
     * connected, and from onClientConnected otherwise.
     */
    private void requestLocationPermission() {
        if (getActivity() == null && FragmentUtils.isFragmentActive(this)) {
            return;
        }

        PermissionHelper.requestPermissions(new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionGrantedListener(this), true);
    }

    // Downloads the order's barcode image and saves the purchase history once the file is stored.
    static class BarcodeDownloadTask extends AsyncTask<Object, Void, String> {

        /**
         * doInBackground always returns null, so this only runs the base implementation.
         */
        @Override
        public void onPostExecute(String barcodeImage) {
            super.onPostExecute(barcodeImage);
        }

        @Override
        public String doInBackground(Object... params) {

            try {
                AccountPurchasedHistory purchasedHistory = (AccountPurchasedHistory)params[0];
                // The file is named after the order, e.g. order id "A1" gives "A1.png".
                String fileName = "temp_barcode.png".replace("temp_barcode", purchasedHistory.getOrderId());
                String filePath = Environment.getExternalStorageDirectory().getPath() + "/Vodi/.payment/barcode/" + fileName;
                File file = new File(filePath);
                // An older file with the same name is removed first, so the validity check after
                // the wait reflects only this download.
                if (file.exists()) {
                    file.delete();
                }

                String barCodeImage = "";

                    // With no network nothing is downloaded and the history is not inserted.
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        Object lock = new Object();
                        DownloadRequest request = null;
                        try {
                            // If creating the request throws, request stays null and the download
                            // and insert are both skipped.
                            request = DownloadRequest.create(purchasedHistory.getBarCodeImage(), Environment.getExternalStorageDirectory().getPath() +
                                    "/Vodi/.payment/barcode/", fileName, DownloadRequest.Priority.NORMAL, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (request != null) {
                            // The same lock object goes to the download callback, and this thread
                            // blocks on it below until it is notified or 30 seconds pass.
                            request.setCallback(new DownloadWaiterListener(this, lock));
                            ZippieApplication.imageLoader.add(request);
                            synchronized (lock) {
                                try {
                                    // Wait up to 30 seconds for the download callback
                                    lock.wait(30000L);
                                    // Checked after both a wake-up and a timeout; barCodeImage
                                    // gets the path only when FileUtils accepts the file, so a
                                    // late or failed download leaves it empty.
                                    File file1 = new File(Environment.getExternalStorageDirectory().getPath() + "/Vodi/.payment/barcode/", fileName);
                                    if (FileUtils.isFileValid(file1)) {
                                        barCodeImage = file1.getPath();
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    barCodeImage = "";
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(barCodeImage)) {
                            // The purchase history is stored only after a valid barcode file
                            // exists on disk.
                            SdkRegistry.getInstance().getTokens().createInsertOneRequest(purchasedHistory);
                        }
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }



    /**
     * Returns null when the map is not ready yet, so callers must check the result. An empty
     * address or title is left off the marker instead of being set to an empty string.
     */
    private Marker addStoreMarker(double latitude, double longitude, String address, String title, int bitmapId) {
        if (googleMap == null) {
            return null;
        } else {
            LatLng mapLatLong = new LatLng(latitude, longitude);
            MarkerOptions mo = new MarkerOptions();
            mo.position(mapLatLong).icon(BitmapDescriptorFactory.fromResource(bitmapId));
            if (!TextUtils.isEmpty(address)) {
                mo.snippet(address);
            }

            if (!TextUtils.isEmpty(title)) {
                mo.title(title);
            }

            return googleMap.addMarker(mo);
        }
    }

    /**
     * Static entry point that lets other classes, such as the store list, open directions for a
     * store through this fragment.
     */
    public static void navigateToStore(PayWithCashFragment fragment, MerchantStoreObject store) {

        fragment.openMapsDirections(store);
    }

    private void openMapsDirections(MerchantStoreObject store) {
        // The start point is the last location stored by onLocationAcquired. For example, latitude
        // 10.5 and longitude 106.7 with a store at 10.6, 106.8 give
        // "...saddr=10.5,106.7&daddr=10.6,106.8". A null store opens the map with only the start
        // point.
        String maps = "http://maps.google.com/maps?saddr=" + latitude + "," + longitude;
        if (store != null) {
            maps = "http://maps.google.com/maps?saddr=" + latitude + "," + longitude + "&daddr=" + store.getLat() + "," + store.getLng();
        }

        Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(maps));
        // Sends the intent to the Google Maps app by explicit class name instead of letting the
        // system choose a handler.
        mapsIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        startActivity(mapsIntent);
    }

    /**
     * Empties markers even when the map is null, so the list never keeps markers from an earlier
     * map state. googleMap.clear removes every marker before the new set is drawn, and stores
     * whose marker could not be added are left out of the list.
     */
    private void showStoreMarkers(List<MerchantStoreObject> list) {
        this.markers.clear();
        if (googleMap != null) {
            googleMap.clear();
            if (list != null) {

                for(MerchantStoreObject store : list) {
                    Marker marker = addStoreMarker(store.getLat(), store.getLng(), store.getAddress(), store.getName(), R.drawable.payment_merhant_store_maker_dra);
                    if (marker != null) {
                        markers.add(marker);
                    }
                }
            }

        }
    }

    /**
     * Offline, both logo views are hidden. Online, only the view chosen by paymentType is made
     * visible. Cached logoHtml is loaded directly; otherwise a description request is sent with
     * the matching keyword, and the EVENT_LOGO_HTML branch of onReceivedDataFromApi later fills
     * the view.
     */
    public void updateLogoView() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            payItHereWebView.setVisibility(View.GONE);
            cashLogoWebView.setVisibility(View.GONE);
        } else {
            if (paymentType == 101) {
                cashLogoWebView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(logoHtml)) {
                    AppRequest request = SdkRegistry.getInstance().getChat().getCommonDescription(SaveData.getInstance().getAccountId(), "PAY_WITH_CASH_LOGO");
                    if (request != null) {
                            // The id is recorded so onReceivedDataFromApi will accept the reply;
                            // replies without a recorded id are ignored.
                            mRequestHashMap.put(request.id, request);
                    }

                } else {
                    cashLogoWebView.loadData(logoHtml, "text/html; charset=utf-8", "UTF-8");
                }
            } else {
                payItHereWebView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(logoHtml)) {
                    AppRequest request = SdkRegistry.getInstance().getChat().getCommonDescription(SaveData.getInstance().getAccountId(), "PAY_IT_HERE_LOGO");
                    if (request != null) {
                        mRequestHashMap.put(request.id, request);
                    }
                } else {
                    payItHereWebView.loadData(logoHtml, "text/html; charset=utf-8", "UTF-8");
                }
            }
        }

    }

    public void requestLocationAccess() {
        if (getActivity() == null) {
            return;
        }
        // Three outcomes are possible. With GPS off, a dialog is shown. With GPS on but the
        // tracker unconnected, it connects, and the permission request then comes from
        // onClientConnected. When already connected, permissions are requested at once.
        if (!LocationTracker.getInstance().isGpsEnabled((BaseActivityWithApplication) getActivity())) {
            String doneStr = getResources().getString(R.string.common_done_str);
            String cancelStr = getResources().getString(android.R.string.cancel).toUpperCase();
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.common_alert_str),
                    getString(R.string.message_alert_connect_gps_str), false, doneStr, cancelStr);
            dialog.setListener(new LocationDialogListener(this, dialog));
            dialog.showFromActivity(mBaseActivity);

        } else {
            if (!LocationTracker.getInstance().isConnected()) {
                LocationTracker.getInstance().connect();

            } else {
                requestLocationPermission();
            }

        }

    }

    /**
     * busy is only changed through setBusy and onCreate.
     */
    public boolean isBusy() {
        return this.busy;
    }

    /**
     * Returns early when neither fine nor coarse location is granted, before enabling the
     * my-location layer, which needs one of them. The camera centers on the first marker at zoom
     * 15; markers follow the order of merchantStores as sorted by MerchantDistanceComparator.
     */
    public void moveCameraToStores() {
        if (googleMap != null) {
            if (ContextCompat.checkSelfPermission(this.mBaseActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this.mBaseActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            googleMap.setMyLocationEnabled(true);
            if (markers != null && markers.size() > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                for (Marker marker : this.markers) {
                    builder.include(marker.getPosition());
                }

                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markers.get(0).getPosition(), 15));
            }
        }

    }

    /**
     * Requests stores around the stored coordinates with an empty zipcode, using the same numeric
     * arguments as the other store requests; offline, only a warning is shown.
     */
    public void requestStoreListDefault() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            AppRequest request = SdkRegistry.getInstance().getChat().createMerchantStoresRequest(latitude, longitude, 10f, 20, paymentType, "");
            if (request != null) {
                mRequestHashMap.put(request.id, request);
            }
        }
    }

    @Override
    public void onClientConnected() {
        if (!(getActivity() == null || getActivity().isFinishing() || !isResumed())) {
            requestLocationPermission();
        }
    }

    @Override
    public void onLocationAcquired(Location location) {
        if (getActivity() == null) {
            return;
        }
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(mBaseActivity);
            } else {
                try {
                    // The loading dialog shown here is dismissed by the EVENT_MERCHANT_STORES
                    // branch of onReceivedDataFromApi.
                    showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getChat().createMerchantStoresRequest(latitude, longitude, 10f, 20, paymentType, "");
                    if (request != null) {
                        mRequestHashMap.put(request.id, request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A null location ends the flow: the loading dialog is closed and an alert explains
            // that no location was found.
            dismissLoadingDialog();
            CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_alert_str), getString(R.string.message_detail_error_not_get_location_str));
            alertDialog.showFromActivity(mBaseActivity);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this, EventBus.EVENT_PAYMENT_HTML);
        EventBus.getInstance().register(this, EventBus.EVENT_MERCHANT_STORES);
        EventBus.getInstance().register(this, EventBus.EVENT_LOGO_HTML);
        merchantStores = new ArrayList<>();
        // The adapter starts with this first list; because merchantStores is replaced later,
        // loadStores hands the new list over with setStores.
        adapter = new MerchantStoreAdapter(getActivity(), merchantStores);
        markers = new ArrayList<>();
        logoUrls = new ArrayList<>();

        busy = false;

        try {
            // Records an analytics checkout event with the transaction status set to pending; a
            // failure here is printed and does not stop creation.
            JSONObject jsObject = new JSONObject();
            jsObject.put(MixPanelUtil.PropertyName.TransactionStatus.getKey(), "PENDING");
            jsObject.put(MixPanelUtil.PropertyName.LeaveBeforeSubmit.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
            MixPanelUtil.sendEvent(getActivity(), jsObject, MixPanelUtil.EventName.ProceedToCheckout.getKey(), true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Makes the first loadStores call send a store request that includes the zipcode instead
        // of drawing the list.
        initialLoad = true;
        LocationTracker.getInstance().addListener(this);
        // Initialises the maps library before the MapFragment is used in onResume.
        MapsInitializer.initialize(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.EVENT_PAYMENT_HTML);
        EventBus.getInstance().unregister(this, EventBus.EVENT_MERCHANT_STORES);
        EventBus.getInstance().unregister(this, EventBus.EVENT_LOGO_HTML);
        LocationTracker.getInstance().removeListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            if (getActivity() != null && !getActivity().isFinishing()) {

                FragmentManager fm = FragmentUtils.getFragmentManagerFor(mBaseActivity, this);
                FragmentTransaction transaction = fm.beginTransaction();
                Fragment f = fm.findFragmentById(R.id.common_cash_detail_map_fragment_id);
                if (f != null) {
                    transaction.remove(f);
                    transaction.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    public void onReceivedDataFromApi(int eventType, Bundle bundle, int requestId) {
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if(eventType == EventBus.EVENT_PURCHASED_HISTORY) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        AccountPurchasedHistory accountPurchasedHistory = bundle.getParcelable("dataapiresult");
                        if (accountPurchasedHistory != null) {
                            // Starts the background barcode download; the loading dialog closes
                            // right away without waiting for it.
                            barcodeTask.execute(accountPurchasedHistory);
                        }

                        dismissLoadingDialog();
                    } else if (bundle.containsKey("key_message_error")) {
                        String errorDetail = bundle.getString("key_message_error");
                        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorDetail);
                        alertDialog.showFromActivity(mBaseActivity);
                        dismissLoadingDialog();
                    } else {
                        dismissLoadingDialog();
                    }
                }
            } else if (eventType == EventBus.EVENT_PAYMENT_HTML) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        String html = bundle.getString("dataapiresult");
                        if (!TextUtils.isEmpty(html)) {
                            // Empty HTML is not passed to the subclass, but the dialog is still
                            // dismissed.
                            showPaymentHtml(html);
                        }

                        dismissLoadingDialog();
                    } else if (bundle.containsKey("key_message_error")) {
                        String message = bundle.getString("key_message_error");
                        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), message);
                        alertDialog.showFromActivity(mBaseActivity);
                        dismissLoadingDialog();
                    } else {
                        dismissLoadingDialog();
                    }
                }
            } else if (eventType == EventBus.EVENT_MERCHANT_STORES) {
                // Reset before parsing, so a reply without "dataapiresult" leaves an empty list
                // for loadStores to show as no result.
                merchantStores = new ArrayList<>();

                if (bundle != null) {
                    if (bundle.containsKey("responseapiresult")) {
                        ResponseResult responseResult = bundle.getParcelable("responseapiresult");
                        // Only a SUCCESS status refreshes the list; any other status shows the
                        // server messages as a warning and leaves the screen unchanged.
                        if (responseResult.getStatus().equals(ResponseCodeType.SUCCESS)) {
                            List<MerchantStoreObject> list;
                            if (bundle.containsKey("dataapiresult")) {

                                merchantStores = bundle.getParcelableArrayList("dataapiresult");
                                Collections.sort(merchantStores, new MerchantDistanceComparator());
                                list = merchantStores;
                                if (list != null && list.size() > 0) {
                                    logoUrls = new ArrayList<>();
                                    String name = null;

                                    // Collect one logo per run of stores with the same name
                                    for (MerchantStoreObject storeObject : list) {
                                        // With names sorted as A, A, B, A, logoUrls ends as A, B,
                                        // A, because only a change from the previous name adds a
                                        // logo. A store with an empty name resets name, so the
                                        // next store always adds its logo.
                                        if (TextUtils.isEmpty(name)) {
                                            name = storeObject.getName();
                                            logoUrls.add(storeObject.getLogoUrl());
                                        } else if (!name.equals(storeObject.getName())) {
                                            name = storeObject.getName();
                                            logoUrls.add(storeObject.getLogoUrl());
                                        }
                                    }
                                }


                            }

                            // If initialLoad is still true this sends a second, zipcode-based
                            // request instead of drawing; the list is then drawn when that reply
                            // comes back.
                            loadStores(false);
                            dismissLoadingDialog();
                        } else {
                            dismissLoadingDialog();
                            CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_warning_str), responseResult.getMessages());
                            alertDialog.showFromActivity(mBaseActivity);
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String errorDetail = bundle.getString("key_message_error");
                        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorDetail);
                        alertDialog.showFromActivity(mBaseActivity);
                        dismissLoadingDialog();

                    } else {
                        dismissLoadingDialog();
                    }
                }
            } else if (eventType == EventBus.EVENT_LOGO_HTML) {
                // A reply can hold both keywords. Each matching entry overwrites logoHtml and
                // loads its own view, so after the loop logoHtml holds the last matching entry.
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        List<CommonDescriptionObject> retrievedList = bundle.getParcelableArrayList("dataapiresult");
                        if (retrievedList != null && retrievedList.size() > 0) {
                            for(CommonDescriptionObject object: retrievedList) {
                                if ("PAY_IT_HERE_LOGO".equalsIgnoreCase(object.getKeyword())) {
                                    logoHtml = object.getContent();
                                    payItHereWebView.loadData(logoHtml, "text/html; charset=utf-8", "UTF-8");
                                } else if ("PAY_WITH_CASH_LOGO".equalsIgnoreCase(object.getKeyword())) {
                                    logoHtml = object.getContent();
                                    cashLogoWebView.loadData(logoHtml, "text/html; charset=utf-8", "UTF-8");
                                }
                            }
                        }

                    } else if (bundle.containsKey("key_message_error")) {
                        String message = bundle.getString("key_message_error");
                        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), message);
                        alertDialog.showFromActivity(mBaseActivity);
                    }
                }
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // The map is requested again on each resume, and MapReadyCallback receives it once it is
        // ready.
        mapFragment.getMapAsync(new MapReadyCallback(this));
    }

    /**
     * Called with non-empty payment HTML from the EVENT_PAYMENT_HTML reply; subclasses decide how
     * to show it.
     */
    public abstract void showPaymentHtml(String html);

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Limits the zipcode to 15 characters. Pasting 18 characters keeps the first 15 and puts
        // the cursor at the end. setText calls the watcher again, but the length is then 15, so
        // the loop stops.
        if (s.length() > 15) {
            String newText = s.toString().substring(0, 15);
            zipcodeInput.setText(newText);
            zipcodeInput.setSelection(15);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The search button is enabled only while the field holds at least one character, so an
        // empty zipcode cannot be searched.
        if (zipcodeInput.getText().length() > 0) {
            searchButton.setEnabled(true);
        } else {
            searchButton.setEnabled(false);
        }
    }


    /**
     * true shows only the map and hides the detail, list and footer; false does the reverse.
     */
    public void setMapMode(boolean b) {
        if (b) {
            footerView.setVisibility(View.GONE);

            detailLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            footerView.setVisibility(View.VISIBLE);

            detailLayout.setVisibility(View.VISIBLE);
            mapLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void setBusy(boolean b) {
        this.busy = b;
    }

    /**
     * On the first call after onCreate this only sends a store request with the zipcode and clears
     * initialLoad. Later calls draw merchantStores into the adapter and map, and on an empty
     * result show a message that depends on the search mode.
     */
    public void loadStores(boolean isLoadZippointProduct) {
        if (initialLoad) {
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(mBaseActivity);
            } else {
                try {
                    showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getChat().createMerchantStoresRequest(latitude, longitude, 10f, 20, paymentType, zipcode);
                    if (request != null) {
                        mRequestHashMap.put(request.id, request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Cleared even when offline or when the request fails, so the next call draws whatever
            // list is present instead of requesting again.
            initialLoad = false;
            return;
        }
        List<MerchantStoreObject> list = merchantStores;
        String message = "";
        if (list != null && list.size() > 0) {
            mLayoutView.findViewById(R.id.common_cash_detail_list_no_result_id).setVisibility(View.GONE);
            adapter.setStores(merchantStores);
            adapter.notifyDataSetChanged();
            showStoreMarkers(merchantStores);
            if (fitMapOnLoad && merchantStores.size() > 0) {
                fitMapOnLoad = true;
                // Posting to the RecyclerView runs the scroll after the new items have been laid
                // out.
                recyclerView.post(new PayWithCashScrollToBottomRunnable(this));
            }

            mLayoutView.findViewById(R.id.common_cash_payment_view_on_map_id).setVisibility(View.VISIBLE);

        } else {
            // If both modes are set, the location message replaces the zipcode message, except
            // when isLoadZippointProduct is true; then the zipcode message stays and the location
            // mode only sets visibility.
            if (zipcodeSearchMode) {
                message = getResources().getString(R.string.data_not_found_zippicode);
                mLayoutView.findViewById(R.id.common_cash_detail_list_no_result_id).setVisibility(View.VISIBLE);
                mLayoutView.findViewById(R.id.common_cash_payment_view_on_map_id).setVisibility(View.GONE);
            }

            if (locationSearchMode) {
                if (!isLoadZippointProduct) {
                    message = getResources().getString(R.string.location_not_found_str);
                }

                mLayoutView.findViewById(R.id.common_cash_detail_list_no_result_id).setVisibility(View.VISIBLE);
                mLayoutView.findViewById(R.id.common_cash_payment_view_on_map_id).setVisibility(View.GONE);
            }


            // The adapter and markers are still updated with the empty list, so stores from an
            // earlier search are removed from both.
            adapter.setStores(merchantStores);
            adapter.notifyDataSetChanged();
            showStoreMarkers(merchantStores);
            // The alert appears only when a mode set a message; with neither mode set, an empty
            // result shows only the no-result view.
            if (!TextUtils.isEmpty(message)) {
                CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str), message, getResources().getString(R.string.common_ok_str));
                alertDialog.showFromActivity(mBaseActivity);
            }
        }

        try {
            // With stores the footer shows and the blank header hides; without stores it is the
            // other way round. Failures here, such as views not yet bound, are printed and
            // ignored.
            if (merchantStores != null && merchantStores.size() > 0) {
                footerView.setVisibility(View.VISIBLE);
                blankHeaderView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.GONE);
                blankHeaderView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.base_payment_cash_fragment_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        recyclerView = view.findViewById(R.id.common_cash_detail_list_id);
        recyclerView.setHasFixedSize(true);
        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(layoutManager);
        detailLayout = view.findViewById(R.id.common_cash_detail_lay);

        // Uses the usable height, without the soft navigation bar. For example, 1920 minus 120
        // gives 1800, so blankHeight is 180 pixels.
        int contentHeight = SaveData.getInstance().getDeviceHeight() - SaveData.getInstance().getDeviceSoftNavigationHeight();
        blankHeaderView = view.findViewById(R.id.common_cash_header_blank_id);

        // Header, done button and footer take 10% of the usable screen height
        int blankHeight = (int) (contentHeight * 0.1);
        ViewGroup.LayoutParams params = blankHeaderView.getLayoutParams();
        params.height = blankHeight;

        doneButton = view.findViewById(R.id.base_cash_done_button_id);
        doneButton.setEnabled(true);

        doneButton.getLayoutParams().height = blankHeight;
        doneButton.setOnClickListener(this);
        // The done button is sized and wired here but starts hidden.
        doneButton.setVisibility(View.GONE);

        footerView = view.findViewById(R.id.base_payment_cash_footer_id);
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, blankHeight);
        footerView.setLayoutParams(footerParams);

        VodiTextView viewDetail = view.findViewById(R.id.common_cash_payment_view_detail_id);

        // pending must already be set by this point; the two branches switch the header, the
        // pending and success layouts, and the view-detail link in opposite directions.
        if (pending) {
            view.findViewById(R.id.common_payment_credit_header_pending_lay_id).setVisibility(View.VISIBLE);
            view.findViewById(R.id.common_cash_payment_pending_lay_id).setVisibility(View.VISIBLE);
            view.findViewById(R.id.common_cash_payment_success_lay_id).setVisibility(View.GONE);
            LinearLayout mAmountLay = (LinearLayout) view.findViewById(R.id.payment_amount_success_lay_id);
            mAmountLay.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_redeem_zpoint_payment_amount_bg_col));
            transactionIdView = view.findViewById(R.id.cash_payment_success_transaction_id_value_id);
            viewDetail.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.common_payment_credit_header_pending_lay_id).setVisibility(View.GONE);
            view.findViewById(R.id.common_cash_payment_success_lay_id).setVisibility(View.VISIBLE);
            view.findViewById(R.id.common_cash_payment_pending_lay_id).setVisibility(View.GONE);
            viewDetail.setText(getResources().getString(R.string.common_cash_save_barcode_str));
            viewDetail.setVisibility(View.GONE);
        }


        mapLayout = view.findViewById(R.id.common_cash_detail_map_lay_id);
        VodiTextView backText = view.findViewById(R.id.common_cash_detail_map_back_tv_id);
        FragmentManager fragmentManager = FragmentUtils.getFragmentManagerFor(mBaseActivity, this);
        if (fragmentManager == null) {
            return;
        }
        // The map is a child fragment, so it is looked up through the fragment manager by id and
        // not with findViewById.
        mapFragment = (MapFragment) FragmentUtils.getFragmentManagerFor(mBaseActivity, this).findFragmentById(R.id.common_cash_detail_map_fragment_id);
        barcodeTextView = view.findViewById(R.id.common_cash_payment_barcode_tv_id);
        barcodeExpiredView = view.findViewById(R.id.common_cash_payment_barcode_expired_tv_id);
        acceptedByView = view.findViewById(R.id.common_pay_with_cash_payment_by_accept_tv_id);
        barcodeImageView = view.findViewById(R.id.common_pay_with_cash_payment_barcode_iv_id);
        Utils.setViewSizeScaled(barcodeImageView, 940, 240);
        barcodeImageView.setOnClickListener(this);
        view.findViewById(R.id.common_cash_payment_tap_enlarge_barcode_tv_id).setOnClickListener(this);

        zipcodeEditText = view.findViewById(R.id.common_cash_payment_location_zipcode_id);
        zipcodeInput = zipcodeEditText.getEditText();
        zipcodeInput.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        zipcodeInput.setFilters(new InputFilter[] {zipcodeFilter});
        zipcodeEditText.getTextView().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The watcher is attached to the custom field, and its truncation in onTextChanged writes
        // to the inner zipcodeInput.
        zipcodeEditText.addTextChangedListener(this);
        searchButton = view.findViewById(R.id.common_cash_payment_action_search_location_zipcode_id);
        searchButton.setOnClickListener(this);
        view.findViewById(R.id.common_cash_payment_view_detail_id).setOnClickListener(this);
        // The map link stays hidden until loadStores has at least one store to show.
        view.findViewById(R.id.common_cash_payment_view_on_map_id).setVisibility(View.GONE);
        view.findViewById(R.id.common_cash_payment_view_on_map_id).setOnClickListener(this);
        backText.setOnClickListener(this);

        view.findViewById(R.id.common_payment_credit_id).setVisibility(View.VISIBLE);
        view.findViewById(R.id.common_payment_credit_line_id).setVisibility(View.VISIBLE);
        amountLabelView = view.findViewById(R.id.common_payment_amount_label_tv);
        amountTitleView = view.findViewById(R.id.common_payment_credit_amount_title_id);
        amountValueView = view.findViewById(R.id.common_payment_amount_value_tv);

        creditFeeView = view.findViewById(R.id.common_payment_credit_fee_amount_id);
        creditAmountView = view.findViewById(R.id.common_payment_credit_amount_value_id);
        payItHereWebView = view.findViewById(R.id.cash_tie_payment_center_list_lay_id);

        cashLogoWebView = view.findViewById(R.id.pay_with_cash_payment_center_list_lay_id);
        // The logo HTML is drawn at a fixed scale with zoom turned off and a transparent
        // background. Software layering is used for this view.
        cashLogoWebView.setInitialScale(0);
        cashLogoWebView.setBackgroundColor(Color.TRANSPARENT);
        cashLogoWebView.setLayerType(ObservableWebView.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = cashLogoWebView.getSettings();
        settings.setUseWideViewPort(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);

        poweredByView = view.findViewById(R.id.pay_with_cash_powered_by_lay_id);
        Utils.setViewSizeScaled(poweredByView, 1080, 140);

        if (view.findViewById(R.id.common_payment_amount_label_lay_id) != null ) {
            view.findViewById(R.id.common_payment_amount_label_lay_id).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));

        }

        // A plain WebViewClient keeps link loads inside these views instead of handing them to an
        // external browser.
        payItHereWebView.setWebViewClient(new WebViewClient());
        cashLogoWebView.setWebViewClient(new WebViewClient());

        discountLayout = view.findViewById(R.id.common_payment_credit_discount_lay_id);
        discountAmountView = view.findViewById(R.id.common_payment_credit_discount_amount_id);
        // Only Single and Double change the titles; any other method, or null, leaves the layout's
        // own text.
        if (paymentMethod != null) {

            switch (paymentMethod) {
                case Single:
                    amountTitleView.setText(getResources().getString(R.string.payment_amount_str));
                    amountLabelView.setText(getResources().getString(R.string.payment_amount_total_payment_str));
                    break;
                case Double:
                     amountTitleView.setText(getResources().getString(R.string.payment_remain_str));
                     amountLabelView.setText(getResources().getString(R.string.payment_amount_total_payment_str));
                    break;
                default:
                    break;
                }
        }

        barcodeLayout = view.findViewById(R.id.common_cash_payment_barcode_lay_id);
        // The barcode bar height scales with screen width: 1080 pixels gives 145, and 720 gives
        // 720 * 145 / 1080 = 96 after integer division.
        int barMarginTop = SaveData.getInstance().getDeviceWidth() * 145 / 1080;
        barcodeLayout.getLayoutParams().height = barMarginTop;
        barcodeLayout.setOnClickListener(this);
        barcodeLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));

        findLocationLayout = view.findViewById(R.id.cash_tie_payment_center_find_location_lay_id);
        findLocationLayout.setOnClickListener(this);

        tieCenterLayout = view.findViewById(R.id.common_cash_tie_payment_center_lay);
        guidelineView = view.findViewById(R.id.common_cash_payment_guideline1_id);

        // The adapter from onCreate is attached here. MerchantSearchListener receives the list's
        // item events and keeps a reference to this fragment.
        recyclerView.setAdapter(adapter);
        adapter.setListener(new MerchantSearchListener(this));


    }

}
