/*
 * Shows an image file in a crop view with a fixed square frame and reports the result to a
 * CropImageListener. onCreate reads the file path and the delete flag from the arguments, and
 * initView decodes and scales the image into the view. Done crops the image, shrinks large
 * results, optionally deletes the source, writes a JPEG to a fixed temporary path and passes that
 * path back. Discard optionally deletes the source and passes back null.
 */
package app.ui;

import app.ui.callback.CropImageListener;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;
import app.util.FileUtils;
import app.util.StorageUtils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.valretia.zippie.enums.CropImageAction;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.edmodo.cropper.CropImageView;

import io.miltec.vodi.R;

import java.io.File;

@SuppressLint("InflateParams")
public class CropImageFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Every Done writes to the same crop_image_temp.jpg, so each crop replaces the previous one.
	 */
	public static final String TEMP_FILE_NAME = "crop_image_temp";

	public String filePath = "";

	public CropImageView cropImageView;

	public Bitmap sourceBitmap;

	public Bitmap croppedBitmap;

	public static final int DEFAULT_ASPECT_RATIO = 10;

	public static final String ASPECT_RATIO_X_KEY = "ASPECT_RATIO_X";

	public static final String ASPECT_RATIO_Y_KEY = "ASPECT_RATIO_Y";

	/**
	 * These values are saved in onSaveInstanceState and read back by restoreAspectRatio.
	 */
	public int aspectRatioX = 10;
	public int aspectRatioY = 10;

	/**
	 * onCreate replaces this default whenever arguments exist. getBoolean returns false for a
	 * missing key, so arguments built only by newInstance keep the source file.
	 */
	public boolean deleteSourceFile = true;

	public CropImageListener callback;

	@Override
	public int getLayoutResourceId() {
		return R.layout.commoncropimage_lay;
	}

	public void restoreAspectRatio(Bundle savedInstanceState) {
		aspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X_KEY);
		aspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y_KEY);
	}

	@Override
	public void initView(View mLayoutView) {
		super.initView(mLayoutView);

		cropImageView = (CropImageView) mLayoutView.findViewById(R.id.cropimage_view_id);

		mLayoutView.findViewById(R.id.cropimage_done_bt_id).setOnClickListener(this);
		mLayoutView.findViewById(R.id.cropimage_discard_bt_id).setOnClickListener(this);

		if (filePath != null) {
			// The file is first decoded at a reduced size bounded by the maximum image dimension,
			// then scaled to fit the device screen; if decoding fails, the view receives a null
			// bitmap.
			sourceBitmap = BitmapHelper.getInstance().decodeFileSampled(filePath, Utils.getMaxImageDimension(), Utils.getMaxImageDimension());
			if (sourceBitmap != null) {
				sourceBitmap = BitmapHelper.getInstance().scaleToFit(sourceBitmap, SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight());
			}
		}

		cropImageView.setImageBitmap(sourceBitmap);
		// Equal 10:10 values lock the crop frame to a square.
		cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO, DEFAULT_ASPECT_RATIO);
		cropImageView.setFixedAspectRatio(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cropimage_discard_bt_id:
				if (deleteSourceFile) {
					deleteFile(filePath);
				}

				if (this.callback != null) {
					this.callback.callbackCropImageListener(null, CropImageAction.DISCARD);
				}
				break;

			case R.id.cropimage_done_bt_id:
				// If there is no cropped image, Done does nothing and no callback fires.
				if (cropImageView != null && cropImageView.getCroppedImage() != null) {
					croppedBitmap = cropImageView.getCroppedImage();

				int imageDimension = SaveData.getInstance().getImageDimension();

					// The threshold is the full dimension but the target box is half of it: with
					// imageDimension 1024, a 1200x800 crop is scaled to fit 512x512, while a
					// 1000x1000 crop is kept as it is.
					if (croppedBitmap.getWidth() >= imageDimension || croppedBitmap.getHeight() >= imageDimension) {
						croppedBitmap = BitmapHelper.getInstance().scaleToFit(croppedBitmap, imageDimension / 2, imageDimension / 2);
					}

					if (deleteSourceFile) {
						deleteFile(filePath);
					}

					if (this.callback != null) {
						String fileTempPath = null;
						try {
							String rootDirectory = StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/";
							// keeps the directory path if creating the directory fails
							fileTempPath = rootDirectory;
							FileUtils.createDirectory(new File(rootDirectory));
							fileTempPath = rootDirectory + CropImageFragment.TEMP_FILE_NAME + ".jpg";
						} catch (Exception e) {
							e.printStackTrace();
						}

						// A path is reported only when the JPEG was written; otherwise DONE
						// arrives with null, which tells the listener that saving failed.
						if (fileTempPath != null && BitmapHelper.getInstance().saveJpeg(croppedBitmap, fileTempPath)) {
							this.callback.callbackCropImageListener(fileTempPath, CropImageAction.DONE);
						} else {
							this.callback.callbackCropImageListener(null, CropImageAction.DONE);
						}
					}
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			filePath = getArguments().getString("CROP_AVATAR_FILE_PATH");
			this.deleteSourceFile = getArguments().getBoolean("key_delete_file");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt(ASPECT_RATIO_X_KEY, aspectRatioX);
		savedInstanceState.putInt(ASPECT_RATIO_Y_KEY, aspectRatioY);
	}

	/**
	 * Sets only the file path; key_delete_file is not added here.
	 */
	public static CropImageFragment newInstance(final String avatarFilePath) {
		CropImageFragment cropImageFragment = new CropImageFragment();
		Bundle args = new Bundle();
		args.putString("CROP_AVATAR_FILE_PATH", avatarFilePath);
		cropImageFragment.setArguments(args);
		return cropImageFragment;
	}

	public void setCropCallback(final CropImageListener callback) {
		this.callback = callback;
	}

	/**
	 * Deletes silently: a missing file is skipped and the result of delete is ignored.
	 */
	public static void deleteFile(final String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
