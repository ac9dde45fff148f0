package com.dorlalin.xr.java.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorlalin.xr.R;
import com.dorlalin.xr.java.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows the place in the "location" extra (an address, or "lat,long", as the engine passes it to
 * UIBinding._ShowLocation) on a map search page in a WebView. It has the title bar and Done of the
 * app's other web screens; Done and the back key both close it.
 */
public class MapWebview extends Activity implements View.OnClickListener {

	/** A public map search page; the URL-encoded place is appended. */
	static final String MAP_SEARCH_URL = "https://www.google.com/maps/search/?api=1&query=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);

		String location = getIntent().getStringExtra("location");
		if (location == null) {
			// A missing extra gives an empty title and an empty query.
			location = "";
		}

		((TextView) findViewById(R.id.title)).setText(location);
		findViewById(R.id.btn_done).setOnClickListener(this);
		// As on the app's other remote pages, only Done is offered.
		findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_save_doc).setVisibility(View.GONE);
		findViewById(R.id.btn_share_doc).setVisibility(View.GONE);

		WebView webView = (WebView) findViewById(R.id.docFile);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Links and redirects stay inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(mapUrl(location));
	}

	static String mapUrl(String location) {
		try {
			// Encoded so spaces, commas and & stay inside the query: "12.5,77.6" becomes
			// "12.5%2C77.6".
			return MAP_SEARCH_URL + URLEncoder.encode(location, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back closes the screen instead of going back in the WebView's
		// history.
		Util.finishActivity(this, false);
	}

	@Override
	public void onClick(View v) {
		Util.finishActivity(this, false);
	}
}
