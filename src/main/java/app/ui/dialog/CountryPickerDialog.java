/*
 * Dialog fragment that lists countries in a RecyclerView and lets the user search them.
 * newInstance packs a title, a preselected code and the country list into arguments; onCreateView
 * reads them, builds the adapter and wires the search, clear and back icons to onClick. onClick
 * switches between the title header and the search box. The search watcher is attached only
 * between onResume and onPause. Text restored by the system is marked in pendingFilter so onResume
 * can re-run the filter. The adapter reports empty results through onEmptyStateChanged, which
 * swaps the list for a not-found message.
 */
package app.ui.dialog;

import app.ui.adapter.VodiOutCountryListAdapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi", "CutPasteId"})
public class CountryPickerDialog extends BaseDialogFragment implements VodiOutCountryListAdapter.EmptyStateListener, View.OnClickListener {

    public VodiTextView titleView;
    public RecyclerView countryList;
    public VodiOutCountryListAdapter countryAdapter;
    public EditText searchEditText;
    public RelativeLayout searchBox;
    public ImageViewRecyclable searchIcon;
    public ImageViewRecyclable clearIcon;
    public List<CountryObject> countries;
    public CountrySelectListener selectionListener;
    public VodiTextView notFoundView;
    // Code passed to the adapter along with the list; it comes from the arguments and may be null.
    public String countryCode;
    // A single instance is created with the fragment, so the same object can be removed in onPause
    // and added again in onResume.
    public TextWatcher searchWatcher = new CountryDialogSearchWatcher(this);

    public CountryPickerDialog() {
        tag = CountryPickerDialog.class.getName();
    }

    // Static accessors let the helper listener classes in this package reach the dialog's views
    // and adapter.
    public static CountrySelectListener getSelectionListener(CountryPickerDialog dialog) {
        return dialog.selectionListener;
    }

    public static VodiOutCountryListAdapter getCountryAdapter(CountryPickerDialog dialog) {
        return dialog.countryAdapter;
    }

    public static EditText getSearchEditText(CountryPickerDialog dialog) {
        return dialog.searchEditText;
    }

    public static ImageViewRecyclable getClearIcon(CountryPickerDialog dialog) {
        return dialog.clearIcon;
    }

    // Created in onCreate and set to null in onDestroyView. onResume only checks whether it has
    // entries, and it reads the filter text from the field itself.
    public ArrayList<String> pendingFilter;

