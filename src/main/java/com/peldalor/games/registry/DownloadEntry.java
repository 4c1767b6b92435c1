/*
 * Pairs a DownloadTask with an index and a file name. The index and name are stored here, while
 * the file and its length are asked of the task on each call, so a null task only fails when those
 * two are read.
 */
package com.peldalor.games.registry;

import com.gamepromote.download.DownloadTask;

import java.io.File;

public final class DownloadEntry {
    private int index;
    private DownloadTask source;
    private String fileName;

    public DownloadEntry(int index, DownloadTask source, String fileName) {
        this.index = index;
        this.source = source;
        this.fileName = fileName;
    }

    public final File getFile() {
        return this.source.getFile();
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final int getIndex() {
        return this.index;
    }

    public final DownloadTask getSource() {
        return this.source;
    }

    public final long getLength() {
        return this.source.getLength();
    }
}
