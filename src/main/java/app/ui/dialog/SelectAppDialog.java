/*
 * Bottom-anchored dialog listing payment apps in a vertical RecyclerView and reporting the tapped
 * app to an OnAppClickListener. The title, the flag that hides the line under the title and the
 * app list travel in the arguments. Title and list are also written to the saved state and read
 * back in onActivityCreated. Taps pass from PaymentAppAdapter to SelectAppClickForwarder, which
 * fetches the current listener through the static accessor at the moment of the click.
 */
package app.ui.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.entities.PaymentAppObject;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import app.ui.adapter.PaymentAppAdapter;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog that lists the selectable payment applications.
 */
public class SelectAppDialog extends BaseDialogFragment {
    /**
     * May be set before or after the dialog is shown, since the forwarder reads it on each click.
     */
    private OnAppClickListener listener;
    private RecyclerView recyclerView;
    /**
     * True hides the divider under the title; it is read from the arguments only and is not saved.
     */
    private boolean disableLineTitle;
    private String title;
    private ArrayList<PaymentAppObject> appList;

    public SelectAppDialog() {
        tag = SelectAppDialog.class.getName();
    }

    /**
     * Lets SelectAppClickForwarder read the listener.
     */
    static OnAppClickListener getListener(SelectAppDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores only the two values written by onSaveInstanceState; disableLineTitle comes from
        // the arguments.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("mTitleString");
            appList = savedInstanceState.getParcelableArrayList("mListData");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.custom_select_app_bottom_sheet, container, false);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null && getActivity() != null) {
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Window window = getDialog().getWindow();
                window.setGravity(Gravity.BOTTOM);
                Rect rect = new Rect();
                View parent = window.getDecorView();
                parent.getWindowVisibleDisplayFrame(rect);
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        Bundle mBundleArgs = getArguments();
        if (mBundleArgs != null) {
            // Arguments are read on each view creation. The title defaults to an empty string,
            // which initViews treats as no title, and the divider flag defaults to false.
            title = mBundleArgs.getString("mTitleString", "");
            disableLineTitle = mBundleArgs.getBoolean("isDisableLineTitle");
            appList = mBundleArgs.getParcelableArrayList("mListData");
        }
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // These keys match the ones read back in onActivityCreated.
            outState.putString("mTitleString", title);
            outState.putParcelableArrayList("mListData", appList);
        }
    }

    /**
     * The Spannable title is flattened with toString, which drops its styling, and the divider
     * stays visible.
     */
    public static SelectAppDialog newInstance(Spannable title, List<PaymentAppObject> list) {
        return newInstance(title.toString(), list, false);
    }

    public static SelectAppDialog newInstance(String title, List<PaymentAppObject> list, boolean disableLineTitle) {
        final SelectAppDialog dialog = new SelectAppDialog();
        final Bundle args = new Bundle();
        args.putString("mTitleString", title);
        args.putBoolean("isDisableLineTitle", disableLineTitle);
        // A null or empty list is stored as a new empty list, so the arguments always carry a
        // list; otherwise the items are copied into a new list.
        if (list == null || list.isEmpty()) {
            args.putParcelableArrayList("mListData", new ArrayList<Parcelable>());
        } else {
            args.putParcelableArrayList("mListData", new ArrayList<Parcelable>(list));
        }
        dialog.setArguments(args);
        return dialog;
    }

    private void initViews(View rootView) {
        VodiTextView txtTitle = (VodiTextView) rootView.findViewById(R.id.custom_select_app_title_id);
        View view = rootView.findViewById(R.id.line_select_app_title);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.custom_select_app_list_view_id);

        // An empty title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }

        // The divider is shown unless disableLineTitle is true.
        if (!disableLineTitle) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        // A fixed size lets the RecyclerView skip re-measuring itself when its items change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new VodiLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        PaymentAppAdapter adapter = new PaymentAppAdapter(getActivity(), appList);
        recyclerView.setAdapter(adapter);

        // Clicks go through the forwarder instead of binding the listener directly, so a listener
        // set after the views are built still receives them.
        adapter.setListener(new SelectAppClickForwarder(this));
    }

    public void setListener(OnAppClickListener listener) {
        this.listener = listener;
    }

    /**
     * Defines the interface used by the {@link SelectAppDialog}
     * to report the selected payment app.
     */
    public interface OnAppClickListener {

        /**
         * Called when an app is selected for payment.
         *
         * @param paymentObject the selected app.
         * @param position      app's position.
         */
        void onClickItemListView(Object paymentObject, int position);
    }

    /**
     * Animation style applied by the base dialog class.
     */
    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }

}
