/*
 * Runs the first wishlist step, where the user names the wishlist and picks a background from
 * server postcards, a gallery image or a camera photo. onCreate builds the adapter, reads any
 * wishlist passed in the arguments and subscribes to POST_CARD_LIST events; onResume requests the
 * postcards, and onReceivedDataFromApi fills the adapter and preselects the current background.
 * Gallery and camera launches come back through onFragmentResult under codes 1002 and 1003, and
 * camera photos are sent on to the gallery activity for cropping. selectedBackgroundUrl,
 * cropImagePath and backgroundBitmap carry the choice until the next button copies it, with the
 * title, into the host WishListActivity's wishlist and opens WishlistStep2Fragment.
 */
package app.ui;

import app.ui.callback.ChatScreenListener;
import app.ui.callback.IndexSelectListener;
import app.ui.adapter.WishlistAdapter;
import app.ui.dialog.AvatarPickerDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.util.BitmapHelper;
import app.util.FileUtils;
import app.util.PermissionHelper;
import app.util.StorageUtils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.VodiGalleryActivity;
import com.valretia.zippie.activities.VodiNativeCameraActivity;
import com.valretia.zippie.activities.WishListActivity;
import com.valretia.zippie.entities.PostCardObject;
import com.valretia.zippie.entities.WishListBean;
import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditText;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiEditText;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Expects a WishListActivity host: wishListActivity is assigned only for that type in onAttach,
 * yet initView, onResume and the click handlers dereference it without checking.
 */
public class RefreshFragment extends BaseFragment implements View.OnClickListener, IndexSelectListener, WishlistAdapter.WishlistListener, EventBus.EventListener, ChatScreenListener {
    public WishListActivity wishListActivity;
    public List<PostCardObject> postCards;
    public ProductStepView stepView;
    public CustomEditText titleEditText;
    public VodiTextView titleLengthText;
    public VodiTextView nextButton;
    public RecyclerView recyclerView;
    /**
     * Horizontal inset of 7 dp, converted to pixels once; applied to both sides of the recycler
     * and also handed to the adapter.
     */
    public int margin = MetricUtils.dpToPx(7);
    /**
     * Path of the last cropped image; the file there is overwritten with its downsampled JPEG and
     * later given to the activity as the chosen background file.
     */
    public String cropImagePath;
    /**
     * This flag and originalBackgroundUrl come from the wishlist passed in the arguments; the
     * original URL is restored when a postcard choice is cleared while the wishlist still has a
     * custom background.
     */
    public boolean hasCustomBackground;
    public String originalBackgroundUrl;
    public WishlistAdapter adapter;
    /**
     * Decoded crop result; reset to null when the next button finds nothing selected.
     */
    public Bitmap backgroundBitmap = null;
    /**
     * Destination handed to the camera; createTempPhotoFile must have set it before onHideKeyboard
     * reads its path.
     */
    public File tempPhotoFile;
    /**
     * URL of the chosen postcard, or null once a cropped photo becomes the background; the next
     * button always writes it into the wishlist.
     */
    public String selectedBackgroundUrl;

    /**
     * Static accessors for the title field and its length counter.
     */
    public static CustomEditText getTitleEditText(RefreshFragment wishlistFragment) {
        return wishlistFragment.titleEditText;
    }

    public static VodiTextView getTitleLengthText(RefreshFragment wishlistFragment) {
        return wishlistFragment.titleLengthText;
    }

