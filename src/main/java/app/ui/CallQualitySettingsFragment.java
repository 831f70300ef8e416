/*
 * Shows and edits the call settings held by the SaveData singleton: a network-check timeout,
 * minimum video and voice bandwidths for high, standard and low, a chosen quality level, and a set
 * of key/value options for each level. initView binds the fixed inputs. bindSettings fills them
 * from storage and builds one input row per option of the current level. Picking a radio button
 * changes quality and rebuilds those rows. The save button calls applySettings(false) to write the
 * screen back, and resetDefaults writes built-in values and then binds again. The quality field is
 * shared by all of these paths: read from storage in onCreate, changed by the radio group and by a
 * reset, and read when saving.
 */
package app.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.DeviceUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.Iterator;
import java.util.Map;

public class CallQualitySettingsFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public SaveData saveData;
    public Button saveButton;
    public CustomEditTextV2 timeoutInput;
    public LinearLayout optionsLayout;
    public CustomEditTextV2 videoHighInput;
    public CustomEditTextV2 videoStdInput;
    public CustomEditTextV2 videoLowInput;
    public CustomEditTextV2 voiceHighInput;
    public CustomEditTextV2 voiceStdInput;
    public CustomEditTextV2 voiceLowInput;
    public RadioGroup ratioGroup;
    /**
     * The level being edited. It decides which radio button is checked, which option rows are
     * shown, and which stored option set a save writes to.
     */
    public DeviceUtils.QUALITY quality;
    public VodiTextView statusToggleView;
    /**
     * Option key/value pairs for the current level. showQualityOptions reads this field rather
     * than taking a parameter, so it must be assigned before that call.
     */
    public Map<String, String> qualityOptions;

    /**
     * Copies each stored number into its input as decimal text, then checks the radio button
     * matching quality and loads that level's options. In initView this runs before the change
     * listener is attached, so the check calls here do not reach onCheckedChanged there.
     */
    private void bindSettings() {
        this.timeoutInput.getEditText().setText("" + SaveData.getInstance().getCallTimeOutWhileCheckNetwork());
        this.videoHighInput.getEditText().setText("" + SaveData.getInstance().getCallVideoHighBandwidthMin());
        this.videoStdInput.getEditText().setText("" + SaveData.getInstance().getCallVideoStdBandwidthMin());
        this.videoLowInput.getEditText().setText("" + SaveData.getInstance().getCallVideoLowBandwidthMin());
        this.voiceHighInput.getEditText().setText("" + SaveData.getInstance().getCallVoiceHighBandwidthMin());
        this.voiceStdInput.getEditText().setText("" + SaveData.getInstance().getCallVoiceStdBandwidthMin());
        this.voiceLowInput.getEditText().setText("" + SaveData.getInstance().getCallVoiceLowBandwidthMin());
        // Any level other than LOW, MEDIUM or HIGH, including UNKNOWN, falls to the default button
        // and the default option set.
        switch (this.quality) {
            case LOW:
                this.ratioGroup.check(R.id.topemnu_sliding_setting_ratio_low_id);
                this.qualityOptions = Utils.getLowQualityCallOptions();
                break;
            case MEDIUM:
                this.ratioGroup.check(R.id.topemnu_sliding_setting_ratio_std_id);
                this.qualityOptions = Utils.getStdQualityCallOptions();
                break;
            case HIGH:
                this.ratioGroup.check(R.id.topemnu_sliding_setting_ratio_high_id);
                this.qualityOptions = Utils.getHighCallQualityOptions();
                break;
            default:
                this.ratioGroup.check(R.id.topemnu_sliding_setting_ratio_default_id);
                this.qualityOptions = Utils.getDefaultCallQualityOptions();
                break;
        }
        showQualityOptions();
    }

    /**
     * With restoreDefaults true, restores the built-in defaults; with restoreDefaults false, saves
     * what the inputs hold.
     */
    private void applySettings(boolean restoreDefaults) {
        String str;
        String value;
        if (restoreDefaults) {
            // Fixed defaults: a timeout of 3000, video minimums of 400000, 200000 and 0, and voice
            // minimums of 18000, 8000 and 0 for high, standard and low.
            this.saveData.setCallTimeOutWhileCheckNetwork(3000);
            this.saveData.setCallVideoHighBandwidthMin(400000);
            this.saveData.setCallVideoStdBandwidthMin(200000);
            this.saveData.setCallVideoLowBandwidthMin(0);
            this.saveData.setCallVoiceHighBandwidthMin(18000);
            this.saveData.setCallVoiceStdBandwidthMin(8000);
            this.saveData.setCallVoiceLowBandwidthMin(0);
            // A reset takes the level from the device rather than from the screen. It writes that
            // level only when its ratio differs from the stored one, so a level with an equal
            // ratio is not written.
            this.quality = DeviceUtils.getDeviceQuality();
            if (this.quality.getRatio() != SaveData.getInstance().getCallQuality().getRatio()) {
                SaveData.getInstance().setCallQuality(this.quality);
            }
            // All four option sets are overwritten from the Constants maps, not only the set for
            // the current level, one key at a time.
            for (Map.Entry<String, String> entry : Constants.create_LOW_CALL_QUALITY_OPT().entrySet()) {
                str = entry.getKey();
                this.saveData.setCallLowQualityOption(str, entry.getValue());
            }
            for (Map.Entry<String, String> entry2 : Constants.create_STD_CALL_QUALITY_OPT().entrySet()) {
                this.saveData.setCallStdQualityOption(entry2.getKey(), entry2.getValue());
            }
            for (Map.Entry<String, String> entry22 : Constants.create_HIGHT_CALL_QUALITY_OPT().entrySet()) {
                this.saveData.setCallHighQualityOption(entry22.getKey(), entry22.getValue());
            }
            for (Map.Entry<String, String> entry222 : Constants.create_DEFAULT_CALL_QUALITY_OPT().entrySet()) {
                this.saveData.setCallDefaultQualityOption(entry222.getKey(), entry222.getValue());
            }
            // From here str holds the outcome text that opens the closing alert.
            str = "Reset Success!";
        } else {
            int parseInt;
            // For each input, empty text, text that is no int (such as "99999999999") and values
            // of zero or less keep the stored value, e.g. "0" leaves the old setting unchanged.
            str = this.timeoutInput.getEditText().getText().toString();
            if (!TextUtils.isEmpty(str)) {
                parseInt = parseOrZero(str);
                if (parseInt > 0) {
                    this.saveData.setCallTimeOutWhileCheckNetwork(parseInt);
                }
            }
            str = this.videoHighInput.getEditText().getText().toString();
            if (!TextUtils.isEmpty(str)) {
                parseInt = parseOrZero(str);
                if (parseInt > 0) {
                    this.saveData.setCallVideoHighBandwidthMin(parseInt);
                }
            }
            str = this.videoStdInput.getEditText().getText().toString();
            if (!TextUtils.isEmpty(str)) {
                parseInt = parseOrZero(str);
                if (parseInt > 0) {
                    this.saveData.setCallVideoStdBandwidthMin(parseInt);
                }
            }
            str = this.videoLowInput.getEditText().getText().toString();
            if (!TextUtils.isEmpty(str)) {
                parseInt = parseOrZero(str);
                if (parseInt > 0) {
                    this.saveData.setCallVideoLowBandwidthMin(parseInt);
                }
            }
            str = this.voiceHighInput.getEditText().getText().toString();
            if (!TextUtils.isEmpty(str)) {
                parseInt = parseOrZero(str);
                if (parseInt > 0) {
                    this.saveData.setCallVoiceHighBandwidthMin(parseInt);
                }
            }
            str = this.voiceStdInput.getEditText().getText().toString();
            if (!TextUtils.isEmpty(str)) {
                parseInt = parseOrZero(str);
                if (parseInt > 0) {
                    this.saveData.setCallVoiceStdBandwidthMin(parseInt);
                }
            }
            str = this.voiceLowInput.getEditText().getText().toString();
            if (!TextUtils.isEmpty(str)) {
                parseInt = parseOrZero(str);
                if (parseInt > 0) {
                    this.saveData.setCallVoiceLowBandwidthMin(parseInt);
                }
            }
            // Saving stores the on-screen level under the same ratio test as a reset.
            if (this.quality.getRatio() != SaveData.getInstance().getCallQuality().getRatio()) {
                SaveData.getInstance().setCallQuality(this.quality);
            }
            int i;
            CustomEditTextV2 customEditTextV2;
            // Each row of optionsLayout is read back as label text for the key and edit text for
            // the value, and written to the current level's set. Every child must therefore be a
            // CustomEditTextV2, as showQualityOptions builds them. Values are stored as typed,
            // with no check, so an emptied field stores an empty string.
            switch (this.quality) {
                case LOW:
                    i = 0;
                    while (i < this.optionsLayout.getChildCount()) {
                        customEditTextV2 = (CustomEditTextV2) this.optionsLayout.getChildAt(i);
                        str = customEditTextV2.getTextView().getText().toString();
                        value = customEditTextV2.getEditText().getText().toString();
                        this.saveData.setCallLowQualityOption(str, value);
                        i++;
                    }
                    break;
                case MEDIUM:
                    i = 0;
                    while (i < this.optionsLayout.getChildCount()) {
                        customEditTextV2 = (CustomEditTextV2) this.optionsLayout.getChildAt(i);
                        str = customEditTextV2.getTextView().getText().toString();
                        value = customEditTextV2.getEditText().getText().toString();
                        this.saveData.setCallStdQualityOption(str, value);
                        i++;
                    }
                    break;
                case HIGH:
                    i = 0;
                    while (i < this.optionsLayout.getChildCount()) {
                        customEditTextV2 = (CustomEditTextV2) this.optionsLayout.getChildAt(i);
                        str = customEditTextV2.getTextView().getText().toString();
                        value = customEditTextV2.getEditText().getText().toString();
                        this.saveData.setCallHighQualityOption(str, value);
                        i++;
                    }
                    break;
                // Covers UNKNOWN, the level picked by the default button.
                default:
                    for (i = 0; i < this.optionsLayout.getChildCount(); i++) {
                        customEditTextV2 = (CustomEditTextV2) this.optionsLayout.getChildAt(i);
                        str = customEditTextV2.getTextView().getText().toString();
                        value = customEditTextV2.getEditText().getText().toString();
                        this.saveData.setCallDefaultQualityOption(str, value);
                    }
                    break;
            }
            str = "Save Success!";
        }
        // Both branches end with one alert that joins the outcome text to a note that the app must
        // be closed and reopened before the new settings apply.
        CustomAlertDialog.newInstance("Alert", str + " You please kill and reopen app to app new setting").showFromActivity(this.mBaseActivity);
    }

    /**
     * The int that the text holds, or 0 when it holds none.
     */
    private static int parseOrZero(String text) {
        try {
            // parseInt also accepts a sign, so "-5" gives -5, which applySettings then drops
            // because it is not positive.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Replaces every row in optionsLayout with one CustomEditTextV2 per option. Each row is
     * labelled and hinted with the key and prefilled with the value. With a null or empty map
     * nothing is cleared, and the rows already on screen remain.
     */
    public void showQualityOptions() {
        if (this.qualityOptions != null && this.qualityOptions.size() > 0) {
            this.optionsLayout.removeAllViews();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row fills the layout's width
            // and sizes its own height. The one params object is shared by all rows.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            // Row order follows the map's iteration order, and a save writes the rows back in that
            // same order.
            Iterator it = this.qualityOptions.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String optionKey = (String) entry.getKey();
                String optionValue = (String) entry.getValue();
                CustomEditTextV2 customEditTextV2 = new CustomEditTextV2(getActivity());
                customEditTextV2.setLayoutParams(layoutParams);
                // A single-line text field with a Done key.
                customEditTextV2.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
                customEditTextV2.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
                customEditTextV2.getEditText().setSingleLine(true);
                customEditTextV2.getEditText().setHint(optionKey);
                // applySettings reads this label back as the option key, so it must stay equal to
                // the key.
                customEditTextV2.getTextView().setText(optionKey);
                customEditTextV2.getEditText().setText(optionValue);
                this.optionsLayout.addView(customEditTextV2);
            }
        }
    }

    /**
     * Stores the defaults and shows the alert, then binds again so the inputs show the values just
     * stored and the device's level. The change listener is attached by this time, so a check that
     * moves the selection also runs onCheckedChanged.
     */
    public void resetDefaults() {
        applySettings(true);
        bindSettings();
    }

    /**
     * bindSettings needs quality, which onCreate reads from storage, so onCreate must have run
     * before this.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        this.timeoutInput = (CustomEditTextV2) view.findViewById(R.id.topemnu_sliding_setting_call_time_out_check_network);
        this.ratioGroup = (RadioGroup) view.findViewById(R.id.topemnu_sliding_setting_call_ratio_group_id);
        this.optionsLayout = (LinearLayout) view.findViewById(R.id.topmenu_sliding_setting_call_lay_id);
        this.saveButton = (Button) view.findViewById(R.id.topemnu_sliding_setting_save_id);
        this.videoHighInput = (CustomEditTextV2) view.findViewById(R.id.topemnu_sliding_setting_call_high_bandwidth_min_id);
        this.videoStdInput = (CustomEditTextV2) view.findViewById(R.id.topemnu_sliding_setting_call_std_bandwidth_min_id);
        this.videoLowInput = (CustomEditTextV2) view.findViewById(R.id.topemnu_sliding_setting_call_low_bandwidth_min_id);
        this.voiceHighInput = (CustomEditTextV2) view.findViewById(R.id.topemnu_sliding_setting_call_voice_high_bandwidth_min_id);
        this.voiceStdInput = (CustomEditTextV2) view.findViewById(R.id.topemnu_sliding_setting_call_voice_std_bandwidth_min_id);
        this.voiceLowInput = (CustomEditTextV2) view.findViewById(R.id.topemnu_sliding_setting_call_voice_low_bandwidth_min_id);
        this.saveButton.setOnClickListener(this);
        bindSettings();
        this.ratioGroup.setOnCheckedChangeListener(this);
        // Looked up through mLayoutView from the base class rather than through the view argument.
        this.statusToggleView = (VodiTextView) this.mLayoutView.findViewById(R.id.show_hide_all_status_tv_id);
        this.statusToggleView.setOnClickListener(this);
        // The label names the action a tap will take, so it shows the opposite of the current
        // setting.
        if (SaveData.getInstance().isShowAllMessageStatus()) {
            this.statusToggleView.setText("Tap to hide all status");
        } else {
            this.statusToggleView.setText("Tap to show all status");
        }
    }

    /**
     * Maps the checked button to a level and its option set and rebuilds the rows. Nothing is
     * stored until the save button is tapped. An id outside the four buttons changes nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (radioGroup.equals(this.ratioGroup)) {
            switch (i) {
                case R.id.topemnu_sliding_setting_ratio_high_id:
                    this.quality = DeviceUtils.QUALITY.HIGH;
                    this.qualityOptions = Utils.getHighCallQualityOptions();
                    showQualityOptions();
                    return;
                case R.id.topemnu_sliding_setting_ratio_std_id:
                    this.quality = DeviceUtils.QUALITY.MEDIUM;
                    this.qualityOptions = Utils.getStdQualityCallOptions();
                    showQualityOptions();
                    return;
                case R.id.topemnu_sliding_setting_ratio_low_id:
                    this.quality = DeviceUtils.QUALITY.LOW;
                    this.qualityOptions = Utils.getLowQualityCallOptions();
                    showQualityOptions();
                    return;
                case R.id.topemnu_sliding_setting_ratio_default_id:
                    this.quality = DeviceUtils.QUALITY.UNKNOWN;
                    this.qualityOptions = Utils.getDefaultCallQualityOptions();
                    showQualityOptions();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Handles only the two views this fragment registers itself on: the status toggle and the save
     * button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_hide_all_status_tv_id:
                // Flips the stored flag, then relabels the view with the action now on offer.
                boolean showAllStatus = !SaveData.getInstance().isShowAllMessageStatus();
                SaveData.getInstance().setShowAllMessageStatus(showAllStatus);
                if (showAllStatus) {
                    this.statusToggleView.setText("Tap to hide all status");
                    return;
                } else {
                    this.statusToggleView.setText("Tap to show all status");
                    return;
                }
            case R.id.topemnu_sliding_setting_save_id:
                applySettings(false);
                return;
            default:
                return;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_setting_call_lay;
    }

    /**
     * Caches the SaveData singleton for applySettings and reads the stored level that bindSettings
     * later shows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.saveData = SaveData.getInstance();
        this.quality = SaveData.getInstance().getCallQuality();
    }
}
