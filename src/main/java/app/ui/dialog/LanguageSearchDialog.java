/*
 * Shows a searchable list of translation languages and reports the chosen one together with the
 * device's own language. Setup reads the input text, the button flag and the button label from the
 * arguments, builds the device-locale language and registers a forwarder for the country and
 * language events. Each resume either re-applies the current search filter to the loaded list or,
 * when nothing is loaded, requests the country list for the device language. Helper classes reach
 * the private state through the static accessors, and the translate button is enabled only once a
 * row is selected and a language is stored.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.AvailableTranslateCountryObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.valretia.zippie.views.rippleview.RippleView;

import app.api.SdkRegistry;
import app.notify.NotificationCenter3;
import app.ui.adapter.TranslateCountryListAdapter;
import app.ui.callback.IndexSelectListener;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * This class is used to display a dialog of selecting language.
 */
public class LanguageSearchDialog extends BaseDialogFragment implements View.OnClickListener, IndexSelectListener {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String INPUT_KEY = "input";
    public static final String SHOW_BUTTON_KEY = "show_button";
    public static final String NAME_BUTTON_KEY = "name_button";

    private View rootView;
    /**
     * inputText comes from the arguments and is empty when absent; pendingSearchText is only read
     * and written through the static accessors; buttonName replaces the translate button label
     * when it is not empty.
     */
    private String inputText, pendingSearchText, buttonName;
    private VodiTextView titleView;
    private EditText searchEditText;
    private RelativeLayout searchBox;
    private RippleView loadingSpinner;
    private ImageViewRecyclable searchIcon, deleteIcon;
    private boolean showButton;
    private VodiTextView translateButton;

    private ItemClickListener itemClickListener;
    private TranslateListener translateListener;
    /**
     * Source language passed to TranslateListener; it is built from the device default Locale in
     * onCreate and can be replaced through setLocaleLanguage.
     */
    private AvailableTranslateCountryObject localeLanguage;
    /**
     * Target language, null until setSelectedLanguage stores one; while it is null the translate
     * button stays disabled and a translate click sends nothing.
     */
    private AvailableTranslateCountryObject selectedLanguage;

    /**
     * Set to a new empty list in onCreate and to null in onDestroyView; onResume treats null or
     * empty as not loaded and requests the countries again.
     */
    private ArrayList<AvailableTranslateCountryObject> countryList;

    private TranslateCountryListAdapter adapter;

    /**
     * Attached at the end of onResume and removed in onPause, so it listens only while the dialog
     * is resumed.
     */
    private TextWatcher searchTextWatcher = new LanguageSearchTextWatcher(this);
    /**
     * Registered for the country and language events in onCreate and unregistered in onDestroy.
     */
    private final NotificationCenter3.NotificationObserver languageChangeListener = new NotificationForwarder(this);

    public LanguageSearchDialog() {
        tag = LanguageSearchDialog.class.getName();
    }

    // Accessors used by the helper classes of this dialog.
    static TranslateCountryListAdapter getAdapter(LanguageSearchDialog dialog) {
        return dialog.adapter;
    }

    static String getPendingSearchText(LanguageSearchDialog dialog) {
        return dialog.pendingSearchText;
    }

    static String getInputText(LanguageSearchDialog dialog) {
        return dialog.inputText;
    }

    static EditText getSearchEditText(LanguageSearchDialog dialog) {
        return dialog.searchEditText;
    }

    static boolean isShowButton(LanguageSearchDialog dialog) {
        return dialog.showButton;
    }

    static ItemClickListener getItemClickListener(LanguageSearchDialog dialog) {
        return dialog.itemClickListener;
    }

    static void updateTranslateButtonState(LanguageSearchDialog dialog) {
        dialog.updateTranslateButtonState();
    }

    static ImageViewRecyclable getDeleteIcon(LanguageSearchDialog dialog) {
        return dialog.deleteIcon;
    }

    static ArrayList<AvailableTranslateCountryObject> getCountryList(LanguageSearchDialog dialog) {
        return dialog.countryList;
    }

    static RippleView getLoadingSpinner(LanguageSearchDialog dialog) {
        return dialog.loadingSpinner;
    }

    static ImageViewRecyclable getSearchIcon(LanguageSearchDialog dialog) {
        return dialog.searchIcon;
    }

