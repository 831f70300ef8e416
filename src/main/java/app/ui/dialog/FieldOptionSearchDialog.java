package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.MoneyTransferFieldOptionObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import app.ui.adapter.FieldOptionSearchAdapter;

import io.miltec.vodi.R;

import java.util.ArrayList;

/**
 * @file FieldOptionSearchDialog.java
 * @brief The class implements Country selection dialog.
 */
public class FieldOptionSearchDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Callback for the host, fired by a row tap before the dialog dismisses itself.
     */
    public interface OptionSelectListener {
        //inform to fragment a selection of Country option
        void onOptionSelected(MoneyTransferFieldOptionObject optionObj);
    }

    public ArrayList<MoneyTransferFieldOptionObject> fieldOptions; //the list Country
    public VodiTextView titleText;
    public EditText searchEdit;
    public ImageViewRecyclable deleteIcon, searchIcon;
    public RelativeLayout searchBox;
    public FieldOptionSearchAdapter adapter;
    public OptionSelectListener selectionListener;

    /**
     * Default constructor method
     */
    public FieldOptionSearchDialog() {
        // The fragment's tag is the fully qualified class name, so each instance carries the same
        // tag.
        tag = FieldOptionSearchDialog.class.getName();
    }

    //accessors used by the dialog's listeners
    public static OptionSelectListener getSelectionListener(FieldOptionSearchDialog dialog) {
        return dialog.selectionListener;
    }

    public static EditText getSearchEdit(FieldOptionSearchDialog dialog) {
        return dialog.searchEdit;
    }

    public static ImageViewRecyclable getDeleteIcon(FieldOptionSearchDialog dialog) {
        return dialog.deleteIcon;
    }

    public static FieldOptionSearchAdapter getAdapter(FieldOptionSearchDialog dialog) {
        return dialog.adapter;
    }

    /**
     * Create an instance of this class
     * @param title the tilte text of this dialog
     * @param optionObjs the options for selection
     */
    public static FieldOptionSearchDialog newInstance(String title, ArrayList<MoneyTransferFieldOptionObject> optionObjs) {
        // The keys "title" and "list_field_option" must match the ones read in onCreateView, or
        // the dialog shows the default title and no options.
        FieldOptionSearchDialog fragment = new FieldOptionSearchDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putParcelableArrayList("list_field_option", optionObjs);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Method sets listener
     * @param listener the selection listener object
     */
    public void setListener(OptionSelectListener listener) {
        this.selectionListener = listener;
    }

    /**
     * The method adjusts size of this dialog according to the device's screen size
     */
    private void sizeDialog() {
        // Takes 91% of the width and 95% of the height left after the soft navigation bar; e.g.
        // 1080x1920 with a 120 px bar gives 982x1710, since the casts truncate.
        int height = SaveData.getInstance().getDeviceHeight();
        int softButtonHeight = SaveData.getInstance().getDeviceSoftNavigationHeight();
        int width = SaveData.getInstance().getDeviceWidth();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            Window window = getDialog().getWindow();
            window.setLayout((int) (width * 0.91),
                    (int) ( (height - softButtonHeight) * 0.95 ));
        }
    }

    /*
      * Handle a click
      */
    @Override
    public void onClick(View v) {
        // Every click clears the search text first, so the delete case only has to hide its icon,
        // and opening or closing search always starts from an empty query.
        searchEdit.setText("");
        switch (v.getId()) {
            case R.id.signup_icon_search_id:       //open a search text
            case R.id.signup_country_title_dialog_id: {
                //get focus and show soft keyboard for editing the search text
                titleText.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                searchBox.setVisibility(View.VISIBLE);

                // Focus is taken off the current view so the search field can take it before the
                // keyboard is shown.
                View view = getActivity().getCurrentFocus();
                if (view != null && view.isFocusable() && view.isFocused()) {
                    view.clearFocus();
                }
                searchEdit.requestFocus();
                if (searchEdit != null && getActivity() != null) {
                    Utils.showKeyboard(getActivity(), searchEdit);
                }
                break;
            }
            case R.id.signup_icon_delete_id: {     //clear search input
                deleteIcon.setVisibility(View.GONE);
                break;
            }
            // Back ends search mode: the title and search icon return, the search box hides, and
            // the keyboard closes.
            case R.id.signup_seach_back_id: {   //handle pressing back button to get back title text
                titleText.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                searchBox.setVisibility(View.GONE);
                if (searchEdit != null && getActivity() != null) {
                    Utils.hideKeyboard(getActivity(), searchEdit);
                }
                break;
            }
            default:
                break;
        }
    }

    /*
     * Handle fragment's creation
     * @param savedInstanceState fragment's saved state data
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts as an empty list so it is non-null even when no arguments arrive; onCreateView
        // replaces it with the passed list.
        fieldOptions = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    /*
     * Method initializes UI components for the fragment
     * @param inflater the inflater for creating view from xml file
     * @param container the container for this fragment
     * @param savedInstanceState fragment's saved state data
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.signup_custom_country_dialog_lay, container, false);
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // A window feature must be requested before the dialog's content is set, which is why
            // this happens here and not in onStart.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        //get arguments
        Bundle args = getArguments();
        if (args != null) {
            // Falls back to the default title when no title is passed.
            String title = args.getString("title", getString(R.string.common_enter_name_str));
            fieldOptions = args.getParcelableArrayList("list_field_option");
            titleText = (VodiTextView) view.findViewById(R.id.signup_country_title_dialog_id);
            titleText.setText(title);
        }
        View header = view.findViewById(R.id.signup_header_dialog_id);
        ViewGroup.LayoutParams headerParams = header.getLayoutParams();
        // The header height is forced to 50dp whatever the layout file says; it takes effect at
        // the first layout pass.
        headerParams.height = MetricUtils.dpToPx(50);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.signup_recycleview_country_id);
        adapter = new FieldOptionSearchAdapter(getActivity(), fieldOptions);
        // Filtering changes the adapter's contents but not the list's own size.
        recyclerView.setHasFixedSize(true);
        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Forwards the picked option to the host, then dismisses only when the host activity is a
        // BaseActivityWithApplication.
        adapter.setListener(new FieldOptionSearchAdapter.CountrySelectListener() {
            @Override
            public void onItemSelected(MoneyTransferFieldOptionObject optionObj) {
                //inform to fragment a selection of this option
                if (selectionListener != null) {
                    selectionListener.onOptionSelected(optionObj);
                }
                //dismiss this dialog
                if (getActivity() != null && getActivity() instanceof BaseActivityWithApplication) {
                    hideFromActivity((BaseActivityWithApplication) getActivity());
                }
            }
        });
        // Touching the list hides the keyboard so results can be scrolled.
        recyclerView.setOnTouchListener(new KeyboardDismissTouchListener());
        searchBox = (RelativeLayout) view.findViewById(R.id.signup_search_box_id);
        searchIcon = (ImageViewRecyclable) view.findViewById(R.id.signup_icon_search_id);
        Utils.setTintColor(searchIcon, ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
        searchEdit = (EditText) view.findViewById(R.id.signup_search_edittext_id);
        deleteIcon = (ImageViewRecyclable) view.findViewById(R.id.signup_icon_delete_id);
        ImageViewRecyclable arrowBack = (ImageViewRecyclable) view.findViewById(R.id.signup_seach_back_id);
        // All four views share onClick, which branches on the view id.
        arrowBack.setOnClickListener(this);
        titleText.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        return view;
    }

    /*
     * Method is called to destroy the view of this fragment
     */
    @Override
    public void onDestroyView() {
        // Clearing the text here does not reach searchWatcher, because onPause has already
        // detached it.
        if (searchEdit != null) {
            searchEdit.setText("");
            searchEdit = null;
            deleteIcon.setVisibility(View.GONE);
        }
        fieldOptions = null;
        adapter = null;
        super.onDestroyView();
    }

    /*
     * Handle the fragment when it goes to the paused state
     */
    @Override
    public void onPause() {
        // The watcher is attached only while resumed, so the add in onResume and the remove here
        // stay paired and it is never added twice.
        searchEdit.removeTextChangedListener(searchWatcher);
        super.onPause();
    }

    /*
     * Handle the fragment whenever it goes into the resumed state
     */
    @Override
    public void onResume() {
        super.onResume();
        searchEdit.addTextChangedListener(searchWatcher);
    }

    /*
     * Handle the fragment whenever it goes into the started state
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // Drops the default window background so only the layout's own background shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Sized in onStart, once the dialog window exists, so the size overrides the default
            // dialog size.
            sizeDialog();
        }
    }

    //we use input field via input text watcher
    public TextWatcher searchWatcher = new CountryFilterWatcher(this);
    //a listener for touch event, it hides soft keyboard
    private class KeyboardDismissTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //handle a touch event on recycle view
            //it hides soft keyboard
            switch (event.getAction()) {
                // With no break, ACTION_DOWN falls through to the shared break.
                case MotionEvent.ACTION_DOWN: {
                    if (getActivity() != null && getActivity().getCurrentFocus() != null) {
                        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputMgr != null) {
                            inputMgr.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                        }
                    }
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                default:
                    break;
            }
            // Returning false leaves the event to the RecyclerView, so scrolling and row taps
            // still work.
            return false;
        }
    }

}
