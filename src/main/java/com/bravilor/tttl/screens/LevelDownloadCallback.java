/*
 * Reacts to a finished pack download on behalf of a level select screen. On HTTP 200 it logs where
 * the local level file sits and then queues a DownloadDoneRunnable, which rebuilds the screen.
 * Every other status writes a localized error into the screen's wait label instead. The status
 * code is logged after each branch.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.net.HttpStatus;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.PuzzleUtils;
import com.bravilor.tttl.Strings;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.PackDownloader;

class LevelDownloadCallback implements PackDownloader.DownloadCallback {
    final LevelSelectScreen screen;

    LevelDownloadCallback(final LevelSelectScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPackResult(final int statusCode, final LevelPack pack) {
        if (statusCode == HttpStatus.SC_OK) {
            // The success log names the screen's pack, while the error branches print the pack
            // passed to this callback.
            MainGame.logToConsole("LevelSelect", String.valueOf(screen.pack) + " was received and saved (HTTP OK)");

            // This check and the two logs after it only report the file; they do not change which
            // branch runs.
            final FileHandle localFile = Gdx.files.local(PuzzleUtils.getPuzzlePath(screen.pack));
            MainGame.logToConsole("LevelSelect", "Does the local file actually exist: " + localFile.exists());
            MainGame.logToConsole("LevelSelect", "Local file path is " + localFile.path());
            // postRunnable defers the screen switch to the rendering thread, so it runs on a later
            // frame rather than inside this callback.
            Gdx.app.postRunnable(new DownloadDoneRunnable(this));
        } else if (statusCode == HttpStatus.SC_BAD_REQUEST) {
            System.out.println(pack + " malformed request.");
            screen.waitLabel.setText(Strings.getString("levelselect.error.bad-request"));
        } else if (statusCode == HttpStatus.SC_FORBIDDEN) {
            System.out.println(pack + " forbidden access.");
            screen.waitLabel.setText(Strings.getString("levelselect.error.forbidden"));
        } else if (statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
            System.out.println(pack + " failed to download. Database is down.");
            screen.waitLabel.setText(Strings.getString("levelselect.error.unavailable"));
        } else if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
            System.out.println(pack + " no internet connection.");
            screen.waitLabel.setText(Strings.getString("levelselect.error.timeout"));
        } else {
            System.out.println(pack + " unknown error occured.");
            screen.waitLabel.setText(Strings.getString("levelselect.error.unknown"));
        }

        // Runs after every branch, including success.
        MainGame.logToConsole("LevelSelect", "Status code was " + statusCode);
    }
}
