/*
 * Shows a searchable list of countries and reports the one picked to a CountrySelectListener.
 * onCreateView builds the views and an adapter over countryNames. onResume either reapplies the
 * current filter to an already loaded list or starts LoadCountriesTask, which builds the names and
 * a name-to-country map off the main thread and pushes them into the adapter. The search
 * TextWatcher is attached in onResume and removed in onPause, so it is registered only while the
 * dialog is in the foreground. The static getters and setters let other classes read and replace
 * the dialog's fields.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import app.ui.adapter.CountryCodeListAdapter;
import app.util.CountryLookup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"NewApi", "CutPasteId"})
public class CountryNamePickerDialog extends BaseDialogFragment implements View.OnClickListener {
    public VodiTextView titleView;
    public RelativeLayout searchBox;
    public ImageViewRecyclable searchIcon;
    public ImageViewRecyclable deleteIcon;
    public EditText searchEdit;

    public CountrySelectListener listener;
    public CountryCodeListAdapter adapter;

    // Maps a country name to its CountryObject. It holds every known country, or only the preset
    // names that the lookup recognises.
    public HashMap<String, CountryObject> countryMap;
    public ArrayList<String> countryNames;

    public TextWatcher searchWatcher = new CountryPickerSearchWatcher(this);

    @Override
    public void onClick(View v) {
        // The search text is cleared before any button is handled, so every one of these actions
        // starts from an empty query and an unfiltered list.
        searchEdit.setText("");
        switch (v.getId()) {
            // Back closes the search box, shows the title and search icon again, and hides the
            // keyboard.
            case R.id.signup_seach_back_id:
                titleView.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                searchBox.setVisibility(View.GONE);
                if (searchEdit != null && getActivity() != null) {
                    Utils.hideKeyboard(getActivity(), searchEdit);
                }
                break;
            case R.id.signup_icon_delete_id:
                deleteIcon.setVisibility(View.GONE);
                break;
            case R.id.signup_country_title_dialog_id:
            // The title and the search icon both open the search box and bring up the keyboard on
            // the search field.
            case R.id.signup_icon_search_id:
                titleView.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                searchBox.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                if (searchEdit != null && getActivity() != null) {
                    Utils.showKeyboard(getActivity(), searchEdit);
                }
                break;
        }
    }

    // Optional subset of country names passed in through the arguments. When it is null or empty,
    // the full list is loaded instead.
    public ArrayList<String> presetCountries;

    public CountryNamePickerDialog() {
        tag = CountryNamePickerDialog.class.getName();
    }

    public static CountrySelectListener getListener(CountryNamePickerDialog dialog) {
        return dialog.listener;
    }

    public static CountryCodeListAdapter getAdapter(CountryNamePickerDialog dialog) {
        return dialog.adapter;
    }

    public static EditText getSearchEdit(CountryNamePickerDialog dialog) {
        return dialog.searchEdit;
    }

    public static ImageViewRecyclable getDeleteIcon(CountryNamePickerDialog dialog) {
        return dialog.deleteIcon;
    }

    public static ArrayList getPresetCountries(CountryNamePickerDialog dialog) {
        return dialog.presetCountries;
    }

    public static HashMap getCountryMap(CountryNamePickerDialog dialog) {
        return dialog.countryMap;
    }

    public static ArrayList getCountryNames(CountryNamePickerDialog dialog) {
        return dialog.countryNames;
    }

    public static HashMap setCountryMap(CountryNamePickerDialog dialog, HashMap countryMap) {
        dialog.countryMap = countryMap;
        return countryMap;
    }

    public static ArrayList setCountryNames(CountryNamePickerDialog dialog, ArrayList countryNames) {
        dialog.countryNames = countryNames;
        return countryNames;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts as an empty list, so the first onResume finds no data and starts the load task.
        countryNames = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container, because DialogFragment sets the returned view as the
        // dialog's content itself.
        View view = inflater.inflate(R.layout.signup_custom_country_dialog_lay, container, false);

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // Window features must be requested before the dialog's content is set.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        if (getArguments() != null) {
            // When no title is passed, a default string resource is used.
            String title = getArguments().getString("title", getString(R.string.common_enter_name_str));
            presetCountries = getArguments().getStringArrayList("listCountry");
            titleView = view.findViewById(R.id.signup_country_title_dialog_id);
            titleView.setText(title);
        }

        int heightDecoration = MetricUtils.dpToPx(50);
        View viewDecoration = view.findViewById(R.id.signup_header_dialog_id);
        // Fixes the header at 50dp, converted to pixels.
        viewDecoration.getLayoutParams().height = heightDecoration;

        RecyclerView listView = view.findViewById(R.id.signup_recycleview_country_id);
        // The adapter starts on the same list object as countryNames. LoadCountriesTask later
        // gives it the loaded list through setItems.
        adapter = new CountryCodeListAdapter(getActivity(), countryNames);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new VodiLinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
        adapter.setListener(new CountryItemClickHandler(this));
        listView.setOnTouchListener(new HideKeyboardOnTouchListener(this));

        searchBox = view.findViewById(R.id.signup_search_box_id);
        searchIcon = view.findViewById(R.id.signup_icon_search_id);
        Utils.setTintColor(searchIcon, ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
        searchEdit = view.findViewById(R.id.signup_search_edittext_id);
        deleteIcon = view.findViewById(R.id.signup_icon_delete_id);

        ImageViewRecyclable iconBack = view.findViewById(R.id.signup_seach_back_id);
        iconBack.setOnClickListener(this);
        titleView.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (searchEdit != null) {
            // The field is emptied before it is released, so a recreated view does not restore a
            // stale query.
            searchEdit.setText("");
            searchEdit = null;
            deleteIcon.setVisibility(View.GONE);
        }
        // Dropping the data makes onResume reload it if the view is built again.
        countryNames = null;
        presetCountries = null;
        adapter = null;

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Paired with the addTextChangedListener call in onResume, so a pause and resume cycle
        // never adds the watcher twice.
        searchEdit.removeTextChangedListener(searchWatcher);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With data already loaded, the list is refiltered rather than reloaded. For example, a
        // query "ger" left in a visible search box is applied again; a hidden or empty box shows
        // the full list.
        if (countryNames != null && countryNames.size() > 0 && adapter != null) {
            String keyword = searchEdit.getText().toString();

            if (searchEdit.getVisibility() == View.VISIBLE && !keyword.equalsIgnoreCase("")) {
                adapter.getFilter().filter(keyword);
            } else {
                adapter.getFilter().filter("");
            }
            adapter.notifyDataSetChanged();
        } else {
            new LoadCountriesTask(this).execute();
        }

        // The watcher is added after the filter is restored, so restoring the filter does not
        // trigger it.
        searchEdit.addTextChangedListener(searchWatcher);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window is sized only after the dialog exists, because setLayout acts on its
            // window.
            updateWindowSize();
        }
    }

    // Width is 91% of the device width; height is 95% of the device height minus the soft
    // navigation bar. Example: 1080 x 1920 with a 120 px bar gives 982 x 1710.
    private void updateWindowSize() {
        int heightDevice = SaveData.getInstance().getDeviceHeight();
        int softNavHeight = SaveData.getInstance().getDeviceSoftNavigationHeight();
        int widthDevice = SaveData.getInstance().getDeviceWidth();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setLayout((int) (widthDevice * 0.91), (int) ((heightDevice - softNavHeight) * 0.95));
        }
    }

    // The keys "title" and "listCountry" must match the ones read in onCreateView. A null or empty
    // list means all countries.
    public static CountryNamePickerDialog newInstance(String title, ArrayList<String> listCountry) {
        CountryNamePickerDialog countryPickerDialog = new CountryNamePickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putStringArrayList("listCountry", listCountry);
        countryPickerDialog.setArguments(bundle);
        return countryPickerDialog;
    }

    public interface CountrySelectListener {
        void onCountrySelected(CountryObject country);
    }

    public void setListener(CountrySelectListener listener) {
        this.listener = listener;
    }

    private static class LoadCountriesTask extends AsyncTask<String, Void, ArrayList<String>> {
        /**
         * A weak reference, so a task still running does not keep a closed dialog in memory. Each
         * step checks that the dialog is still there.
         */
        public WeakReference<CountryNamePickerDialog> fragmentRef;

        public LoadCountriesTask(CountryNamePickerDialog fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public ArrayList<String> doInBackground(String... args) {
            ArrayList<String> countryNames = new ArrayList<>();
            CountryNamePickerDialog fragment = fragmentRef.get();
            if (fragment == null) {
                ZippiLog.e(LoadCountriesTask.class.getSimpleName() + "::doInBackground:: can not find activity for this fragment");
                return null;
            }

            ArrayList<String> presetCountries = fragment.presetCountries;
            // The preset list itself is returned as the names. The map keeps only names the lookup
            // knows, so with presets A and B where only A is known, the names are A and B and the
            // map holds only A.
            if (presetCountries != null && presetCountries.size() > 0) {
                countryNames = presetCountries;
                HashMap<String, CountryObject> dataMap = CountryLookup.getCountryMap();
                HashMap<String, CountryObject> countryMap = new HashMap<>();
                for (String name : presetCountries) {
                    CountryObject countryObject = dataMap.get(name);
                    if (countryObject != null) {
                        countryMap.put(name, countryObject);
                    }
                }
                // The map is assigned here on the background thread, while the names are assigned
                // on the main thread in onPostExecute.
                fragment.countryMap = countryMap;

            } else {
                countryNames.addAll(CountryLookup.getCountryCodeNames());
                fragment.countryMap = CountryLookup.getCountryMap();
            }
            return countryNames;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(ArrayList<String> countries) {
            super.onPostExecute(countries);
            CountryNamePickerDialog fragment = fragmentRef.get();
            if (fragment == null) {
                ZippiLog.e(LoadCountriesTask.class.getSimpleName() + "::onPostExecute:: can not find activity for this fragment");
                return;
            }

            // If the view has been destroyed, the adapter is null and only the field is updated.
            fragment.countryNames = countries;
            if (fragment.adapter != null) {
                fragment.adapter.setItems(fragment.countryNames);
                // Items and map are set before notifyDataSetChanged, so the redraw sees both.
                fragment.adapter.setCountries(fragment.countryMap);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
