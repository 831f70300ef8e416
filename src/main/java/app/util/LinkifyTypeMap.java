/*
 * Builds a lookup table that turns each LinkifyUtils.LinkifyVodiType constant into a small integer
 * label, so code can branch on a number instead of the enum itself. The table is indexed by
 * ordinal and sized to the enum's constant count, so every constant has a slot. When the class
 * loads, the static initializer fills 48 slots with labels 1 through 48, and any slot not filled
 * keeps 0. Each store sits in its own try block, so a constant missing at run time drops only its
 * own entry.
 */
package app.util;

import com.valretia.zippie.utils.LinkifyUtils;

/**
 * Holds only static state; nothing here needs an instance.
 */
public class LinkifyTypeMap
{
    /**
     * Public and mutable, shared by every reader; read it as table[type.ordinal()], where 0 means
     * the constant got no label.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType = new int[LinkifyUtils.LinkifyVodiType.values().length];

    /**
     * Runs once, on first use of the class, so any read of the table sees it already filled.
     */
    static
    {
        // A reference to an enum constant that no longer exists throws NoSuchFieldError; the empty
        // catch lets the remaining entries still load.
        try
        {
            // Labels follow the order of these statements, not the enum's ordinals: if this
            // constant had ordinal 5, slot 5 would hold 1.
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_OFFERWALL_CONTEST.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            // Example read: VODI_PROMOTION.ordinal() indexes here and yields 2.
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_PROMOTION.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            // Every label is distinct, so a branch on the label can tell each listed constant
            // apart.
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_OFFERWALL_CONTEST_RESULT.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            // Because slots come from ordinal() at load time, reordering the enum's constants
            // still maps each one to the same label.
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_PROMOTION_RESULTS.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            // The store writes into an array whose length is the constant count, so an ordinal is
            // always in range.
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_RAFFLES.ordinal()] = 5;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_RAFFLES_RESULTS.ordinal()] = 6;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_EGIFT.ordinal()] = 7;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_TOPUPME.ordinal()] = 8;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_TOPUP.ordinal()] = 9;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            // A constant added to the enum without a matching entry here reads as 0, outside the
            // range 1 to 48 used here.
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_OUT.ordinal()] = 10;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_STICKER_STORE.ordinal()] = 11;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_STATUS.ordinal()] = 12;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_MYPROFILE.ordinal()] = 13;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_PAYMENT_HISTORY.ordinal()] = 14;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_WEB.ordinal()] = 15;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_PLAY.ordinal()] = 16;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_VCOIN_EARNED.ordinal()] = 17;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_REDEEM.ordinal()] = 18;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_INVITE.ordinal()] = 19;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_MORE.ordinal()] = 20;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_VOTING.ordinal()] = 21;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            // Nothing here reads a constant's name, fields or methods beyond ordinal(), so none of
            // those affect its label.
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_VOTING_LIVE.ordinal()] = 22;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_VOTING_UPCOMING.ordinal()] = 23;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_VOTING_PAST.ordinal()] = 24;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_FANPAGE.ordinal()] = 25;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            // Changing any label here changes what every reader of the table receives for that
            // constant, so the labels and the code branching on them must change together.
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_OUT_PINOY.ordinal()] = 26;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_OUT_PRODUCT.ordinal()] = 27;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT.ordinal()] = 28;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT_ADD.ordinal()] = 29;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_PINOY.ordinal()] = 30;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMMON.ordinal()] = 31;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_VODIOUT.ordinal()] = 32;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            // Renaming a constant in the enum without updating this reference stops compilation;
            // the NoSuchFieldError guard matters only when the enum is changed and compiled
            // separately.
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_MEXICO.ordinal()] = 33;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_SMART.ordinal()] = 34;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMBO.ordinal()] = 35;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            // Removing an entry leaves its slot at 0 rather than shifting later labels, because
            // each label is a literal.
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_CHAT.ordinal()] = 36;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_CONTACT_ALL.ordinal()] = 37;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_CONTACT_VODI.ordinal()] = 38;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_CALL.ordinal()] = 39;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_FANPAGE_STAR.ordinal()] = 40;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_FANPAGE_CHARITY.ordinal()] = 41;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_EARN_MORE_VCOIN.ordinal()] = 42;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_ADD_FRIEND.ordinal()] = 43;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_RECHARGE_MAIN.ordinal()] = 44;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_MONEY_TRANSFER.ordinal()] = 45;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_X.ordinal()] = 46;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_INTERACTIVE.ordinal()] = 47;
        }
        catch (NoSuchFieldError e) {}
        try
        {
            // The last entry sets label 48, equal to the number of entries, so a table longer than
            // 48 means some constants were left unlabeled.
            $SwitchMap$com$valretia$zippie$utils$LinkifyUtils$LinkifyVodiType[LinkifyUtils.LinkifyVodiType.VODI_PROMOTION_PAGE.ordinal()] = 48;
        }
        catch (NoSuchFieldError e) {}
    }
}
