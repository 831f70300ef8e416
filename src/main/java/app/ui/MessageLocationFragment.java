/*
 * Shows one shared location on a map with its name and address, and offers to share it. onCreate
 * reads latitude, longitude and address from the arguments and creates the Facebook share dialog.
 * initView finds the embedded map fragment, onResume asks it for the map through MapReadyCallback,
 * and onDestroyView removes it again. geocodeAddress splits the address at its first comma into
 * the name and address views and places a marker once a map has been stored through setMap. Each
 * snapshot method sends the map image to its own callback, and the toolbar share button opens a
 * dialog of sharing targets.
 */
package app.ui;

import app.ui.adapter.SelectableTextAdapter;
import app.api.FacebookHelper;
import app.ui.dialog.CustomDialog;
import app.ui.callback.SocialContactListener;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.fragments.MessageCustomMapFragment;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.AccessToken;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ShowToast")
public class MessageLocationFragment extends BaseFragment implements SocialContactListener {

    /**
     * Latitude and longitude stay 0.0 when their argument keys are absent.
     */
    public double latitude;
    public double longitude;
    public GoogleMap map;

    public String address;

    public VodiTextView nameTextView;
    public VodiTextView addressTextView;

    /**
     * Built in onCreate only when arguments exist; otherwise it stays null and is still used as
     * the marker position.
     */
    public LatLng latLng = null;
    public int count = 0;

    public MessageCustomMapFragment mapFragment;


    /**
     * Set when inflation throws in onCreateView; the next onResume clears it and skips the map
     * request.
     */
    public boolean isInflated = false;

    public ShareDialog shareDialog = null;

    // Accessors used by the map callbacks and click handlers of this screen
    public static void startMapSnapshot(MessageLocationFragment fragment) {
        fragment.takeMapSnapshot();
    }

    public static void startShareSnapshot(MessageLocationFragment fragment) {
        fragment.takeShareSnapshot();
    }

    public static GoogleMap getMap(MessageLocationFragment fragment) {
        return fragment.map;
    }

    public static double getLatitude(MessageLocationFragment fragment) {
        return fragment.latitude;
    }

    public static double getLongitude(MessageLocationFragment fragment) {
        return fragment.longitude;
    }

    public static ShareDialog getShareDialog(MessageLocationFragment fragment) {
        return fragment.shareDialog;
    }

    /**
     * Returns the stored map so a caller can assign it and use it in one expression.
     */
    public static GoogleMap setMap(MessageLocationFragment fragment, GoogleMap map) {
        fragment.map = map;
        return map;
    }

    public static void showAddress(MessageLocationFragment fragment, Geocoder geocoder) {
        fragment.geocodeAddress(geocoder);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.message_detail_mapview_lay;
    }

    /**
     * The SocialContactListener callbacks of this screen, here and below, do nothing.
     */
    @Override
    public void onContactSelected(ContactObject contact) {

    }


    /**
     * Adds the share action to the right side of the toolbar. Tapping it is handled by
     * LocationShareClickListener.
     */
    private void addShareButton() {
        // The share view is added to the group from getViewGroup, and that whole group is then
        // installed as the toolbar's right action.
        ViewGroup rightMenu = getViewGroup();
        View shareButton = super.createActionRightView(R.layout.common_share_button_lay);
        shareButton.setOnClickListener(new LocationShareClickListener(this));
        rightMenu.addView(shareButton);

        setActionRightToolBar(rightMenu);
    }

    public void showPhotoSourceDialog() {
        // The dialog needs a live activity, so nothing is shown while it is missing or finishing.
        if (getActivity() == null || getActivity().isFinishing()) {

            return;
        }
        // The list order fixes the item positions: Facebook first, email second, gallery third.
        List<String> options = new ArrayList<String>();
        options.add(getString(R.string.message_share_facebook_str));
        options.add(getString(R.string.message_share_email_str));
        options.add(getString(R.string.message_share_gallery_str));

        SelectableTextAdapter adapter = new SelectableTextAdapter(getActivity(), options, false);


        CustomDialog dialog = new CustomDialog.Builder(getResources()
                .getString(R.string.message_detail_photo_select_action_str), null)
                .setAdapter(adapter).setFullHeight(true).show(getActivity());

        dialog.showFromActivity(mBaseActivity);

        dialog.setItemClickListener(new ItemClickHandler(this));

    }