    // countries must be an ArrayList at runtime, or the cast throws ClassCastException. Its
    // elements are stored as Parcelables under the keys that onCreateView reads back.
    public static CountryPickerDialog newInstance(String title, List<CountryObject> countries, String code) {
        CountryPickerDialog countryDialog = new CountryPickerDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("mCountryCode", code);
        args.putParcelableArrayList("mListCountryObj", (ArrayList<? extends Parcelable>) countries);
        countryDialog.setArguments(args);
        return countryDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.signup_custom_country_dialog_lay, container, false);
        // A window feature must be requested before the window gets its content, so this is done
        // while the view is being created rather than in onStart.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        String title;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The title falls back to a default string, while the code and the list stay null when
            // they are absent.
            title = bundle.getString("title", getString(R.string.common_enter_name_str));
            countryCode = bundle.getString("mCountryCode");
            countries = bundle.getParcelableArrayList("mListCountryObj");
            titleView = (VodiTextView) view.findViewById(R.id.signup_country_title_dialog_id);
            titleView.setText(title);
        }

        View llTitle = view.findViewById(R.id.signup_header_dialog_id);

        ViewGroup.LayoutParams params = llTitle.getLayoutParams();
        // The header height is set to 50dp, converted to pixels.
        params.height = MetricUtils.dpToPx(50);

        notFoundView = (VodiTextView) view.findViewById(R.id.country_result_not_found_id);
        countryList = (RecyclerView) view.findViewById(R.id.signup_recycleview_country_id);
        countryAdapter = new VodiOutCountryListAdapter(getActivity(), countries, countryCode);
        countryList.setHasFixedSize(true);
        VodiLinearLayoutManager layoutManagerTypeOne = new VodiLinearLayoutManager(getActivity());
        countryList.setLayoutManager(layoutManagerTypeOne);
        countryAdapter.setEmptyStateListener(this);
        countryList.setAdapter(countryAdapter);

        // The fully qualified name is needed because the nested CountrySelectListener interface
        // below shadows the package-level class of the same name inside this dialog.
        countryAdapter.setCountrySelectedListener(new app.ui.dialog.CountrySelectListener(this));
        countryList.setOnTouchListener(new SafeEditTouchListener(this));

        searchBox = (RelativeLayout) view.findViewById(R.id.signup_search_box_id);
        searchIcon = (ImageViewRecyclable) view.findViewById(R.id.signup_icon_search_id);
        Utils.setTintColor(searchIcon, ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
        searchEditText = (EditText) view.findViewById(R.id.signup_search_edittext_id);
        clearIcon = (ImageViewRecyclable) view.findViewById(R.id.signup_icon_delete_id);
        ImageViewRecyclable backIcon = (ImageViewRecyclable) view.findViewById(R.id.signup_seach_back_id);
        backIcon.setOnClickListener(this);
        titleView.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        clearIcon.setOnClickListener(this);

        return view;
    }

    private void updateDialogWidth() {

        int screenHeight = SaveData.getInstance().getDeviceHeight();
        int alternativeSpace = SaveData.getInstance().getDeviceSoftNavigationHeight();
        int screenWidth = SaveData.getInstance().getDeviceWidth();

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // The width is 91% of the stored device width, and the height wraps the content. For
            // example, a width of 1080 px gives (int) 982.8 = 982.
            getDialog().getWindow().setLayout((int) (screenWidth * 0.91), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public void onClick(View v) {

        // Every click clears the search text first. While the watcher is attached, this also
        // resets the adapter filter and hides the clear icon, whichever icon was tapped.
        searchEditText.setText("");

        switch (v.getId()) {
            case R.id.signup_icon_search_id:
            case R.id.signup_country_title_dialog_id:

                // Switches the header into search mode: the title and search icon are hidden, the
                // search box is shown, and focus plus the keyboard go to the field.
                titleView.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                searchBox.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();

                if (searchEditText != null && getActivity() != null) {
                    Utils.showKeyboard(getActivity(), searchEditText);
                }
                break;

            case R.id.signup_icon_delete_id:
                // The text was already cleared above, so only the icon still needs hiding.
                clearIcon.setVisibility(View.GONE);
                break;

            case R.id.signup_seach_back_id:
                // Leaves search mode by bringing the title back and hiding the search box and
                // keyboard.
                titleView.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                searchBox.setVisibility(View.GONE);

                if (searchEditText != null && getActivity() != null) {
                    Utils.hideKeyboard(getActivity(), searchEditText);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list is created before super.onCreate runs, so it exists before any later lifecycle
        // callback needs it.
        pendingFilter = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // onPause has already removed the watcher, so clearing the text here does not filter
        // through the adapter that is nulled below.
        if (searchEditText != null) {
            searchEditText.setText("");
            searchEditText = null;
            clearIcon.setVisibility(View.GONE);
        }
        if (pendingFilter != null) {
            // pendingFilter is recreated only in onCreate, so a view rebuilt on the same fragment
            // instance queues no restored text.
            pendingFilter = null;
        }
        if (countries != null) {
            countries = null;
        }
        if (countryAdapter != null) {
            countryAdapter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restored text arrives before the watcher is attached, so queue it for onResume.
        if (savedInstanceState != null && pendingFilter != null && searchEditText != null) {
            // Only the presence of an entry matters; onResume reads the field again rather than
            // this stored string.
            pendingFilter.add(searchEditText.getText().toString());
        }
    }

    @Override
    public void onPause() {
        // Detaching here keeps text changes made while paused, such as the clear in onDestroyView,
        // from reaching the adapter.
        searchEditText.removeTextChangedListener(searchWatcher);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs only after a state restore has queued something and while the adapter exists.
        if (pendingFilter != null && pendingFilter.size() > 0 && countryAdapter != null) {
            String filter = searchEditText.getText().toString();

            // Filters by the restored text only when the field is visible and non-empty; otherwise
            // it resets with an empty query.
            if ((searchEditText.getVisibility() == View.VISIBLE && !filter.equalsIgnoreCase(""))) {
                countryAdapter.getCountryFilter().filter(filter);
            } else {
                countryAdapter.getCountryFilter().filter("");
            }
            countryAdapter.notifyDataSetChanged();
        }
        // The watcher is attached after the restore filter, so later edits are filtered live.
        searchEditText.addTextChangedListener(searchWatcher);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // A transparent background is set before sizing, so only the layout's own background
            // shows at the 91% width.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            updateDialogWidth();
        }
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        // When the filter leaves no matches, the list is replaced by the not-found message, and
        // they swap back once matches return.
        if (isEmpty) {
            notFoundView.setVisibility(View.VISIBLE);
            countryList.setVisibility(View.GONE);
        } else {
            notFoundView.setVisibility(View.GONE);
            countryList.setVisibility(View.VISIBLE);
        }
    }

    // Receives the chosen country; the wrapper set on the adapter in onCreateView reaches it
    // through getSelectionListener.
    public void setListener(CountrySelectListener listener) {
        this.selectionListener = listener;
    }

    public interface CountrySelectListener {
        void onCountrySelected(CountryObject country);
    }
}
