// Stand-in for PRDownloader's DownloadRequest (com.downloader.DownloadRequest): one download, run
// by OkHttp on its own threads. The listeners are called on the main thread; progress at most
// every 100 ms and once at the end.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    /**
     * Returns the download's id.
     */
    public int start(OnDownloadListener onDownloadListener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            fail(onDownloadListener, e);
            return 0;
        }
        PRDownloader.httpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(onDownloadListener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code() + " for " + url);
                    }
                    save(r.body());
                    mainHandler.post(onDownloadListener::onDownloadComplete);
                } catch (IOException e) {
                    fail(onDownloadListener, e);
                }
            }
        });
        // The id is a running count (0 when OkHttp rejects the URL), unlike PRDownloader, which
        // derives it from the URL, folder and file name, so the same download asked for again gets
        // the same id.
        return nextId.getAndIncrement();
    }

    private void save(ResponseBody body) throws IOException {
        File dir = new File(dirPath);
        File tempFile = new File(dir, fileName + ".temp");
        // the file name may hold sub-folders ("animals/cat.png"): they are made as well
        if (!tempFile.getParentFile().mkdirs() && !tempFile.getParentFile().isDirectory()) {
            throw new IOException("Cannot create " + tempFile.getParentFile());
        }
        long totalBytes = body.contentLength();
        long currentBytes = 0;
        long lastReport = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tempFile)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
                currentBytes += n;
                if (SystemClock.uptimeMillis() - lastReport >= 100) {
                    lastReport = SystemClock.uptimeMillis();
                    reportProgress(currentBytes, totalBytes);
                }
            }
        } catch (IOException e) {
            tempFile.delete();
            throw e;
        }
        reportProgress(currentBytes, totalBytes);
        File file = new File(dir, fileName);
        if (file.exists() && !file.delete() || !tempFile.renameTo(file)) {
            throw new IOException("Cannot rename " + tempFile + " to " + file);
        }
    }

    private void reportProgress(long currentBytes, long totalBytes) {
        OnProgressListener listener = onProgressListener;
        if (listener != null) {
            Progress progress = new Progress(currentBytes, totalBytes);
            mainHandler.post(() -> listener.onProgress(progress));
        }
    }

    private void fail(OnDownloadListener onDownloadListener, Exception e) {
        Log.w("PRDownloader", "Download of " + url + " failed", e);
        mainHandler.post(() -> onDownloadListener.onError(new Error()));
    }
}
