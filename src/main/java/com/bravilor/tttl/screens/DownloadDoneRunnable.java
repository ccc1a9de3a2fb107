/*
 * Switches to a fresh level select screen for the pack that was just downloaded, so the rebuilt
 * screen can find and load the saved level file.
 */
package com.bravilor.tttl.screens;

import com.bravilor.tttl.MainGame;

class DownloadDoneRunnable implements Runnable {
    final LevelDownloadCallback owner;

    DownloadDoneRunnable(final LevelDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The product line comes from the pack itself, not from the old screen's packType field.
        MainGame.getInstance()
                .switchScreen(new LevelSelectScreen(owner.screen.pack.getProductLine(),
                        owner.screen.pack));
    }
}
