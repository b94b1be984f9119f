package com.jalnotra.video.vast;

import com.jalnotra.video.web.WebViewBridge;
import com.jalnotra.video.vast.parser.VastParser;

final class VastLoader implements Runnable {
	private String adTag;
	private VastPlayer webView;

	VastLoader(final VastPlayer webView, final String adTag) {
		this.webView = webView;
		this.adTag = adTag;
	}

	@Override
	public final void run() {
		final WebViewBridge bridge = new WebViewBridge(webView.adWebView);
		final VastParser parser = new VastParser(bridge);
		final int result = parser.parse(adTag);
		if (result != 0) {
			webView.handleError(result);
		} else {
			webView.models = parser.getModels();
			VastPlayer.onParsed(webView);
		}
	}
}
