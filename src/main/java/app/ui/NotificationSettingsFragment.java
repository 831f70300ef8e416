/*
 * Shows three notification settings (popup alert, sound and vibration), each as a row with an on
 * label and an off label, and keeps them in step with the values stored in SaveData. initView
 * sizes the rows from the device width, loads each saved value into its flag and draws the pair. A
 * tap on a row flips the flag, redraws the pair, saves the value and reports the change to
 * Mixpanel. The three update methods share one drawing rule and read only the flags, so a flag
 * must be set before its update is called.
 */
package app.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import app.ui.fragment.BaseFragment;

import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class NotificationSettingsFragment extends BaseFragment implements
		View.OnClickListener {

	public VodiTextView	popupAlertOnView;
	public VodiTextView	popupAlertOffView;

	public VodiTextView	soundOnView;
	public VodiTextView	soundOffView;

	public VodiTextView	vibrationOnView;
	public VodiTextView	vibrationOffView;

	/**
	 * These flags decide which half of each pair is drawn as selected; initView loads them and
	 * onClick flips them.
	 */
	public boolean			popupAlertEnabled;
	public boolean			soundEnabled;
	public boolean			vibrationEnabled;

	@Override
	public void initView(View v) {
		super.initView(v);
		// Sizes scale with the device width against a 1080-pixel reference, using integer
		// division. A 1080-wide screen gives 130 by 105 labels in 170-high rows, and a 720-wide
		// screen gives 86 by 70 labels in 113-high rows, with the fractions dropped.
		int width = SaveData.getInstance().getDeviceWidth();
		int w = width * 130 / 1080;
		int h = width * 105 / 1080;
		int rl_h = width * 170 / 1080;

		RelativeLayout lpAlertContainer = (RelativeLayout) v
				.findViewById(R.id.setting_notification_popup_lay_id);
		lpAlertContainer.getLayoutParams().height = rl_h;

		this.popupAlertOnView = (VodiTextView) v
				.findViewById(R.id.setting_notification_popup_alert_on_iv_id);
		this.popupAlertOffView = (VodiTextView) v
				.findViewById(R.id.setting_notification_popup_alert_off_iv_id);
		this.popupAlertOnView.getLayoutParams().height = h;
		this.popupAlertOnView.getLayoutParams().width = w;
		this.popupAlertOffView.getLayoutParams().height = h;
		this.popupAlertOffView.getLayoutParams().width = w;
		// The whole row, not the labels, takes the click; the sound and vibration rows below
		// repeat this setup.
		lpAlertContainer.setOnClickListener(this);

		// The flag is read before the update call because the update draws from the field, not
		// from the store.
		popupAlertEnabled = SaveData.getInstance().isNotificationPopupAlert();
		updatePopupAlertToggle();

		RelativeLayout soundContainer = (RelativeLayout) v
				.findViewById(R.id.setting_notification_sound_layout_id);
		soundContainer.getLayoutParams().height = rl_h;

		this.soundOnView = (VodiTextView) v
				.findViewById(R.id.setting_notification_sound_on_iv_id);
		this.soundOffView = (VodiTextView) v
				.findViewById(R.id.setting_notification_sound_off_iv_id);
		this.soundOnView.getLayoutParams().height = h;
		this.soundOnView.getLayoutParams().width = w;
		this.soundOffView.getLayoutParams().height = h;
		this.soundOffView.getLayoutParams().width = w;
		soundContainer.setOnClickListener(this);

		soundEnabled = SaveData.getInstance().isNotificationSound();
		updateSoundToggle();

		RelativeLayout vibrationContainer = (RelativeLayout) v
				.findViewById(R.id.setting_notification_vibration_layout_id);
		vibrationContainer.getLayoutParams().height = rl_h;
		this.vibrationOnView = (VodiTextView) v
				.findViewById(R.id.setting_notification_vibration_on_iv_id);
		this.vibrationOffView = (VodiTextView) v
				.findViewById(R.id.setting_notification_vibration_off_iv_id);
		this.vibrationOnView.getLayoutParams().height = h;
		this.vibrationOnView.getLayoutParams().width = w;
		this.vibrationOffView.getLayoutParams().height = h;
		this.vibrationOffView.getLayoutParams().width = w;
		vibrationContainer.setOnClickListener(this);

		vibrationEnabled = SaveData.getInstance().isNotificationVibration();
		updateVibrationToggle();
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.topmenu_sliding_setting_notification_lay;
	}

	/**
	 * Each case flips its flag, redraws the pair, writes the new value back to SaveData and sends
	 * a settings-change event. The popup row reports under the NotificationTextAlerts property.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_notification_popup_lay_id:
			// ON OFF Popup Alert
			if (!this.popupAlertEnabled) {
				this.popupAlertEnabled = true;
				updatePopupAlertToggle();
			} else {
				this.popupAlertEnabled = false;
				updatePopupAlertToggle();
			}

			SaveData.getInstance().setNotificationPopupAlert(
					this.popupAlertEnabled);

			// mixpanel tracker
			MixPanelUtil.trackChangedSettings(getActivity(),
					MixPanelUtil.PropertyName.NotificationTextAlerts);
			break;
		case R.id.setting_notification_sound_layout_id:
			// ON OFF Sound
			if (!this.soundEnabled) {
				this.soundEnabled = true;
				updateSoundToggle();
			} else {
				this.soundEnabled = false;
				updateSoundToggle();
			}

			SaveData.getInstance().setNotificationSound(this.soundEnabled);

			// mixpanel tracker
			MixPanelUtil.trackChangedSettings(getActivity(),
					MixPanelUtil.PropertyName.NotificationSound);
			break;
		case R.id.setting_notification_vibration_layout_id:
			// ON OFF Vibration
			this.vibrationEnabled = !this.vibrationEnabled;
			updateVibrationToggle();
			SaveData.getInstance()
					.setNotificationVibration(this.vibrationEnabled);

			// mixpanel tracker
			MixPanelUtil.trackChangedSettings(getActivity(),
					MixPanelUtil.PropertyName.NotificationVibration);
			break;
		}
	}

	/**
	 * When the flag is set, the on label becomes the highlighted white button with the on text,
	 * and the off label turns gray and loses its background (resource 0 clears it) and its text.
	 * The off state is the mirror image, using the left-side off border, so only one label of the
	 * pair shows text at a time.
	 */
	private void updatePopupAlertToggle() {
		if (this.popupAlertEnabled) {
			popupAlertOnView.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.common_text_white_col));
			popupAlertOnView
					.setBackgroundResource(R.drawable.common_border_on_right_button_dra);
			popupAlertOnView.setText(getResources().getString(
					R.string.common_menu_on_str));
			popupAlertOffView.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.message_gray_col));
			popupAlertOffView.setBackgroundResource(0);
			popupAlertOffView.setText("");
		} else {
			popupAlertOffView.setTextColor(ContextCompat.getColor(
					getActivity(), R.color.common_text_white_col));
			popupAlertOffView
					.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
			popupAlertOffView.setText(getResources().getString(
					R.string.common_menu_off_str));
			popupAlertOnView.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.message_gray_col));
			popupAlertOnView.setBackgroundResource(0);
			popupAlertOnView.setText("");
		}
	}

	/**
	 * Same drawing rule as updatePopupAlertToggle, applied to the sound pair.
	 */
	private void updateSoundToggle() {
		if (this.soundEnabled) {
			soundOnView.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.common_text_white_col));
			soundOnView
					.setBackgroundResource(R.drawable.common_border_on_right_button_dra);
			soundOnView.setText(getResources().getString(
					R.string.common_menu_on_str));
			soundOffView.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.message_gray_col));
			soundOffView.setBackgroundResource(0);
			soundOffView.setText("");
		} else {
			soundOffView.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.common_text_white_col));
			soundOffView
					.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
			soundOffView.setText(getResources().getString(
					R.string.common_menu_off_str));
			soundOnView.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.message_gray_col));
			soundOnView.setBackgroundResource(0);
			soundOnView.setText("");
		}
	}

	/**
	 * Same drawing rule, applied to the vibration pair. onClick flips this flag with a single
	 * negation instead of the if/else used for the other rows, with the same effect.
	 */
	private void updateVibrationToggle() {
		if (this.vibrationEnabled) {
			vibrationOnView.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.common_text_white_col));
			vibrationOnView
					.setBackgroundResource(R.drawable.common_border_on_right_button_dra);
			vibrationOnView.setText(getResources().getString(
					R.string.common_menu_on_str));
			vibrationOffView.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.message_gray_col));
			vibrationOffView.setBackgroundResource(0);
			vibrationOffView.setText("");
		} else {
			vibrationOffView.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.common_text_white_col));
			vibrationOffView
					.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
			vibrationOffView.setText(getResources().getString(
					R.string.common_menu_off_str));
			vibrationOnView.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.message_gray_col));
			vibrationOnView.setBackgroundResource(0);
			vibrationOnView.setText("");
		}
	}

}
