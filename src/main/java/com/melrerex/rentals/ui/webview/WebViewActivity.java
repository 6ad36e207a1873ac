/*
 * Shows a single web page under a toolbar. createIntent packs the title, URL and share flag as
 * extras, and onCreate reads them back, titles the toolbar, configures the WebView and loads the
 * URL. The clients drive the progress bar: the chrome client sets its value, and the view client
 * shows it on page start and hides it on finish or error. Back walks the page history before
 * leaving, and the WebView is paused, resumed and destroyed along with the activity.
 */
package com.melrerex.rentals.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import base.BaseActivity;
import com.melrerex.rentals.R;
import databinding.WebViewBinding;
import app.helpers.AnalyticsHelper;
import timber.log.Timber;

public class WebViewActivity extends BaseActivity {
	
	/**
	 * Filled from intent extras in onCreate; allowShare falls back to false when the extra is
	 * missing, while the three-argument createIntent always sets it to true.
	 */
	String title;
	String url;
	boolean allowShare;

	/**
	 * True from onPageStarted until onPageFinished.
	 */
	boolean loading = false;

	/**
	 * Set in onCreate and cleared in onDestroy, which is why the progress callback checks it for
	 * null.
	 */
	private WebViewBinding binding;

	/**
	 * Creates an intent for the given page with sharing allowed.
	 */
	public static Intent createIntent(Context context, String title, String url) {
		return createIntent(context, title, url, true);
	}

	public static Intent createIntent(Context context, String title, String url, boolean allowShare) {
		Intent intent = new Intent(context, WebViewActivity.class);
		// These keys must match the ones onCreate reads back.
		intent.putExtra("TITLE", title);
		intent.putExtra("URL", url);
		intent.putExtra("ALLOW_SHARE", allowShare);
		return intent;
	}

	private void onBackClicked(View view) {
		finish();
	}

	private void setupWebView() {
		binding.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (binding != null) {
					binding.progressBar.setProgress(progress);
				}
			}
		});

		WebSettings settings = binding.webView.getSettings();
		// Pinch zoom stays on without on-screen buttons, and wide viewport plus overview mode fit
		// pages to the screen width.
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setSupportZoom(true);
		settings.setAllowFileAccess(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		// Tests the debuggable flag bit, so remote inspection is enabled only in debuggable
		// builds; the static call applies to every WebView in the process.
		boolean isDebuggable =  0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
		if ( isDebuggable ) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		binding.webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				binding.progressBar.setVisibility(View.GONE);
				loading = false;
				// Schedules onPrepareOptionsMenu to run again.
				invalidateOptionsMenu();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				binding.progressBar.setVisibility(View.VISIBLE);
				loading = true;
				invalidateOptionsMenu();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				binding.progressBar.setVisibility(View.GONE);
				Toast.makeText(WebViewActivity.this, "Network connection issue.", Toast.LENGTH_SHORT).show();

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first and leaves the screen only when no earlier
		// page remains.
		if (binding.webView.canGoBack()) {
			binding.webView.goBack();
			return;
		}

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The binding must exist before the toolbar setup and setupWebView, which both use it.
		binding = WebViewBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// make sure required data is here
		title = getIntent().getStringExtra("TITLE");
		if (title == null) {
			Timber.e("title cannot be null");
			finish();
		}
		url = getIntent().getStringExtra("URL");
		if (url == null) {
			Timber.e("url cannot be null");
			finish();
		}
		allowShare = getIntent().getBooleanExtra("ALLOW_SHARE", false);

		// setup toolbar
		binding.toolbar.setNavigationOnClickListener(this::onBackClicked);
		binding.toolbar.setTitle(title);

		setupWebView();
		binding.webView.loadUrl(url);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_empty, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Destroys the WebView while the binding still references it, then drops the binding.
		binding.webView.destroy();
		binding = null;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		binding.webView.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		AnalyticsHelper.logScreen(this, "webview");

		binding.webView.onResume();
	}
}
