/*
 * Shows one media detail screen picked from the launching intent's extras, and closes it when the
 * shown message is deleted. onCreate registers two listeners: one for back-stack changes and one
 * with the SDK media component for chat events. It then reads the extras and calls the start
 * helpers. Each helper reuses a fragment already registered under its class-name tag, or builds
 * one with its arguments and hands it to startFragmentInBase. onBackStackChanged copies the top
 * back-stack entry's name into mCurrentTag, and onBackPressed uses that to choose between popping
 * a fragment and default back handling. onDestroy removes both listeners and releases the shared
 * PhotoViewer.
 */
package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.callbacks.MessageEventListener;
import app.ui.callback.NavigationBackListener;
import app.ui.DoodleDetailFragment;
import app.ui.EgiftDetailFragment;
import app.ui.PhotoDetailFragment;
import app.ui.VideoDetailFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PhotoEntry;
import com.valretia.zippie.views.PhotoViewer;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class ShowMediaActivity extends BaseActivityWithApplication implements MessageEventListener,
        NavigationBackListener,FragmentManager.OnBackStackChangedListener{

    /**
     * Name of the topmost back-stack entry, written only by onBackStackChanged; while it is null
     * or empty, onBackPressed uses the default activity back behavior instead of popping a
     * fragment.
     */
    public String mCurrentTag;

    @Override
    public int getFragmentLayoutId() {
        // Same container id that onDeleteMultiMessage passes to findFragmentById to find the
        // detail fragment currently on screen.
        return R.id.main_content;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any detail fragment is started below, so back-stack changes made by
        // those starts reach onBackStackChanged and set mCurrentTag.
        getFragmentManager().addOnBackStackChangedListener(this);
        setContentView(R.layout.activity_show_media_lay);
        getWindow().setBackgroundDrawable(null);
        // Subscribes to chat events such as onDeleteMultiMessage; onDestroy removes this same
        // listener.
        SdkRegistry.getInstance().getMedia().addChatListener(this);
        Bundle bundle = getIntent().getExtras();
        if(null != bundle){
            // These key checks are independent ifs, so an extras bundle holding several keys
            // starts several fragments in this order; for example, show_photos plus show_videos
            // starts PhotoDetailFragment and then VideoDetailFragment.
            if(null != bundle && bundle.containsKey("show_photos")){
                MessageObject object = (MessageObject) bundle.getParcelable("show_photos");
                if(null != object){
                    startPhotosDetail(object);
                }
            }
            if(null != bundle && bundle.containsKey("show_doodles")){
                MessageObject object = (MessageObject) bundle.getParcelable("show_doodles");
                if(null != object){
                    startDoodlesDetail(object);
                }
            }
            if(null != bundle && bundle.containsKey("show_videos")){
                MessageObject object = (MessageObject) bundle.getParcelable("show_videos");
                if(null != object){
                    startVideosDetail(object);
                }
            }
            if(null != bundle){
                // The three gift keys form an else-if chain, so only the first one present, in
                // this order, is honored.
                if(bundle.containsKey("show_photos_egif")){
                    PhotoEntry object = (PhotoEntry) bundle.getParcelable("show_photos_egif");
                    startPhotosDetailEgift(object);
                }
                else if(bundle.containsKey("show_post_card_egif")){
                    PhotoEntry object = (PhotoEntry) bundle.getParcelable("show_post_card_egif");
                    startPostCardDetailEgift(object);
                }
                else if(bundle.containsKey("show_video_egif")){
                    // The static type PhotoEntry selects the startVideosDetail(PhotoEntry)
                    // overload, which opens EgiftDetailFragment rather than VideoDetailFragment.
                    PhotoEntry objectVideo =  bundle.getParcelable("show_video_egif");
                    startVideosDetail(objectVideo);
                }
            }
            if (null != bundle && bundle.containsKey("voting_show_photos")){
                // Only the first element of the parcelable list is used, and it is shown through
                // the single-photo gift path rather than through startPhotosDetailVoting.
                startPhotosDetailEgift((PhotoEntry) bundle.getParcelableArrayList("voting_show_photos").get(0));
            }
            if (null != bundle && bundle.containsKey("voting_show_videos")){
                // The PhotoEntry overload is used again here, so voting videos open in
                // EgiftDetailFragment under the video gift key.
                PhotoEntry objectVideo = bundle.getParcelable("voting_show_videos");
                startVideosDetail(objectVideo);
            }
        }
    }

    /**
     * Each start helper follows this pattern: find by the class-name tag, and create only when
     * nothing is found. A second call for the same fragment type therefore does nothing, even when
     * it carries a different object.
     */
    private void startPhotosDetail(@NonNull MessageObject object) {
        PhotoDetailFragment fragment = (PhotoDetailFragment) getFragmentManager().findFragmentByTag(PhotoDetailFragment.class.getName());
        if (null == fragment) {
            fragment = new PhotoDetailFragment();
            Bundle data = new Bundle();
            data.putParcelable("key_message_object_v2", object);
            fragment.setArguments(data);
            startFragmentInBase(fragment, PhotoDetailFragment.class.getName(),true, false);
        }
    }

    /**
     * All four EgiftDetailFragment helpers share one tag, so once any gift fragment exists, the
     * photo, postcard, voting and video gift starts all skip creation.
     */
    private void startPhotosDetailEgift(@NonNull PhotoEntry object) {
        EgiftDetailFragment fragment = (EgiftDetailFragment) getFragmentManager().findFragmentByTag(EgiftDetailFragment.class.getName());
        if (null == fragment) {
            fragment = new EgiftDetailFragment();
            Bundle data = new Bundle();
            data.putParcelable("KEY_PHOTO_EGIFT_MESSAGE_DETAIL", object);
            fragment.setArguments(data);
            startFragmentInBase(fragment, EgiftDetailFragment.class.getName(),true, false);
        }
    }

    /**
     * Passes the whole list under VOTING_ARRAY_PHOTOS_KEY instead of a single entry; the tag-based
     * reuse check is the same as in the other gift helpers.
     */
    private void startPhotosDetailVoting(ArrayList<PhotoEntry> object){
        EgiftDetailFragment fragment = (EgiftDetailFragment) getFragmentManager().findFragmentByTag(EgiftDetailFragment.class.getName());
        if (null == fragment) {
            fragment = new EgiftDetailFragment();
            Bundle data = new Bundle();
            data.putParcelableArrayList("VOTING_ARRAY_PHOTOS_KEY", object);
            fragment.setArguments(data);
            startFragmentInBase(fragment, EgiftDetailFragment.class.getName(),true, false);
        }
    }

    /**
     * Differs from the photo gift helper only in the argument key, which tells EgiftDetailFragment
     * what kind of item it has received.
     */
    private void startPostCardDetailEgift(@NonNull PhotoEntry object) {
        EgiftDetailFragment fragment = (EgiftDetailFragment) getFragmentManager().findFragmentByTag(EgiftDetailFragment.class.getName());
        if (null == fragment) {
            fragment = new EgiftDetailFragment();
            Bundle data = new Bundle();
            data.putParcelable("KEY_POST_CARD_EGIFT_MESSAGE_DETAIL", object);
            fragment.setArguments(data);
            startFragmentInBase(fragment, EgiftDetailFragment.class.getName(),true, false);
        }
    }

    /**
     * Uses the same argument key as startPhotosDetail, but a different fragment class and tag.
     */
    private void startDoodlesDetail(@NonNull MessageObject object) {
        DoodleDetailFragment fragment = (DoodleDetailFragment) getFragmentManager().findFragmentByTag(DoodleDetailFragment.class.getName());
        if (null == fragment) {
            fragment = new DoodleDetailFragment();
            Bundle data = new Bundle();
            data.putParcelable("key_message_object_v2", object);
            fragment.setArguments(data);
            startFragmentInBase(fragment, DoodleDetailFragment.class.getName(),true, false);
        }
    }

    private void startVideosDetail(@NonNull MessageObject object) {
        VideoDetailFragment fragment = (VideoDetailFragment) getFragmentManager().findFragmentByTag(VideoDetailFragment.class.getName());
        if (null == fragment) {
            fragment = new VideoDetailFragment();
            Bundle data = new Bundle();
            // The video fragment reads its message under MESSAGE_OBJECT, not under the
            // key_message_object_v2 key used by the photo and doodle fragments.
            data.putParcelable("MESSAGE_OBJECT", object);
            fragment.setArguments(data);
            startFragmentInBase(fragment, VideoDetailFragment.class.getName(),true, false);
        }
    }

    /**
     * Overload chosen when the caller holds a PhotoEntry; the name says video, but it opens the
     * gift fragment with the video gift key.
     */
    private void startVideosDetail(@NonNull PhotoEntry object) {
        EgiftDetailFragment fragment = (EgiftDetailFragment) getFragmentManager().findFragmentByTag(EgiftDetailFragment.class.getName());
        if (null == fragment) {
            fragment = new EgiftDetailFragment();
            Bundle data = new Bundle();
            data.putParcelable("KEY_VIDEO_EGIFT_MESSAGE_DETAIL", object);
            fragment.setArguments(data);
            startFragmentInBase(fragment, EgiftDetailFragment.class.getName(),true, false);
        }
    }

    @Override
    public void onVoidStickerTransaction(String eventWithCode) {

    }

    @Override
    public void onLoadMessageListComplete(String convId, boolean success, List<MessageObject> listMsg, ArrayList<ContactObject> listFriendIdResponse) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so swipe-back stays off even if something turned it on while the
        // activity was paused.
        setEnableSwipeBack(false);
    }

    @Override
    public void onBackPressed() {
        // A recorded tag means a fragment is on the back stack, so the base class's onPopFragment
        // handles the press.
        if (TextUtils.isEmpty(mCurrentTag))
            super.onBackPressed();
        else
            onPopFragment();
    }

    @Override
    public void onDeleteConversation(String convId, boolean isSuccess) {
    }

    @Override
    public void onResendMessageSuccess(MessageObject msgObject) {

    }

    @Override
    public void onCountMessageUnread(int unreadCount) {
    }

    @Override
    public void onDeleteMultiMessage(final List<String> sequences) {

        // The fragment is looked up before the empty check; the null-or-empty test below then
        // decides whether it is used at all.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.main_content);

        if (null == sequences || sequences.isEmpty())
            return;

        // Only the first sequence is passed on; for example, sequences ["s1","s2"] calls
        // navigateBack("s1") on the photo fragment. The call is posted through runOnUIThread so
        // the fragment's navigation runs on the UI thread.
        if (fragment instanceof PhotoDetailFragment) {

            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    ((PhotoDetailFragment) fragment).navigateBack(sequences.get(0));
                }
            });

        } else if (fragment instanceof DoodleDetailFragment) {

            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    ((DoodleDetailFragment) fragment).navigateBack(sequences.get(0));
                }
            });

        } else if (fragment instanceof VideoDetailFragment) {

            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    ((VideoDetailFragment) fragment).goBack(sequences.get(0));
                }
            });

        }
    }

    @Override
    public void onSendMessageComplete(MessageObject mess, boolean success) {
    }

    @Override
    public void onSendMessageAttachmentComplete(MessageObject mess, boolean success) {
    }

    @Override
    public void onNavigationBackPressed() {
        // Routes the fragment's header back action through onBackPressed, so both paths share the
        // mCurrentTag logic.
        onBackPressed();
    }


    @Override
    public void onBackStackChanged() {
        try {
            int backStackCount = getFragmentManager().getBackStackEntryCount();
            // When the last entry is popped, the count is 0 and the index becomes -1, so the
            // lookup throws. The catch then finishes the activity, which means leaving the last
            // detail fragment closes the whole screen.
            FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(backStackCount - 1);
            mCurrentTag = backEntry.getName();
        } catch (Exception e) {
            e.fillInStackTrace();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate, so this destroyed activity no longer
        // receives back-stack or chat callbacks.
        getFragmentManager().removeOnBackStackChangedListener(this);
        SdkRegistry.getInstance().getMedia().removeChatListener(this);
        // Releases the shared PhotoViewer instance, which the detail fragments may still hold
        // media in.
        PhotoViewer.getInstance().release();
    }
}
