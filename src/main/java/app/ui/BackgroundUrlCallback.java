/*
 * Retrofit callback for a wish list background upload. On success, the returned attachment's link
 * becomes the wish list's background URL. It then builds the wish list creation request from the
 * saved account id and the updated wish list, and records that request in the fragment's request
 * map. On failure it only dismisses the loading dialog.
 */
package app.ui;

import app.api.SdkRegistry;
import app.parcel.FileAttachment;

import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BackgroundUrlCallback implements Callback<FileAttachment> {
    public final WishListCreateFragment owner;

    public BackgroundUrlCallback(final WishListCreateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void success(final FileAttachment result, final Response response) {
        final FileAttachment fileAttachment = result;
        // The link must be set before the request is built on the next line, because the request
        // is created from the same wish list object.
        WishListCreateFragment.getWishList(owner).setBackgroundUrl(fileAttachment.getLink());

        final AppRequest request = SdkRegistry.getInstance().getChat().createWishlistRequest(SaveData.getInstance().getAccountId(), WishListCreateFragment.getWishList(owner));
        final AppRequest pendingRequest = request;
        // No entry is recorded when the chat layer returns no request. The map is keyed by the
        // request id, so a later request with the same id replaces the earlier one.
        if (pendingRequest != null) {
            WishListCreateFragment.getRequestMap(owner).put(pendingRequest.id, pendingRequest);
        }
    }

    @Override
    public void failure(final RetrofitError error) {
        // The success path leaves the loading dialog open; only this failure path dismisses it
        // here.
        owner.dismissLoadingDialogNotCancel();
    }
}
