/*
 * Singleton facade between the app's screens and the call engine. It builds a CallingController
 * with itself as the CallingListener, plus a CallingUiController and a CallLogManager, and
 * forwards user actions such as answering, muting or switching camera to the engine by call id.
 * Outgoing calls go through callFree, callVodiOut, callVodiSku or callVodiSupport, which check the
 * number, the network, a call to yourself and any existing session before the engine dials or the
 * UI offers a DID call. startCallRequest routes a CallRequest to those methods and turns their
 * checked exceptions into error messages. Engine events come back through the listener methods,
 * are posted to the stage queue, and update the UI and the registered CallEventListener objects.
 * Most methods need initialize() to have run; release() closes any current call, frees the engine
 * and clears the singleton.
 */
package app.request;

import app.calling.core.CallLogManager;
import app.calling.core.CallRequest;
import app.calling.core.CallingController;
import app.calling.CallingListener;
import app.call.api.CallSession;
import app.calling.ui.CallingUiController;
import app.api.SdkRegistry;
import app.calllog.db.CallLogDao;
import app.notify.NotificationCenter;
import app.callbacks.CallEventListener;
import app.util.DateUtils;
import app.util.PhoneNumberFormatter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.calling.enums.CallCancelReason;
import com.valretia.zippie.calling.enums.CallFailReason;
import com.valretia.zippie.calling.enums.CallTerminalReason;
import com.valretia.zippie.calling.exceptions.CallCurrentSessionException;
import com.valretia.zippie.calling.exceptions.CallExistsException;
import com.valretia.zippie.calling.exceptions.CallYourselfException;
import com.valretia.zippie.calling.exceptions.GooglePlayServiceException;
import com.valretia.zippie.calling.exceptions.NoInternetConnectionException;
import com.valretia.zippie.calling.impl.models.FreeCallInfo;
import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.calling.models.DidCall;
import com.valretia.zippie.calling.models.NetworkEntity;
import com.valretia.zippie.calling.session.FreeCallSession;
import com.valretia.zippie.calling.session.PremiumCallSession;
import com.valretia.zippie.calling.session.VodiBaseCallSession;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.CallLogCallType;
import com.valretia.zippie.enums.CallLogEndType;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.webrtc.EglBase;
import org.webrtc.VideoRenderer;

/**
 * Receives engine callbacks as a CallingListener and missed-call events as a NotificationCenter
 * observer of EVENT_ID_18. Its public fields are shared with the callback runnables that run later
 * on the stage queue.
 */
public class CallingManager implements CallingListener, NotificationCenter.Observer {
    public static final String TAG = "CallingManager";

    /**
     * Created lazily by getInstance and set back to null by release; being volatile, the write is
     * visible to other threads that read it.
     */
    public static volatile CallingManager instance;

    /**
     * Created in initialize and set to null in release. The query methods below tolerate null,
     * while the command methods rely on checkInitialized.
     */
    public CallingController callEngine;
    /**
     * Owns the call screens, popups and notifications that the callbacks below drive.
     */
    public CallingUiController uiController;
    public CallLogManager callLogManager;
    /**
     * Set by setReleased and cleared by releaseCall when a call's UI closes; release() leaves it
     * alone, so it follows a call rather than the manager's lifetime.
     */
    public boolean released;
    /**
     * True between initialize and release. While false, command methods throw through
     * checkInitialized and queued callbacks drop their work.
     */
    public boolean initialized;

    /**
     * Observers told about call events from the stage-queue callbacks. Being a HashSet, it holds
     * one listener object at most once and gives no defined notify order.
     */
    public HashSet<CallEventListener> listeners = new HashSet<>();

    /**
     * Lazy singleton whose constructor runs initialize, so the first call registers the observer
     * and builds the engine. Because release nulls the instance, a later call creates a fresh,
     * initialized manager.
     */
    public static CallingManager getInstance() {
        if (instance == null) {
            instance = new CallingManager();
        }

        return instance;
    }

    public CallingManager() {
        initialize();
	}

	/**
	 * Returns at once when already initialized. An engine init failure is only logged and
	 * initialized still becomes true; checkGooglePlayServices retries the engine init before each
	 * outgoing call or incoming signal.
	 */
	public void initialize() {
        ZippiLog.d(TAG + ": init");

        if (initialized) {
            return;
        }

		// EVENT_ID_18 is handled in didReceivedNotification as a missed free call; release removes
		// this same subscription.
		NotificationCenter.getInstance().addObserver(this, NotificationCenter.EVENT_ID_18);

        listeners.clear();
        uiController = new CallingUiController();
        // The call log manager works on the application context, not on any activity.
        callLogManager = new CallLogManager(ZippieApplication.instance);

        // Passing this makes the manager the receiver of every engine event handled by the
        // listener methods below.
        callEngine = new CallingController(this);

        try {
            callEngine.initialize(ZippieApplication.instance);
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | RuntimeException e) {
            ZippiLog.e(TAG + ": init call failed " + e.getMessage());
		}

        initialized = true;
	}

