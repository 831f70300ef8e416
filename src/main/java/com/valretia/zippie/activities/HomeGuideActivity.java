/*
 * Shows a home guide built from three images loaded from external storage folders, plus a close
 * button sized in proportion to the device. onCreate inflates the layout, looks up the views,
 * loads and places the images, and records in SaveData that the guide has been shown. If any image
 * fails to load, the activity finishes at once. Closing deletes the guide-image folder and
 * finishes.
 */
package com.valretia.zippie.activities;

import app.util.BitmapHelper;
import app.util.LogoutHelper;
import app.util.StorageUtils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;

import io.miltec.vodi.R;

import java.io.IOException;

public class HomeGuideActivity extends BaseActivityWithApplication implements View.OnClickListener{
    public ImageViewRecyclable mHomeGuideTopImage;
    public ImageViewRecyclable mHomeGuideBottomImage;
    public ImageViewRecyclable mHomeGuideCenterBgImage;
    public FrameLayout mCloseButtonLayout;
    public ImageViewRecyclable mCloseButtonBgImage;
    /**
     * Each bitmap is loaded only while still null, so a second displayImage call reuses the ones
     * already loaded.
     */
    public Bitmap mTopImageBitmap;
    public Bitmap mBottomImageBitmap;
    public Bitmap mCenterBgImagBitmap;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_guide_lay);
        getWindow().setBackgroundDrawable(null);
        initView();
        displayImage();
        // Runs after displayImage, which may already have called finish. finish does not end
        // onCreate, so the flag is stored even when the guide closes for missing images.
        SaveData.getInstance().setShowHomeGuide(true);

    }
    
    private void initView(){
        mHomeGuideTopImage = (ImageViewRecyclable) findViewById(R.id.home_guide_top_image_id);
        mHomeGuideBottomImage = (ImageViewRecyclable) findViewById(R.id.home_guide_bottom_image_id);
        mHomeGuideCenterBgImage = (ImageViewRecyclable) findViewById(R.id.home_guide_bg_image_id);

        mCloseButtonLayout = (FrameLayout) findViewById(R.id.home_guide_close_btn_id);
        mCloseButtonBgImage = (ImageViewRecyclable) findViewById(R.id.home_guide_close_bg_draw);
        mCloseButtonLayout.setOnClickListener(this);
        
    }
    
    private void displayImage(){
        try {
            if (mTopImageBitmap == null) {
                // The top and bottom images get the full screen width and height as their scale
                // size, while the center image below gets a quarter of each.
                mTopImageBitmap = BitmapHelper.getInstance().loadScaledFile(StorageUtils.getExternalStoragePath() + "/Vodi/.Home guide image/" + "top_home_guide.jpeg", Utils.getScreenWidth(), Utils.getScreenHeight());
            }
            if (mBottomImageBitmap == null) {
                mBottomImageBitmap = BitmapHelper.getInstance().loadScaledFile(StorageUtils.getExternalStoragePath() + "/Vodi/.Home guide image/" + "bottom_home_guide.jpeg", Utils.getScreenWidth(), Utils.getScreenHeight());
            }
            if(mCenterBgImagBitmap == null){
                mCenterBgImagBitmap = BitmapHelper.getInstance().loadScaledFile(StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/home/" + "egift.jpg", Utils.getScreenWidth()/4, Utils.getScreenHeight()/4);
            }
            if(mCloseButtonBgImage != null && mCloseButtonLayout != null){
                mCloseButtonBgImage.setImageResource(R.drawable.home_guide_btn_close_dra);
                // Sizes are fractions of a 1080 reference. On a 1920x1080 device the height is
                // 1920*150/1080 = 266 after integer truncation, and the width is 1080*400/1080 =
                // 400.
                mCloseButtonBgImage.getLayoutParams().height = SaveData.getInstance().getDeviceHeight() * 150 / 1080;
                mCloseButtonBgImage.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 400 / 1080;
                mCloseButtonLayout.getLayoutParams().height = SaveData.getInstance().getDeviceHeight() * 150 / 1080;
                mCloseButtonLayout.getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 400 / 1080;
                // Both sides of the close icon use the device width, keeping it square: 80 px on a
                // device 1080 wide.
                findViewById(R.id.home_guide_icon_close_id).getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 80 / 1080;
                findViewById(R.id.home_guide_icon_close_id).getLayoutParams().height = SaveData.getInstance().getDeviceWidth() * 80 / 1080;
            }
           
        } catch (IOException e) {
            // An IOException from any load skips the remaining loads and the button sizing,
            // leaving nulls that the check below catches.
            e.printStackTrace();
        }

        // Any missing or recycled bitmap closes the guide before its views are sized, so the
        // layout is never filled with only some of the images.
        if (mTopImageBitmap == null || mTopImageBitmap.isRecycled() || mCenterBgImagBitmap == null || mCenterBgImagBitmap.isRecycled()
                || mBottomImageBitmap == null || mBottomImageBitmap.isRecycled()) {
            finish();
            return;
        }
        
        // Each view takes the screen width and the bitmap's aspect ratio. A 1080x540 bitmap on a
        // screen 1080 wide gets height 1080*540/1080 = 540. Multiplying before dividing keeps the
        // integer result from truncating toward zero.
        mHomeGuideTopImage.getLayoutParams().height = (Utils.getScreenWidth() * mTopImageBitmap.getHeight()) / mTopImageBitmap.getWidth();
        mHomeGuideBottomImage.getLayoutParams().height = (Utils.getScreenWidth() * mBottomImageBitmap.getHeight()) / mBottomImageBitmap.getWidth();  
        mHomeGuideCenterBgImage.getLayoutParams().height = (Utils.getScreenWidth() * mCenterBgImagBitmap.getHeight()) / mCenterBgImagBitmap.getWidth();  
        mHomeGuideTopImage.setImageBitmap(mTopImageBitmap);
        mHomeGuideCenterBgImage.setImageBitmap(mCenterBgImagBitmap);
        mHomeGuideBottomImage.setImageBitmap(mBottomImageBitmap);
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_guide_close_btn_id:
                // Removes only the guide-image folder when closing. The egift background in the
                // other folder is kept.
                LogoutHelper.deleteAppDirectory("/Vodi/.Home guide image/");
                finish();
                break;
    
            default:
                break;
        }
    }
}
