/*
 * WebView client for the claim step's page: on a load error it hides the fragment's web view, and
 * it sends links out of the view. Web links open in an external browser through a utility, a few
 * app schemes start an activity, and anything else falls back to default handling.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valretia.zippie.utils.Utils;

public class WebLinkViewClient extends WebViewClient
{
	public final VdxClaimStep1Fragment fragment;

	public WebLinkViewClient(final VdxClaimStep1Fragment fragment)
	{
		// inject fragment
		this.fragment = fragment;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
								final String description, String failingUrl)
	{
		// hide web view
		VdxClaimStep1Fragment.getWebView(fragment).setVisibility(View.GONE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Any url starting with "http", https included, leaves the web view, and returning true
		// cancels the in-view load.
		if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https")))
		{
			Utils.openInChrome(fragment.mBaseActivity, url);
			return true;
		}

		if (url.startsWith("market://")
				|| url.startsWith("vnd:youtube")
				|| url.startsWith("foursquare://")
				|| url.startsWith("intent://")
				|| url.startsWith("tel:")
				|| url.startsWith("mailto:")
				)
		{
			try
			{
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				if (url.startsWith("intent://"))
				{
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
				}
				fragment.startActivity(intent);
				return true;
			}
			catch (Exception ex)
			{
				// If parsing fails or no activity handles the link, the exception is printed and
				// the default handling below applies.
				ex.printStackTrace();
			}
		}

		return super.shouldOverrideUrlLoading(view, url);
	}

}
