/*
 * Plain data holder for one chat control-bar action: its type code, view id, small and large icon
 * and background resources, label, selectable flag and colour resources, all held in public fields
 * with no behaviour of their own.
 */
package com.valretia.zippie.views.messageactionview;

import android.support.annotation.IntDef;

import io.miltec.vodi.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChatActionItem {


    /**
     * Type codes accepted by the ActionType annotation; the type field holds one of them.
     */
    public static final int TYPE_EMOJI = 0;
    public static final int TYPE_CAPTURE = 2;
    public static final int TYPE_PHOTOS = 3;
    public static final int TYPE_VIDEOS = 4;
    public static final int TYPE_TRANSLATE = 5;
    public static final int TYPE_WISHLIST = 6;
    public static final int TYPE_RECHARGE = 7;
    public static final int TYPE_EGIFT = 8;
    public static final int TYPE_MONEY_TRANSFER = 9;
    public static final int TYPE_VODIOUT = 10;
    public static final int TYPE_GIF = 11;
    public static final int TYPE_OWNSTICKER = 12;
    public static final int TYPE_LOCATION = 13;
    public static final int TYPE_HANDWRITE = 14;
    public static final int TYPE_VDX = 15;
    public int background_resource_id;
    public int view_id;
    public String description;
    public int type;
    public int image_resource_id;
    /**
     * Always false after construction.
     */
    public boolean vCoinAquired;
    public int image_large_resource_id;
    public boolean selectable;
    /**
     * Defaults to false; ChatActionProvider sets it to true on several items.
     */
    public boolean keepIconNotChangeColor = false;

    public int defaultColorSmallRes = R.color.color_item_menu_col;
    public int defaultColorSmallBigRes = R.color.chat_action_item_large_color;
    public int mSelectedColorRes = R.color.signup_default_none_col;

    /**
     * The argument order differs from the field order: id is the small icon, large_id is the large
     * icon and background_rid is the background drawable.
     */
    public ChatActionItem(@ActionType int type, int view_id, int id, int large_id, int background_rid, String desc, boolean sel) {
        this.type = type;
        this.view_id = view_id;
        this.image_resource_id = id;
        this.background_resource_id = background_rid;
        this.description = desc;
        this.image_large_resource_id = large_id;
        vCoinAquired = false;
        this.selectable = sel;
    }

    /**
     * SOURCE retention means only tooling that checks int arguments against this set sees the
     * annotation; it is not kept in compiled classes.
     */
    @IntDef({TYPE_EMOJI, TYPE_CAPTURE, TYPE_PHOTOS, TYPE_VIDEOS, TYPE_TRANSLATE, TYPE_WISHLIST, TYPE_RECHARGE, TYPE_EGIFT, TYPE_MONEY_TRANSFER, TYPE_VODIOUT, TYPE_GIF, TYPE_OWNSTICKER, TYPE_LOCATION, TYPE_HANDWRITE, TYPE_VDX})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {
    }
}
