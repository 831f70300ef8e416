package com.valretia.zippie.activities;

import app.ui.OwnStickerCameraFragment;
import app.ui.OwnStickerDeleteMyTemplateFragment;
import app.ui.OwnStickerSelectFragment;
import app.ui.OwnStickerTemplateReviewFragment;
import app.ui.fragment.BaseFragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OwnStickerCategoryObject;
import com.valretia.zippie.entities.OwnStickerObject;

import java.util.ArrayList;

/**
 * The own sticker screens: the list of templates and own stickers, the camera, the preview of a
 * photo on a template and the deletion of own stickers. Buying a template goes through the
 * sticker store's payment flow, which this activity takes over from ProductActivity. A template
 * picked from the list is returned to the caller as the "OwnStickerObject" result.
 */
public class OwnStickerActivity extends ProductActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager.addOnBackStackChangedListener(this);
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        String startFragment = getIntent().getExtras().getString("START_NEW_FRAGMENT");
        if (!TextUtils.isEmpty(startFragment) && startFragment.equals(OwnStickerSelectFragment.class.getName())) {
            startOwnStickerFragment(new OwnStickerSelectFragment(), getIntent().getExtras());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentManager.removeOnBackStackChangedListener(this);
    }

    /**
     * The edit header's done and delete buttons act on the own stickers being deleted.
     */
    @Override
    public void onTopMenuEditDoneButtonClick() {
        Fragment fragment = getFragmentManager().findFragmentById(getFragmentLayoutId());
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onTopMenuEditDoneButtonClick();
        }
    }

    @Override
    public void onTopMenuEditDeleteButtonClick() {
        Fragment fragment = getFragmentManager().findFragmentById(getFragmentLayoutId());
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onTopMenuEditDeleteButtonClick();
        }
    }

    /**
     * The order that the template screens build is kept for the payment result screens.
     */
    public void setOrderInfoObject(OrderInfoObject orderInfoObject) {
        mOrderInfoObject = orderInfoObject;
    }

    public void startOwnStickerCameraFragment(OwnStickerObject sticker) {
        Bundle args = new Bundle();
        args.putParcelable(OwnStickerCameraFragment.SELECTED_STICKER_KEY, sticker);
        startOwnStickerFragment(new OwnStickerCameraFragment(), args);
    }

    public void startOwnStickerDeleteMyTemplateFragment(OwnStickerCategoryObject category, OwnStickerObject sticker) {
        Bundle args = new Bundle();
        args.putParcelable("OWN_STICKER_CATEGORY_OBJECT_KEY", category);
        args.putParcelable("OWN_STICKER_OBJECT_SELECTED_KEY", sticker);
        startOwnStickerFragment(new OwnStickerDeleteMyTemplateFragment(), args);
    }

    /**
     * Opens the preview of the image at imagePath on the selected template, moved and scaled as
     * the camera screen showed it; padding is the top margin of the camera's square.
     */
    public void startTemplatePreviewFragment(OwnStickerObject selectedSticker, ArrayList<OwnStickerObject> stickerList,
                                             String imagePath, float moveX, float moveY, float scale, float padding,
                                             boolean isFromGallery) {
        Bundle args = new Bundle();
        args.putParcelable("OWN_STICKER_SELECTED_KEY", selectedSticker);
        args.putParcelableArrayList("ARRAY_OWN_STICKER_KEY", stickerList);
        args.putString(OwnStickerTemplateReviewFragment.KEY_BITMAP_BYTE_ARRAY, imagePath);
        args.putFloat(OwnStickerTemplateReviewFragment.KEY_BITMAP_MOVE_X, moveX);
        args.putFloat(OwnStickerTemplateReviewFragment.KEY_BITMAP_MOVE_Y, moveY);
        args.putFloat(OwnStickerTemplateReviewFragment.KEY_BITMAP_SCALE, scale);
        args.putFloat(OwnStickerTemplateReviewFragment.KEY_STICKER_PADDING, padding);
        args.putBoolean(OwnStickerTemplateReviewFragment.KEY_IS_FROM_GALLERY, isFromGallery);
        startOwnStickerFragment(new OwnStickerTemplateReviewFragment(), args);
    }

    private void startOwnStickerFragment(Fragment fragment, Bundle args) {
        if (!isFinishing()) {
            fragment.setArguments(args);
            startFragmentInBase(fragment, fragment.getClass().getName(), true, true);
        }
    }
}
