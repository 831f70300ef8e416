/*
 * Shows the user's referral status screen: current and next-month level text over an AndEngine
 * scene where a level icon and friend avatar balls sit in a Box2D world whose gravity follows the
 * device tilt. onGameCreated sends the referral status request, and onReceivedDataFromApi stores
 * the answer and picks which accounts to show. DownloadAsyncTask then builds framed circular
 * avatar bitmaps off the UI thread, and its onPostExecute calls addVodiIcon, which posts
 * addAvatarBall to the physics world before the text views are filled. Request ids kept in
 * mRequestHashMap let the screen ignore responses it did not ask for. It also rotates an in-app
 * notification banner on a timer, plays a sound when the phone is shaken, and opens a contact
 * dialog whose callbacks start messaging or calls.
 */
package com.valretia.zippie.activities;

import app.calling.core.CallRequest;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.ZippieStatusDialog;
import app.request.CallingManager;
import app.notify.EventBus;
import app.notify.NetworkStateCenter;
import app.notify.NotificationCenter3;
import app.util.BitmapHelper;
import app.util.SoundPlayer;
import app.core.lib.util.texture.TaskExecutor;
import app.core.lib.util.texture.TexturePackLoader;
import app.core.lib.util.texture.TextureRegionLibrary;
import app.util.PermissionHelper;
import app.core.lib.util.CardPaymentFragment;
import app.util.ErrorMessageUtils;
import app.util.DateUtils;
import app.api.SdkRegistry;
import app.feature.messaging.atlas.BitmapPixelTextureAtlasSource;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.CommonDescriptionObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.ReferralAccountStatusObject;
import com.valretia.zippie.entities.ZippiStatusMyAccountObject;
import com.valretia.zippie.enums.AccountType;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.StatusGlowStyle;
import com.valretia.zippie.enums.StatusNextMonthLevel;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.utils.zippie.exception.TexturePackParseException;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.BitmapUtil;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.cache.BitmapImageCache;
import com.yxp.permission.util.lib.callback.PermissionResultAdapter;

import io.miltec.vodi.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FixedResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.util.GLState;

/**
 * Implements two sensor paths: IAccelerationListener drives physics gravity, SensorEventListener
 * detects shakes for sound. It also handles clicks on header and status views, acts as the
 * dialog's action listener, and subscribes to EventBus.
 */
