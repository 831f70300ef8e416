/*
 * An edit text that delays search callbacks until typing pauses. Each text change cancels the
 * pending search message and posts a new one that carries the current text, to run after
 * mSearchDelay milliseconds. When a message survives that long, BaseHandler passes the latest text
 * to searchPerformListener. The handler holds only a weak reference, so a queued message does not
 * keep the view alive.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Customize edittext to delay performing search actions
 */
public class DelaySearchEditText extends VodiEditText {
    /**
     * The message code lets a pending search be found and removed.
     */
    public static final int MESSAGE_TEXT_CHANGED = 100;
    public static final int DEFAULT_SEARCH_DELAY = 750;
    /**
     * Read each time a message is posted, so a new value applies from the next text change on.
     */
    public int mSearchDelay = DEFAULT_SEARCH_DELAY;

    /**
     * A no-argument Handler binds to the constructing thread's Looper, so the view must be created
     * on a Looper thread such as the UI thread.
     */
    public final Handler mHandler = new BaseHandler(this);

    /**
     * Static, so it holds no hidden reference to the view; the weak reference is its only link.
     */
    private static class BaseHandler extends Handler {
        public WeakReference<DelaySearchEditText> mDelaySearchEditTextWeakReference;

        public BaseHandler(DelaySearchEditText delaySearchEditText) {
            mDelaySearchEditTextWeakReference = new WeakReference<DelaySearchEditText>(delaySearchEditText);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DelaySearchEditText delaySearchEditText = mDelaySearchEditTextWeakReference.get();
            // The message is dropped if the view has been collected or no listener is set.
            if (null != delaySearchEditText && null != delaySearchEditText.searchPerformListener) {
                delaySearchEditText.searchPerformListener.performSearch((String) msg.obj);
            }
        }
    }

    public SearchPerformListener searchPerformListener;

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including programmatic setText calls, and each change
                // restarts the delay.
                performSearching(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // The search key is consumed without running a search, so searches come only from
                // the delayed text path.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }
        });
    }

    private void performSearching(final String text) {
        // Removing first leaves at most one pending search. For example, typing a, ab and abc
        // within 750 ms gives one search, for abc.
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text), mSearchDelay);
    }

    public void addPerformSearchListener(final SearchPerformListener searchPerformListener) {
        this.searchPerformListener = searchPerformListener;
    }

    /**
     * Cancels a search that has not yet run. The listener stays set.
     */
    public void removeCallBack() {
        if (null != mHandler) {
            mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
        }
    }

    /**
     * A message already posted keeps its old delay.
     */
    public void setSeachDelay(int changeSearchDelay) {
        mSearchDelay = changeSearchDelay;
    }

    public DelaySearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DelaySearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DelaySearchEditText(Context context) {
        super(context);
        init();
    }

    public interface SearchPerformListener {
        /**
         * Implement this listener to perform doing search actions.
         */
        public void performSearch(String text);
    }
}
