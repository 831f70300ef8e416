/*
 * Builds the bottom call-control panel from one set of round buttons that are created once and
 * reused, and each show method clears the panel and re-adds a subset of them. The buttons go into
 * a main row and, for non-keypad video calls, into a second row that holds only decline. Every
 * button sends its clicks to this view's onClick, which maps the clicked button to one method of
 * the ActionListener set with setEvents. Outside code sets speaker, mic and camera looks through
 * the set...State methods, and some show methods also set speaker and mic state themselves.
 */
package com.valretia.zippie.calling.ui;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.views.LayoutHelper;

import io.miltec.vodi.R;

public class CallingActionView extends LinearLayout implements View.OnClickListener {

    /**
     * Rows filled by the show methods; both are created empty in initLayout and detached again by
     * clearViews before each rebuild.
     */
    public LinearLayout mainCtrlLay;
    public LinearLayout secondaryCtrlLay;

    public CallingButtonView acceptVoiceBtn;
    public CallingButtonView acceptVideoBtn;
    public CallingButtonView messageBtn;
    public CallingButtonView declineBtn;
    public CallingButtonView speakerBtn;
    public CallingButtonView cameraBtn;
    public CallingButtonView keypadBtn;
    public CallingButtonView micBtn;

    /**
     * May stay null; onClick checks it before every callback, so clicks that happen before
     * setEvents are dropped.
     */
    public ActionListener listener;

    public CallingActionView(Context context) {
        super(context);

        initLayout(context);
    }

