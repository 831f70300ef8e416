/*
 * Runs one process-wide Linphone core for outgoing voice calls and turns its call-state callbacks
 * into events on a LinphoneCoreListener. createAndStart builds the static instance and then starts
 * the core: it copies config, CA and ringback resources into the app files directory, creates and
 * starts the Core, and schedules a task on a Timer every 20 ms. When the core reports
 * GlobalState.On, initLiblinphone applies ZRTP, user agent, certificates and ringback settings and
 * leaves only G729 enabled. The static instance and sExited flag are shared by createAndStart,
 * destroy and the getters, and the Released call state schedules a delayed destroy task.
 */
package com.valretia.zippie.calling.impl.client.linphone;

import app.call.linphone.LinphoneDestroyTask;
import app.call.linphone.LinphoneIterateScheduler;
import app.call.linphone.LinphoneCoreListener;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import io.miltec.vodi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import org.linphone.core.Address;
import org.linphone.core.AuthInfo;
import org.linphone.core.AuthMethod;
import org.linphone.core.Call;
import org.linphone.core.CallLog;
import org.linphone.core.CallParams;
import org.linphone.core.CallStats;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.ConfiguringState;
import org.linphone.core.Content;
import org.linphone.core.Core;
import org.linphone.core.CoreException;
import org.linphone.core.CoreListener;
import org.linphone.core.EcCalibratorStatus;
import org.linphone.core.Event;
import org.linphone.core.Factory;
import org.linphone.core.Friend;
import org.linphone.core.FriendList;
import org.linphone.core.GlobalState;
import org.linphone.core.InfoMessage;
import org.linphone.core.PayloadType;
import org.linphone.core.PresenceModel;
import org.linphone.core.ProxyConfig;
import org.linphone.core.PublishState;
import org.linphone.core.Reason;
import org.linphone.core.RegistrationState;
import org.linphone.core.SubscriptionState;
import org.linphone.core.VersionUpdateCheckResult;

/**
 * Registered as the core's own listener in startLibLinphone, so every callback below runs for the
 * single core this object owns.
 */
public class LinphoneManager implements CoreListener{

    public static final String TAG = "LinphoneManager";
    /**
     * Set true by destroy and destroyLinphoneCore, and set false again by the constructor and
     * restartLinphoneCore. getInstance uses it to choose its error message, and
     * getLcIfManagerNotDestroyedOrNull returns null while it is true.
     */
    public static boolean sExited;
    /**
     * The single live manager, or null before createAndStart and after doDestroy.
     */
    public static LinphoneManager instance;
    /**
     * Guards creation and destruction of instance, inside the class monitor these static methods
     * already hold.
     */
    public static final Object LOCK = new Object();
    /**
     * Taken at creation so initLiblinphone can log the milliseconds spent until the core is
     * configured.
     */
    public static long startTime;
    /**
     * Receives the call events translated in onCallStateChanged.
     */
    public LinphoneCoreListener mEvent;
    public Core mLc;
    public String basePath;
    public final String mLinphoneFactoryConfigFile;
    public final String mLinphoneConfigFile;
    public final String mLinphoneRootCaFile;
    public final String mRingbackSoundFile;

    public final String mUserCertificatePath;
    public Resources mR;
    /**
     * One shared task for every manager; release schedules it after each call is released.
     */
    public static Runnable mRunnableDestroy = new LinphoneDestroyTask();
    /**
     * Created in startLibLinphone. If starting fails before that point it stays null, and the
     * cancel calls in doDestroy and destroyLinphoneCore sit inside RuntimeException catches.
     */
    public Timer mTimer;

    /**
     * All file paths sit directly in the app's files directory. copyIfNotExist depends on this,
     * because it writes by bare file name into that same directory.
     */
    public LinphoneManager(LinphoneCoreListener listener) {
        this.sExited = false;
        this.mEvent = listener;
        this.basePath = ZippieApplication.instance.getFilesDir().getAbsolutePath();
        this.mLinphoneFactoryConfigFile = basePath + "/linphonerc";
        this.mLinphoneConfigFile = basePath + "/.linphonerc";
        this.mLinphoneRootCaFile = basePath + "/rootca.pem";
        this.mRingbackSoundFile = basePath + "/call_voice_ringback.mp3";
        this.mUserCertificatePath = basePath;
        this.mR = ZippieApplication.instance.getResources();

    }