    /**
     * Each setter stores the value and returns it unchanged, so a caller can assign and use the
     * result in one expression.
     */
    static String setPendingSearchText(LanguageSearchDialog dialog, String text) {
        dialog.pendingSearchText = text;
        return text;
    }

    static AvailableTranslateCountryObject setLocaleLanguage(LanguageSearchDialog dialog, AvailableTranslateCountryObject language) {
        dialog.localeLanguage = language;
        return language;
    }

    static AvailableTranslateCountryObject setSelectedLanguage(LanguageSearchDialog dialog, AvailableTranslateCountryObject language) {
        dialog.selectedLanguage = language;
        return language;
    }

    static ArrayList<AvailableTranslateCountryObject> setCountryList(LanguageSearchDialog dialog, ArrayList<AvailableTranslateCountryObject> list) {
        dialog.countryList = list;
        return list;
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setListener(TranslateListener listener) {
        this.translateListener = listener;
    }

    /**
     * Shorthand that keeps the button bar visible.
     */
    public static LanguageSearchDialog newInstance(final String input, final String buttonName) {
        return newInstance(input, true, buttonName);
    }

    /**
     * The values go into the arguments Bundle so that onCreate can read them again when the
     * fragment is recreated.
     */
    public static LanguageSearchDialog newInstance(final String input, final boolean showButton, final String buttonName) {
        final LanguageSearchDialog dialog = new LanguageSearchDialog();
        final Bundle args = new Bundle();
        args.putString(INPUT_KEY, input);
        args.putBoolean(SHOW_BUTTON_KEY, showButton);
        args.putString(NAME_BUTTON_KEY, buttonName);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // When a key is missing, the input text defaults to empty and the button bar to
            // visible; buttonName may stay null, which initViews answers with the default label.
            inputText = bundle.getString(INPUT_KEY, "");
            showButton = bundle.getBoolean(SHOW_BUTTON_KEY, true);
            buttonName = bundle.getString(NAME_BUTTON_KEY);
        }

        // Example: on a device set to French this gives language "fr" and the name "français".
        localeLanguage = new AvailableTranslateCountryObject();
        localeLanguage.setLanguage(Locale.getDefault().getLanguage());
        localeLanguage.setName(Locale.getDefault().getDisplayLanguage());
        countryList = new ArrayList<>();

        // Both events are sent to the same forwarder.
        NotificationCenter3.getInstance().addObserver(languageChangeListener, NotificationCenter3.LANG_EVENT_COUNTRIES);
        NotificationCenter3.getInstance().addObserver(languageChangeListener, NotificationCenter3.LANG_EVENT_LANGUAGES);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_list_language_dialog_lay, container, false);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null && getActivity() != null) {
                // requestFeature has to run before the dialog's content is set, which is why it is
                // done here and not in onStart.
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the forwarder from every event, then again from each of the two events it was
        // added for.
        NotificationCenter3.getInstance().removeObserverForAll(languageChangeListener);
        NotificationCenter3.getInstance().removeObserver(languageChangeListener, NotificationCenter3.LANG_EVENT_COUNTRIES);
        NotificationCenter3.getInstance().removeObserver(languageChangeListener, NotificationCenter3.LANG_EVENT_LANGUAGES);

        // The spinner exists only if initViews ran, hence the null check before stopping its
        // ripple.
        if (loadingSpinner != null) {
            loadingSpinner.stopRipple();
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the query and hides the delete icon before the field reference is dropped.
        if (searchEditText != null) {
            searchEditText.setText("");
            searchEditText = null;
            deleteIcon.setVisibility(View.GONE);
        }
        // With the list dropped, the next onResume takes the request branch.
        countryList = null;
        adapter = null;
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the addTextChangedListener call at the end of onResume.
        searchEditText.removeTextChangedListener(searchTextWatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For a loaded list, the filter is re-run with the search text only when the search box is
        // visible and not empty; otherwise it is run with the empty string.
        if (countryList != null && countryList.size() > 0 && adapter != null) {
            String searchText = searchEditText.getText().toString();
            if (searchEditText.getVisibility() == View.VISIBLE && !"".equalsIgnoreCase(searchText)) {
                adapter.getCountryFilter().filter(searchText);
            } else {
                adapter.getCountryFilter().filter("");
            }
            adapter.notifyDataSetChanged();
        } else if (countryList == null || countryList.isEmpty()) {
            String defaultCountry = Locale.getDefault().getLanguage();
            if (!TextUtils.isEmpty(defaultCountry)) {
                AppRequest request = SdkRegistry.getInstance().getMedia()
                        .requestTranslateCountry(defaultCountry);
                if (request != null) {
                    requests.put(request.id, request);
                }
            }
        }
        // Runs on every resume, in both branches above.
        searchEditText.addTextChangedListener(searchTextWatcher);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            if (getDialog().getWindow() != null && getActivity() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                resizeDialogWindow();
            }
        }
    }

    /**
     * Sizes the window to 91% of the device width and 95% of the height left after the soft
     * navigation bar, truncating each to an int. For example, 1080 x 1920 with a 120 px bar gives
     * 982 x 1710.
     */
    private void resizeDialogWindow() {
        int height = SaveData.getInstance().getDeviceHeight();
        int softNavigationHeight = SaveData.getInstance().getDeviceSoftNavigationHeight();
        int width = SaveData.getInstance().getDeviceWidth();

        if (getDialog() != null) {
            if (getDialog().getWindow() != null && getActivity() != null) {
                getDialog().getWindow().setLayout((int) ((double) width * 0.91), (int) ((double) (height - softNavigationHeight) * 0.95));
            }
        }
    }


    private void initViews(View rootView) {
        View headerView = rootView.findViewById(R.id.language_header_dialog_id);
        // The header is fixed at 50 dp whatever the layout declares.
        headerView.getLayoutParams().height = MetricUtils.dpToPx(50);

        loadingSpinner = (RippleView) rootView.findViewById(R.id.loading_spinner);
        ViewGroup.LayoutParams params = loadingSpinner.getLayoutParams();
        // The spinner is a square of 250/1080 of the device width; multiplying before the integer
        // division keeps precision, so a 720 px width gives 166 px.
        params.width = SaveData.getInstance().getDeviceWidth() * 250 / 1080;
        params.height = SaveData.getInstance().getDeviceWidth() * 250 / 1080;
        loadingSpinner.setVisibility(View.VISIBLE);

        titleView = (VodiTextView) rootView.findViewById(R.id.language_title_dialog_id);
        searchEditText = (EditText) rootView.findViewById(R.id.language_search_edittext_id);
        searchIcon = (ImageViewRecyclable) rootView.findViewById(R.id.language_icon_search_id);
        deleteIcon = (ImageViewRecyclable) rootView.findViewById(R.id.language_icon_delete_id);
        ImageViewRecyclable backButton = (ImageViewRecyclable) rootView.findViewById(R.id.language_seach_back_id);
        searchBox = (RelativeLayout) rootView.findViewById(R.id.language_search_box_id);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.language_recycle_view_country_id);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new VodiLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        VodiTextView buttonLay = (VodiTextView) rootView.findViewById(R.id.language_button_cancel_lay_id);
        translateButton = (VodiTextView) rootView.findViewById(R.id.language_translate_button_lay_id);
        LinearLayout buttonContainer = (LinearLayout) rootView.findViewById(R.id.language_dialog_confirm_bg_bottom_id);

        searchIcon.setEnabled(false);
        // The adapter receives countryList and reports filter results back through
        // onIndexSelected, because this dialog is registered as its country callback.
        adapter = new TranslateCountryListAdapter(getActivity(), countryList);
        adapter.setCountryCallback(this);

        Utils.setTintColor(searchIcon, ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));

        recyclerView.setAdapter(adapter);
        // Touches on the list are dropped while another window covers it.
        recyclerView.setFilterTouchesWhenObscured(true);
        Utils.attachTouchListenerToRecycler(getActivity(), recyclerView);

        backButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        titleView.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        buttonLay.setOnClickListener(this);
        translateButton.setOnClickListener(this);

        // With showButton false the whole button bar is removed from the layout.
        buttonContainer.setVisibility(showButton ? View.VISIBLE : View.GONE);
        // A null or empty buttonName falls back to the default translate label.
        if (TextUtils.isEmpty(buttonName)) {
            translateButton.setText(getActivity().getResources().getString(R.string.message_translate_str));
        } else {
            translateButton.setText(buttonName);
        }

        // Sets the initial enabled state of the button from the current selection.
        updateTranslateButtonState();

        // Row clicks go to CountrySelectionHandler, which also receives the root view.
        adapter.setItemClickListener(new CountrySelectionHandler(this, rootView));
    }

    @Override
    public void onClick(View v) {
        // Every click clears the search text first, whatever view was tapped.
        searchEditText.setText("");
        switch (v.getId()) {
            // Back leaves search mode: the title and the search icon return, the box hides and the
            // keyboard closes.
            case R.id.language_seach_back_id:
                titleView.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                searchBox.setVisibility(View.GONE);
                if (searchEditText != null && getActivity() != null) {
                    Utils.hideKeyboard(getActivity(), searchEditText);
                }
                break;
            // Tapping either the search icon or the title opens search mode, focuses the field and
            // raises the keyboard.
            case R.id.language_icon_search_id:
            case R.id.language_title_dialog_id:
                titleView.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                searchBox.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
                if (searchEditText != null && getActivity() != null) {
                    Utils.showKeyboard(getActivity(), searchEditText);
                }
                break;
            // Cancel only closes the dialog, and only when the host is a
            // BaseActivityWithApplication.
            case R.id.language_button_cancel_lay_id:
                if (getActivity() != null && getActivity() instanceof BaseActivityWithApplication) {
                    hideFromActivity(((BaseActivityWithApplication) getActivity()));
                }
                break;
            // The text was already cleared above, so only the icon needs hiding.
            case R.id.language_icon_delete_id:
                deleteIcon.setVisibility(View.GONE);
                break;
            // The dialog closes before the listener runs. The listener is called only when it and
            // both languages are set, with the device-locale language as the original, the chosen
            // one as the target and needKeys true.
            case R.id.language_translate_button_lay_id:
                if (getActivity() != null && getActivity() instanceof BaseActivityWithApplication) {
                    hideFromActivity(((BaseActivityWithApplication) getActivity()));
                }
                if (translateListener != null && localeLanguage != null && selectedLanguage != null) {
                    translateListener.onTranslateButtonClick(localeLanguage, selectedLanguage, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any value above zero hides the not-found panel, and zero or below shows it. Calls are
     * ignored when FragmentUtils reports the fragment inactive.
     */
    @Override
    public void onIndexSelected(int position) {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        View emptyLabel = rootView.findViewById(R.id.common_not_found_search_panel);
        emptyLabel.setVisibility(position > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the adapter's filtered list and returns null when that list is null or empty or the
     * index falls outside it. For example, with three filtered rows, indices 0 to 2 return items,
     * while 3 or -1 return null.
     */
    public AvailableTranslateCountryObject getCountryAt(int index) {
        ArrayList<AvailableTranslateCountryObject> filteredData = adapter.getFilteredCountries();
        if (filteredData != null && filteredData.size() > 0 && index >= 0 && index < filteredData.size()) {
            return filteredData.get(index);
        }
        return null;
    }

    /**
     * Enabled only when the adapter has a selected position of zero or more and selectedLanguage
     * is set; otherwise the button is disabled and drawn at 70% opacity.
     */
    private void updateTranslateButtonState() {
        if (adapter.getSelectedPosition() >= 0 && selectedLanguage != null) {
            translateButton.setEnabled(true);
            translateButton.setAlpha(1f);
        } else {
            translateButton.setEnabled(false);
            translateButton.setAlpha(0.7f);
        }
    }

    /**
     * Row click callback, stored through setItemClickListener and read by helpers through
     * getItemClickListener.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int pos);
    }


    /**
     * Receives the source and target languages when translate is pressed; this dialog always
     * passes needKeys as true.
     */
    public interface TranslateListener {
        void onTranslateButtonClick(final AvailableTranslateCountryObject original,
                                    final AvailableTranslateCountryObject target,
                                    final boolean needKeys);
    }

    /**
     * Public static entry that refreshes the enabled state of the translate button.
     */
    public static void refreshTranslateButton(LanguageSearchDialog languageSearchDialog) {
        languageSearchDialog.updateTranslateButtonState();
    }
}
