// Stand-in for PRDownloader's OnDownloadListener (com.downloader.OnDownloadListener).
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
