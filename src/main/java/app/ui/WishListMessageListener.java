/*
 * Receives message center results for a web search screen and turns a parsed link into a wishlist
 * entry. getUIHandlerMessageCenter supplies the fragment's UI handler. Any positive request id is
 * first removed from the fragment's request map. For messageTypeThree carrying a parse-link
 * parcelable, a WishListDetailBean is built from the link's thumbnail, full URL and title with
 * type WISHLIST_OTHERS. The entry is added only when the wishlist activity and its final wishlist
 * exist, after which the add-other button is hidden and the bottom bar reloaded.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;

import app.notify.MessageCenter;

import com.valretia.zippie.entities.ParseLinkObject;
import com.valretia.zippie.entities.WishListDetailBean;
import com.valretia.zippie.enums.ProductTypeCode;

public class WishListMessageListener implements MessageCenter.MessageObserver {

    public final SearchWebFragment fragment;

    public WishListMessageListener(SearchWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Handler getUIHandlerMessageCenter() {
        return SearchWebFragment.getUiHandler(fragment);
    }

    @Override
    public void onReceivedDataFromMessageCenter(int type, Bundle data, int request) {
        // Request ids of zero or below are not tracked, so no map cleanup is done for them.
        if (request > 0) {
            if (SearchWebFragment.getRequestMap(fragment) != null
                    && SearchWebFragment.getRequestMap(fragment).get(request) != null) {
                SearchWebFragment.getRequestMap(fragment).remove(Integer.valueOf(request));
            }
        }
        if (type == MessageCenter.messageTypeThree) {
            if (data != null && data.containsKey("key_parse_link_object")) {

                ParseLinkObject object = (ParseLinkObject) data
                        .getParcelable("key_parse_link_object");

                // A present key holding a null parcelable returns early, which also skips
                // dismissLoadingDialog.
                if (object == null) {
                    return;
                }
                WishListDetailBean newWishList = new WishListDetailBean();
                newWishList.setImageUrl(object.getThumbnailUrl());
                newWishList.setUrl(object.getFullLinkUrl());
                newWishList.setProductGroupName(object.getTitle());
                newWishList.setProductTypeCode(ProductTypeCode.WISHLIST_OTHERS.getTypeCode());
                // When the activity or its final wishlist is null, the new entry is dropped
                // silently.
                if (SearchWebFragment.getWishListActivity(fragment) != null) {
                    if (SearchWebFragment.getWishListActivity(fragment).getWishlistFinal() != null) {
                        SearchWebFragment.getWishListActivity(fragment).addNewWishListDetail(newWishList);
                        SearchWebFragment.getWishListActivity(fragment).showHideButtonAddSearchOther(false);
                        SearchWebFragment.getWishListActivity(fragment).onReloadBottomHorizontalBar();
                    }
                }
            }
            // Runs for every messageTypeThree message, including one without the link key, except
            // after the early return above.
            fragment.dismissLoadingDialog();
        }
    }
}
