/*
 * Profile-creation step of sign-up, where the user sets a display name, an optional email and an
 * avatar, then submits them as an AccountObject. The form is filled from the account in the
 * arguments or the restored state. Text typed before a pause wins over the account data because
 * onResume writes savedName and savedEmail last. On submit, onClick validates the input and fills
 * the account. SaveProfileTask then writes any picked avatar to a temporary file off the UI
 * thread, and its onPostExecute shows the loading view and hands the account to the
 * SignUpActivity; setSubmitFinished reverses that state. The avatar state is shared through
 * avatarBitmap, avatarRemoved, avatarLabel and avatarEdited.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.enums.CropImageAction;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.InteractiveScrollView;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.RippleLoadingView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.api.SdkRegistry;
import app.ui.dialog.AvatarPickerDialog;
import app.ui.dialog.CustomAlertDialog;
import app.util.BitmapHelper;
import app.util.ErrorMessageUtils;
import app.util.FileUtils;
import app.util.InputValidator;
import app.util.SpecialCharFilter;
import app.util.StorageUtils;
import app.image.cache.ImageFetcher;

import io.miltec.vodi.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Also receives cropped images through onImageCropped and loaded bitmaps through onBitmapReady.
 * The instance is retained across configuration changes, so its fields outlive the view.
 */
public class KeyboardAwareFragment2 extends ImageCaptureFragment implements View.OnClickListener, ImageFetcher.BitmapCallback {

	public CustomEditTextV2 nameInput;
	public Button submitButton;
	public PixelatedSimpleDraweeView avatarView;
	public int avatarSize;
	public Bitmap avatarBitmap;
	public SignUpActivity signUpActivity;
	public AccountObject accountObject;
	/**
	 * Text handed to the avatar picker. It holds the add-photo string while no avatar is set and
	 * the edit-photo string once one is.
	 */
	public String avatarLabel;
	/**
	 * True when an avatar is present to edit. It is passed to the picker dialog together with
	 * avatarLabel.
	 */
	public boolean avatarEdited;
	/**
	 * Form text captured in onPause and stored in the instance state. When it is non-null,
	 * onResume writes it back over any values taken from the account.
	 */
	public String savedEmail;
	public String savedName;
	/**
	 * Set when the user clears the avatar. It stops populateFromAccount from reloading the
	 * account's avatar, and SaveProfileTask copies it into the account through setRemoveAvatar.
	 */
	public boolean avatarRemoved = false;
	/**
	 * Temporary file the avatar bitmap is written to before the account is handed on. Its path
	 * survives recreation through the instance state.
	 */
	public File avatarFile;
	public RippleLoadingView loadingView;
	public InteractiveScrollView scrollView;
	public CustomEditTextV2 emailInput;

	public TextWatcher nameWatcher = new UpdateOnTextChangeWatcher(this);

	@Override
	public int getLayoutResourceId() {
		return R.layout.signup_create_profile_lay;
	}

	/**
	 * Submit is enabled only while the name field holds at least one character. A name made only
	 * of spaces still enables it; onClick rejects such a name by trimming it.
	 */
	private void updateSubmitButton() {
		if (TextUtils.isEmpty(nameInput.getEditText().getText().toString()))
			submitButton.setEnabled(false);
		else
			submitButton.setEnabled(true);
	}

	/**
	 * The dialog gets this fragment as its callback, plus the current label and edited flag, so it
	 * is told whether an avatar is present.
	 */
	private void openAvatarPicker() {
		AvatarPickerDialog.newInstance(getActivity(), avatarLabel, this, avatarEdited).showFromActivity(mBaseActivity);
	}

	/**
	 * Clears the chosen avatar: drops the bitmap, shows the placeholder drawable at avatarSize,
	 * marks the avatar removed and resets the label to add-photo.
	 */
	@Override
	public void openPhotoAlbum() {
		avatarRemoved = true;
		avatarBitmap = null;

		avatarView
				.setImageURI(
						ImageRequestBuilder.newBuilderWithResourceId(R.drawable.contact_avatar_icon_dra).build().getSourceUri(),
						avatarSize, avatarSize);
		avatarLabel = getResources().getString(R.string.common_add_photo_text_str);
		avatarEdited = false;
	}

	/**
	 * Reverses the submitting state set in SaveProfileTask.onPostExecute: the button is shown
	 * again, the loading view is hidden and the inputs are re-enabled.
	 */
	public void setSubmitFinished() {
		submitButton.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		setInputsEnabled(true);
	}

