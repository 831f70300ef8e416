/*
 * Lists strings in a RecyclerView. newInstance stores the list under "mListData" and the title
 * under "mTitle", and onCreateView reads both back into fields. It then builds the adapter on that
 * list and attaches a PaymentMethodClickListener, which reads items and listener back through the
 * static accessors at tap time. onResume pushes the items to the adapter again, and onStart sets
 * the window width.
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

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;

import app.ui.adapter.PaymentSettingOptionAdapter;

/**
 * Shows a list of strings from its arguments and reports the tapped one through
 * ChoiceSelectListener, then hides itself.
 */
public class MoneyTransferChoiceDialog extends BaseDialogFragment {
    public String title;
    /**
     * Null when no arguments were set; the adapter is then built with null and the click listener
     * ignores taps.
     */
    public ArrayList<String> items;
    public ChoiceSelectListener listener;
    public PaymentSettingOptionAdapter adapter;
    public RecyclerView recyclerView;

    public interface ChoiceSelectListener {
        void onItemSelected(String item);
    }

    public MoneyTransferChoiceDialog() {
        tag = MoneyTransferChoiceDialog.class.getName();
    }

    /**
     * Raw-typed accessor used by PaymentMethodClickListener, which casts each element back to
     * String.
     */
    public static ArrayList itemsOf(MoneyTransferChoiceDialog dialog) {
        return dialog.items;
    }

    public static ChoiceSelectListener listenerOf(MoneyTransferChoiceDialog dialog) {
        return dialog.listener;
    }

    public void setListener(ChoiceSelectListener listener) {
        this.listener = listener;
    }

    public ChoiceSelectListener getListener() {
        return listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.common_add_credit_card_list_dialog_lay, container);

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("mTitle", "");
            items = args.getStringArrayList("mListData");
        }

        VodiTextView titleView = (VodiTextView) root.findViewById(R.id.common_available_payment_setting_tv_id);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        //recycler view
        recyclerView = (RecyclerView) root.findViewById(R.id.common_available_payment_setting_lv_id);

        //performance optimization for Recycler View
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        recyclerView.setLayoutManager(new VodiLinearLayoutManager(getActivity()));

        // Built with the items read just above, so the arguments must be set before onCreateView
        // runs.
        adapter = new PaymentSettingOptionAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        // The click listener holds this dialog and reads items and listener only when a row is
        // tapped, so a listener set after creation is still used.
        adapter.setClickListener(new PaymentMethodClickListener(this));

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        //refresh the adapter with the current items
        if (items != null && items.size() > 0) {
            // Skipped when the list is null or empty, so an empty list never overwrites the
            // adapter's data here.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            applyDialogWidth();
        }
    }

    private void applyDialogWidth() {
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // Custom width: 90% of the device width
            getDialog().getWindow().setLayout((int) (SaveData.getInstance().getDeviceWidth() * .9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The list height is reset to wrap its content so the wrap-content window follows the
        // number of rows; this needs recyclerView already bound by onCreateView.
        recyclerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The listener starts null and must be set with setListener; without it taps are ignored.
     */
    public static MoneyTransferChoiceDialog newInstance(ArrayList<String> items, String title) {
        MoneyTransferChoiceDialog fragment = new MoneyTransferChoiceDialog();
        fragment.listener = null;
        Bundle args = new Bundle();

        args.putStringArrayList("mListData", items);
        args.putString("mTitle", title);

        fragment.setArguments(args);
        return fragment;
    }
}
