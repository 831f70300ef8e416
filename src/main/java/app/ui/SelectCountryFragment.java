/*
 * Shows the first of four steps of a screen for choosing a country: a step header, a scrollable
 * country list and a not-found label. onCreate builds the adapter over the countries list,
 * initView binds the views and attaches that adapter, and onResume fills the list from the country
 * lookup while it is empty. filterCountries switches the adapter between the matching subset and
 * the full list. It also toggles whether the list or the label is visible.
 */
package app.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.views.ProductStepViewV2;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.horizontalproductstepview.ProductStepVodiXView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import app.ui.adapter.SendMoneyCountryListAdapter;
import app.ui.fragment.BaseFragment;
import app.util.CountryLookup;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SelectCountryFragment extends BaseFragment {

    public ProductStepVodiXView stepView;

    public ProductStepViewV2 countryStepView;

    public VodiTextView notFoundText;

    public RecyclerView countryList;
    public SendMoneyCountryListAdapter countryAdapter;

    /**
     * Full country list. It starts empty, is filled in onResume, and is handed back to the adapter
     * whenever the filter keyword is blank.
     */
    public List<MoneyTransferCountryObject> countries = new ArrayList<>();
    /**
     * Matches from the most recent filterCountries call with a non-blank keyword, rebuilt from
     * scratch on each call; null until the first call.
     */
    public List<MoneyTransferCountryObject> filteredCountries;

    private void initStepView(View aRootView) {
        stepView = (ProductStepVodiXView) aRootView.findViewById(R.id.vdx_step1_create_wallet_lay_id);
        stepView.setStepSelectedIndex(1);    // Select 1st step
        stepView.setStepSelectedTitle(mBaseActivity.getResources().getString(R.string.signup_select_country_str));
        stepView.setTotalStepNumber(4);
        // Weights summing to 1.0 give the first step 40% of the width and each of the other three
        // 20%, and the padding arrays below pad only that first step.
        stepView.setStepWeights(new float[]{0.4f, 0.2f, 0.2f, 0.2f});
        stepView.setStepPaddingLefts(new int[]{40, 0, 0, 0});
        stepView.setStepPaddingRights(new int[]{40, 0, 0, 0});
        stepView.applyUI();
        stepView.setProductStepItemListener(new ProductStepListener(this));
    }

    @Override
    public void initView(View aRootView) {
        super.initView(aRootView);

        initStepView(aRootView);

        countryStepView = (ProductStepViewV2) aRootView.findViewById(R.id.vdx_select_country_step_lay_id);
        notFoundText = (VodiTextView) aRootView.findViewById(R.id.vdx_not_found_id);

        countryStepView.setTitle(mBaseActivity.getResources().getString(R.string.vdx_select_country_str));
        countryStepView.setBackgroundStep(mBaseActivity, false);
        countryStepView.setVisibleEdit(false);

        countryList = (RecyclerView) aRootView.findViewById(R.id.vdx_list_country_id);
        countryList.setHasFixedSize(true);

        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(mBaseActivity);
        countryList.setLayoutManager(layoutManager);
        // Uses the adapter created in onCreate, so onCreate must have run before initView for the
        // list and the click listener below to be wired.
        countryList.setAdapter(countryAdapter);

        countryAdapter.setListener(new CreateWalletCountryClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        countryAdapter = new SendMoneyCountryListAdapter(mBaseActivity, countries);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vdx_create_wallet_step1_lay;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filling only while the list is empty means returning to this fragment does not append a
        // second copy of every country.
        if (countries != null && countries.size() <= 0) {
            List<String> countryCodes = CountryLookup.getCountryCodeNames();
            HashMap<String, CountryObject> countryObjectHashMap = CountryLookup.getCountryMap();

            // Each country code yields one row, named from the lookup map and given a flag image
            // address built from the code.
            for (int i = 0; i < countryCodes.size(); i++) {
                CountryObject countryObject = countryObjectHashMap.get(countryCodes.get(i));

                MoneyTransferCountryObject co = new MoneyTransferCountryObject();
                // Locale.US lowercasing keeps the code's letters the same on any device language,
                // e.g. "DE" always becomes "de".
                co.setFlag("http://flags.fmcdn.net/data/flags/w580/" + countryCodes.get(i).toLowerCase(Locale.US) + ".png");
                co.setName(countryObject.getCountryName());

                countries.add(co);
            }
        }
    }

    /**
     * Keeps countries whose name contains the trimmed keyword, ignoring case; rows with an empty
     * name never match. For example, " ger " becomes "ger" and keeps both "Germany" and "Algeria".
     */
    public void filterCountries(String aKeyword) {
        filteredCountries = new ArrayList<>();
        // Keyword and names are both lowercased with the default locale, so the comparison uses
        // the same case rules on both sides.
        String lowerCaseKeyword = aKeyword.trim().toLowerCase(Locale.getDefault());
        if (!android.text.TextUtils.isEmpty(lowerCaseKeyword)) {

            // Filter Country
            for (MoneyTransferCountryObject countryObject : this.countries) {
                if (!android.text.TextUtils.isEmpty(countryObject.getName())
                        && countryObject.getName()
                        .toLowerCase(Locale.getDefault()).contains(lowerCaseKeyword)) {
                    filteredCountries.add(countryObject);
                }
            }

            // Update List
            if (filteredCountries != null && filteredCountries.size() > 0) {
                countryAdapter.setCountries(filteredCountries);
                countryAdapter.notifyDataSetChanged();

                notFoundText.setVisibility(View.GONE);
                countryList.setVisibility(View.VISIBLE);
            } else {
                notFoundText.setVisibility(View.VISIBLE);
                countryList.setVisibility(View.GONE);
            }
        } else {
            // A blank or whitespace-only keyword restores the full list and hides the not-found
            // label.
            countryAdapter.setCountries(countries);
            countryAdapter.notifyDataSetChanged();

            notFoundText.setVisibility(View.GONE);
            countryList.setVisibility(View.VISIBLE);
        }
    }
}
