/*
 * Shows information about a virtual number, with a name field marked by an edit icon and a renew
 * button. onAttach keeps the activity as a navigation listener only when it is a
 * VodiOutProductActivity. initView then uses that listener to set the header title, tints the edit
 * icon drawn at the end of the name with the focus color, and routes clicks from both views to
 * onClick.
 */
package app.ui;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.views.VodiTextView;

import app.ui.fragment.BaseFragment;
import app.ui.callback.FragmentNavigationListener;

import io.miltec.vodi.R;

public class VirtualNumberInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Stays null unless the attached activity is a VodiOutProductActivity. initView calls it
     * without a check, so this fragment needs such a host.
     */
    public FragmentNavigationListener host;

    @Override
    public void onAttach(Activity aActivity) {
        super.onAttach(aActivity);
        if (aActivity instanceof VodiOutProductActivity) {
            // The cast assumes that activity type implements FragmentNavigationListener.
            host = (FragmentNavigationListener) aActivity;
        }
    }

    @Override
    public void initView(View aRootView) {
        super.initView(aRootView);
        VodiTextView nameEdit = (VodiTextView) aRootView.findViewById(R.id.virtual_info_name_edit_id);
        Button extendBtn = (Button) aRootView.findViewById(R.id.virtural_info_button_id);

        host.updateHeaderTitle(mBaseActivity.getResources()
                .getString(R.string.virtural_number_change_name_str));

        extendBtn.setText(mBaseActivity.getResources()
                .getString(R.string.common_renew_str));

        int clickColor = ContextCompat.getColor(mBaseActivity, R.color.common_background_edittext_focus_col);
        Drawable naviDraw = mBaseActivity.getResources().getDrawable(R.drawable.topup_edit_icon_dra);
        // SRC_ATOP paints the tint color over the icon's opaque pixels, so the icon keeps its
        // shape but takes the focus color.
        naviDraw.setColorFilter(clickColor, PorterDuff.Mode.SRC_ATOP);

        nameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, naviDraw, null);
        nameEdit.setOnClickListener(this);

        extendBtn.setOnClickListener(this);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.virtual_number_information_lay;
    }

    @Override
    public void onClick(View aView) {
        switch (aView.getId()) {
            case R.id.virtual_info_name_edit_id:
                break;
            default:
                break;
        }
    }
}
