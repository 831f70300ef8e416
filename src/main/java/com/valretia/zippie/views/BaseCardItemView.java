/*
 * Base item view for card-style chat entries. It holds five cached text layouts that resetView
 * clears together, and it lazily caches a bubble width derived from the viewport. It also builds
 * partner labels that depend on whether the message is on the left (VTLEFT) and whether the sender
 * is the admin. Names are resolved either from the message's own ContactObject or, when a contact
 * key is given, by matching the user's own number and then looking up the key as a phone number in
 * the SDK settings. getMessageText returns null here.
 */
package com.valretia.zippie.views;

import app.api.SdkRegistry;
import app.util.PhoneNumberFormatter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.ViewType;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.R;

import java.util.Locale;

public class BaseCardItemView extends BaseItemView
{
    /**
     * This percentage is passed to getSizeViewport when getViewWidth computes the bubble width.
     */
    public final int BUBBLE_VIEW_HIT_TARGET_PERCENT = 80;
    public final int VIEW_PADDING = MetricUtils.dpToPx(5);

    public int bubbleWidth;

    /**
     * The e-gift thumbnail size is given in fractional dp and converted once per instance with
     * dpFToPx.
     */
    public final int EGIFT_THUMB_W = MetricUtils.dpFToPx(62.84f);
    public final int EGIFT_THUMB_H = MetricUtils.dpFToPx(39.06f);
    public Bitmap cardThumb;

    public StaticLayoutExt amountLayout, currencyLayout, statusLayout, partnerLayout, titleLayout;

    public SpannableString mContent = null;


