/*
 * The URL from the required "link" extra is loaded into the layout's WebView with JavaScript
 * enabled. The back button finishes the activity; it does not step back through the page history.
 */
package com.cc.apm2016;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

/**
 * Shows the page at the "link" extra in a WebView.
 */
public class whatsOn extends Activity {
	private ImageButton backButton;
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whatson);

		webView = (WebView) findViewById(R.id.webView);
		// Links inside the page open here too, not in the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getExtras().getString("link"));

		backButton = (ImageButton) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
