/*
 * Loads level preview images into ImageViews with Picasso, first from one URL and, if that request
 * fails, from a second URL built from the same name. Each loader lets a RequestCallback adjust the
 * first RequestCreator before into() runs, and forwards the outcome to an optional Picasso
 * Callback. loadPreview and loadStrokePreview go through loadWithFallback, loadColoredPreview goes
 * through loadUrl, and loadFile goes through loadFromFile, which has no second source.
 */
package app.helpers;

import android.widget.ImageView;

import com.rennonix.color.by.number.R;
import com.rennonix.color.by.number.api.ServerUrl;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import com.squareup.picasso.Callback;

public class ImageLoader {
    /**
     * Passes a null listener, so callers get no success or error notice; only the RequestCallback
     * ever sees the request.
     */
    public static void loadPreview(String previewName, ImageView imageView, RequestCallback callback) {
        loadWithFallback(ServerUrl.of("https://cdn.pictures.example/preview/") + previewName,
                ServerUrl.of("https://storage.pictures.example/preview/") + previewName,
                imageView, callback, null);
    }

    public static void loadFile(File file, ImageView imageView, RequestCallback callback, Callback listener) {
        loadFromFile(file, imageView, callback, listener);
    }

    /**
     * Unlike loadPreview, the first request gets no noFade() call and no placeholder resource.
     */
    public static void loadColoredPreview(String previewName, ImageView imageView, RequestCallback callback, Callback listener) {
        loadUrl(ServerUrl.of("https://cdn.pictures.example/preview_colored/") + previewName,
                ServerUrl.of("https://storage.pictures.example/preview_colored/") + previewName,
                imageView, callback, listener);
    }

    public static void loadStrokePreview(String previewName, ImageView imageView, RequestCallback callback) {
        loadWithFallback(ServerUrl.of("https://cdn.pictures.example/preview_stroke/") + previewName,
                ServerUrl.of("https://storage.pictures.example/preview_stroke/") + previewName,
                imageView, callback, null);
    }

    /**
     * Receives the first request after its base options are set and before into() is called, so it
     * can add more options. No fallback request is passed to it.
     */
    public interface RequestCallback {
        void onRequestCreated(RequestCreator requestCreator);
    }

    /**
     * The callback runs before into() so its changes apply. A failed file load goes straight to
     * the listener, with no retry.
     */
    public static void loadFromFile(File file, ImageView imageView, RequestCallback callback, Callback listener) {
        RequestCreator requestCreator = Picasso.get().load(file);

        if (callback != null) {
            callback.onRequestCreated(requestCreator);
        }

        // The listener may be null, because each branch checks it before forwarding.
        requestCreator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(Exception ex) {
                if (listener != null) {
                    listener.onError(ex);
                }
            }
        });
    }

    /**
     * noFade and the placeholder drawable apply only to the first request. The fallback is a bare
     * load of secondUrl into the same view.
     */
    public static void loadWithFallback(String firstUrl, String secondUrl, ImageView imageView, RequestCallback callback, Callback listener) {
        RequestCreator creator = Picasso
                .get()
                .load(firstUrl)
                .noFade()
                .placeholder(R.drawable.level_placeholder);

        if (callback != null) {
            callback.onRequestCreated(creator);
        }

        creator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(Exception ex) {
                // The first error is dropped; listener.onError only ever receives the fallback's
                // exception. listener.onSuccess fires once, from whichever request reaches onSuccess.
                Picasso
                        .get()
                        .load(secondUrl)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                if (listener != null) {
                                    listener.onError(ex);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Uses the same two-request flow as loadWithFallback. The first error is dropped and only the
     * fallback's error or success reaches the listener.
     */
    public static void loadUrl(String firstUrl, String secondUrl, ImageView imageView, RequestCallback callback, Callback listener) {
        RequestCreator requestCreator = Picasso.get().load(firstUrl);

        if (callback != null) {
            callback.onRequestCreated(requestCreator);
        }

        requestCreator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(Exception ex) {
                // Runs only after the first request has failed and targets the same ImageView.
                // Options added by the RequestCallback do not carry over to this request.
                Picasso
                        .get()
                        .load(secondUrl)
                        .into(imageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                if (listener != null) {
                                    listener.onError(ex);
                                }
                            }
                        });
            }
        });
    }
}