public class ZippieStatusActivity extends BaseZippieStatusActivity implements IAccelerationListener,
                                                                              SensorEventListener,View.OnClickListener,
                                                                              ZippieStatusDialog.StatusActionListener,
                                                                              EventBus.EventListener {
    /**
     * Used as the pixel width and height when loading and scaling avatar and glow bitmaps, not as
     * a radius in the physics world.
     */
    public static final int CIRCLE_AVATAR_RADIUS = 150;
    /**
     * Text size passed to the contact and letter avatar drawers in DownloadAsyncTask.
     */
    public static final int AVATAR_BALL_TEXT_NAME_SIZE = 54;
    /**
     * Compared by exact, case-sensitive equals with the current and next-month status strings from
     * the referral response. fillDataNextMothStatus lowercases both sides when it checks the next
     * level.
     */
    public static final String GOLD_STATUS = "GOLD";
    /**
     * This and the next constant are matched against AccountObject.getZippieStatus to choose glow
     * frames and to split friends into active and inactive groups.
     */
    public static final String ACCOUNT_STATUS_ACTIVED = "ACTIVED";
    public static final String ACCOUNT_STATUS_INACTIVED = "INACTIVED";
    /**
     * Sent as the status filter in getFriendsAccountStatus, so the response carries friends in
     * every status.
     */
    public static final String ACCOUNT_STATUS_ALL = "ALL";
    /**
     * Caps how many active accounts are taken, and the room left after them is the cap for
     * inactive ones in getCurrentMyAccountStatus.
     */
    public static final int MAX_AVATAR_IN_BALL = 15;
    // ===========================================================
    // Fields
    // ===========================================================
    public SensorManager sensorManager;
    /**
     * Time of the last shake that passed the 200 ms throttle in getAccelerometer. It is seeded in
     * onCreateEngineOptions, so a shake right at start is measured against creation time.
     */
    public long lastUpdate;

    /**
     * Created in onCreateScene and registered on mScene, so it steps with each scene update.
     * onAccelerationChanged keeps replacing its gravity.
     */
    public PhysicsWorld mPhysicsWorld;
    public Scene mScene;
    /**
     * Created once in onCreateResources. addVodiIcon loads shapes into it at the icon's scale and
     * asks it for the level icon body.
     */
    public CardPaymentFragment physicsEditorShapeLibrary;
    /**
     * Parent entity for every avatar sprite. It is attached to the scene once, after all balls are
     * built, and detached in onGameDestroyed.
     */
    public Entity mAvatarBallEntity;
    /**
     * Kept so onGameDestroyed can cancel a build still running.
     */
    public DownloadAsyncTask mDownloadAsyncTask;

    /**
     * Reassigned first for the level icon body and then for each avatar ball. After addAvatarBall
     * it holds the last ball's body.
     */
    public Body mBody;

    /**
     * Background region loaded from bg.png in onCreateResources and drawn by createBackground.
     */
    public TextureRegion menuBgTexture;
    // Variable for avatar declare
    public Bitmap mBitmapGlow = null;
    /**
     * The glow fields are filled by createGlowBitmap and read by DownloadAsyncTask to frame each
     * avatar. When next month is gold, all three point to the same bitmap.
     */
    public Bitmap mBitmapGlowActive = null;
    public Bitmap mBitmapGlowInactive = null;
    /**
     * Gates the shake sound. It is true after onResume and cleared by onPause, by opening a
     * description screen, or when the level icon has no size.
     */
    public boolean mIsPlaySound = false;
    // ===========================================================
    // Constants
    // ===========================================================
    public static final int GOLD_ACCOUNT_400_ID = 0;
    public static final int SILVER_ACCOUNT_400_ID = 1;

    /**
     * Full friend list from the latest referral response. It is the source for getListAccountType
     * and is checked before a shake sound plays.
     */
    public List<AccountObject> mListAccountObject = new ArrayList<>();
    /**
     * Inactive accounts chosen in getCurrentMyAccountStatus. It is refilled only when next month
     * is not gold; otherwise it keeps its earlier contents, empty at first.
     */
    public List<AccountObject> iListInActiveAccount = new ArrayList<>();
    /**
     * Reset in getCurrentMyAccountStatus and appended to by DownloadAsyncTask, one entry per
     * account with its framed bitmap. onPostExecute then hands it to addVodiIcon.
     */
    public List<ZippiStatusMyAccountObject> mListAccountStatus = new ArrayList<>();

    /**
     * Camera size starts from the saved device size. onCreateEngineOptions then shrinks
     * CAMERA_HEIGHT by the navigation bar, so every later layout that uses it sees the reduced
     * height.
     */
    public int CAMERA_WIDTH = SaveData.getInstance().getDeviceWidth();
    public int CAMERA_HEIGHT = SaveData.getInstance().getDeviceHeight();

    /**
     * Keys are the same strings addVodiIcon picks by level and also passes to the shape library as
     * the body name, so both must stay in step.
     */
    public HashMap<String, ITextureRegion> textureRegionHashMap = new HashMap<>();
    public AutoResizeTextView mJoinPointTv;
    public VodiTextView mBonusPurchaseTv;
    public PhysicsConnector mVodiIconConnector;
    public PhysicsConnector mAvatarBallConnector;
    public VodiTextView mCurrentStatusGoldTv;
    public VodiTextView mCurrentStatusSilverTv;
    public VodiTextView mNextMothStatusValueTv;
    public VodiTextView mNextMothStatusTitleTv;
    public VodiTextView mNextMothStatusValueDetailTv;
    public VodiTextView mRemainMemberToGoldTv;

    public ITextureRegion textureRegion_gold;
    public ITextureRegion textureRegion_silver;

    public VodiTextView mBenefitsStatus;
    public LinearLayout mHowToBeGoldLayout;
    /**
     * Latest referral status response, null until the first one arrives. Most fill methods return
     * early while it is null.
     */
    public ReferralAccountStatusObject mReferralAccountStatusObject;
    /**
     * Chooses which benefits screen onClick opens. onReceivedDataFromApi only ever switches it to
     * GOLD; nothing here sets it back to SILVER.
     */
    public StatusNextMonthLevel mNextMonthLevel = StatusNextMonthLevel.SILVER;

    /**
     * Pending banner refresh. It is cancelled and cleared in onPause and after a banner is
     * dismissed and deleted.
     */
    public Timer mTimerPopup;
    /**
     * Sequence of the banner now shown, used by getShowIANBannerAgain to delete that message. It
     * is emptied after the delete.
     */
    public String mMessageSequence;
    /**
     * Full month name in the default locale, used by setNexMonthTitle through DateUtils.
     */
    public SimpleDateFormat formatter = new SimpleDateFormat("MMMM", Locale.getDefault());
    /**
     * Pending requests keyed by request id, created in onGameCreated. onReceivedDataFromApi drops
     * any response whose id is not in it.
     */
    public SparseArray<AppRequest> mRequestHashMap;

    /**
     * PhysicsFactory.createFixtureDef takes density, elasticity and friction. Every avatar ball
     * therefore shares a heavy fixture with no bounce and full friction.
     */
    public FixtureDef mFixtureDef = PhysicsFactory.createFixtureDef(1000f, 0.0f, 1.0f);


    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================


    @Override
    public EngineOptions onCreateEngineOptions() {
        // Subtracting the navigation bar makes the fixed resolution match the visible area; for
        // example, 1920 with a 126 px bar gives 1794.
        CAMERA_HEIGHT = CAMERA_HEIGHT - Utils.getNavigationBarSize(this);
        final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        sensorManager = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // Seeds the shake throttle before any sensor event can arrive.
        lastUpdate = System.currentTimeMillis();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Portrait is locked, and FixedResolutionPolicy renders at exactly the reduced camera
        // size.
        return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FixedResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);
    }

    /**
     * Texture loading must set textureRegion_gold and textureRegion_silver before they go into the
     * map. If the pack fails to parse, both stay null and the map holds nulls under both keys.
     */
    @Override
    public void onCreateResources() {
        // createFromAsset resolves names against this base path, so bg.png is read from gfx/.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        loadVodiStatusMap();

        textureRegionHashMap.put("gold_account_400", textureRegion_gold);
        textureRegionHashMap.put("silver_account_400", textureRegion_silver);

        // The background is placed at 0,0 in a 1080 by 1920 atlas with premultiplied-alpha
        // bilinear filtering, and the atlas is then loaded through the engine's texture manager.
        BitmapTextureAtlas menuBgTextureAtlas = new BitmapTextureAtlas(null, 1080, 1920,
                                                                       TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        this.menuBgTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuBgTextureAtlas, this, "bg.png", 0, 0);
        this.mEngine.getTextureManager().loadTexture(menuBgTextureAtlas);

        // Only the empty library is made here; its shapes are loaded in addVodiIcon once the icon
        // scale is known.
        this.physicsEditorShapeLibrary = new CardPaymentFragment();
    }

    /**
     * Builds the scene and physics world that onGameCreated, addVodiIcon and addAvatarBall use
     * later. The FPSLogger only logs the frame rate.
     */
    @Override
    public Scene onCreateScene() {
        this.mEngine.registerUpdateHandler(new FPSLogger());
        this.mScene = new Scene();
        // Starts with gravity along positive y at standard Earth gravity, and the world is not
        // allowed to sleep bodies. The accelerometer replaces this gravity once the sensor is
        // enabled.
        this.mPhysicsWorld = new PhysicsWorld(new Vector2(0, SensorManager.GRAVITY_EARTH), false);
        mScene.registerUpdateHandler(mPhysicsWorld);

        return mScene;
    }

    /**
     * Removes both observers added in onStart, and drops from the shared bitmap cache the default
     * avatar and glow bitmaps put there by DownloadAsyncTask and createGlowBitmap, so they do not
     * outlive the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter3.getInstance().removeObserverForAll(mBannerUpdateReceiver);
        NetworkStateCenter.getInstance().removeObserverFromAll(mReceiverNetwork);
        BitmapImageCache.getInstance().removeBitmapByKey("default_zippie_status_avatar.png");
        BitmapImageCache.getInstance().removeBitmapByKey("avatar_glow.png");
        BitmapImageCache.getInstance().removeBitmapByKey("avatar_glow_active.png");
        BitmapImageCache.getInstance().removeBitmapByKey("avatar_glow_inactive.png");
        BitmapImageCache.getInstance().removeBitmapByKey("avatar_glow.png");
        // Nulled after removal so the observer no longer references this activity.
        mBannerUpdateReceiver = null;
    }

    /**
     * Runs after the scene exists. It registers for both event types handled in
     * onReceivedDataFromApi, then starts the referral request.
     */
    @Override
    public synchronized void onGameCreated() {
        super.onGameCreated();

        EventBus.getInstance().addListener(this, EventBus.TYPE_COMMON_DESCRIPTION);
        EventBus.getInstance().addListener(this, EventBus.TYPE_REFERRAL_ACCOUNT_STATUS);

        // Must be created before getFriendsAccountStatus, which stores the new request in it.
        // Otherwise the response would be dropped.
        mRequestHashMap = new SparseArray<>();

        // Needs mScene from onCreateScene and menuBgTexture from onCreateResources.
        createBackground();

        getFriendsAccountStatus();
    }

    // Force to remove all physic body when activity destroy
    @Override
    public synchronized void onGameDestroyed() {
        // Undoes onGameCreated's subscriptions, then tears down the scene inside one try block, so
        // a failure at any step is logged and the rest of that block is skipped.
        super.onGameDestroyed();
        EventBus.getInstance().removeListener(this, EventBus.TYPE_COMMON_DESCRIPTION);
        EventBus.getInstance().removeListener(this, EventBus.TYPE_REFERRAL_ACCOUNT_STATUS);
        try {
            if (mAvatarBallEntity != null) {
                mScene.detachChild(mAvatarBallEntity);
            }

            if (mDownloadAsyncTask != null) {
                // Interrupts the background build and forgets the task, so onPostExecute does not
                // run after a cancel.
                mDownloadAsyncTask.cancel(true);
                mDownloadAsyncTask = null;
            }

            // Clear physics body
            if (mVodiIconConnector != null) {
                // Connectors are unregistered before sweepDeadBodies so no sprite keeps syncing to
                // a destroyed body. Only the level icon connector and the last avatar connector
                // are held in fields.
                mPhysicsWorld.unregisterPhysicsConnector(mVodiIconConnector);
            }
            if (mAvatarBallConnector != null) {
                mPhysicsWorld.unregisterPhysicsConnector(mAvatarBallConnector);
            }

            // Destroys the remaining bodies before the scene is disposed.
            sweepDeadBodies();

            if (mScene != null) {
                this.mScene.dispose();
            }
        } catch (Exception ex) {
            ZippiLog.e(this.getClass().getName() + ": " + ex.getMessage());
        }
    }

    /**
     * Acceleration is enabled only when the engine exists; this feeds onAccelerationChanged with
     * this activity as listener.
     */
    @Override
    public void onResumeGame() {
        if (this.mEngine != null) {
            super.onResumeGame();
            this.enableAccelerationSensor(this);
        }
    }

    /**
     * Walks the world's bodies and destroys each one while the world is not locked, which it is
     * during a step. A body met while the world is locked is left in place and has its user data
     * kept.
     */
    public void sweepDeadBodies() {
        if (mPhysicsWorld != null) {
            if (mPhysicsWorld.getBodies() != null) {
                Iterator<Body> iter = mPhysicsWorld.getBodies();
                while (iter.hasNext()) {
                    Body body = iter.next();
                    if (body != null) {
                        if (!mPhysicsWorld.isLocked()) {
                            mPhysicsWorld.destroyBody(body);
                            body.setUserData(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Pairs with onResumeGame so gravity stops following the sensor while paused.
     */
    @Override
    public void onPauseGame() {
        super.onPauseGame();
        this.disableAccelerationSensor();
    }

    /**
     * Each response is handled only if its id is positive and still pending, and it is removed
     * first so a repeated delivery of the same id is ignored.
     */
    @Override
    public void onReceivedDataFromApi(int typeData, Bundle dataBundle, int requestId) {
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (typeData == EventBus.TYPE_REFERRAL_ACCOUNT_STATUS) {
                if (dataBundle != null) {
                    if (dataBundle.containsKey("dataapiresult")) {
                        // Stores the status object and its friend list. The rest of the screen
                        // reads both through the fill methods.
                        mReferralAccountStatusObject = dataBundle.getParcelable("dataapiresult");
                        mListAccountObject = mReferralAccountStatusObject.getListAccountObject();

                        // With friends, the avatar build starts and the views are filled when it
                        // ends. Without friends, views are filled at once and the no-friends
                        // layout is shown after updateDisplayViewAfterGotData, whose
                        // hideLayoutNoFriends would otherwise win.
                        if (mListAccountObject != null && mListAccountObject.size() > 0) {
                            getCurrentMyAccountStatus();
                        } else {
                            updateDisplayViewAfterGotData();
                            dismissLoadingDialogNotCancel();
                            showLayoutNoFriends();
                            showNextMonthStatusNoFriend();
                        }
                        // Only an exact GOLD next-month level switches the benefits target; any
                        // other value leaves it as it was.
                        if (mReferralAccountStatusObject != null &&
                                !TextUtils.isEmpty(mReferralAccountStatusObject.getNextMonthStatusLevel())) {
                            if (mReferralAccountStatusObject.getNextMonthStatusLevel().equals(GOLD_STATUS)) {
                                mNextMonthLevel = StatusNextMonthLevel.GOLD;
                            }
                        }
                    } else {
                        // No Friends to get account's name
                        dismissLoadingDialogNotCancel();
                        // A bundle without the result key is treated as having no friends.
                        showLayoutNoFriends();
                        showNextMonthStatusNoFriend();
                    }
                } else {
                    // With no bundle, only the next-month value stays visible and the no-friends
                    // layout is not shown.
                    showNextMonthStatusNoFriend();
                }
            } else if (typeData == EventBus.TYPE_COMMON_DESCRIPTION) {
                if (dataBundle != null) {
                    if (dataBundle.containsKey("dataapiresult")) {
                        // Promo text for gold users, requested by getZippieStatusPromo.
                        List<CommonDescriptionObject> mListCommonDescriptionObject = dataBundle.getParcelableArrayList("dataapiresult");
                        if (mListCommonDescriptionObject != null && mListCommonDescriptionObject.size() > 0) {
                            CommonDescriptionObject mCommonDescriptionObjectt = mListCommonDescriptionObject.get(0);
                            if (mCommonDescriptionObjectt != null && !TextUtils.isEmpty(mCommonDescriptionObjectt.getContent())) {
                                // The regex matches a literal backslash followed by n, not a
                                // newline. For example, content typed as A\nB yields A and B, and
                                // content without that pair yields one part.
                                String[] arraystring = mCommonDescriptionObjectt.getContent().trim().split("\\\\n");
                                // The first part goes to the join-point text and the second to the
                                // bonus text. Empty parts leave their view hidden, as set by
                                // fillDataCurrentStatus.
                                if (arraystring.length > 0 && !TextUtils.isEmpty(arraystring[0])) {
                                    mJoinPointTv.setVisibility(View.VISIBLE);
                                    mJoinPointTv.setText(arraystring[0]);
                                }
                                if (arraystring.length > 1 && !TextUtils.isEmpty(arraystring[1])) {
                                    mBonusPurchaseTv.setVisibility(View.VISIBLE);
                                    mBonusPurchaseTv.setText(arraystring[1]);
                                }
                            }
                        }

                    } else if (dataBundle.containsKey("key_message_error")) {
                        String mMessageError = dataBundle.getString("key_message_error");
                        MessageDialog.newInstance(getString(R.string.common_error_title), mMessageError).showOn(this);
                    }
                }
                // Any description response, with data or without, closes the loading dialog.
                this.dismissLoadingDialog();
            }
        }
    }

    /**
     * Turns the shake sound back on, clears the saved account-status-change flag and checks in the
     * page if due. It then refreshes the banner and point header and registers the platform
     * accelerometer for shake detection, which is separate from the AndEngine gravity listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsPlaySound = true;
        SaveData.getInstance().setAccountStatusChange(false);
        SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.Z_LEVELS,
                                                          SaveData.getInstance().getLastTimeCheckinPageVodiStatus());
        getShowIANBanner();
        super.handleUpdatePointAccount(new BigDecimal(SaveData.getInstance().getYourPoint()));
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                       SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Mirrors onResume: it silences shakes, stops the banner timer so it cannot fire while hidden,
     * and unregisters the accelerometer.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsPlaySound = false;
        if (mTimerPopup != null) {
            mTimerPopup.cancel();
            mTimerPopup = null;
        }
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {

    }

    /**
     * Gravity follows the tilt at ten times the sensor reading; for example, x 0 and y 9.8 give
     * gravity (0, 98). The pooled vector is returned after use to avoid allocating on every event.
     */
    @Override
    public void onAccelerationChanged(AccelerationData pAccelerationData) {
        final Vector2 gravity = Vector2Pool.obtain(pAccelerationData.getX() * 10,
                                                   pAccelerationData.getY() * 10);
        this.mPhysicsWorld.setGravity(gravity);
        Vector2Pool.recycle(gravity);
    }

    /**
     * Only accelerometer events reach the shake check.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor mySensor = event.sensor;
        if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            getAccelerometer(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Layout that holds both the Android views and the render surface given by
     * getRenderSurfaceViewID.
     */
    @Override
    public int getLayoutID() {
        return R.layout.activity_account_status_main_layout;
    }

    @Override
    public int getRenderSurfaceViewID() {
        return R.id.layout_render;
    }

    @Override
    public void onSetContentView() {

        // setFlags only changes bits inside its mask, so this call clears
        // FLAG_FORCE_NOT_FULLSCREEN and leaves FLAG_FULLSCREEN cleared as the line before set it.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // The superclass sets the content view, so initView must follow to find its views.
        super.onSetContentView();

        initView();

        // Needs mNextMothStatusTitleTv, which initView sets.
        setNexMonthTitle();
    }

    /**
     * Observers added here are removed in onStop and again in onDestroy.
     */
    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter3.getInstance().addObserver(mBannerUpdateReceiver, NotificationCenter3.BANNER_UPDATED);
        NetworkStateCenter.getInstance().addObserver(mReceiverNetwork, NetworkStateCenter.stateOne);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationCenter3.getInstance().removeObserver(mBannerUpdateReceiver, NotificationCenter3.BANNER_UPDATED);
        NetworkStateCenter.getInstance().removeObserver(mReceiverNetwork, NetworkStateCenter.stateOne);
    }


    //============================================================
    // Methods Physics
    //===========================================================
    private void createBackground() {
        // The background sprite fills the camera area, and preDraw turns on dithering each time it
        // draws.
        SpriteBackground spriteBackground = new SpriteBackground(new Sprite(0, 0, CAMERA_WIDTH,
                                                                             CAMERA_HEIGHT, menuBgTexture,
                                                                             getVertexBufferObjectManager()) {
            @Override
            public void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        });

        mScene.setBackground(spriteBackground);
    }


    //============================================================
    // Call in onReceivedDataFromApi(int typeData,Bundle dataBundle)
    //============================================================

    // Builds the avatar bitmaps in the background; holds the activity only weakly
    private static class DownloadAsyncTask extends AsyncTask<List<AccountObject>, Void, Void> {

        /**
         * Held weakly so a running build does not keep a finished activity alive.
         */
        public WeakReference<ZippieStatusActivity> mZippieStatusActivityWeakReference;

        public DownloadAsyncTask(ZippieStatusActivity pActivity) {
            mZippieStatusActivityWeakReference = new WeakReference<>(pActivity);
        }

        /**
         * Runs off the UI thread and builds one framed bitmap per account, in list order. It
         * writes the glow fields and appends to mListAccountStatus on the activity.
         */
        @Override
        public Void doInBackground(List<AccountObject>... pListAccount) {
            final ZippieStatusActivity mZippieStatusActivity = mZippieStatusActivityWeakReference.get();
            // Only the first list argument is used.
            List<AccountObject> mListAccount = pListAccount[0];
            if (mListAccount != null && mListAccount.size() > 0) {
                for (int i = 0; i < mListAccount.size(); i++) {
                    // Each account first makes sure the glow it needs exists. When next month is
                    // gold, one shared glow serves all accounts; otherwise an ACTIVED status loads
                    // the active glow and any other status loads the inactive one.
                    AccountObject mAccountObject = mListAccount.get(i);
                    // Border color
                    if (mZippieStatusActivity.getNextMothAccountLevel() == AccountType.GOLD_ACCOUNT) {
                        mZippieStatusActivity.createGlowBitmap(CIRCLE_AVATAR_RADIUS, StatusGlowStyle.NORMAL,
                                                               mZippieStatusActivity.getNextMothAccountLevel());
                    } else if (mAccountObject.getZippieStatus().equals(ACCOUNT_STATUS_ACTIVED)) {
                        mZippieStatusActivity.createGlowBitmap(CIRCLE_AVATAR_RADIUS, StatusGlowStyle.ACTIVE,
                                                               mZippieStatusActivity.getNextMothAccountLevel());
                    } else {
                        mZippieStatusActivity.createGlowBitmap(CIRCLE_AVATAR_RADIUS, StatusGlowStyle.INACTIVE,
                                                               mZippieStatusActivity.getNextMothAccountLevel());
                    }

                    // A positive contact id means a local contact. Its downloaded avatar is
                    // cropped to a centred square, and if there is none a contact avatar is drawn
                    // at the standard size.
                    ContactObject mContactObjectAccount = Utils.toContactObject(mAccountObject);
                    Bitmap mInputBitmap = null;
                    Bitmap mBitmapTempt = null;
                    if (mContactObjectAccount.getId() > 0) {
                        // get avatar from local
                        mInputBitmap = SdkRegistry.getInstance().getSettings().downloadContactAvatar(mContactObjectAccount.getId(),
                                                                                 true);
                        if (mInputBitmap != null) {
                            mBitmapTempt = BitmapUtil.getSquareBitmapAtCenter(mInputBitmap);
                        } else {
                            mBitmapTempt = Utils.createContactAvatar(mZippieStatusActivity, mContactObjectAccount,
                                                                     CIRCLE_AVATAR_RADIUS,
                                                                     AVATAR_BALL_TEXT_NAME_SIZE);
                        }
                    } else {
                        // Without a local id, a letter avatar is drawn only when the first name
                        // starts with a letter. Otherwise the bitmap stays null and the default
                        // avatar is used.
                        String chartCheck = "";

                        if (!TextUtils.isEmpty(mContactObjectAccount.getFirstName())) {
                            chartCheck = mContactObjectAccount.getFirstName().substring(0, 1);
                        }
                        String mNameAsFirstCharacter = "";
                        if (Utils.isAllLetters(chartCheck)) {
                            mNameAsFirstCharacter = ErrorMessageUtils.getInitial(mContactObjectAccount.getFirstName());
                        }

                        if (!TextUtils.isEmpty(mNameAsFirstCharacter)) {
                            mBitmapTempt = Utils.createLetterAvatar(mZippieStatusActivity,
                                                                                  mNameAsFirstCharacter,
                                                                                  CIRCLE_AVATAR_RADIUS,
                                                                                  AVATAR_BALL_TEXT_NAME_SIZE);
                        }
                    }

                    // The default avatar comes from the shared cache, or it is loaded from assets
                    // and cached, so later accounts reuse it. onDestroy removes it.
                    if (mBitmapTempt == null) {
                        try {
                            mBitmapTempt =
                                    BitmapImageCache.getInstance().getBitmapFromCache("default_zippie_status_avatar.png");
                            if (mBitmapTempt == null) {
                                mBitmapTempt = BitmapHelper.getInstance().loadScaledAsset(
                                        "default_zippie_status_avatar.png",
                                        CIRCLE_AVATAR_RADIUS, CIRCLE_AVATAR_RADIUS);
                                if (mBitmapTempt != null) {
                                    BitmapImageCache.getInstance().addBitmapToCache("default_zippie_status_avatar.png",
                                                                                    mBitmapTempt);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    // Every source is brought to the same 150 by 150 size before framing.
                    mBitmapTempt = BitmapHelper.getInstance().scaleToFit(mBitmapTempt,
                                                                         CIRCLE_AVATAR_RADIUS, CIRCLE_AVATAR_RADIUS);

                    Bitmap mGlowFrame = null;

                    // The frame is chosen by exact status: ACTIVED, then INACTIVED, and any other
                    // value uses the plain glow. When next month is gold, all three are the same
                    // bitmap.
                    if (mAccountObject.getZippieStatus().equals(ACCOUNT_STATUS_ACTIVED)) {
                        mGlowFrame = mZippieStatusActivity.mBitmapGlowActive;
                    } else if (mAccountObject.getZippieStatus().equals(ACCOUNT_STATUS_INACTIVED)) {
                        mGlowFrame = mZippieStatusActivity.mBitmapGlowInactive;
                    } else {
                        mGlowFrame = mZippieStatusActivity.mBitmapGlow;
                    }

                    Bitmap avatarWithBorder = null;

                    // If the glow failed to load, the avatar is only circle-cropped.
                    if (mGlowFrame != null) {
                        avatarWithBorder = BitmapHelper.getInstance().circleWithBorder(mBitmapTempt, mGlowFrame,
                                                                                       1);
                    } else {
                        avatarWithBorder = BitmapHelper.getInstance().circleCrop(mBitmapTempt, 1);
                    }

                    // The account and its framed bitmap are paired; an account whose framing
                    // returned null is still added without a bitmap.
                    ZippiStatusMyAccountObject mObject = new ZippiStatusMyAccountObject();
                    mObject.setAccountObject(mAccountObject);
                    if (avatarWithBorder != null) {
                        mObject.setAvatarBitmap(avatarWithBorder);
                    }
                    mZippieStatusActivity.mListAccountStatus.add(mObject);
                }
            }
            return null;
        }

        /**
         * Runs on the UI thread once the build ends. It adds the level icon and balls, then fills
         * the text views, unless the activity is finishing.
         */
        @Override
        public void onPostExecute(Void result) {
            final ZippieStatusActivity mZippieStatusActivity = mZippieStatusActivityWeakReference.get();
            if (mZippieStatusActivity.isFinishing()) {
                ZippiLog.e(DownloadAsyncTask.class.getSimpleName() +
                                   "::DownloadAsyncTask::onPostExecute:: can not find activity for this fragment");

                return;
            }
            mZippieStatusActivity.addVodiIcon(mZippieStatusActivity.mListAccountStatus,
                                                                                   mZippieStatusActivity.getNextMothAccountLevel());
            mZippieStatusActivity.updateDisplayViewAfterGotData();
        }
    }

    /**
     * Places the level icon as a physics body at a size scaled to the screen, then defers the
     * avatar balls to the physics world. The icon texture is gold unless next month is silver.
     */
    private void addVodiIcon(final List<ZippiStatusMyAccountObject> pListAccountStatus,
                             AccountType iStatus) {
        if (isFinishing()) {
            return;
        }

        String vodiMapText = iStatus == AccountType.SILVER_ACCOUNT ? "silver_account_400" : "gold_account_400";

        Sprite mSpriteVodiIcon = new Sprite(0, 0, this.textureRegionHashMap.get(vodiMapText),
                                            this.getVertexBufferObjectManager());

        // A zero size means the region was not loaded, so the loading dialog is closed, sound is
        // muted and no balls are added.
        if (mSpriteVodiIcon.getWidth() <= 0 ||
                mSpriteVodiIcon.getHeight() <= 0) {
            dismissLoadingDialogNotCancel();
            mIsPlaySound = false;
            return;
        }
        // Integer arithmetic runs before the division by the float sprite width. For example,
        // width 1080 with no bar gives 1080*800/1080 = 800, and a 400 px icon then scales by 2.0.
        float mScale = (SaveData.getInstance().getDeviceWidth() - Utils.getNavigationBarSize(this)) * 800 /
                1080 / mSpriteVodiIcon.getWidth();
        if (mScale > 0) {
            mSpriteVodiIcon.setScale(mScale);
        }
        // getWidth is the unscaled width, so x centres the unscaled sprite. y uses the width as
        // well; with CAMERA_HEIGHT 1794, 1794*1130/1920 is 1055 in integer math, minus half the
        // width.
        float x = SaveData.getInstance().getDeviceWidth() / 2 - mSpriteVodiIcon.getWidth() / 2;
        float y = CAMERA_HEIGHT * 1130 / 1920 - mSpriteVodiIcon.getWidth() / 2;

        mSpriteVodiIcon.setPosition(x, y);
        // Shapes are loaded at the same scale as the sprite, and the body is looked up by the
        // texture key, so the body outline matches the drawn icon.
        physicsEditorShapeLibrary.loadShapes(this, "shapes/shapesl.xml", mScale);
        mBody = physicsEditorShapeLibrary.createBody(vodiMapText, mSpriteVodiIcon, mPhysicsWorld);
        mScene.attachChild(mSpriteVodiIcon);
        // The connector copies the body's position and rotation to the sprite on each update.
        mVodiIconConnector = new PhysicsConnector(mSpriteVodiIcon, mBody, true, true);
        mPhysicsWorld.registerPhysicsConnector(mVodiIconConnector);

        // Ball creation is deferred to the physics world's next update, on the update thread,
        // after the icon body exists.
        this.mPhysicsWorld.postRunnable(new Runnable() {
            @Override
            public void run() {
                addAvatarBall(pListAccountStatus);
            }
        });
    }


    // Adding bitmap to physic ball body
    private void addAvatarBall(final List<ZippiStatusMyAccountObject> pListAccountStatus) {
        // Builds one dynamic circle body per account, each with its own texture and a touch area
        // that opens the contact dialog.
        if (isFinishing()) {
            return;
        }
        // Target ball size in pixels, for example 140 on a 1080 px wide screen with no bar and 93
        // on a 720 px one.
        int scaledSize = (SaveData.getInstance().getDeviceWidth() -
                Utils.getNavigationBarSize(this)) * 140 / 1080;
        mAvatarBallEntity = new Entity();

        for (int j = 0; j < pListAccountStatus.size(); j++) {

            ZippiStatusMyAccountObject pAccountObject = pListAccountStatus.get(j);
            BitmapPixelTextureAtlasSource mTextureAtlasSource = new BitmapPixelTextureAtlasSource(
                    pAccountObject.getAvatarBitmap());

            // Each avatar gets its own 300 by 300 atlas, which fits the 150 px bitmaps, and it is
            // loaded into video memory right away.
            BitmapTextureAtlas mBitmapTextureAtlas = new BitmapTextureAtlas(getTextureManager(), 300, 300,
                                                                             TextureOptions.DEFAULT);
            mBitmapTextureAtlas.addTextureAtlasSource(mTextureAtlasSource, 0, 0);
            mBitmapTextureAtlas.load();

            TextureRegion mTextureRegion = TextureRegionFactory.createFromSource(mBitmapTextureAtlas,
                                                                                      mTextureAtlasSource, 0, 0);
            // All balls start at the same spot near the screen centre.
            Sprite mSprite = new Sprite(SaveData.getInstance().getDeviceWidth() / 2, CAMERA_HEIGHT / 2,
                                        mTextureRegion, getVertexBufferObjectManager()) {

                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
                                             float pTouchAreaLocalY) {
                    // Only the finger lift opens the dialog, but returning true consumes every
                    // touch on the ball.
                    if (pSceneTouchEvent.isActionUp()) {
                        showDialogContactDetail(pAccountObject);
                    }

                    return true;
                }
            };

            // The scale turns the bitmap width into the target size; for example, 140 / 150 gives
            // about 0.93.
            mSprite.setScale(scaledSize / mSprite.getWidth());

            // If the world is locked, that account gets no body, touch area or sprite on screen.
            if (!mPhysicsWorld.isLocked()) {
                mBody = PhysicsFactory.createCircleBody(mPhysicsWorld, mSprite,
                                                        BodyDef.BodyType.DynamicBody, this.mFixtureDef);
                mScene.registerTouchArea(mSprite);
                // Each new connector replaces the field, so only the last one is reachable for
                // cleanup in onGameDestroyed.
                mAvatarBallConnector = new PhysicsConnector(mSprite, mBody, true, true);
                mPhysicsWorld.registerPhysicsConnector(mAvatarBallConnector);
                mAvatarBallEntity.attachChild(mSprite);
            }

        }
        // The entity is attached once, after every ball is built.
        dismissLoadingDialogNotCancel();
        mScene.attachChild(mAvatarBallEntity);
    }

    //============================================================
    // Methods Shared function
    //============================================================

    private void getShowIANBanner() {
        // Shows the first stored message that has a content body and records its sequence. If no
        // messages are stored, the panel is hidden; if none has a body, nothing changes.
        if (findViewById(R.id.layout_panel_top_fragment_id) != null) {
            // Show in-app notification banner
            List<MessageObject> mListMessage = SdkRegistry.getInstance().getMedia().getAllMessages();
            if (mListMessage != null && mListMessage.size() > 0) {
                for (MessageObject mMessageObject : mListMessage) {
                    if (mMessageObject.getMessageContentBodyObject() != null) {
                        mMessageSequence = mMessageObject.getMessageContentBodyObject().getSeqSend();
                        showIANBanner(
                                mMessageObject.getMessageContentBodyObject().getMessageContent());
                        break;
                    }
                }
            } else {
                findViewById(R.id.layout_panel_top_fragment_id).setVisibility(View.GONE);
            }
        }
    }

    // Show in-app notification banner
    private void showIANBanner(String messageVisitorQueue) {
        // Fills and shows the banner; tapping it or its remove icon both go through
        // getShowIANBannerAgain. A new five-minute timer (300000 ms) replaces any pending one, so
        // only one refresh is scheduled.
        if (findViewById(R.id.layout_panel_top_fragment_id) != null) {
            findViewById(R.id.ian_topmenu_popup_lay).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_panel_top_fragment_id).setVisibility(View.VISIBLE);
            final VodiTextView pTopMenuMessageContent =
                    (VodiTextView) findViewById(R.id.ian_topmenu_message_content_id);
            pTopMenuMessageContent.setText(messageVisitorQueue);

            findViewById(R.id.ian_topmenu_popup_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getShowIANBannerAgain();
                }
            });

            findViewById(R.id.ian_topmenu_remove_icon_lay_id).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getShowIANBannerAgain();
                        }
                    });
            // Wait for show next banner
            if (mTimerPopup != null) {
                mTimerPopup.cancel();
            }
            mTimerPopup = new Timer();
            mTimerPopup.schedule(new TaskPopup(), 300000);
        }
    }

    private void getShowIANBannerAgain() {
        // Works only while a sequence is recorded, so a second tap does nothing. If the delete
        // succeeds, the timer is dropped and the next message is shown at once; if it fails, the
        // banner stays hidden and the timer is left running.
        if (findViewById(R.id.layout_panel_top_fragment_id) != null) {
            if (!TextUtils.isEmpty(mMessageSequence)) {
                boolean checkRemove = SdkRegistry.getInstance().getMedia().deleteMessageBySeq(mMessageSequence);
                mMessageSequence = "";
                findViewById(R.id.ian_topmenu_popup_lay).setVisibility(View.GONE);
                findViewById(R.id.layout_panel_top_fragment_id).setVisibility(View.GONE);
                if (checkRemove) {
                    if (mTimerPopup != null) {
                        mTimerPopup.cancel();
                        mTimerPopup = null;
                    }
                    getShowIANBanner();
                }
            }
        }
    }

    /**
     * Runs on the Timer thread, so the banner refresh is posted to the UI thread, and it is
     * skipped once the activity is finishing.
     */
    private class TaskPopup extends TimerTask {
        public TaskPopup() {
        }

        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    getShowIANBanner();
                }
            });
        }
    }

    /**
     * Offline, an error dialog is shown and no request is sent. Online, a loading dialog that
     * cannot be cancelled is shown until the response is handled, and the request id is recorded
     * for onReceivedDataFromApi.
     */
    private void getFriendsAccountStatus() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.buildErrorDialog(this);
        } else {
            this.showLoadingDialogNotCancel();
            AppRequest pRequest = SdkRegistry.getInstance().getChat()
                    .getReferralActiveStatus(SaveData.getInstance().getAccountId(), ACCOUNT_STATUS_ALL, "64");
            if (pRequest != null) {
                mRequestHashMap.put(pRequest.id, pRequest);
            }
        }
    }

    /**
     * For example, with 4 active and 20 inactive friends and a silver next month, 4 active plus 11
     * inactive fill the 15 slots. A gold next month adds no newly picked inactive accounts.
     */
    private void getCurrentMyAccountStatus() {
        this.mListAccountStatus = new ArrayList<>();

        List<AccountObject> mListActivedAccount = getListAccountType(AccountType.GOLD_ACCOUNT,
                                                                     MAX_AVATAR_IN_BALL);

        if (getNextMothAccountLevel() != AccountType.GOLD_ACCOUNT) {
            iListInActiveAccount = getListAccountType(AccountType.SILVER_ACCOUNT,
                                                      MAX_AVATAR_IN_BALL - mListActivedAccount.size());
        }

        //Merge 2 lists to fill 15 account
        List<AccountObject> mListAccount = new ArrayList<>();
        mListAccount.addAll(mListActivedAccount);
        mListAccount.addAll(iListInActiveAccount);

        // Fill avatar to physic body
        if (mListAccount.size() > 0) {
            // A new task is started for each response, and the field keeps only the latest one.
            mDownloadAsyncTask = new DownloadAsyncTask(this);
            mDownloadAsyncTask.execute(mListAccount);
        } else {
            // With nothing to show, the views are filled without any balls.
            updateDisplayViewAfterGotData();
        }
    }

    /**
     * SILVER_ACCOUNT maps to INACTIVED and any other type to ACTIVED. Statuses are trimmed before
     * comparing, and items beyond maxSize are skipped while the scan goes on; a maxSize of zero or
     * less returns an empty list.
     */
    private List<AccountObject> getListAccountType(AccountType statusId, int maxSize) {
        List<AccountObject> mListActivedAccount = new ArrayList<>();
        String accountStatus = AccountType.SILVER_ACCOUNT == statusId ? ACCOUNT_STATUS_INACTIVED :
                ACCOUNT_STATUS_ACTIVED;

        if (mListAccountObject != null) {
            for (int i = 0; i < mListAccountObject.size(); i++) {
                if (mListActivedAccount.size() < maxSize &&
                        mListAccountObject.get(i).getZippieStatus().trim().equals(accountStatus.trim())) {
                    mListActivedAccount.add(mListAccountObject.get(i));
                }
            }
        }
        return mListActivedAccount;
    }

    /**
     * Called from the background build for each account. For a gold next month, the glow is read
     * from cache or assets on every call and shared by all three fields. Otherwise only the
     * requested style is loaded, once per field, cache first and then assets, and a new load is
     * stored back in the cache. Load failures are printed and leave the field as it was.
     */
    private void createGlowBitmap(int pAvatarChildSize, StatusGlowStyle pGlowStyle,
                                  AccountType pAccountStatus) {
        try {
            if (pAccountStatus != null && AccountType.GOLD_ACCOUNT == pAccountStatus) {
                mBitmapGlow = BitmapImageCache.getInstance().getBitmapFromCache("avatar_glow.png");
                if (mBitmapGlow == null) { //if bitmap has not cached yet. load bitmap
                    mBitmapGlow = BitmapHelper.getInstance().loadScaledAsset("avatar_glow.png",
                                                                            pAvatarChildSize,
                                                                            pAvatarChildSize);
                    //then add bitmap to cache
                    if (mBitmapGlow != null) {
                        BitmapImageCache.getInstance().addBitmapToCache("avatar_glow.png", mBitmapGlow);
                    }
                }
                mBitmapGlowActive = mBitmapGlowInactive = mBitmapGlow;
            } else {
                switch (pGlowStyle) {
                    case ACTIVE:
                        if (mBitmapGlowActive == null) {
                            mBitmapGlowActive = BitmapImageCache.getInstance()
                                    .getBitmapFromCache("avatar_glow_active.png");
                            if (mBitmapGlowActive == null) { //if bitmap has not cached yet. load bitmap
                                mBitmapGlowActive = BitmapHelper.getInstance()
                                        .loadScaledAsset("avatar_glow_active.png", pAvatarChildSize,
                                                                                    pAvatarChildSize);
                                //then add bitmap to cache
                                if (mBitmapGlowActive != null) {
                                    BitmapImageCache.getInstance()
                                            .addBitmapToCache("avatar_glow_active.png", mBitmapGlowActive);
                                }
                            }
                        }
                        break;
                    case INACTIVE:
                        if (mBitmapGlowInactive == null) {
                            mBitmapGlowInactive = BitmapImageCache.getInstance()
                                    .getBitmapFromCache("avatar_glow_inactive.png");
                            if (mBitmapGlowInactive == null) { //if bitmap has not cached yet. load bitmap
                                mBitmapGlowInactive = BitmapHelper.getInstance()
                                        .loadScaledAsset("avatar_glow_inactive.png", pAvatarChildSize,
                                                                                      pAvatarChildSize);
                                //then add bitmap to cache
                                if (mBitmapGlowInactive != null) {
                                    BitmapImageCache.getInstance()
                                            .addBitmapToCache("avatar_glow_inactive.png", mBitmapGlowInactive);
                                }
                            }
                        }
                        break;
                    default:
                        if (mBitmapGlow == null) {
                            mBitmapGlow =
                                    BitmapImageCache.getInstance().getBitmapFromCache("avatar_glow.png");
                            if (mBitmapGlow == null) { //if bitmap has not cached yet. load bitmap
                                mBitmapGlow = BitmapHelper.getInstance()
                                        .loadScaledAsset("avatar_glow.png", pAvatarChildSize,
                                                                             pAvatarChildSize);
                                //then add bitmap to cache
                                if (mBitmapGlow != null) {
                                    BitmapImageCache.getInstance().addBitmapToCache("avatar_glow.png",
                                                                                    mBitmapGlow);
                                }
                            }
                        }
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Order matters: the promo request needs the stored status, the no-friends layout is hidden,
     * then the current and next-month texts are filled.
     */
    private void updateDisplayViewAfterGotData() {
        if (isFinishing()) {
            return;
        }
        getZippieStatusPromo();
        hideLayoutNoFriends();
        fillDataCurrentStatus();
        fillDataNextMothStatus();
    }


    /**
     * Title reads as the label, a colon and the next month's name in upper case, using the default
     * locale.
     */
    private void setNexMonthTitle() {
        // Date Manager
        this.mNextMothStatusTitleTv.setText(
                getResources().getString(R.string.zippie_status_next_month_status_str) + ": " +
                        DateUtils.getNextMonthName(formatter).toUpperCase(Locale.getDefault()));
    }


    //============================================================
    // Call in onReceivedDataFromApi(int typeData,Bundle dataBundle)
    //============================================================
    private void getZippieStatusPromo() {
        // Only a current status of exactly GOLD asks for the promo description. The answer fills
        // the join-point and bonus texts in onReceivedDataFromApi; offline, a no-connection dialog
        // is shown.
        if (this.mReferralAccountStatusObject == null ||
                TextUtils.isEmpty(this.mReferralAccountStatusObject.getCurrentStatus())) {
            return;
        }
        if (this.mReferralAccountStatusObject.getCurrentStatus().equals(GOLD_STATUS)) {
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.createNoConnectionDialog2(this);
            } else {
                AppRequest pRequest = SdkRegistry.getInstance().getChat()
                        .getCommonDescription(SaveData.getInstance().getAccountId(), "ZIPPISTATUS_PROMO");
                if (pRequest != null) {
                    mRequestHashMap.put(pRequest.id, pRequest);
                }
            }
        }
    }

    /**
     * These two helpers toggle the same no-friends layout.
     */
    private void hideLayoutNoFriends() {
        findViewById(R.id.no_frieds_invited_lay_id).setVisibility(View.GONE);
    }

    private void showLayoutNoFriends() {
        findViewById(R.id.no_frieds_invited_lay_id).setVisibility(View.VISIBLE);
    }

    /**
     * Gold shows the gold label and hides the silver one; anything else hides the gold label and
     * promo texts and shows silver in both the current and next-month value views. Both paths show
     * the how-to-be-gold link, and the status string is saved as the account level.
     */
    private void fillDataCurrentStatus() {
        if (this.mReferralAccountStatusObject == null ||
                TextUtils.isEmpty(mReferralAccountStatusObject.getCurrentStatus())) {
            return;
        }
        if (this.mReferralAccountStatusObject.getCurrentStatus().equals(GOLD_STATUS)) {
            mCurrentStatusSilverTv.setVisibility(View.GONE);
            this.mHowToBeGoldLayout.setVisibility(View.VISIBLE);
            this.mBenefitsStatus.setText(getString(R.string.zippie_status_status_benefist_str));
            this.mCurrentStatusGoldTv.setVisibility(View.VISIBLE);
            this.mCurrentStatusGoldTv.setText(getString(R.string.common_gold_button_str));
        } else {
            this.mHowToBeGoldLayout.setVisibility(View.VISIBLE);
            this.mCurrentStatusGoldTv.setVisibility(View.GONE);
            this.mJoinPointTv.setVisibility(View.GONE);
            this.mBonusPurchaseTv.setVisibility(View.GONE);
            this.mNextMothStatusValueTv.setText(getString(R.string.common_silver_button_str));
            this.mBenefitsStatus.setText(getString(R.string.zippie_status_status_benefist_str));
            this.mCurrentStatusSilverTv.setText(getString(R.string.common_silver_button_str));
        }
        // Store current account level for setting
        SaveData.getInstance().setAccountLevel(this.mReferralAccountStatusObject.getCurrentStatus());
    }

    /**
     * Shows the next-month block, then fills it by the level from getNextMothAccountLevel. Gold
     * shows the gold detail and the active count; silver shows the active count and a formatted
     * line with how many members are still needed.
     */
    private void fillDataNextMothStatus() {
        if (this.mReferralAccountStatusObject == null ||
                TextUtils.isEmpty(this.mReferralAccountStatusObject.getNextMonthStatusLevel())) {
            return;
        }

        if (findViewById(org.andengine.R.id.content) != null) {
            findViewById(org.andengine.R.id.content).setVisibility(View.VISIBLE);
        }
        this.mNextMothStatusValueTv.setVisibility(View.VISIBLE);
        this.mNextMothStatusValueDetailTv.setVisibility(View.VISIBLE);
        mRemainMemberToGoldTv.setVisibility(View.VISIBLE);

        // Counts of 0 or 1 use the singular string and larger counts use the plural one; for
        // example, 1 gives the singular and 3 the plural.
        int mActiveMember = this.mReferralAccountStatusObject.getCurrentActiveMember();
        int mMembersNeedAchive = this.mReferralAccountStatusObject.getNextMonthMustActiveMember();
        if (this.getNextMothAccountLevel() == AccountType.GOLD_ACCOUNT) {
            this.mNextMothStatusValueTv.setText(getString(R.string.common_gold_button_str));
            this.mNextMothStatusValueTv.setTextColor(Color.parseColor("#ffc900"));
            this.mNextMothStatusValueDetailTv.setText(
                    getString(R.string.zippie_status_current_status_gold_str));

            if (mActiveMember <= 1) {
                this.mRemainMemberToGoldTv.setText(
                        mActiveMember + " " + getString(R.string.zippie_status_one_active_str));
            } else {
                this.mRemainMemberToGoldTv.setText(
                        mActiveMember + " " + getString(R.string.zippie_status_2_active_str));
            }
        } else if (this.getNextMothAccountLevel() == AccountType.SILVER_ACCOUNT) {
            mNextMothStatusValueTv.setText(getString(R.string.common_silver_button_str));
            mNextMothStatusValueTv.setTextColor(Color.parseColor("#d1d0cf"));
            if (mActiveMember <= 1) {
                mNextMothStatusValueDetailTv.setText(
                        mActiveMember + " " + getString(R.string.zippie_status_one_active_str));
            } else {
                mNextMothStatusValueDetailTv.setText(
                        mActiveMember + " " + getString(R.string.zippie_status_2_active_str));
            }
            // The next level name is matched without case and its first letter is raised; for
            // example, a header string abc becomes Abc, wrapped in a bold font tag.
            String nextStatus = null;
            if (!TextUtils.isEmpty(mReferralAccountStatusObject.getNextStatusLevel())) {
                String mNextNameStatus = "";

                if (mReferralAccountStatusObject.getNextStatusLevel()
                        .toLowerCase(Locale.getDefault()).equals(GOLD_STATUS.toLowerCase(Locale.getDefault()))) {
                    mNextNameStatus = getResources().getString(R.string.common_gold_header_str);
                } else if (mReferralAccountStatusObject.getNextStatusLevel()
                        .toLowerCase(Locale.getDefault()).equals("silver")) {
                    mNextNameStatus = getResources().getString(R.string.common_silver_header_str);
                }
                if (!TextUtils.isEmpty(mNextNameStatus)) {
                    nextStatus = "<font color='#ffc900'><b>" +
                            mNextNameStatus.substring(0, 1).toUpperCase(Locale.getDefault()) +
                            mNextNameStatus.substring(1) + "</b></font>";
                }
            }
            // The member count and the tagged name fill the format string, and Html.fromHtml turns
            // the tags into styled text.
            Spanned mResultNextMonthDetail = Html.fromHtml(String.format(getResources()
                                                                                 .getString(
                                                                                         R.string
                                                                                                 .zpoint_status_until_gold_level_str),
                                                                            mMembersNeedAchive + "",
                                                                            nextStatus));
            mRemainMemberToGoldTv.setText(mResultNextMonthDetail);
        }
    }

    /**
     * Returns gold only for an exact GOLD next-month level; a missing object, an empty level or
     * any other value gives silver.
     */
    private AccountType getNextMothAccountLevel() {
        if (this.mReferralAccountStatusObject != null &&
                !TextUtils.isEmpty(mReferralAccountStatusObject.getNextMonthStatusLevel()) &&
                mReferralAccountStatusObject.getNextMonthStatusLevel().equals(GOLD_STATUS)) {
            return AccountType.GOLD_ACCOUNT;
        }
        return AccountType.SILVER_ACCOUNT;
    }

    /**
     * Used when there are no friends: the next-month value stays visible while its detail and
     * member lines are hidden.
     */
    private void showNextMonthStatusNoFriend() {
        if (findViewById(org.andengine.R.id.content) != null) {
            findViewById(org.andengine.R.id.content).setVisibility(View.VISIBLE);
        }
        this.mNextMothStatusValueTv.setVisibility(View.VISIBLE);
        this.mNextMothStatusValueDetailTv.setVisibility(View.GONE);
        mRemainMemberToGoldTv.setVisibility(View.GONE);
    }

    //============================================================
    // Others
    //============================================================
    @Override
    public void onClick(View v) {
        // Opening the how-to or benefits screens mutes shakes until the next onResume; the
        // benefits screen depends on mNextMonthLevel.
        int viewID = v.getId();
        switch (viewID) {
            case R.id.common_header_back_iv_lay_id:
                this.onBack();
                break;
            case R.id.status_how_to_be_gold_id:
                mIsPlaySound = false;
                this.onHowToBeGold();
                break;
            case R.id.status_benefits_id:
                mIsPlaySound = false;
                if (mNextMonthLevel == StatusNextMonthLevel.GOLD) {
                    this.onBenefitGold();
                } else {
                    this.onBenefitSilver();
                }
                break;
            case R.id.common_header_my_point_id:
                this.trackingRewardPoint(PageType.Z_POINTS);
                MixPanelUtil.trackVCoinsButton(this);
                Intent mIntentPoint = new Intent(this, UserPointActivity.class);
                startActivity(mIntentPoint);
                break;
            case R.id.zippie_status_button_invite_id:
                this.onOpenInviteTab();
                this.trackingRewardPoint(PageType.INVITE_FRIEND);
                break;
            default:
                break;
        }
    }

    /**
     * Wires views and sizes them from the device width, for example a 220 px avatar on a 1080 px
     * screen, or 146 px on 720 px in integer math. The spacer is a square at 500/1920 of the
     * reduced camera height.
     */
    private void initView() {
        final VodiTextView tvHeaderTitle = (VodiTextView) findViewById(R.id.common_header_back_tv_id);
        tvHeaderTitle.setText(getResources().getString(R.string.zpoint_status_title_str));
        findViewById(R.id.common_header_back_iv_lay_id).setOnClickListener(this);
        // Set size for account image view
        PixelatedSimpleDraweeView mAvatarMe =
                (PixelatedSimpleDraweeView) findViewById(R.id.zippie_status_avatar_id);
        mAvatarMe.getLayoutParams().height = mAvatarMe.getLayoutParams().width =
                SaveData.getInstance().getDeviceWidth() * 220 / 1080;
        findViewById(R.id.zippie_status_avatar_border_1_id).getLayoutParams().height =
                findViewById(R.id.zippie_status_avatar_border_1_id)
                        .getLayoutParams().width = SaveData.getInstance().getDeviceWidth() * 225 / 1080;
        findViewById(R.id.zippie_status_empty_id).getLayoutParams().height =
                findViewById(R.id.zippie_status_empty_id).getLayoutParams().width =
                        CAMERA_HEIGHT * 500 / 1920;

        mCurrentStatusGoldTv = (VodiTextView) this.findViewById(R.id.status_gold_id);
        mCurrentStatusSilverTv = (VodiTextView) this.findViewById(R.id.status_silver_id);
        mJoinPointTv = (AutoResizeTextView) this.findViewById(R.id.enjoy_2x_point_id);
        mBonusPurchaseTv = (VodiTextView) this.findViewById(R.id.bonus_purchase_id);

        // Fill data for next month status
        this.mNextMothStatusValueTv = (VodiTextView) this.findViewById(R.id.next_month_status_value_id);
        // These next-month views are reused by the fill methods and by
        // showNextMonthStatusNoFriend.
        this.mNextMothStatusTitleTv = (VodiTextView) this.findViewById(R.id.next_month_status_title_id);
        this.mNextMothStatusValueDetailTv =
                (VodiTextView) this.findViewById(R.id.next_month_status_value_detail_id);
        this.mRemainMemberToGoldTv = (VodiTextView) this.findViewById(R.id.remain_member_to_gold_id);

        // Fill data for current status display
        findViewById(R.id.status_benefits_id).setOnClickListener(this);
        mHowToBeGoldLayout = (LinearLayout) this.findViewById(R.id.status_how_to_be_gold_id);
        mHowToBeGoldLayout.setOnClickListener(this);
        mBenefitsStatus = (VodiTextView) this.findViewById(R.id.status_benefits_tv_id);

        // Setting status layout view
        findViewById(R.id.common_header_my_point_id).setVisibility(View.VISIBLE);
        // The invite button goes to onOpenInviteTab, which leaves this screen.
        findViewById(R.id.zippie_status_button_invite_id).setOnClickListener(this);
        findViewById(R.id.common_header_back_lay_id).setVisibility(View.VISIBLE);
        findViewById(R.id.common_header_search_data_lay_id).setVisibility(View.GONE);
        findViewById(R.id.common_header_back_iv_lay_id).setVisibility(View.VISIBLE);
        findViewById(R.id.common_header_back_space_view_id).setVisibility(View.GONE);
        // Current point
        findViewById(R.id.common_header_my_point_id).setOnClickListener(this);
        findViewById(R.id.common_header_back_iv_lay_id).setOnClickListener(this);
        if (findViewById(R.id.layout_panel_top_fragment_id) != null) {
            findViewById(R.id.layout_panel_top_fragment_id).setVisibility(View.GONE);
        }
        /*
         * Setup top header
         * **/
        initialVodiHeader();
        Utils.setAvatarImage(mAvatarMe);
    }


    /**
     * Added in onStart and removed in onStop and onDestroy. Banner updates are posted to the UI
     * thread, and API notifications are ignored.
     */
    public NotificationCenter3.NotificationObserver mBannerUpdateReceiver = new NotificationCenter3.NotificationObserver() {
        @Override
        public void didReceivedNotification(int pID, Object... pArgs) {
            if (pID == NotificationCenter3.BANNER_UPDATED) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        getShowIANBanner();
                    }
                });
            }
        }

        @Override
        public Handler getUIHandlerNotificationCenter() {
            return mUIHandler;
        }

        @Override
        public void didReceivedNotificationAPI(int pID, Bundle pArgs,
                                               int pTypeRequest) {
        }
    };

    // =========================================================
    // YET TO SORT
    // =========================================================
    private void call(final ZippiStatusMyAccountObject pCurrentAccountSelect, final boolean pIsVideoCall) {

        // Voice calls request the voice-only permission set and video calls the full set, each as
        // a copy of the shared array.
        String[] permissionRequired = Arrays.copyOf(CallingActivity.MANDATORY_PERMISSIONS,
                                                    CallingActivity.MANDATORY_PERMISSIONS.length);

        if (!pIsVideoCall) {
            permissionRequired = Arrays.copyOf(CallingActivity.MANDATORY_PERMISSIONS_VOICE,
                                               CallingActivity.MANDATORY_PERMISSIONS_VOICE.length);
        }

        PermissionHelper.requestPermissions(permissionRequired,
                                            new PermissionResultAdapter() {

                                                @Override
                                                public void onPermissionGranted() {
                                                    // After permission is granted, the contact is saved
                                                    // first so the call has a local entry, and a free
                                                    // call is then built from the same account's number,
                                                    // user id and domain.
                                                    if (!isFinishing() && pCurrentAccountSelect != null) {
                                                        SdkRegistry.getInstance().getSettings()
                                                                .saveContact(pCurrentAccountSelect.getAccountObject().getRcsUserId(),
                                                                                pCurrentAccountSelect.getAccountObject().getPhoneNumber(),
                                                                                false,
                                                                                pCurrentAccountSelect.getAccountObject().getIM(),
                                                                                pCurrentAccountSelect.getAccountObject().getVM(),
                                                                                pCurrentAccountSelect.getAccountObject().getWS());

                                                        CallRequest callRequest =
                                                                CallRequest.freeCallBuilder(
                                                                        pCurrentAccountSelect.getAccountObject()
                                                                                .getPhoneNumber())
                                                                        .setRcsUserId(pCurrentAccountSelect.getAccountObject()
                                                                                           .getRcsUserId())
                                                                        .setDomain(pCurrentAccountSelect.getAccountObject()
                                                                                           .getWS())
                                                                        .setVideo(pIsVideoCall).build();
                                                        CallingManager.getInstance().startCallRequest(callRequest);
                                                    }

                                                }

                                                @Override
                                                public void onPermissionDenied(String... permissions) {
                                                }

                                                @Override
                                                public void onPermissionGranted(String... permissions) {
                                                }

                                                @Override
                                                public void onRationalShow(String... permissions) {
                                                }

                                            }, true);
    }

    /**
     * Each time the network comes back online, the page check-in that onResume does is repeated if
     * due.
     */
    public final NetworkStateCenter.NetworkObserver mReceiverNetwork = new NetworkStateCenter.NetworkObserver() {

        @Override
        public void onNetworkStateChanged(int eventCode,
                                          boolean isNetworkOnline) {
            if (eventCode == NetworkStateCenter.stateOne) { // Network changed
                if (isNetworkOnline) {
                    SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.Z_LEVELS,
                                                              SaveData.getInstance()
                                                                      .getLastTimeCheckinPageVodiStatus());
                }
            }
        }
    };

    /**
     * Opens messaging only when the account has a user id and a phone number, saving the contact
     * first.
     */
    @Override
    public void onMessageClick(ZippiStatusMyAccountObject pAccountObject) {
        if (pAccountObject != null) {
            if (pAccountObject.getAccountObject().getRcsUserId() != null &&
                    !TextUtils.isEmpty(pAccountObject.getAccountObject().getPhoneNumber())) {
                SdkRegistry.getInstance().getSettings()
                        .saveContact(pAccountObject.getAccountObject().getRcsUserId(),
                                        pAccountObject.getAccountObject().getPhoneNumber(), false,
                                        pAccountObject.getAccountObject().getIM(),
                                        pAccountObject.getAccountObject().getVM(),
                                        pAccountObject.getAccountObject().getWS());
                startMessageDetail(pAccountObject);
            }
        }
    }


    /**
     * Builds a message with the contact and an empty body, then reopens the message screen with
     * CLEAR_TOP and closes this one.
     */
    private void startMessageDetail(ZippiStatusMyAccountObject pAccountObject) {
        Intent mIntent = new Intent(this, MessageActivity.class);

        ContactObject mContact = Utils.toContactObject(pAccountObject.getAccountObject());
        MessageObject mMessageObject = new MessageObject();
        mMessageObject.setContactObject(mContact);
        mMessageObject.setUserId(mContact.getRcsUserid());
        mMessageObject.setMessageContentBodyObject(new MessageContentBodyObject());

        mIntent.putExtra("KEY_RESTART_HOME", true);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("START_NEW_FRAGMENT_FROM_HOME_ACTIVITY", 1);
        mIntent.putExtra("start_new_notification",
                         mMessageObject);
        startActivity(mIntent);
        if (!isFinishing()) {
            finish();
        }
    }


    /**
     * These two callbacks differ only in the video flag passed to call.
     */
    @Override
    public void onVoiceCallClick(ZippiStatusMyAccountObject pAccountObject) {
        call(pAccountObject, false);
    }

    @Override
    public void onVideoCallClick(ZippiStatusMyAccountObject pAccountObject) {
        call(pAccountObject, true);
    }

    /**
     * Compares squared acceleration to squared gravity, so 1.5 means about 1.22 g; a phone at rest
     * gives about 1.0. Shakes closer than 200 ms apart are dropped, and lastUpdate moves even when
     * no sound plays.
     */
    private void getAccelerometer(SensorEvent event) {
        float[] values = event.values;
        // Movement
        float x = values[0];
        float y = values[1];
        float z = values[2];
        float accelationSquareRoot = (x * x + y * y + z * z) / (SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH);
        long actualTime = System.currentTimeMillis();
        if (accelationSquareRoot >= 1.5)
        {
            if (actualTime - lastUpdate < 200) {
                return;
            }
            lastUpdate = actualTime;
            if (mIsPlaySound) {
                if (mListAccountObject != null && mListAccountObject.size() > 0) {
                    SoundPlayer.getInstance().play(this, R.raw.vodi_status_shake_contact, false, 3, null);
                }
            }
        }
    }

    public void onBack() {
        this.finish();
    }

    public void onHowToBeGold() {
        this.startZippieStatuCommonDescription("ZIPPISTATUS_HOW_TO_BE_GOLD");
    }

    public void onBenefitGold() {
        this.startZippieStatuCommonDescription("ZIPPISTATUS_BENEFIT_GOLD");
    }

    public void onBenefitSilver() {
        this.startZippieStatuCommonDescription("ZIPPISTATUS_BENEFIT_SILVER");
    }

    public void showDialogContactDetail(ZippiStatusMyAccountObject pAccountObject) {
        ZippieStatusDialog mZippieStatusDialog =
                ZippieStatusDialog.newInstance(pAccountObject);
        mZippieStatusDialog.setListener(this);
        mZippieStatusDialog.showOn(this);
    }

    /**
     * The description screen receives the key under COMMOM_DESCRIPTION_KEY, as it is spelled.
     */
    public void startZippieStatuCommonDescription(String pTypeScreen) {
        Intent mIntent = new Intent(this, ZippieStatusCommonDescriptionActivity.class);
        mIntent.putExtra("COMMOM_DESCRIPTION_KEY", pTypeScreen);
        startActivity(mIntent);
    }

    /**
     * Returns to the home screen's invite fragment with CLEAR_TOP and closes this screen.
     */
    public void onOpenInviteTab() {
        Intent iInvite = new Intent(this, HomeActivity.class);
        iInvite.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        iInvite.putExtra("START_INVITE_FRAGMENT_FROM_ZIPPIE_STATUS_ACTIVITY", "INVITE_MAIN_FRAGMENT");
        startActivity(iInvite);
        this.finish();
    }

    /**
     * Parses the texture pack, loads it into video memory and reads the silver and gold regions by
     * index. A parse failure is printed and leaves both regions null.
     */
    private void loadVodiStatusMap() {
        try {
            // 1 - Load Texture Pack from assets
            TaskExecutor texturePack = new TexturePackLoader(this.getTextureManager(), "gfx/")
                    .loadFromAsset(this.getAssets(), "vodi_status_map.xml");
            // 2 - Load Texture Pack into VRAM
            texturePack.loadTexture();
            // 3 - Map Texture Pack's TextureRegions to simple IDs
            TextureRegionLibrary mTextureRegionLibrary = texturePack.getTextureRegionLibrary();
            textureRegion_silver = mTextureRegionLibrary.get(SILVER_ACCOUNT_400_ID);
            textureRegion_gold = mTextureRegionLibrary.get(GOLD_ACCOUNT_400_ID);

        } catch (final TexturePackParseException e) {
            e.printStackTrace();
        }
    }
}
