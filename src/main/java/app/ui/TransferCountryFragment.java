/*
 * Country picker step of a money-transfer flow. onCreate registers for destination-country events
 * and builds the adapter over the shared list, and initView binds it to the grid. onResume reuses
 * loaded countries or requests them, and onReceivedDataFromApi fills the adapter from the
 * response. A tap stores the country on the activity's transfer object and advances to contact
 * selection or profile entry. filterCountries narrows the grid by name.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.entities.MoneyTransferDestCountriesResponse;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.adapter.TransferCountryAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

public class TransferCountryFragment extends BaseFragment implements EventBus.EventListener, AdapterView.OnItemClickListener {


    /**
     * Set only when attached to a MoneyTransferActivity and cleared on detach, so clicks while it
     * is null are ignored.
     */
    public MoneyTransferActivity activity;


    public GridView countryGrid;
    /**
     * Replaced wholesale by the API response; the adapter is pointed at the new list through
     * setCountries.
     */
    public List<MoneyTransferCountryObject> countries = new ArrayList<MoneyTransferCountryObject>();

    public TransferCountryAdapter countryAdapter;
    public VodiTextView noCountryView;


    @Override
    public int getLayoutResourceId() {
        return R.layout.transfer_select_country_frag_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        noCountryView = (VodiTextView) view.findViewById(R.id.transfer_no_country_lay_id);
        countryGrid = ((GridView) view.findViewById(R.id.transfer_select_country_code_list_id));
        // Relies on onCreate having already built the adapter.
        countryGrid.setAdapter(countryAdapter);
        countryGrid.setOnItemClickListener(this);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof MoneyTransferActivity){
            this.activity = (MoneyTransferActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Registry for receiving data from API request
        EventBus.getInstance().register(this, EventBus.EVENT_DEST_COUNTRIES);
        // The adapter starts over the initially empty list; onResume or the API response fills it.
        countryAdapter = new TransferCountryAdapter(getActivity(), countries);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Un-registry to stop receiving data from API request
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The position indexes the adapter's current list, which may be the filtered one, so the
        // country comes from the adapter rather than from countries.
        MoneyTransferCountryObject obj = (MoneyTransferCountryObject) countryAdapter.getItem(position);
        if(obj != null && activity != null && activity.getMoneyTransferObject() != null){
            activity.getMoneyTransferObject().setMoneyTransferCountryObject(obj);
            // When sender details already exist, the profile step is skipped.
            if(activity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject() != null){
                activity.startMoneyTransferSelectContactFragment();
            }else{
                activity.startMoneyTransferEnterYourProfileFragment();
            }
        }

    }

    @Override
    public void onReceivedDataFromApi(int id, Bundle objects, int requestId) {
        // Only responses to requests this fragment recorded are handled, and the entry is removed
        // so each request is consumed once.
        if (requestId > 0 && mRequestHashMap != null
                && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (id == EventBus.EVENT_DEST_COUNTRIES) {
                if (objects != null && objects.containsKey("dataapiresult")) {
                    MoneyTransferDestCountriesResponse countriesObj = objects.getParcelable("dataapiresult");
                    // The adapter is refreshed only while the fragment is active. Otherwise the
                    // next onResume shows the list, because countries is no longer empty.
                    countries = countriesObj.getDestinationCountriesList();

                    if(FragmentUtils.isFragmentActive(this)){
                        countryAdapter.setCountries(countries);
                        countryAdapter.notifyDataSetChanged();
                    }
                } else if (objects != null
                        && objects.containsKey("key_message_error")) {
                    String errorMsg = objects.getString("key_message_error");
                    if (!TextUtils.isEmpty(errorMsg)) {
                        CustomAlertDialog.newInstance(
                                        getString(R.string.common_error_title),
                                        errorMsg)
                                .showFromActivity(mBaseActivity);
                    }
                }

                // The loading dialog is dismissed after both the success and the error outcome of
                // this event.
                dismissLoadingDialog();
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Loaded countries are reused, so the API is called only while the list is empty;
        // returning to this screen after a load skips the request.
        if(countries != null && countries.size() > 0){
            countryAdapter.setCountries(countries);
            countryAdapter.notifyDataSetChanged();
        }else{
            if(Utils
                    .isNetworkAvailable(ZippieApplication
                            .instance)){
                showLoadingDialog();
                // The request is stored by id so its response passes the check in
                // onReceivedDataFromApi.
                AppRequest apiRequest = SdkRegistry.getInstance().getChat().getDestCountryMoneyTransfer();
                mRequestHashMap.put(apiRequest.id,apiRequest);
            } else {
                Utils.showNoConnectionWarning(mBaseActivity);
            }

        }
    }

    /**
     * Rebuilt on each filter call; the adapter shows it only when it has at least one match.
     */
    public List<MoneyTransferCountryObject> filteredCountries;

    public void filterCountries(String query) {
        filteredCountries = new ArrayList<MoneyTransferCountryObject>();
        // The query is trimmed and lowercased in the default locale, and matching is by substring;
        // for example "  ger " becomes "ger", which matches both "Germany" and "Niger".
        String searchText = query.toString().trim().toLowerCase(Locale.getDefault());
        if(!TextUtils.isEmpty(searchText)){
            for(MoneyTransferCountryObject country : countries){
                if(!TextUtils.isEmpty(country.getName()) && country.getName().toLowerCase(Locale.getDefault()).contains(searchText)){
                    filteredCountries.add(country);
                }
            }
            // With no match, the grid is hidden and the empty view shown, while the adapter keeps
            // its previous contents.
            if(filteredCountries != null && filteredCountries.size() > 0){
                countryAdapter.setCountries(filteredCountries);
                countryAdapter.notifyDataSetChanged();
                noCountryView.setVisibility(View.GONE);
                countryGrid.setVisibility(View.VISIBLE);
            }else{
                noCountryView.setVisibility(View.VISIBLE);
                countryGrid.setVisibility(View.GONE);
            }
        }else{
            // An empty query restores the full list and shows the grid again.
            countryAdapter.setCountries(countries);
            countryAdapter.notifyDataSetChanged();
            noCountryView.setVisibility(View.GONE);
            countryGrid.setVisibility(View.VISIBLE);

        }
    }




}
