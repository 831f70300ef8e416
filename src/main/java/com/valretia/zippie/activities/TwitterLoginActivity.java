/*
 * Runs a Twitter OAuth sign-in page in a WebView and returns the oauth_verifier to the caller. It
 * clears cookies, loads the "auth_url" extra, and checks each navigation for a verifier; when one
 * is found, the activity sets the launching intent as an RESULT_OK result and finishes.
 */
package com.valretia.zippie.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.miltec.vodi.R;

public class TwitterLoginActivity extends BaseActivityWithApplication {
	public static final String EXTRA_OAUTH_VERIFIER = "oauth_verifier";
	public Intent mIntent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.twitter_login_lay);
		final WebView webView = (WebView) findViewById(R.id.webView);
		try {
		CookieManager.getInstance().setCookie(".twitter.com", "auth_token=''");
		CookieManager.getInstance().removeAllCookie();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		mIntent = getIntent();
		// Requires an "auth_url" extra; getExtras() returning null throws here.
		String authUrl = (String) mIntent.getExtras().get("auth_url");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				String verifier = uri.getQueryParameter(EXTRA_OAUTH_VERIFIER);
				// The verifier is put into the intent even when null, but only a non-null value
				// ends the activity.
				mIntent.putExtra(EXTRA_OAUTH_VERIFIER, verifier);
				if (verifier != null) {
					setResult(RESULT_OK, mIntent);

					finish();
				} else {
					webView.loadUrl(url);
				}
				// Returning true stops the WebView's own handling, so the else branch loads the
				// URL itself.
				return true;
			}
		});
		webView.loadUrl(authUrl);
	}
}
