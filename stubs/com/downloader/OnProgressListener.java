// Stand-in for PRDownloader's OnProgressListener (com.downloader.OnProgressListener).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
