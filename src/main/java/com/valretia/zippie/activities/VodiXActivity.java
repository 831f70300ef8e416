/*
 * Hosts a wallet flow made of fragment screens and keeps one shared header (title, back, search
 * and close buttons) in step with whichever screen is on top. Each start method looks up its
 * fragment by class name. If none exists it hands that name to startFragment; otherwise it calls
 * goToFragment and then updateFragment on the existing instance. After every back-stack change the
 * top entry's name is stored in mCurrentTag and compared with fragment class names to choose the
 * title and which header buttons show. Flow data lives in a shared VodiXObject plus a few flags,
 * and starting the intro screen resets them.
 */
package com.valretia.zippie.activities;

import app.ui.VodixIntroFragment;
import app.ui.WalletAddressFragment;
import app.ui.AmountStepFragment;
import app.ui.RequestMessageStepFragment;
import app.ui.VdxClaimResultFragment;
import app.ui.TransferResultFragment;
import app.ui.QrScanFragment;
import app.ui.SelectPhoneNumberFragment;
import app.ui.VdxClaimStep1Fragment;
import app.ui.SendWalletStep1Fragment;
import app.ui.CardCameraFragment;
import app.ui.ProductStepFragment;
import app.ui.ClaimBountyFragment;
import app.ui.VerificationFragment;
import app.ui.VdxConvertFragment;
import app.ui.VdxSendFragment;
import app.ui.VideoStepFragment;
import app.ui.SelectCountryFragment;
import app.ui.CreateWalletStep2Fragment;
import app.ui.VdxDashboardFragment;
import app.ui.DocumentPhotosFragment;
import app.ui.VdxTransactionHistoryFragment;
import app.notify.EventBus;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.entities.ClaimBountyResponse;
import com.valretia.zippie.entities.VodiXObject;
import com.valretia.zippie.enums.MoneyTransferVerificationMode;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class VodiXActivity extends BaseProductActivity implements View.OnClickListener, FragmentManager.OnBackStackChangedListener, EventBus.EventListener {

    /**
     * Swapped with mLaySearchView: while search is open the header is GONE and the search layout
     * visible, and closing search reverses that.
     */
    public View mHeaderView;
    public VodiTextView mTitleTv;
    public RelativeLayout mBackButton,mSearchButton, mCloseBtn;
    public EditText mSearchText;
    public View mLaySearchView;
    public ImageViewRecyclable mBackImg;
    /**
     * mCurrentTag is set only in onBackStackChanged from the top back-stack entry's name, and
     * every screen-specific branch compares it with a fragment class name. mSearchContactCurrent
     * keeps the last query typed while SelectPhoneNumberFragment is on top, so reopening search
     * can refill it.
     */
    public String mCurrentTag, mSearchContactCurrent;
    /**
     * Set by startVdxResultClaimFragment. While true and the claim result is on top, the header
     * shows close instead of back.
     */
    public boolean isClaimBountyFlow;
    /**
     * Shared flow data, replaced with a fresh instance by startVdxIntroFragment. Its getSend()
     * value picks between the send and request titles.
     */
    public VodiXObject mVodiXObject;
    public LinearLayout mDeleteSearchLay;
    /**
     * Set from a notification extra or by the claim-result deep link in onCreate. When true,
     * leaving the activity opens HomeActivity with CLEAR_TOP instead of only finishing.
     */
    public boolean isFromNotification;
    /**
     * Starts as NONE and is put back to NONE each time startVdxIntroFragment runs.
     */
    public ProductOutSideType mProductOutSideType = ProductOutSideType.NONE;

    /**
     * Only stored and returned by this class.
     */
    public String mRCSUserIdFromMessage;
    /**
     * Binds the header and search views and routes their clicks to onClick. Must run after
     * setContentView, since every lookup here uses findViewById on the inflated layout.
     */
    private void initView() {
        mVodiXObject = new VodiXObject();
        mBackButton = (RelativeLayout) findViewById(R.id.vdx_header_back_relat);
        mSearchButton = (RelativeLayout) findViewById(R.id.vdx_header_search_data_relat);
        mCloseBtn = (RelativeLayout) findViewById(R.id.vdx_header_close_relat);
        mTitleTv = (VodiTextView) findViewById(R.id.vdx_title_tv_id);
        mBackImg = findViewById(R.id.vdx_back_img);
        mBackButton.setOnClickListener(this);
        mSearchButton.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mHeaderView = findViewById(R.id.vodix_header_id);
        mHeaderView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mLaySearchView = findViewById(R.id.vodi_x_header_search_lay_id);
        LinearLayout mBackSearchLay = (LinearLayout) mLaySearchView.findViewById(R.id.contactlist_back_lay_id);
        mDeleteSearchLay = (LinearLayout) mLaySearchView.findViewById(R.id.contactlist_delete_search_lay_id);
        mSearchText = (EditText) mLaySearchView.findViewById(R.id.contactlist_search_et_id);
        // The keyboard's search key only drops focus and hides the keyboard, because filtering
        // already happens on each keystroke in the watcher below.
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        mSearchText.clearFocus();
                        Utils.hideKeyboard(VodiXActivity.this, mSearchText);
                        break;
                }
                // Returning true consumes every editor action, including ones that match no case,
                // so none fall through to the default keyboard handling.
                return true;
            }
        });

        mBackSearchLay.setOnClickListener(this);
        mDeleteSearchLay.setOnClickListener(this);
        // The search button starts hidden; onBackStackChanged shows it only for screens that
        // support search.
        onShowOrHideSearch(false);

        mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For non-empty text this filters, shows the delete icon and, on the contact
                // screen, remembers the query. Example: typing "an" on SelectPhoneNumberFragment
                // calls filterContacts("an") and stores "an" in mSearchContactCurrent.
                if (!TextUtils.isEmpty(s)) {
                    searchTextToFilter(s.toString());
                    mDeleteSearchLay.setVisibility(View.VISIBLE);
                    if (mCurrentTag.equals(SelectPhoneNumberFragment.class.getName())) {
                        mSearchContactCurrent = s.toString();
                    }
                } else {
                    // A visible delete icon marks that a non-empty query was applied. Only then
                    // does empty text reset the filter and hide the icon, so later empty-text
                    // events change nothing.
                    if (mDeleteSearchLay.getVisibility() == View.VISIBLE) {
                        searchTextToFilter("");
                        mDeleteSearchLay.setVisibility(View.INVISIBLE);
                        if (mCurrentTag.equals(SelectPhoneNumberFragment.class.getName())) {
                            mSearchContactCurrent = "";
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Default start: shows the intro, then reads the notification flag. The flag is read after the
     * intro starts and only affects later back navigation.
     */
    private void onInit() {
        Intent intent = getIntent();
        if (intent != null) {
            startVdxIntroFragment();
            isFromNotification = intent.getBooleanExtra("START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY", false);
        }
    }

    /**
     * Guards against running before initView, and changes visibility only when it differs from the
     * requested state.
     */
    private void onShowBtnClose(boolean setShow) {
        if (mCloseBtn != null) {
            if (setShow) {
                if (mCloseBtn.getVisibility() != View.VISIBLE) {
                    mCloseBtn.setVisibility(View.VISIBLE);
                }
            } else {
                if (mCloseBtn.getVisibility() != View.GONE) {
                    mCloseBtn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With true (camera screen) the back icon and title turn white on the photo background and the
     * separator line is hidden. With false the primary-colour icon and title come back on white,
     * with the line shown. onBackStackChanged passes false on every change, so leaving the camera
     * screen restores the normal look.
     */
    private void onShowHeaderTakeDocument(boolean isTakeDocument) {
        if (isTakeDocument) {
            Utils.setTintColor(mBackImg, getResources().getColor(R.color.common_text_white_col));
            mTitleTv.setTextColor(ContextCompat.getColor(this, R.color.common_text_white_col));
            mHeaderView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_take_card_photo));
            findViewById(R.id.view_line_header).setVisibility(View.GONE);
        } else {
            Utils.setTintColor(mBackImg, getResources().getColor(R.color.colorPrimary));
            mTitleTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            mHeaderView.setBackgroundColor(ContextCompat.getColor(this, R.color.common_text_white_col));
            findViewById(R.id.view_line_header).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when the fragment under mCurrentTag is a SelectPhoneNumberFragment. On any other
     * screen, or when no fragment has that tag, search text changes nothing.
     */
    private void searchTextToFilter(final String text) {
        android.app.Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
        if (fragment != null && fragment instanceof SelectPhoneNumberFragment) {
            SelectPhoneNumberFragment mFragment = (SelectPhoneNumberFragment) fragment;
            // Null or empty text is turned into "" before filtering.
            if (TextUtils.isEmpty(text)) {
                mFragment.filterContacts("");
            } else {
                mFragment.filterContacts(text);
            }
        }
    }

    /**
     * Picks the back step from the top screen. The intro leaves the activity. Any of the three
     * claim screens jumps straight to the intro, which resets flow data, instead of popping one
     * step. Anything else pops through onPopFragment. Before any tag is known, default back
     * handling runs.
     */
    public void actionBackFragment() {
        Utils.hideSoftKeyboard(this);
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals(VodixIntroFragment.class.getName())) {
                if (isFromNotification) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            } else if (mCurrentTag.equals(VdxClaimStep1Fragment.class.getName())
                    || mCurrentTag.equals(ClaimBountyFragment.class.getName())
                    || mCurrentTag.equals(VdxClaimResultFragment.class.getName())) {
                // Leaving the claim flow returns to the intro screen
                startVdxIntroFragment();
            } else {
                onPopFragment();
            }
        } else {
            super.onBackPressed();
        }
    }

    public ProductOutSideType getProductOutSideType() {
        return mProductOutSideType;
    }

    public String getRCSUserIdFromMessage() {
        return mRCSUserIdFromMessage;
    }

    /**
     * Recreates the object lazily if setVodiXObject(null) cleared it, so callers never get null
     * from here.
     */
    public VodiXObject getVodiXObject() {
        if (mVodiXObject == null)
            mVodiXObject = new VodiXObject();
        return mVodiXObject;
    }


    @Override
    public void onBackPressed() {
        // One entry or none means the stack is at its first screen, so back leaves the activity.
        // Example: only the intro entry gives a count of 1 and finishes (or goes to HomeActivity);
        // with three entries the step goes to actionBackFragment.
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            if (isFromNotification) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            actionBackFragment();
        }
    }

    @Override
    public void onBackStackChanged() {
        try {
            // With an empty stack the index is -1, the lookup throws, and the catch below finishes
            // the activity.
            mCurrentTag = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
            if (mCurrentTag == null) {
                return;
            }
            // Reset the header, then adapt title and buttons to the fragment on top
            onShowOrHideSearch(false);
            onShowBtnClose(false);
            onShowHeaderTakeDocument(false);
            mLaySearchView.setVisibility(View.GONE);
            mHeaderView.setVisibility(View.VISIBLE);
            mBackButton.setVisibility(View.VISIBLE);
            // Reset because the claim-result case adds left padding, which would otherwise carry
            // over to later screens.
            mTitleTv.setPadding(0,0,0,0);
            if (mCurrentTag.equals(VdxClaimStep1Fragment.class.getName()) || mCurrentTag.equals(ClaimBountyFragment.class.getName()) || mCurrentTag.equals(VdxClaimResultFragment.class.getName())) {
                mTitleTv.setText(getResources().getString(R.string.vdx_claim_bounty_str));
                // A close-only header is used when the claim result is reached through the bounty
                // flow: left padding takes the place of the hidden back button, and close finishes
                // the activity. From the notification path the flag is false, so the back button
                // stays.
                if (mCurrentTag.equals(VdxClaimResultFragment.class.getName()) && isClaimBountyFlow) {
                    mTitleTv.setPadding(getResources().getDimensionPixelOffset(R.dimen.egift_margin_16_dim), 0, 0, 0);
                    onShowBtnClose(true);
                    onShowOrHideSearch(false);
                    mBackButton.setVisibility(View.GONE);
                }
            } else if (mCurrentTag.equals(WalletAddressFragment.class.getName())) {
                mTitleTv.setText(getResources().getString(R.string.common_deposit_str));

            } else if (mCurrentTag.equals(SelectPhoneNumberFragment.class.getName()) || mCurrentTag.equals(AmountStepFragment.class.getName())
                    || mCurrentTag.equals(RequestMessageStepFragment.class.getName())) {
                // A null object counts as a request. Search is shown on all three screens, but
                // filtering only affects SelectPhoneNumberFragment.
                if (mVodiXObject == null || !mVodiXObject.getSend()) {
                    mTitleTv.setText(getResources().getString(R.string.request_vdx));
                } else {
                    mTitleTv.setText(getResources().getString(R.string.vdx_send_vdx_str));
                }
                onShowOrHideSearch(true);
            } else if (mCurrentTag.equals(SendWalletStep1Fragment.class.getName()) || mCurrentTag.equals(ProductStepFragment.class.getName())
                    || mCurrentTag.equals(VdxSendFragment.class.getName())) {
                mTitleTv.setText(getResources().getString(R.string.vdx_send_vdx_str));

            } else if (mCurrentTag.equals(VdxTransactionHistoryFragment.class.getName())) {
                mTitleTv.setText(getResources().getString(R.string.vdx_transaction_history_str));

            } else if (mCurrentTag.equals(TransferResultFragment.class.getName())) {
                mTitleTv.setText(getResources().getString(R.string.money_transfer_transation_detail_detail_str));

            } else if (mCurrentTag.equals(QrScanFragment.class.getName())) {
                mTitleTv.setText(getResources().getString(R.string.vodi_qrcode_scanner_title_str));

            } else if (mCurrentTag.equals(VerificationFragment.class.getName())) {
                mTitleTv.setText(getResources().getString(R.string.verification_str));

            } else if (mCurrentTag.equals(SelectCountryFragment.class.getName()) || mCurrentTag.equals(CreateWalletStep2Fragment.class.getName())) {
                mTitleTv.setText(getResources().getString(R.string.vdx_create_wallet_str));
                // Country selection gets the search button; wallet step 2 does not.
                if (mCurrentTag.equals(SelectCountryFragment.class.getName())) {
                    onShowOrHideSearch(true);
                } else {
                    onShowOrHideSearch(false);
                }
            } else if (mCurrentTag.equals(DocumentPhotosFragment.class.getName()) || mCurrentTag.equals(VideoStepFragment.class.getName())) {
                mTitleTv.setText(getResources().getString(R.string.vdx_create_wallet_str));
            } else if (mCurrentTag.equals(CardCameraFragment.class.getName())) {
                // Only the camera screen switches the header to the photo colours.
                onShowHeaderTakeDocument(true);
                mTitleTv.setText(getResources().getString(R.string.take_document_photo_str));
            } else {
                // Every tag without its own branch gets this wallet title, for example the intro,
                // the dashboard and the convert screen.
                mTitleTv.setText(getResources().getString(R.string.vdx_vodix_wallet_str));

            }
        } catch (Exception e) {
            // Any exception while reading the stack or updating the header ends the activity.
            e.fillInStackTrace();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vdx_header_back_relat:
                // Uses the same rules as onBackPressed, so the header back button and system back
                // behave alike.
                if (getFragmentManager().getBackStackEntryCount() <= 1) {
                    if (isFromNotification) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    actionBackFragment();
                }
                break;
            case R.id.vdx_header_search_data_relat:
                // Opening search hides the header, shows the search bar and raises the keyboard.
                mLaySearchView.setVisibility(View.VISIBLE);
                mHeaderView.setVisibility(View.GONE);
                mSearchText.requestFocus();
                Utils.showKeyboard(VodiXActivity.this, mSearchText);
                if (mCurrentTag.equals(SelectPhoneNumberFragment.class.getName())) {
                    // setText fires the TextWatcher, so the saved contact query is filtered again
                    // straight away.
                    mSearchText.setText(mSearchContactCurrent);
                }
                break;
            case R.id.contactlist_back_lay_id:
                // On the contact screen, leaving search forgets the query and clears the filter.
                // Other screens keep their text in the field. The header then comes back and the
                // keyboard hides.
                if (mCurrentTag.equals(SelectPhoneNumberFragment.class.getName())) {
                    mSearchContactCurrent = "";
                    mSearchText.setText("");
                    searchTextToFilter("");
                }
                mHeaderView.setVisibility(View.VISIBLE);
                mLaySearchView.setVisibility(View.GONE);
                Utils.hideKeyboard(VodiXActivity.this, mSearchText);
                break;
            case R.id.contactlist_delete_search_lay_id:
                // Clears the text and the filter but leaves the search bar open, unlike the
                // search-bar back button.
                mSearchText.setText("");
                searchTextToFilter("");
                if (mCurrentTag.equals(SelectPhoneNumberFragment.class.getName())) {
                    mSearchContactCurrent = "";
                }
                Utils.hideKeyboard(VodiXActivity.this, mSearchText);
                break;
            case R.id.vdx_header_close_relat:
                // Finishes directly, without the HomeActivity redirect used by back navigation.
                finish();
                break;
        }
    }

    /**
     * Chooses the first screen in one of three ways: from the START_NEW_FRAGMENT extra, by
     * restarting when a back stack was restored, or through onInit.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        getWindow().setBackgroundDrawable(null);
        mSearchContactCurrent = "";
        mVodiXObject = new VodiXObject();

        initView();
        mFragmentManager.addOnBackStackChangedListener(this);
        mTitleTv.setText(getResources().getString(R.string.vdx_vodix_wallet_str));

        Intent intent = getIntent();
        // The extra holds a fragment class name. An empty value returns early and starts no
        // fragment, and an unrecognised name also starts none.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("START_NEW_FRAGMENT")) {
            String fragmentTag = intent.getExtras().getString("START_NEW_FRAGMENT");
            if (TextUtils.isEmpty(fragmentTag)) return;
            if (fragmentTag.equals(VodixIntroFragment.class.getName())) {
                startVdxIntroFragment();
            } else if (fragmentTag.equals(VdxClaimResultFragment.class.getName())) {
                // Claim-result deep link: stores the parcelable response if one is present and
                // marks notification origin so back goes to HomeActivity. It opens the result with
                // the bounty flag false, so the header keeps its back button.
                ClaimBountyResponse response = intent.getExtras().getParcelable("start_vdx_result_fragment");
                if (response != null) {
                    getVodiXObject().setClaimBountyResponse(response);
                }
                isFromNotification = true;
                startVdxResultClaimFragment(false);
            } else if (fragmentTag.equals(SelectPhoneNumberFragment.class.getName())) {
                startVdxSelectRecipientFragment();
            }
        } else if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            // Restored with a stale back stack: restart the activity cleanly
            finish();
            Intent mIntent = new Intent(this, VodiXActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
        } else {
            // No extra and an empty stack: normal first launch.
            onInit();
        }
    }

    /**
     * No API results are handled by this activity.
     */
    @Override
    public void onReceivedDataFromApi(int tag, Bundle bundle, int errorCode) {

    }

    @Override
    public void onDestroy() {
        // Removes the back-stack listener added in onCreate, so no header updates reach a
        // destroyed activity.
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        mFragmentManager.removeOnBackStackChangedListener(this);
    }

    /**
     * Throws if called before initView has assigned mSearchButton.
     */
    public void onShowOrHideSearch(boolean setShow) {
        if (mSearchButton == null) {
            throw new NullPointerException("VodiZActivity::onShowOrHideSearch mSearchIv is null");
        } else {
            if (setShow) {
                mSearchButton.setVisibility(View.VISIBLE);
            } else {
                mSearchButton.setVisibility(View.GONE);
            }
        }
    }

    public void setProductOutSideType(ProductOutSideType productOutSideType) {
        this.mProductOutSideType = productOutSideType;
    }

    public void setRCSUserIdFromMessage(String RCSUserIdFromMessage) {
        this.mRCSUserIdFromMessage = RCSUserIdFromMessage;
    }

    public void setVodiXObject(VodiXObject vodiXObject) {
        this.mVodiXObject = vodiXObject;
    }

    /**
     * Looks the fragment up by class-name tag. If absent it is started with an empty bundle; if
     * present it is returned to and refreshed. The dashboard has no title branch, so it shows the
     * default wallet title.
     */
    public void startDashboardFragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(VdxDashboardFragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(VdxDashboardFragment.class.getName(), bundle, true);
        } else {
            goToFragment(VdxDashboardFragment.class.getName());
            updateFragment(mFragment, VdxDashboardFragment.class.getName());
        }
    }

    /**
     * A new fragment gets the bundle through startFragment, while an existing one is handed it
     * with setCardBundle after being returned to.
     */
    public void startDocumentPhotosFragment(Bundle bundle) {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(DocumentPhotosFragment.class.getName());
        if (mFragment == null) {
            startFragment(DocumentPhotosFragment.class.getName(), bundle, true);
        } else {
            goToFragment(DocumentPhotosFragment.class.getName());
            updateFragment(mFragment, DocumentPhotosFragment.class.getName());
            ((DocumentPhotosFragment) mFragment).setCardBundle(bundle);
        }
    }

    /**
     * The QR scan screen shows the scanner title in onBackStackChanged.
     */
    public void startScanQRCodeFragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(QrScanFragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(QrScanFragment.class.getName(), bundle, true);
        } else {
            goToFragment(QrScanFragment.class.getName());
            updateFragment(mFragment, QrScanFragment.class.getName());
        }
    }

    /**
     * Shows VideoStepFragment, which shares the create-wallet title with the document-photos
     * screen.
     */
    public void startTakeSelfieFragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(VideoStepFragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(VideoStepFragment.class.getName(), bundle, true);
        } else {
            goToFragment(VideoStepFragment.class.getName());
            updateFragment(mFragment, VideoStepFragment.class.getName());
        }
    }

    /**
     * First claim screen, titled claim bounty. Back from it returns to the intro, not to the
     * previous entry.
     */
    public void startVdxClaimStep1Fragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(VdxClaimStep1Fragment.class.getName());
        if (mFragment == null) {
            startFragment(VdxClaimStep1Fragment.class.getName(), new Bundle(), true);
        } else {
            goToFragment(VdxClaimStep1Fragment.class.getName());
            updateFragment(mFragment, VdxClaimStep1Fragment.class.getName());
        }
    }

    /**
     * Second claim screen (ClaimBountyFragment), with the same title and back rule as step 1.
     */
    public void startVdxClaimStep2Fragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(ClaimBountyFragment.class.getName());
        if (mFragment == null) {
            startFragment(ClaimBountyFragment.class.getName(), new Bundle(), true);
        } else {
            goToFragment(ClaimBountyFragment.class.getName());
            updateFragment(mFragment, ClaimBountyFragment.class.getName());
        }
    }


    /**
     * Shares its tag with startVdxSelectRecipientFragment, so both show the same contact fragment,
     * with its search button.
     */
    public void startVdxContactStep1Fragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(SelectPhoneNumberFragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(SelectPhoneNumberFragment.class.getName(), bundle, true);
        } else {
            goToFragment(SelectPhoneNumberFragment.class.getName());
            updateFragment(mFragment, SelectPhoneNumberFragment.class.getName());
        }
    }

    /**
     * The convert screen has no title branch and shows the default wallet title.
     */
    public void startVdxConvertFragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(VdxConvertFragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(VdxConvertFragment.class.getName(), bundle, true);
        } else {
            goToFragment(VdxConvertFragment.class.getName());
            updateFragment(mFragment, VdxConvertFragment.class.getName());
        }
    }

    /**
     * Wallet creation step 1 is the country list, the only create-wallet screen with the search
     * button.
     */
    public void startVdxCreateWalletStep1Fragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(SelectCountryFragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(SelectCountryFragment.class.getName(), bundle, true);
        } else {
            goToFragment(SelectCountryFragment.class.getName());
            updateFragment(mFragment, SelectCountryFragment.class.getName());
        }
    }

    /**
     * Wallet creation step 2 keeps the create-wallet title with search hidden.
     */
    public void startVdxCreateWalletStep2Fragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(CreateWalletStep2Fragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(CreateWalletStep2Fragment.class.getName(), bundle, true);
        } else {
            goToFragment(CreateWalletStep2Fragment.class.getName());
            updateFragment(mFragment, CreateWalletStep2Fragment.class.getName());
        }
    }

    /**
     * Transaction history shows its own title.
     */
    public void startVdxHistoryFragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(VdxTransactionHistoryFragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(VdxTransactionHistoryFragment.class.getName(), bundle, true);
        } else {
            goToFragment(VdxTransactionHistoryFragment.class.getName());
            updateFragment(mFragment, VdxTransactionHistoryFragment.class.getName());
        }
    }

    /**
     * Flow data and product type are reset before the intro shows, so reaching it from the claim
     * screens or the deep link discards earlier flow data.
     */
    public void startVdxIntroFragment() {
        mVodiXObject = new VodiXObject();
        mProductOutSideType = ProductOutSideType.NONE;
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(VodixIntroFragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(VodixIntroFragment.class.getName(), bundle, true);
        } else {
            goToFragment(VodixIntroFragment.class.getName());
            updateFragment(mFragment, VodixIntroFragment.class.getName());
        }
    }

    /**
     * WalletAddressFragment, shown under the deposit title.
     */
    public void startVdxRequestAnotherFragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(WalletAddressFragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(WalletAddressFragment.class.getName(), bundle, true);
        } else {
            goToFragment(WalletAddressFragment.class.getName());
            updateFragment(mFragment, WalletAddressFragment.class.getName());
        }
    }

    /**
     * The amount step uses the send or request title from getSend(), with search shown.
     */
    public void startVdxRequestStep2Fragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(AmountStepFragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(AmountStepFragment.class.getName(), bundle, true);
        } else {
            goToFragment(AmountStepFragment.class.getName());
            updateFragment(mFragment, AmountStepFragment.class.getName());
        }
    }

    /**
     * The message step shares the send/request title rule with the amount step.
     */
    public void startVdxRequestStep3Fragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(RequestMessageStepFragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(RequestMessageStepFragment.class.getName(), bundle, true);
        } else {
            goToFragment(RequestMessageStepFragment.class.getName());
            updateFragment(mFragment, RequestMessageStepFragment.class.getName());
        }
    }

    /**
     * Stores the flag before the fragment change, so onBackStackChanged reads this visit's value
     * when it rebuilds the header.
     */
    public void startVdxResultClaimFragment(boolean isFromBountyFlow) {
        isClaimBountyFlow = isFromBountyFlow;
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(VdxClaimResultFragment.class.getName());
        if (mFragment == null) {
            startFragment(VdxClaimResultFragment.class.getName(), new Bundle(), true);
        } else {
            goToFragment(VdxClaimResultFragment.class.getName());
            updateFragment(mFragment, VdxClaimResultFragment.class.getName());
        }
    }

    /**
     * TransferResultFragment, shown under the transaction detail title.
     */
    public void startVdxResultFragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(TransferResultFragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(TransferResultFragment.class.getName(), bundle, true);
        } else {
            goToFragment(TransferResultFragment.class.getName());
            updateFragment(mFragment, TransferResultFragment.class.getName());
        }
    }

    /**
     * Same lookup as startVdxContactStep1Fragment, but builds the bundle only when a new fragment
     * is needed.
     */
    public void startVdxSelectRecipientFragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(SelectPhoneNumberFragment.class.getName());
        if (mFragment == null) {
            startFragment(SelectPhoneNumberFragment.class.getName(), new Bundle(), true);
        } else {
            goToFragment(SelectPhoneNumberFragment.class.getName());
            updateFragment(mFragment, SelectPhoneNumberFragment.class.getName());
        }
    }

    /**
     * First send screen, titled send.
     */
    public void startVdxSendWalletStep1Fragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(SendWalletStep1Fragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(SendWalletStep1Fragment.class.getName(), bundle, true);
        } else {
            goToFragment(SendWalletStep1Fragment.class.getName());
            updateFragment(mFragment, SendWalletStep1Fragment.class.getName());
        }
    }

    /**
     * Second send screen (ProductStepFragment), titled send.
     */
    public void startVdxSendWalletStep2Fragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(ProductStepFragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(ProductStepFragment.class.getName(), bundle, true);
        } else {
            goToFragment(ProductStepFragment.class.getName());
            updateFragment(mFragment, ProductStepFragment.class.getName());
        }
    }

    /**
     * Last send screen (VdxSendFragment), titled send.
     */
    public void startVdxSendWalletStep3Fragment() {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(VdxSendFragment.class.getName());
        Bundle bundle = new Bundle();
        if (mFragment == null) {
            startFragment(VdxSendFragment.class.getName(), bundle, true);
        } else {
            goToFragment(VdxSendFragment.class.getName());
            updateFragment(mFragment, VdxSendFragment.class.getName());
        }
    }

    public void startVerificationFragment(MoneyTransferVerificationMode mode) {
        android.app.Fragment mFragment = getFragmentManager().findFragmentByTag(VerificationFragment.class.getName());
        Bundle bundle = new Bundle();
        // The mode string goes under "VERIFICATION_MODE"; a null mode leaves the bundle empty.
        if (mode != null) {
            bundle.putString("VERIFICATION_MODE", mode.getVerificationMode());
        }
        // A new fragment gets the mode through startFragment; an existing one gets it through
        // readArguments after being returned to.
        if (mFragment == null) {
            startFragment(VerificationFragment.class.getName(), bundle, true);
        } else {
            goToFragment(VerificationFragment.class.getName());
            updateFragment(mFragment, VerificationFragment.class.getName());
            ((VerificationFragment) mFragment).readArguments(bundle);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        // Container view id that fragment screens are placed into, returned to the base class.
        return R.id.fragment_vdx_container_id;
    }

    @Override
    public int getLayoutResourceId() {
        // Layout inflated by setContentView in onCreate. It must contain every view id that
        // initView looks up.
        return R.layout.vodix_activity_lay;
    }
}
