/*
 * Serializes the game's Preferences map to JSON bytes for cloud saves and merges incoming JSON
 * saves back into those preferences. Merging walks each key and applies per-type rules in
 * putValue: booleans and token or save_ strings take the incoming value, while numbers keep the
 * larger value or, for a few keys, the smaller one. After each merge the preferences are flushed
 * and ExperienceController reloads XP, so the level used in save descriptions reflects the merged
 * data.
 */
package com.bravilor.tttl;

import com.badlogic.gdx.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bravilor.tttl.progress.DownloadedFile;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class SaveManager {

	private MainGame game;
	private Gson gson;
	private Preferences preferences;

	public SaveManager() {
		this.game = MainGame.getInstance();
		// Needs MainGame.getInstance() to be set and its preferences loaded, so this must be
		// constructed during or after MainGame.create.
		this.preferences = game.getPreferences();
		this.gson = new Gson();
	}

	public void saveProgress() {
		if (game.getLaunchMode() == 2) return;

		MainGame.logToConsole("SaveManager", "Saving your puzzles");

		saveProgress("Level: " + ExperienceController.getInstance().getLevel());
	}

	public void loadProgressBytes(byte[] bytes) {
		if (game.getLaunchMode() == 2) return;
		try {
			JsonParser pr = new JsonParser();
			JsonObject data = pr.parse(new String(bytes, "UTF-8")).getAsJsonObject();
			mergeSaves(data);
			preferences.flush();
		} catch (UnsupportedEncodingException e) {
			// Can't do anything here
			e.printStackTrace();
		}
		ExperienceController.getInstance().reloadXp();
	}

	private void mergeSaves(JsonObject tree) {
		for (Map.Entry<String, JsonElement> entry : tree.entrySet()) {

			String key = entry.getKey();
			// getAsString needs a JSON primitive; the flat map written by saveProgress contains
			// only primitives.
			String value = entry.getValue().getAsString();
			putValue(key, value);
		}
	}

	private void putValue(String key, String value) {
		boolean existed = this.preferences.contains(key);
		// booleans and strings override the old value each time
		// numbers keep the larger of the two values, or the smaller one for the keys of keepsSmallerValue

		if (value.equals("true") || value.equals("false")) {
			if (existed && !preferences.getBoolean(key) && value.equals("true")) {
				this.preferences.putBoolean(key, Boolean.parseBoolean(value));
			} else {
				this.preferences.putBoolean(key, Boolean.parseBoolean(value));
			}
		} else if (key.contains("_purchaseToken") || key.contains("save_")) {
			this.preferences.putString(key, value);
		} else {
			try {
				// other data is saved as long
				long valueLong = Long.parseLong(value);
				if (!existed) {
					this.preferences.putLong(key, valueLong);
				} else if (this.preferences.getLong(key) >= valueLong && this.keepsSmallerValue(key)) {
					this.preferences.putLong(key, valueLong);
				} else if (this.preferences.getLong(key) <= valueLong && !this.keepsSmallerValue(key)) {
					this.preferences.putLong(key, valueLong);
				}
			} catch (NumberFormatException e) {
				// Just in case it's not actually a long but a string
				this.preferences.putString(key, value);
			}
		}
	}

	private boolean keepsSmallerValue(String key) {
		// The first two tests match any key that contains the text; the daily puzzle keys must
		// match exactly.
		return key.contains("last_xp") || key.contains("best_time") || key.equals("last_daily_puzzle_day") || key.equals("last_daily_puzzle_month");
	}

	private void saveProgress(String description) {
		// Because endSession runs first, whatever it records is included in the serialized bytes
		// and in the playtime passed to the platform.
		this.game.getGameProgress().endSession();
		byte[] bytes = gson.toJson(this.preferences.get()).getBytes();

		this.game.getPlatform().saveFile(bytes, description, this.game.getGameProgress().getPlaytime());
	}

	public DownloadedFile mergeSaves(byte[] local_bytes, byte[] remote_bytes) {
		try {
			JsonParser pr = new JsonParser();
			JsonObject localData = pr.parse(new String(local_bytes, "UTF-8")).getAsJsonObject();
			JsonObject externalData = pr.parse(new String(remote_bytes, "UTF-8")).getAsJsonObject();
			// Local data is applied first and remote second, both on top of existing preferences.
			// For booleans and strings the remote value therefore wins, while numbers end at the
			// same max or min in either order.
			mergeSaves(localData);
			mergeSaves(externalData);
			preferences.flush();

		} catch (UnsupportedEncodingException e) {
			// Can't do anything here
			e.printStackTrace();
		}

		// The description uses the level of the merged experience.
		ExperienceController.getInstance().reloadXp();
		String description = "Level: " + ExperienceController.getInstance().getLevel();
		return new DownloadedFile(gson.toJson(preferences.get()).getBytes(), description);
	}
}
