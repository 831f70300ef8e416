/*
 * Shows a searchable country list and, once a country is picked, the call rates fetched for it.
 * Typing filters the country adapter. Focus changes switch the search, popular and country panels
 * between equal halves and a compact search bar over taller lists. A grid click leads to
 * requestCountryRates, which sends an SDK request and records its id. The reply comes back through
 * the event bus to onReceivedDataFromApi, which matches it against that record, sorts it and shows
 * it in the sectioned result list.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.adapter.CountryRatesAdapter;
import app.ui.adapter.PopularDestinationsAdapter;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.IndexSelectListener;
import app.ui.callback.SectionSelectListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.comparators.PopularDestinationRateComparator;
import app.util.CountryLookup;
import app.util.FragmentUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.ZippiOutRatePopularDestinationsObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.section.Section;
import com.valretia.zippie.views.section.SectionedExpandableLayoutRateHelper;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CountryRatesFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,View.OnFocusChangeListener,IndexSelectListener, EventBus.EventListener,
        SectionSelectListener {

    /**
     * Created in onCreate over the countries list so that initView can attach it; it filters on
     * the search text and gets this fragment as its callback.
     */
    public CountryRatesAdapter countryAdapter;

    public EditText searchEditText;
    /**
     * Last text typed in the search box. onResume reapplies it as a filter or resets it to "", and
     * onIndexSelected trims it.
     */
    public String searchText;

    public RecyclerView.LayoutManager countryLayoutManager;

    public RecyclerView countryRecycler;

    public RelativeLayout searchLayout;

    public VodiTextView searchTitle;

    /**
     * Weight 0.5 on all three panels is the resting layout, where search, popular and country
     * panels share the height equally.
     */
    public LinearLayout.LayoutParams halfWeightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            0, 0.5f);

    /**
     * Weight 0.18 for the search bar while the box has focus, paired with largeWeightParams at
     * 0.88 for the two lists below it.
     */
    public LinearLayout.LayoutParams smallWeightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            0, 0.18f);

    public LinearLayout.LayoutParams largeWeightParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            0, 0.88f);

    public LinearLayout popularContent;

    public LinearLayout countryPanel;


    /**
     * Country whose rates were last requested; the title shown with the results uses its name.
     */
    public CountryObject selectedCountry;

    public View searchLine;

    public ImageViewRecyclable removeButton;

    public PopularDestinationsAdapter popularAdapter;

    /**
     * Replaced as a whole by each successful rates response and sorted before it is shown.
     */
    public List<ZippiOutRatePopularDestinationsObject> popularDestinations;

    /**
     * Passed to countryAdapter in onCreate; onResume fills it once from CountryLookup while it is
     * empty.
     */
    public List<CountryObject> countries;

    /**
     * Set by a grid click and cleared when the response arrives or the request throws. While it is
     * set, losing focus keeps the compact layout.
     */
    public boolean popularSelected;

    /**
     * The host activity, cast in onAttach, so the activity must implement FragmentActionListener
     * or the cast throws ClassCastException.
     */
    public FragmentActionListener hostListener;

    /**
     * Fills resultRecycler; showPopularDestinations replaces its section on each response.
     */
    public SectionedExpandableLayoutRateHelper sectionHelper;

    public RecyclerView resultRecycler;

    public VodiTextView popularTitle;

    @Override
    public int getLayoutResourceId() {
        return R.layout.zippi_out_rates_of_country_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.zippi_out_hint_search_country_id).setVisibility(View.GONE);
        resultRecycler=(RecyclerView) view.findViewById(R.id.vodiout_result_country_recyclerview_id);
        resultRecycler.setNestedScrollingEnabled(false);
        resultRecycler.setHasFixedSize(true);
        // Built with this fragment as its section listener; onSectionSelected does nothing.
        sectionHelper=new SectionedExpandableLayoutRateHelper(mBaseActivity, resultRecycler, this, 2);
        view.findViewById(R.id.zippi_out_rates_header_layout_rl_id).setVisibility(View.GONE);

        countryPanel = (LinearLayout) view.findViewById(R.id.zippi_out_country_lv_panel);
        searchLine = view.findViewById(R.id.zippi_out_rates_country_search_line_view_id);

        popularTitle=(VodiTextView) view.findViewById(R.id.zippi_out_rate_popular_destination_tv_id);
        bindHeader(view);
        removeButton = (ImageViewRecyclable) view.findViewById(R.id.zippi_out_rates_country_search_remove_iv_id);
        removeButton.setVisibility(View.INVISIBLE);
        popularContent = (LinearLayout) view.findViewById(R.id.zippi_out_rate_popular_destination_content_ln_id);
        countryRecycler = (RecyclerView) view.findViewById(R.id.zippi_out_country_rv_id);
        countryRecycler.setHasFixedSize(true);


        countryLayoutManager = new LinearLayoutManager(mBaseActivity);
        countryRecycler.setLayoutManager(countryLayoutManager);
        // Relies on onCreate having created countryAdapter; the setItemClickListener call below
        // would otherwise throw a NullPointerException.
        countryRecycler.setAdapter(countryAdapter);


        searchEditText = (EditText) view.findViewById(R.id.zippi_out_rates_country_search_et_id);
        searchLayout = (RelativeLayout) view.findViewById(R.id.zippi_out_rates_search_country_lay_id);
        searchTitle = (VodiTextView) view.findViewById(R.id.zippi_out_rates_search_country_title_id);
        removeButton.setOnClickListener(this);

        countryAdapter.setItemClickListener(new CountryItemClickListener(this));

        searchEditText.setOnFocusChangeListener(this);

        // The remove button shows only while the box has text. Each change stores searchText and
        // refilters the country list with it.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    removeButton.setVisibility(View.VISIBLE);
                } else {
                    removeButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null) {
                    searchText = charSequence.toString();
                    if (countryAdapter != null) countryAdapter.getFilter().filter(charSequence.toString());
                }
            }
        });

        // A touch-down on the root view hides the keyboard and drops focus from the search box.
        // Returning true consumes every touch event that reaches this listener.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity() != null) {
                        Utils.hideSoftKeyboard(getActivity());
                        if (searchEditText != null) {
                            // Making the box non-focusable keeps it from taking focus again until
                            // the remove button turns focus back on.
                            searchEditText.setFocusable(false);
                            searchEditText.clearFocus();
                        }
                        // Calls onFocusChange with false, so the empty-box layout rule also runs
                        // on this touch path.
                        if (TextUtils.isEmpty(searchEditText.getText())) onFocusChange(searchEditText, false);
                    }
                }
                return true;
            }
        });

        // Starts in the resting layout, with each panel at weight 0.5.
        searchLayout.setLayoutParams(halfWeightParams);
        popularContent.setLayoutParams(halfWeightParams);
        countryPanel.setLayoutParams(halfWeightParams);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            this.hostListener = (FragmentActionListener) activity;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button notifies the host and hides the keyboard, but only once onAttach has
            // set hostListener.
            case R.id.common_header_back_iv_lay_id:
                if (hostListener != null) {
                    hostListener.onLeftButtonTap();
                    Utils.hideSoftKeyboard(getActivity());
                }
                break;
            case R.id.common_header_my_point_id:
                if (getActivity() != null) {
                    MixPanelUtil.trackVCoinsButton(getActivity());
                    Intent intentPoint = new Intent(getActivity(), UserPointActivity.class);
                    getActivity().startActivity(intentPoint);
                }
                break;
            // Clears the text, which makes the watcher hide this button and reset the filter. It
            // then turns focus back on and requests focus, so onFocusChange switches to the
            // compact layout.
            case R.id.zippi_out_rates_country_search_remove_iv_id:
                searchEditText.setText("");
                searchEditText.setFocusable(true);
                searchEditText.setFocusableInTouchMode(true);
                searchEditText.requestFocus();
            default: {
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so API replies are received for the fragment's
        // whole life, not only while its view exists.
        EventBus.getInstance().addListener(this, EventBus.API_RESPONSE_EVENT);
        popularDestinations = new ArrayList<>();
        countries = new ArrayList<>();
        countryAdapter = new CountryRatesAdapter(getActivity(), countries);
        countryAdapter.setCallback(this);
        popularSelected = false;
        // Hides the main header while this fragment exists; onDestroy shows it again.
        hideMainHeader(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideMainHeader(false);
        EventBus.getInstance().removeListener(this, EventBus.API_RESPONSE_EVENT);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.zippi_out_rates_country_search_et_id) {
            // Gaining focus shows the keyboard, sets search at 0.18 over lists at 0.88, shows the
            // cursor and highlights the underline.
            if (hasFocus) {
                if (getActivity() != null) {
                    Utils.showKeyboard(getActivity(), searchEditText);
                    searchLayout.setLayoutParams(smallWeightParams);
                    popularContent.setLayoutParams(largeWeightParams);
                    countryPanel.setLayoutParams(largeWeightParams);
                    searchEditText.setCursorVisible(true);
                    searchLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.calllog_title_background_color));
                }
            } else {
                if (getActivity() != null) {
                    Utils.hideKeyboard(getActivity(), searchEditText);
                    searchLine.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_background_edittext_none_focus_col));
                    // Equal halves come back only when the box is empty, no popular items are
                    // listed, no grid request is pending and the popular title is hidden.
                    // Otherwise the compact layout stays so the results keep their space.
                    if (TextUtils.isEmpty(searchEditText.getText())) {
                        if((popularAdapter==null||popularAdapter.getCount()==0)&&!popularSelected
                                &&popularTitle.getVisibility()!=View.VISIBLE) {
                            searchLayout.setLayoutParams(halfWeightParams);
                            popularContent.setLayoutParams(halfWeightParams);
                            countryPanel.setLayoutParams(halfWeightParams);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long position1) {
        // Clearing the text also resets the country filter through the watcher before the request
        // is sent.
        searchEditText.setText("");
        popularSelected = true;
        // Only a GridView click looks up a destination: the country panel hides and the country
        // whose A3 code matches the item is chosen. With no match, selectedCountry stays a new
        // empty CountryObject, and requestCountryRates then shows the missing-code alert. From any
        // other view, the stored selectedCountry is requested again.
        if (adapterView instanceof GridView) {
            countryPanel.setVisibility(View.GONE);
            if (popularAdapter.getItem(position) instanceof ZippiOutRatePopularDestinationsObject) {
                selectedCountry = new CountryObject();
                ZippiOutRatePopularDestinationsObject object = (ZippiOutRatePopularDestinationsObject) popularAdapter.getItem(position);
                // The loop has no break, so with duplicate codes the last matching country wins.
                for (int i = 0; i < countries.size(); i++) {
                    if (countries.get(i).getCountryCodeNameV3().equals(object.getCountryCodeA3())) {
                        selectedCountry = countries.get(i);
                    }
                }
            }
        }

        requestCountryRates(selectedCountry);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            // Pan mode is set while the fragment is paused; onResume sets its own mode.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // Closes any open loading dialog; a reply that arrives later is still handled by
        // onReceivedDataFromApi.
        dismissLoadingDialog();
    }

    @Override
    public void onReceivedDataFromApi(int type, Bundle bundle, int hashCodeEvent) {
        // Only replies whose hash is an id recorded by requestCountryRates are handled; ids of
        // zero or below and unknown ids are dropped. The entry is removed before the type check,
        // so each request is handled at most once.
        if (hashCodeEvent <= 0 || mRequestHashMap == null || mRequestHashMap.get(hashCodeEvent) == null)
            return;

        mRequestHashMap.remove(hashCodeEvent);

        if (type != EventBus.API_RESPONSE_EVENT) {
            return;
        }

        // Three outcomes. A list under "dataapiresult" is sorted with
        // PopularDestinationRateComparator and shown. "key_message_error" shows its text in an
        // error alert. Any other bundle shows a no-data alert. A null bundle shows nothing but
        // still clears the pending state below.
        if (bundle != null) {
            if (bundle.containsKey("dataapiresult")) {
                popularDestinations = bundle.getParcelableArrayList("dataapiresult");
                Collections.sort(popularDestinations,new PopularDestinationRateComparator());
                if (getActivity() != null) {
                    // The title is the rates-to string, a space and the country name, and is set
                    // only when the selected country has an A3 code.
                    if (selectedCountry != null && !TextUtils.isEmpty(selectedCountry.getCountryCodeNameV3())) {
                        popularTitle.setText(getActivity()
                                .getResources()
                                .getString(R.string.zippi_out_rates_to_text_str) + " " + selectedCountry.getCountryName());
                    }
                }
                showPopularDestinations(popularDestinations);
            } else if (bundle.containsKey("key_message_error")) {
                String message = bundle.getString("key_message_error");
                CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
            }else{
                CustomAlertDialog.newInstance(getString(R.string.common_alert_str),
                        getResources().getString(R.string.common_no_data_found_str)).showFromActivity(mBaseActivity);
            }
        }

        // Clears the pending flag and closes the dialog whatever the outcome was.
        popularSelected = false;

        dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(512);
            final List<String> listCodes = CountryLookup.getCountryCodeNames();
            HashMap<String, CountryObject> mapCodes = CountryLookup.getCountryMap();
            // Fills the list only once, in the order of CountryLookup's code-name list. A code
            // with no entry in the map adds a null element.
            if (countries == null || countries.size() == 0) {
                for (int i = 0; i < listCodes.size(); i++) {
                    CountryObject countryObject = mapCodes.get(listCodes.get(i));
                    countries.add(countryObject);
                }
            }

            // A saved search is reapplied as a filter. Otherwise searchText becomes "" and the
            // adapter is given the full list.
            if (!TextUtils.isEmpty(searchText)) {
                countryAdapter.getFilter().filter(searchText);
            } else {
                searchText = "";
                countryAdapter.updateCountries(countries);
                countryAdapter.notifyDataSetChanged();
            }

        }
    }

    private void bindHeader(View rootView) {
        // When the fragment is inactive the header is left unbound, so the back and points buttons
        // get no click listener.
        if (!FragmentUtils.isFragmentActive(this)) return;
        View mainHeader = rootView.findViewById(R.id.common_header_back_lay_id);
        mainHeader.setVisibility(View.VISIBLE);
        View searchHeader = rootView.findViewById(R.id.common_header_search_data_lay_id);
        searchHeader.setVisibility(View.GONE);
        rootView.findViewById(R.id.common_header_back_iv_lay_id).setVisibility(View.VISIBLE);
        VodiTextView headerTitle = (VodiTextView) rootView.findViewById(R.id.common_header_back_tv_id);
        rootView.findViewById(R.id.common_header_my_point_id).setOnClickListener(this);
        rootView.findViewById(R.id.common_header_back_iv_lay_id).setOnClickListener(this);
        headerTitle.setText(getActivity().getResources().getString(R.string.zippi_out_rates_title_header_str));
        initialVodiHeader();
        // The points balance from SaveData is turned into a BigDecimal before it is passed to the
        // inherited header update.
        handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
    }

    /**
     * A country with no A3 code shows an alert, and no network shows a warning. Otherwise a
     * loading dialog opens and the request id is stored so the response passes the check in
     * onReceivedDataFromApi. On an exception the loading dialog closes, the pending flag clears
     * and an error alert shows.
     */
    private void requestCountryRates(CountryObject object) {
        if (!TextUtils.isEmpty(object.getCountryCodeNameV3())) {
            if (getActivity() != null) {
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(mBaseActivity);
                } else {
                    try {
                        showLoadingDialog();
                        AppRequest request = SdkRegistry.getInstance().getChat().getPremiumCallCountryRates(object.getCountryCodeNameV3(),
                                SaveData.getInstance().getAccountId());
                        // Only a non-null request is recorded. Its id is the key that
                        // onReceivedDataFromApi later checks and removes.
                        if (request != null) mRequestHashMap.put(request.id, request);
                    } catch (Exception e) {
                        e.printStackTrace();
                        popularSelected = false;
                        dismissLoadingDialog();
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title),
                                getString(R.string.common_no_data_found_str)).showFromActivity(mBaseActivity);
                    }
                }
            }
        } else {
            CustomAlertDialog.newInstance(getActivity().getString(R.string.common_alert_str),
                    getActivity().getString(R.string.zippi_out_content_dialog)).showFromActivity(mBaseActivity);

        }
    }

    @Override
    public void onIndexSelected(int index) {
        // Acts only while the country panel is visible. With blank search text the list always
        // shows. With text, an index above 0 shows the list, and 0 or below shows the not-found
        // panel. For example, searching "zz" with index 0 hides the list.
        if (!FragmentUtils.isFragmentActive(this)) return;
        if (countryPanel.getVisibility() == View.VISIBLE) {
            if (searchText.trim().isEmpty()) {
                countryPanel.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
                countryRecycler.setVisibility(View.VISIBLE);
            } else {
                if (index > 0) {
                    countryPanel.findViewById(R.id.common_not_found_search_panel).setVisibility(View.GONE);
                    countryRecycler.setVisibility(View.VISIBLE);
                } else {
                    countryPanel.findViewById(R.id.common_not_found_search_panel).setVisibility(View.VISIBLE);
                    countryRecycler.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showPopularDestinations(List<ZippiOutRatePopularDestinationsObject> result){
        // Removes the old section before adding the new one, so results from earlier requests do
        // not pile up.
        sectionHelper.removeOldSection();
        sectionHelper.addSection(result, result);
        if(result!=null&&result.size()>0) {
            if (result!=null&&result.size() > 0) {
                // Marks each even index as left and leaves odd ones untouched; for example, with 5
                // items, indexes 0, 2 and 4 are marked.
                for (int i = 0; i < result.size(); i++) {
                    if(i%2==0) result.get(i).setIsLeft(true);
                }
            }
            resultRecycler.setVisibility(View.VISIBLE);
            sectionHelper.notifyDataSetChanged();
            popularTitle.setVisibility(View.VISIBLE);
        }else{
            // An empty or null result hides the title, which also lets onFocusChange restore the
            // equal halves.
            popularTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSectionSelected(Section section) {

    }

    /**
     * Static accessors expose the fields for a given fragment instance.
     */
    public static CountryRatesAdapter getCountryAdapter(CountryRatesFragment fragment) {
        return fragment.countryAdapter;
    }

    public static EditText getSearchEditText(CountryRatesFragment fragment) {
        return fragment.searchEditText;
    }

    public static ImageViewRecyclable getRemoveButton(CountryRatesFragment fragment) {
        return fragment.removeButton;
    }

    public static LinearLayout getCountryPanel(CountryRatesFragment fragment) {
        return fragment.countryPanel;
    }

    public static LinearLayout getPopularContent(CountryRatesFragment fragment) {
        return fragment.popularContent;
    }

    public static String getSearchText(CountryRatesFragment fragment) {
        return fragment.searchText;
    }

    public static void setSearchText(CountryRatesFragment fragment, String text) {
        fragment.searchText = text;
    }

    public static View getSearchLine(CountryRatesFragment fragment) {
        return fragment.searchLine;
    }

    public static void setPopularSelected(CountryRatesFragment fragment, boolean value) {
        fragment.popularSelected = value;
    }

    public static RecyclerView getResultRecycler(CountryRatesFragment fragment) {
        return fragment.resultRecycler;
    }

    public static CountryObject getSelectedCountry(CountryRatesFragment fragment) {
        return fragment.selectedCountry;
    }

    public static void setSelectedCountry(CountryRatesFragment fragment, CountryObject country) {
        fragment.selectedCountry = country;
    }

    /**
     * The public way to start a rates request from outside, since requestCountryRates is private.
     */
    public static void selectCountry(CountryRatesFragment fragment, CountryObject country) {
        fragment.requestCountryRates(country);
    }
}
