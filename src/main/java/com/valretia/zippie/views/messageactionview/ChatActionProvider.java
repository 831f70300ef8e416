/*
 * Builds the ordered list of chat control-bar actions as ChatActionItem objects, each with its
 * view id, drawables and localized label. getAllChatActionItems creates a new list on each call
 * and reads SaveData and Utils at that moment, so two optional entries and one icon choice follow
 * the current saved state. The list always holds 13 items and can hold up to 15: VDX goes between
 * translate and wishlist when it is enabled, and money transfer goes between e-gift and the
 * TYPE_VODIOUT item when its menu mode is present. Callers get the items in insertion order.
 */
package com.valretia.zippie.views.messageactionview;

import android.content.Context;

import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

public class ChatActionProvider {
    /**
     * The Context is used only to resolve label strings. Every label is read at call time, so text
     * in a new locale needs a new call.
     */
    public static List<ChatActionItem> getAllChatActionItems(Context context) {
        List<ChatActionItem> chatActionItems = new ArrayList<>();

        // Emoji, photos, videos, translate and wishlist are created with selectable set to true;
        // every other item passes false.
        chatActionItems.add(new ChatActionItem(
                ChatActionItem.TYPE_EMOJI,
                R.id.message_control_bar_emoji_id,
                R.drawable.message_controlbar_emoji_icon_dra,
                R.drawable.message_controlbar_emoji_large_icon_dra,
                R.drawable.message_bg_controlbar_item_dra,
                context.getResources().getString(R.string.emoji_str),
                true)
        );

        // Capture is the only item in this first group that is created as not selectable.
        chatActionItems.add(new ChatActionItem(
                ChatActionItem.TYPE_CAPTURE,
                R.id.message_control_bar_capture_id,
                R.drawable.message_controlbar_capture_icon_dra,
                R.drawable.message_controlbar_capture_large_icon_dra,
                R.drawable.message_bg_controlbar_item_dra,
                context.getResources().getString(R.string.camera_str),
                false)
        );

        chatActionItems.add(new ChatActionItem(
                ChatActionItem.TYPE_PHOTOS,
                R.id.message_control_bar_image_id,
                R.drawable.message_controlbar_image_icon_dra,
                R.drawable.message_controlbar_image_large_icon_dra,
                R.drawable.message_bg_controlbar_item_dra,
                context.getResources().getString(R.string.egift_title_photo_str),
                true)
        );

        chatActionItems.add(new ChatActionItem(
                ChatActionItem.TYPE_VIDEOS,
                R.id.message_control_bar_video_id,
                R.drawable.message_controlbar_video_icon_dra,
                R.drawable.message_controlbar_video_large_icon_dra,
                R.drawable.message_bg_controlbar_item_dra,
                context.getResources().getString(R.string.calling_video_str),
                true)
        );

        chatActionItems.add(new ChatActionItem(
                ChatActionItem.TYPE_TRANSLATE,
                R.id.message_control_bar_translate_id,
                R.drawable.message_controlbar_translate_icon_dra,
                R.drawable.message_controlbar_translate_large_icon_dra,
                R.drawable.message_bg_controlbar_item_dra,
                context.getResources().getString(R.string.message_menu_translate),
                true)
        );

        // Checked on each call. When the flag is off, the VDX item is left out and wishlist moves
        // up one place. VDX uses the same drawable for its small and large icons.
        if (SaveData.getInstance().isShowVDXIcon()) {
            ChatActionItem chatVDxAction = new ChatActionItem(
                    ChatActionItem.TYPE_VDX,
                    R.id.message_control_bar_vdx_id,
                    R.drawable.message_controlbar_vdx_icon_dra,
                    R.drawable.message_controlbar_vdx_icon_dra,
                    R.drawable.message_bg_controlbar_item_dra,
                    context.getResources().getString(R.string.common_vdx_str),
                    false);
            // keepIconNotChangeColor is set to true on VDX, both wishlist variants, recharge,
            // e-gift, money transfer and the TYPE_VODIOUT item; the other items keep the false
            // default.
            chatVDxAction.keepIconNotChangeColor = true;
            chatActionItems.add(chatVDxAction);
        }

        // Both branches build a wishlist item with the same id, label and selectable flag; only
        // the drawable differs, and the first-time icon is used while SaveData reports the
        // first-time state. Either way exactly one wishlist item is added, with one drawable
        // serving as both small and large icon.
        if (SaveData.getInstance().isWishlistFirstTime()) {
            ChatActionItem chatActionItem = new ChatActionItem(
                    ChatActionItem.TYPE_WISHLIST,
                    R.id.message_control_bar_wishlist_id,
                    R.drawable.message_controlbar_wishlist_first_time_icon_dra,
                    R.drawable.message_controlbar_wishlist_first_time_icon_dra,
                    R.drawable.message_bg_controlbar_item_dra,
                    context.getResources().getString(R.string.carousel_wish_lists_titile_str),
                    true);
            chatActionItem.keepIconNotChangeColor = true;
            chatActionItems.add(chatActionItem);
        } else {
            // The regular wishlist icon is used once SaveData no longer reports the first-time
            // state.
            ChatActionItem chatActionItem = new ChatActionItem(
                    ChatActionItem.TYPE_WISHLIST,
                    R.id.message_control_bar_wishlist_id,
                    R.drawable.message_controlbar_wishlist_icon_dra,
                    R.drawable.message_controlbar_wishlist_icon_dra,
                    R.drawable.message_bg_controlbar_item_dra,
                    context.getResources().getString(R.string.carousel_wish_lists_titile_str),
                    true);
            chatActionItem.keepIconNotChangeColor = true;
            chatActionItems.add(chatActionItem);
        }

        // Recharge is always added, directly after wishlist.
        ChatActionItem chatActionItem = new ChatActionItem(
                ChatActionItem.TYPE_RECHARGE,
                R.id.message_control_bar_recharge_id,
                R.drawable.message_controlbar_recharge_icon_dra,
                R.drawable.message_controlbar_recharge_large_icon_dra,
                R.drawable.message_bg_controlbar_item_dra,
                context.getResources().getString(R.string.recharge_str),
                false);
        chatActionItem.keepIconNotChangeColor = true;
        chatActionItems.add(chatActionItem);

        // E-gift is always present, directly after recharge.
        ChatActionItem chatEGiftItem = new ChatActionItem(
                ChatActionItem.TYPE_EGIFT,
                R.id.message_control_bar_egift_id,
                R.drawable.message_controlbar_egift_icon_dra,
                R.drawable.message_controlbar_egift_large_icon_dra,
                R.drawable.message_bg_controlbar_item_dra,
                context.getResources().getString(R.string.egift_str),
                false);
        chatEGiftItem.keepIconNotChangeColor = true;
        chatActionItems.add(chatEGiftItem);

		// Money transfer is included only when Utils reports TopMenuSelectedMode.MONEY_TRANSFER
		// among the circle menu modes.
		if (Utils.containsCircleMenuMode(TopMenuSelectedMode.MONEY_TRANSFER)) {
			ChatActionItem chatMoneyTransferItem = new ChatActionItem(
					ChatActionItem.TYPE_MONEY_TRANSFER,
					R.id.message_control_bar_money_id,
					R.drawable.message_controlbar_money_transfer_icon_dra,
					R.drawable.message_controlbar_money_transfer_large_icon_dra,
					R.drawable.message_bg_controlbar_item_dra,
					context.getResources().getString(R.string.money_transfer_button_str),
					false);
			chatMoneyTransferItem.keepIconNotChangeColor = true;
			chatActionItems.add(chatMoneyTransferItem);
		}

        // The TYPE_VODIOUT item directly follows e-gift whenever money transfer is left out.
        ChatActionItem chatVodiOutItem = new ChatActionItem(
                ChatActionItem.TYPE_VODIOUT,
                R.id.message_control_bar_vodi_out_id,
                R.drawable.message_controlbar_vodi_out_icon_dra,
                R.drawable.message_controlbar_vodi_out_large_icon_dra,
                R.drawable.message_bg_controlbar_item_dra,
                context.getResources().getString(R.string.common_zippi_out_str),
                false);
        chatVodiOutItem.keepIconNotChangeColor = true;
        chatActionItems.add(chatVodiOutItem);

        // GIF, own sticker, location and handwrite close the list in that order, and none of them
        // is selectable.
        chatActionItems.add(new ChatActionItem(
                ChatActionItem.TYPE_GIF,
                R.id.message_control_bar_gif_id,
                R.drawable.message_controlbar_gif_icon_dra,
                R.drawable.message_controlbar_gif_large_icon_dra,
                R.drawable.message_bg_controlbar_item_dra,
                context.getResources().getString(R.string.giphy_str),
                false)
        );

        // The own-sticker item takes its large icon from the selfie drawable and its label from
        // selfie_str.
        chatActionItems.add(new ChatActionItem(
                ChatActionItem.TYPE_OWNSTICKER,
                R.id.message_control_bar_ownsticker_id,
                R.drawable.message_controlbar_ownsticker_icon_dra,
                R.drawable.message_controlbar_selfie_large_icon_dra,
                R.drawable.message_bg_controlbar_item_dra,
                context.getResources().getString(R.string.selfie_str),
                false)
        );

        chatActionItems.add(new ChatActionItem(
                ChatActionItem.TYPE_LOCATION,
                R.id.message_control_bar_location_id,
                R.drawable.message_controlbar_location_icon_dra,
                R.drawable.message_controlbar_location_large_icon_dra,
                R.drawable.message_bg_controlbar_item_dra,
                context.getResources().getString(R.string.contact_invite_dialog_location_str),
                false)
        );

        chatActionItems.add(new ChatActionItem(
                ChatActionItem.TYPE_HANDWRITE,
                R.id.message_control_bar_hand_write_id,
                R.drawable.message_controlbar_hand_write_icon_dra,
                R.drawable.message_controlbar_hand_write_large_icon_dra,
                R.drawable.message_bg_controlbar_item_dra,
                context.getResources().getString(R.string.message_detail_handwrite_str),
                false)
        );
        // Each caller gets a fresh ArrayList, so changing it does not affect later calls.
        return chatActionItems;
    }
}
