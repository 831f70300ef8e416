/*
 * A dialog that lists time zones in a RecyclerView and can preselect one passed through
 * newInstance. onCreate reads that zone from the arguments before onCreateView inflates the list.
 * bindViews marks the zone as selected and scrolls to it. Taps go from the adapter to
 * TimeZoneSelectForwarder, which reads this dialog's listener through getListener. onStart sizes
 * the window from the saved screen metrics.
 */
package app.ui.dialog;

import app.ui.adapter.TimeZoneAdapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.TimeZone;

public class TimeZoneSelectDialog extends BaseDialogFragment {
    private RecyclerView recyclerView;

    private TimeZoneSelectListener listener;

    /**
     * The preselected zone; it stays null when the dialog is made without one.
     */
    private TimeZone timeZone;

    public interface TimeZoneSelectListener {
        void onTimeZoneSelect(TimeZone timeZone);
    }

    /**
     * A static accessor so TimeZoneSelectForwarder can read the private listener.
     */
    public static TimeZoneSelectListener getListener(TimeZoneSelectDialog dialog) {
        return dialog.listener;
    }

    /**
     * Sets no arguments, so onCreate finds no zone and nothing is preselected.
     */
    public static TimeZoneSelectDialog newInstance() {
        TimeZoneSelectDialog fragment = new TimeZoneSelectDialog();
        return fragment;
    }

    public void setListener(TimeZoneSelectListener listener) {
        this.listener = listener;
    }

    public static TimeZoneSelectDialog newInstance(TimeZone timeZone) {
        TimeZoneSelectDialog fragment = new TimeZoneSelectDialog();
        Bundle args = new Bundle();

        // A null zone still stores the key; onCreate then casts null and timeZone stays null.
        args.putSerializable("timeZone", timeZone);

        fragment.setArguments(args);
        return fragment;
    }

    public TimeZoneSelectDialog() {
        this.tag = TimeZoneSelectDialog.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in onCreate, which runs before onCreateView, so bindViews already sees the zone.
        Bundle args = getArguments();
        if (args != null && args.containsKey("timeZone")) {
            timeZone = (TimeZone) args.getSerializable("timeZone");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // No title
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Passing false leaves attaching the view to the dialog framework.
        final View v = inflater.inflate(R.layout.dialog_time_zone_select, container, false);
        bindViews(v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The height excludes the soft navigation bar.
            int screenHeight = SaveData.getInstance().getDeviceHeight();
            int navigationBarHeight = SaveData.getInstance().getDeviceSoftNavigationHeight();
            int deviceWidth = SaveData.getInstance().getDeviceWidth();

            Window window = getDialog().getWindow();
            // For 1920 height, 120 navigation and 1080 width, this gives 982 wide (982.8
            // truncated) by 1710 tall.
            window.setLayout((int) (deviceWidth * 0.91), (int) ((screenHeight - navigationBarHeight) * 0.95));
        }
    }

    private void bindViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.dialog_time_zone_list_id);
        // Tells the list that its size does not depend on the adapter's contents.
        recyclerView.setHasFixedSize(true);
        VodiLinearLayoutManager linearLayoutManager = new VodiLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        TimeZoneAdapter adapter = new TimeZoneAdapter();
        recyclerView.setAdapter(adapter);
        // Selections go through the forwarder, which hides this dialog and then calls the
        // listener.
        adapter.setListener(new TimeZoneSelectForwarder(this));
        if (timeZone != null) {
            adapter.setSelectedZone(timeZone);
            // A zone the adapter does not contain gives a negative index, so the list is not
            // scrolled.
            int selectedIndex = adapter.indexOfZone(timeZone);
            if (selectedIndex >= 0) {
                recyclerView.scrollToPosition(selectedIndex);
            }
        }
    }
}
