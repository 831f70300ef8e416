/*
 * Hosts a video album browser that returns a chosen video's file path to whichever activity
 * started it. onCreate installs the layout and banner, then shows the album list fragment under
 * its class-name tag. When a fragment reports a chosen album through
 * onStartNewFragmentMessageListener, the activity opens a detail fragment carrying that album.
 * When a video is picked, onVideoEntryListener hands the path back as the activity result and
 * closes the activity. The back key and the header's left button share one pop path, and most
 * other listener callbacks do nothing.
 */
package com.valretia.zippie.activities;

import app.ui.VideoAlbumListFragment;
import app.ui.VideoAlbumDetailFragment;
import app.ui.callback.FragmentActionListener;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.valretia.zippie.entities.AlbumEntry;
import com.valretia.zippie.entities.CallLogObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PhotoEntry;

import io.miltec.vodi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodiVideoGalleryActivity extends BaseActivityWithApplication implements FragmentActionListener {

    @Override
    public void onShareContent() {

    }

    @Override
    public void onShowOrHideQuickBarFragment(final boolean isHidden, final String fragmentTag){
        //accept event
    }

    @Override
    public void onShowHeader(boolean isShowHeader) {
    }

    @Override
    public void onPhotoEntryListener(PhotoEntry photo, boolean isCamera) {

    }

    @Override
    public void onGoHome() {
    }

    @Override
    public void onLeftButtonTap() {
        // The header's left button pops fragments the same way the hardware back key does.
        this.onPopFragment();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so leaving the activity depends on onPopFragment rather than
        // the default finish.
        this.onPopFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vodi_gallery_activity_lay);
        getWindow().setBackgroundDrawable(null);
        initialBanner();
        // The fully qualified class name serves as the tag, so a list fragment already held by the
        // fragment manager under that name, for example after recreation, is found and reused
        // rather than added twice.
        final String vodiVideoAlbumListFragmentTag = VideoAlbumListFragment.class.getName();
        startVodiVideoAlbumListFragment(vodiVideoAlbumListFragmentTag);
    }

    /**
     * start album list
     * @param vodiVideoAlbumListFragmentTag
     */
    private void startVodiVideoAlbumListFragment(final String vodiVideoAlbumListFragmentTag) {
        Fragment fragment = getFragmentManager().findFragmentByTag(vodiVideoAlbumListFragmentTag);
        // Only a missing fragment is created and added; an existing one is passed to
        // updateFragment instead.
        if(fragment == null) {
            fragment = new VideoAlbumListFragment();
            this.startFragment(fragment, vodiVideoAlbumListFragmentTag, true);
        } else {
            updateFragment(fragment,vodiVideoAlbumListFragmentTag);
        }

    }

    @Override
    public void onReloadMessageList(boolean isResultBackFromMediaChooser) {
        //accept event
    }


    @Override
    public void onStartNewFragmentContactListener(final String fragmentTag,final ContactObject contactObject, Object indexObj,
                                                  final Map<String,Object> params) {
        //accept event
    }

    @Override
    public void onActionFragmentContactListener(final String fragmentTag,Object sid, final int oldIndex){
        //accept event
    }

    /**
     * start vodi video detail frgament
     * @param vodiVideoAlbumDetailFragmentTag
     */
    private void startVodiVideoDetailFragment(final String vodiVideoAlbumDetailFragmentTag,Object keyAlbums,final boolean isChooseVideo){
        // The caller must pass a HashMap of AlbumEntry values; any other type fails this cast with
        // a ClassCastException, and null fails at the get below when a new fragment is built.
        final HashMap<String, AlbumEntry> mapAlbumData = (HashMap<String, AlbumEntry>) keyAlbums;

        Fragment fragment = getFragmentManager().findFragmentByTag(vodiVideoAlbumDetailFragmentTag);
        if(fragment == null) {
            fragment = new VideoAlbumDetailFragment();
            final Bundle args = new Bundle();
            // Only the "key_album" entry is forwarded; if the map lacks that key, the argument is
            // null.
            args.putParcelable("key_album",mapAlbumData.get("key_album"));
            args.putBoolean("KEY_CHOOSE_VIDEO", isChooseVideo);
            fragment.setArguments(args);
            this.startFragment(fragment, vodiVideoAlbumDetailFragmentTag, true);
        } else {
            // A fragment already under this tag keeps the arguments it was first created with; no
            // new album is put into it here.
            updateFragment(fragment,vodiVideoAlbumDetailFragmentTag);
        }
    }


    @Override
    public void startZippiOutChildFragmentListener(final int type, Object object, CountryObject countryObj) {
        //accept event
    }

    @Override
    public void onStartNewFragmentMessageListener(String fragmentTag,
                                                     Object data, Object params, boolean isGroup, String currentGroupName) {
        //show the video detail of the chosen album
        startVodiVideoDetailFragment(fragmentTag,data, true);
    }

    @Override
    public void onActionFragmentCallLogsListener(String fragmentTag,
                                                    CallLogObject cllCallLogObject, boolean isGroup, int color) {
        //accept event
    }

    @Override
    public void popToNearestFragment(final String popTagFragment){

    }

    @Override
    public void onStartNewFragmentInviteListener(String fragmentTag, Object type,
                                                    Object paramls) {
        //accept event
    }

    private void startFragment(final Fragment fragment,final String tag,final boolean isLeftToRight) {
        // No transaction is attempted once the activity is finishing or when there is no fragment.
        if(isFinishing() || fragment == null){
            return;
        }
        //start new fragment
        startFragmentInBase(fragment,tag,isLeftToRight,false);
    }

    @Override
    public void onStartSelectContactQuickPhoto (String fragmentTag,List<MessageObject> listContacts ){

    }

    @Override
    public int getFragmentLayoutId() {
        // Tells the base activity which container view holds the fragments it places.
        return R.id.vodi_fragment_container_id;
    }

    @Override
    public void onVideoEntryListener(String videoFileName) {
        // A null file name is ignored, and the gallery stays open.
        if(videoFileName != null) {
            final Intent data = new Intent();
            //put path of video file
            data.putExtra("KEY_PATH_FILE_VIDEO", videoFileName);
            // The result is set before finish() so the caller receives RESULT_OK together with the
            // "KEY_PATH_FILE_VIDEO" extra.
            setResult(Activity.RESULT_OK, data);
            //finish event
            finish();
        }
    }
}
