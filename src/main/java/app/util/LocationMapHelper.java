/*
 * Builds static-map image URLs for location messages and loads them into a recycled row image.
 * loadLocationImage records the message on this helper, then sizes a drawee view that is never
 * attached from the row view's current size, and starts a remote load. The LocationImageListener
 * it passes compares its own message with this helper's field, so only a bitmap for the message
 * requested last reaches the row's ImageViewRecyclable.
 */
package app.util;

import android.content.Context;
import android.widget.FrameLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.MessageLocationContent;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;

public class LocationMapHelper {

    /**
     * The message whose map was requested last. A row's helper is its own, so this is the message
     * the row shows now.
     */
    public MessageObject message;

    /**
     * If either size is zero, a fixed 254x200 image at scale 2 is requested. Otherwise the
     * measured size is used at scale 1. For example, 300 and 150 give size=300x150&scale=1. The
     * marker is always placed at the center coordinates.
     */
    public static String buildStaticMapUrl(double latitude, double longitude, int measuredWidth, int measuredHeight) {
        String url;

        if (measuredWidth == 0 || measuredHeight == 0) {
            url = Constants.URL_DOMAIN + "/maps/api/staticmap?center="
                    + latitude + "," + longitude + "&zoom=15&size=254x200&scale=2&maptype=roadmap"
                    + "&markers=color:red%7C" + latitude + "," + longitude + "&sensor=true&key=" + Utils.getDecryptedGGKey();

        } else {
            url = Constants.URL_DOMAIN + "/maps/api/staticmap?center="
                    + latitude + "," + longitude + "&zoom=15&size=" + measuredWidth + "x"
                    + measuredHeight + "&scale=1&maptype=roadmap&markers=color:red%7C" +
                    +latitude + "," + longitude + "&sensor=true&key=" + Utils.getDecryptedGGKey();
        }

        return url;
    }

    /**
     * Returns null for messages that are not location attachments, or whose position is null. It
     * always passes 0x0, so the URL is the same whatever the view's size.
     */
    public static String getLocationMapUrl(MessageObject message) {
        // The type is compared by its numeric code, so any other attachment type falls through to
        // the null return.
        if (message.getMessageContentBodyObject().getMediaType() ==
                MessageMediaType.MESSAGE_ATTACHMENT_LOCATION.getTypeCode()) {

            MessageLocationContent locationMessage = message.getMessageContentBodyObject()
                    .getMessageLocationContent();

            if (message.getMessageContentBodyObject() != null && locationMessage.getPosition() != null) {
               return LocationMapHelper.buildStaticMapUrl(
                                locationMessage.getPosition().latitude,
                                locationMessage.getPosition().longitude,
                                0,
                                0);

            }
        }
        return null;
    }

    /**
     * A null view returns before the message field is set, so the field still holds the previous
     * request.
     */
    public void loadLocationImage(Context context, MessageObject message, ImageViewRecyclable imageView) {
        if (imageView == null)
            return;
        // This is set before the load starts because the listener reads it when the bitmap
        // arrives. A later call for another message makes any earlier, slower result stale.
        this.message = message;

        // Before layout, the view's width and height are 0. In that case these defaults match the
        // fallback size in buildStaticMapUrl.
        int measuredWidth = 254, measuredHeight = 200;
        if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            measuredWidth = imageView.getWidth();
            measuredHeight = imageView.getHeight();
        }

        // This view serves only as the load target. The bitmap is delivered to imageView through
        // the listener.
        PixelatedSimpleDraweeView locationImage = new PixelatedSimpleDraweeView(ZippieApplication.instance);
        locationImage.setLayoutParams(new FrameLayout.LayoutParams(measuredWidth, measuredHeight));

        // The URL comes from getLocationMapUrl and is null for messages that are not location
        // attachments.
        Utils.loadRemoteImageWithListener(ZippieApplication.instance, true, true, false, 0f, 0,
                getLocationMapUrl(message), measuredWidth, measuredHeight, locationImage, "",
                ScalingUtils.ScaleType.CENTER_CROP, false, 0f, 0
                , new LocationImageListener(this, message,imageView));
    }

}
