/*
 * Shows a web page under a title bar: onCreate reads the title and URL from the intent's
 * INTENT_TITLE and INTENT_URL extras and loads the page with JavaScript on, and the back button
 * finishes with a slide-out.
 */
package com.draneza.etc;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 通用H5页面：标题INTENT_TITLE，地址INTENT_URL
 */
@ContentView(R.layout.activity_common_webview)
public class CommonWebViewActivity extends BaseActivity {

	@ViewInject(R.id.nav_title)
	private TextView title;

	@ViewInject(R.id.webview)
	private WebView webView;

	@OnClick(R.id.nav_left_text)
	public void onBackClick(View v) {
		finish();
		rightOutFinishAnimation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills title and webView; without this they are still null below.
		ViewUtils.inject(this);

		title.setText(getIntent().getStringExtra("INTENT_TITLE"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("INTENT_URL"));
	}
}
