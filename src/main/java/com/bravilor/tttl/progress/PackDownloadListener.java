/*
 * Routes the outcome of a libGDX HTTP request back to its PackDownloader and keeps the requested
 * pack, so the result is reported for that pack.
 */
package com.bravilor.tttl.progress;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.bravilor.tttl.MainGame;

class PackDownloadListener implements Net.HttpResponseListener {

	final PackDownloader downloader;
	final LevelPack pack;

	PackDownloadListener(PackDownloader downloader, LevelPack pack) {
		this.downloader = downloader;
		this.pack = pack;
	}

	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		// Every response, whatever its status, goes to handleResponse.
		downloader.handleResponse(httpResponse, pack);
	}

	@Override
	public void failed(Throwable t) {
		MainGame.logToConsole("PackDL", "Request failed");
		MainGame.logToConsole("PackDL", t.toString());

		// mimic HTTP request timeout code (408):
		downloader.notifyCallbacks(HttpStatus.SC_REQUEST_TIMEOUT, pack);
	}

	/**
	 * A cancelled request notifies no callback.
	 */
	@Override
	public void cancelled() {
	}
}
