/*
 * Pairs downloaded bytes with a description; the constructor keeps the array reference it is
 * given, and getData returns that same array.
 */
package com.bravilor.tttl.progress;

public class DownloadedFile {
    private byte[] data;
    private String description;

    public DownloadedFile(byte[] data, String description) {
        this.data = data;
        this.description = description;
    }

    public byte[] getData() {
        return data;
    }

    public String getDescription() {
        return description;
    }
}
