/*
 * Drives a phone-dialer keypad screen: key taps build a number in the input, and each change is
 * run through a Filter that resolves a matching contact and any cached call rate off the UI
 * thread. Filter results, rate callbacks, errors and contact-add events come back through posted
 * runnables, which write the shared contact and phoneRate fields and refresh the badges, contact
 * name and add-contact button through updateDisplay. Rates arrive through onRateLoaded and are
 * kept in rateCache, so a later filter pass on the same number can reuse them. The call button
 * chooses an app-to-app, rate-based or warning path from the contact and rate state at tap time.
 * Observers are registered in onCreate and removed in onDestroy, so the two calls must stay
 * paired.
 */
package app.ui;

import app.api.SdkRegistry;
import app.download.PhoneRateTask;
import app.notify.NetworkStateCenter;
import app.notify.UiNotificationCenter;
import app.request.CallingManager;
import app.calling.core.CallRequest;
import app.ui.callback.ContactChangeEvent;
import app.ui.callback.ContactChangeNotifier;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;
import app.util.FragmentUtils;
import app.util.InputValidator;
import app.util.PermissionHelper;
import app.util.PhoneNumberFormatter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.VodiEditText;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.rippleview.RippleView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keypad screen that is also the rate-download listener and a contact-change observer. The static
 * accessors at the end expose its state to helper classes.
 */
public class KeypadFragment extends BaseFragment implements View.OnClickListener,View.OnLongClickListener, PhoneRateTask.PhoneRateListener,ContactChangeNotifier.ContactChangeObserver{
	public VodiEditText phoneInput;
	public ImageViewRecyclable callButton;
	public RippleView progressRipple;
	public RelativeLayout zippiFreeLayout;
	public LinearLayout zippiTypeLayout;
	public VodiTextView premiumView;
	public VodiTextView zippiFreeTextView;
	public VodiTextView contactNameView;
	/**
	 * Set by the filter when a number that is not an app contact has no cached rate. Reset to
	 * false at the start of each filter pass.
	 */
	public boolean noContactFound;
	/**
	 * Chooses between the no-connection warning and the wrong-number dialog when a call tap has
	 * neither an app contact nor a rate.
	 */
	public boolean registered;
	public NumberFilter numberFilter;
	/**
	 * Lookup thread started by helper classes. It is interrupted before every new filter pass and
	 * in onDestroy.
	 */
	public Thread contactThread;
	public NetworkStateCenter.NetworkObserver contactEventListener = new NetworkStateListener(this);

	/**
	 * Keyed by the rate's raw phone, yet read by the filter with the typed number. A cached rate
	 * is found only when the two strings match exactly.
	 */
	public HashMap<String, Object> rateCache;//hashmap of phonerate
	/**
	 * Number most recently passed to the filter. onRateLoaded compares against it so a late answer
	 * for an older number does not overwrite the display.
	 */
	public String phoneNumber;
	/**
	 * Cleared at the start of each filter pass, then set again from the filter result or from a
	 * rate callback.
	 */
	public PhoneRateObject phoneRate;
	public LinearLayout callLayout;
	public ImageViewRecyclable addContactButton;
	public ImageViewRecyclable clearButton;
	public ContactObject contact;
	public boolean zippieFlag;
	public String dialedNumber;
	public String lastNumber;//used for add contact intent

	public UiNotificationCenter.UiObserver stateListener = new ContactNotificationListener(this);
	
	/**
	 * Only raises the interrupt flag, so the thread stops only if it checks that flag. The
	 * isInterrupted test avoids interrupting twice. The reference is not cleared.
	 */
	private void interruptContactThread() {
		if (contactThread != null && !contactThread.isInterrupted()) {
			contactThread.interrupt();
		}
	}

