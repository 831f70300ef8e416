/*
 * Runs the sign-up welcome screen: a pager of six promo pages with a dot indicator, timed
 * auto-scrolling, and a start button that moves on to phone-number entry once country data is
 * available. onCreate registers the fragment as a network listener and builds the adapter, which
 * initView later attaches; onResume starts the scroll timer and onPause stops it, while onStart
 * and onStop toggle the window's fullscreen flag. On start, country data is looked up first in
 * CountryLookup, then in the cached "list_country.dat" file, and only then requested over the
 * network. The request's finished and failed callbacks both read that file again to decide whether
 * to proceed or show a no-connection dialog.
 */
package app.ui;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CirclePageIndicator;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.RippleLoadingView;
import com.valretia.zippie.views.VodiTextView;

import app.api.SdkRegistry;
import app.ui.adapter.BasePagerAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.CountryLookup;
import app.util.FileUtils;
import app.util.StorageUtils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * Fragment that owns the welcome pager and its timer, and also receives registration callbacks
 * from the SDK network layer.
 */
public class SignUpWelcomeFragment extends BaseFragment implements View.OnClickListener, IRegisterListener {
    public SignUpActivity activity;
    public Button startButton;
    public RippleLoadingView loadingView;
    public ViewPager viewPager;
    public WelcomePagerAdapter adapter;
    /**
     * A fresh Timer exists from construction, but onPause cancels it, and a cancelled
     * java.util.Timer can never be scheduled again, so startAutoScroll always builds a new one.
     */
    public Timer timer = new Timer();
    public static final int PERIOD_MS = 5000;
    /**
     * The first automatic page change waits two periods (10000 ms), then repeats every 5000 ms.
     */
    public static final int INITIAL_DELAY_MS = PERIOD_MS * 2;
    public Runnable pageRunnable;
    /**
     * Set in onStart and cleared in onPause.
     */
    public boolean started = false;

    @Override
    public void onStart() {
        // Fullscreen applies only while the fragment is started; onStop clears the same flag from
        // the activity's window.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        started = true;
        super.onStart();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.signup_welcome_screen_lay;
    }

