/*
 * Shows one voting contestant's details: a collapsing header with a large avatar, an HTML profile
 * block and grids of photos and videos. onCreate reads the contestant bean, event id and round id
 * from the arguments and registers for API data events. onResume either requests the contestant
 * detail while isLoading is true or rebinds the stored contestant. Each request id is kept in
 * mRequestHashMap so onReceivedDataFromApi acts only on its own responses, stores the result and
 * calls bindContestant, which fills the headers, web view and lists. onOffsetChanged swaps between
 * the floating and toolbar headers as the app bar collapses.
 */
package app.ui;

import app.notify.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.VotingContestantBeanObject;
import com.valretia.zippie.entities.VotingContestantObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.HeaderView;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.observablescrollview.ObservableWebView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiGridLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

import app.api.SdkRegistry;
import app.ui.adapter.VotingPreviewAdapter;
import app.ui.adapter.VotingPhotoPreviewAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

public class VotingProfileDetailFragment extends BaseFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, EventBus.EventListener {
    /**
     * Sized in initView to 60% of the device height, plus the status bar height on API 21 and up.
     */
    public PixelatedSimpleDraweeView avatarImage;
    public AppBarLayout appBarLayout;
    public CoordinatorLayout coordinatorLayout;
    public HeaderView floatHeader;
    /**
     * True while the floating header is shown (scroll ratio below 0.8) and false once the toolbar
     * header has taken over; starting at false lets the first callback below 0.8 show the floating
     * header.
     */
    public boolean collapsed = false;
    /**
     * Tracks whether the toolbar header is showing, so onResume can show it again.
     */
    public boolean headerVisible;
    public HeaderView toolbarHeader;

    /**
     * Comes from the arguments; only its id is sent with the detail request, and while it is null
     * no request is made.
     */
    public VotingContestantBeanObject contestantBean;
    public VotingContestantObject contestant;
    public VotingPreviewAdapter videoAdapter;
    public RecyclerView videoList;
    public VotingPhotoPreviewAdapter photoAdapter;
    public RecyclerView photoList;
    public ObservableWebView profileWebView;
    public VodiTextView profileTitle;
    public VodiTextView photoTitle;
    public VodiTextView videoTitle;
    /**
     * Set true in onCreate and cleared when a matching API_DATA response arrives; onResume uses it
     * to choose between fetching and rebinding.
     */
    public boolean isLoading;
    /**
     * eventId and roundId stay 0 when the arguments lack their keys, and are sent as strings in
     * the request.
     */
    public int eventId = 0;
    public int roundId = 0;

