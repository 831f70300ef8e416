/*
 * Lets the user pick a position on a Google Map, from a list of nearby places or from a place
 * search, and hands it back to the hosting activity as a location message. onCreate reads optional
 * LAT/LON arguments and registers with the event bus and the shared location tracker. onResume
 * looks up the nested map fragment and asks for the map; onMapReady then sets up a camera tracker,
 * checks location settings when no position is known, requests nearby places and animates the
 * camera. A location fix, a map selection or a clicked place updates the shared
 * latitude/longitude, vicinity and placeName fields, and may reverse-geocode into selectedPlace.
 * Replies arrive in onReceivedDataFromApi, which acts only on request ids this class recorded in
 * mRequestHashMap, and a 0.0/0.0 position counts as no location, which keeps the send button
 * disabled.
 */
package app.core.main.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PlaceObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.fragments.MessageCustomMapFragment;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.DelaySearchEditText;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import io.miltec.vodi.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.ui.adapter.NearbyPlaceAdapter;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.callback.MapCameraDebouncer;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.util.LocationTracker;
import app.util.PermissionHelper;
import com.yxp.permission.util.lib.callback.PermissionResultAdapter;
import app.ui.ConfirmDialogListener;
import app.ui.LocationPickerCameraTracker;
import app.ui.callback.PermissionCallback;

/**
 * Lets the user pick a location on a Google Map or from a list of nearby places
 * and returns it as a location message.
 */
