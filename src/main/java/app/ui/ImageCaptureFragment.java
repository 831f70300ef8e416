/*
 * Base for screens where the user picks or shoots an image and then crops it. onScrollTo chooses
 * the source: 0 calls the subclass's openPhotoAlbum, 1 requests camera and storage permissions,
 * and 2 requests read-storage permission. The camera started by onHideKeyboard writes to
 * photoFile, and its result (request 1003) leads to startCropImage, which sends that path to the
 * crop screen. Crop and gallery results both return as request 1002 and reach the subclass through
 * onImageCropped. takingPicture and photoFile's path are saved in onSaveInstanceState and restored
 * in onActivityCreated, so a recreated fragment can finish the flow.
 */
package app.ui;

import app.ui.callback.ChatScreenListener;
import app.ui.callback.CropImageListener;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;
import app.util.FileUtils;
import app.util.PermissionHelper;
import app.util.StorageUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.VodiGalleryActivity;
import com.valretia.zippie.activities.VodiNativeCameraActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.CropImageAction;
import com.valretia.zippie.utils.SaveData;

import java.io.File;
import java.io.IOException;

/**
 * Abstract fragment for taking photo function
 */
public abstract class ImageCaptureFragment extends BaseFragment implements ChatScreenListener, CropImageListener {

	/**
	 * Set while a captured photo waits to be cropped. It is cleared by onCreate, when
	 * startCropImage launches the crop screen, and after a successful crop.
	 */
	public boolean takingPicture;
	/**
	 * Temporary photo file; initTempFile must set it before onHideKeyboard, which reads its path
	 * without a check.
	 */
	public File photoFile;

	public abstract void openPhotoAlbum();

	public abstract void onImageCropped(Bitmap cropedImage, CropImageAction action);

	/**
	 * Both branches name the file temp_photo.jpg: a hidden folder under external storage is used
	 * when the storage is mounted, and the app's private files directory otherwise.
	 */
	public void initTempFile() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			try {
				photoFile = new File(StorageUtils.getExternalStoragePath() + "/Vodi/.app_image/temp_photo.jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			photoFile = new File(getActivity().getFilesDir(), "temp_photo.jpg");
		}
	}

	public void startCropImage() {

		if (getActivity() == null)
			return;

		// Does nothing when the activity is gone or no path is set; the path passes through a
		// ContactObject avatar URL into the "key_image_crop" extra.
		String path = photoFile != null ? photoFile.getPath() : null;

		if (null != path && !TextUtils.isEmpty(path)) {
			ContactObject o = new ContactObject();
			o.setURLAvatar(path);
			Intent cropIntent = new Intent(getActivity(), VodiGalleryActivity.class);

			cropIntent.putExtra("key_image_crop", o.getURLAvatar());
			startActivityForResult(cropIntent, 1002);

			takingPicture = false;
		}
	}

	@Override
	public void callbackCropImageListener(String path, CropImageAction action) {
		backFragment();
		// DONE decodes the cropped file at full size and passes the bitmap on only if decoding
		// succeeds. DISCARD passes a null bitmap with the action, so the subclass can react.
		if (action == CropImageAction.DONE) {
			if (path != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(path);

				if (bitmap != null) {
					onImageCropped(bitmap, action);
					takingPicture = false;
				}
			}
		} else if (action == CropImageAction.DISCARD) {
			onImageCropped(null, action);
		}
	}

	@Override
	public void onBackPressed3() {
	}

	@Override
	public void onHideKeyboard() {
		// Starts the camera screen without its picker and gives photoFile's path as the output
		// file; the result returns as request 1003.
		Intent cameraIntent = new Intent(getActivity(), VodiNativeCameraActivity.class);
		cameraIntent.putExtra("com.sandrios.sandriosCamera.show_picker", false);
		cameraIntent.putExtra("com.sandrios.sandriosCamera.media_action", 101);
		cameraIntent.putExtra("com.sandrios.sandriosCamera.camera_video_file_path", photoFile.getPath());
		startActivityForResult(cameraIntent, 1003);

	}

	@Override
	public void onScrollTo(int item) {
		String[] mPermission;
		// 0: photo album, 1: camera, 2: file
		switch (item) {
		case 0:
			openPhotoAlbum();
			break;

		// Capture needs the camera and storage permissions. The grant result goes to
		// ImageCaptureCameraPermissionCallback.
		case 1:
			mPermission = new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE };
			PermissionHelper.requestPermissions(mPermission, new ImageCaptureCameraPermissionCallback(this), true);
			break;

		case 2:
			mPermission = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
			PermissionHelper.requestPermissions(mPermission, new ImageCaptureGalleryPermissionListener(this), true);
			break;

		}
	}
	
	@Override
	public void onShowKeyboard() {
		if (getActivity() == null)return;
		
		// Opens the gallery for a single image with the application context; the result returns as
		// request 1002, the same code as a crop.
		Intent cropIntent = new Intent(ZippieApplication.instance, VodiGalleryActivity.class);
		cropIntent.putExtra("key_image_crop_open_gallery", true);
		cropIntent.putExtra("key_sigle_choose_image", true);
		startActivityForResult(cropIntent, 1002);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("isTakePicture")) {
				takingPicture = savedInstanceState.getBoolean("isTakePicture");
			}
			if (savedInstanceState.containsKey("mFilePath")) {
				String path = savedInstanceState.getString("mFilePath");

				if (!TextUtils.isEmpty(path)) {
					photoFile = new File(path);
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		takingPicture = false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Gallery and crop results both carry their path in "key_image_crop". The image is scaled
		// to the saved image dimension on both sides before it reaches onImageCropped.
		case 1002:
			if (data != null && data.getExtras() != null) {
				String path = data.getExtras().getString("key_image_crop");
				if (null != path) {
					Bitmap cropImage = BitmapHelper.getInstance().loadScaledFile(path,
							SaveData.getInstance().getImageDimension(), SaveData.getInstance().getImageDimension());
					if (cropImage != null) {
						onImageCropped(cropImage, CropImageAction.DONE);
					}
				}
			}
			break;

		case 1003:
			// A cancelled or failed camera result ends here, and a result without extras only
			// leaves the switch.
			if (resultCode != Activity.RESULT_OK) {
				return;

			}
			if (data == null || data.getExtras() == null) {


				break;
			}
			// When the camera reports a new file, the old photoFile is deleted and the new content
			// copied into it before cropping; a copy failure is printed and no crop starts.
			// Otherwise photoFile is cropped as it stands.
			boolean newFile = data.getExtras().getBoolean("camera.is_new_file", false);
			if (newFile) {
				String videoPath = data.getExtras().getString("com.sandrios.sandriosCamera.camera_video_file_path");
				if (videoPath != null) {
					File videoFile = new File(videoPath);
					if (photoFile != null && photoFile.exists()) {
						photoFile.delete();
					}
					try {
						FileUtils.copyFile(videoFile, photoFile);
						takingPicture = true;
						startCropImage();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				takingPicture = true;
				startCropImage();
			}
			break;

		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("isTakePicture", takingPicture);
			if (photoFile != null) {
				outState.putString("mFilePath", photoFile.getPath());
			}
		}
	}

	public void onCancelled() {
	}

}
