/*
 * Shows one chat background choice as a page. newInstance stores a SettingBackgroundObject in the
 * arguments, and initView loads its image into the pic view. A default background loads with a
 * fallback drawable and posts EVENT_ID_17 with 1. Any other background first posts 0, posts 1 at
 * once if the image is already cached, and then loads a pixelated image with an ImageLoadListener.
 */
package app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import app.notify.NotificationCenter;
import app.ui.fragment.BaseFragment;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.SettingBackgroundObject;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import io.miltec.vodi.R;

public class SlidePageFragment extends BaseFragment {

    /**
     * Despite the key's name, the value stored under it is the whole parcelable object, not a URL
     * string.
     */
    public static final String ARG_PIC_URL = "slidepagefragment.picurl";

    public static SlidePageFragment newInstance(@NonNull SettingBackgroundObject settingBackgroundObject) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_PIC_URL, settingBackgroundObject);
        SlidePageFragment simplePageFragment = new SlidePageFragment();
        simplePageFragment.setArguments(arguments);
        return simplePageFragment;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.apply_chat_bg_fragment_item_lay;
    }

    @Override
    public void initView(View layoutView) {
        super.initView(layoutView);
        PixelatedSimpleDraweeView imageView = (PixelatedSimpleDraweeView) mLayoutView.findViewById(R.id.pic);
        Bundle arguments = getArguments();
        if (arguments != null) {
            SettingBackgroundObject settingBackgroundObject = arguments.getParcelable(ARG_PIC_URL);
            if (settingBackgroundObject != null) {
                // Both branches size the image to the device width and height held by SaveData.
                if (settingBackgroundObject.isDefaultBg()) {
                    Utils.loadImage(ZippieApplication.instance, true, false, false, 0, 0, settingBackgroundObject.getImageUrl(), SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight(), imageView, R.drawable.bg_message_detail_dra, ScalingUtils.ScaleType.CENTER_CROP);
                    NotificationCenter.getInstance().postNotification(NotificationCenter.EVENT_ID_17, new Object[]{1});
                } else {
                    // 0 is posted before any load. On a cache hit, 1 follows in the same call, so
                    // observers see 0 and then 1.
                    NotificationCenter.getInstance().postNotification(NotificationCenter.EVENT_ID_17, new Object[]{0});
                    if (isImageCached(Uri.parse(settingBackgroundObject.getImageUrl()))) {
                        NotificationCenter.getInstance().postNotification(NotificationCenter.EVENT_ID_17, new Object[]{1});
                    }
                    Utils.loadPixelatedImage(getActivity(), settingBackgroundObject.getImageUrl(), imageView, SaveData
                            .getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceHeight(), 0, new ImageLoadListener(this));
                }
            }
        }
    }

    /**
     * Checks whether the image is already in the memory or disk cache.
     *
     * @param uri url
     * @return true if the image is cached
     */
    private boolean isImageCached(Uri uri) {
        // A null uri counts as not cached.
        if (uri == null) {
            return false;
        }
        // Keys come from Fresco's default factory with no caller context, so they match what the
        // pipeline stored for a plain request of the same URI.
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(imageRequest, null);
        CacheKey bitmapCacheKey = DefaultCacheKeyFactory.getInstance()
                .getBitmapCacheKey(imageRequest, null);
        // Checks the decoded bitmap memory cache first. The disk check looks only in the main file
        // cache, using the encoded key.
        return ImagePipelineFactory.getInstance().getBitmapMemoryCache().get(bitmapCacheKey) != null ||
                ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey);
    }
}
