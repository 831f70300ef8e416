/*
 * Shows the vote-success screen: a thank-you text and icon, a done button, and a web view that
 * loads the profile link from the fragment arguments. initView sets the toolbar to the vote title
 * with a right done label and a hidden left action, and onDestroy restores both. Each resume hides
 * the main header, clears the translucent status flag and loads the link when the network is
 * available. The done button and backFragment both pop the stack back to its root.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.observablescrollview.ObservableWebView;

import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

public class VotingSuccessFragment extends BaseFragment implements View.OnClickListener {
    /*****************
     * UI Fields
     *****************/

    public ObservableWebView webView;

    /**
     * Read from the VOTING_PROFILE_LINK_KEY argument in onCreate; it stays null without that key
     * and is what onResume loads.
     */
    public String profileLink;

    /**
     * Sets the title, a right done label, an empty status text and a hidden left action, then
     * attaches click handlers to both toolbar sides.
     */
    private void initialMainHeader() {

        showMainOrSearch(true);
        setTitleToolbar(getActivity().getResources().getString(R.string.vote_title_str), 0.0F);
        setStatusToolbarRight(getActivity().getResources().getString(R.string.common_done_str), 0.0F, true);
        setStatusToolbar("", 0.0F, false);
        getViewActionLeftToolbar().setVisibility(View.GONE);

        setActionLeftToolbar();
        setActionRightToolbar();

    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.voting_events_success_fragment_lay;
    }


    /**
     * After the base handling, the stack is popped to its root, so back returns to the root screen
     * rather than one step.
     */
    @Override
    public void backFragment() {
        super.backFragment();
        FragmentUtils.popToRoot((BaseActivityWithApplication) getActivity());

    }

    /**
     * Acts only on API 21 and up; older devices keep their status bar flags unchanged.
     */
    @SuppressLint("InlinedApi")
    public void setTranslucentStatusBar(boolean isTranslucentStatus) {

        if (Build.VERSION.SDK_INT >= 21) {
            if (isTranslucentStatus) {
                mBaseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                mBaseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    public void initView(View view) {

        super.initView(view);

        initialMainHeader();
        webView = (ObservableWebView) view.findViewById(R.id.voting_event_webView_id);
        // Scale 0 leaves the first zoom to the WebView default, and with the wide viewport off the
        // page is laid out to the view's own width.
        webView.setInitialScale(0);
        webView.getSettings().setUseWideViewPort(false);

        VodiTextView thankTV = (VodiTextView) view.findViewById(R.id.voting_events_thank_tv_id);
        VodiTextView contentTV = (VodiTextView) view.findViewById(R.id.voting_events_content_tv_id);
        ImageViewRecyclable contentTVICON = (ImageViewRecyclable) view.findViewById(R.id.voting_events_content_icon_id);
        VodiTextView cancelBTN = (VodiTextView) view.findViewById(R.id.voting_event_success_btn_id);


        // The button height and icon size are scaled through Utils from fixed base values.
        Utils.setScaledHeight(cancelBTN, 145);
        Utils.setScaledSize(contentTVICON, 420, 420);

        cancelBTN.setOnClickListener(this);
        thankTV.setText(getActivity().getResources().getString(R.string.thank_you_str));
        contentTV.setText(getActivity().getResources().getString(R.string.your_vote_content_str));
        contentTVICON.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.voting_success_icon_dra));

        Utils.setScaledHeight(view.findViewById(R.id.voting_event_line_v_id), 90);


    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.voting_event_success_btn_id) {
            FragmentUtils.popToRoot((BaseActivityWithApplication) getActivity());


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Argument reading is wrapped so that an error leaves profileLink null instead of stopping
        // creation.
        try {
            Bundle bundle = getArguments();
            if (bundle != null && bundle.containsKey("VOTING_PROFILE_LINK_KEY")) {
                profileLink = getArguments().getString("VOTING_PROFILE_LINK_KEY");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes initialMainHeader's toolbar changes, so the next screen gets the left action back
        // and the right label emptied and hidden.
        getViewActionLeftToolbar().setVisibility(View.VISIBLE);
        setStatusToolbarRight("", 0.0F, false);
    }


    @Override
    public void onResume() {

        super.onResume();
        hideMainHeader(false);
        setTranslucentStatusBar(false);

        // The client is set again before each load. Without network, a message is shown instead,
        // and any exception is printed rather than thrown.
        try {
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                webView.setWebViewClient(new VotingWebViewClient(this));
                webView.loadUrl(profileLink);

            } else {
                Utils.showNoConnectionMessage(this.mBaseActivity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setActionLeftToolbar() {
        super.setActionLeftToolbar();

        // Both toolbar sides get an ActivityClickListener bound to this fragment; a missing
        // toolbar view is skipped.
        View backView = getViewActionLeftToolbar();
        if (backView != null) {
            backView.setOnClickListener(new ActivityClickListener(this));
        }
    }

    @Override
    public void setActionRightToolbar() {
        super.setActionRightToolbar();

        View cancel = getViewActionRightToolbar();
        if (cancel != null) {
            cancel.setOnClickListener(new ActivityClickListener(this));
        }
    }


}