    /**
     * The user config, root CA and ringback sound are written only when missing, so edits the core
     * makes to them are kept. The factory config is overwritten on every start, so it always
     * matches the packaged resource.
     */
    private void copyAssetsFromPackage() throws IOException {
        copyIfNotExist(R.raw.linphonerc_default, mLinphoneConfigFile);
        copyFromPackage(R.raw.linphonerc_factory, new File(mLinphoneFactoryConfigFile).getName());
        copyIfNotExist(R.raw.rootca, mLinphoneRootCaFile);
        copyIfNotExist(R.raw.call_voice_ringback, mRingbackSoundFile);
    }

    /**
     * The outer check throws the checked exception to callers that start twice. Because the method
     * also holds the class monitor, the second check under LOCK sees the same state. The instance
     * is assigned before startLibLinphone runs, so code reached during start-up can already
     * resolve getInstance.
     */
    public synchronized static final LinphoneManager createAndStart(Context context, LinphoneCoreListener listener) throws CallAlreadyInitializedException {
        ZippiLog.d(TAG + ": createAndStart waiting...");
        LinphoneManager linphoneManager;
        if (instance != null) {
            throw new CallAlreadyInitializedException("call session was already initialized");
        }
        synchronized (LOCK) {
            ZippiLog.d(TAG + ": createAndStart thread: " + Thread.currentThread().getName() + ", instance: " + instance);
            startTime = System.currentTimeMillis();

            if (instance != null) {
                throw new RuntimeException("Linphone Manager is already initialized");
            }

            // Assigned before the core starts, because initLiblinphone calls getLc(), which
            // resolves through instance and throws when instance is null.
            instance = new LinphoneManager(listener);
            instance.startLibLinphone(context);

            linphoneManager = instance;
        }
        return linphoneManager;
    }

    /**
     * Returns quietly when nothing was created or destroy already ran. This path removes the
     * listener and cancels the timer but does not call stop on the core; destroyLinphoneCore is
     * the one that does.
     */
    public synchronized static void destroy() {
        ZippiLog.d(TAG + ": destroy watting...");

        synchronized (LOCK) {
            ZippiLog.d(TAG + ": destroy instance" + instance + " thread: " + Thread.currentThread().getName());
            if (instance == null) {
                return;
            }
            sExited = true;
            instance.doDestroy();
        }
    }

    private void doDestroy() {
        try {
            mLc.removeListener(this);
            mTimer.cancel();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            mLc = null;
            // Runs in finally, so even a failing removeListener or cancel leaves the manager
            // unreachable, and createAndStart may then build a new one.
            instance = null;
        }
    }

