package com.bravilor.tttl.progress;

public class DownloadedFile {
    private byte[] data;
    private String name;

    public DownloadedFile(byte[] data, String name) {
        this.data = data;
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return name;
    }
}
