/*
 * Reacts to scroll events of a message detail list and drives the fragment's read state, footer
 * visibility and paging through static accessors on MessageDetailFragment. Reaching the bottom
 * calls markRead, shows the footer and sets composing to false, while scrolling up hides the
 * footer. Reaching the top asks the media SDK for earlier messages, anchored on the first shown
 * message and keyed by the group key or else the conversation key. The request is stored in the
 * fragment's edit request map by id. The remaining callbacks keep the base behaviour or do
 * nothing.
 */
package app.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import app.api.SdkRegistry;
import app.ui.callback.ToolbarScrollListener;
import app.util.ContactHelper;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.sdk.AppRequest;

import io.miltec.vodi.R;

public class ChatScrollListener extends ToolbarScrollListener {

    public final MessageDetailFragment owner;

    public ChatScrollListener(MessageDetailFragment fragment, LinearLayoutManager layoutManager, Context context) {

        super(layoutManager, context);
        owner = fragment;
    }

    @Override
    public void onScrollDown() {
        super.onScrollDown();
    }

    @Override
    public void onReachedBottom() {
        super.onReachedBottom();
        MessageDetailFragment.markRead(owner);
        // The footer is made visible only when the lookup in the wrapper view finds it.
        if (MessageDetailFragment.getWrapperView(owner).findViewById(R.id.addition_view_message_footer) != null)
            MessageDetailFragment.getFrameView(owner).findViewById(R.id.addition_view_message_footer).setVisibility(View.VISIBLE);
        MessageDetailFragment.setComposing(owner, false);
    }

    @Override
    public void onReachedTop() {
        super.onReachedTop();
        // Paging runs only while isBackgroundLoaded is false.
        if (!MessageDetailFragment.isBackgroundLoaded(owner)) {
            String keyNumber = "";
            // The group key takes precedence over the conversation key, and only its local part is
            // sent; when both keys are empty, keyNumber stays empty and no request is made.
            if (!TextUtils.isEmpty(MessageDetailFragment.getGroupKey(owner))) {
                keyNumber = ContactHelper.getLocalPart(MessageDetailFragment.getGroupKey(owner));
            } else if (!TextUtils.isEmpty(MessageDetailFragment.getConversationKey(owner))) {
                keyNumber = ContactHelper.getLocalPart(MessageDetailFragment.getConversationKey(owner));
            }
            if (!TextUtils.isEmpty(keyNumber)) {
                // request the messages sent before the first one shown
                MessageObject message = MessageDetailFragment.getMessageAdapter(owner).getFirstMessage();
                // No request is made if the adapter has no first message or that message has no
                // content body.
                if (message != null) {
                    if (message.getMessageContentBodyObject() != null) {
                        // The first message's send sequence anchors the request; 100 is passed
                        // together with it and the fragment's chat-target flag.
                        String seqLocal = message.getMessageContentBodyObject().getSeqSend();
                        AppRequest re = SdkRegistry.getInstance().getMedia()
                                .requestMessageDetailMore(keyNumber, seqLocal, 100, owner.hasChatTarget());
                        // The request is stored under its id so it can be found later, and the
                        // detached flag is then set to true.
                        MessageDetailFragment.getEditRequestMap(owner).put(re.id, re);
                        MessageDetailFragment.setDetached(owner, true);

                    }
                }
            }
        }
    }

    @Override
    public void onScrollUp() {
        super.onScrollUp();
        // The footer is hidden only when the screen view contains it.
        if (MessageDetailFragment.getScreenView(owner).findViewById(R.id.addition_view_message_footer) != null)
            MessageDetailFragment.getFooterView(owner).findViewById(R.id.addition_view_message_footer).setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore(int position) {
    }

    @Override
    public void onScrollOffsetChanged(int y) {
    }

    @Override
    public void onScrollStopped() {
    }

    @Override
    public void onToolbarShow() {
    }

    @Override
    public void onToolbarHide() {
    }
}
