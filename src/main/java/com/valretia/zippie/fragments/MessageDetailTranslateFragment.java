/*
 * Provides the translation settings panel: a switch that turns translation on or off, and two
 * boxes showing the languages for sent and received messages. Tapping a box opens a
 * LanguageSearchDialog; its item clicks go to TranslateLanguageClickListener for the sent box or
 * TranslateItemClickListener for the received box. Switch changes go to TranslateToggleListener.
 * setLanguages copies the given names and languages into the panel's own objects, sets the switch
 * and texts, and then greys out or restores the boxes to match. Static accessors let outside code
 * read and change the panel's state.
 */
package com.valretia.zippie.fragments;

import app.ui.dialog.LanguageSearchDialog;
import app.ui.TranslateToggleListener;
import app.ui.TranslateLanguageClickListener;
import app.ui.TranslateItemClickListener;
import app.ui.callback.TranslatePanelListener;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.AvailableTranslateCountryObject;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

public class MessageDetailTranslateFragment extends LinearLayout
        implements View.OnClickListener {
    /**
     * Created once in initView and then only updated field by field, so references returned by
     * getSentLanguage and getReceivedLanguage stay the same across setLanguages calls.
     */
    private AvailableTranslateCountryObject sentLanguage;
    private AvailableTranslateCountryObject receivedLanguage;
    /**
     * Holds the value last set by applyLanguages or setTranslateEnabled; setTranslateEnabled
     * changes only this flag, not the switch or the colours.
     */
    private boolean translateEnabled;
    private SwitchCompat translateSwitch;
    private VodiTextView sentLanguageText;
    private VodiTextView receivedLanguageText;
    private View contentView;
    private TranslatePanelListener statusListener;

    public MessageDetailTranslateFragment(Context context) {
        super(context);
        initView();
    }

    public MessageDetailTranslateFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageDetailTranslateFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MessageDetailTranslateFragment(Activity activity) {
        super(activity);
        initView();
    }

    /**
     * Both boxes are clickable from the start, before any setLanguages call decides the enabled
     * state.
     */
    private void initView() {
        contentView = View.inflate(getContext(), R.layout.message_detail_translate_lay, null);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        sentLanguage = new AvailableTranslateCountryObject();
        receivedLanguage = new AvailableTranslateCountryObject();
        translateSwitch = (SwitchCompat) contentView.findViewById(R.id.switch_compat);
        translateSwitch.setOnCheckedChangeListener(new TranslateToggleListener(this));
        Utils.applyStyle(getContext(), new View[]{translateSwitch});
        sentLanguageText = (VodiTextView) contentView.findViewById(R.id.language_translate_sent_box_id);
        receivedLanguageText = (VodiTextView) contentView.findViewById(R.id.language_translate_received_box_id);
        contentView.findViewById(R.id.language_translate_sent_box_lay_id).setOnClickListener(this);
        contentView.findViewById(R.id.language_translate_received_box_lay_id).setOnClickListener(this);
        addView(contentView);
    }

    @Override
    public void onClick(View view) {
        // getContext is cast to BaseActivityWithApplication, so the panel must be created with
        // such an activity or a tap throws ClassCastException. The two cases differ only in the
        // click listener given to the dialog.
        LanguageSearchDialog dialog = null;
        switch (view.getId()) {
            case R.id.language_translate_sent_box_lay_id:
                dialog = LanguageSearchDialog.newInstance("", false, "");
                dialog.setItemClickListener(new TranslateLanguageClickListener(this, dialog));
                dialog.showFromActivity((BaseActivityWithApplication) getContext());
                break;

            case R.id.language_translate_received_box_lay_id:
                dialog = LanguageSearchDialog.newInstance("", false, "");
                dialog.setItemClickListener(new TranslateItemClickListener(this, dialog));
                dialog.showFromActivity((BaseActivityWithApplication) getContext());
                break;
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Enabled restores black text and the box click handlers; disabled switches to
     * disable_translate_col and removes the handlers, so no dialog can open. Uses contentView, so
     * it must not run after release.
     */
    private void setStatusTranslateView(boolean status) {
        if (status) {
            ((VodiTextView) findViewById(R.id.text_language_translate_sent_id))
                    .setTextColor(ContextCompat
                            .getColor(getContext(), R.color.common_button_black_col));
            ((VodiTextView) findViewById(R.id.text_language_translate_received_id))
                    .setTextColor(ContextCompat
                            .getColor(getContext(), R.color.common_button_black_col));
            sentLanguageText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.common_button_black_col));
            receivedLanguageText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.common_button_black_col));
            contentView.findViewById(R.id.language_translate_sent_box_lay_id).setOnClickListener(this);
            contentView.findViewById(R.id.language_translate_received_box_lay_id).setOnClickListener(this);
        } else {
            ((VodiTextView) findViewById(R.id.text_language_translate_sent_id))
                    .setTextColor(ContextCompat.getColor(getContext(),
                            R.color.disable_translate_col));
            ((VodiTextView) findViewById(R.id.text_language_translate_received_id))
                    .setTextColor(ContextCompat.getColor(getContext(),
                            R.color.disable_translate_col));
            sentLanguageText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.disable_translate_col));
            receivedLanguageText.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.disable_translate_col));
            contentView.findViewById(R.id.language_translate_sent_box_lay_id).setOnClickListener(null);
            contentView.findViewById(R.id.language_translate_received_box_lay_id).setOnClickListener(null);
        }
    }

    public void setLanguages(AvailableTranslateCountryObject sentTo, AvailableTranslateCountryObject receivedFrom,
                             boolean isTranslate) {
        applyLanguages(sentTo, receivedFrom, isTranslate);
    }

    private void applyLanguages(AvailableTranslateCountryObject sentTo, AvailableTranslateCountryObject receivedFrom,
                                boolean isTranslate) {
        // Values are copied into the panel's own objects rather than keeping sentTo and
        // receivedFrom; both arguments must be non-null.
        translateEnabled = isTranslate;
        sentLanguage.setName(sentTo.getName());
        sentLanguage.setLanguage(sentTo.getLanguage());

        receivedLanguage.setName(receivedFrom.getName());
        receivedLanguage.setLanguage(receivedFrom.getLanguage());

        // setChecked notifies the TranslateToggleListener when the checked state actually changes,
        // before the texts below are updated.
        translateSwitch.setChecked(isTranslate);
        // The sent box falls back to the select-language string only when both name and language
        // are null; the received box always shows its name, even a null one.
        if (sentTo.getLanguage() == null && sentTo.getName() == null) {
            sentLanguageText.setText(getContext().getString(R.string.message_detail_select_language_str));
        } else {
            sentLanguageText.setText(sentTo.getName());
        }
        receivedLanguageText.setText(receivedFrom.getName());
        setStatusTranslateView(translateEnabled);
    }

    public void setTranslateStatusChange(TranslatePanelListener listener) {
        statusListener = listener;
    }

    /**
     * After this contentView is null, so setStatusTranslateView and updateStatusView can no longer
     * be used.
     */
    public void release() {
        setTranslateStatusChange(null);
        contentView = null;
    }

    /**
     * These static accessors expose private state to code outside the class; updateStatusView
     * recolours the boxes without touching translateEnabled or the switch.
     */
    public static TranslatePanelListener getStatusListener(MessageDetailTranslateFragment messageDetailTranslateFragment) {
        return messageDetailTranslateFragment.statusListener;
    }

    public static AvailableTranslateCountryObject getReceivedLanguage(MessageDetailTranslateFragment messageDetailTranslateFragment) {
        return messageDetailTranslateFragment.receivedLanguage;
    }

    public static AvailableTranslateCountryObject getSentLanguage(MessageDetailTranslateFragment messageDetailTranslateFragment) {
        return messageDetailTranslateFragment.sentLanguage;
    }

    public static boolean isTranslateEnabled(MessageDetailTranslateFragment messageDetailTranslateFragment) {
        return messageDetailTranslateFragment.translateEnabled;
    }

    public static void setTranslateEnabled(MessageDetailTranslateFragment messageDetailTranslateFragment, boolean value) {
        messageDetailTranslateFragment.translateEnabled = value;
    }

    public static VodiTextView getReceivedLanguageText(MessageDetailTranslateFragment messageDetailTranslateFragment) {
        return messageDetailTranslateFragment.receivedLanguageText;
    }

    public static VodiTextView getSentLanguageText(MessageDetailTranslateFragment messageDetailTranslateFragment) {
        return messageDetailTranslateFragment.sentLanguageText;
    }

    public static void updateStatusView(MessageDetailTranslateFragment messageDetailTranslateFragment, boolean status) {
        messageDetailTranslateFragment.setStatusTranslateView(status);
    }
}
