/*
 * Renders a notification-style chat row. It lets the base text item view apply the shared message
 * state first, then resolves the row's display text, parses it as HTML and passes the styled
 * result to initView. The text is built once and cached on the message object. Rows of this kind
 * report that they cannot be deleted.
 */
package com.valretia.zippie.views;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;

import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.utils.MessageUtil;

public class CommonNotificationItemView extends BaseTextItemView {

    public CommonNotificationItemView(Context context) {
        super(context);
    }

    @Override
    public void updateMessageUI(
            MessageObject messageObject,
            boolean isOutgoing,
            boolean isShowAvatar,
            boolean isShowName,
            boolean isShowTime,
            boolean isInIndeterminateMode,
            boolean isEdited,
            boolean isShowStatus) {
        super.updateMessageUI(
                messageObject,
                isOutgoing,
                isShowAvatar,
                isShowName,
                isShowTime,
                isInIndeterminateMode,
                isEdited,
                isShowStatus
        );
        String msg;
        // A null or empty cached display string triggers a build through MessageUtil, which is
        // then stored on the message. Later binds of the same object reuse the stored text and
        // skip the rebuild.
        if (TextUtils.isEmpty(messageObject.getMessageDisplay())) {
            msg = MessageUtil.getTextMessage(mContext, messageObject, true);
            messageObject.setMessageDisplay(msg);
        } else {
            msg = messageObject.getMessageDisplay();
        }
        // Html.fromHtml treats the string as markup, so tags become styling spans and entities are
        // decoded before the text reaches initView.
        initView(new SpannableString(Html.fromHtml(msg)));
    }

    @Override
    public boolean canDelete() {
        return false;
    }
}
