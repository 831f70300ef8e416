/*
 * Wraps the Facebook SDK for login, profile and friends lookups, and for sharing links, photos and
 * videos through a ShareDialog. A lazily created singleton initializes the SDK on first use and
 * holds the single SocialContactListener that the separate callback classes report to. Those
 * classes read it through getListener each time they fire, so replacing the listener redirects
 * results already on their way. loginWithFacebook creates the CallbackManager that the share
 * methods later register shareCallback with, and the hosting activity must pass its activity
 * results to that manager for any login or share callback to run.
 */
package app.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import app.ui.callback.SocialContactListener;

import com.valretia.zippie.ZippieApplication;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

public class FacebookHelper {

    /**
     * Volatile so the unsynchronized first check in getInstance sees the write made inside the
     * lock.
     */
    public static volatile FacebookHelper instance;
    public SocialContactListener listener;
    /**
     * Null until loginWithFacebook runs; each login call replaces it with a new manager.
     */
    public CallbackManager callbackManager;
    /**
     * One callback object, built in the constructor, is reused for every share dialog.
     */
    public FacebookCallback<Sharer.Result> shareCallback;

    public static FacebookHelper getInstance() {
        if (instance == null) {
            synchronized (FacebookHelper.class) {
                if (instance == null) {
                    instance = new FacebookHelper();
                    // The SDK is initialized with the application instance only when the first
                    // helper is created, still inside the lock.
                    FacebookSdk.sdkInitialize(ZippieApplication.instance);
                }
            }
        }
        return instance;
    }

    public FacebookHelper() {
        this.shareCallback = new ShareCallback(this);
    }

    public SocialContactListener getListener() {
        return listener;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void setListener(SocialContactListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the ShareDialog to share through Facebook
     */
    public ShareDialog createShareDialog(Activity activity) {
        return new ShareDialog(activity);
    }

    /**
     * Loads the user's friends in a batch
     */
    public void loadFacebookFriends(AccessToken token) {
        // The friends JSON arrives in FriendsRequestCallback; the batch callback added next fires
        // once the whole batch has finished.
        final GraphRequestBatch batch = new GraphRequestBatch(GraphRequest.newMyFriendsRequest(token, new FriendsRequestCallback(this)));
        batch.addCallback(new BatchCallback(this));
        batch.executeAsync();
    }

    public void loginWithFacebook(Activity activity) {
        // Logging out first drops any cached session, so every call starts a fresh login with the
        // permissions requested below.
        LoginManager.getInstance().logOut();
        callbackManager = CallbackManager.Factory.create();
        // LoginCallback turns the result into listener calls; results only arrive if the activity
        // forwards its activity results to this manager.
        LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this));
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(
                "email", "user_photos", "public_profile"));
    }

    public void shareLink(ShareDialog shareDialog, String title, String urlPreview, String url) {
        // The callback is registered again on each call, with whatever manager the last login
        // created.
        shareDialog.registerCallback(callbackManager, shareCallback);
        // If the device cannot show a link share dialog, the method returns silently and no
        // callback fires.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(title)
                    .setContentDescription(urlPreview)
                    .setContentUrl(Uri.parse(url))
                    .build();

            shareDialog.show(linkContent);
        }
    }

    public void loadProfile(AccessToken token) {
        // MeRequestCallback delivers the profile as a ContactObject, or an error message, to the
        // listener.
        GraphRequest request = GraphRequest.newMeRequest(token, new MeRequestCallback(this));
        request.executeAsync();
    }

    public void sharePhoto(ShareDialog shareDialog, Bitmap image) {
        shareDialog.registerCallback(callbackManager, shareCallback);
        // Same pattern as shareLink: nothing is shown and no callback fires when photo sharing is
        // unavailable.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setBitmap(image)
                    .build();
            SharePhotoContent content = new SharePhotoContent.Builder()
                    .addPhoto(sharePhoto)
                    .build();

            shareDialog.show(content);
        }
    }

    public void shareVideo(ShareDialog shareDialog, String title, Uri uri) {
        shareDialog.registerCallback(callbackManager, shareCallback);
        // The video is given as a local URI; when video sharing is unavailable the call is skipped
        // silently.
        if (ShareDialog.canShow(ShareVideoContent.class)) {
            ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(uri)
                    .build();
            ShareVideoContent shareVideoContent = new ShareVideoContent.Builder()
                    .setVideo(shareVideo)
                    .build();

            shareDialog.show(shareVideoContent);
        }
    }
}
