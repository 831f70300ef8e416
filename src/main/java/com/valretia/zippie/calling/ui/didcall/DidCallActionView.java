/*
 * Horizontal bar with a decline button and an accept-voice button. Every constructor builds the
 * buttons, but they only appear once layoutButtons adds them. Clicks on either go through this
 * view's onClick, which forwards them to the DidCallActionListener set with setEvents. While no
 * listener is set, clicks are dropped.
 */
package com.valretia.zippie.calling.ui.didcall;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.calling.ui.CallingButtonView;
import com.valretia.zippie.views.LayoutHelper;

import io.miltec.vodi.R;

public class DidCallActionView extends LinearLayout implements View.OnClickListener{

    public CallingButtonView declineButton;

    public CallingButtonView acceptVoiceButton;

    public DidCallActionListener listener;

    public interface DidCallActionListener {

        void onDeclineClick();

        void onAcceptVoiceClick();
    }


    public DidCallActionView(Context context) {
        super(context);
        initView(context);
    }

    public DidCallActionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DidCallActionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);

        createButtons(context);
    }

    /**
     * Both buttons share one background drawable and differ only in their icon. This view
     * registers itself as their click listener, so setting another listener on a button would stop
     * that button's clicks reaching DidCallActionListener.
     */
    private void createButtons(Context context) {
        declineButton = new CallingButtonView(context,
                R.drawable.contact_remove_photo_icon_dra, R.drawable.calling_accept_button_bg_dra);

        acceptVoiceButton = new CallingButtonView(context, R.drawable.carousel_zippiout_dra,
                R.drawable.calling_accept_button_bg_dra);

        declineButton.setOnClickListener(this);
        acceptVoiceButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by reference, so the same instances created in createButtons must be
        // the ones added to the layout.
        if (view == declineButton) {
            if (listener != null) {
                listener.onDeclineClick();
            }
        } else if (view == acceptVoiceButton) {
            if (listener != null) {
                listener.onAcceptVoiceClick();
            }
        }
    }

    public void setEvents(DidCallActionListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing first lets this run more than once without adding the buttons twice, and both
     * buttons get the same layout arguments so they are laid out alike.
     */
    public void layoutButtons() {
        removeButtons();

        addView(declineButton, LayoutHelper.createLinear(0, LayoutParams.WRAP_CONTENT, 1f));

        addView(acceptVoiceButton, LayoutHelper.createLinear(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * removeAllViews drops every child of this layout, not only the two buttons.
     */
    private void removeButtons() {
        removeAllViews();
    }
}