@SuppressLint("InflateParams")
public class LocationPickerFragment extends BaseFragment implements
		LocationTracker.LocationObserver, EventBus.EventListener, OnMapReadyCallback,
		NearbyPlaceAdapter.PlaceClickListener {

	/**
	 * Row source for the list; it switches between nearby places and search results through
	 * setPlaces plus notifyDataSetChanged.
	 */
	public NearbyPlaceAdapter adapter;

	public ImageViewRecyclable myLocationView;

	public RecyclerView recyclerView;

	public LinearLayout currentLocationLayout;

	/**
	 * Together with longitude this is the position that gets sent; the pair 0.0/0.0 is read as no
	 * position by onCreate, onResume and enableSaveButton.
	 */
	public double latitude;

	public double longitude;

	/**
	 * Title of the outgoing message; set from the first nearby result, a clicked place, or reverse
	 * geocoding.
	 */
	public String placeName;

	public GoogleMap googleMap;

	/**
	 * Created in onMapReady only while null, and cancelled and cleared in onPause.
	 */
	public MapCameraDebouncer locationTracker;

	public MessageCustomMapFragment mapFragment;

	/**
	 * Address line shown under the title and appended to the message text; reverse geocoding
	 * appends to its current value.
	 */
	public String vicinity = "";

	/**
	 * Latest nearby-place list; each nearby reply replaces it, and leaving search puts it back
	 * into the adapter.
	 */
	public List<PlaceObject> places;

	/**
	 * Passed to every nearby and search request.
	 */
	public String userToken;

	public boolean canRequest = true;

	/**
	 * Set when this class animates the camera and cleared on a location fix; other classes read
	 * and write it through the static accessors.
	 */
	public boolean cameraMoving = false;

	/**
	 * Failed I/O attempts for the reverse geocode in progress; reverseGeocode resets it on success
	 * or when it gives up.
	 */
	public int geocodeRetries = 0;

	public FrameLayout mapLayout;

	public ImageViewRecyclable markerIcon;

	public VodiTextView titleView;

	public VodiTextView snippetView;

	public LinearLayout addressLayout;

	/**
	 * Set when inflation throws; onResume then goes back and clears the flag instead of loading
	 * the map.
	 */
	public boolean inflateFailed;

	/**
	 * Place built by reverse geocoding or taken from a click; each nearby reply inserts it at the
	 * top of the list.
	 */
	public PlaceObject selectedPlace;

	/**
	 * True once the arguments carry a non-zero position or a fix arrives; onMapReady skips the
	 * location-settings check when it is set.
	 */
	public boolean hasLocation = false;

	/**
	 * One reused runnable; showSearchBar cancels it before posting it again, so only the newest
	 * query is queued.
	 */
	public SearchTask searchTask = new SearchTask();

	/**
	 * Selects the current latitude/longitude again, which clears the map, reverse-geocodes and
	 * reloads nearby places, and then puts the adapter into pin mode without the current-location
	 * row.
	 */
	private void moveToPosition() {

		// update current location
		LatLng latLng = new LatLng(latitude, longitude);
		selectLatLng(latLng);

		adapter.setShowCurrentLocation(false);
		adapter.setPinLocation(true);

	}

	/**
	 * Requests places around the current position with a radius argument of 50; note that
	 * longitude is passed before latitude.
	 */
	private void loadNearbyPlaces() {
		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.showNoConnectionWarning(mBaseActivity);
		} else {
			try {
				AppRequest appRequest = SdkRegistry.getInstance().getChat()
						.createNearbyLocationRequest(longitude, latitude, 50, true,
								userToken);
				if (appRequest != null) {
					// Recording the id is what lets onReceivedDataFromApi accept the reply; when
					// the request is null, nothing is recorded and no reply is handled.
					mRequestHashMap.put(appRequest.id, appRequest);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Asks to turn on GPS, or requests the location permissions when it is on.
	 */
	private void checkLocationSettings() {
		// With GPS off, a yes/no dialog offers the system location-source settings; otherwise fine
		// and coarse location permissions are requested.
		if (!LocationTracker.getInstance().isGpsEnabled(
				(BaseActivityWithApplication) getActivity())) {
			String yesLabel = getResources().getString(
					R.string.custom_dialog_button_yes_str);
			String noLabel = getResources().getString(
					R.string.custom_dialog_button_no_str);

			ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
					getString(R.string.common_confirmation_str),
					getString(R.string.message_alert_connect_gps_str), false,
					yesLabel, noLabel);
			confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {

				@Override
				public void onClickConfirmDialogListener(boolean isYesButton) {
					if (isYesButton) {
						onYesClick();
					} else {
						onNoClick();
					}
				}

				// Closes the dialog before the settings screen starts, so it is not left on top
				// when the user comes back.
				public void onYesClick() {
					// Open setting screen
					Utils.cancelDialog(confirmDialog);
					startActivity(new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}

				public void onNoClick() {
					Utils.cancelDialog(confirmDialog);
				}

				public void onCancel() {
					Utils.cancelDialog(confirmDialog);
				}
			});
			confirmDialog.showFromActivity(mBaseActivity);
		} else {
			// The result adapter overrides nothing, so this method does not react to the
			// permission result itself.
			PermissionHelper.requestPermissions(new String[] {
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION }, new PermissionResultAdapter() {
				}, true);
		}

	}

	private void requestLocationPermission() {
		if ((getActivity() == null) && FragmentUtils.isFragmentActive(this))
			return;
		// Requests the same two permissions as checkLocationSettings, without first checking GPS.
		PermissionHelper.requestPermissions(new String[] {
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION },
				new PermissionResultAdapter() {
				}, true);
	}

	/**
	 * Turns the toolbar into a search bar, switches the adapter to search mode and lets the list
	 * fill the whole screen height.
	 */
	private void openSearch() {
		showMainOrSearch(false);

		final DelaySearchEditText searchTextToolbar = getSearchTextToolbar();

		Utils.showKeyboard(getActivity(), searchTextToolbar);
		adapter.setSearchMode(true);
		adapter.setPinLocation(false);
		recyclerView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Back from search rebuilds the main header and restores the nearby list from places
		// rather than from the search results.
		getBackSearchToolbar().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				initialMainHeader();

				adapter.setSearchMode(false);
				adapter.setShowCurrentLocation(true);
				adapter.setPlaces(places);
				adapter.notifyDataSetChanged();

				myLocationView.setEnabled(true);
				currentLocationLayout.setEnabled(true);

				Utils.hideKeyboard(getActivity(), searchTextToolbar);

			}
		});

		getRemoveSearchTextToolbar().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				searchTextToolbar.setText("");
			}
		});

		// Posting an empty query makes SearchTask put the nearby list back and clear the
		// highlight; false hides the clear button.
		showSearchBar("", false);

		searchTextToolbar
				.addPerformSearchListener(new DelaySearchEditText.SearchPerformListener() {
					@Override
					public void performSearch(String query) {
						// The clear button is visible only while there is text to remove.
						if (query != null && query.length() > 0) {
							showSearchBar(query, true);
						} else {
							showSearchBar(query, false);
						}

					}
				});

		searchTextToolbar
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView,
							int actionId, KeyEvent keyEvent) {
						// Done, Next, Go and 0 (the unspecified action) only hide the keyboard;
						// the search itself runs through the listener above, and returning true
						// consumes every action.
						switch (actionId) {
						case EditorInfo.IME_ACTION_DONE:
						case EditorInfo.IME_ACTION_NEXT:
						case EditorInfo.IME_ACTION_GO:
						case 0:
							Utils.hideKeyboard(getActivity(), searchTextToolbar);
							break;
						default:
						}
						return true;
					}
				});
	}

	/**
	 * Greys out the send label and tints its first relative compound drawable, so the label is
	 * expected to have a start drawable.
	 */
	private void disableSaveButton() {
		VodiTextView sendText = (VodiTextView) mBaseActivity
				.findViewById(R.id.common_button_save_tv_id);
		mBaseActivity.findViewById(R.id.common_button_save_lay_id).setEnabled(
				false);
		sendText.setTextColor(ContextCompat.getColor(getActivity(),
				R.color.common_button_text_disable_col));
		sendText.getCompoundDrawablesRelative()[0].setColorFilter(ContextCompat
				.getColor(getActivity(), R.color.common_button_text_disable_col),
				PorterDuff.Mode.SRC_ATOP);
	}

	private void enableSaveButton() {
		// Only a non-zero position enables sending; with 0.0/0.0 the button stays as it was.
		Boolean nonEmptyLatLng = latitude != 0.0 || longitude != 0.0;
		if (nonEmptyLatLng) {
			VodiTextView sendText = (VodiTextView) mBaseActivity
					.findViewById(R.id.common_button_save_tv_id);
			mBaseActivity.findViewById(R.id.common_button_save_lay_id)
					.setEnabled(true);
			sendText.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.common_text_white_col));
			sendText.getCompoundDrawablesRelative()[0]
					.setColorFilter(
							ContextCompat.getColor(getActivity(),
									R.color.common_text_white_col),
							PorterDuff.Mode.SRC_ATOP);
		}
	}

	/**
	 * Zoom level 16; cameraMoving is set even when there is no map to animate.
	 */
	private void moveCameraToLocation() {

		cameraMoving = true;
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
				new LatLng(latitude, longitude), 16);

		if (googleMap != null)
			googleMap.animateCamera(cameraUpdate);

	}

	/**
	 * Drops any pending search, then gives the list a height of 0 with weight 0.5 so it shares the
	 * screen with the map.
	 */
	private void resizeListLayout() {
		Utils.cancelRunnable(searchTask);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		params.weight = 0.5f;
		recyclerView.setLayoutParams(params);
	}

	/**
	 * Posted on the UI thread by showSearchBar; an empty query restores the nearby list, otherwise
	 * a search request goes out.
	 */
	private class SearchTask implements Runnable {
		public String query = "";

		@Override
		public void run() {
			// this runnable runs 'on the UI thread' and can therefore
			// modify views.
			if (!TextUtils.isEmpty(query)) {
				// A query of only spaces counts as non-empty, so it is sent trimmed to an empty
				// string.
				searchPlaces(query.trim());
			} else {
				adapter.setPlaces(places);
				adapter.notifyDataSetChanged();
				adapter.setSearchText("");
			}
		}
	}

	/**
	 * Rebuilds the title and the right-hand actions: the search icon first, then the Send button
	 * that starts trackShareLocation; called on view setup, on leaving search and on a place
	 * click.
	 */
	private void initialMainHeader() {

		showMainOrSearch(true);
		getTitleToolBarLay().setVisibility(View.VISIBLE);
		getIconTitleToolbarLay().setVisibility(View.VISIBLE);

		setTitleToolbar(
				getResources().getString(
						R.string.message_ic_share_location_title_str), 0);
		setStatusToolbar("", 0, false);

		setActionLeftToolbar();

		// right toolbar
		View searchView = createActionRightView(R.layout.common_search_icon_lay);
		ViewGroup viewGroup = getViewGroup();
		searchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				openSearch();
			}
		});
		viewGroup.addView(searchView);

		View saveButtonLay = createActionRightView(R.layout.common_save_button_lay);
		VodiTextView saveLabel = (VodiTextView) saveButtonLay
				.findViewById(R.id.common_button_save_tv_id);
		saveLabel.setText(getResources().getString(R.string.common_send_str));
		saveLabel.setAllCaps(true);
		saveButtonLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				trackShareLocation(view);
			}
		});

		viewGroup.addView(saveButtonLay);
		setActionRightToolBar(viewGroup);

		Utils.hideKeyboard(getActivity(), getSearchTextToolbar());
	}

	/**
	 * Sends the query with the saved country code name; the reply comes back as
	 * SEARCH_PLACES_EVENT.
	 */
	private void searchPlaces(String query) {

		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.showNoConnectionWarning(mBaseActivity);
		} else {
			try {

				String countryCodeName = SaveData.getInstance()
						.getCurrentCountryCodeName();
				AppRequest appRequest = SdkRegistry.getInstance().getChat()
						.searchLocationJson(query, countryCodeName, userToken);
				if (appRequest != null) {

					// Recorded so onReceivedDataFromApi accepts the matching reply.
					mRequestHashMap.put(appRequest.id, appRequest);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Runs only while no map is held; getMapAsync later calls onMapReady on this fragment.
	 */
	public void loadMapFragment() {
		if (googleMap == null) {

			mapFragment = ((MessageCustomMapFragment) FragmentUtils
					.getFragmentManagerFor(mBaseActivity, this)
					.findFragmentById(R.id.message_detail_show_map_id));
			if (null != mapFragment) {

				mapFragment.getMapAsync(this);
			}

		}
	}

	/**
	 * Runs from onCreateView after onCreate, so places is already an empty list when the adapter
	 * is built.
	 */
	@SuppressLint("CutPasteId")
	@Override
	public void initView(View view) {

		super.initView(view);

		mapFragment = ((MessageCustomMapFragment) FragmentUtils
				.getFragmentManagerFor(mBaseActivity, this)
				.findFragmentById(R.id.message_detail_show_map_id));

		// The token is read once per view setup and reused by every request.
		this.userToken = Utils.getDecryptedGGKey();
		myLocationView = (ImageViewRecyclable) view
				.findViewById(R.id.message_detail_my_location_id);
		recyclerView = (RecyclerView) view
				.findViewById(R.id.message_detail_location_id);
		recyclerView.setHasFixedSize(true);

		VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(mBaseActivity);
		recyclerView.setLayoutManager(layoutManager);

		currentLocationLayout = (LinearLayout) view
				.findViewById(R.id.message_detail_layout_current_location_id);

		markerIcon = (ImageViewRecyclable) view
				.findViewById(R.id.marker_icon_view);
		titleView = (VodiTextView) view.findViewById(R.id.marker_title_name_id);
		snippetView = (VodiTextView) view.findViewById(R.id.marker_snippet_id);
		addressLayout = (LinearLayout) view
				.findViewById(R.id.container_address_layout_id);

		adapter = new NearbyPlaceAdapter(getActivity(), places);
		recyclerView.setAdapter(adapter);

		adapter.setListener(this);

		myLocationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				// The my-location button goes through the GPS and permission check rather than
				// reading a position directly.
				checkLocationSettings();
			}
		});

		adapter.setShowCurrentLocation(true);

		mapLayout = (FrameLayout) view
				.findViewById(R.id.message_detail_layout_map_id);

		initialMainHeader();

		// Sending stays off until a nearby or search reply calls enableSaveButton.
		disableSaveButton();
		// attach Touch Listener for better scrolling when this recycleview is inside ScrollView
		Utils.attachTouchListenerToRecycler(getActivity(), recyclerView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Missing keys leave the fields at 0.0; for example LAT 0.0 with LON 12.5 still counts as
		// a known position below.
		Bundle bundle = getArguments();

		if (bundle != null) {
			if (bundle.containsKey("LAT")) {
				latitude = bundle.getDouble("LAT");
			}
			if (bundle.containsKey("LON")) {
				longitude = bundle.getDouble("LON");
			}
		}

		hasLocation = (latitude != 0.0 || longitude != 0.0) ? true : false;

		places = new ArrayList<PlaceObject>();

		// Both registrations are undone in onDestroy.
		EventBus.getInstance().register(this, EventBus.NEARBY_PLACES_EVENT);
		EventBus.getInstance().register(this, EventBus.SEARCH_PLACES_EVENT);

		LocationTracker.getInstance().addListener(this);
		// Initializes the maps library so camera factories can be used before the map is ready.
		MapsInitializer.initialize(getActivity());

	}

	/**
	 * On an InflateException the inflate call throws before assigning, so mLayoutView keeps its
	 * previous value, and onResume sees the flag and leaves.
	 */
	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent,
			Bundle savedInstanceState) {
		try {
			mLayoutView = layoutInflater.inflate(getLayoutResourceId(), parent,
					false);

			initView(mLayoutView);
			mLayoutView.setClickable(true);
			return mLayoutView;
		} catch (InflateException e) {
			inflateFailed = true;
			return mLayoutView;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Mirrors the registrations in onCreate and also disconnects the shared location tracker.
		EventBus.getInstance().unregister(this, EventBus.NEARBY_PLACES_EVENT);
		EventBus.getInstance().unregister(this, EventBus.SEARCH_PLACES_EVENT);
		LocationTracker.getInstance().removeListener(this);
		LocationTracker.getInstance().disconnect();
	}

	/**
	 * Removes the nested map fragment while the activity is still running so the next view starts
	 * with a fresh one; failures are only logged.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		try {
			if (getActivity() != null && !getActivity().isFinishing()) {

				FragmentManager fmManager = FragmentUtils
						.getFragmentManagerFor(mBaseActivity, this);
				FragmentTransaction ft = fmManager.beginTransaction();
				Fragment fragment = fmManager
						.findFragmentById(R.id.message_detail_show_map_id);
				if (fragment != null) {
					ft.remove(fragment);
					ft.commit();
				}

				// Forces loadMapFragment to look the map fragment up again and request a new map.
				mapFragment = null;
				googleMap = null;
			}
		} catch (Exception e) {

			ZippiLog.e(LocationPickerFragment.class.getSimpleName()
					+ "::onDestroy:: remove MessageCustomMapFragment fail due to:: "
					+ e.toString());
		}

	}

	@Override
	public void onMapReady(GoogleMap map) {

		// A null map means Google Play services are not available, which the else branch handles
		// by offering their store page.
		googleMap = map;

		if (googleMap != null) {
			googleMap.getUiSettings().setZoomControlsEnabled(false);

			if (locationTracker == null) {
				locationTracker = new LocationPickerCameraTracker(this, googleMap,
						mapFragment, mBaseActivity);
			}

			// With a position already given, the settings check is skipped; offline, an alert is
			// shown instead.
			if (!hasLocation) {
				// check Network connection
				if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
					checkLocationSettings();
				} else {
					Resources res = getResources();

					CustomAlertDialog.newInstance(
							res.getString(R.string.common_alert_str),
							res.getString(R.string.common_error_message_server))
							.showFromActivity(mBaseActivity);
				}
			}

		} else {
			CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(
					getActivity().getResources().getString(
							R.string.common_alert_str), getActivity()
							.getResources().getString(
									R.string.message_update_google_play_service_str));

			alertDialog.setListener(new CustomAlertDialog.AlertListener() {

				@Override
				public void onClickYes() {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.google.android.gms"));
					startActivity(intent);
				}

				@Override
				public void onTapOutSide() {

				}
			});

			alertDialog.showFromActivity(mBaseActivity);
		}
		// Place info stays hidden until reverse geocoding or a nearby reply fills it.
		addressLayout.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		snippetView.setVisibility(View.GONE);

		// Runs in both branches; without a known position the request and the camera use 0.0/0.0.
		loadNearbyPlaces();

		moveCameraToLocation();

	}

	@Override
	public void onPause() {
		super.onPause();
		// The tracker's timer is stopped and the tracker dropped; onMapReady builds a new one only
		// if it is called again.
		if (locationTracker != null) {
			locationTracker.cancelTimer();
			locationTracker = null;
		}
	}

	@Override
	public void onReceivedDataFromApi(int event, Bundle bundle, int requestId) {

		// Only replies to requests recorded by this class are handled, and each id is removed so a
		// second delivery of the same reply is ignored.
		if ((requestId > 0) && (mRequestHashMap != null)
				&& (mRequestHashMap.get(requestId) != null)) {
			mRequestHashMap.remove(requestId);
		} else
			return;

		// After the id check, replies that arrive while the fragment is inactive are dropped.
		if (!FragmentUtils.isFragmentActive(this))
			return;

		if (event == EventBus.NEARBY_PLACES_EVENT) {

			enableSaveButton();

			currentLocationLayout.setVisibility(View.VISIBLE);

			if (bundle != null) {

				if (bundle.containsKey("dataapiresult")) {
					// The reply replaces places; with a geocoded selectedPlace it goes to row 0
					// and is selected, so 5 results become 6 rows.
					places = bundle.getParcelableArrayList("dataapiresult");

					// add initial location
					if (selectedPlace != null) {
						places.add(0, selectedPlace);
					}

					resizeListLayout(); // adjusting list size

					adapter.setPlaces(places);
					adapter.setSelectedPosition(0);
					adapter.notifyDataSetChanged();

					// show place info
					addressLayout.setVisibility(View.VISIBLE);

					// The first row supplies the title and address, with getVicinityPlace as the
					// fallback when getVicinity is empty.
					if (places != null && !places.isEmpty()) {
						placeName = places.get(0).getNamePlace();

						// check vicinity
						vicinity = places.get(0).getVicinity();
						if (TextUtils.isEmpty(vicinity)) {
							vicinity = places.get(0).getVicinityPlace();
						}

						showPlaceInfo(placeName, vicinity);
					}
				}
			} else
				currentLocationLayout.setVisibility(View.VISIBLE);

			dismissLoadingDialog();

		} else if (event == EventBus.SEARCH_PLACES_EVENT) {
			enableSaveButton();
			ResponseResult result = null;
			currentLocationLayout.setVisibility(View.VISIBLE);
			if (bundle != null) {
				if (bundle.containsKey("responseapiresult")) {
					result = bundle
							.getParcelable("responseapiresult");
				}
				if (bundle.containsKey("dataapiresult")) {

					List<PlaceObject> placeObjList = bundle.getParcelableArrayList(
							"dataapiresult");

					// Results are shown only when the list is non-empty, a status is present and
					// the adapter is still in search mode, so late replies after leaving search
					// are dropped.
					if ((placeObjList != null) && (placeObjList.size() > 0)
							&& (adapter.isSearchMode()) && (result != null)) {
						// Success shows the rows highlighted with the current query; any other
						// status shows the server's messages in an alert.
						if (result.getStatus().equals(ResponseCodeType.SUCCESS)) {
							adapter.setPlaces(placeObjList);
							adapter.notifyDataSetChanged();
							adapter.setSearchText(searchTask.query);

						} else {
							CustomAlertDialog.newInstance(
									getString(R.string.common_alert_str),
									result.getMessages()).showFromActivity(
									mBaseActivity);
						}
					} else {
						currentLocationLayout.setVisibility(View.VISIBLE);
					}
				} else {
					currentLocationLayout.setVisibility(View.VISIBLE);
				}
			} else
				currentLocationLayout.setVisibility(View.VISIBLE);
			dismissLoadingDialog();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// A failed inflate leaves the screen; otherwise the map is requested if none is held.
		if (inflateFailed) {
			backFragment();
			inflateFailed = false;
		} else {
			loadMapFragment();
		}

		// no location known yet
		if (latitude == 0.0 && longitude == 0.0) {
			disableSaveButton();
			if (googleMap != null) {
				// check Network connection
				if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
					checkLocationSettings();
				} else {
					Resources res = getResources();

					CustomAlertDialog.newInstance(
							res.getString(R.string.common_alert_str),
							res.getString(R.string.common_error_message_server))
							.showFromActivity(mBaseActivity);
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * A null query does nothing; otherwise any queued search is replaced by this one and the clear
	 * button's visibility follows the flag.
	 */
	private void showSearchBar(String query, boolean backSearchVisibility) {
		if (query != null) {
			Utils.cancelRunnable(searchTask);

			searchTask.query = query;
			runOnUIThread(searchTask);

			if (backSearchVisibility) {
				getRemoveSearchTextToolbar().setVisibility(View.VISIBLE);
			} else {
				getRemoveSearchTextToolbar().setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.message_detail_share_location_lay;
	}

	/**
	 * Permissions are requested only while the activity is alive and this fragment is resumed.
	 */
	@Override
	public void onClientConnected() {

		if ((getActivity() == null) || getActivity().isFinishing())
			return;

		if (!isResumed())
			return;

		requestLocationPermission();
	}

	/**
	 * Stores the fix, caches it as floats with the current time, and marks the position as known.
	 */
	@Override
	public void onLocationAcquired(Location location) {

		if (!FragmentUtils.isFragmentActive(this))
			return;

		if (location != null) {

			cameraMoving = false;

			longitude = location.getLongitude();
			latitude = location.getLatitude();

			// Caching as float keeps about seven significant digits, so 10.123456789 is stored as
			// about 10.123457.
			SaveData.getInstance().setCacheLat((float) latitude);
			SaveData.getInstance().setCacheLong((float) longitude);
			SaveData.getInstance().setLastTimeUpdateLocation(
					System.currentTimeMillis());
			hasLocation = true;

			if (googleMap != null) {
				moveCameraToLocation();

				Geocoder geocoder = new Geocoder(getActivity(),
						Locale.getDefault());

				// Search location name
				LatLng latlng = new LatLng(latitude, longitude);

				// true makes reverseGeocode use the current-location string as the place name.
				reverseGeocode(latlng, geocoder, true);
			}

			// get nearby location
			loadNearbyPlaces();

		} else {
			// A null fix closes the loading dialog and shows an alert instead of changing the
			// position.
			dismissLoadingDialog();
			CustomAlertDialog.newInstance(
					getString(R.string.common_alert_str),
					getString(R.string.message_detail_error_not_get_location_str))
					.showFromActivity(mBaseActivity);
		}
	}

	@Override
	public void onLocationUpdated(Location location) {
	}

	@Override
	public void onConnectionError(String error) {

	}

	/**
	 * Hides the whole block when both strings are empty; otherwise each line is shown only when it
	 * has text.
	 */
	private void showPlaceInfo(String placeName, String vicinity) {
		if (TextUtils.isEmpty(placeName) && TextUtils.isEmpty(vicinity)) {

			addressLayout.setVisibility(View.GONE);
		} else {
			addressLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(placeName)) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(placeName);
			} else
				titleView.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(vicinity)) {
				snippetView.setVisibility(View.VISIBLE);
				snippetView.setText(vicinity);
			} else
				snippetView.setVisibility(View.GONE);

		}
	}

	// Looks up the address of a position and stores it as the selected place; retries up to 3 times on I/O errors
	private void reverseGeocode(LatLng latlng, Geocoder geocoder,
			boolean isCurrentLocation) {

		// Sending stays off after this; only a nearby or search reply turns it back on through
		// enableSaveButton.
		disableSaveButton();
		List<Address> address;
		try {
			// Blocking lookup on the calling thread for at most one address.
			address = geocoder.getFromLocation(latlng.latitude,
					latlng.longitude, 1);
			geocodeRetries = 0;

			// When the feature name is present, feature "12", street "Main St" and locality
			// "Springfield" give the title "12 - Main St" and vicinity "12, Main St, Springfield".
			if (address != null && address.size() > 0) {
				String addressName = "";
				if (!TextUtils.isEmpty(address.get(0).getFeatureName())) {
					vicinity = address.get(0).getFeatureName();
					addressName = vicinity;
				}

				if (!TextUtils.isEmpty(address.get(0).getThoroughfare())) {
					if (TextUtils.isEmpty(vicinity)) {
						vicinity = address.get(0).getThoroughfare();
						addressName = address.get(0).getThoroughfare();
					} else {
						addressName = vicinity + " - "
								+ address.get(0).getThoroughfare();
						vicinity = vicinity + ", "
								+ address.get(0).getThoroughfare();
					}
				}

				if (!TextUtils.isEmpty(address.get(0).getLocality())) {
					if (TextUtils.isEmpty(vicinity)) {
						vicinity = address.get(0).getLocality();
					} else
						vicinity = vicinity + ", "
								+ address.get(0).getLocality();
				}

				if (isCurrentLocation) {
					placeName = getResources().getString(
							R.string.message_current_location_str);
				} else {
					placeName = addressName;
				}

				// The coordinates come from the latitude/longitude fields, which both callers set
				// to latlng before calling.
				selectedPlace = new PlaceObject();
				selectedPlace.getGeometryObject().getLocationObject()
						.setLat(latitude);
				selectedPlace.getGeometryObject().getLocationObject()
						.setLng(longitude);
				selectedPlace.setNamePlace(placeName);
				selectedPlace.setVicinityPlace(vicinity);
				selectedPlace.setVicinity(vicinity);

				// The title shown is addressName even when placeName holds the current-location
				// string.
				showPlaceInfo(addressName, vicinity);
			}

		} catch (IOException e) {
			e.printStackTrace();
			// The counter is reset after a lookup succeeds or gives up, so each lookup gets its
			// own retries.
			geocodeRetries++;

			// Retries keep the caller's flag, so the place is named the same way.
			if (geocodeRetries < 3)
				reverseGeocode(latlng, geocoder, isCurrentLocation);
			else {
				// After the third failed attempt the counter is reset and the address block
				// hidden.
				geocodeRetries = 0;
				addressLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Ignored when the activity is gone or latlng is null; otherwise stores the position, geocodes
	 * it as a picked place and reloads nearby places.
	 */
	private void selectLatLng(LatLng latlng) {

		// if activity is closed
		if ((getActivity() == null) || getActivity().isFinishing()) {
			return;
		}

		if (latlng != null) {

			longitude = latlng.longitude;
			latitude = latlng.latitude;

			// clear all previous markers
			if (googleMap != null) {
				// Removes everything drawn on the map before the new position is resolved.
				googleMap.clear();

				Geocoder geocoder = new Geocoder(getActivity(),
						Locale.getDefault());
				reverseGeocode(latlng, geocoder, false);
			}

			// load nearby places
			loadNearbyPlaces();

		}
	}

	/**
	 * Restores the main header and the half-height list, then takes position, name and address
	 * from the clicked row.
	 */
	@Override
	public void onPlaceClick(PlaceObject clickedPlace, int position) {
		initialMainHeader();
		resizeListLayout();

		// clear all previous markers
		if (googleMap != null) {
			googleMap.clear();
		}

		selectedPlace = clickedPlace;
		// common to address
		latitude = selectedPlace.getGeometryObject().getLocationObject()
				.getLat();
		longitude = selectedPlace.getGeometryObject().getLocationObject()
				.getLng();

		// check location name
		vicinity = selectedPlace.getVicinity();
		// Same fallback as for nearby replies: getVicinityPlace fills an empty getVicinity.
		if (TextUtils.isEmpty(vicinity)) {
			vicinity = selectedPlace.getVicinityPlace();
		}
		placeName = selectedPlace.getNamePlace();

		// show place info
		if (TextUtils.isEmpty(placeName) && TextUtils.isEmpty(vicinity)) {

			addressLayout.setVisibility(View.GONE);
		} else {
			addressLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(placeName)) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(placeName);
			} else
				titleView.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(vicinity)) {
				snippetView.setVisibility(View.VISIBLE);
				snippetView.setText(vicinity);
			} else
				snippetView.setVisibility(View.GONE);

		}

		// update Google Map
		moveCameraToLocation();

		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
		// A click from search results leaves search mode and loads places near the chosen spot,
		// and that reply puts the clicked place at row 0.
		if (adapter.isSearchMode()) {
			adapter.setSearchMode(false);
			adapter.setShowCurrentLocation(false);
			loadNearbyPlaces();
		}
	}

	/**
	 * Logs an analytics event, disables the tapped view against repeat taps and sends; the offline
	 * warning does not stop the send.
	 */
	private void trackShareLocation(View view) {

		if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Utils.showNoConnectionWarning(mBaseActivity);
		}

		try {
			JSONObject infoJson = new JSONObject();
			infoJson.put(
					MixPanelUtil.PropertyName.NumberOfLocationSharing.getKey(),
					"1");
			MixPanelUtil.sendEvent(getActivity(), infoJson,
					MixPanelUtil.EventName.ShareLocationOnChat.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (view != null)
			view.setEnabled(false);

		sendLocationMessage(view);
	}

	/**
	 * Returns the selected location to the calling activity as a location message.
	 */
	public void sendLocationMessage(View view) {

		// Without a map nothing is sent and the view is enabled again for another try.
		if (googleMap != null) {
			try {
				LatLng latLng = new LatLng(latitude, longitude);
				// Empty names, or names containing the text "null", become "", so "Cafe" with no
				// address is sent as "Cafe,".
				if (TextUtils.isEmpty(placeName) || placeName.contains("null")) {
					placeName = "";
				}
				if (TextUtils.isEmpty(vicinity)) {
					vicinity = "";
				}
				MessageObject googleMapSnapShot = new MessageObject("", placeName + "," + vicinity,
						latLng, MessageMediaType.MESSAGE_ATTACHMENT_LOCATION.getTypeCode());

				if (mBaseActivity != null) {
					Intent data = new Intent();
					data.putExtra("key_message_object_v2", googleMapSnapShot);

					// The message goes back under key_message_object_v2 and the activity closes,
					// which ends this picker.
					mBaseActivity.setResult(Activity.RESULT_OK, data);
					mBaseActivity.finish();
				}

			} catch (Exception ex) {

				Log.e("Vodi", LocationPickerFragment.class.getSimpleName()
						+ " captureMapScreen fail due to:: " + ex.toString());
			}
		} else {
			Log.e("Vodi", LocationPickerFragment.class.getSimpleName()
					+ " captureMapScreen fail:: mLatitude::  " + latitude + ":: mLongitude"
					+ longitude);
			if (view != null)
				view.setEnabled(true);
		}
	}

	/**
	 * These static methods give other classes access to this fragment's private methods and
	 * fields.
	 */
	public static void setupHeaderFor(LocationPickerFragment locationPickerFragment) {
		locationPickerFragment.initialMainHeader();
	}

	public static void resizeListFor(LocationPickerFragment locationPickerFragment) {
		locationPickerFragment.resizeListLayout();
	}

	public static GoogleMap getGoogleMap(LocationPickerFragment locationPickerFragment) {
		return locationPickerFragment.googleMap;
	}

	public static NearbyPlaceAdapter getAdapter(LocationPickerFragment locationPickerFragment) {
		return locationPickerFragment.adapter;
	}

	public static ImageViewRecyclable getMyLocationView(LocationPickerFragment locationPickerFragment) {
		return locationPickerFragment.myLocationView;
	}

	public static FrameLayout getMapLayout(LocationPickerFragment locationPickerFragment) {
		return locationPickerFragment.mapLayout;
	}

	public static ImageViewRecyclable getMarkerIcon(LocationPickerFragment locationPickerFragment) {
		return locationPickerFragment.markerIcon;
	}

	public static boolean isCameraMoving(LocationPickerFragment locationPickerFragment) {
		return locationPickerFragment.cameraMoving;
	}

	public static void setCameraMoving(LocationPickerFragment locationPickerFragment, boolean cameraMoving) {
		locationPickerFragment.cameraMoving = cameraMoving;
	}

	public static void checkLocationSettingsFor(LocationPickerFragment locationPickerFragment) {
		locationPickerFragment.checkLocationSettings();
	}

	public static void openSearchFor(LocationPickerFragment locationPickerFragment) {
		locationPickerFragment.openSearch();
	}

	public static void showSearchText(LocationPickerFragment locationPickerFragment, String query, boolean backSearchVisibility) {
		locationPickerFragment.showSearchBar(query, backSearchVisibility);
	}

	/** Selects the known position again. */
	public static void refreshPosition(LocationPickerFragment locationPickerFragment) {
		locationPickerFragment.moveToPosition();
	}

	/**
	 * Used for positions chosen on the map; same path as refreshPosition but without changing the
	 * adapter's modes.
	 */
	public static void moveToLatLng(LocationPickerFragment locationPickerFragment, LatLng latLng) {
		locationPickerFragment.selectLatLng(latLng);
	}

	public static void requestPermissionFor(LocationPickerFragment locationPickerFragment) {
		locationPickerFragment.requestLocationPermission();
	}
}