    @Override
    public void onStop() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onStop();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        viewPager = (ViewPager) view.findViewById(R.id.signup_welcome_view_pager_id);
        // The adapter was already built in onCreate, which runs before the view is created, so it
        // is non-null here.
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.signup_welcome_indicator_id);
        indicator.setViewPager(viewPager);
        final float density = getResources().getDisplayMetrics().density;

        //Set circle indicator radius
        indicator.setRadius(4 * density);

        // ARGB ints: unselected dots are semi-transparent white and the current dot is opaque
        // white.
        indicator.setPageColor(0x88FFFFFF);
        indicator.setFillColor(0xFFFFFFFF);
        indicator.setSnap(true);
        indicator.setStrokeWidth(0);
        // Spacing and radius are given in dp and scaled to pixels, e.g. at density 2.0 the radius
        // is 8 px and the gap 10 px.
        indicator.setSpaceBetweenWidth(density * 5);
        indicator.setOnClickIndicatorListener(new IndicatorClickListener(this));

        viewPager.setOnTouchListener(new PagerTouchListener(this));

        startButton = (Button) view.findViewById(R.id.signup_welcome_start_id);
        loadingView = (RippleLoadingView) view.findViewById(R.id.ripple_loading);
        startButton.setOnClickListener(this);
        // Starts the indicator on page 0 with no animation.
        indicator.setCurrentItem(0, false);
        loadingView.setTextColor(false);
        loadingView.setText(getResources().getString(R.string.common_loading_2_str));
    }

    /**
     * Restarts auto-scroll from scratch: any existing timer is cancelled and purged, the pending
     * page runnable is passed to Utils.cancelRunnable, and a new timer gets a RefreshTimerTask
     * with the initial delay and period above.
     */
    public void startAutoScroll() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        Utils.cancelRunnable(pageRunnable);
        timer = new Timer();
        timer.schedule(new RefreshTimerTask(this), INITIAL_DELAY_MS, PERIOD_MS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy, so callbacks may arrive while the view is gone; the
        // callbacks guard on activity and isVisible for that reason.
        SdkRegistry.getInstance().getNetwork().addListener(this);
        pageRunnable = new PagerAutoScroller(this);
        // Items are built once per fragment instance; this needs an attached activity, which holds
        // because onAttach precedes onCreate.
        adapter = new WelcomePagerAdapter(buildWelcomeItems());

    }

    /**
     * Builds six promo items in a fixed order. When the external storage path is empty, an error
     * dialog is shown and each image path is just the bare file name. Any exception is printed and
     * the list built so far is returned, so the pager may hold fewer than six pages, or none.
     */
    public List<WelcomeItem> buildWelcomeItems() {
        List<WelcomeItem> items = new ArrayList<>();
        try {
            String imagePath = "";
            if (TextUtils.isEmpty(StorageUtils.getExternalStoragePath())) {
                CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_error_title),
                        getActivity().getResources().getString(R.string.common_error_external_storage))
                        .showFromActivity(mBaseActivity);
            }
            else {
                imagePath = StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/home/";
            }

            // The first item sets no text colour; bindItemView skips title, colour and description
            // for position 0, so that page relies on the layout's own text.
            WelcomeItem firstItem = new WelcomeItem();
            firstItem.setImagePath(imagePath + "start_promo_userpoint.jpg");
            firstItem.setTitle(getString(R.string.signup_welcome_topup_myphone_title_str));
            firstItem.setDescription(getString(R.string.signup_welcome_topup_myphone_decription_str));
            items.add(firstItem);

            WelcomeItem secondItem = new WelcomeItem();
            secondItem.setImagePath(imagePath + "start_promo_chat.jpg");
            secondItem.setTitle(getString(R.string.enjoy_str));
            secondItem.setDescription(getString(R.string.signup_welcome_free_decription_str));
            secondItem.setTextColor("#ff6f00");
            items.add(secondItem);

            WelcomeItem thirdItem = new WelcomeItem();
            thirdItem.setImagePath(imagePath + "start_promo_money_transfer.jpg");
            // Titles for this and the fifth page are upper-cased with the device's default locale.
            thirdItem.setTitle(getString(R.string.money_transfer_str).toUpperCase(Locale.getDefault()));
            thirdItem.setDescription(getString(R.string.send_money_worldwide_str));
            thirdItem.setTextColor("#249e25");
            items.add(thirdItem);

            WelcomeItem fourthItem = new WelcomeItem();
            fourthItem.setImagePath(imagePath + "start_promo_egift.jpg");
            fourthItem.setTitle(getString(R.string.signup_welcome_egift_title_str));
            fourthItem.setDescription(getString(R.string.signup_welcome_egift_decription_str));
            fourthItem.setTextColor("#e9219d");
            items.add(fourthItem);

            WelcomeItem fifthItem = new WelcomeItem();
            fifthItem.setImagePath(imagePath + "start_promo_friendphone.jpg");
            fifthItem.setTitle(getString(R.string.top_up_str).toUpperCase(Locale.getDefault()));
            fifthItem.setDescription(getString(R.string.signup_welcome_topup_friends_decription_str));
            fifthItem.setTextColor("#1657e9");
            items.add(fifthItem);

            WelcomeItem sixthItem = new WelcomeItem();
            sixthItem.setImagePath(imagePath + "start_promo_zippiout.jpg");
            sixthItem.setTitle(getString(R.string.call_log_premi));
            sixthItem.setDescription(getString(R.string.signup_welcome_zippiout_decription_str));
            sixthItem.setTextColor("#008bea");
            items.add(sixthItem);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    public void onResume() {
        // Every resume restarts the timer, so the full 10-second initial delay applies again after
        // returning to the screen.
        startAutoScroll();
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host is not a SignUpActivity the cast failure is swallowed and activity stays
            // null, which makes onClick and both request callbacks return early.
            this.activity = (SignUpActivity) activity;
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        // The start button proceeds straight away when the in-memory country map has entries.
        // Otherwise it tries the cached file, then checks the network, and only then fires a
        // request.
        if (view.getId() == R.id.signup_welcome_start_id) {
            if (activity == null) {
                return;
            }
            // Null and empty maps are both treated as missing.
            HashMap<String, CountryObject> countryDic = CountryLookup.loadCountryMap(false);
            if (countryDic == null || countryDic.size() <= 0) {
                Object object = FileUtils.readObject(activity, "list_country.dat");
                if (object != null && object instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<CountryObject> countries = (List<CountryObject>) object;
                    // An empty cached list falls through to the network check, just like a missing
                    // file.
                    if (countries.size() > 0) {
                        CountryLookup.setCountries(countries);
                        activity.startInputPhoneNumberFragment(true);
                        return;
                    }
                }
                // Without a connection, only a dialog is shown; the button stays visible so the
                // user can try again.
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.createNoConnectionDialog(activity);
                    return;
                }
                // The button is swapped for the loading view until onRegisterRequestFinished or
                // onRegisterRequestFailed restores it.
                requestCountryList();
                startButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }
            else {
                activity.startInputPhoneNumberFragment(true);
            }
        }
    }

    public void requestCountryList() {
        SdkRegistry.getInstance().getNetwork().requestCountries();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingView != null) {
            // Lets the loading view release its own resources when the fragment's view is torn
            // down.
            loadingView.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        // Clearing the reference makes callbacks that arrive after detach return early.
        activity = null;
        super.onDetach();
    }

    /**
     * Plain holder for one promo page; textColor is a "#rrggbb" string that bindItemView passes to
     * Color.parseColor.
     */
    public class WelcomeItem {
        public String title;
        public String description;
        public String imagePath;
        public String textColor;

        public String getTextColor() {
            return textColor;
        }

        public String getDescription() {
            return description;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getTitle() {
            return title;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public class WelcomePagerAdapter extends BasePagerAdapter {
        /**
         * Explicit reference to the enclosing fragment, kept next to the items it pages.
         */
        public final SignUpWelcomeFragment owner = SignUpWelcomeFragment.this;
        public List<WelcomeItem> items;

        public WelcomePagerAdapter(List<WelcomeItem> items) {
            this.items = items;
        }

        /**
         * A null list yields zero pages instead of an exception.
         */
        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the key object, so identity
            // comparison is enough here.
            return view.equals(object);
        }

        /**
         * Fills one freshly inflated page from the item at the same position and adjusts optional
         * text blocks by device language.
         */
        private void bindItemView(View item, final int position) {
            final View textLay = item.findViewById(R.id.sigup_welcome_item_text_lay_id);
            final View specialTextLay = item.findViewById(R.id.sigup_welcome_item_special_text_lay_id);
            final ImageViewRecyclable imageViewRecyclable = (ImageViewRecyclable) item.findViewById(R.id.signup_welcome_item_iv_id);
            TextView title = (TextView) item.findViewById(R.id.sigup_welcome_item_title_id);
            TextView description = (VodiTextView) item.findViewById(R.id.sigup_welcome_item_decription_id);
            TextView specialText2 = (VodiTextView) item.findViewById(R.id.sigup_welcome_item_special_text2_id);
            final TextView specialText3 = (TextView) item.findViewById(R.id.sigup_welcome_item_special_text3_id);
            final VodiTextView specialText4 = (VodiTextView) item.findViewById(R.id.sigup_welcome_item_special_text4_id);
            final TextView specialText5 = (VodiTextView) item.findViewById(R.id.sigup_welcome_item_special_text5_id);
            View specialTextLay2 = item.findViewById(R.id.signup_welcome_item_special_lay2_id);
            View imageLay = item.findViewById(R.id.signup_welcome_item_image_id);
            final View unitellerTextLayout = item.findViewById(R.id.wellcome_uniteller_text_id);
            final WelcomeItem welcomeItem = items.get(position);
            // A new global-layout listener is attached to each page's image view, receiving the
            // item, its position and the page's layouts.
            imageViewRecyclable.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ImageLayoutListener(this, imageViewRecyclable, welcomeItem, position, specialTextLay2, imageLay, specialTextLay, textLay,
                                    unitellerTextLayout));
            // Page 0 keeps the layout's default title and description; other pages take colour and
            // text from their item.
            if (position != 0) {
                title.setTextColor(Color.parseColor(welcomeItem.getTextColor()));
                title.setText(welcomeItem.getTitle());
                description.setText(welcomeItem.getDescription());
            }
            // Default state: the third special text is shown and the fifth hidden; only the
            // "zh"/"hi" branch reverses this.
            specialText3.setVisibility(View.VISIBLE);
            specialText5.setVisibility(View.GONE);
            // Java's Locale reports Indonesian as the legacy code "in", which the first branch
            // matches.
            String language = Locale.getDefault().getLanguage();
            if (language.equals("in")) {
                specialText2.setVisibility(View.GONE);
                // Hides the second special text and pushes the third down by the
                // egift_margin_15_dim dimension.
                specialText3.setPadding(0, (int) mBaseActivity.getResources().getDimension(R.dimen.egift_margin_15_dim), 0, 0);
            }
            else if (language.equals("ms")) {
                VodiTextView specialTextLay2Text = specialText4;
                // Malay text gets a fixed size of 17 dp, converted to pixels because the unit
                // passed is COMPLEX_UNIT_PX.
                specialTextLay2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(17));
            }
            else if (language.equals("es")) {
                // Spanish titles get horizontal padding on both sides from the same dimension.
                title.setPadding((int) mBaseActivity.getResources().getDimension(R.dimen.egift_margin_15_dim), 0,
                        (int) mBaseActivity.getResources().getDimension(R.dimen.egift_margin_15_dim), 0);
            }
            else {
                // Chinese and Hindi hide special texts 2–4 and show text 5 instead; any other
                // language keeps the defaults set above.
                if (language.equals("zh") || language.equals("hi")) {
                    specialText2.setVisibility(View.GONE);
                    specialText3.setVisibility(View.GONE);
                    specialText4.setVisibility(View.GONE);
                    specialText5.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, then added to the container by hand so the returned view
            // is the page key.
            View v = View.inflate(container.getContext(), R.layout.signup_welcome_item_lay, null);
            bindItemView(v, position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Works because each page key is the view added in instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returns no saved state, matching the empty restoreState.
            return null;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are ignored instead of being passed to the base class.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }

    @Override
    public void onPause() {
        started = false;
        // The timer is cancelled but not nulled; onResume's startAutoScroll replaces it.
        timer.cancel();
        timer.purge();
        Utils.cancelRunnable(pageRunnable);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with the addListener call in onCreate.
        SdkRegistry.getInstance().getNetwork().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onRegisterRequestFinished(AppRequest request, Bundle extras) {
        if (activity == null) {
            return;
        }
        switch (request.requestType) {
            case REQ_REGISTER_GET_LIST_COUNTRY_AVAILABLE:
                if (isVisible()) {
                    // Restores the start button first, so the screen is usable again whichever way
                    // the result goes.
                    startButton.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    Object object = FileUtils.readObject(getActivity(), "list_country.dat");
                    if (object != null && object instanceof List) {
                        @SuppressWarnings("unchecked")
                        ArrayList<CountryObject> countries = (ArrayList<CountryObject>) object;
                        if (countries.size() > 0) {
                            CountryLookup.setCountries(countries);
                            activity.startInputPhoneNumberFragment(true);
                        }
                        else {
                            Utils.createNoConnectionDialog(activity);
                        }
                    }
                    else {
                        Utils.createNoConnectionDialog(activity);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRegisterRequestFailed(AppRequest request, Bundle extras) {
        if (activity == null) {
            return;
        }
        switch (request.requestType) {
            case REQ_REGISTER_GET_LIST_COUNTRY_AVAILABLE:
                if (isVisible()) {
                    startButton.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    Object object = FileUtils.readObject(getActivity(), "list_country.dat");
                    // The emptiness check sits in the same condition, so missing, non-list and
                    // empty results all take the dialog branch.
                    if (object != null && object instanceof List && ((List<?>) object).size() > 0) {
                        @SuppressWarnings("unchecked")
                        ArrayList<CountryObject> countries = (ArrayList<CountryObject>) object;
                        CountryLookup.setCountries(countries);
                        activity.startInputPhoneNumberFragment(true);
                    }
                    else {
                        Utils.createNoConnectionDialog(activity);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRegisterNotifyListener(com.valretia.zippie.listeners.sdklisteners.IRegisterListener.IRegisterListenerType type,
            HashMap<String, Object> paramsHashMap) {
    }
}
