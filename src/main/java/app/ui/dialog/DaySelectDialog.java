/*
 * Shows a bottom-anchored dialog that lists days 1 to 28 in a seven-column grid and reports the
 * day the user taps. newInstance stores the preselected day and the title in the argument bundle.
 * onCreateView reads them back, builds the views through setupViews and styles the window. Taps
 * reach DaySelectListener, which uses the static accessors to update the highlight and forward the
 * day. The outer listener must be set with setListener before a tap; otherwise the selection moves
 * but nothing is reported.
 */
package app.ui.dialog;

import app.ui.adapter.ScheduleDayAdapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recycleritemdecoration.TopUpSelectDayGridSpacingItemDecoration;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;

import io.miltec.vodi.R;

import java.util.Calendar;

public class DaySelectDialog extends BaseDialogFragment {
    public OnDayClickListener listener;
    public RecyclerView dayGrid;
    public ScheduleDayAdapter adapter;
    public String dialogTitle;
    public VodiTextView titleView;
    /**
     * Day to highlight on open; 0 or less means today's day of month is used instead.
     */
    public int selectedDay;

    public interface OnDayClickListener {
        void onItemClick(int day);
    }

    /**
     * Static accessors that DaySelectListener uses to reach the adapter and listener of the dialog
     * it was built for.
     */
    public static ScheduleDayAdapter getAdapter(DaySelectDialog dialog) {
        return dialog.adapter;
    }

    public static OnDayClickListener getListenerFrom(DaySelectDialog dialog) {
        return dialog.listener;
    }

    public OnDayClickListener getListener() {
        return this.listener;
    }

    public DaySelectDialog() {
        this.tag = DaySelectDialog.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.topup_select_day_bottom_lay, container);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // These keys must match the ones newInstance writes; a missing day reads as 0, which
            // setupViews treats as no preselection.
            this.dialogTitle = bundle.getString("mTitle", "");
            this.selectedDay = bundle.getInt("mDay");
        }
        setupViews(rootView);
        // Window styling is skipped when the dialog, its window or the host activity is absent, so
        // the default title and frame remain.
        if (!(getDialog() == null || getDialog().getWindow() == null || getActivity() == null)) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            Rect r = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(r);
            // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height, so the sheet spans the
            // screen width at the bottom.
            getDialog().getWindow().setLayout(-1, -2);
            rootView.addOnLayoutChangeListener(new DialogResizeListener(this));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getAnimationStyle() {
        return R.style.PauseDialogAnimation;
    }

    public void setListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    public static DaySelectDialog newInstance(int selectedDay, String dialogTitle) {
        DaySelectDialog dialog = new DaySelectDialog();
        Bundle args = new Bundle();
        args.putInt("mDay", selectedDay);
        // A null or empty title is stored as the empty string, and setupViews then keeps the
        // layout's own title text.
        if (!TextUtils.isEmpty(dialogTitle)) {
            args.putString("mTitle", dialogTitle);
        } else {
            args.putString("mTitle", "");
        }
        dialog.setArguments(args);
        return dialog;
    }

    private void setupViews(View rootView) {
        this.titleView = (VodiTextView) rootView.findViewById(R.id.topup_select_day_bottom_title_id);
        if (!TextUtils.isEmpty(this.dialogTitle)) {
            this.titleView.setText(this.dialogTitle);
        }

        this.dayGrid = (RecyclerView) rootView.findViewById(R.id.topup_select_day_bottom_grid_id);
        int padding = MetricUtils.pxToDp(4);
        int padding2 = MetricUtils.pxToDp(4);
        int padding3 = MetricUtils.pxToDp(3);
        this.dayGrid.setPadding(padding3, padding3, padding3, padding3);
        // Seven columns over 28 days give exactly four full rows.
        this.dayGrid.setLayoutManager(new VodiGridLayoutManager(getActivity(), 7));
        Integer[] array = new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10), Integer.valueOf(11), Integer.valueOf(12), Integer.valueOf(13), Integer.valueOf(14), Integer.valueOf(15), Integer.valueOf(16), Integer.valueOf(17), Integer.valueOf(18), Integer.valueOf(19), Integer.valueOf(20), Integer.valueOf(21), Integer.valueOf(22), Integer.valueOf(23), Integer.valueOf(24), Integer.valueOf(25), Integer.valueOf(26), Integer.valueOf(27), Integer.valueOf(28)};
        this.adapter = new ScheduleDayAdapter(getActivity(), array);
        int selected = this.selectedDay;
        if (selected <= 0) {
            // default to today's day of month, capped at 28
            selected = Calendar.getInstance().get(5);
            // For example, on the 30th or 31st the highlight falls on 28, the last day the grid
            // offers.
            if (selected > 28) {
                selected = 28;
            }
        }
        this.adapter.setSelectedDay(selected);
        // The adapter reports taps through DaySelectListener, which holds this dialog so it can
        // update the selection and notify the outer listener.
        this.adapter.setListener(new DaySelectListener(this));
        this.dayGrid.setAdapter(this.adapter);
        this.dayGrid.addItemDecoration(new TopUpSelectDayGridSpacingItemDecoration(7, padding2, padding));
    }
}
