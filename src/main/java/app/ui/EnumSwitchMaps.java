/*
 * Builds one int table per enum, indexed by a constant's ordinal, that gives each listed constant
 * a fixed case number starting at 1. A switch over the enum can then switch on
 * table[value.ordinal()]. All tables are filled once, when the class is first initialized. Slots
 * for constants that are not listed stay 0, which matches no case number, so those values take the
 * switch's default path.
 */
package app.ui;

import com.valretia.zippie.enums.ActionMessageType;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.listeners.sdklisteners.ILoginListener;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.LinkifyUtils;
import com.valretia.zippie.views.messageactionview.MessageEnterView;

/**
 * Ordinal lookup tables used by switch statements over these enums.
 */
public class EnumSwitchMaps {
    /**
     * The only table allocated at its declaration. Java runs field initializers and the static
     * block in textual order, so it exists before the first store below. Sizing by values().length
     * gives one slot per constant, so any ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$ContactChangeAction = new int[ContactChangeAction.values().length];
    /**
     * This and the next four are blank finals. Each is assigned exactly once in the static block,
     * just before its entries are filled.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$listeners$sdklisteners$ILoginListener$ILoginListenerType;
    public static final int[] $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE;
    public static final int[] $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType;
    public static final int[] $SwitchMap$com$valretia$zippie$enums$ActionMessageType;
    public static final int[] $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyType;

    static {
        // Each store sits in its own try. If the enum at run time has no constant by that name,
        // the access throws NoSuchFieldError, the slot stays 0 and filling goes on with the next
        // entry. For example, whatever ordinal ADD has, its slot gets 1, so case 1 handles ADD.
        try {
            $SwitchMap$com$valretia$zippie$enums$ContactChangeAction[ContactChangeAction.ADD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ContactChangeAction[ContactChangeAction.EDIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // DELETE takes 3; any ContactChangeAction other than these three reads 0.
        try {
            $SwitchMap$com$valretia$zippie$enums$ContactChangeAction[ContactChangeAction.DELETE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Allocated only after the ContactChangeAction entries. It lists a single constant, so
        // every other login listener type maps to 0.
        $SwitchMap$com$valretia$zippie$listeners$sdklisteners$ILoginListener$ILoginListenerType = new int[ILoginListener.ILoginListenerType.values().length];
        try {
            $SwitchMap$com$valretia$zippie$listeners$sdklisteners$ILoginListener$ILoginListenerType[ILoginListener.ILoginListenerType.ON_IS_LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Same shape: only REQ_LOGIN_IS_LOGIN gets a case number, 1, and any other request type
        // reads 0.
        $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE = new int[AppRequest.REQUEST_TYPE_CODE.values().length];
        try {
            $SwitchMap$com$valretia$zippie$sdk$AppRequest$REQUEST_TYPE_CODE[AppRequest.REQUEST_TYPE_CODE.REQ_LOGIN_IS_LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // The largest table: 21 delegate types get the numbers 1 through 21 in the order written
        // here.
        $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType = new int[MessageEnterView.MessageEnterViewDelegateType.values().length];
        try {
            // The numbers are fixed literals, so reordering the enum's constants moves which slot
            // holds each number but not the number itself.
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.MESSAGE_SEND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.SEND_TYPING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // The three recording events take 3, 4 and 5: start, finish and cancel.
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.START_RECORDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.FINISH_RECORDING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CANCEL_RECORDING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            // Sticker events: the in-app sticker click takes 6, a plain sticker click 7 and adding
            // a sticker 8.
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CLICK_STICKER_INNERAPP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CLICK_STICKER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.ADD_STICKER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            // Capturing and choosing a photo take 9 and 10, and recording video takes 11.
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CAPTURE_PHOTO.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CLICK_CHOOSE_PHOTO.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.RECORD_VIDEO.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            // GIF, action, own-sticker and photo-edit clicks take 12 through 15.
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CLICK_GIF.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CLICK_ACTION.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CLICK_OWN_STICKER.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CLICK_EDIT_PHOTO.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            // Album browsing and sending take 16 to 20: all photos, album choice, photo send, all
            // videos and video send.
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CLICK_ALL_PHOTO.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CLICK_CHOOSE_PHOTO_ALBUM.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CLICK_SEND_PHOTO.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CLICK_CHOOSE_ALL_VIDEO.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CLICK_SEND_VIDEO.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            // CLICK_SEND_WISHLISTS closes the list at 21. A delegate type with no line here maps
            // to 0.
            $SwitchMap$com$valretia$zippie$views$messageactionview$MessageEnterView$MessageEnterViewDelegateType[MessageEnterView.MessageEnterViewDelegateType.CLICK_SEND_WISHLISTS.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        // Eight message action types, from ACTION_HANDWRITE to ACTION_SEND_VDX, take 1 to 8 in the
        // order below.
        $SwitchMap$com$valretia$zippie$enums$ActionMessageType = new int[ActionMessageType.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$ActionMessageType[ActionMessageType.ACTION_HANDWRITE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ActionMessageType[ActionMessageType.ACTION_LOCATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ActionMessageType[ActionMessageType.ACTION_EGIFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ActionMessageType[ActionMessageType.ACTION_TOPUP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ActionMessageType[ActionMessageType.ACTION_MONEY_TRANSFER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ActionMessageType[ActionMessageType.ACTION_SEND_MONEY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ActionMessageType[ActionMessageType.ACTION_VOIDIOUT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$ActionMessageType[ActionMessageType.ACTION_SEND_VDX.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Only PHONE is listed, so it is the one link type with a non-zero case number, 1.
        $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyType = new int[LinkifyUtils.LinkifyType.values().length];
        try {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyType[LinkifyUtils.LinkifyType.PHONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
