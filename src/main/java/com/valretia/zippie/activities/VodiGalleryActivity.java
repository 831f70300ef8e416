/*
 * Runs a photo-picking flow that either opens a crop screen for an image path passed in the launch
 * intent or shows an album list, then an album's detail, then optionally a crop screen. onCreate
 * reads rotateAllowed, isCropImage and isSingleChoose from the intent extras, and later fragment
 * arguments and crop-screen choices depend on them, so onCreate must run first. A chosen photo
 * either comes straight back as "key_path_file_image", or goes to cropping when the album detail
 * reports it as cropped. A successful crop comes back as "key_image_crop" with RESULT_OK and
 * finishes the activity, while a cancelled or failed crop pops back one screen.
 */
package com.valretia.zippie.activities;

import app.ui.CropImageFragment;
import app.ui.AlbumSelectFragment;
import app.ui.ImageCropFragment;
import app.ui.AlbumDetailFragment;
import app.ui.callback.FragmentActionListener;
import app.ui.callback.CropImageListener;
import app.ui.callback.CropResultListener;
import app.core.common.utils.streams.ExposedByteArrayOutputStream;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.enums.CropImageAction;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodiGalleryActivity extends BaseActivityWithApplication implements FragmentActionListener, CropImageListener, CropResultListener {

    public static final String ALLOW_ROTATION_WHEN_CROPPED = "allow_rotation";
    /**
     * Set only on the gallery path in onCreate and passed to the album detail as
     * "key_select_photo_crop".
     */
    public boolean isCropImage = false;
    public boolean isSingleChoose = false;
    public boolean rotateAllowed = false;

    @Override
    public int getFragmentLayoutId() {
        return R.id.vodi_fragment_container_id;
    }

    /**
     * Does nothing once the activity is finishing or when there is no fragment, so late callbacks
     * cannot add screens to a closing activity.
     */
    private void startFragment(Fragment fragment, String tag, boolean enableBackStack) {
        if (isFinishing() || fragment == null) {
            return;
        }
        startFragmentInBase(fragment, tag, enableBackStack, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vodi_gallery_activity_lay);
        // Clears the window background so only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(null);
        initialBanner();
        // Read before the branch because both the direct crop below and any later crop started
        // from onPhotoEntryListener use rotateAllowed.
        if (getIntent().getExtras().containsKey(ALLOW_ROTATION_WHEN_CROPPED)){
            rotateAllowed = getIntent().getExtras().getBoolean(ALLOW_ROTATION_WHEN_CROPPED);
        }
        // Only the presence of the key decides the branch; its value is the path of the image to
        // crop, and "key_select_photo_crop" doubles as the crop fragment's tag.
        if (getIntent().getExtras().containsKey("key_image_crop")){ // start crop detail
            startContactCropAvatarFragment("key_select_photo_crop", getIntent().getExtras().getString("key_image_crop"), rotateAllowed);
        }else { // start gallery fragment
            // Bundle.getBoolean yields false when a key is absent, so a bare intent opens a
            // multi-choice gallery with no cropping.
            isCropImage = getIntent().getExtras().getBoolean("key_image_crop_open_gallery");
            isSingleChoose = getIntent().getExtras().getBoolean("key_sigle_choose_image");
            startVodiAlbumListFragment(AlbumSelectFragment.class.getName());
        }
    }


    private void startVodiAlbumListFragment(String tag) {
        // An existing fragment with this tag is brought back with updateFragment rather than
        // rebuilt, so its arguments keep their first values.
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        if (fragment == null){
            fragment = new AlbumSelectFragment();
            Bundle args= new Bundle();
            args.putBoolean("key_open_gallery_single_choose_photo",isSingleChoose);
            fragment.setArguments(args);
            startFragment(fragment,tag,true);
        }else {
            updateFragment(fragment,tag);
        }
    }

    private void startVodiAlbumDetailFragment(String tag,Object obj,boolean isSingleChoose) {
        // obj must be a HashMap holding an AlbumEntry under "key_album"; any other type fails this
        // cast with a ClassCastException.
        HashMap<String,Object> mHashMap = (HashMap<String,Object>)obj;
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        if (fragment == null){
             fragment = new AlbumDetailFragment();
            Bundle args = new Bundle();
            args.putParcelable("key_album", (AlbumEntry) mHashMap.get("key_album"));
            // The crop flag comes from the activity field, while single-choice comes from the
            // parameter; the selection always starts as an empty list.
            args.putBoolean("key_select_photo_crop",isCropImage);
            args.putBoolean("key_sigle_choose_image",isSingleChoose);
            args.putParcelableArrayList("key_select_photos",new ArrayList<PhotoEntry>());
            fragment.setArguments(args);
            startFragment(fragment,tag,true);
        }else {
            updateFragment(fragment,tag);
        }
    }

    @Override
    public void onActionFragmentContactListener(String tag, Object obj, int actionId) {

    }

    @Override
    public void onStartNewFragmentContactListener(String tag, ContactObject item, Object obj, Map<String, Object> mHashMap) {
    }

    /**
     * Album selection arrives through this message callback; only tag and obj are used, and tag
     * becomes the detail fragment's tag.
     */
    @Override
    public void onStartNewFragmentMessageListener(String tag, Object obj, Object mType, boolean isNeedReloadConversation, String messageId) {
        startVodiAlbumDetailFragment(tag,obj,isSingleChoose);
    }

    @Override
    public void onStartNewFragmentInviteListener(String tag, Object item, Object obj) {

    }

    @Override
    public void onShowHeader(boolean value) {

    }

    @Override
    public void onGoHome() {

    }

    @Override
    public void startZippiOutChildFragmentListener(int childIndex, Object obj, CountryObject mCountryObject) {

    }

    @Override
    public void onShareContent() {

    }

    /**
     * The header's left button behaves like back by popping one fragment.
     */
    @Override
    public void onLeftButtonTap() {
        onPopFragment();
    }

    @Override
    public void onStartSelectContactQuickPhoto(String tag, List<MessageObject> mMessageObjects) {

    }

    @Override
    public void onPhotoEntryListener(PhotoEntry photo,boolean isCropped) {
        // A null photo or a null path is ignored and the gallery stays open; any exception below
        // is printed and the activity is left as it was.
        if (photo == null) return;
        if (photo.path != null) {
            try {
                if(isCropped) {
                    startContactCropAvatarFragment("key_select_photo_crop", photo.path, rotateAllowed);
                }else { // not crop -> back
                    Intent intent = new Intent();
                    intent.putExtra("key_path_file_image",photo.path);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onVideoEntryListener(String path) {
        // do nothing
    }

    @Override
    public void onShowOrHideQuickBarFragment(boolean showQuickBarFragment, String stackName) {

    }

    /**
     * The rotateAllowed parameter, not the field, chooses between CropImageFragment, which reports
     * through callbackCropImageListener, and ImageCropFragment, which reports through
     * onCropSuccess and onCropFailed. Both branches reuse a fragment found under stackName, and
     * "key_delete_file" is always false.
     */
    public void startContactCropAvatarFragment(String stackName, final String avatarPath, boolean rotateAllowed) {
        if (!rotateAllowed) {
            Fragment fragment = getFragmentManager().findFragmentByTag(stackName);
            if (fragment == null) {
                fragment = new CropImageFragment();
                Bundle args = new Bundle();
                args.putString("CROP_AVATAR_FILE_PATH", avatarPath);
                args.putBoolean("key_delete_file", false);
                fragment.setArguments(args);
                startFragment(fragment, stackName, true);
            } else {
                updateFragment(fragment, stackName);
            }
            ((CropImageFragment) fragment).setCropCallback(this);
        } else {
            Fragment fragment = getFragmentManager().findFragmentByTag(stackName);
            if (fragment == null) {
                fragment = new ImageCropFragment();
                Bundle args = new Bundle();
                args.putString("CROP_AVATAR_FILE_PATH", avatarPath);
                args.putBoolean("key_delete_file", false);
                fragment.setArguments(args);
                startFragment(fragment, stackName, true);
            } else {
                updateFragment(fragment, stackName);
            }
            ((ImageCropFragment) fragment).setResultCallback(this);
        }
    }

    @Override
    public void onReloadMessageList(boolean isUpdate) {

    }

    @Override
    public void onActionFragmentCallLogsListener(String stackName, CallLogObject item, boolean isReloadList, int actionId) {
    }

    /**
     * Only a DONE action with a non-null path yields a result; any other action, or DONE with a
     * null path, just pops the crop screen.
     */
    @Override
    public void callbackCropImageListener(final String filePath, final CropImageAction action) {
        String avatarFile = null;
        if (action == CropImageAction.DONE) {
            if (filePath != null) {
                avatarFile = filePath;
            }
        }
        if (avatarFile != null) {
            // The launching intent is reused as the result, so its other extras go back too, and a
            // source path stored under "key_image_crop" is overwritten by the cropped file's path.
            Intent intent = getIntent();
            intent.putExtra("key_image_crop",avatarFile);
            setResult(RESULT_OK,intent);
            finish();
        } else {
            onPopFragment();
        }
    }

    /**
     * Compresses at quality 100 and matches the extension exactly and case-sensitively: ".jpg"
     * gives JPEG, ".png" gives PNG, and anything else, such as ".JPG", writes nothing to the
     * stream. A null bitmap returns null, and fileExtension must not be null.
     */
    public byte[] getByteArray(Bitmap bitmap, String fileExtension) {
        byte[] content = null;
        if (bitmap != null) {
            final ExposedByteArrayOutputStream bos = new ExposedByteArrayOutputStream();
            if (fileExtension.equals(".jpg")) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            } else if (fileExtension.equals(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            }
            content = bos.getBytes();
        }
        return content;
    }


    @Override
    public void onBackPressed() {
        // Back pops one fragment instead of the default behaviour of finishing the activity.
        onPopFragment();
    }

    @Override
    public void popToNearestFragment(String tag) {

    }

    @Override
    public void onCropSuccess(String result) {
        // Mirrors callbackCropImageListener: a null result pops back, and otherwise the cropped
        // path replaces "key_image_crop" in the launching intent.
        if (result != null) {
            Intent intent = getIntent();
            intent.putExtra("key_image_crop",result);
            setResult(RESULT_OK,intent);
            finish();
        } else {
            onPopFragment();
        }
    }

    @Override
    public void onCropFailed(Throwable error) {
        // Sets no result, so the caller only sees a result if a later step sets one.
        error.printStackTrace();
        onPopFragment();

    }
}