	/**
	 * Populates all the input fields from the account object if it is non-null.
	 */
	public void populateFromAccount() {
		if (accountObject != null) {
			// Falls back to a default display name when the account has none.
			String name = Utils.getDefaultDisplayName();

			if (!TextUtils.isEmpty(accountObject.getDisplayName()))
				name = accountObject.getDisplayName();

			// The account avatar is loaded only when the user has neither picked a new bitmap nor
			// removed the avatar, so a local choice is not overwritten. The flag passed as
			// isByteArray is true when the value is not a local path.
			if (avatarBitmap == null && !avatarRemoved && !TextUtils.isEmpty(accountObject.getAvatar())) {
				ZippieApplication mApp = ZippieApplication.instance;
				boolean isByteArray = !Utils.isLocalPath(accountObject.getAvatar());
				Utils.loadImage(mApp, isByteArray, false, false, 0f, 0, accountObject.getAvatar(), avatarSize, avatarSize, avatarView, R.drawable.contact_avatar_icon_dra,
						ScalingUtils.ScaleType.FIT_XY);
			}

			if (!TextUtils.isEmpty(name)) {
				nameInput.getEditText().setText("" + name);
			}
			
			String email = accountObject.getEmail();
			if (!TextUtils.isEmpty(email)) {
				emailInput.getEditText().setText("" + email);
			}
		}
	}

	@Override
	public void initView(View rootLayout) {
		super.initView(rootLayout);

		avatarLabel = getResources().getString(R.string.common_add_photo_text_str);
		avatarView = ((PixelatedSimpleDraweeView) rootLayout.findViewById(R.id.createprofile_avatar_id));
		nameInput = (CustomEditTextV2) rootLayout.findViewById(R.id.createprofile_name_id);
		// The name input capitalises each word and passes through SpecialCharFilter, and every
		// edit fires nameWatcher.
		nameInput.getEditText().setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_CLASS_TEXT);
		nameInput.getEditText().setFilters(new InputFilter[] { new SpecialCharFilter() });
		nameInput.addTextChangedListener(nameWatcher);
		emailInput = (CustomEditTextV2) rootLayout.findViewById(R.id.createprofile_email_id);
		emailInput.getEditText().setEllipsize(TextUtils.TruncateAt.END);
		emailInput.getHintTextView().setAllCaps(true);
		
		submitButton = (Button) rootLayout.findViewById(R.id.createprofile_finish_id);
		loadingView = (RippleLoadingView) rootLayout.findViewById(R.id.ripple_loading);
		scrollView = (InteractiveScrollView) rootLayout.findViewById(R.id.signup_verify_code_layout_scroll_id);

		loadingView.setTextColor(false);
		loadingView.setText(getResources().getString(R.string.common_loading_str));

		submitButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);

		// Avatar side length in pixels: the dimension resource minus a margin scaled from 60 px on
		// a 1080 px wide screen. For example, a 720 px wide device gives 60 * 720 / 1080 = 40 px,
		// using integer division.
		avatarSize = getActivity().getResources().getDimensionPixelOffset(R.dimen.signup_create_profile_avatar_size_dim) - (60 * SaveData.getInstance().getDeviceWidth() / 1080);

		// The avatar container and the image view are both forced to the same square size, so the
		// placeholder and the cropped bitmaps fill it exactly.
		mLayoutView.findViewById(R.id.signup_profile_avatar_lay).getLayoutParams().width = avatarSize;
		mLayoutView.findViewById(R.id.signup_profile_avatar_lay).getLayoutParams().height = avatarSize;

		avatarView.getLayoutParams().height = avatarView.getLayoutParams().width = avatarSize;
		avatarView
				.setImageURI(
						ImageRequestBuilder.newBuilderWithResourceId(R.drawable.contact_avatar_icon_dra).build().getSourceUri(),
						avatarSize, avatarSize);

		scrollView.setOnSoftKeyboardVisibilityChangeListener(new SignUpProfileSoftKeyboardListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restores what onSaveInstanceState stored. Each key is read only if present, so a missing
		// key leaves its field as onCreate or the retained instance set it.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("mBitmapAvatar")) {
				avatarBitmap = savedInstanceState.getParcelable("mBitmapAvatar");
			}

			if (savedInstanceState.containsKey("accountObject")) {
				accountObject = (AccountObject) savedInstanceState.getParcelable("accountObject");
			}

			if (savedInstanceState.containsKey("mEmail")) {
				savedEmail = savedInstanceState.getString("mEmail");
			}

			if (savedInstanceState.containsKey("mName")) {
				savedName = savedInstanceState.getString("mName");
			}

			if (savedInstanceState.containsKey("mIsRemoveAvatar")) {
				avatarRemoved = savedInstanceState.getBoolean("mIsRemoveAvatar");
			}

			if (savedInstanceState.containsKey("mFileAvatarTempPath")) {
				String tempAvatarFilePath = savedInstanceState.getString("mFileAvatarTempPath");
				// An empty stored path leaves avatarFile unchanged.
				if (!TextUtils.isEmpty(tempAvatarFilePath)) {
					avatarFile = new File(tempAvatarFilePath);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// If the host is not a SignUpActivity, the cast throws and the exception is swallowed,
		// leaving signUpActivity null. Code that needs the activity checks for null and skips its
		// step.
		try {
			signUpActivity = (SignUpActivity) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.createprofile_avatar_id:
			openAvatarPicker();
			break;

		case R.id.createprofile_finish_id:
			Utils.hideKeyboard(getActivity());
			// Disabled at once so a second tap cannot submit twice. Each early return below
			// enables it again, and SaveProfileTask.onPostExecute enables it after the task.
			submitButton.setEnabled(false);
			if (getActivity() != null) {
				// With no network a dialog is shown and nothing is submitted. The check is skipped
				// when the fragment has no activity.
				if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
					Utils.showNoNetworkDialog(mBaseActivity);
					submitButton.setEnabled(true);
					return;
				}
			}

			// Load the circle menu if it has not been loaded yet
			if (!SaveData.getInstance().isLoadCircleMenu())
				SdkRegistry.getInstance().getRequests().createCircleMenuRequest(false);

			String name = nameInput.getEditText().getText().toString();
			String email = emailInput.getEditText().getText().toString();
			// The name is required after trimming, while the email is optional. An empty email
			// passes, but a non-empty one must make validateEmail return 0.
			if (!name.trim().equalsIgnoreCase("")) {
				if (!email.equalsIgnoreCase("") && InputValidator.validateEmail(email, true)!=0) {
					emailInput.onErrorEditText(getResources().getString(R.string.signup_dialog_profile_email_fail_str));
					submitButton.setEnabled(true);
					return;
				}

				// With no account from the arguments, the saved state or the activity, a fresh one
				// is created to carry the form values.
				if (accountObject == null) {
					accountObject = new AccountObject();
				}

				if (!TextUtils.isEmpty(name)) {
					accountObject.setDisplayName(name);
				}

	            // The first element becomes the first name and the second, if present, the last
	            // name. A null or empty split leaves both unchanged.
	            List<String> firstAndLastNames = ErrorMessageUtils.splitName(name);
	            		
				if (firstAndLastNames != null && firstAndLastNames.size() > 0) {
					accountObject.setFirstName(firstAndLastNames.get(0));
					if (firstAndLastNames.size() > 1) {
						accountObject.setLastName(firstAndLastNames.get(1));
					}
				}
				
				if (email != null)
					accountObject.setEmail(email);

				// A removed avatar also clears the locally saved copy of the user's avatar.
				if (avatarRemoved) {
					SaveData.getInstance().setMyAvatar(null);
				}

				// The push registration id is attached only when one has been stored.
				String pushRegistrationId = SaveData.getInstance().getRegistrationId();
				if (!TextUtils.isEmpty(pushRegistrationId))
					accountObject.setAndroidRegistrationId(pushRegistrationId);

				accountObject.setLanguage(Utils.getLanguage());

				// The bitmap and the account go to the task as params[0] and params[1], and
				// doInBackground casts them in that order.
				new SaveProfileTask(this).execute(avatarBitmap, accountObject);

			} else {
				nameInput.onErrorEditText(getResources().getString(R.string.signup_dialog_profile_name_fail_str));
				submitButton.setEnabled(true);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null) {
			Bundle bundle = getArguments();
	
			if (bundle.containsKey("key_account_object")) {
				accountObject = (AccountObject) bundle.getParcelable("key_account_object");
			}
		}

		// Keeps this instance across configuration changes, so fields such as avatarBitmap and
		// accountObject survive without the bundle.
		setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap = null;
		}

		// Returns the window to pan mode, undoing the resize mode set in onResume.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (loadingView != null)
			loadingView.onDestroyView();
	}

	@Override
	public void onDetach() {
		signUpActivity = null;

		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Records this screen as the current sign-up step and takes a snapshot of the typed name
		// and email for onResume and the instance state.
		SaveData.getInstance().setCurrentFragmentSignUp(KeyboardAwareFragment2.class.getName());
		savedName = nameInput.getEditText().getText().toString();
		savedEmail = emailInput.getEditText().getText().toString();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getActivity() != null) {
			// Resize mode lets the window shrink for the soft keyboard while this screen is shown.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		// A retained or restored bitmap is shown circle-cropped and switches the label to
		// edit-photo.
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarView.setImageBitmap(BitmapHelper.getInstance().circleCrop(this.avatarBitmap, 0));
			avatarLabel = getResources().getString(R.string.common_edit_photo_str);
			avatarEdited = true;
		}

		// takingPicture comes from the parent class. When it is set, cropping starts and the label
		// is reset to add-photo until onImageCropped reports the result.
		if (takingPicture) {
			startCropImage();
			avatarLabel = getResources().getString(R.string.common_add_photo_text_str);
			avatarEdited = false;
		}

		// Without an account, the sign-up activity is asked for account info instead.
		if (accountObject != null) {
			populateFromAccount();
		} else {
			if (signUpActivity != null) {
				signUpActivity.getAccountInfo();
			}
		}

		// These run after populateFromAccount, so text typed before the pause overrides the
		// account's name and email.
		if (savedName != null) {
			nameInput.getEditText().setText(savedName);
		}

		if (savedEmail != null) {
			emailInput.getEditText().setText(savedEmail);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The avatar bitmap is not written here. The temp file path is stored only when such a
		// file exists.
		if (outState != null) {
			outState.putParcelable("accountObject", accountObject);
			outState.putString("mEmail", savedEmail);
			outState.putString("mName", savedName);

			if (avatarFile != null) {
				outState.putString("mFileAvatarTempPath", avatarFile.getPath());
			}

			outState.putBoolean("mIsRemoveAvatar", avatarRemoved);
		}
	}

	private void setInputsEnabled(boolean enabled) {
		nameInput.getEditText().setEnabled(enabled);
		emailInput.getEditText().setEnabled(enabled);
		avatarView.setClickable(enabled);
	}

	/**
	 * Returns a fixed file named temp_photo.jpg in a folder under external storage, creating the
	 * folder and the file as needed; later calls reuse the same file. With no external storage
	 * path it posts an error dialog to the UI thread, because SaveProfileTask calls it from a
	 * background thread, and then returns null. Any exception also yields null.
	 */
	public File createTempAvatarFile(Context context) {
		File tempAvatarFile = null;
		try {
			String path = "";

			if (TextUtils.isEmpty(StorageUtils.getExternalStoragePath())) {
				final Activity activity = getActivity();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CustomAlertDialog.newInstance(activity.getResources().getString(R.string.common_error_title),
								activity.getResources().getString(R.string.common_error_external_storage)).showFromActivity(mBaseActivity);
					}
				});
				return null;
			} else {
				path = StorageUtils.getExternalStoragePath() + "/Vodi/.contact/myavatar/";
			}

			File dir = new File(path);
			FileUtils.createDirectory(dir);
			tempAvatarFile = new File(dir.getAbsolutePath(), "temp_photo.jpg");
			tempAvatarFile.createNewFile();

		} catch (Exception e) {
			return null;
		}

		return tempAvatarFile;
	}

	@Override
	public void onImageCropped(Bitmap imageBitmap, CropImageAction result) {
		// DONE stores the cropped bitmap and cancels a pending removal. The view and the label are
		// updated only while the fragment is attached to a SignUpActivity.
		if (result == CropImageAction.DONE) {
			avatarBitmap = imageBitmap;
			avatarRemoved = false;
			if (signUpActivity != null) {
				avatarView.setImageBitmap(BitmapHelper.getInstance().circleCrop(this.avatarBitmap, 0));
				avatarLabel = getResources().getString(R.string.common_edit_photo_str);
				avatarEdited = true;
			}
		} else if (result == CropImageAction.DISCARD) {
			if (signUpActivity != null && !avatarRemoved) {
				avatarLabel = getResources().getString(R.string.common_edit_photo_str);
				avatarEdited = true;
			}
		}
	}
	
	/**
	 * Holds the fragment weakly, so a running task does not keep a destroyed fragment alive. Both
	 * phases stop early once the fragment has been collected.
	 */
	public static class SaveProfileTask extends AsyncTask<Object, Void, AccountObject> {
		public WeakReference<KeyboardAwareFragment2> fragmentRef;

		public SaveProfileTask(KeyboardAwareFragment2 fragment) {
			fragmentRef = new WeakReference<KeyboardAwareFragment2>(fragment);
		}

		@Override
		public AccountObject doInBackground(Object... params) {
			KeyboardAwareFragment2 fragment = fragmentRef.get();
			if (fragment == null) {
				return null;
			}

			Bitmap bitmap = (Bitmap) params[0];
			AccountObject accountObject = (AccountObject) params[1];

			String avatarPath = "";

			// Only a live bitmap is written: it is scaled to the configured avatar dimension and
			// saved as PNG to the temp file. avatarPath is set only if saving succeeded; otherwise
			// the account gets an empty avatar path.
			if (bitmap != null && !bitmap.isRecycled()) {
				fragment.avatarFile = fragment.createTempAvatarFile(fragment.signUpActivity);
				if (fragment.avatarFile != null) {
					Bitmap scaledBitmap = BitmapHelper.getInstance().scaleDown(bitmap, SaveData.getInstance().getImageAvatarDimention());
					Boolean result = BitmapHelper.getInstance().saveBitmapLowQuality(scaledBitmap, fragment.avatarFile.toString(),
							"png");
					// The scaled copy is recycled only when it is a separate bitmap. If scaleDown
					// returned the same object, it is kept, because avatarBitmap still refers to
					// it.
					if (scaledBitmap != null && !scaledBitmap.isRecycled() && (scaledBitmap != bitmap)) {
						scaledBitmap.recycle();
					}
					if (result)
						avatarPath = fragment.avatarFile.getAbsolutePath();
				}
			}

			// An empty avatarPath means no new avatar was saved, and the removal flag is sent
			// along with it.
			accountObject.setRemoveAvatar(fragment.avatarRemoved);
			accountObject.setAvatar(avatarPath);

			return accountObject;
		}

		@Override
		public void onPostExecute(AccountObject result) {
			super.onPostExecute(result);

			KeyboardAwareFragment2 fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}

			// Switches to the submitting state: the button is hidden, loading is shown, the inputs
			// are locked and the view scrolls to the end. The fragment's account is then passed to
			// the activity, and setSubmitFinished reverses this state.
			if (fragment.signUpActivity != null) {
				fragment.submitButton.setVisibility(View.GONE);
				fragment.loadingView.setVisibility(View.VISIBLE);
				fragment.setInputsEnabled(false);
				fragment.scrollView.moveToEnd();
				fragment.signUpActivity.updateAccountInfo(fragment.accountObject, true, true);
			}
			
			// Re-enables the button that onClick disabled, even while it is hidden.
			fragment.submitButton.setEnabled(true);
		}
	}
	
	/**
	 * Posts the bitmap to EditPhotoTitleRunnable on the UI thread, and does so only while attached
	 * to a SignUpActivity.
	 */
	@Override
	public void onBitmapReady(Bitmap bitmap) {
		if (signUpActivity != null) {
			runOnUIThread(new EditPhotoTitleRunnable(this, bitmap));
		}
	}

	public void setAccountObject(AccountObject accountObject) {
		this.accountObject = accountObject;
	}

	/**
	 * These static helpers give other classes access to the private empty-name check, to the
	 * scroll view and to the avatar state.
	 */
	public static void refreshSubmitButton(KeyboardAwareFragment2 fragment) {
		fragment.updateSubmitButton();
	}

	public static InteractiveScrollView getScrollView(KeyboardAwareFragment2 fragment) {
		return fragment.scrollView;
	}

	public static void setAvatarRemoved(KeyboardAwareFragment2 fragment, boolean removed) {
		fragment.avatarRemoved = removed;
	}

	public static void setAvatarLabel(KeyboardAwareFragment2 fragment, String label) {
		fragment.avatarLabel = label;
	}

	public static void setAvatarEdited(KeyboardAwareFragment2 fragment, boolean edited) {
		fragment.avatarEdited = edited;
	}
}
