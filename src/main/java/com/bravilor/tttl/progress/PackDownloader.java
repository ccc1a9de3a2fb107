/*
 * Requests a purchased level pack from a pack server and saves it locally. requestPack sends a GET
 * carrying the product id, the pack id and the stored purchase token. PackDownloadListener passes
 * the answer to handleResponse, or reports a failure as status 408. On status 200 the body is
 * written over the pack's local puzzle file, and for every response or failure notifyCallbacks
 * posts the status and pack to the game's thread for the registered callbacks.
 */
package com.bravilor.tttl.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.HttpStatus;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.PuzzleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackDownloader {

	/**
	 * Filled by addCallback; the runnable posted by notifyCallbacks receives this downloader, so
	 * it can reach the list.
	 */
	List<DownloadCallback> callbacks = new ArrayList<DownloadCallback>();

	public PackDownloader() {
	}

	public void requestPack(String productId, LevelPack pack) {
		String purchaseToken = GameProgress.getPurchaseToken(productId);

		// A missing token does not stop the request; an empty string is sent instead.
		if (purchaseToken == null) {
			MainGame.logToConsole("PackDL", "Warning: Purchase token for " + productId + " is null.");
            purchaseToken = "";
		}
		
		String packId = pack.getIapId();
		
		MainGame.logToConsole("PackDL", "Attempting to download " + packId);

		// stage the http request:
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", productId);
		params.put("packId", packId);
		params.put("purchaseToken", purchaseToken);
		// The parameters go in the request content as URL-encoded form text even though the method
		// is GET.
		Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
		// The setting tttl.packserver.url points the requests at another pack server.
		httpGet.setUrl(System.getProperty("tttl.packserver.url", "https://puzzles.example/TTTLverification/packrequest.php"));
		httpGet.setContent(HttpParametersUtils.convertHttpParameters(params));

        // send off the request:
		final Net.HttpResponseListener listener = new PackDownloadListener(this, pack);
		// Returns at once; the listener is called later, off the game's thread.
		Gdx.net.sendHttpRequest(httpGet, listener);
	}

	void handleResponse(Net.HttpResponse httpResponse, LevelPack pack) {
		// On success the response body holds the pack data.
		
		int statusCode = httpResponse.getStatus().getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {
			MainGame.logToConsole("PackDL", "Server responded OK. Attempting to save.");
			FileHandle localFile = Gdx.files.local(PuzzleUtils.getPuzzlePath(pack));
			MainGame.logToConsole("PackDL", "File path is " + localFile.path());
			// Overwrites any earlier copy (append is false) at the path that PuzzleUtils gives for
			// the pack.
			localFile.writeString(httpResponse.getResultAsString(), false);


			MainGame.logToConsole("PackDL", "Downloaded local file exists: " + String.valueOf(localFile.exists()));
			if (localFile.exists()) {
				MainGame.logToConsole("PackDL", "Downloaded file size: " + localFile.length() + " bytes.");
			}
		}
		else {
			MainGame.logToConsole("PackDL", "Server responded with " + statusCode);
		}
			
		// Runs for success and error statuses alike, so callbacks see every server answer.
		notifyCallbacks(statusCode, pack);
	}
	
	
	
	/**
	 * The answer arrives on the network thread; the callbacks update the screens, so they run on
	 * the game's thread.
	 */
	void notifyCallbacks(final int statusCode, final LevelPack pack) {
		Gdx.app.postRunnable(new PackResultRunnable(this, statusCode, pack));
	}

	public void addCallback(DownloadCallback callback) {
		callbacks.add(callback);
	}
	
	public interface DownloadCallback {
		void onPackResult(int statusCode, LevelPack pack);
	}

}
