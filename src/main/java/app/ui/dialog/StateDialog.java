/*
 * Shows a searchable list of states in a dialog that covers most of the screen and hands the
 * tapped entry to a StateSelectedListener. newInstance stores the title and the list in the
 * arguments. onCreateView builds the adapter over that list, attaches the selection callback and
 * touch listener, and wires the header icons to onClick, which switches between title mode and
 * search mode. The search watcher is attached in onResume and removed in onPause. onDestroyView
 * clears the search field and drops the list and adapter.
 */
package app.ui.dialog;

import app.ui.adapter.CountryListAdapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import com.valretia.zippie.entities.MoneyTransferCommonCountryWithCurrencyObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class StateDialog extends BaseDialogFragment implements View.OnClickListener {
	public CountryListAdapter countryAdapter;
	public EditText searchEditText;
	public VodiTextView titleView;
	public ImageViewRecyclable deleteIcon;
	/**
	 * Starts as an empty list from onCreate and is replaced by the arguments list in onCreateView
	 * whenever a bundle exists.
	 */
	public ArrayList<MoneyTransferCommonCountryWithCurrencyObject> countries;
	public StateSelectedListener selectListener;
	public RelativeLayout searchBox;
	public ImageViewRecyclable searchIcon;

	public StateDialog() {
		tag = StateDialog.class.getName();
	}

	/**
	 * Created along with the fragment, so the same watcher instance can be added in onResume and
	 * removed in onPause.
	 */
	public TextWatcher searchWatcher = new SearchTextWatcher(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Gives the adapter an empty list when no arguments were set.
		countries = new ArrayList<>();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.signup_custom_country_dialog_lay, container, false);
		if (null != getDialog() && null != getDialog().getWindow() && null != getActivity()) {
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}
		titleView = (VodiTextView) view.findViewById(R.id.signup_country_title_dialog_id);
		Bundle bundle = getArguments();
		if (null != bundle) {
			// A missing title key falls back to the enter-name string.
			String title = bundle.getString("title", getString(R.string.common_enter_name_str));
			countries = bundle.getParcelableArrayList("list_state");
			titleView.setText(title);
		}
		// set header height
		View headDialog = view.findViewById(R.id.signup_header_dialog_id);
		// Fixes the header at 50dp regardless of the layout's own height.
		headDialog.getLayoutParams().height = MetricUtils.dpToPx(50);

		RecyclerView countryList = (RecyclerView) view.findViewById(R.id.signup_recycleview_country_id);
		countryAdapter = new CountryListAdapter(getActivity(), countries);
		// Configure countryList with default settings.
		countryList.setHasFixedSize(true);
		VodiLinearLayoutManager vodiLinearLayoutManager = new VodiLinearLayoutManager(getActivity());
		countryList.setLayoutManager(vodiLinearLayoutManager);
		countryList.setAdapter(countryAdapter);
		// listener occur when user select item in country
		countryAdapter.setListener(new CountrySelectionCallback(this));

		countryList.setOnTouchListener(new TouchHideKeyboardListener(this));

		searchBox = (RelativeLayout) view.findViewById(R.id.signup_search_box_id);
		searchIcon = (ImageViewRecyclable) view.findViewById(R.id.signup_icon_search_id);
		Utils.setIconColor(searchIcon,
				ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
		searchEditText = (EditText) view.findViewById(R.id.signup_search_edittext_id);
		deleteIcon = (ImageViewRecyclable) view.findViewById(R.id.signup_icon_delete_id);
		ImageViewRecyclable backIV = (ImageViewRecyclable) view.findViewById(R.id.signup_seach_back_id);

		backIV.setOnClickListener(this);
		titleView.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Empties and releases the search field and hides the delete icon, all only when the field
		// was set.
		if (null != searchEditText) {
			searchEditText.setText("");
			searchEditText = null;
			deleteIcon.setVisibility(View.GONE);
		}
		// The list and adapter are dropped along with the view; onCreateView builds both again.
		countries = null;
		countryAdapter = null;
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		// Paired with onResume so the watcher is attached once per resume and never stacked.
		searchEditText.removeTextChangedListener(searchWatcher);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		searchEditText.addTextChangedListener(searchWatcher);
	}

	@Override
	public void onClick(View v) {
		// Every tap clears the search text first, so entering, leaving or deleting always starts
		// from an empty query.
		searchEditText.setText("");
		switch (v.getId()) {
		case R.id.signup_icon_delete_id:
			deleteIcon.setVisibility(View.GONE);
			break;
		// Tapping the title or the search icon switches to search mode: the title and icon hide,
		// and the search box appears, takes focus and opens the keyboard.
		case R.id.signup_country_title_dialog_id:
		case R.id.signup_icon_search_id:
			titleView.setVisibility(View.GONE);
			searchIcon.setVisibility(View.GONE);
			searchBox.setVisibility(View.VISIBLE);
			searchEditText.requestFocus();
			if (null != searchEditText && null != getActivity()) {
				Utils.showKeyboard(getActivity(), searchEditText);
			}
			break;
		// Back returns to title mode and closes the keyboard.
		case R.id.signup_seach_back_id:
			titleView.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.VISIBLE);
			searchBox.setVisibility(View.GONE);
			if (null != searchEditText && null != getActivity()) {
				Utils.hideKeyboard(getActivity(), searchEditText);
			}
			break;
		default:
			break;
		}
	}

	private void updateDialogSize() {
		int height = SaveData.getInstance().getDeviceHeight();
		int heightNavigation = SaveData.getInstance().getDeviceSoftNavigationHeight();
		int width = SaveData.getInstance().getDeviceWidth();
		if (null != getDialog() && null != getDialog().getWindow() && getActivity() != null) {
			// Takes 91% of the width and 95% of the height left after the navigation bar. At
			// 1080x1920 with a 144-pixel bar, that is 982 by 1687, with fractions truncated by the
			// int cast.
			getDialog().getWindow().setLayout((int) (0.91 * width), (int) (0.95 * (height - heightNavigation)));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (null != getDialog() && null != getDialog().getWindow() && getActivity() != null) {
			// Background and size are applied each time the dialog starts.
			getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			updateDialogSize();
		}
	}

	public static StateDialog newInstance(String title,
			ArrayList<MoneyTransferCommonCountryWithCurrencyObject> states) {
		StateDialog dialog = new StateDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putParcelableArrayList("list_state", states);
		dialog.setArguments(args);
		return dialog;
	}

	// ====================================================================================
	// InnerClass & Interface

	public void setListener(StateSelectedListener listener) {
		this.selectListener = listener;
	}

	public interface StateSelectedListener {
		void onCountrySelected(MoneyTransferCommonCountryWithCurrencyObject country);
	}

	/**
	 * Static accessors that give code holding the instance its listener, search field, delete icon
	 * and adapter. After onDestroyView, getSearchEditText and getCountryAdapter return null.
	 */
	public static StateSelectedListener getSelectListener(StateDialog fragment) {
		return fragment.selectListener;
	}

	public static EditText getSearchEditText(StateDialog fragment) {
		return fragment.searchEditText;
	}

	public static ImageViewRecyclable getDeleteIcon(StateDialog fragment) {
		return fragment.deleteIcon;
	}

	public static CountryListAdapter getCountryAdapter(StateDialog fragment) {
		return fragment.countryAdapter;
	}
}
