/*
 * Screen for renaming a virtual number. It styles the name field, sets the header title through
 * the host activity, opens the keyboard and attaches an InputEnableWatcher bound to this fragment.
 * While the screen is resumed the window resizes for the soft keyboard, and when it pauses it
 * switches back to panning.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.MetricUtils;

import app.ui.callback.FragmentNavigationListener;
import app.ui.fragment.BaseFragment;

import io.miltec.vodi.R;

public class VirtualNumberNameFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int getLayoutResourceId() {
        return R.layout.vitural_number_change_name_lay;
    }

    private Button saveButton;
    /**
     * Set in onAttach only when the host is a VodiOutProductActivity.
     */
    private FragmentNavigationListener headerHost;

    @Override
    public void initView(View view) {
        super.initView(view);

        saveButton = (Button) view.findViewById(R.id.virtural_number_button_save_id);

        CustomEditTextV2 changeNameTextView = (CustomEditTextV2) view.findViewById(R.id.virtural_number_change_name_id);
        // The size is passed in pixels, computed by dpToPx from 24, so the text scales with screen
        // density.
        changeNameTextView.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(24));
        changeNameTextView.getEditText().setTextColor(ContextCompat.getColor(mBaseActivity, R.color.common_add_card_et_color));

        // Relies on onAttach having set headerHost, which happens only for a
        // VodiOutProductActivity host.
        headerHost.updateHeaderTitle(mBaseActivity.getResources().getString(R.string.virtural_number_change_name_str));

        Utils.showKeyboard(mBaseActivity, changeNameTextView);
        saveButton.setOnClickListener(this);

        // The watcher gets the fragment itself and can reach the save button through
        // getSaveButton.
        changeNameTextView.addTextChangedListener(new InputEnableWatcher(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof VodiOutProductActivity) {
            headerHost = (FragmentNavigationListener) activity;
        }
    }

    @Override
    public void onPause() {
        // Resize mode applies only while this screen is resumed; panning is set back before the
        // fragment pauses.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onPause();
    }

    @Override
    public void onResume() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The fragment is the click listener, so the source is identified by view id.
        if (v.getId() == R.id.virtural_number_button_save_id) {
            Log.e("VIRTUAL_NUMBER", ">> Click:: button save!");
        }
    }

    public static Button getSaveButton(VirtualNumberNameFragment fragment) {
        return fragment.saveButton;
    }
}
