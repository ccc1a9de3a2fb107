/*
 * Receives one result per requested pack from PackDownloader and logs what the response code
 * means; on success it also logs whether the pack's local file exists and its size. Every answer,
 * success or failure, raises AfterBuyScreen.answeredCount. When the count equals totalPacks, the
 * wait label's cell gets the button, sized buttonWidth by one fifth of it. Because failures count
 * too, the button still appears when every download fails.
 */
package com.bravilor.tttl.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.net.HttpStatus;
import com.bravilor.tttl.MainGame;
import com.bravilor.tttl.PuzzleUtils;
import com.bravilor.tttl.progress.LevelPack;
import com.bravilor.tttl.progress.PackDownloader;

class PackDownloadCallback implements PackDownloader.DownloadCallback {
    final AfterBuyScreen screen;
    final Cell cell;
    final Button button;
    final float buttonWidth;

    PackDownloadCallback(AfterBuyScreen afterBuyScreen, Cell cell, Button button, float buttonWidth) {
        this.screen = afterBuyScreen;
        this.cell = cell;
        this.button = button;
        this.buttonWidth = buttonWidth;
    }

    @Override
    public void onPackResult(int responseCode, LevelPack pack) {
        // Example: with three packs requested, the third answer brings the count to 3 and triggers
        // the swap below.
        AfterBuyScreen.answeredCount++;
        if (responseCode == HttpStatus.SC_OK) {
            MainGame.logToConsole("AfterBuy", pack + " was received and saved (HTTP OK)");

            // This file check only feeds the log; nothing later depends on it.
            FileHandle localFile = Gdx.files.local(PuzzleUtils.getPuzzlePath(pack));

            MainGame.logToConsole("AfterBuy", "Does the local file actually exist: " + localFile.exists());
            MainGame.logToConsole("AfterBuy", "Local file path is " + localFile.path());

            if (localFile.exists()) {
                MainGame.logToConsole("AfterBuy", "Local file size is " + localFile.length() + " bytes");
            }
        } else if (responseCode == HttpStatus.SC_BAD_REQUEST) {
            MainGame.logToConsole("AfterBuy", pack + " had a malformed request.");
        } else if (responseCode == HttpStatus.SC_FORBIDDEN) {
            MainGame.logToConsole("AfterBuy", pack + " forbidden access. Invalid purchaseToken most likely.");
        } else if (responseCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
            MainGame.logToConsole("AfterBuy", pack + " failed to download. Database is down.");
        } else if (responseCode == HttpStatus.SC_REQUEST_TIMEOUT) {
            MainGame.logToConsole("AfterBuy", pack + " no internet connection.");
        } else {
            MainGame.logToConsole("AfterBuy", pack + " unknown error occured with code " + responseCode + ".");
        }

        // Once every pack has answered, replace the wait label with the button
        if (AfterBuyScreen.totalPacks == AfterBuyScreen.answeredCount) {
            MainGame.logToConsole("AfterBuy", "Finished processing " + AfterBuyScreen.answeredCount + " packs.");
            cell.setActor(this.button);
            // Example: a buttonWidth of 300 gives a 300 by 60 button, matching the size
            // AfterBuyScreen uses.
            cell.size(buttonWidth, buttonWidth * 0.2f);
        }
    }

}
