package com.bravilor.tttl.progress;

/**
 * Hands the pack server's answer to the downloader's callbacks on the game's thread.
 */
class PackResultRunnable implements Runnable {
    final PackDownloader owner;
    final int statusCode;
    final LevelPack pack;

    PackResultRunnable(PackDownloader owner, int statusCode, LevelPack pack) {
        this.owner = owner;
        this.statusCode = statusCode;
        this.pack = pack;
    }

    @Override
    public void run() {
        // Every registered callback gets the same status and pack, in the order of
        // owner.callbacks, on the game's thread.
        for (PackDownloader.DownloadCallback callback : owner.callbacks) {
            callback.onPackResult(statusCode, pack);
        }
    }
}