    /**
     * The disabled state is also shown by dimming the button to 60 percent opacity; enabling
     * restores full opacity.
     */
    private void setNextButtonEnabled(boolean enabled) {
        if (enabled) {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1.0f);
        } else {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.6f);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.wishlist_create_new_fragment_lay;
    }


    /**
     * Uses a fixed path under external storage when it is mounted, otherwise the app's private
     * files directory; only a path object is built, nothing is written. If building the external
     * path throws, the exception is printed and tempPhotoFile keeps its previous value.
     */
    public void createTempPhotoFile() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                tempPhotoFile = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/temp_photo.jpg");
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
            tempPhotoFile = new File(mBaseActivity.getFilesDir(), "temp_photo.jpg");

        }
    }



    @Override
    public void onBackPressed3() {

    }

    @Override
    public void onUsePhotoChanged(boolean checked) {
        // A checked state swaps the label to the edit-photo text; the picker dialog reports back
        // to this fragment.
        String newText = mBaseActivity.getResources().getString(R.string.use_your_photo_str);
        if (checked) {
            newText = mBaseActivity.getResources().getString(R.string.common_edit_photo_str);
        }
        AvatarPickerDialog alertDialog = AvatarPickerDialog.newInstance(mBaseActivity, newText, this, false);
        alertDialog.showFromActivity(mBaseActivity);
    }

    /**
     * Without a network it only shows a warning. Otherwise the request is stored by id in
     * mRequestHashMap so that onReceivedDataFromApi accepts its reply; any exception is printed.
     */
    public void loadPostCards() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
        } else {
            try {
                showLoadingDialog();
                AppRequest request = SdkRegistry
                        .getInstance()
                        .getChat()
                        .requestAllPostCards();
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPhotoUrlSelected(String url) {
        // A non-empty URL means a postcard was chosen, so the wishlist's custom-background flag is
        // cleared. An empty or null URL falls back to the original URL only while the wishlist
        // still has a custom background, and otherwise clears the selection.
        if (!TextUtils.isEmpty(url)) {
            if (wishListActivity.getWishlistFinal() != null)
                wishListActivity.getWishlistFinal().setCustomBackground(false);
            selectedBackgroundUrl = url;
        } else if (wishListActivity != null && wishListActivity.getWishlistFinal() != null && wishListActivity.getWishlistFinal().isCustomBackground()) {
            selectedBackgroundUrl = originalBackgroundUrl;
        } else {
            selectedBackgroundUrl = null;
        }
    }

    @Override
    public void onScrollTo(int viewIndex) {
        // Index 1 asks for camera and storage permissions, index 2 for storage read only, and any
        // other index does nothing; the outcome goes to a callback built around this fragment.
        switch (viewIndex) {
            case 1: {
                // takes picture;
                PermissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new WishlistCameraPermissionCallback(this), true);
            }
            break;
            case 2: {
                PermissionHelper.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                }, new PermissionRefreshListener(this), true);
            }
            break;

            default:
                break;
        }

    }

    @Override
    public void initView(View view) {
        super.initView(view);
        showMainOrSearch(true);

        initStepView(view);
        nextButton = (VodiTextView) mLayoutView.findViewById(R.id.wishlist_next_button_id);
        Utils.setViewHeightScaled(nextButton, 145);
        nextButton.setOnClickListener(this);

        recyclerView = (RecyclerView) mLayoutView.findViewById(R.id.wishlist_step2_recylerview_id);
        // Insets the list by margin on left and right; the layout params must be RelativeLayout
        // ones or the cast throws.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        rlp.setMargins(margin, 0, margin, 0);
        recyclerView.setLayoutParams(rlp);
        recyclerView.setNestedScrollingEnabled(false);

        VodiLinearLayoutManager linearLayoutManager = new VodiLinearLayoutManager(mBaseActivity);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // When editing a wishlist that already had a custom photo, its URL is shown as the
        // selected photo before the adapter is attached.
        if (hasCustomBackground && !TextUtils.isEmpty(originalBackgroundUrl)) {
            adapter.setPhotoUrl(originalBackgroundUrl);
            adapter.setUsePhoto(true);
        }

        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        // Starts disabled until the title check in onTitleChanged passes.
        setNextButtonEnabled(false);
        Utils.attachTouchListenerToRecycler(mBaseActivity, recyclerView);


        // The header info view lives in the activity's layout, so it is looked up there and wired
        // only when present.
        if (null != wishListActivity.findViewById(R.id.common_header_information_iv_lay_id)) {
            wishListActivity.findViewById(R.id.common_header_information_iv_lay_id).setOnClickListener(this);
        }

        mLayoutView.findViewById(R.id.container_create_wishlist_lay_id).setOnClickListener(new LinkClickListener
                (this));
    }

    @Override
    public void onShowKeyboard() {
        // Skipped when the fragment has no activity. Opens the gallery for a single image with
        // cropping and rotation allowed; the result arrives as request 1002.
        if (mBaseActivity == null) {
            return;
        }
        Intent intent = new Intent(mBaseActivity, VodiGalleryActivity.class);
        intent.putExtra("key_image_crop_open_gallery", true);
        intent.putExtra("key_sigle_choose_image", true);
        intent.putExtra("allow_rotation", true);
        this.startActivityForResult(intent, 1002);
    }

    public void openCropGallery(String path1) {
        // An empty or null path is ignored. The crop result also returns as 1002, so it is handled
        // by the same branch as a gallery pick.
        if (!TextUtils.isEmpty(path1)) {
            Intent intent = new Intent(mBaseActivity, VodiGalleryActivity.class);
            intent.putExtra("key_image_crop", path1);
            intent.putExtra("allow_rotation", true);
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int responseCode, Intent data) {

        switch (requestCode) {
            case 1002:
                // Gallery and crop results share 1002; a null intent, or one without the crop
                // path, is ignored whatever the response code.
                if (data != null && data.getExtras() != null) {
                    cropImagePath = data.getExtras().getString("key_image_crop");
                    if (cropImagePath != null) {
                        // Decodes with sampling bounded by the stored image dimension in both
                        // directions, then overwrites the cropped file with that smaller JPEG so
                        // file and bitmap match.
                        backgroundBitmap = BitmapHelper.getInstance().decodeFileSampled(cropImagePath, SaveData
                                .getInstance()
                                .getImageDimension(), SaveData.getInstance().getImageDimension());
                        BitmapHelper.saveJpeg(backgroundBitmap, cropImagePath);

                        // On success the photo replaces any postcard: the URL is cleared,
                        // selection (1, -1) is set, the same pair used on load for a custom
                        // background, and the path goes to the activity with the custom flag
                        // raised.
                        if (backgroundBitmap != null) {
                            selectedBackgroundUrl = null;
                            adapter.setSelection(1, -1);
                            adapter.setBackgroundBitmap(backgroundBitmap);
                            adapter.notifyDataSetChanged();
                            if (mBaseActivity != null && mBaseActivity instanceof WishListActivity) {
                                ((WishListActivity) mBaseActivity).setFilePathBgChoosed(cropImagePath);
                                if (wishListActivity.getWishlistFinal() != null && cropImagePath != null)
                                    wishListActivity.getWishlistFinal().setCustomBackground(true);
                            }
                        }
                    }
                }
                break;
            case 1003:
                // Camera results are used only with RESULT_OK.
                if (responseCode == Activity.RESULT_OK) {

                    if (data != null && data.getExtras() != null) {
                        String fromCamera = data.getExtras().getString("com.sandrios.sandriosCamera.camera_video_file_path");
                        boolean isNewFile = data.getExtras().getBoolean("camera.is_new_file", false);

                        // A newly captured file is first copied into tempPhotoFile, and a failed
                        // copy skips cropping. An existing file goes straight to cropping, where a
                        // null path is dropped by openCropGallery.
                        if (isNewFile) {
                            if (fromCamera != null) {
                                File oldFile = new File(fromCamera);
                                try {
                                    FileUtils.copyFile(oldFile, tempPhotoFile);
                                    openCropGallery(fromCamera);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            openCropGallery(fromCamera);
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a WishListActivity host is kept; for any other host wishListActivity stays null.
        if (activity instanceof WishListActivity) {
            wishListActivity = (WishListActivity) activity;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_header_information_iv_lay_id: {
                // Restores the backup wishlist as the current one, flags the list fragment as
                // loading when it is found by tag, then opens the backup's detail screen.
                if (wishListActivity != null && wishListActivity.getWishListBackupItem() != null) {
                    dismissLoadingDialog();
                    wishListActivity.updateWishlistFinal(wishListActivity.getWishListBackupItem());
                    Fragment wishlistFragment = getFragmentManager().findFragmentByTag(WishlistFragment.class.getName
                            ());
                    if (wishListActivity != null) {
                        if (wishlistFragment != null && wishlistFragment instanceof WishlistFragment) {
                            ((WishlistFragment) wishlistFragment).setLoadingWishlist(true);
                        }
                    }
                    wishListActivity.startWishListDetailFragment(wishListActivity.getWishListBackupItem());
                }
            }
            break;
            case R.id.wishlist_next_button_id: {
                if (mBaseActivity != null && mBaseActivity instanceof WishListActivity) {
                    // Ensures the activity has a wishlist to fill before any field is written.
                    if (((WishListActivity) mBaseActivity).getWishlistFinal() == null) {
                        ((WishListActivity) mBaseActivity).updateWishlistFinal(new WishListBean());
                    }
                    Bundle bundle = new Bundle();
                    // Position -1 with choice 0 counts as no background picked, so the bitmap and
                    // file path are cleared; any other pair takes the adapter's bitmap and the
                    // last crop path.
                    if (adapter.getSelectedPosition() == -1 && adapter.getSelectedChoice() == 0) {
                        backgroundBitmap = null;
                        if (mBaseActivity != null && mBaseActivity instanceof WishListActivity) {
                            ((WishListActivity) mBaseActivity).setFilePathBgChoosed(null);
                        }
                    } else {
                        // photocard, custom pictures
                        backgroundBitmap = adapter.getBackgroundBitmap();
                        if (mBaseActivity != null && mBaseActivity instanceof WishListActivity) {
                            if (wishListActivity.getWishlistFinal() != null && cropImagePath != null)
                                wishListActivity.getWishlistFinal().setCustomBackground(true);
                            ((WishListActivity) mBaseActivity).setFilePathBgChoosed(cropImagePath);
                        }
                    }
                    ((WishListActivity) mBaseActivity).setBitmapChoosed(backgroundBitmap);

                    // Only a non-blank trimmed title replaces the stored one, while the background
                    // URL is always written, null included, so a photo choice clears an earlier
                    // postcard URL.
                    if (adapter != null && !TextUtils.isEmpty(titleEditText.getEditTextCurrent().getText().toString()
                            .trim())) {
                        ((WishListActivity) mBaseActivity).getWishlistFinal().setTitle(titleEditText.getEditTextCurrent
                                ().getText().toString().trim());
                    }
                    ((WishListActivity) mBaseActivity).getWishlistFinal().setBackgroundUrl(selectedBackgroundUrl);

                    if (adapter != null && titleEditText.getEditTextCurrent().getText().toString() != null) {
                        // The bundle stays empty; the chosen state travels through the activity.
                        startFragment(WishlistStep2Fragment.class.getName(), bundle, true);
                    }
                }
            }
            break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter is built here, before initView configures and attaches it, and the
        // subscription to postcard list events lasts until onDestroy.
        super.onCreate(savedInstanceState);
        postCards = new ArrayList<>();
        adapter = new WishlistAdapter(mBaseActivity, postCards, margin);
        EventBus.getInstance().register(this, EventBus.POST_CARD_LIST);
        try {
            Bundle bundle = getArguments();
            // When editing an existing wishlist, the current and original background URLs both
            // start from it; a failure reading the arguments is printed and ignored.
            if (bundle != null && bundle.containsKey("KEY_WISHLIST_BEAN")) {
                WishListBean bean = bundle.getParcelable("KEY_WISHLIST_BEAN");
                selectedBackgroundUrl = bean.getBackgroundUrl();
                originalBackgroundUrl = bean.getBackgroundUrl();
                hasCustomBackground = bean.isCustomBackground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.POST_CARD_LIST);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so it is not used after detaching.
        wishListActivity = null;
    }

    @Override
    public void onReceivedDataFromApi(int type, Bundle data, int requestId) {
        // Replies whose id is not in mRequestHashMap were not requested here or were already
        // handled; removing the id means each reply is processed once.
        if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
            return;
        }
        mRequestHashMap.remove(requestId);

        if (type == EventBus.POST_CARD_LIST) {
            if (data != null) {
                if (data.containsKey("dataapiresult")) {
                    this.postCards = data.getParcelableArrayList("dataapiresult");
                    // load cards
                    if (postCards != null) {
                        adapter.setCards(postCards);
                        adapter.notifyDataSetChanged();
                        // A custom background selects (1, -1). Otherwise each postcard whose image
                        // URL equals the selected URL is selected as (card index, group index +
                        // 1); a match at the third card of the first group gives setSelection(2,
                        // 1), and the last match is the final call.
                        if (hasCustomBackground) {
                            adapter.setSelection(1, -1);
                        } else if (!TextUtils.isEmpty(selectedBackgroundUrl)) {
                            for (int i = 0; i < postCards.size(); i++) {
                                for (int j = 0; j < postCards.get(i).getPostCards().size(); j++) {
                                    if (postCards.get(i).getPostCards().get(j).getImageUrl().equals(selectedBackgroundUrl))
                                        adapter.setSelection(j, i + 1);
                                }
                            }
                        }

                    }
                } else if (data.containsKey("key_message_error")) {
                    String message = data.getString("key_message_error");
                    CustomAlertDialog mCustomAlertDialog = CustomAlertDialog.newInstance(getString(R.string
                            .common_error_title), message);
                    mCustomAlertDialog.showFromActivity(mBaseActivity);
                }
            }
            // Dismissed for every accepted postcard reply, including ones with no data or an
            // error.
            dismissLoadingDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts back a title already stored in the activity's wishlist.
        if (wishListActivity.getWishlistFinal() != null && !TextUtils.isEmpty(wishListActivity.getWishlistFinal()
                .getTitle())) {
            titleEditText.getEditTextCurrent().setText(wishListActivity.getWishlistFinal().getTitle());
        }

        // Fetches postcards while the list is null or empty.
        if (postCards == null || postCards.size() <= 0) {
            loadPostCards();
        }

        // With no background URL stored, any non-null list, even an empty one, is pushed to the
        // adapter, and only a null list triggers another load.
        if (wishListActivity.getWishlistFinal() == null || TextUtils.isEmpty(wishListActivity.getWishlistFinal()
                .getBackgroundUrl())) {
            if (postCards != null && postCards.size() >= 0) {
                if (adapter != null) {
                    adapter.setCards(postCards);
                }
            } else {
                loadPostCards();
            }
        }

    }

    @Override
    public void onHideKeyboard() {
        // Launches the camera with no picker, writing to tempPhotoFile's path; the photo comes
        // back as request 1003.
        Intent _intent = new Intent(mBaseActivity, VodiNativeCameraActivity.class);
        _intent.putExtra("com.sandrios.sandriosCamera.show_picker", false);
        _intent.putExtra("com.sandrios.sandriosCamera.media_action", 101);
        _intent.putExtra("com.sandrios.sandriosCamera.camera_video_file_path", tempPhotoFile.getPath());
        startActivityForResult(_intent, 1003);
    }

    private void initStepView(View view) {
        // Shows the step header as active step 1 without its edit control.
        stepView = (ProductStepView) view.findViewById(R.id.wishlist_step_1_lay_id);
        stepView.setIconBgActive(true);
        stepView.setTitleActive(true);
        stepView.setTitle(mBaseActivity.getResources().getString(R.string.backround_and_name_str));
        stepView.setIconNumber("1");
        stepView.setVisibleEdit(false);

        // The title input allows up to three lines with sentence capitals and autocorrect, and is
        // placed inside the CustomEditText.
        EditText editText = new VodiEditText(view.getContext(), FontEnum.REGULAR);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType
                .TYPE_TEXT_FLAG_AUTO_CORRECT);
        editText.setGravity(Gravity.START);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(20));
        editText.setSingleLine(false);
        editText.setMaxLines(3);
        editText.setHint(view.getContext().getResources().getString(R.string.enter_name_str));

        titleEditText = (CustomEditText) view.findViewById(R.id.wishlist_title_edt_id);
        titleEditText.addNewEditText(editText, false);
        titleEditText.updateView(view.getContext(), "", "", 1);
        TextView tv = titleEditText.getTextViewCurrent();
        tv.setText(view.getContext().getResources().getString(R.string.enter_name_str));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(16));
        tv.setTextColor(ContextCompat.getColor(view.getContext(), R.color.signup_default_none_col));
        tv.setGravity(Gravity.START);
        titleEditText.getEditTextCurrent().setHint(view.getContext().getResources().getString(R.string
                .enter_name_str));
        titleEditText.getEditTextCurrent().setFocusable(true);


        // The counter starts from the current length over a cap of 50, and the LengthFilter below
        // enforces the same cap by dropping input past 50 characters.
        titleLengthText = (VodiTextView) view.findViewById(R.id.wishlist_title_edt_length_id);
        titleLengthText.setText(titleEditText.getEditTextCurrent().getText().length() + "/50");

        int maxLength = 50;
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        titleEditText.getEditTextCurrent().setFilters(fArray);
        titleEditText.getEditTextCurrent().addTextChangedListener(new DelayedTextWatcher(this));
    }

    // Enables the next button only when the title has non-blank text.
    public void onTitleChanged(Editable s) {
        if (s != null && !TextUtils.isEmpty(s.toString()) && s.toString().trim().length() > 0) {
            setNextButtonEnabled(true);
        } else {
            setNextButtonEnabled(false);
        }
    }

    @Override
    public void onIndexSelected(int index) {

    }

}
