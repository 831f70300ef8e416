/*
 * Shows an intro dialog built from two arguments, a product type code and an image file path.
 * newInstance stores these arguments and onCreateView reads them back before bindViews decodes the
 * image and chooses a button. onStart then makes the window transparent and sizes it to the
 * image's aspect ratio. Taps on the button or the root layout are only forwarded to the
 * DismissListener set through setListener; the dialog does not close itself on those taps.
 */
package app.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.util.BitmapHelper;
import app.util.FileUtils;

import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;

/**
 * Intro dialog showing one image file and at most one product button. The image file is deleted
 * when the dialog is destroyed, unless it is being recreated for a configuration change.
 */
public class ImageIntroDialog extends BaseDialogFragment implements View.OnClickListener {
   /**
    * Fraction of device width and height used for the window; on a 1080-pixel-wide device the
    * width is 1080 * 0.74 = 799.2, cast to 799.
    */
   public static final float IMAGE_SCALE = 0.74F;

   /**
    * Chooses which product button bindViews shows; it is read from the arguments and is empty when
    * absent.
    */
   public String productTypeCode;
   /**
    * Path of the image, which is decoded both for display and for sizing the window, and deleted
    * in onDestroy.
    */
   public String imageFile;
   public ImageIntroDialog.DismissListener dismissListener;

   public ImageIntroDialog() {
      this.tag = ImageIntroDialog.class.getName();
   }

   public interface DismissListener {
      void onDismiss();
   }

   /**
    * productType must be non-null because its type code is read here; onCreateView reads both
    * values back under the same keys.
    */
   public static ImageIntroDialog newInstance(ProductType productType, String imageFile) {
      ImageIntroDialog frag = new ImageIntroDialog();
      Bundle args = new Bundle();
      args.putString("mProductTypeCode", productType.getTypeCode());
      args.putString("mImageFile", imageFile);
      frag.setArguments(args);
      return frag;
   }

   /**
    * The width is always the scaled device width; the height follows the image's aspect ratio when
    * the file loads, and otherwise stays at the scaled device height.
    */
   private void sizeDialogToImage() {
      float w = (float) SaveData.getInstance().getDeviceWidth() * IMAGE_SCALE;
      float h = (float) SaveData.getInstance().getDeviceHeight() * IMAGE_SCALE;

      try {
         Bitmap b = BitmapHelper.getInstance().loadFile(imageFile);
         if (b != null && !b.isRecycled()) {
            float aspectRatio = (float) b.getWidth() / (float) b.getHeight();
            // Example: w = 799.2 and an 800 x 400 image give a ratio of 2 and h = 399.6, so the
            // window becomes 799 x 399.
            h = w / aspectRatio;
         }
      } catch (Exception e) {
         // Load errors are only logged, and the fallback height is kept.
         e.printStackTrace();
      }

      this.setDialogLayout((int) w, (int) h);
   }

