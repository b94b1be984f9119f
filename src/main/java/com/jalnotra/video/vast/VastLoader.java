/*
 * Parses the ad tag with a VastParser built on a bridge around the player's web view. A nonzero
 * result goes to handleError; otherwise the parsed models are stored on the player before onParsed
 * is signalled.
 */
package com.jalnotra.video.vast;

import com.jalnotra.video.web.WebViewBridge;
import com.jalnotra.video.vast.parser.VastParser;

final class VastLoader implements Runnable {
	private String adTag;
	private VastPlayer player;

	VastLoader(final VastPlayer player, final String adTag) {
		this.player = player;
		this.adTag = adTag;
	}

	@Override
	public final void run() {
		final WebViewBridge bridge = new WebViewBridge(player.adWebView);
		final VastParser parser = new VastParser(bridge);
		final int result = parser.parse(adTag);
		if (result != 0) {
			player.handleError(result);
		} else {
			player.models = parser.getModels();
			VastPlayer.onParsed(player);
		}
	}
}