    public BaseCardItemView(Context context)
    {
        super(context);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    public void resetView()
    {
        // All five layouts are cleared, but bubbleWidth keeps its cached value across resets.
        this.titleLayout = null;
        this.partnerLayout = null;
        this.amountLayout = null;
        this.currencyLayout = null;
        this.statusLayout = null;
    }

    @Override
    public SpannableString getMessageText()
    {
        return null;
    }


    @Override
    public String getPartnerName()
    {
        // For left-side messages both branches make the same call, so admin status does not change
        // the result. Otherwise the label is the localized "you" string, lowercased in the default
        // locale.
        if (mViewType == ViewType.VTLEFT)
        {

            if (isVodiAdmin())
            {
                return getDisplayName(mMessageObject, null);
            }
            else
            {
                return getDisplayName(mMessageObject, null);
            }
        }
        else
        {
            return mContext.getResources().getString(R.string.common_you_str).toLowerCase
                    (Locale.getDefault());
        }
    }

    /**
     * Every branch assigns the builder, so the result is never null. For left-side admin messages
     * it is the from-text plus the resolved name, for other left-side messages it is "for" plus
     * "you", and for right-side messages it is "for" plus the message contact's name. A name is
     * appended with a space only when it is non-empty.
     */
    public StringBuilder getPartnerName(String contactKey)
    {
        StringBuilder contentBuilder = null;

        if (mViewType == ViewType.VTLEFT)
        {
            if (isVodiAdmin())
            {
                String displayName = getDisplayName(mMessageObject, contactKey);
                contentBuilder = new StringBuilder(mContext.getResources().getString(R.string
                        .zippi_out_rates_destinations_from_text_str));

                if (!TextUtils.isEmpty(displayName))
                {
                    contentBuilder.append(" ");
                    contentBuilder.append(displayName);
                }
            }
            else // Other participants
            {
                contentBuilder = new StringBuilder(mContext.getResources().getString(R.string
                        .common_for_string));
                contentBuilder.append(" ");
                contentBuilder.append(mContext.getResources().getString(R.string
                        .common_you_str).toLowerCase(Locale.getDefault()));
            }
        }
        else
        {
            String displayName = getDisplayName(mMessageObject, null);
            contentBuilder = new StringBuilder(mContext.getResources().getString(R.string
                    .common_for_string));
            if (!TextUtils.isEmpty(displayName))
            {
                contentBuilder.append(" ");
                contentBuilder.append(displayName);
            }
        }

        return contentBuilder;
    }

    public int getViewWidth()
    {
        // A width of 0 means it has not been computed yet. Example: a viewport size of 800, an
        // arrow width of 10 and padding of 12 give 800 + (10 + 12) * 2 = 844.
        if (this.bubbleWidth == 0)
        {
            bubbleWidth = getSizeViewport(BUBBLE_VIEW_HIT_TARGET_PERCENT)
                    + (BaseItemView.BUBBLE_ARROW_WIDTH + TEXT_W_PADDING) * 2;
        }

        return this.bubbleWidth;
    }

    /**
     * With an empty contactKey the name comes from the message's contact; otherwise the key is
     * treated as a phone number.
     */
    private String getDisplayName(MessageObject messageObject, String contactKey)
    {
        if (TextUtils.isEmpty(contactKey))
        {
            if (messageObject != null && messageObject.getContactObject() != null)
            {
                // Saved contacts (id > 0) fall back from first name to last name to "+" plus the
                // normalized first phone, and finally to an empty string.
                if (messageObject.getContactObject().getId() > 0)
                {
                    if (!TextUtils.isEmpty(messageObject.getContactObject().getFirstName()))
                    {
                        return messageObject.getContactObject().getFirstName();
                    }
                    else if (!TextUtils.isEmpty(messageObject.getContactObject().getLastName()))
                    {
                        return messageObject.getContactObject().getLastName();
                    }
                    else
                    {
                        if (messageObject.getContactObject().getListPhone() != null && !messageObject.getContactObject().getListPhone().isEmpty())
                        {
                            return "+" + PhoneNumberFormatter
                                    .getInstance()
                                    .normalize(messageObject.getContactObject().getListPhone().get(0));
                        }
                        else
                        {
                            return "";
                        }
                    }
                }
                else
                {
                    // Contacts with an id of 0 or less skip the names and use only the first
                    // phone, or an empty string.
                    if (messageObject.getContactObject().getListPhone() != null && messageObject.getContactObject().getListPhone().size() > 0)
                    {
                        return "+" + PhoneNumberFormatter
                                .getInstance()
                                .normalize(messageObject.getContactObject().getListPhone().get(0));
                    }
                    else
                    {
                        return "";
                    }
                }
            }
        }
        else
        {
            if (!contactKey.startsWith("+"))
            {
                // The key is brought to "+"-prefixed form to match the self-number check below;
                // for example "123" becomes "+123".
                contactKey = "+" + contactKey;
            }

            // the user's own number gets a dedicated label
            if (contactKey.equals("+" + PhoneNumberFormatter
                    .getInstance()
                    .normalize(SaveData
                            .getInstance().getCountryCode() + SaveData.getInstance()
                            .getPhoneNumber())))
            {
                // The match is against "+" plus the normalized concatenation of the country code
                // and phone number stored in SaveData.
                return ZippieApplication.instance.getResources().getString(R.string.topup_my_phone_str);
            }

            ContactObject contactObject = SdkRegistry
                    .getInstance()
                    .getSettings()
                    .findContactByPhone(contactKey);
            // The lookup result is dereferenced directly; an id of 0 or less is treated as no
            // saved contact, and the prefixed key itself is returned.
            if (contactObject.getId() > 0)
            {
                if (!TextUtils.isEmpty(contactObject.getFirstName()))
                {
                    return contactObject.getFirstName();
                }
                else if (!TextUtils.isEmpty(contactObject.getLastName()))
                {
                    return contactObject.getLastName();
                }
                else
                {
                    if (contactObject.getListPhone() != null && !contactObject.getListPhone().isEmpty())
                    {
                        return "+" + PhoneNumberFormatter
                                .getInstance()
                                .normalize(contactObject.getListPhone().get(0));
                    }
                    else
                    {
                        return "";
                    }
                }
            }
            else
            {
                return contactKey;
            }
        }

        // Reached only when the key is empty and either the message or its contact is null.
        return "";
    }

}
