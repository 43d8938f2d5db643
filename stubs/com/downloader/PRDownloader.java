// Stand-in for PRDownloader (com.downloader.PRDownloader): a small downloader over OkHttp. A
// download writes the body to "<fileName>.temp" in the given folder, renames it to the given name
// when complete, and reports progress, completion and errors on the main thread.
package com.downloader;

import android.content.Context;

import okhttp3.OkHttpClient;

public class PRDownloader {
    private static OkHttpClient httpClient;

    private PRDownloader() {
    }

    public static void initialize(Context context) {
        httpClient();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    static synchronized OkHttpClient httpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }
}