	/**
	 * Shrinks the font as the number grows. For example, 15 characters keep 37.33 dp, 16 drop to
	 * 32 dp, 20 to 24 dp and 26 or more to 20 dp.
	 */
	private void updateTextSize() {
	    int length = phoneInput.length();
	    if (length <= 15)
        {
            phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpFToPx(37.33F));
        }
        else if (length > 15 && length <= 18)
        {
            phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(32));
        }
        else if (length > 18 && length <= 25)
        {
            phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(24));
        }
        else if (length > 25)
        {
            phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(20));
        }

    }

	/**
	 * Renders three states: a saved app contact shows the free badge; a known rate shows free or
	 * premium by its RCS id; otherwise the badge row is hidden. The name and add-contact button
	 * are then set from the contact.
	 */
	private void updateDisplay() {
		// Runnables can arrive after the fragment is detached. Without this guard, getActivity()
		// below would be null.
		if (!FragmentUtils.isFragmentActive(this))
			return;

		// A saved contact (positive id) with an RCS user id takes priority over any rate and
		// always shows the free-call badge.
		if (contact != null && contact.getId() > 0 && !TextUtils.isEmpty(contact.getRcsUserid())) {
			zippiTypeLayout.setVisibility(View.VISIBLE);
			zippiFreeLayout.setVisibility(View.VISIBLE);
			premiumView.setVisibility(View.GONE);
			zippiFreeTextView.setBackgroundResource(R.drawable.keypad_dialer_background_title_zippi_free_dra);
			zippiFreeTextView.setText(getActivity().getResources().getString(R.string.calling_free_call_str));

		}
		else if (phoneRate != null && !TextUtils.isEmpty(phoneRate.getPhoneNumber())) {
			zippiTypeLayout.setVisibility(View.VISIBLE);
			zippiFreeLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(phoneRate.getRCSUserId())) {
				premiumView.setVisibility(View.GONE);
				zippiFreeTextView.setBackgroundResource(R.drawable.keypad_dialer_background_title_zippi_free_dra);
				zippiFreeTextView.setText(getActivity().getResources().getString(R.string.calling_free_call_str));

			}
			else {
				premiumView.setVisibility(View.VISIBLE);
				zippiFreeTextView.setBackgroundResource(R.drawable.keypad_dialer_background_title_premi_dra);
				CallingType callType = CallingType.fromTypeCode(phoneRate.getCallingType());
				// An unknown type code returns early. The contact name and add-contact button
				// below are then left unchanged.
				if (callType == null) {
					return;
				}
				
				switch (callType) {
					case VODI_OUT:
						// Only a positive rate is printed, formatted with the pattern "#.####" and
						// followed by the unit. A null or non-positive rate leaves the price
						// empty.
						if (phoneRate.getRate() != null && Double.valueOf(phoneRate.getRate().toString()) > 0) {
							final String str = Utils.formatDecimal(Double.valueOf(phoneRate.getRate().toString()), "#.####");
							premiumView.setText(str + " " + getActivity().getResources().getString(R.string.call_log_unit));
							zippiFreeTextView.setText(getActivity().getResources().getString(R.string.call_log_premi));
						}
						else {
							premiumView.setText("");
						}

						break;
					case VODI_SUPPORT:
						zippiFreeTextView.setText(getActivity().getResources().getString(R.string.call_log_premi));
						premiumView.setText(getResources().getString(R.string.message_add_sticker_free_str));
						break;
					case UNLIMITED_COMMON:
					case UNLIMITED_MEXICO:
					case UNLIMITED_PINOY:
					case UNLIMITED_VODIOUT:
					case UNLIMITED_SMART:
					case UNLIMITED_COMBO:
						// Unlimited plans show the plan name from the rate in place of the premium
						// label, with no price.
						zippiFreeTextView.setText(phoneRate.getCallingName());
						premiumView.setText("");
						break;
						
				}
			}
		}
		else {
			// INVISIBLE rather than GONE keeps the row's space, so the keypad does not shift as
			// the state changes.
			zippiTypeLayout.setVisibility(View.INVISIBLE);
			contactNameView.setText("");
		}
		if (contact != null && contact.getId() > 0) {
			String s = ContactHelper.getDisplayName(contact);
			contactNameView.setText(s);
		}
		else {
		    // With no saved contact, a support-type rate shows the support name. Any other case
		    // clears the name.
		    if (phoneRate != null && CallingType.VODI_SUPPORT.equals(CallingType.fromTypeCode(phoneRate.getCallingType()))) {
                contactNameView.setText(getActivity().getString(R.string.call_customer_support_name_str));
            }
            else {
                contactNameView.setText("");
            }
		}
		// The add-contact button is active only for a contact whose id is not positive, such as
		// the placeholder the filter builds for an unknown number. A null contact disables it.
		if (contact != null && contact.getId() <= 0) {
			addContactButton.setEnabled(true);
			addContactButton.setImageResource(R.drawable.keypad_add_contact_active_icon_dra);
		}
		else {
			addContactButton.setEnabled(false);
			addContactButton.setImageResource(R.drawable.keypad_add_contact_icon_dra);
		}
		
	}
	

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // A 15 ms pulse serves as key-press feedback.
        vibrator.vibrate(15);
    }

    private void initialMainHeader() {
        showMainOrSearch(true);

        setTitleToolbar(mBaseActivity.getResources().getString(R.string.call_log_dialer_str), 0);
        setStatusToolbar("", 0, false);
        setActionLeftToolbar();
        removeActionRightToolbar();
    }

	/**
	 * Created lazily and reused, so every filter request goes through the same NumberFilter.
	 */
	public Filter getFilter() {if (numberFilter == null) {
			numberFilter = new NumberFilter();
		}
		return numberFilter;
	}

	@Override
	public void initView(final View view) {
		super.initView(view);

        initialMainHeader();

		final int deviceH = SaveData.getInstance().getDeviceHeight();
		final int deviceW = SaveData.getInstance().getDeviceWidth();
		// Key size scales from a 1920 px reference height. For example, 1920 gives 242 px and 1280
		// gives 161 px, since integer division truncates.
		final int deviceH2 = deviceH * 242 / 1920;

		view.findViewById(R.id.keypad_number_1_id).setOnClickListener(this);
		view.findViewById(R.id.keypad_number_2_id).setOnClickListener(this);
		view.findViewById(R.id.keypad_number_3_id).setOnClickListener(this);
		view.findViewById(R.id.keypad_number_4_id).setOnClickListener(this);
		view.findViewById(R.id.keypad_number_5_id).setOnClickListener(this);
		view.findViewById(R.id.keypad_number_6_id).setOnClickListener(this);
		view.findViewById(R.id.keypad_number_7_id).setOnClickListener(this);
		view.findViewById(R.id.keypad_number_8_id).setOnClickListener(this);
		view.findViewById(R.id.keypad_number_9_id).setOnClickListener(this);
		view.findViewById(R.id.keypad_number_10_id).setOnClickListener(this);
		view.findViewById(R.id.keypad_number_0_id).setOnClickListener(this);
		view.findViewById(R.id.keypad_number_11_id).setOnClickListener(this);
		phoneInput = (VodiEditText) view.findViewById(R.id.keypad_phone_number_tv_id);
		progressRipple = (RippleView) view.findViewById(R.id.keypad_contact_prgressbar_id);
		zippiFreeLayout = (RelativeLayout) view.findViewById(R.id.keypad_zippi_free_rl_id);
		zippiTypeLayout = (LinearLayout) view.findViewById(R.id.keypad_zippi_type_ln_id);
		premiumView = (VodiTextView) view.findViewById(R.id.keypad_contact_premi_tv_id);
		zippiFreeTextView = (VodiTextView) view.findViewById(R.id.keypad_contact_zippi_free_tv_id);
		contactNameView = (VodiTextView) view.findViewById(R.id.keypad_contact_name_tv_id);
		callButton = (ImageViewRecyclable) view.findViewById(R.id.keypad_call_iv_id);
		// Call icon side scales from a 1080 px reference width. For example, 1080 gives 84 px and
		// 720 gives 56 px.
		final int heightCallbuttonPx = deviceW * 84 / 1080;
		callButton.getLayoutParams().width = heightCallbuttonPx;
		callButton.getLayoutParams().height = heightCallbuttonPx;
		callLayout = (LinearLayout) view.findViewById(R.id.keypad_call_lay_id);
		addContactButton = (ImageViewRecyclable) view.findViewById(R.id.keypad_add_contact_iv_id);
		clearButton = (ImageViewRecyclable) view.findViewById(R.id.keypad_clear_iv_id);
		// The clear key and the 0 key also take long presses, handled in onLongClick.
		clearButton.setOnLongClickListener(this);
		view.findViewById(R.id.keypad_number_0_id).setOnLongClickListener(this);
		callLayout.setOnClickListener(this);
		addContactButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		contactNameView.setTypeface(contactNameView.getTypeface(), Typeface.BOLD);
		phoneInput.setTypeface(phoneInput.getTypeface(), Typeface.BOLD);
		// Must run after the key views are found. Every key and action button gets the same square
		// size.
		layoutKeypad(view, deviceH2);
		setCallButtonImages(R.drawable.keypad_add_contact_icon_dra,R.drawable.ic_calling_accept_dra,R.drawable.keypad_call_background_dra);

		// Listeners on the input field are attached last, once all the views they may touch are
		// assigned.
		phoneInput.addTextChangedListener(new KeypadSearchTextWatcher(this));
		phoneInput.setOnLongClickListener(new CursorVisibleLongClickListener(this));
		phoneInput.setOnTouchListener(new ViewTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each key appends one character, then resizes the text and gives a haptic tick. Key
			// 10 appends "*" and key 11 appends "#".
			case R.id.keypad_number_1_id:
				phoneInput.append("1");
				updateTextSize();
				vibrate();
				break;
			case R.id.keypad_number_2_id:
				phoneInput.append("2");
				updateTextSize();
				vibrate();
				break;
			case R.id.keypad_number_3_id:
				phoneInput.append("3");
				updateTextSize();
				vibrate();
				break;
			case R.id.keypad_number_4_id:
				phoneInput.append("4");
				updateTextSize();
				vibrate();
				break;
			case R.id.keypad_number_5_id:
				phoneInput.append("5");
				updateTextSize();
				vibrate();
				break;
			case R.id.keypad_number_6_id:
				phoneInput.append("6");
				updateTextSize();
				vibrate();
				break;
			case R.id.keypad_number_7_id:
				phoneInput.append("7");
				updateTextSize();
				vibrate();
				break;
			case R.id.keypad_number_8_id:
				phoneInput.append("8");
				updateTextSize();
				vibrate();
				break;
			case R.id.keypad_number_9_id:
				phoneInput.append("9");
				updateTextSize();
				vibrate();
				break;
			case R.id.keypad_number_10_id:
				phoneInput.append("*");
				updateTextSize();
				vibrate();
				break;
			case R.id.keypad_number_0_id:
				phoneInput.append("0");
				updateTextSize();
				vibrate();
				break;
			case R.id.keypad_number_11_id:
				phoneInput.append("#");
				updateTextSize();
				vibrate();
				break;
			case R.id.keypad_add_contact_iv_id:
				// Allowed for a contact with id <= 0, or when there is no contact but a rate is
				// known. lastNumber is kept for getChangeInfo and for the re-filter in onResume.
				// The fragment registers as an observer so it hears the ADD event. The insert
				// intent uses request code 1011.
				if ( (contact != null && contact.getId() <= 0) || (contact == null && phoneRate != null) ) {
                    lastNumber = this.phoneNumber;
					ContactHelper.insertContactIntent("", lastNumber, getActivity(), 1011);
					ContactChangeNotifier.getInstance().addObserver(this);
				}

				vibrate();
				break;
			case R.id.keypad_call_lay_id:
				vibrate();
				// A tap with an empty input recalls the last cached number instead of calling, so
				// a second tap redials it.
				if (TextUtils.isEmpty(phoneInput.getText().toString())) {
					final CharSequence str = SaveData.getInstance().getPhoneNumberCallKeyPadCache();
					phoneInput.setText(str);
				}
				else {
					// Without a network the number is cached before warning, so an empty-input tap
					// later can restore it.
					if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
			            SaveData.getInstance().setPhoneNumberCallKeyPadCache(phoneInput.getText().toString());
	                    Utils.showNoConnectionWarning(mBaseActivity);
			            return;
		            }
					
					// The filter leaves both null when the input fails digit validation, and this
					// case gets the wrong-number dialog.
					if (contact == null && phoneRate == null) {
						SaveData.getInstance().setPhoneNumberCallKeyPadCache(phoneInput.getText().toString());
						
						final CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str),
                            getResources().getString(R.string.signup_dialog_register_wrongnumber_str));
                        dialog.showFromActivity(mBaseActivity);
                        
                        return;
		            }
					
					// Every attempt that passes the checks above is cached for redial, whichever
					// path it takes next.
					SaveData.getInstance().setPhoneNumberCallKeyPadCache(phoneInput.getText().toString());
					
					// An app contact with an RCS id and at least one standard phone goes straight
					// to the voice-permission request, and the listener continues the call.
					if (contact != null && contact.isZippieContact() && !TextUtils.isEmpty(contact.getRcsUserid())
                        && contact.getListStandardPhone() != null && contact.getListStandardPhone().size() > 0) {
                    	PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new ContactPermissionListener(this), true);
                    	return;
                    }
					// A rate that carries an RCS user, account phone and data-center WS address is
					// saved to settings first, so the call path can find the peer after permission
					// is granted.
					if (phoneRate != null && !TextUtils.isEmpty(phoneRate.getRCSUserId()) && !TextUtils.isEmpty(phoneRate.getAccountPhone())
						&& phoneRate.getDataCenterInfo() != null && !TextUtils.isEmpty(phoneRate.getDataCenterInfo().getWS())) {
						SdkRegistry.getInstance().getSettings().saveContact(phoneRate.getRCSUserId(), phoneRate.getAccountPhone(), false,phoneRate.getDataCenterInfo().getIM(),phoneRate.getDataCenterInfo().getVM(),phoneRate.getDataCenterInfo().getWS());
						PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new KeypadCallPermissionCallback(this), true);
						return;
					}
					// Any known calling type with a rate goes through the top-up callback after
					// permission. An unknown or null type ends the tap silently.
					if (phoneRate != null) {
						CallingType callType = CallingType.fromTypeCode(phoneRate.getCallingType());
						if (callType == null) {
							return;
						}
						
						switch (callType) {
							case VODI_OUT:
							case VODI_SUPPORT:
							case UNLIMITED_COMMON:
							case UNLIMITED_MEXICO:
							case UNLIMITED_PINOY:
							case UNLIMITED_VODIOUT:
							case UNLIMITED_SMART:
							case UNLIMITED_COMBO:
								PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new TopupPermissionCallback(this), true);
								return;
							default:
								return;
						}
					}

					// Reached when there is a contact but no rate and no app identity, for example
					// a placeholder for a number whose rate has not arrived yet.
					if (registered) {
						Utils.showNoConnectionWarning(mBaseActivity);
					}
					else {
						final CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str),
							getResources().getString(R.string.signup_dialog_register_wrongnumber_str));
						dialog.showFromActivity(mBaseActivity);
					}
				}
                break;
			case R.id.keypad_clear_iv_id:
				updateTextSize();
				vibrate();
				// Removes one character from the end. An empty input is left as it is.
				final String value = phoneInput.getText().toString();

				if (value.length() > 0)
				    phoneInput.setText(new StringBuilder(value).deleteCharAt(value.length() - 1).toString());
				break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created here rather than in initView, so rates that arrive before the view exists still
		// have somewhere to go.
		rateCache = new HashMap<String, Object>();		
		// Both observers are registered for a single event id and removed in onDestroy.
		NetworkStateCenter.getInstance().addObserver(contactEventListener, NetworkStateCenter.stateOne);
        UiNotificationCenter.getInstance().addObserver(stateListener, UiNotificationCenter.EVENT_ID_3);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stops any lookup still running before the observers go away.
		interruptContactThread();
		
		// Listeners are removed both from all events and from the specific event before the fields
		// are nulled. The removals need the live references, so nulling first would leave them
		// registered.
		UiNotificationCenter.getInstance().removeObserverForAll(stateListener);
		NetworkStateCenter.getInstance().removeObserverFromAll(this.contactEventListener);
		// Drops the contact-change observer added when add-contact is tapped. The remove call is
		// made even if that tap never happened.
		ContactChangeNotifier.getInstance().removeObserver(this);
		NetworkStateCenter.getInstance().removeObserver(this.contactEventListener, NetworkStateCenter.stateOne);
		UiNotificationCenter.getInstance().removeObserver(stateListener, UiNotificationCenter.EVENT_ID_3);

		if (progressRipple !=null)
		{
			progressRipple.stopRipple();
		}
		contactEventListener=null;
		stateListener=null;
	}

	@Override
	public void onFragmentResult(int reqCode, int resCode, Intent data) {
		try {
			// Every result, whatever its result code or data, starts a new thread running
			// ActivityResultTask with only the request code. Failures to create or start it are
			// printed.
			Thread requestThread = new Thread(new ActivityResultTask(this, reqCode));
			requestThread.start();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		int id = v.getId();
		// A long press on clear empties the whole input.
		if (id == R.id.keypad_clear_iv_id) {
			phoneInput.setText("");
			vibrate();
			return true;
		}
		// A long press on 0 appends "+" for an international prefix. Returning true consumes the
		// press, so the plain click does not add a 0 as well.
		if (id == R.id.keypad_number_0_id) {
			phoneInput.append("+");
			updateTextSize();
			vibrate();
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// mReloadUI is set through setReloadUI6, and the last number used for add-contact is then
		// filtered again so a newly saved contact shows.
		if (mReloadUI) {
			getFilter().filter(lastNumber);
			mReloadUI = false;
		}
	}

	@Override
	public ContactChangeEvent getChangeInfo() {
		// Tells the contact notifier that a contact was added for lastNumber.
		ContactChangeEvent event = new ContactChangeEvent();
		event.setAction(ContactChangeAction.ADD);
		event.setText(lastNumber);
		return event;
	}

	public void layoutKeypad(View view, int size) {
		// Side margin scales from a 1080 px reference width. For example, 1080 gives 35 px and 720
		// gives 23 px. One params object is shared by all fifteen views.
		final int margin = SaveData.getInstance().getDeviceWidth() * 35 / 1080;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.setMargins(margin, 0, margin, 0);
		view.findViewById(R.id.keypad_number_1_id).setLayoutParams(params);
		view.findViewById(R.id.keypad_number_2_id).setLayoutParams(params);
		view.findViewById(R.id.keypad_number_3_id).setLayoutParams(params);
		view.findViewById(R.id.keypad_number_4_id).setLayoutParams(params);
		view.findViewById(R.id.keypad_number_5_id).setLayoutParams(params);
		view.findViewById(R.id.keypad_number_6_id).setLayoutParams(params);
		view.findViewById(R.id.keypad_number_7_id).setLayoutParams(params);
		view.findViewById(R.id.keypad_number_8_id).setLayoutParams(params);
		view.findViewById(R.id.keypad_number_9_id).setLayoutParams(params);
		view.findViewById(R.id.keypad_number_10_id).setLayoutParams(params);
		view.findViewById(R.id.keypad_number_11_id).setLayoutParams(params);
		view.findViewById(R.id.keypad_number_0_id).setLayoutParams(params);
		view.findViewById(R.id.keypad_add_contact_iv_id).setLayoutParams(params);
		view.findViewById(R.id.keypad_call_lay_id).setLayoutParams(params);
		view.findViewById(R.id.keypad_clear_iv_id).setLayoutParams(params);
	}

    	private void dispatchCall(String phoneNumber, String rcsUserId, String dcId, boolean getData) {
    		// Always builds a free call. dcId becomes the domain and getData becomes the video
    		// flag.
    		CallRequest request = CallRequest.freeCallBuilder(phoneNumber).setRcsUserId(rcsUserId).setDomain(dcId).setVideo(getData).build();
    		CallingManager.getInstance().startCallRequest(request);
    	}

    	/**
    	 * Looks up by the normalized number first. If nothing is found and takeLocalCode is set,
    	 * it retries with the number parsed in the default region and keyed by country code plus
    	 * national number.
    	 */
    	private ContactObject lookupContact(String phoneNumber, boolean takeLocalCode) {
    		
    		String realPhoneNum = PhoneNumberFormatter.getInstance().normalize(phoneNumber);
    		List<ContactInfoDetail> infoList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(realPhoneNum);
    		
    		if (takeLocalCode && (infoList == null || infoList.size() == 0)) {
    			PhoneObject obj = PhoneNumberFormatter.getInstance().parse(phoneNumber, PhoneNumberFormatter.getInstance().getDefaultRegion());
    			if (obj != null) {
    				infoList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(obj.getCountryCode() + obj.getNationalNumber());
    			}
    		}
    		
    		// Only the first matching detail is used. The stored contact is fetched by its local
    		// id and then given that detail's RCS id, phones and data-center addresses.
    		if (infoList != null && infoList.size() > 0) {
    			ContactInfoDetail info = infoList.get(0);
    			ContactObject object = SdkRegistry.getInstance().getSettings().getContactById(info.getLocalAppContactId());
    			
    			if (!TextUtils.isEmpty(info.getRCSUserId())) {
    				object.setZippieContact(true);
    				object.setRcsUserid(info.getRCSUserId());
    			}
    			ArrayList<String> phones = new ArrayList<String>();
    			phones.add(info.getRawPhone());
    			object.setListPhone(phones);
    			ArrayList<String> strs = new ArrayList<String>();
    			strs.add(info.getPhoneNumber());
    			object.setListStandardPhone(strs);
    			object.setVM(info.getVM());
    			object.setWS(info.getWS());
    			return object;
    		}
    		else {
    			// With no detail match, this falls back to a settings search on the raw input as
    			// typed.
    			return SdkRegistry.getInstance().getSettings().findContactByPhone(phoneNumber);
    		}
    	}

	@Override
	public void onError(boolean isReally) {
		// Posted to the UI thread because rate errors may arrive on a background thread.
		runOnUIThread(new ResetViewRunnable(this, isReally));
		
	}

	/**
	 * Sets the add-contact icon, the call icon and the call button background together.
	 */
	private void setCallButtonImages(int addContact, int voipImage, int background) {
		addContactButton.setImageResource(addContact);
		callButton.setImageResource(voipImage);
		callLayout.setBackgroundResource(background);
		
	}
	
	 @Override
    public void onRateLoaded(String number, PhoneRateObject rate) {
         
        // A detached fragment drops the result before touching the cache or views.
        if (getActivity() == null) {
            
            return;
        }
        
        // The rate is cached even when it belongs to an older number, so typing that number again
        // finds it in the filter.
        if (rate != null) {
            rateCache.put(rate.getRawPhone(), rate);
        }
        
        // Only a result for the number currently shown updates the display. A null rate for that
        // number is still posted.
        if (!TextUtils.isEmpty(number) && number.equals(phoneNumber)) {
            runOnUIThread(new RateContactRunnable(this, rate));
        }
    }
	 @Override
	 public void onContactChanged(ContactChangeAction action, Object... params) {
	     if (action == null) {
	     
	         return;
	     }
	     
	     // Only ADD refreshes the screen. Other actions are ignored.
	     switch (action) {
	         case ADD:
	             runOnUIThread(new SessionRefreshTask(this));
	             break;
	         default:
	             break;
	     }
	 }

	@Override
	public int getLayoutResourceId() {
		return R.layout.keypad_fragment_lay;
	}
	    
	    /**
	     * Resolves the typed number into a contact and a cached rate. Android runs
	     * performFiltering on a worker thread, so the fragment fields written there are not
	     * written on the UI thread.
	     */
	    class NumberFilter extends Filter{
	        final KeypadFragment keypad = KeypadFragment.this;

	        @SuppressLint("DefaultLocale")
	        @Override
	        public FilterResults performFiltering(CharSequence prefix) {
	            
	            FilterResults results = new FilterResults();
	            PhoneRateObject phoneRate = null;
	            ContactObject contact;
	            
	            // The old rate is cleared and any running lookup stopped before the new number is
	            // resolved.
	            KeypadFragment.this.phoneRate = null; 
	            interruptContactThread();            
	            noContactFound = false;            
	            phoneNumber = prefix.toString();
	            
	            final String realPhoneNumber = PhoneNumberFormatter.getInstance().normalize(phoneNumber);
	            
	            // holds the matched contact first, then the cached rate
	            List<Object> finalData = new ArrayList<Object>();
	            // A non-zero result from the validator leaves the contact null and skips every
	            // lookup.
	            int rdv = InputValidator.validateDigits(realPhoneNumber, true);
	            
	            if (rdv != 0) {
	                contact = null;//when not digit clear contact
	            }                
	            else {
	                contact = KeypadFragment.this.lookupContact(phoneNumber, true);
	                
	                // An unmatched number becomes a placeholder contact holding only the typed
	                // number. Its id then decides whether add-contact is enabled.
	                if (contact == null) {
	                    ArrayList<String> phones = new ArrayList<String>();  
	                    phones.add(phoneNumber);
	                    contact = new ContactObject();
	                    contact.setListPhone(phones);
	                }
	                
	                // Only numbers that are not saved app contacts consult the rate cache. For a
	                // saved app contact the rate stays null.
	                if (contact == null || contact.getId() <= 0 || !contact.isZippieContact() 
	                    || TextUtils.isEmpty(contact.getRcsUserid())) {
	                    if (rateCache != null && rateCache.get(phoneNumber) != null 
	                        && rateCache.get(phoneNumber) instanceof PhoneRateObject) {
	                        phoneRate = (PhoneRateObject) rateCache.get(phoneNumber);
	                    }
	                    
	                    // Without a cached rate the number is flagged as not found, and the rate
	                    // download handled in onRateLoaded may fill it in later.
	                    if (phoneRate == null) {
	                        noContactFound = true;
	                    }
	                    else if (contact == null || contact.getId() <= 0) {
	                        ContactObject filterContact = KeypadFragment.this.lookupContact(phoneRate.getPhoneNumber(), false);
	                        if (filterContact != null && filterContact.getId() > 0) {
	                            contact = filterContact;
	                        }
	                    }
	                }
	            }            
	            
	            // Contact first, then rate. Either may be null, but the list always holds two
	            // entries, and publishResults depends on that count.
	            finalData.add(contact);
	            finalData.add(phoneRate);
	            results.values = finalData;
	            results.count = finalData.size();
	            
	            return results;
	        }
	        
	        @Override
	        public void publishResults(CharSequence constraint, FilterResults results) {
	            
	            // Results that arrive after the fragment is detached are dropped.
	            if (getActivity() == null) {
	                return;
	            }
	            
	            // A count other than 2 passes null to the runnable instead of the list.
	            runOnUIThread(new FilterResultRunnable(this, results.count == 2 ? (List<?>) results.values : null, constraint));

	        }

	    }


	/**
	 * The static accessors below give the listeners and tasks of this screen access to its fields
	 * and private methods.
	 */
	public static PhoneRateObject getPhoneRate(KeypadFragment fragment) { return fragment.phoneRate; }
	public static void setPhoneRate(KeypadFragment fragment, PhoneRateObject rate) { fragment.phoneRate = rate; }
	public static ContactObject getContact(KeypadFragment fragment) { return fragment.contact; }
	public static void setContact(KeypadFragment fragment, ContactObject contact) { fragment.contact = contact; }
	public static VodiEditText getPhoneInput(KeypadFragment fragment) { return fragment.phoneInput; }
	public static ImageViewRecyclable getClearButton(KeypadFragment fragment) { return fragment.clearButton; }
	public static RippleView getProgressRipple(KeypadFragment fragment) { return fragment.progressRipple; }
	public static LinearLayout getCallLayout(KeypadFragment fragment) { return fragment.callLayout; }
	public static String getDialedNumber(KeypadFragment fragment) { return fragment.dialedNumber; }
	public static void setZippieFlag(KeypadFragment fragment, boolean flag) { fragment.zippieFlag = flag; }
	public static void setRegistered(KeypadFragment fragment, boolean registered) { fragment.registered = registered; }
	public static void refreshDisplay(KeypadFragment fragment) { fragment.updateDisplay(); }
	public static boolean isNoContactFound(KeypadFragment fragment) { return fragment.noContactFound; }
	public static void setLastNumber(KeypadFragment fragment, String number) { fragment.lastNumber = number; }
	public static Thread getContactThread(KeypadFragment fragment) { return fragment.contactThread; }
	public static boolean isZippieFlag(KeypadFragment fragment) { return fragment.zippieFlag; }
	/**
	 * Sets the base-class flag that onResume checks before filtering lastNumber again.
	 */
	public static void setReloadUI6(KeypadFragment fragment, boolean reload) { fragment.mReloadUI = reload; }
	public static android.os.Handler getUiHandler(KeypadFragment fragment) { return fragment.mUIHandler; }
	public static void setContactThread(KeypadFragment fragment, Thread thread) { fragment.contactThread = thread; }
	public static ContactObject lookupContact(KeypadFragment fragment, String phoneNumber, boolean takeLocalCode) { return fragment.lookupContact(phoneNumber, takeLocalCode); }
	/**
	 * Forwards to dispatchCall, so the getData argument becomes the video flag of a free call
	 * request.
	 */
	public static void startCallRequest(KeypadFragment fragment, String phoneNumber, String rcsUserId, String dcId, boolean getData) { fragment.dispatchCall(phoneNumber, rcsUserId, dcId, getData); }
}
