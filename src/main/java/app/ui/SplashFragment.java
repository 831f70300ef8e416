/*
 * Splash step of the sign-up activity. Work arrives as messages on SplashHandler, which forwards
 * them to handleSplashMessage; each resume posts a HandlerMessageRunnable after 500 ms. A pass
 * stores screen metrics and makes sure the runtime permissions are granted and a device id is
 * stored. It then runs initAndStart, which sets up shared services and routes to a saved sign-up
 * step, the welcome step or the home activity. permissionRequested separates the first pass, which
 * may ask for permissions, from later passes, which re-check them. onCreate may also clear the
 * push registration on a background thread.
 */
package app.ui;

import app.api.SdkRegistry;
import app.calllog.db.DatabaseHelper;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.BitmapHelper;
import app.util.CountryLookup;
import app.util.FileUtils;
import app.util.PermissionHelper;
import app.util.StorageUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.SignUpActivity;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.google.firebase.iid.FirebaseInstanceId;

import io.miltec.vodi.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * Class used for Splash screen
 */
public class SplashFragment extends BaseFragment {
    public ImageViewRecyclable splashImage;
    /**
     * This field is set in onAttach, or lazily in initAndStart, and cleared in onDetach.
     * handleSplashMessage does nothing while it is null.
     */
    public SignUpActivity mSignUpActivity;

