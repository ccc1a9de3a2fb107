/*
 * Stand-in for Play Games' SnapshotContents (the tree never names the type): the bytes of an open
 * snapshot, which a commit or a conflict resolution stores.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents {
    private byte[] bytes;

    SnapshotContents(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public boolean writeBytes(byte[] content) {
        bytes = content.clone();
        return true;
    }

    public byte[] readFully() throws IOException {
        return bytes.clone();
    }

    byte[] bytes() {
        return bytes.clone();
    }
}
