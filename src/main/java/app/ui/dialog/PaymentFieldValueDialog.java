/*
 * Shows a titled, scrollable list of ValueObject items that are passed in through the arguments.
 * newInstance stores the list and title, and onCreateView reads them back, sets the title and
 * builds a RecyclerView backed by PaymentFieldValueAdapter. Taps are handed to a
 * ValueSelectClickListener that holds this dialog. onResume pushes the items to the adapter again
 * when there are any, and onStart sets the window width and the list height from the stored device
 * width. Static accessors expose the items and the listener.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import app.ui.adapter.PaymentFieldValueAdapter;
import io.miltec.vodi.R;

import java.util.ArrayList;

public class PaymentFieldValueDialog extends BaseDialogFragment {

	public String title;
	public ArrayList<ValueObject> items;
	public PaymentFieldValueAdapter adapter;
	public RecyclerView recyclerView;

	public interface OnCardSelectedListener {

		void onCardSelected(ValueObject selected);

	}

	/**
	 * May stay null; newInstance explicitly starts the dialog with no listener.
	 */
	public OnCardSelectedListener listener = null;

	public PaymentFieldValueDialog() {
		this.tag = PaymentFieldValueDialog.class.getName();
	}

	/**
	 * Must only run after onCreateView, because it uses recyclerView; onStart calls it after the
	 * view exists.
	 */
	private void adjustLayout() {
		final int width = SaveData.getInstance().getDeviceWidth();
		if (getDialog() != null && getDialog().getWindow() != null
				&& getActivity() != null) {
			getDialog().getWindow().setLayout((int) (width * 0.9),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The list height keeps a 1386:1920 ratio to the device width. The multiplication happens
		// before the integer division, so with 1080 px, 1080 * 1386 / 1920 gives 779.
		recyclerView.getLayoutParams().height = (width
				* 1386 / 1920);
	}

	public OnCardSelectedListener getListener() {
		return listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_add_credit_card_list_dialog_lay, container);
		if (getDialog() != null && getDialog().getWindow() != null
				&& getActivity() != null) {
			// Removing the title bar is requested before the content is set.
			getDialog().getWindow().requestFeature(
					Window.FEATURE_NO_TITLE);
			getDialog().getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		}

		Bundle args = getArguments();
		if (args != null) {
			title = args.getString("mTitle", "");
			// items stays null if the arguments have no list, and the adapter is then built with
			// null.
			items = args.getParcelableArrayList("mListData");
		}
		VodiTextView titlesText = (VodiTextView) view
				.findViewById(R.id.common_available_payment_setting_tv_id);
		// A null or empty title leaves the text that the layout provides.
		if (!TextUtils.isEmpty(title)){
			titlesText.setText(title);
		}
		recyclerView = (RecyclerView) view
				.findViewById(R.id.common_available_payment_setting_lv_id);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new VodiLinearLayoutManager(getActivity()));

		adapter = new PaymentFieldValueAdapter(getActivity(), items);
		recyclerView.setAdapter(adapter);
		adapter.setListener( new ValueSelectClickListener(this));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A null or empty list leaves the adapter as it was built in onCreateView.
		if (items != null && items.size() > 0) {
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null && getDialog().getWindow() != null
				&& getActivity() != null) {
			getDialog().getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			adjustLayout();
		}
	}

	public static PaymentFieldValueDialog newInstance(

			ArrayList<ValueObject> list, String title) {
		PaymentFieldValueDialog frag = new PaymentFieldValueDialog();
		frag.setListener((OnCardSelectedListener) null);
		Bundle args = new Bundle();

		// These argument keys must match the ones read in onCreateView.
		args.putParcelableArrayList("mListData", list);
		args.putString("mTitle", title);
		frag.setArguments(args);
		return frag;

	}

	public void setListener(OnCardSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the field directly. It is null until onCreateView has read the arguments.
	 */
	public static ArrayList<ValueObject> itemsOf(PaymentFieldValueDialog creditCardListDialog) {
		return creditCardListDialog.items;
	}

	public static OnCardSelectedListener listenerOf(PaymentFieldValueDialog creditCardListDialog) {
		return creditCardListDialog.listener;
	}
}