    // For checking permission
    public boolean permissionRequested = false;
    /**
     * Holds the permissions checked for registered users; the unregistered set lists the same
     * four. The choice between the two sets always follows SaveData's registered flag.
     */
    public String[] registeredPermissions = new String[]{ Manifest.permission.READ_PHONE_STATE,
                                                        Manifest.permission.READ_CONTACTS,
                                                        Manifest.permission.WRITE_CONTACTS,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public String[] unregisteredPermissions = new String[]{ Manifest.permission.READ_PHONE_STATE,
                                                            Manifest.permission.READ_CONTACTS,
                                                            Manifest.permission.WRITE_CONTACTS,
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Load country list from file or Web Service if it is not exist in RAM
     * */
    private void loadCountryList() {
        // When the country map is null or empty, a non-empty list saved in list_country.dat is
        // enough and no request is made; otherwise the country list is requested from the network.
        HashMap<String, CountryObject> countryMap = CountryLookup
                .loadCountryMap(false);
        if ((countryMap == null) || (countryMap.size() <= 0)) {
            Object countryObjects = FileUtils
                    .readObject(mSignUpActivity, "list_country.dat");
            // A null read also fails instanceof, so it falls through to the network request.
            if ((countryObjects instanceof List) && (((List<?>) countryObjects).size() > 0)) {
                return;
            }
			SdkRegistry.getInstance().getNetwork().requestCountryList(false);
        }
    }

    /**
     * Init data and start the next screen
     */
    private void initAndStart() {
        // Any exception from the storage check or image copy is caught, so database, config,
        // country list and login setup still run.
        ZippieApplication.instance.registerContactsObserver();
        try {
            // An empty external storage path only shows an error dialog, and startup continues.
            // The bundled image is copied only when there is no previous RCS user id and the user
            // is not registered.
            if (TextUtils.isEmpty(StorageUtils.getExternalStoragePath())) {
                CustomAlertDialog.newInstance(getActivity().getResources().getString(R.string.common_error_title),
                        getActivity().getResources().getString(R.string.common_error_external_storage))
                        .showFromActivity(mBaseActivity);
            } else if (TextUtils.isEmpty(SaveData.getInstance().getPreviousRcsUserId()) && !SaveData
                    .getInstance().isRegistered()) {
                Utils.copyBundleImage();
            }
        } catch (Exception e) {
        }
        DatabaseHelper.getInstance().ensureDatabase();
        SdkRegistry.getInstance().getNetwork().requestConfigAll();
        loadCountryList();

        // A repeat login is started only when an RCS user id is already stored.
        if (!TextUtils.isEmpty(SaveData.getInstance().getRCSUserId())) {
            SdkRegistry.getInstance().getLogin().loginAgain(true);
        }
        SdkRegistry.getInstance().getMedia().requestCheckAndCopyOwnSticker(false);

        // This falls back to the current activity when the field is null; the cast expects a
        // SignUpActivity host.
        if (mSignUpActivity == null && getActivity() != null) {
            mSignUpActivity = (SignUpActivity) getActivity();
        }

        // If the activity is gone or finishing, no screen is started and only an error is logged.
        if (mSignUpActivity != null && !mSignUpActivity.isFinishing()) {
            // An unregistered user resumes at the sign-up step whose class name was saved. The
            // saved name is cleared first so it is used once; any other value, including empty,
            // leads to the welcome step.
            if (!SaveData.getInstance().isRegistered()) {
                // Resume from the saved sign-up step, else start from Welcome
                if (SaveData.getInstance().getCurrentFragmentSignUp().equalsIgnoreCase(ReferralCodeFragment.class.getName())) {
                    SaveData.getInstance().setCurrentFragmentSignUp("");
                    mSignUpActivity.startAddReferralFragment(true,null);
                } else if (SaveData.getInstance().getCurrentFragmentSignUp().equalsIgnoreCase(KeyboardAwareFragment2.class.getName())) {
                    SaveData.getInstance().setCurrentFragmentSignUp("");
                    mSignUpActivity.startProfileFragment(true, null);
                } else {
                    mSignUpActivity.startWelcomeFragment(true, false);
                }
            } else {
                // Check if the current language is different with the previous one
                syncAccountLanguage();

                // A registered user goes to the home activity, and the sign-up activity is
                // finished so that back does not return to the splash.
                Intent intent = new Intent(ZippieApplication.instance, HomeActivity.class);
                intent.putExtra("START_NEW_FRAGMENT_FROM_HOME_ACTIVITY", 0);
                mSignUpActivity.startNewActivity(intent);
                mSignUpActivity.finish();
            }
        } else {
            ZippiLog.e(SplashFragment.class.getName() + ":: mSignUpActivity is null or " + "isFinishing, can not initAndStart");
        }
    }

    /**
     * Static entry point to ensureDeviceId for code holding the fragment. Passing true makes
     * startup follow once a device id is stored.
     */
    public static void ensureDeviceId(SplashFragment fragment, boolean isEnsureSuccessToStart) {
        fragment.ensureDeviceId(isEnsureSuccessToStart);
    }

    /**
     * It will run function to get Android device id:
     * Check permissions, get, store Android device id
     * Start main process after it run successful to get Android device id
     * */
    private void ensureDeviceId(boolean isEnsureSuccessToStart) {
        // Ensure device id
        if (TextUtils.isEmpty(SaveData.getInstance().getAndroidDeviceId())) {
            // When no id is stored, it is read only if every permission in the active set is
            // granted; otherwise the settings alert is shown and the id stays empty.
            boolean isAllPermissionGranted = PermissionHelper.areAllGranted(SaveData.getInstance().isRegistered() ? registeredPermissions : unregisteredPermissions);
            if (isAllPermissionGranted) {
                SaveData.getInstance().setAndroidDeviceId(Utils.getDeviceId(mBaseActivity));
            } else {
                // Show setting
                ZippiLog.eAndToast("Show Vodi app setting !!!");
                Utils.showPermissionAlert(mBaseActivity, null);
            }
        } else {
            ZippiLog.eAndToast("Device id got: " + SaveData.getInstance().getAndroidDeviceId());
        }
        // Init and start process
        if (!TextUtils.isEmpty(SaveData.getInstance().getAndroidDeviceId()) && isEnsureSuccessToStart) {
            // Startup runs only when an id is now stored and the caller asked for it. A missing
            // permission leaves the id empty, so nothing starts on this pass.
            initAndStart();
        }
    }

    /**
     * Compares the device language with the one saved for the account. Only when they differ is a
     * profile update sent, carrying just the account id and the new language code.
     */
    public void syncAccountLanguage() {
        String currentLanguageCode = Utils.getLanguageCode();
        String savedLanguageCode = SaveData.getInstance().getAccountLanguage();
        if (savedLanguageCode.equals(currentLanguageCode)) return;
        AccountObject accountObject = new AccountObject();
        accountObject.setId(SaveData.getInstance().getAccountId());
        accountObject.setLanguage(Utils.getLanguageCode());

        SdkRegistry.getInstance().getNetwork().updateProfile(accountObject);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Init background image
        Bitmap bitmap = BitmapHelper.getInstance().decodeResourceSampled(getActivity(), R.drawable.signup_splash_background_dra, Utils.getScreenWidth()/6,Utils.getScreenWidth()/6);
        // The bitmap above is decoded with a requested width and height of a sixth of the screen
        // width, e.g. 180 on a 1080-wide screen.
        splashImage = (ImageViewRecyclable) view.findViewById(R.id.signup_splash_screen_image_background_id);
        // Assign bitmap to image view to display
        splashImage.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        // The image height keeps a 1325:1080 ratio to the screen width, e.g. 720*1325/1080 = 883
        // on a 720-wide screen.
        splashImage.getLayoutParams().height = Utils.getScreenWidth()*1325/1080;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host is not a SignUpActivity, the cast fails and the field stays unset, so
            // handleSplashMessage returns early.
            mSignUpActivity = (SignUpActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the delete flag is set, the session and registration ids are cleared and the
        // Firebase instance id is deleted on a new thread, since that call blocks. The flag is
        // reset even if deletion fails, so this runs once per flag.
        if (SaveData.getInstance().isDeleteRegisterId()) {
            Thread t = new Thread(() -> {
                SaveData.getInstance().setXmppSessionId("");
                SaveData.getInstance().setRegistrationId("");
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    e.printStackTrace();
                    ZippiLog.i("deleteInstanceId fail due to :: " + e.toString());
                }
                SaveData.getInstance().setDeleteRegisterId(false);
            });
            t.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the image view's resources and drops all pending handler work, so no splash
        // message runs after destroy.
        if (splashImage != null) {
            splashImage.destroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDetach() {
        // With the activity cleared, any handler message that still arrives returns early.
        mSignUpActivity = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Every resume, including a return from the settings screen, posts a new runnable with a
        // 500 ms delay.
        handler.postDelayed(new HandlerMessageRunnable(this),500);
        super.onResume();
    }

    public static SplashHandler getHandler(SplashFragment fragment) {
        return fragment.handler;
    }

    /**
     * The fragment is held weakly so that queued messages do not keep it reachable, and each
     * message goes to handleSplashMessage.
     */
    static class SplashHandler extends Handler {
        public WeakReference<SplashFragment> fragmentRef;

        public SplashHandler(SplashFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            fragmentRef.get().handleSplashMessage(msg);
        }
    }

    /**
     * This handler is created with the fragment and set to null in onDestroy.
     */
    public SplashHandler handler = new SplashHandler(this);

    /**
     * Screen width, height and navigation bar height are stored on every pass; other screens size
     * views from them, e.g. media settings reads the device width.
     */
    public void handleSplashMessage(Message msg) {
        if (mSignUpActivity == null) {
            return;
        }
        SaveData.getInstance().setDeviceWidth(Utils.getScreenWidth());
        SaveData.getInstance().setDeviceHeight(Utils.getScreenHeight());
        SaveData.getInstance().setDeviceSoftNavigationHeight(Utils.getNavigationBarHeight());


        // On the first pass, versions before API 23 go straight to ensureDeviceId. Later versions
        // do the same when every permission is granted; otherwise they request the active set,
        // with a PermissionGrantedAdapter for this fragment as the callback.
        if (!permissionRequested) {
            permissionRequested = true;
            // Goto HomeScreen in the case permission is granted
            // Request permission if required
            if (!PermissionHelper.isMarshmallowOrLater()) {
                ZippiLog.v("permission granted no need request");

                if(getActivity() != null && !getActivity().isFinishing()) {
                    ensureDeviceId(true);
                }
            } else {
                ZippiLog.v("API 23 need request permission");
                // Init runtime permissions from list. Ask for each un-granted one
                boolean isAllPermissionGranted = PermissionHelper.areAllGranted(SaveData.getInstance().isRegistered() ? registeredPermissions : unregisteredPermissions);
                if (isAllPermissionGranted) {
                    // Go on Init data process
                    ZippiLog.v("permission granted no need request");
                    if(getActivity() != null && !getActivity().isFinishing()) {
                        ensureDeviceId(true);
                    }
                    // end of permission handle
                    return;
                }
                PermissionHelper.requestPermissions(SaveData.getInstance().isRegistered() ? registeredPermissions : unregisteredPermissions, new PermissionGrantedAdapter(this), true);
            }
        } else {
            // Verify the setting permission
            boolean isAllPermissionGranted = PermissionHelper.areAllGranted(SaveData.getInstance().isRegistered() ? registeredPermissions : unregisteredPermissions);
            // Later passes re-check the active set. When it is granted, the device id is read
            // again and stored, overwriting any earlier value, and startup runs if it is
            // non-empty. Otherwise the settings alert is shown again.
            if (isAllPermissionGranted) {
                SaveData.getInstance().setAndroidDeviceId(Utils.getDeviceId(mBaseActivity));
                if (!TextUtils.isEmpty(SaveData.getInstance().getAndroidDeviceId())) {
                    initAndStart();
                }
            } else {
                // Show setting
                ZippiLog.eAndToast("Show Vodi app setting !!!");
                Utils.showPermissionAlert(mBaseActivity, null);
            }
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.signup_splash_screen_lay;
    }
}// end of class
