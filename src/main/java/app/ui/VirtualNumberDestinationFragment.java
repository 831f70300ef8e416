/*
 * Screen for choosing a virtual number's destination, with a name field, a country field, a city
 * field and a next button. Tapping the country or city field builds a fixed four-entry list and
 * shows it in a MessageListDialogFragment. The dialog's item listener is a separate class given
 * this fragment, which reads the fields, lists and button back through the static getters. Text
 * changes in the name field go to EnableOnTextListener, also given this fragment. The header title
 * is set through the FragmentNavigationListener captured in onAttach.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.MetricUtils;

import app.ui.callback.FragmentNavigationListener;
import app.ui.dialog.MessageListDialogFragment;
import app.ui.fragment.BaseFragment;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class VirtualNumberDestinationFragment extends BaseFragment implements View.OnClickListener {
    public EditText countryEdit;
    public EditText cityEdit;
    public Button nextButton;
    /**
     * Set in onAttach only when the host is VodiOutProductActivity; initView uses it to set the
     * header title.
     */
    public FragmentNavigationListener hostCallback;

    @Override
    public int getLayoutResourceId() {
        return R.layout.virtural_number_select_destination_lay;
    }

    @Override
    public void initView(View mLayoutView) {
        super.initView(mLayoutView);

        CustomEditTextV2 editText = (CustomEditTextV2) mLayoutView.findViewById(R.id.virtural_number_name_layout_id);
        // The name text size is 24 dp converted to pixels and applied in COMPLEX_UNIT_PX, so it
        // follows screen density but not the user's font scale.
        editText.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(24));
        editText.getEditText().setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_add_card_et_color));

        countryEdit = (EditText) mLayoutView.findViewById(R.id.virtural_number_country_edittext_id);
        cityEdit = (EditText) mLayoutView.findViewById(R.id.virtural_number_city_edittext_id);

        nextButton = (Button) mLayoutView.findViewById(R.id.virtural_number_button_next_id);

        countryEdit.setOnClickListener(this);
        cityEdit.setOnClickListener(this);
        hostCallback.updateHeaderTitle(mBaseActivity.getResources().getString(R.string.virtual_number_product_str));
        editText.addTextChangedListener(new EnableOnTextListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof VodiOutProductActivity) {
            hostCallback = (FragmentNavigationListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.virtural_number_country_edittext_id:

                // The dialog returned by the builder gets its item listener before
                // showFromActivity is called.
                MessageListDialogFragment customDialogFragment2 = new MessageListDialogFragment.Builder(getResources().getString(R.string.signup_select_country_str),null)
                        .setStringItems(buildCountryList())
                        .setWrapHeight(true)
                        .show(mBaseActivity);
                customDialogFragment2.setItemClickListener(new ItemSelectListener(this));

                customDialogFragment2.showFromActivity(mBaseActivity);
                break;
            case R.id.virtural_number_city_edittext_id:

                customDialogFragment2 = new MessageListDialogFragment.Builder(getResources().getString(R.string.virtural_number_select_city_str),null)
                        .setStringItems(buildCityList())
                        .setWrapHeight(true)
                        .show(mBaseActivity);
                // City picks go to WalletChoiceListener, while country picks go to
                // ItemSelectListener.
                customDialogFragment2.setItemClickListener(new WalletChoiceListener(this));

                customDialogFragment2.showFromActivity(mBaseActivity);
                break;
        }
    }

    /**
     * Returns a new list on each call, so the dialog and getCityList each get their own copy with
     * the same entries in the same order.
     */
    private List<String> buildCityList() {
        List<String> city = new ArrayList<>();
        city.add("Ho Chi Minh");
        city.add("Tuy Hoa");
        city.add("Hai Phong");
        city.add("Hue");
        return city;
    }

    private List<String> buildCountryList() {
        List<String> countryList = new ArrayList<>();
        countryList.add("Viet nam");
        countryList.add("Singapore");
        countryList.add("Thai Land");
        countryList.add("Bo dao nha");
        return countryList;
    }

    @Override
    public void onPause() {
        // Leaving the screen switches the window to pan adjustment, and onResume asks for the
        // keyboard to be shown again.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onPause();
    }

    @Override
    public void onResume() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        super.onResume();
    }

    /**
     * The static getters let the outside listeners reach the views and lists. The list getters
     * rebuild the lists, so a picked position indexes the same entry the dialog showed.
     */
    public static Button getNextButton(VirtualNumberDestinationFragment destinationFragment) {
        return destinationFragment.nextButton;
    }

    public static List getCountryList(VirtualNumberDestinationFragment destinationFragment) {
        return destinationFragment.buildCountryList();
    }

    public static EditText getCountryEdit(VirtualNumberDestinationFragment destinationFragment) {
        return destinationFragment.countryEdit;
    }

    public static List getCityList(VirtualNumberDestinationFragment destinationFragment) {
        return destinationFragment.buildCityList();
    }

    public static EditText getCityEdit(VirtualNumberDestinationFragment destinationFragment) {
        return destinationFragment.cityEdit;
    }
}