    public CallingActionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initLayout(context);
    }

    public CallingActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout(context);
    }

    /**
     * Detaches the buttons from both rows and the rows from this panel; a view can have only one
     * parent, so re-adding the same button or row in a show method without this would throw
     * IllegalStateException.
     */
    private void clearViews() {
        mainCtrlLay.removeAllViews();
        secondaryCtrlLay.removeAllViews();
        removeAllViews();
    }

    /**
     * Neither row is attached here, so nothing is visible until one of the show methods runs.
     */
    private void initLayout(Context context) {
        setOrientation(VERTICAL);

        createButtons(context);

        mainCtrlLay = new LinearLayout(context);
        secondaryCtrlLay = new LinearLayout(context);
    }

    /**
     * Each button pairs an icon with a background: both accept buttons use the accept background,
     * decline has its own, and the rest share the plain one. acceptVideoBtn and cameraBtn use the
     * same icon. Clicks come back to onClick with the button itself as the view, because
     * CallingButtonView reports itself rather than its inner icon.
     */
    private void createButtons(Context context) {
        declineBtn = new CallingButtonView(context, R.drawable.ic_calling_decline_dra, R.drawable.calling_decline_button_bg_dra);
        acceptVoiceBtn = new CallingButtonView(context, R.drawable.ic_calling_accept_dra, R.drawable.calling_accept_button_bg_dra);
        acceptVideoBtn = new CallingButtonView(context, R.drawable.ic_calling_camera, R.drawable.calling_accept_button_bg_dra);
        messageBtn = new CallingButtonView(context, R.drawable.ic_calling_message, R.drawable.calling_button_bg_dra);
        speakerBtn = new CallingButtonView(context, R.drawable.ic_calling_speaker, R.drawable.calling_button_bg_dra);
        cameraBtn = new CallingButtonView(context, R.drawable.ic_calling_camera, R.drawable.calling_button_bg_dra);
        micBtn = new CallingButtonView(context, R.drawable.ic_calling_mic, R.drawable.calling_button_bg_dra);
        keypadBtn = new CallingButtonView(context, R.drawable.ic_calling_keypad_dra, R.drawable.calling_button_bg_dra);

        declineBtn.setOnClickListener(this);
        acceptVoiceBtn.setOnClickListener(this);
        acceptVideoBtn.setOnClickListener(this);
        messageBtn.setOnClickListener(this);
        speakerBtn.setOnClickListener(this);
        cameraBtn.setOnClickListener(this);
        micBtn.setOnClickListener(this);
        keypadBtn.setOnClickListener(this);
    }

    public void setSpeakerState(CallingButtonView.State state) {
        speakerBtn.setState(state);
    }

    public void setMicState(CallingButtonView.State state) {
        micBtn.setState(state);
    }

    public void setCameraState(CallingButtonView.State state) {
        cameraBtn.setState(state);
    }

    @Override
    public void onClick(View view) {
        if (view == declineBtn) {
            if (listener != null) {
                listener.onDeclineClick();
            }
        } else if (view == acceptVoiceBtn) {
            if (listener != null) {
                listener.onAcceptVoiceClick();
            }
        } else if (view == acceptVideoBtn) {
            if (listener != null) {
                listener.onAcceptVideoClick();
            }
        } else if (view == messageBtn) {
            if (listener != null) {
                listener.onMessageClick();
            }
        } else if (view == speakerBtn) {
            if (listener != null) {
                listener.onSpeakerClick();
            }
        } else if (view == cameraBtn) {
            if (listener != null) {
                listener.onCameraClick();
            }
        } else if (view == micBtn) {
            if (listener != null) {
                listener.onMicClick();
            }
        } else if (view == keypadBtn) {
            if (listener != null) {
                listener.onKeypadClick();
            }
        }
    }

    public void setEvents(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Zero width with weight 1 gives each button an equal share of the row: three buttons for a
     * voice offer, and four when videoCall adds acceptVideoBtn between accept and message.
     */
    public void showIncomingActions(boolean videoCall) {
        clearViews();

        mainCtrlLay.addView(acceptVoiceBtn, LayoutHelper.createLinear(0, WRAP_CONTENT, 1.0F));
        if (videoCall) {
            mainCtrlLay.addView(acceptVideoBtn, LayoutHelper.createLinear(0, WRAP_CONTENT, 1.0F));
        }
        mainCtrlLay.addView(messageBtn, LayoutHelper.createLinear(0, WRAP_CONTENT, 1.0F));
        mainCtrlLay.addView(declineBtn, LayoutHelper.createLinear(0, WRAP_CONTENT, 1.0F));
        addView(mainCtrlLay, LayoutHelper.createLinear(MATCH_PARENT, WRAP_CONTENT));
    }

    /**
     * Precondition: a keypad call must also have isBackCosSupport true, otherwise a
     * RuntimeException is thrown before anything is cleared, so the previous buttons stay in
     * place.
     */
    public void showVideoCallActions(boolean isBackCosSupport, boolean isKeypadCall, boolean isSpeakerActive, boolean isMicEnable) {
        if(!isBackCosSupport && isKeypadCall){
            throw new RuntimeException("call premium not support video");
        }
        clearViews();

        // isMicEnable true gives the plain ENABLE look, and false gives the highlighted ACTIVE
        // look.
        micBtn.setState(isMicEnable ? CallingButtonView.State.ENABLE : CallingButtonView.State.ACTIVE);

        // Keypad video calls get a single row of camera, decline and mic; speakerBtn is not shown
        // and keeps whatever state it had.
        if(isKeypadCall) {
            mainCtrlLay.addView(cameraBtn, LayoutHelper.createLinear(0, WRAP_CONTENT, 1.0F));
            mainCtrlLay.addView(declineBtn, LayoutHelper.createLinear(0, WRAP_CONTENT, 1.0F));
            mainCtrlLay.addView(micBtn, LayoutHelper.createLinear(0, WRAP_CONTENT, 1.0F));

            addView(mainCtrlLay, LayoutHelper.createLinear(MATCH_PARENT, WRAP_CONTENT));
        } else {
            // The first slot is camera when isBackCosSupport is true and keypad otherwise; for
            // example, a non-keypad call with isBackCosSupport false gives keypad, mic and speaker
            // above a row with only decline in it.
            if (isBackCosSupport) {
                mainCtrlLay.addView(cameraBtn, LayoutHelper.createLinear(0, WRAP_CONTENT, 1.0F));
            } else {
                mainCtrlLay.addView(keypadBtn, LayoutHelper.createLinear(0, WRAP_CONTENT, 1.0F));
            }
            mainCtrlLay.addView(micBtn, LayoutHelper.createLinear(0, WRAP_CONTENT, 1.0F));
            speakerBtn.setState(isSpeakerActive ? CallingButtonView.State.ACTIVE : CallingButtonView.State.ENABLE);
            mainCtrlLay.addView(speakerBtn, LayoutHelper.createLinear(0, WRAP_CONTENT, 1.0F));

            addView(mainCtrlLay, LayoutHelper.createLinear(MATCH_PARENT, WRAP_CONTENT));

            secondaryCtrlLay.addView(declineBtn, LayoutHelper.createLinear(0, WRAP_CONTENT, 1.0F));

            // The second row holds only decline, with a top-margin argument of 40 passed to
            // LayoutHelper to space it from the main row.
            addView(secondaryCtrlLay, LayoutHelper.createLinear(MATCH_PARENT, WRAP_CONTENT, 0, 40, 0, 0));
        }
    }

    /**
     * Keypad voice calls show decline alone, filling the row; otherwise speaker and decline each
     * take half of it.
     */
    public void showVoiceCallActions(boolean isKeypadCall, boolean isSpeakerActive) {
        clearViews();

        if (!isKeypadCall) {
            speakerBtn.setState(isSpeakerActive ? CallingButtonView.State.ACTIVE : CallingButtonView.State.ENABLE);
            mainCtrlLay.addView(speakerBtn, LayoutHelper.createLinear(0, WRAP_CONTENT, 1.0F));
        }

        mainCtrlLay.addView(declineBtn, LayoutHelper.createLinear(0, WRAP_CONTENT, 1.0F));
        addView(mainCtrlLay, LayoutHelper.createLinear(MATCH_PARENT, WRAP_CONTENT));
    }


    public interface ActionListener {
        void onDeclineClick();

        void onAcceptVoiceClick();

        void onAcceptVideoClick();

        void onMessageClick();

        void onSpeakerClick();

        void onCameraClick();

        void onMicClick();

        void onKeypadClick();
    }

}
