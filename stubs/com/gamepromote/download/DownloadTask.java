package com.gamepromote.download;

import java.io.File;

/**
 * Stand-in for the promotion service's download of one file (a chart avatar). Nothing is fetched:
 * the task names a local file and is done once that file exists.
 */
public final class DownloadTask {
	private final File file;
	private final long length;

	public DownloadTask(File file, long length) {
		this.file = file;
		this.length = length;
	}

	public File getFile() {
		return file;
	}

	public long getLength() {
		return length;
	}

	public boolean isDone() {
		return file.exists();
	}
}