    /**
     * Reverse of initialize, acting only when initialized. The current call is closed before the
     * engine is released, and the engine reference is dropped so the null-tolerant queries then
     * report no call.
     */
    public void release() {
        ZippiLog.d(TAG + ": release");
        if (!initialized) {
            return;
        }

		NotificationCenter.getInstance().removeObserver(this, NotificationCenter.EVENT_ID_18);

        listeners.clear();

        if (callEngine != null) {
            CallSession session = callEngine.getCurrentSession();
            if (session != null) {
                callEngine.closeCall(session.getCallId());
            }

            callEngine.release();
            callEngine = null;
		}

        // With instance null, getInstance builds a new manager, while anyone still holding this
        // object sees initialized false.
        instance = null;
        initialized = false;
	}

	public void setReleased() {
		released = true;
	}

    public boolean isReleased() {
        return released;
    }

	/**
	 * Ends the current call through closeCallOnKill and writes its log entry here. The caller side
	 * is logged as OUTGOING_CALL and the other side as INCOMING_CALL; a call that reached talking
	 * ends as END_CALL, one that never did as CANCEL. Nothing happens when there is no session.
	 */
	public void endCurrentCall(Intent intent) {
        VodiBaseCallSession session = callEngine.getCurrentSession();
        if (session != null) {
            callEngine.closeCallOnKill(session.getCallId());

            CallLogCallType type = session.isCaller() ? CallLogCallType.OUTGOING_CALL : CallLogCallType.INCOMING_CALL;
            if (session.isTalked()) {
                callLogManager.insertCallLog(session, type, CallLogEndType.END_CALL);
            } else {
                callLogManager.insertCallLog(session, type, CallLogEndType.CANCEL);
            }

            // The call UI is closed only when a session existed.
            releaseCall();
        }
	}

    /**
     * Shared cleanup after a call ends: clears the released flag and closes the call UI. Called
     * from endCurrentCall and from the failed, terminated and cancelled callbacks.
     */
    private void releaseCall() {
        ZippiLog.d(TAG + ": release call");

        released = false;
        uiController.closeCallUi();
    }

    /**
     * Guard for the command methods. It logs and throws an unchecked RuntimeException, which
     * startCallRequest does not catch.
     */
    private void checkInitialized() {
        if (!initialized) {
            RuntimeException e = new RuntimeException("Instance is not initialized");
            ZippiLog.e(TAG + ": " + e.getMessage());
            throw e;
        }
	}

