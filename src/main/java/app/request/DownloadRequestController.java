/*
 * Builds download requests for advertising images, QR codes, avatars and sliding images, and
 * routes them and their results. Each builder makes an AppRequest with CONTENT_DOWNLOAD and one
 * request type, puts its inputs in a Bundle, and hands both to the inherited sendRequest.
 * handleRequest maps each of these request types to a method of the AdvertisingRequestHandler
 * singleton. handleResult takes the pending request from SdkRegistry by id, records its status,
 * and reports the intro-first outcome through NotificationCenter2.
 */
package app.request;

import app.api.SdkRegistry;
import app.request.handler.AdvertisingRequestHandler;
import app.notify.NotificationCenter2;

import android.os.Bundle;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.log.ZippiLog;

public class DownloadRequestController extends RequestDispatcher
{
	@Override
	public void handleRequest(AppRequest request, Bundle params)
	{
		// A null request is ignored and returns before logging or dispatch.
		if (request == null)
			return;

		ZippiLog.d("Sam Lee download controller gtw");
		// Each download type is passed, with its request and params unchanged, to the
		// AdvertisingRequestHandler built from the application instance; any other type does
		// nothing.
		switch (request.requestType)
		{
			case REQ_DOWNLOAD_ADVERTISING_INTRO:
				AdvertisingRequestHandler.getInstance(ZippieApplication.instance)
						.downloadIntroduceImages(request, params);
				break;
			case REQ_DOWNLOAD_ADVERTISING_INTRO_FIRST:
				AdvertisingRequestHandler.getInstance(ZippieApplication.instance)
						.downloadIntroduceFirstImage(request, params);
				break;
			case REQ_DOWNLOAD_ADVERTISING_HOME_GUIDE:
				AdvertisingRequestHandler.getInstance(ZippieApplication.instance)
						.downloadHomeGuideImages(request, params);
				break;
			case REQ_DOWNLOAD_CACHE_QRCODE:
				AdvertisingRequestHandler.getInstance(ZippieApplication.instance)
						.downloadQrCode(request, params);
				break;
			case REQ_DOWNLOAD_CACHE_AVATAR:
				AdvertisingRequestHandler.getInstance(ZippieApplication.instance)
						.downloadAvatar(request, params);
				break;
			case REQ_DOWNLOAD_ADVERTISING_EGIFT_PROMO:
				AdvertisingRequestHandler.getInstance(ZippieApplication.instance)
						.downloadEgiftPromoImages(request, params);
				break;
			case REQ_DOWNLOAD_SLIDING_IMAGE:
				AdvertisingRequestHandler.getInstance(ZippieApplication.instance)
						.downloadSlidingImages(request, params);
			default:
				break;
		}
	}

	public AppRequest requestQrCodeDownload(String qrUrl)
	{
		AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_DOWNLOAD, AppRequest.REQUEST_TYPE_CODE.REQ_DOWNLOAD_CACHE_QRCODE);
		Bundle params = new Bundle();
		// The URL travels in the Bundle under "key_qrcode_url", and the returned request lets the
		// caller follow this download.
		params.putString("key_qrcode_url", qrUrl);
		sendRequest(request, params, true);
		return request;
	}

	public AppRequest requestIntroFirstDownload(String productType)
	{
		AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_DOWNLOAD, AppRequest.REQUEST_TYPE_CODE.REQ_DOWNLOAD_ADVERTISING_INTRO_FIRST);
		Bundle params = new Bundle();
		params.putString("PAYMENT_PRODUCT_TYPE", productType);
		sendRequest(request, params, true);
		return request;
	}

	public AppRequest requestAdvertisingIntroDownload()
	{
		AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_DOWNLOAD, AppRequest.REQUEST_TYPE_CODE.REQ_DOWNLOAD_ADVERTISING_INTRO);
		Bundle params = new Bundle();
		// This is the only builder that passes false as the last sendRequest argument; it also
		// sends an empty Bundle.
		sendRequest(request, params, false);
		return request;
	}

	/**
	 * Unlike the other builders, this returns nothing, so callers hold no reference to the request
	 * it sends.
	 */
	public void requestIntroPromoSlidingImages()
	{
		ZippiLog.w("ContactManager::getIntroPromoSlidingImages");
		AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_DOWNLOAD, AppRequest.REQUEST_TYPE_CODE.REQ_DOWNLOAD_SLIDING_IMAGE);
		Bundle params = new Bundle();
		sendRequest(request, params, true);
	}

	public AppRequest requestEgiftPromoDownload()
	{
		AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_DOWNLOAD, AppRequest.REQUEST_TYPE_CODE.REQ_DOWNLOAD_ADVERTISING_EGIFT_PROMO);
		Bundle params = new Bundle();
		sendRequest(request, params, true);
		return request;
	}

	public AppRequest requestHomeGuideDownload()
	{
		AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_DOWNLOAD, AppRequest.REQUEST_TYPE_CODE.REQ_DOWNLOAD_ADVERTISING_HOME_GUIDE);
		Bundle params = new Bundle();
		sendRequest(request, params, true);
		return request;
	}

	@Override
	public void handleResult(int requestId, Bundle result)
	{
		synchronized (this)
		{
			// The pending entry goes through removePendingRequest before result is checked, so a
			// null result or a missing status still drops it; the lock keeps concurrent results
			// from interleaving here.
			AppRequest request = SdkRegistry.getInstance().removePendingRequest(requestId);
			if (request == null || result == null)
				return;
			if (result.getSerializable("status") == null)
				return;
			// The status is written onto the request object only when the result carries one.
			request.status = (AppRequest.REQUEST_STATUS)result.getSerializable("status");
			String advertisingObj;
			// Only the intro-first type notifies, under NotificationCenter2.firstId, always with a
			// one-element array holding a String. A finished request sends the
			// "key_advertising_object" value, or "" when that key is absent; a failed one sends
			// "". Other types and statuses end without notice.
			switch (request.status)
			{
				case STATUS_FINISHED:
					switch (request.requestType)
					{
						case REQ_DOWNLOAD_ADVERTISING_INTRO_FIRST:
							advertisingObj = result.containsKey("key_advertising_object") ? result.getString("key_advertising_object") : "";
							NotificationCenter2.getInstance().notifyObservers(NotificationCenter2.firstId, new Object[]{advertisingObj});
							break;
						default:
							break;
					}
					break;
				case STATUS_FAILED:
					switch (request.requestType)
					{
						case REQ_DOWNLOAD_ADVERTISING_INTRO_FIRST:
							NotificationCenter2.getInstance().notifyObservers(NotificationCenter2.firstId, new Object[]{""});
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
		}
	}

	public AppRequest requestAvatarDownload(String urlServer)
	{
		AppRequest request = new AppRequest(AppRequest.CONTENT_TYPE_CODE.CONTENT_DOWNLOAD, AppRequest.REQUEST_TYPE_CODE.REQ_DOWNLOAD_CACHE_AVATAR);
		Bundle params = new Bundle();
		// The server URL travels in the Bundle under "key_avatar_server".
		params.putString("key_avatar_server", urlServer);
		sendRequest(request, params, true);
		return request;
	}
}
