/*
 * Plain enum of contact selection contexts for single and group chats.
 */
package com.valretia.zippie.enums;

public enum MessageSelectContactType {
    SINGLE_CHAT,
    SINGLE_CHAT_BACK,
    GROUP_EXIST,
    GROUP_CREATE, 
    GROUP_INVITE_MORE,
    GROUP_CHAT,
    SINGLE_INVITE_MORE,
    SINGLE_INVITE_MORE_EXIST,
    NONE
}