    /**
     * Retries engine initialization on demand, so a failure during initialize can recover later.
     * The Play services or runtime error is rewrapped as the checked GooglePlayServiceException
     * with the same message.
     */
    private void checkGooglePlayServices() throws GooglePlayServiceException {
        if (!callEngine.isInitialized()) {
            try {
                callEngine.initialize(ZippieApplication.instance);
            } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | RuntimeException e) {
                throw new GooglePlayServiceException(e.getMessage());
            }
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Reports the engine's microphone-enabled state; false once the engine is gone.
	 */
	public boolean isCalling() {
        return callEngine != null && callEngine.isMicEnabled();
	}

	/**
	 * True when the engine holds a call.
	 */
	public boolean isConnected() {
        return callEngine != null && callEngine.hasCall();
	}

    public boolean isTalking() {
        return callEngine != null && callEngine.isTalking();
	}

	/**
	 * Reads the engine's native-call state, the same check that blocks new outgoing calls below.
	 */
	public boolean isRinging() {
        return callEngine != null && callEngine.isNativeCallActive();
	}

    public boolean isSpeakerEnabled() {
        return callEngine != null && callEngine.isSpeakerEnabled();
    }

	/**
	 * Acts only when the engine exists and has initialized, and then calls the engine's logout.
	 */
	public void resumeCall() {
        if ((callEngine != null) && (callEngine.isInitialized())) {
            callEngine.logout();
		}
	}

    /**
     * Entry for incoming call signaling. After the init and Play services checks, payload, sender
     * and domain go unchanged to the engine, which reports results through the listener methods.
     */
    public void handleCallSignal(String payload, String sender, String domain) throws GooglePlayServiceException {
        checkInitialized();
        checkGooglePlayServices();
        callEngine.handleCallSignal(payload, sender, domain);
    }

    /**
     * Dials the support line as a premium call. Checks run in a fixed order: empty number,
     * network, calling yourself, an active native call, then an existing session; the first
     * failing check throws and nothing is dialed.
     */
    public void callVodiSupport(String phoneNumber, String pToken) throws NoInternetConnectionException, CallYourselfException, CallExistsException, GooglePlayServiceException {
		checkInitialized();
		checkGooglePlayServices();

        // Only CallCurrentSessionException is caught below; the declared checked exceptions and
        // IllegalArgumentException reach the caller.
        try {
            if (TextUtils.isEmpty(phoneNumber)) {
                IllegalArgumentException e = new IllegalArgumentException("phone number is empty");
                ZippiLog.e(TAG + ": call vodi support exception " + e.getMessage());
                throw e;
            }

            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                NoInternetConnectionException e = new NoInternetConnectionException("no internet connection");
                ZippiLog.e(TAG + ": call vodi support exception " + e.getMessage());
                throw e;
            }

            // The stored country code and number are joined, normalized and compared by exact
            // string equality, so phoneNumber must already be in that normalized form to be
            // recognized as your own.
            if (phoneNumber.equals(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()))) {
                CallYourselfException e = new CallYourselfException("Call yourself");
                ZippiLog.e(TAG + ": call vodi support exception " + e.getMessage());
                throw e;
            }

            if (callEngine.isNativeCallActive()) {
                CallExistsException e = new CallExistsException("native call is being active");
                ZippiLog.e(TAG + ": call vodi support exception " + e.getMessage());
                throw e;
            }

            // Any existing session blocks a new call. Redialing the number of the current premium
            // session is the one case that instead reopens the calling screen.
            CallSession session = callEngine.getCurrentSession();
            if (session != null) {
                if (session instanceof PremiumCallSession) {
                    if (phoneNumber.equals(session.getCallInfo().getPhoneNumber())) {
                        CallCurrentSessionException e = new CallCurrentSessionException("call again current call");
                        ZippiLog.e(TAG + " call vodi support exception: " + e.getMessage());
                        throw e;
                    }
                }

                CallExistsException e = new CallExistsException("vodi call is being active");
                ZippiLog.e(TAG + " call vodi support exception: " + e.getMessage());
                throw e;
            }

            // A support call carries only the number, its type and the token; sku and rate are
            // null.
            callEngine.callPremium(new PremiumCallInfo(phoneNumber, CallingType.VODI_SUPPORT, null, null, pToken));
            ZippiLog.d(TAG + ": call vodi support pPhoneNumber: " + phoneNumber);
        } catch (CallCurrentSessionException e) {
            // Redialing the current call is not an error for the caller; the ongoing call's screen
            // is brought back instead.
            uiController.openCallingActivity();
        }
	}

    /**
     * Same check sequence as callVodiSupport plus a rate check; a rate of zero passes, only
     * negative rates are rejected.
     */
    public void callVodiOut(String phoneNumber, double pRate, String pSku, String pToken) throws NoInternetConnectionException, CallYourselfException, CallExistsException, GooglePlayServiceException {
        checkInitialized();
        checkGooglePlayServices();

        try {
            if (TextUtils.isEmpty(phoneNumber)) {
                IllegalArgumentException e = new IllegalArgumentException("phone number is empty");
                ZippiLog.e(TAG + ": call vodi out exception " + e.getMessage());
                throw e;
            }

            if (pRate < 0) {
                IllegalArgumentException e = new IllegalArgumentException("rate is negative");
                ZippiLog.e(TAG + ": call vodi out exception " + e.getMessage());
                throw e;
            }

            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                NoInternetConnectionException e = new NoInternetConnectionException("no internet connection");
                ZippiLog.e(TAG + ": call vodi out exception " + e.getMessage());
                throw e;
            }

            if (phoneNumber.equals(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()))) {
                CallYourselfException e = new CallYourselfException("Call yourself");
                ZippiLog.e(TAG + ": call vodi out exception " + e.getMessage());
                throw e;
            }

            if (callEngine.isNativeCallActive()) {
                CallExistsException e = new CallExistsException("native call is being active");
                ZippiLog.e(TAG + ": call vodi out exception " + e.getMessage());
                throw e;
            }

            CallSession session = callEngine.getCurrentSession();
            if (session != null) {
                if (session instanceof PremiumCallSession) {
                    if (phoneNumber.equals(session.getCallInfo().getPhoneNumber())) {
                        CallCurrentSessionException e = new CallCurrentSessionException("call again current call");
                        ZippiLog.e(TAG + " call vodi out exception: " + e.getMessage());
                        throw e;
                    }
                }

                CallExistsException e = new CallExistsException("vodi call is being active");
                ZippiLog.e(TAG + " call vodi out exception: " + e.getMessage());
                throw e;
            }

            // When DID calling is supported and knows pSku, the UI offers a DID call instead of
            // dialing; otherwise the engine dials at once. In both branches the call info carries
            // the rate and a null sku.
            if (DidCall.getInstance().isSupported() && DidCall.getInstance().hasSku(pSku)) {
                uiController.showDidCall(new PremiumCallInfo(phoneNumber, CallingType.VODI_OUT, null, pRate, pToken));
            } else {
                callEngine.callPremium(new PremiumCallInfo(phoneNumber, CallingType.VODI_OUT, null, pRate, pToken));
            }
            ZippiLog.d(TAG + ": call vodi out phoneNumber: " + phoneNumber + ", pRate: " + pRate);
        } catch (CallCurrentSessionException e) {
            uiController.openCallingActivity();
        }
	}

    /**
     * Dials a premium call priced by sku, passing the caller's calling type through. It needs a
     * non-empty sku on top of the checks used by callVodiSupport, and builds the call info with
     * the sku and a null rate.
     */
    public void callVodiSku(String phoneNumber, CallingType callingType, String pSku, String pToken) throws NoInternetConnectionException, CallYourselfException, CallExistsException, GooglePlayServiceException {
        checkInitialized();
        checkGooglePlayServices();

        try {
            if (TextUtils.isEmpty(phoneNumber)) {
                IllegalArgumentException e = new IllegalArgumentException("phone number is empty");
                ZippiLog.e(TAG + ": call vodi sku exception " + e.getMessage());
                throw e;
            }

            if (TextUtils.isEmpty(pSku)) {
                IllegalArgumentException e = new IllegalArgumentException("sku is empty");
                ZippiLog.e(TAG + ": call vodi sku exception " + e.getMessage());
                throw e;
            }

            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                NoInternetConnectionException e = new NoInternetConnectionException("no internet connection");
                ZippiLog.e(TAG + ": call vodi sku exception " + e.getMessage());
                throw e;
            }

            if (phoneNumber.equals(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()))) {
                CallYourselfException e = new CallYourselfException("Call yourself");
                ZippiLog.e(TAG + ": call vodi sku exception " + e.getMessage());
                throw e;
            }

            if (callEngine.isNativeCallActive()) {
                CallExistsException e = new CallExistsException("native call is being active");
                ZippiLog.e(TAG + ": call vodi sku exception " + e.getMessage());
                throw e;
            }

            CallSession session = callEngine.getCurrentSession();
            if (session != null) {
                if (session instanceof PremiumCallSession) {
                    if (phoneNumber.equals(session.getCallInfo().getPhoneNumber())) {
                        CallCurrentSessionException e = new CallCurrentSessionException("call again current call");
                        ZippiLog.e(TAG + " call vodi sku exception: " + e.getMessage());
                        throw e;
                    }
                }

                CallExistsException e = new CallExistsException("vodi call is being active");
                ZippiLog.e(TAG + " call vodi sku exception: " + e.getMessage());
                throw e;
            }

            // The same DID choice as in callVodiOut, here with the sku kept in the call info.
            if (DidCall.getInstance().isSupported() && DidCall.getInstance().hasSku(pSku)) {
                uiController.showDidCall(new PremiumCallInfo(phoneNumber, callingType, pSku, null, pToken));
            } else {
                callEngine.callPremium(new PremiumCallInfo(phoneNumber, callingType, pSku, null, pToken));
            }
            ZippiLog.d(TAG + ": call vodi sku phoneNumber: " + phoneNumber + ", pSku: " + pSku + ", pSkuType: " + callingType);
        } catch (CallCurrentSessionException e) {
            uiController.openCallingActivity();
        }
	}

    /**
     * Places a free call, optionally with video, to the user given by rcsUserId. After the number
     * rewrite below, the self-call check still uses the original number, while the current-session
     * match and the dialed info use the rewritten one.
     */
    public void callFree(String phoneNumber, String rcsUserId, String domain, boolean video) throws NoInternetConnectionException, CallYourselfException, CallExistsException, GooglePlayServiceException {
        checkInitialized();
        checkGooglePlayServices();

        try {
            if (TextUtils.isEmpty(phoneNumber)) {
                IllegalArgumentException e = new IllegalArgumentException("phone number is empty");
                ZippiLog.e(TAG + ": call free exception " + e.getMessage());
                throw e;
            }

            if (TextUtils.isEmpty(rcsUserId)) {
                IllegalArgumentException e = new IllegalArgumentException("rcsUserId is empty");
                ZippiLog.e(TAG + ": call free exception " + e.getMessage());
                throw e;
            }

            // Numbers starting with "521" are called as "52" followed by the rest
            String callNumber;
            if (phoneNumber.startsWith("521")) {
                // For example 5215512345678 becomes 525512345678: the first three characters are
                // dropped and 52 is put back in front.
                callNumber = "52" + phoneNumber.substring(3);
            } else {
                callNumber = phoneNumber;
            }

            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                NoInternetConnectionException e = new NoInternetConnectionException("no internet connection");
                ZippiLog.e(TAG + ": call free exception " + e.getMessage());
                throw e;
            }

            if (phoneNumber.equals(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()))) {
                CallYourselfException e = new CallYourselfException("Call yourself");
                ZippiLog.e(TAG + ":  call free exception " + e.getMessage());
                throw e;
            }

            if (callEngine.isNativeCallActive()) {
                CallExistsException e = new CallExistsException("native call is being active");
                ZippiLog.e(TAG + ": call free exception " + e.getMessage());
                throw e;
            }

            CallSession session = callEngine.getCurrentSession();
            if (session != null) {
                // Only a current FreeCallSession with the same rewritten number counts as the same
                // call; a premium session always leads to CallExistsException here.
                if (session instanceof FreeCallSession) {
                    if (callNumber.equals(session.getCallInfo().getPhoneNumber())) {
                        CallCurrentSessionException e = new CallCurrentSessionException("call again current call");
                        ZippiLog.e(TAG + " call free exception: " + e.getMessage());
                        throw e;
                    }
                }

                CallExistsException e = new CallExistsException("vodi call is being active");
                ZippiLog.e(TAG + " call free exception: " + e.getMessage());
                throw e;
            }

            // domain and video are passed through without checks; only the number and rcsUserId
            // must be non-empty.
            FreeCallInfo callInfo = new FreeCallInfo(rcsUserId, callNumber, domain, video);
            callEngine.callFree(callInfo);
            ZippiLog.d(TAG + ": call free phoneNumber: " + phoneNumber + ", pRcsUserId: " + rcsUserId + ", domain: " + domain + ", pIsVideoCall: " + video);
        } catch (CallCurrentSessionException e) {
            uiController.openCallingActivity();
        }
    }

    /**
     * Routes a stored request by its calling type and turns the checked failures into UI error
     * messages. IllegalArgumentException from an empty number or sku and the RuntimeException from
     * checkInitialized are not caught here.
     */
    public void startCallRequest(CallRequest callRequest) {
        try {
            // A request without a calling type is dialed as premium at once, with none of the
            // initialized, network, self-call or session checks; the DID choice works as in
            // callVodiOut but tests the request's sku.
            if (callRequest.getCallingType() == null) {
                PremiumCallInfo callInfo = new PremiumCallInfo(callRequest.getPhoneNumber(), callRequest.getCallingType(), callRequest.getSku(), callRequest.getAmount(), callRequest.getToken());
                if (DidCall.getInstance().isSupported() && DidCall.getInstance().hasSku(callInfo.getSku())) {
                    uiController.showDidCall(callInfo);
                } else {
                    callEngine.callPremium(callInfo);
                }
                return;
            }

            // Free requests reuse callFree, so they get its full check sequence and number
            // rewrite.
            if (callRequest.getCallingType() == CallingType.FREE) {
                callFree(callRequest.getPhoneNumber(), callRequest.getRcsUserId(), callRequest.getDomain(), callRequest.isVideo());
                return;
            }

            if (callRequest.getCallingType() == null) {
                return;
            }

            if (callRequest.getCallingType() == CallingType.VODI_OUT) {
                // The fourth argument is the localized R.string.call_log_premi text, not the
                // request's token, so that text becomes the call info's token.
                callVodiOut(callRequest.getPhoneNumber(), callRequest.getAmount(), callRequest.getSku(), ZippieApplication.instance.getString(R.string.call_log_premi));
            } else if (callRequest.getCallingType() == CallingType.VODI_SUPPORT) {
                // The number dialed is the stored custom service phone; the request's own phone
                // number is not used for this type.
                callVodiSupport(SaveData.getInstance().getCustomServicePhone(), callRequest.getToken());
            } else {
                // Every other calling type is dialed by sku and keeps its own type.
                callVodiSku(callRequest.getPhoneNumber(), callRequest.getCallingType(), callRequest.getSku(), callRequest.getToken());
            }
        } catch (NoInternetConnectionException e) {
            e.printStackTrace();
            uiController.showErrorMessage(ZippieApplication.instance.getString(R.string.common_no_connection_error_str));
        } catch (CallYourselfException e) {
            e.printStackTrace();
            uiController.showErrorMessage(ZippieApplication.instance.getString(R.string.calling_error_calling_myself));
        } catch (CallExistsException e) {
            e.printStackTrace();
            uiController.showErrorMessage(ZippieApplication.instance.getString(R.string.calling_error_calling_another));
        } catch (GooglePlayServiceException e) {
            e.printStackTrace();
            uiController.showErrorMessage(ZippieApplication.instance.getString(R.string.message_update_google_play_service_str));
        }
    }

    /**
     * Forwards to the engine's stopRinging for this call id.
     */
    public void holdCall(long callId) {
		checkInitialized();
        callEngine.stopRinging(callId);
	}

    /**
     * Rejecting uses the same engine closeCall as hanging up.
     */
    public void rejectCall(long callId) {
		checkInitialized();
        callEngine.closeCall(callId);
	}

    /**
     * Always passes false as the second acceptCall argument; acceptCall below lets the caller
     * choose that value.
     */
    public void answerCall(long callId) {
		checkInitialized();
        callEngine.acceptCall(callId, false);
	}

    public void switchCamera(long callId) {
        checkInitialized();
        callEngine.switchCamera(callId);
    }

    /**
     * pMuted is handed as is to setMicEnable as its enable argument.
     */
    public void setMuted(long callId, boolean pMuted) {
		checkInitialized();
        callEngine.setMicEnable(callId, pMuted);
	}

	public void acceptCall(long callId, boolean enabled) {
		checkInitialized();

        callEngine.acceptCall(callId, enabled);
	}

    /**
     * Like the other setters below, it only guards initialization and forwards the call id and
     * flag to the engine.
     */
    public void setSpeakerEnabled(long callId, boolean enabled) {
		checkInitialized();

        callEngine.setSpeakerEnable(callId, enabled);
	}

    public void setCameraEnabled(long callId, boolean enabled) {
		checkInitialized();

        callEngine.setCameraEnable(callId, enabled);
	}

    public void setVideoEnabled(long callId, boolean enabled) {
		checkInitialized();
        callEngine.setVideoLocalEnable(callId, enabled);
	}

	/**
	 * The int flag and session go to the UI popup unchecked.
	 */
	public void updateCallState(int isRcs, VodiBaseCallSession session) {
		checkInitialized();

        uiController.showPopup(isRcs, session);
	}

	public void hidePopup(int pType) {
		checkInitialized();

        uiController.hidePopup(pType);
	}

	/**
	 * Null is ignored; the contains check keeps a listener from being added twice, as the HashSet
	 * would also ensure.
	 */
	public void addListener(CallEventListener listener) {
        if (listener == null) {
            return;
        }

		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Removes by identity (==) rather than equals, while holding a lock on this manager; null
	 * entries in the set are skipped.
	 */
	public void removeListener(CallEventListener listener) {
		synchronized (this) {
            if (listener == null || listeners == null) {
                return;
            }

            HashSet<CallEventListener> tempListener = listeners;
            Iterator<CallEventListener> iterator = tempListener.iterator();

            while (iterator.hasNext()) {
                CallEventListener item = iterator.next();
                if (item != null) {
                    if (item == listener) {
                        iterator.remove();
                    }
                }
            }
		}
	}

	/**
	 * Takes a peer id but only hands that int to the UI as its current call id.
	 */
	public void setCallState(int pPeerID) {
		checkInitialized();

        uiController.setCurrentCallId(pPeerID);
	}

    /**
     * Returns null instead of throwing once the engine is gone, so screens may poll it after
     * release.
     */
    public VodiBaseCallSession getCurrentSession() {
        if (callEngine == null) {
            return null;
        }

        return callEngine.getCurrentSession();
    }

    /**
     * Returns the engine's camera id, or 0 when the engine is gone.
     */
    public int getCallState() {
        if (callEngine == null) {
            return 0;
        }

        return callEngine.getCameraId();
    }

    /**
     * EGL context that the video views share with the engine to render its frames; null after
     * release.
     */
    public EglBase.Context getEglContext() {
        if (callEngine == null) {
            return null;
        }

        return callEngine.getEglContext();
    }

    /**
     * Attaches local and remote renderers together; removeVideoRenderers detaches them by call id.
     */
    public void setVideoRenderers(VideoRenderer.Callbacks localRender, VideoRenderer.Callbacks remoteRender) {
		checkInitialized();

        callEngine.setVideoView(localRender, remoteRender);
	}

    public void removeVideoRenderers(long callId) {
        checkInitialized();
        callEngine.removeVideoView(callId);
    }

	/**
	 * Sends one DTMF key; no call id is taken, so the engine picks the call.
	 */
	public void sendDtmf(char pKey) {
		checkInitialized();

        callEngine.sendDtmf(pKey);
	}

    /**
     * Logged before checkInitialized, so an attempt on an uninitialized manager still shows in the
     * log before the exception.
     */
    public void closeCall(long callId) {
        ZippiLog.d(TAG + ": close call " + callId);

        checkInitialized();

        callEngine.closeCall(callId);
    }

	/**
	 * Opens the chat with the other party of a free call. When the session has no contact, or one
	 * whose id is 0 or below, a temporary contact holding only the normalized call number is used
	 * instead.
	 */
	public void openMessageScreen(FreeCallSession session) {
        checkInitialized();

        ContactObject contact = session.getContact();
        if (contact == null || contact.getId() <= 0) {
            contact = new ContactObject();
            ArrayList<String> listPhones = new ArrayList<>();
            listPhones.add(PhoneNumberFormatter.getInstance().normalize(session.getCallInfo().getPhoneNumber()));
            contact.setListPhone(listPhones);
		}

        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required; CLEAR_TOP
        // removes activities above an existing MessageActivity.
        Intent intent = new Intent(ZippieApplication.instance, MessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Extras for MessageActivity: restart home, open fragment 2, the contact and the remote
        // rcs user id.
        intent.putExtra("KEY_RESTART_HOME", true);
		intent.putExtra("START_NEW_FRAGMENT_FROM_HOME_ACTIVITY", 2);
		intent.putExtra("CONTACT_OBJECT", contact);
        intent.putExtra("key_rcs_user_id", session.getCallInfo().getRcsUserId());
        ZippieApplication.instance.startActivity(intent);
	}

    /**
     * Builds an outgoing text message and hands it to the media SDK. Its status is ERROR when
     * offline and SENDING otherwise, and the message is passed on in both cases.
     */
    public void sendMessage(String pMessage, String pReceiverId) {
        MessageObject messageObject = new MessageObject(pMessage, pReceiverId, DateUtils.now(), 0, MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode());

        // The send sequence id is derived from the message text by generateUniqueId.
        messageObject.getMessageContentBodyObject().setSeqSend(Utils.generateUniqueId(pMessage));

        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            messageObject.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.ERROR.getTypeCode());
        } else {
            messageObject.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.SENDING.getTypeCode());
        }

        messageObject.setSentDate(DateUtils.now());
        messageObject.setDeliveryDate(DateUtils.now());

        // An empty text is checked only after the object is built; it logs, toasts and returns
        // without sending.
        if (TextUtils.isEmpty(pMessage)) {
            ZippiLog.eAndToast("CallingManager :: send message text error");
            return;
        }

        SdkRegistry.getInstance().getMedia().requestSendMessage(pMessage, messageObject, false);
    }

    /**
     * The work runs on the stage queue, where the initialized check drops events that arrive after
     * release. For EVENT_ID_18, args[0] must be the FreeCallSession of the missed call, since it
     * is cast.
     */
    @Override
    public void didReceivedNotification(final int id, final Object... args) {
		Utils.runOnStageQueue(new Runnable() {
			@Override
			public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": receive message xmpp miss call::Instance was destroy");
                    return;
                }

				if (id == NotificationCenter.EVENT_ID_18) {
                    FreeCallSession session = (FreeCallSession) args[0];
                    // Unread missed calls from that number in the database plus one for this call;
                    // with 2 unread, the notification shows 3.
                    int missedCall = CallLogDao.getInstance().getUnreadMissedCountByNumber(session.getCallInfo().getPhoneNumber()) + 1;
                    uiController.showMissedCallNotification(session, missedCall);
                    // The engine logs the call as incoming and ended as CANCELED.
                    callEngine.logCall(session, CallLogCallType.INCOMING_CALL, CallLogEndType.CANCELED);
				}
			}
		});
	}

    @Override
    public void didReceivedNotificationAPI(int id, Bundle args, int requestId) {
    }

    /**
     * Offers the DID call screen with a VODI_OUT call info that keeps both the reported sku and
     * rate.
     */
    @Override
    public void onQualityReport(String phoneNumber, String sku, double rate, String token) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                uiController.showDidCall(new PremiumCallInfo(phoneNumber, CallingType.VODI_OUT, sku, rate, token));
            }
        });
    }

    @Override
    public void onLogin() {
    }

    @Override
    public void onLogout() {

    }

    /**
     * Each engine callback below follows one pattern: the work is posted to the stage queue and
     * rechecks initialized there, because release may run after the event was posted; then the UI
     * is updated and every non-null listener is told.
     */
    @Override
    public void onCalling(final VodiBaseCallSession session) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": calling call::Instance was destroy");
                    return;
                }

                ZippiLog.d(TAG + ": calling call " + session.getCallId());

                // The call UI starts before listeners hear of the outgoing call.
                uiController.startCallUi(session);
                for (CallEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onCalling(session);
                    }
                }
            }
        });
	}

	@Override
    public void onIncoming(final VodiBaseCallSession session) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": terminal call::Instance was destroy");
                    return;
                }

                ZippiLog.d(TAG + ": incoming call " + session.getCallId());

                // Incoming calls open the same call UI as outgoing ones.
                uiController.startCallUi(session);
                for (CallEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onIncoming(session);
                    }
                }
            }
        });
	}

    @Override
    public void onTalking(final VodiBaseCallSession session) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": terminal call::Instance was destroy");
                    return;
                }

                ZippiLog.d(TAG + ": talking call " + session.getCallId());

                // Only listeners are told; the call UI is not updated when talking starts.
                HashSet<CallEventListener> tempListener = listeners;
                if (tempListener != null) {
                    for (CallEventListener listener : tempListener) {
                        if (listener != null) {
                            listener.onTalking(session);
                        }
                    }
                }
            }
        });
	}

    @Override
    public void onRinging(final long callId) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": ringing::Instance was destroy");
                    return;
                }

                // The UI update uses the engine's current session, not the callId passed in, while
                // listeners still receive that callId.
                VodiBaseCallSession session = callEngine.getCurrentSession();
                if (session != null) {
                    uiController.updateOutgoingStatus(session);
                }

                for (CallEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onRinging(callId);
                    }
                }
            }
        });
	}

    @Override
    public void onCallTimeout(final long callId) {
	}

	@Override
    public void onCallTick(final long callId, final int timeUpdate) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": timer update::Instance was destroy");
                    return;
                }

                // timeUpdate is shown as the call duration and passed unchanged to each listener's
                // onTimeUpdate.
                uiController.updateCallDuration(timeUpdate);

                for (CallEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onTimeUpdate(callId, timeUpdate);
                    }
                }
            }
        });
	}

    @Override
    public void onCallFailed(final VodiBaseCallSession session, final CallFailReason pFailedReason) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": failed call::Instance was destroy");
                    return;
                }

                ZippiLog.d(TAG + ": failed call " + session.getCallId() + ", pReason: " + pFailedReason);

                // Only the listed reasons show a failure message; any other reason closes the call
                // without one. For every reason the calling activity then closes and releaseCall
                // runs.
                switch (pFailedReason) {
                    case BUSY:
                    case CONNECTION_ERROR:
                    case NO_ANSWER:
                    case OFFLINE:
                    case REJECTED:
                    case UNKNOWN:
                    case VODI_BALANCE_INVALID:
                    case VODI_SERVER_ERROR:
                        uiController.showCallFailed(session, pFailedReason);
                        break;
                }

                uiController.closeCallingActivity();
                releaseCall();
            }
        });
	}

    @Override
    public void onCallTerminated(final VodiBaseCallSession session, final CallTerminalReason reason) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": terminal call::Instance was destroy");
                    return;
                }

                ZippiLog.d(TAG + ": terminal call " + session.getCallId() + ", reason: " + reason);

                // A lost stream or peer connection shows the no-internet screen when offline.
                // Otherwise, as for a local or remote hangup, a free call at or above the stored
                // getSecondsShowCallEnd threshold shows the advert and any shorter or premium call
                // just closes; with a threshold of 30, a free call of 45 shows the advert and one
                // of 10 closes.
                switch (reason) {
                    case STREAM_NULL:
                    case PEER_CONNECTION_FAILED:
                        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                            if (session instanceof FreeCallSession && session.getCallDuration() >= SaveData.getInstance().getSecondsShowCallEnd()) {
                                uiController.showAdvertise((FreeCallSession) session);
                            } else {
                                uiController.closeCallingActivity();
                            }
                        } else {
                            uiController.showNoInternet(session);
                        }
                        break;
                    case BYE:
                    case REMOTE_BYE:
                        if (session instanceof FreeCallSession && session.getCallDuration() >= SaveData.getInstance().getSecondsShowCallEnd()) {
                            uiController.showAdvertise((FreeCallSession) session);
                        } else {
                            uiController.closeCallingActivity();
                        }
                        break;
                    // Every other reason just closes the calling screen.
                    default:
                        uiController.closeCallingActivity();
                }

                // releaseCall runs after every branch, so the released flag resets and the call UI
                // closes.
                releaseCall();
            }
        });
	}

    @Override
    public void onCallCancelled(final VodiBaseCallSession pCreUser, final CallCancelReason pReason, final int pMissedCount) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": canceled call::Instance was destroy");
                    return;
                }

                ZippiLog.d(TAG + ": canceled call " + pCreUser.getCallId() + ", pReason: " + pReason);

                // For these three reasons the session is cast to FreeCallSession, so only free
                // calls may be cancelled with them. The engine's missed count is shown as given,
                // unlike the count computed in didReceivedNotification.
                switch (pReason) {
                    case CANCELED:
                    case REMOTE_TIME_OUT:
                    case TIME_OUT:
                        uiController.showMissedCallNotification((FreeCallSession) pCreUser, pMissedCount);
                        break;
                }

                // The calling activity closes and releaseCall runs for every reason.
                uiController.closeCallingActivity();
                releaseCall();
            }
        });
	}

    /**
     * Network status changes go to listeners only; this class updates no UI for them.
     */
    @Override
    public void onNetworkChanged(final long callId, final NetworkEntity entity) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": network status update::Instance was destroy");
                    return;
                }

                for (CallEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onNetworkStatusChange(callId, entity);
                    }
                }
            }
        });
    }

    /**
     * Changed premium info reaches listeners through their onDetectedPhoneNumber method.
     */
    @Override
    public void onPremiumInfoChanged(final long callId, final PremiumCallInfo info) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": detected phone number::Instance was destroy");
                    return;
                }

                for (CallEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onDetectedPhoneNumber(callId, info);
                    }
                }
            }
        });
    }

	/**
	 * The camera callbacks from here on only forward the event to listeners and do no UI work in
	 * this class.
	 */
	@Override
    public void onCameraSwitchError(final long callId) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": camera switch error::Instance was destroy");
                    return;
                }

                for (CallEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onCameraSwitchError(callId);
                    }
                }
            }
        });
	}

	/**
	 * status is passed to listeners unchanged.
	 */
	@Override
    public void onCameraSwitchSuccess(final long callId, final int status) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": camera switch done::Instance was destroy");
                    return;
                }

                for (CallEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onCameraSwitchSuccess(callId, status);
                    }
                }
            }
        });
	}

	/**
	 * The speaker state reported by the engine goes to listeners unchanged; isSpeakerEnabled reads
	 * the engine directly instead.
	 */
	@Override
    public void onSpeakerChange(final long callId, final boolean enabled) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": speaker change::Instance was destroy");
                    return;
                }

                for (CallEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onSpeakerChange(callId, enabled);
                    }
                }
            }
        });
	}

	@Override
    public void onCameraOpened(final long callId) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": camera open::Instance was destroy");
                    return;
                }

                for (CallEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onCameraOpened(callId);
                    }
                }
            }
        });
	}

	@Override
    public void onCameraError(final long callId) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": camera error::Instance was destroy");
                    return;
                }

                for (CallEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onCameraError(callId);
                    }
                }
            }
        });
	}

	@Override
    public void onCameraClosed(final long callId) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": camera close::Instance was destroy");
                    return;
                }

                for (CallEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onCameraClosed(callId);
                    }
                }
            }
        });
	}

    /**
     * enabled is passed to listeners unchanged along with the call id.
     */
    @Override
    public void onRemoteCameraChange(final long callId, final boolean enabled) {
        Utils.runOnStageQueue(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    ZippiLog.d(TAG + ": remote camera change::Instance was destroy");
                    return;
                }

                for (CallEventListener listener : listeners) {
                    if (listener != null) {
                        listener.onRemoteCameraChange(callId, enabled);
                    }
                }
            }
        });
    }
}