    /**
     * Load contestant data from api
     */
    private void loadContestant() {
        // Without a bean there is no id to ask for, so nothing is requested and isLoading stays
        // true.
        if (contestantBean == null) return;
        // When offline only a warning is shown; isLoading stays true, so the next onResume tries
        // again.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            try {
                // The loading dialog is dismissed in onReceivedDataFromApi for a matched response,
                // or in the catch below if building the request throws.
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().getVotingContestantDetail(
                        SaveData.getInstance().getAccountId(), String.valueOf(eventId), String
                                .valueOf(roundId), String.valueOf(contestantBean.getId()));
                // Storing the request by its id lets onReceivedDataFromApi tell this screen's
                // response apart from other API events.
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoadingDialog();
            }
        }
    }

    public void setTranslucentStatus(boolean flag) {
        // Below API 21 the window flags are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.mBaseActivity.getWindow();
            if (flag) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Build photo and video list
     */
    private void setupLists() {
        // Each list gets its own layout manager instance.
        VodiGridLayoutManager photoLayoutManager = new VodiGridLayoutManager(mBaseActivity, 4);
        VodiGridLayoutManager videoLayoutManager = new VodiGridLayoutManager(mBaseActivity, 4);

        // -- Set up photos
        photoList.setLayoutManager(photoLayoutManager);
        photoAdapter = new VotingPhotoPreviewAdapter(mBaseActivity);

        // Starting from an empty list means the adapter never gets null, and the title stays
        // hidden when the contestant or its photos are null.
        List photos = new ArrayList<>();
        photoTitle.setVisibility(View.GONE);

        if (contestant != null && contestant.getPhotos() != null) {
            photos = contestant.getPhotos();
        }

        // The title is shown only when there is at least one photo.
        if (photos.size() > 0) {
            photoTitle.setVisibility(View.VISIBLE);
        }

        photoAdapter.setListener(new PhotoGridClickListener(this));
        photoAdapter.setImages(photos);
        photoList.setAdapter(photoAdapter);
        // -- End set up photos

        // -- Set up video
        videoList.setLayoutManager(videoLayoutManager);
        videoAdapter = new VotingPreviewAdapter(mBaseActivity);

        // Videos follow the same rule as photos: empty list by default, title shown only when at
        // least one video exists.
        List videos = new ArrayList<>();
        videoTitle.setVisibility(View.GONE);
        if (contestant != null && contestant.getVideos() != null) {
            videos = contestant.getVideos();
        }

        if (videos.size() > 0) {
            videoTitle.setVisibility(View.VISIBLE);
        }

        videoAdapter.setListener(new VotingVideoOpener(this));
        videoAdapter.setItems(videos);
        videoList.setAdapter(videoAdapter);
        // -- End set up video
    }

    /**
     * Starts a fragment on behalf of the given fragment
     *
     * @param fragment this fragment
     * @param fragName name of fragment to open
     * @param bundle   bundle of args
     * @param animate  true if animate
     */
    public static void openFragment(VotingProfileDetailFragment fragment, String fragName, Bundle bundle, boolean animate) {
        fragment.startFragment(fragName, bundle, animate);
    }

    /**
     * Returns the contestant of the given fragment
     *
     * @param fragment this fragment
     * @return the contestant object
     */
    public static VotingContestantObject getContestant(VotingProfileDetailFragment fragment) {
        return fragment.contestant;
    }


    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public void initView(View layoutView) {
        // bindViews wires the toolbar, both headers and the app bar listener before the rest of
        // the views are looked up.
        super.initView(layoutView);
        bindViews(layoutView);

        layoutView.destroyDrawingCache();
        SaveData.getInstance().getDeviceWidth();
        int height = SaveData.getInstance().getDeviceHeight();

        // -- Set up avatar image
        this.avatarImage = layoutView.findViewById(R.id.voting_profile_detail_avatar_image_id);
        // Integer math on the device height, e.g. 2000 gives 2000*60/100 = 1200, plus a 60 pixel
        // status bar makes 1260; the extra height offsets the negative top margin set below.
        this.avatarImage.getLayoutParams().height = (height * 60) / 100 + (Build.VERSION.SDK_INT >= 21 ? Utils.getStatusBarHeight() : 0);
        // -- End avatar image

        avatarImage.setImageDrawable(mBaseActivity.getResources().getDrawable(R.drawable.common_avatar_detail_dra));

        this.photoList = layoutView.findViewById(R.id.voting_list_photo_miss_id);
        this.videoList = layoutView.findViewById(R.id.voting_list_video_miss_id);

        // On API 21 and up, a negative top margin equal to the status bar height pulls the avatar
        // frame up under the translucent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            ((FrameLayout.LayoutParams) ((FrameLayout) this.mLayoutView.findViewById(R.id.voting_profile_detail_frame_avatar_id)).getLayoutParams()).setMargins(0, Utils.getStatusBarHeight() * -1, 0, 0);
        }

        this.profileTitle = layoutView.findViewById(R.id.voting_profile_content_profile_title_tv_id);
        this.photoTitle = layoutView.findViewById(R.id.voting_profile_content_photo_title_tv_id);
        this.videoTitle = layoutView.findViewById(R.id.voting_profile_content_video_title_tv_id);

        this.profileWebView = layoutView.findViewById(R.id.web_profile_info_id);
        // An initial scale of 0 leaves the WebView at its default scaling.
        this.profileWebView.setInitialScale(0);
        WebSettings webSettings = this.profileWebView.getSettings();
        // Wide viewport and all zoom controls are off, so the profile HTML lays out at the view's
        // width and cannot be pinch-zoomed.
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hardware acceleration flag is set on the host activity's window, so it covers the
        // whole window, not just this fragment.
        this.mBaseActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // An empty object stands in until the API result replaces it.
        this.contestant = new VotingContestantObject();
        // This registration is undone in onDestroy; it is what lets onReceivedDataFromApi receive
        // responses.
        EventBus.getInstance().register(this, EventBus.EVENT_API_DATA);

        hideMainHeader(true);
        setTranslucentStatus(true);
        // Makes the first onResume fetch the contestant instead of binding the empty placeholder.
        this.isLoading = true;

        // Each key is read only when present, so missing keys leave the bean null and the ids at
        // 0.
        if (getArguments() != null && getArguments().containsKey("VOTING_PROFILE_DETAIL_CONTESTANT_KEY")) {
            this.contestantBean = (VotingContestantBeanObject) getArguments().getParcelable("VOTING_PROFILE_DETAIL_CONTESTANT_KEY");
        }

        if (getArguments() != null && getArguments().containsKey("VOTING_PROFILE_DETAIL_EVENT_ID_KEY")) {
            this.eventId = getArguments().getInt("VOTING_PROFILE_DETAIL_EVENT_ID_KEY");
        }

        if (getArguments() != null && getArguments().containsKey("VOTING_PROFILE_DETAIL_ROUND_ID_KEY")) {
            this.roundId = getArguments().getInt("VOTING_PROFILE_DETAIL_ROUND_ID_KEY");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses the onCreate setup: stop receiving API events, bring the main header back and
        // clear the translucent status bar.
        EventBus.getInstance().unregister(this, EventBus.EVENT_API_DATA);
        hideMainHeader(false);
        setTranslucentStatus(false);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.voting_profile_detail_screen_lay;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Ratio of how far the app bar has collapsed, e.g. offset -400 with a range of 500 gives
        // 0.8, which shows the toolbar header. A zero range with offset 0 gives NaN, which fails
        // both tests and changes nothing.
        float ratio = ((float) Math.abs(offset)) / ((float) appBarLayout.getTotalScrollRange());
        // Checking the flag makes each branch run once per crossing of 0.8, not on every offset
        // callback.
        if (((double) ratio) >= 0.8d && this.collapsed) {
            this.toolbarHeader.setVisibility(View.VISIBLE);
            this.collapsed = !this.collapsed;
            this.headerVisible = true;
            this.floatHeader.setVisibility(View.GONE);
        } else if (((double) ratio) < 0.8d && !this.collapsed) {
            this.toolbarHeader.setVisibility(View.GONE);
            this.collapsed = !this.collapsed;
            this.headerVisible = false;
            this.floatHeader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // The Up button acts as back; the call then still goes to super.
                mBaseActivity.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceivedDataFromApi(int event, Bundle event2, int unique) {
        // Non-positive ids cannot match a stored request and are ignored.
        if (unique <= 0) return;

        // Only responses to requests issued by this fragment pass; the entry is removed before the
        // event check, so it is dropped even when the event type differs.
        if (this.mRequestHashMap != null &&
                this.mRequestHashMap.get(unique) != null) {
            this.mRequestHashMap.remove(unique);
            if (event != EventBus.EVENT_API_DATA) return;

            // Cleared for error responses too, so onResume rebinds the current contestant instead
            // of requesting again.
            isLoading = false;

            // Declare bundle to contains data from api response
            Bundle bundle = event2;
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    // The stored contestant is replaced even when the parcelable is null; a later
                    // onResume then binds null and hides the section titles.
                    this.contestant = bundle.getParcelable("dataapiresult");
                    if (contestant != null) {
                        // Bind contestant to ui if the object is not null
                        bindContestant(contestant);
                    }
                } else if (bundle.containsKey("key_message_error")) {
                    // The error text from the response is shown as-is under the common error
                    // title.
                    String error = bundle.getString("key_message_error");

                    CustomAlertDialog.newInstance(
                            getString(R.string.common_error_title), error)
                            .showFromActivity(this.mBaseActivity);
                }
            }

            // Runs for every matched API_DATA response, including one with a null bundle, so the
            // dialog from loadContestant is always closed in that case.
            dismissLoadingDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so the main header is hidden and the status bar is translucent
        // whenever this screen is in front.
        hideMainHeader(true);
        setTranslucentStatus(true);

        if (this.isLoading) {
            // Load contestant data from api
            loadContestant();
        } else {
            // Bind contestant to ui
            bindContestant(contestant);
        }

        // Restores the toolbar header if the bar was collapsed when the screen was left.
        if (headerVisible) {
            this.toolbarHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a fragment on behalf of the given fragment
     *
     * @param fragment this fragment
     * @param fragTag  tag
     * @param bundle   bundle of args
     * @param animate  true to animate
     */
    public static void openFragmentOf(VotingProfileDetailFragment fragment, String fragTag, Bundle bundle, boolean animate) {
        fragment.startFragment(fragTag, bundle, animate);
    }

    private void bindViews(View layoutView) {
        coordinatorLayout = mLayoutView.findViewById(R.id.voting_profile_detail_coordinator_layout);
        floatHeader = layoutView.findViewById(R.id.voting_profile_detail_float_header_view);
        toolbarHeader = layoutView.findViewById(R.id.voting_profile_detail_toolbar_header_view);

        Toolbar toolbar = layoutView.findViewById(R.id.voting_profile_detail_toolbar_id);
        toolbar.setNavigationIcon(R.drawable.common_back_icon);
        // Making the toolbar the activity's action bar, together with setHasOptionsMenu below,
        // sends the Up button to onOptionsItemSelected.
        mBaseActivity.setSupportActionBar(toolbar);

        ActionBar actionBar = this.mBaseActivity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        setHasOptionsMenu(true);

        appBarLayout = layoutView.findViewById(R.id.app_bar_layout_id);
        // This fragment receives collapse offsets in onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    private void bindHeader(String name, String status, String url) {
        // Both headers get the same name and status, so whichever one onOffsetChanged shows is
        // already filled in.
        this.toolbarHeader.showSubTitle(true);
        this.floatHeader.showSubTitle(true);
        setTitleToolbar(name, 0.0f);

        // A null or empty name or status is bound as "", which clears text left from an earlier
        // bind.
        if (!TextUtils.isEmpty(name)) {
            this.toolbarHeader.bindName(name);
            this.floatHeader.bindName(name);
        } else {
            this.toolbarHeader.bindName("");
            this.floatHeader.bindName("");
        }

        if (!TextUtils.isEmpty(status)) {
            this.toolbarHeader.bindStatus(status);
            this.floatHeader.bindStatus(status);
        } else {
            this.toolbarHeader.bindStatus("");
            this.floatHeader.bindStatus("");
        }

        // With no cover URL the avatar keeps the placeholder drawable set in initView.
        if (!TextUtils.isEmpty(url)) {
            Activity context = getActivity();
            int width = SaveData.getInstance().getDeviceWidth();
            double height = (double) SaveData.getInstance().getDeviceHeight();
            Double.isNaN(height);
            // The requested size matches the avatar view: full device width by 60% of device
            // height, e.g. 2000 gives 1200.
            Utils.loadImage(context, true, false, false, 0.0f, 0, url, width, (int) (height * 0.6d), this.avatarImage, R.drawable.common_avatar_detail_dra, ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Bind contestant to ui
     *
     * @param contestant contestant object
     */
    public void bindContestant(VotingContestantObject contestant) {
        // Binding is skipped whenever FragmentUtils.isFragmentActive returns false for this
        // fragment.
        if (!FragmentUtils.isFragmentActive(this)) return;
        // A null contestant only hides the three section titles; the header, web view and lists
        // keep whatever they showed before.
        if (contestant == null) {
            this.profileTitle.setVisibility(View.GONE);
            this.photoTitle.setVisibility(View.GONE);
            this.videoTitle.setVisibility(View.GONE);
            return;
        }

        // -- Bind header
        bindHeader(contestant.getName(), contestant.
                getDescription(), contestant.getCoverUrl());

        // -- Bind profile info
        if (!TextUtils.isEmpty(contestant.getProfile())) {
            this.profileTitle.setVisibility(View.VISIBLE);
            // The injected style colors links and lets long link text wrap anywhere.
            String extra_css = "<style type=\"text/css\">a { color: #ef6c00; word-break: break-all; }</style>";
            String y = "<html><head>" + extra_css + "</head><body style=\"margin: 0; padding: 0; font-size: 14pt;\">" + contestant.getProfile() + "</body></html>";
            // The HTML string is loaded with a null base URL and UTF-8 encoding.
            this.profileWebView.loadDataWithBaseURL(null, y, "text/html", "UTF-8", null);
        } else {
            this.profileTitle.setVisibility(View.GONE);
        }

        // -- Bind photos and videos
        setupLists();
    }

    /**
     * Returns the same field as getContestant.
     */
    public static VotingContestantObject getProfile(VotingProfileDetailFragment fragment) {
        return fragment.contestant;
    }
}