    /**
     * The US locale keeps the digits ASCII. Fields are separated by single underscores, with a
     * double underscore between the date and the time.
     */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy_MM_dd__HH_mm_ss", Locale.US).format(new Date());
    }

    /**
     * Never returns null. A destroyed manager and one never created throw with different messages,
     * and sExited tells the two apart.
     */
    public static final synchronized LinphoneManager getInstance() {
        if (instance != null)
            return instance;
        if (sExited) {
            throw new RuntimeException("Linphone Manager was already destroyed. "
                    + "Better use getLcIfManagerNotDestroyed and check returned value");
        }
        throw new RuntimeException("Linphone Manager should be created before accessed");
    }


    public synchronized static final Core getLc() {
        return getInstance().mLc;
    }

    /**
     * Returns null instead of throwing, so callers such as isMicMuted can run in any lifecycle
     * state.
     */
    public synchronized static Core getLcIfManagerNotDestroyedOrNull() {
        if (!sExited && instance != null) {
            return getLc();
        }
        return null;
    }

    /**
     * Called from onGlobalStateChanged once the core reports On, so these settings are applied
     * after start and not during creation.
     */
    private synchronized void initLiblinphone(Core lc) throws CoreException {
        mLc = lc;

        /* Prepare ZRTP */
        mLc.setZrtpSecretsFile(basePath + "/zrtp_secrets");

        // Set user agent
        try {
            // Falls back to versionCode as text when versionName is null. If the package lookup
            // fails, only the user agent is skipped and the rest of the set-up continues.
            String versionName = ZippieApplication.instance.getPackageManager().getPackageInfo(ZippieApplication.instance.getPackageName(), 0).versionName;
            if (versionName == null) {
                versionName = String.valueOf(ZippieApplication.instance.getPackageManager().getPackageInfo(ZippieApplication.instance.getPackageName(), 0).versionCode);
            }
            mLc.setUserAgent("LinphoneAndroid", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            ZippiLog.d(TAG + ": initLiblinphone cannot get version name e: " + e.getMessage());
        }

        mLc.setRootCa(mLinphoneRootCaFile);
        mLc.setUserCertificatesPath(mUserCertificatePath);

        mLc.setRingback(mRingbackSoundFile);

        // getLc() reaches the same core as mLc through the static instance, so this line also
        // needs instance to be set.
        getLc().migrateToMultiTransport();

        // Keep only the G729 audio codec enabled
        PayloadType[] audioCodes = mLc.getAudioPayloadTypes();
        // Each codec is changed only when its state differs. For example, with PCMU on, G729 off
        // and opus on, the loop enables G729 and disables the other two, so G729 becomes the only
        // audio codec offered.
        for (PayloadType payloadType : audioCodes) {
            ZippiLog.d(TAG + ": initLiblinphone codec: " + payloadType.getMimeType() + " " + payloadType.getClockRate() + " Hz, enable: " + payloadType.enabled());
            String codecName = payloadType.getMimeType();
            if ("G729".equals(codecName)) {
                if (!payloadType.enabled()) {
                    payloadType.enable(true);
                }
            } else {
                if (payloadType.enabled()) {
                    payloadType.enable(false);
                }
            }
        }

        ZippiLog.d(TAG + ": initLiblinphone start success linphone " + (System.currentTimeMillis() - startTime));
    }

    public static final boolean isInstanciated() {
        return instance != null;
    }

    /**
     * Any exception, including an IOException from copying, is logged and swallowed. The manager
     * may then be left without a core or timer, and callers get no error.
     */
    private synchronized void startLibLinphone(Context context) {

        try {
            copyAssetsFromPackage();

            // The first path is the user config the core may rewrite, and the second is the
            // factory defaults, which were copied just before this so both files exist.
            mLc = Factory.instance().createCore(mLinphoneConfigFile, mLinphoneFactoryConfigFile, context);
            mLc.addListener(this);
            mLc.start();

            LinphoneIterateScheduler mIterateTimerTask = new LinphoneIterateScheduler(this);
            mTimer = new Timer("Linphone scheduler");
            // Starts at once with no delay and repeats every 20 ms on the timer's own thread,
            // using a task built around this manager.
            mTimer.schedule(mIterateTimerTask, 0L, 20L);
        } catch (Exception e) {
            ZippiLog.d(TAG + ": startLibLinphone " + e.getMessage() + " Cannot start linphone");
        }
    }

    /**
     * interpretUrl turns the dialled string into a SIP address using the core's settings, and the
     * display name is attached before the invite. Video is always off for these calls.
     */
    public void call(String phoneNumber, String displayName) throws CoreException {
        ZippiLog.d(TAG + mLc.getPrimaryContact() + " call to: " + phoneNumber + ", thread: " + Thread.currentThread().getName());
        Address lAddress = mLc.interpretUrl(phoneNumber);

        lAddress.setDisplayName(displayName);

        // Passing null asks for default parameters for a new outgoing call and not ones based on
        // an existing call.
        CallParams params = mLc.createCallParams(null);
        params.enableVideo(false);
        mLc.inviteAddressWithParams(lAddress, params);
    }

    /**
     * target must be a bare file name: openFileOutput writes into the app files directory, and the
     * mode 0 (MODE_PRIVATE) replaces any existing content.
     */
    public void copyFromPackage(int resId, String target) throws IOException {
        FileOutputStream fileOutputStream = ZippieApplication.instance.openFileOutput(target, 0);
        InputStream inputStream = this.mR.openRawResource(resId);
        byte[] buffer = new byte[8048];
        // Copies in chunks until read returns -1. Only readSize bytes are written each time, so a
        // short final chunk is not padded with stale buffer data.
        while (true) {
            int readSize = inputStream.read(buffer);
            if (readSize == -1) {
                break;
            }
            fileOutputStream.write(buffer, 0, readSize);
        }
        fileOutputStream.flush();
        fileOutputStream.close();
        inputStream.close();
    }

    /**
     * Checks the full target path but copies by name only. This works only because each target
     * lies directly in the files directory.
     */
    public void copyIfNotExist(int ressourceId, String target) throws IOException {
        File fileToCopy = new File(target);
        if (!fileToCopy.exists()) {
            // A file that already exists is never refreshed, even when the packaged resource has
            // changed.
            copyFromPackage(ressourceId, fileToCopy.getName());
        }
    }

    /**
     * Stops the core, unlike doDestroy, but keeps instance. sExited is set first so that
     * getLcIfManagerNotDestroyedOrNull returns null while the core shuts down.
     */
    public final synchronized void destroyLinphoneCore() {
        sExited = true;
        try {
            mTimer.cancel();
            mLc.removeListener(this);
            mLc.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // Cleared even when stopping throws, so later calls through mLc fail instead of
            // reaching a half-stopped core.
            mLc = null;
        }
    }

    /**
     * Reports false when no core is reachable, because of the short-circuit on null.
     */
    public boolean isMicMuted() {
        Core lc = getLcIfManagerNotDestroyedOrNull();
        return lc != null && !lc.micEnabled();
    }

    /**
     * The core's flag means enabled, so the argument is inverted: passing true disables the
     * microphone.
     */
    public void muteMic(boolean isMicMuted) {
        mLc.enableMic(!isMicMuted);
    }

    @Override
    public void onAuthenticationRequested(Core core, AuthInfo authInfo, AuthMethod authMethod) {
        ZippiLog.d(TAG + ": onAuthenticationRequested");
    }

    @Override
    public void onBuddyInfoUpdated(Core core, Friend friend) {
        ZippiLog.d(TAG + ": onBuddyInfoUpdated");
    }

    @Override
    public void onCallCreated(Core core, Call call) {
        ZippiLog.d(TAG + ": onCallCreated");
    }

    @Override
    public void onCallEncryptionChanged(Core core, Call call, boolean b, String s) {
        ZippiLog.d(TAG + ": onCallEncryptionChanged");
    }

    @Override
    public void onCallLogUpdated(Core core, CallLog callLog) {
        ZippiLog.d(TAG + ": onCallLogUpdated");
    }

    @Override
    public void onCallStateChanged(Core lc, Call call, Call.State cstate, String message) {
        ZippiLog.d(TAG + ": callState:: New call state ["
                + cstate + "] message[" + message + "]" + ((call != null && call.getErrorInfo() != null) ? " status[" + call.getErrorInfo().getReason() + "]" :"") + ", thread: " + Thread.currentThread().getName());

        // States map to listener callbacks as follows: Connected with exactly one call gives
        // onRegistered; OutgoingEarlyMedia gives onCallReleased; OutgoingInit gives
        // onCallConnected; StreamsRunning gives onCallEnded; Released triggers release().
        if (cstate == Call.State.Connected) {
            if (mLc.getCallsNb() == 1) {
                mEvent.onRegistered();
            }
        } else if (cstate == Call.State.OutgoingEarlyMedia) {
            mEvent.onCallReleased();
        } else if ((cstate == Call.State.End || cstate == Call.State.Error)) {
            if (mLc.getCallsNb() == 0) {
                if (cstate == Call.State.End) {
                    mEvent.onUnregistered();
                } else {
                    // Defaults to Unknown when there is no call, no error info, or no reason, so
                    // onCallError always receives a non-null value.
                    Reason reason = Reason.Unknown;
                    if (call != null) {
                        if (call.getErrorInfo() != null && call.getErrorInfo().getReason() != null) {
                            reason = call.getErrorInfo().getReason();
                        }
                    }
                    mEvent.onCallError(reason);
                }
            }
        } else if (cstate == Call.State.OutgoingInit) {
            mEvent.onCallConnected();
        }
        else if(cstate == Call.State.StreamsRunning){
            mEvent.onCallEnded();
        }
        else if(cstate == Call.State.Released){
            release();
        }

    }

    @Override
    public void onCallStatsUpdated(Core core, Call call, CallStats callStats) {

        ZippiLog.d(TAG + ": callStatsUpdated status"
                + " DownloadBandwidth: " + callStats.getDownloadBandwidth()
                + ", JitterBufferSize: " + callStats.getJitterBufferSizeMs()
                + ", IceState: " + callStats.getIceState()
                + ", LatePacketsCumulativeNumber: " + callStats.getLatePacketsCumulativeNumber()
                + ", LocalLateRate: " + callStats.getLocalLateRate()
                + ", LocalLossRate: " + callStats.getLocalLossRate()
                + ", MediaType: " + callStats.getType()
                + ", ReceiverInterarrivalJitter: " + callStats.getReceiverInterarrivalJitter()
                + ", ReceiverLossRate: " + callStats.getReceiverLossRate()
                + ", RoundTripDelay: " + callStats.getRoundTripDelay()
                + ", SenderInterarrivalJitter: " + callStats.getSenderInterarrivalJitter()
                + ", SenderLossRate: " + callStats.getSenderLossRate()
                + ", UploadBandwidth: " + callStats.getUploadBandwidth());
    }

    @Override
    public void onChatRoomRead(Core core, ChatRoom chatRoom) {

    }

    @Override
    public void onChatRoomStateChanged(Core core, ChatRoom chatRoom, ChatRoom.State state) {
        ZippiLog.d(TAG + ": onChatRoomStateChanged");
    }

    @Override
    public void onConfiguringStatus(Core core, ConfiguringState configuringState, String s) {
        ZippiLog.d(TAG + ": onConfiguringStatus");
    }

    @Override
    public void onDtmfReceived(Core core, Call call, int dfmfDigit) {
        ZippiLog.d(TAG + ": onDtmfReceived");
    }

    @Override
    public void onEcCalibrationAudioInit(Core core) {
        ZippiLog.d(TAG + ": onEcCalibrationAudioInit");
    }

    @Override
    public void onEcCalibrationAudioUninit(Core core) {
        ZippiLog.d(TAG + ": onEcCalibrationAudioUninit");
    }

    @Override
    public void onEcCalibrationResult(Core core, EcCalibratorStatus ecCalibratorStatus, int delayMs) {
        ZippiLog.d(TAG + ": onEcCalibrationResult");
    }

    @Override
    public void onFriendListCreated(Core core, FriendList friendList) {
        ZippiLog.d(TAG + ": onFriendListCreated");
    }

    @Override
    public void onFriendListRemoved(Core core, FriendList friendList) {
        ZippiLog.d(TAG + ": onFriendListRemoved");
    }

    /**
     * Only the On state triggers configuration. A CoreException from initLiblinphone is logged,
     * and the core keeps running with whatever settings were applied before the failure.
     */
    @Override
    public void onGlobalStateChanged(Core lc, GlobalState globalState, String message) {
        ZippiLog.d(TAG + ": globalState New global state [" + globalState + "] " + Thread.currentThread().getName());

        if (globalState == GlobalState.On) {
            try {
                initLiblinphone(lc);
            } catch (CoreException e) {
                ZippiLog.d(TAG + ": globalState exeption: " + e.getMessage());
            }
        }
    }

    @Override
    public void onInfoReceived(Core core, Call call, InfoMessage infoMessage) {
        ZippiLog.d(TAG + ": onInfoReceived");
    }

    @Override
    public void onIsComposingReceived(Core core, ChatRoom chatRoom) {
        ZippiLog.d(TAG + ": onIsComposingReceived");
    }

    @Override
    public void onLogCollectionUploadProgressIndication(Core core, int offset, int total) {
        ZippiLog.d(TAG + ": onLogCollectionUploadProgressIndication");
    }

    @Override
    public void onLogCollectionUploadStateChanged(Core core, Core.LogCollectionUploadState logCollectionUploadState, String s) {
        ZippiLog.d(TAG + ": onLogCollectionUploadStateChanged");
    }

    @Override
    public void onMessageReceived(Core core, ChatRoom chatRoom, ChatMessage chatMessage) {
        ZippiLog.d(TAG + ": onMessageReceived");
    }

    @Override
    public void onMessageReceivedUnableDecrypt(Core core, ChatRoom chatRoom, ChatMessage chatMessage) {
        ZippiLog.d(TAG + ": onMessageReceivedUnableDecrypt");
    }

    @Override
    public void onMessageSent(Core core, ChatRoom chatRoom, ChatMessage chatMessage) {
        ZippiLog.d(TAG + ": onMessageSent");
    }

    @Override
    public void onNetworkReachable(Core core, boolean b) {
        ZippiLog.d(TAG + ": onNetworkReachable");
    }

    @Override
    public void onNewSubscriptionRequested(Core core, Friend friend, String s) {
        ZippiLog.d(TAG + ": onNewSubscriptionRequested");
    }

    @Override
    public void onNotifyPresenceReceived(Core core, Friend friend) {
        ZippiLog.d(TAG + ": onNotifyPresenceReceived");
    }

    @Override
    public void onNotifyPresenceReceivedForUriOrTel(Core core, Friend friend, String s, PresenceModel presenceModel) {
        ZippiLog.d(TAG + ": onNotifyPresenceReceivedForUriOrTel");
    }

    @Override
    public void onNotifyReceived(Core core, Event event, String s, Content content) {
        ZippiLog.d(TAG + ": onNotifyReceived");
    }

    @Override
    public void onPublishStateChanged(Core core, Event event, PublishState publishState) {
        ZippiLog.d(TAG + ": onPublishStateChanged");
    }

    @Override
    public void onQrcodeFound(Core core, String s) {
        ZippiLog.d(TAG + ": onQrcodeFound");
    }

    @Override
    public void onReferReceived(Core core, String s) {
        ZippiLog.d(TAG + ": onReferReceived");
    }

    @Override
    public void onRegistrationStateChanged(Core core, ProxyConfig proxyConfig, RegistrationState registrationState, String s) {
        ZippiLog.d(TAG + ": onRegistrationStateChanged");
    }

    @Override
    public void onSubscribeReceived(Core core, Event event, String s, Content content) {
        ZippiLog.d(TAG + ": onSubscribeReceived");
    }

    @Override
    public void onSubscriptionStateChanged(Core core, Event event, SubscriptionState subscriptionState) {
        ZippiLog.d(TAG + ": onSubscriptionStateChanged");
    }

    @Override
    public void onTransferStateChanged(Core core, Call call, Call.State state) {
        ZippiLog.d(TAG + ": onTransferStateChanged");
    }

    @Override
    public void onVersionUpdateCheckResultReceived(Core core, VersionUpdateCheckResult versionUpdateCheckResult, String s, String s1) {
        ZippiLog.d(TAG + ": onVersionUpdateCheckResultReceived");
    }

    /**
     * Does not act immediately: the shared destroy task runs 100 ms later through
     * Utils.runDelayed, after this callback has returned.
     */
    public void release() {
        Utils.runDelayed(mRunnableDestroy, 100L);
    }

    /**
     * Reuses this instance: the core and timer are replaced, while instance and mEvent stay the
     * same.
     */
    public void restartLinphoneCore() {
        destroyLinphoneCore();
        startLibLinphone(ZippieApplication.instance);
        // Cleared only after the new core is started. Between the two calls,
        // getLcIfManagerNotDestroyedOrNull returns null.
        this.sExited = false;

    }

    /**
     * Sends to the core's current call, so a call must be active.
     */
    public void sendDfmf(char digit) {
        mLc.getCurrentCall().sendDtmf(digit);
    }

    public void setUserName(String phoneNumber) {
        mLc.setPrimaryContact(phoneNumber);
    }

    /**
     * Throws a RuntimeException when the core reports no call in progress. Otherwise it ends the
     * current call, and the resulting End or Released states arrive through onCallStateChanged.
     */
    public void terminateCall() {
        ZippiLog.d(TAG + ": terminateCall isIncall: " + mLc.inCall());
        if (mLc.inCall() == false) {
            throw new RuntimeException("not exists call to close call");
        }
        mLc.terminateCall(mLc.getCurrentCall());
    }
}
