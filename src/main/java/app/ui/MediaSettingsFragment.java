/*
 * Media settings screen with three on/off toggles: auto-save media, auto-play GIFs and suggested
 * stickers. Each toggle is a row layout. Tapping a row flips its flag in SaveData, redraws only
 * that row's pair of buttons and reports the changed setting to the analytics helper. initView
 * sizes the rows and buttons from the device width stored in SaveData and attaches the click
 * listener. It then draws all three toggles from the stored flags and shows or hides the
 * suggestion row according to a separate feature flag. SaveData is the source of truth, and the
 * buttons only reflect it.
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

public class MediaSettingsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Each toggle is drawn with two text views. Only the one matching the stored state shows a
     * label and a background, so the pair reads as a single switch.
     */
    public VodiTextView autoSaveOnButton, autoSaveOffButton;
    public VodiTextView autoGifOnButton, autoGifOffButton;
    public VodiTextView suggestionOnButton, suggestionOffButton;

    /**
     * Update media Settings: Auto-GIF button state
     * */
    private void updateAutoGifButtons() {
        // When the flag is on, the on view gets white text, the right-bordered background and the
        // ON label. The off view is grayed, and its background and text are cleared. The else
        // branch mirrors this for the off side.
        if (SaveData.getInstance().isAutoGif()) {
            // Edit on
            autoGifOnButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
            autoGifOnButton.setBackgroundResource(R.drawable.common_border_on_right_button_dra);
            autoGifOnButton.setText(getResources().getString(R.string.common_menu_on_str));

            // Edit off
            autoGifOffButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
            // Passing 0 as the resource id removes the background.
            autoGifOffButton.setBackgroundResource(0);
            autoGifOffButton.setText("");
        } else {
            // Edit off
            autoGifOffButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
            autoGifOffButton.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
            autoGifOffButton.setText(getResources().getString(R.string.common_menu_off_str));

            // Edit on
            autoGifOnButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
            autoGifOnButton.setBackgroundResource(0);
            autoGifOnButton.setText("");
        }
    }

    /**
     * Update media Settings: Auto-Save button state
     * */
    private void updateAutoSaveButtons() {
        // This is the same two-state drawing as the GIF toggle, driven by the auto-save flag.
        if (SaveData.getInstance().isAutoSaveMedia()) {
            // Edit on
            autoSaveOnButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
            autoSaveOnButton.setBackgroundResource(R.drawable.common_border_on_right_button_dra);
            autoSaveOnButton.setText(getResources().getString(R.string.common_menu_on_str));

            // Edit off
            autoSaveOffButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
            autoSaveOffButton.setBackgroundResource(0);
            autoSaveOffButton.setText("");
        } else {
            // Edit off
            autoSaveOffButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
            autoSaveOffButton.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
            autoSaveOffButton.setText(getResources().getString(R.string.common_menu_off_str));

            // Edit on
            autoSaveOnButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
            autoSaveOnButton.setBackgroundResource(0);
            autoSaveOnButton.setText("");
        }
    }

    /**
     * Update media Settings: Suggested stickers button state
     * */
    private void updateSuggestionButtons() {
        // This is the same two-state drawing, driven by the suggested-stickers flag.
        if (SaveData.getInstance().isAutoSuggestedStickers()) {
            // Edit on
            suggestionOnButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
            suggestionOnButton.setBackgroundResource(R.drawable.common_border_on_right_button_dra);
            suggestionOnButton.setText(getResources().getString(R.string.common_menu_on_str));

            // Edit off
            suggestionOffButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
            suggestionOffButton.setBackgroundResource(0);
            suggestionOffButton.setText("");
        } else {
            // Edit off
            suggestionOffButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
            suggestionOffButton.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
            suggestionOffButton.setText(getResources().getString(R.string.common_menu_off_str));

            // Edit on
            suggestionOnButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.message_gray_col));
            suggestionOnButton.setBackgroundResource(0);
            suggestionOnButton.setText("");
        }
    }

    /**
     * Update UI State of toggles: Auto-GIF, Auto-Save, Suggestion
     * */
    private void refreshToggles(int id) {
        // The id is a row layout id, so only that row is redrawn. Any other value, such as the -1
        // passed from initView, redraws all three toggles.
        switch (id) {
            case R.id.setting_auto_gif_media_lay_id:
                updateAutoGifButtons();
                break;
            case R.id.setting_auto_save_media_lay_id:
                updateAutoSaveButtons();
                break;
            case R.id.setting_auto_suggestion_media_lay_id:
                updateSuggestionButtons();
                break;
            default:
                updateAutoSaveButtons();
                updateAutoGifButtons();
                updateSuggestionButtons();
                break;
        }
    }

    @Override
    public void initView(View mainView) {
        super.initView(mainView);
        // View Setting Media
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        // Sizes scale from a 1080-wide reference, with the multiplication done before the integer
        // division. For example, a 720-wide device gives buttons of 720*130/1080 = 86 by
        // 720*105/1080 = 70 and rows 720*170/1080 = 113 high. The splash screen stores the screen
        // width as this device width.
        int buttonWidth = deviceWidth * 130 / 1080;
        int buttonHeight = deviceWidth * 105 / 1080;
        int layoutHeight = deviceWidth * 170 / 1080;

        // Init Auto-Save Media UI and Listener
        RelativeLayout autoSaveLay = (RelativeLayout) mainView.findViewById(R.id.setting_auto_save_media_lay_id);
        // Only the row height is set; the row keeps the width from its layout.
        autoSaveLay.getLayoutParams().height = layoutHeight;
        autoSaveOnButton = (VodiTextView) mainView.findViewById(R.id.setting_auto_save_media_on_iv_id);
        autoSaveOffButton = (VodiTextView) mainView.findViewById(R.id.setting_auto_save_media_off_iv_id);
        autoSaveOnButton.getLayoutParams().height = buttonHeight;
        autoSaveOnButton.getLayoutParams().width = buttonWidth;
        autoSaveOffButton.getLayoutParams().height = buttonHeight;
        autoSaveOffButton.getLayoutParams().width = buttonWidth;
        // The click listener is on the whole row, not on the on/off views, so onClick dispatches
        // on row ids.
        autoSaveLay.setOnClickListener(this);

        // Init Auto-Gif Media UI and Listener
        RelativeLayout autoGifLay = (RelativeLayout) mainView.findViewById(R.id.setting_auto_gif_media_lay_id);
        autoGifLay.getLayoutParams().height = layoutHeight;
        autoGifOnButton = (VodiTextView) mainView.findViewById(R.id.setting_auto_gif_media_on_iv_id);
        autoGifOffButton = (VodiTextView) mainView.findViewById(R.id.setting_auto_gif_media_off_iv_id);
        autoGifOnButton.getLayoutParams().height = buttonHeight;
        autoGifOnButton.getLayoutParams().width = buttonWidth;
        autoGifOffButton.getLayoutParams().height = buttonHeight;
        autoGifOffButton.getLayoutParams().width = buttonWidth;
        autoGifLay.setOnClickListener(this);

        // Init suggestion Media UI and Listener
        RelativeLayout autoSuggestionLay = (RelativeLayout) mainView.findViewById(R.id.setting_auto_suggestion_media_lay_id);
        autoSuggestionLay.getLayoutParams().height = layoutHeight;
        suggestionOnButton = (VodiTextView) mainView.findViewById(R.id.setting_auto_suggestion_media_on_iv_id);
        suggestionOffButton = (VodiTextView) mainView.findViewById(R.id.setting_auto_suggestion_media_off_iv_id);
        suggestionOnButton.getLayoutParams().height = buttonHeight;
        suggestionOnButton.getLayoutParams().width = buttonWidth;
        suggestionOffButton.getLayoutParams().height = buttonHeight;
        suggestionOffButton.getLayoutParams().width = buttonWidth;
        autoSuggestionLay.setOnClickListener(this);

        // The initial drawing of all three toggles comes from the stored flags, before any click
        // can arrive.
        refreshToggles(-1);

        // In case feeligo is disabled, will hide suggestion sticker option
        if (SaveData.getInstance().isFeeligoAutoEnable()){
            mLayoutView.findViewById(R.id.setting_auto_suggestion_media_ll_lay_id).setVisibility(View.VISIBLE);
        } else {
            // Hiding the row changes only its visibility; the stored suggestion flag and the row's
            // click listener stay as they were.
            mLayoutView.findViewById(R.id.setting_auto_suggestion_media_ll_lay_id).setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_setting_media_lay;
    }

    @Override
    public void onClick(View v) {
        // Each case inverts the stored flag, redraws only that row by passing the same id to
        // refreshToggles, then reports which setting changed. Clicks from any other view fall
        // through without effect.
        switch (v.getId()) {
            case R.id.setting_auto_gif_media_lay_id:
                // The new value is the negation of the stored one, so repeated taps alternate
                // regardless of what the buttons currently show.
                boolean newAutoGif = !SaveData.getInstance().isAutoGif();
                SaveData.getInstance().setAutoGif(newAutoGif);
                refreshToggles(R.id.setting_auto_gif_media_lay_id);
                MixPanelUtil.trackChangedSettings(getActivity(), MixPanelUtil.PropertyName.AutoPlayGIFs);
                break;
            case R.id.setting_auto_save_media_lay_id:
                boolean newAutoSave = !SaveData.getInstance().isAutoSaveMedia();
                SaveData.getInstance().setAutoSaveMedia(newAutoSave);
                refreshToggles(R.id.setting_auto_save_media_lay_id);
                MixPanelUtil.trackChangedSettings(getActivity(), MixPanelUtil.PropertyName.SaveToGallary);
                break;
            case R.id.setting_auto_suggestion_media_lay_id:
                boolean newSuggestion = !SaveData.getInstance().isAutoSuggestedStickers();
                SaveData.getInstance().setAutoSuggestedStickers(newSuggestion);
                refreshToggles(R.id.setting_auto_suggestion_media_lay_id);
                MixPanelUtil.trackChangedSettings(getActivity(), MixPanelUtil.PropertyName.AutoSuggestedStickers);
                break;
        }
    }
}