   @Override
   public void onClick(View vWhole) {
      // All five ids, the root layout among them, share this one action.
      switch (vWhole.getId()) {
         case R.id.zippi_out_intro_button_tv_id: //Zippi Out
         case R.id.topup_intro_button_tv_id: //Top up
         case R.id.topupme_intro_button_tv_id:
         case R.id.common_intro_first_lay_id:
         case R.id.egift_intro_button_tv_id:
            if (dismissListener != null) {
               dismissListener.onDismiss();
            }
            break;
      }
   }


   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.common_intro_first_lay, container, false);
      if (this.getDialog() != null && this.getDialog().getWindow() != null && this.getActivity() != null) {
         // No title: requested before the window's content is added, which is why it happens
         // here and not in onStart.
         this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
         this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      }

      // Arguments are read before bindViews, which needs the path to decode the image and the code
      // to choose a button.
      Bundle b = this.getArguments();
      if (b != null) {
         productTypeCode = b.getString("mProductTypeCode", "");
         imageFile = b.getString("mImageFile", "");
      }

      bindViews(rootView);
      return rootView;
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      // The image is treated as temporary and its file goes away with the dialog, but is kept
      // while the dialog is recreated for a configuration change. Deletion errors are only logged.
      if (imageFile != null && (this.getActivity() == null || !this.getActivity().isChangingConfigurations())) {
         try {
            FileUtils.deleteFile(new File(imageFile));
         } catch (IOException e) {
            e.printStackTrace();
         }
      }
   }

   // The dialog size follows the image's aspect ratio, so it is set when the dialog starts
   @Override
   public void onStart() {
      super.onStart();
      if (this.getDialog() != null && this.getDialog().getWindow() != null && this.getActivity() != null) {
         // Color 0 is fully transparent in ARGB; it is set again at start, before the window is
         // sized.
         this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
         this.sizeDialogToImage();
      }

   }

   /**
    * Does nothing until the dialog, its window and the activity all exist.
    */
   private void setDialogLayout(int width, int height) {
      if (this.getDialog() != null && this.getDialog().getWindow() != null && this.getActivity() != null) {
         this.getDialog().getWindow().setLayout(width, height);
      }
   }

   private void bindViews(View rootView) {
      // Button sizes scale a 1080-pixel-wide design: on a 720-pixel screen, 144 * 720 / 1080 = 96
      // high and 613 * 720 / 1080 = 408 wide after integer division.
      int screenWidth = SaveData.getInstance().getDeviceWidth();


      ImageViewRecyclable noVideoView = (ImageViewRecyclable) rootView.findViewById(R.id.common_image_into_iv_id);
      noVideoView.setVisibility(View.VISIBLE);

      int imageWidth = Utils.getScreenWidth() / 2;
      int imageHeight = Utils.getScreenHeight() / 2;
      // If decoding fails, b is null, and neither the continue area nor any button is made visible
      // here.
      Bitmap b = BitmapHelper.getInstance().decodeFileSampled(imageFile, imageWidth, imageHeight);


      rootView.findViewById(R.id.common_intro_first_lay_id).setOnClickListener(this);


      if (b != null) {
         noVideoView.setImageBitmap(b);
         rootView.findViewById(R.id.common_continue_intro_rl_id).setVisibility(View.VISIBLE);

         // At most one button is shown, for the first matching product type; unknown or empty
         // codes show none, leaving the root layout as the only tap target wired here.
         if (!TextUtils.isEmpty(this.productTypeCode)) {
            if (this.productTypeCode.equals(ProductType.EGIFT.getTypeCode())) {
               rootView.findViewById(R.id.egift_intro_button_tv_id).getLayoutParams().height = 144 * screenWidth / 1080;
               rootView.findViewById(R.id.egift_intro_button_tv_id).getLayoutParams().width = 613 * screenWidth / 1080;
               rootView.findViewById(R.id.egift_intro_button_tv_id).setVisibility(View.VISIBLE);
               rootView.findViewById(R.id.egift_intro_button_tv_id).setOnClickListener(this);
            }
            else if (this.productTypeCode.equals(ProductType.PREMIUMCALL.getTypeCode())) {
               rootView.findViewById(R.id.zippi_out_intro_button_tv_id).getLayoutParams().height = 144 * screenWidth / 1080;
               rootView.findViewById(R.id.zippi_out_intro_button_tv_id).getLayoutParams().width = 613 * screenWidth / 1080;
               rootView.findViewById(R.id.zippi_out_intro_button_tv_id).setVisibility(View.VISIBLE);
               rootView.findViewById(R.id.zippi_out_intro_button_tv_id).setOnClickListener(this);
            }
            else if (this.productTypeCode.equals(ProductType.TOPUP.getTypeCode())) {
               rootView.findViewById(R.id.topup_intro_button_tv_id).getLayoutParams().height = 144 * screenWidth / 1080;
               rootView.findViewById(R.id.topup_intro_button_tv_id).getLayoutParams().width = 613 * screenWidth / 1080;
               rootView.findViewById(R.id.topup_intro_button_tv_id).setVisibility(View.VISIBLE);
               rootView.findViewById(R.id.topup_intro_button_tv_id).setOnClickListener(this);
            }
            else if (this.productTypeCode.equals(ProductType.TOPUP_MYPHONE.getTypeCode())) {
               rootView.findViewById(R.id.topupme_intro_button_tv_id).getLayoutParams().height = 144 * screenWidth / 1080;
               rootView.findViewById(R.id.topupme_intro_button_tv_id).getLayoutParams().width = 613 * screenWidth / 1080;
               rootView.findViewById(R.id.topupme_intro_button_tv_id).setVisibility(View.VISIBLE);
               rootView.findViewById(R.id.topupme_intro_button_tv_id).setOnClickListener(this);
            }

         }
      }
   }


   /**
    * Must be set before the user taps; while the listener is null, taps do nothing.
    */
   public void setListener(DismissListener dismissListener) {
      this.dismissListener = dismissListener;
   }
}