    /**
     * Sets up the main header: main mode, location title, left action and the share button.
     */
    private void initialMainHeader() {
        showMainOrSearch(true);
        setTitleToolbar(getResources().getString(R.string.contact_invite_dialog_location_str), 0f);
        setActionLeftToolbar();
        addShareButton();
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        initialMainHeader();
        nameTextView = (VodiTextView) v.findViewById(R.id.message_name_location_id);
        addressTextView = (VodiTextView) v.findViewById(R.id.message_address_location_id);


        // Without a fragment manager, mapFragment stays null, and onResume then never requests the
        // map.
        if (FragmentUtils.getFragmentManagerFor(mBaseActivity, this) == null) {
            return;
        }
        mapFragment = (MessageCustomMapFragment) FragmentUtils.getFragmentManagerFor(mBaseActivity, this).findFragmentById(R.id.message_detail_map_view_id);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the Facebook callback manager so share results started from
        // this screen reach it.
        FacebookHelper.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs both the map fragment and a map stored through setMap; the image is delivered to
     * SnapshotSaveCallback.
     */
    public void takeSnapshot() {
        if (mapFragment != null) {
            if (map != null) {
                map.snapshot(new SnapshotSaveCallback(this));
            }
        }
    }

    /**
     * Reached through startShareSnapshot; the image goes to MapSnapshotSharer.
     */
    private void takeShareSnapshot() {
        if (map != null) {
            map.snapshot(new MapSnapshotSharer(this));
        }
    }

    /**
     * Reached through startMapSnapshot; the image goes to FacebookShareSnapshotCallback.
     */
    private void takeMapSnapshot() {
        if (map != null) {
            map.snapshot(new FacebookShareSnapshotCallback(this));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = this.getArguments();
        if (data != null) {
            if (data.containsKey("LATI")) {
                latitude = data.getDouble("LATI");
            }
            if (data.containsKey("LOGI")) {
                longitude = data.getDouble("LOGI");
            }
            if (data.containsKey("ADDRESS")) {
                address = data.getString("ADDRESS");
            }
            // Built as soon as any arguments exist. For example, with only ADDRESS present, the
            // point is (0.0, 0.0).
            latLng = new LatLng(latitude, longitude);
        }

        this.shareDialog = FacebookHelper.getInstance().createShareDialog(getActivity());

        // Initializes the Maps API so that BitmapDescriptorFactory can build the marker icon in
        // geocodeAddress.
        MapsInitializer.initialize(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // If inflation throws, mLayoutView keeps its earlier value and is returned as is.
            mLayoutView = inflater.inflate(getLayoutResourceId(), container, false /* attachToRoot */);
            initView(mLayoutView);
            mLayoutView.setClickable(true);
        } catch (InflateException e) {
            isInflated = true;
        }
        return mLayoutView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared Facebook listener only when its class name is exactly this class's
        // name, so a listener set by another screen stays in place.
        if (null != FacebookHelper.getInstance().getListener()) {
            String clsname = FacebookHelper.getInstance().getListener().getClass().getName();
            if (!TextUtils.isEmpty(clsname) && clsname.equals(MessageLocationFragment.class.getName())) {
                FacebookHelper.getInstance().setListener(null);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The removal transaction needs a live activity, so cleanup is skipped while it is
            // gone or finishing.
            if (this.getActivity() == null || this.getActivity().isFinishing()) {
                return;
            }
            if (FragmentUtils.getFragmentManagerFor(mBaseActivity, this) == null) {
                return;
            }
            FragmentManager fragMgr = FragmentUtils.getFragmentManagerFor(mBaseActivity, this);
            FragmentTransaction ft = fragMgr.beginTransaction();
            MessageCustomMapFragment mapFrag = (MessageCustomMapFragment) fragMgr.findFragmentById(R.id.message_detail_map_view_id);
            if (mapFrag != null) {
                ft.remove(mapFrag);
                // With the reference cleared, a later onResume does not ask the removed fragment
                // for a map.
                ft.commit();
                mapFragment = null;
            }
        } catch (Exception e) {
            // Any failure is only logged, so destroying the view goes on.
            ZippiLog.e(MessageLocationFragment.class.getSimpleName() + "::onDestroy:: remove MessageCustomMapFragment fail due to:: " + e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume after a failed inflation only resets the flag.
        if (isInflated) {
            isInflated = false;

            return;
        }

        if (mapFragment == null) {
            return;
        }

        // The map is delivered later to MapReadyCallback, not returned here.
        mapFragment.getMapAsync(new MapReadyCallback(this));
    }

    private void geocodeAddress(Geocoder geo) {

        String locationName = "";
        String locationAddress = "";

        // Example: "Cafe, 12 Main St" gives the name "Cafe" and the address " 12 Main St", with
        // its leading space kept. With no comma, the whole text is the address and the name view
        // is hidden. A null address leaves both parts empty.
        if (address != null) {
            try {
                if (address.contains(",")) {
                    locationName = address.substring(0, address.indexOf(","));
                    locationAddress = address.substring(address.indexOf(",") + 1);
                } else {
                    locationAddress = address;
                    nameTextView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        nameTextView.setText(locationName);
        // The common_dot_str resource is appended to the address text, which is also used as the
        // marker snippet.
        locationAddress += getActivity().getResources().getString(R.string.common_dot_str);
        addressTextView.setText(locationAddress);
        // The marker is added only after setMap has stored a map, and its info window opens at
        // once.
        if (map != null) {
            map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .snippet(locationAddress)
                    .title(locationName)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.message_location_marker_icon_dra))
            ).showInfoWindow();

        }


    }

    @Override
    public void onNameEntered(String name) {

    }

    @Override
    public void onPhoneEntered(String phone) {

    }

    @Override
    public void onAccessTokenReceived(AccessToken token) {

    }

    @Override
    public void onDone() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onInviteCodeEntered(String code) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onContactsLoaded(List<ContactObject> contacts) {
        //No action
    }

    @Override
    public void onRetry() {

    }

}
