/*
 * Sends each upload as a single HTTP PUT on its own thread and reports only the end. Unlike the
 * SDK, nothing is queued or stored in a database of transfers.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.s3.AmazonS3;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;

/**
 * Stand-in for the AWS SDK's TransferUtility (S3 not available here): upload(key, file) PUTs the
 * file on a background thread to endpoint + bucket + "/" + key, the bucket and region being the
 * Bucket and Region of the configuration's Default S3TransferUtility, then tells the observer's
 * listener, on the main thread, onStateChanged(id, COMPLETED) or onError(id, e). The endpoint is the
 * region's S3 endpoint, or the file host that the setting app.file.uri names.
 */
public class TransferUtility {

    private static int nextId = 1;

    private final String bucket;
    private final String endpoint;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TransferUtility(AWSConfiguration configuration) {
        JsonNode s3 = configuration.getJson().get("S3TransferUtility").get("Default");
        bucket = s3.get("Bucket").asText();
        endpoint = System.getProperty("app.file.uri", "https://s3-" + s3.get("Region").asText() + ".amazonaws.com/");
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(final String key, final File file) {
        final TransferObserver observer = new TransferObserver(nextId++, file.length());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    put(key, file);
                    observer.setBytesTransferred(file.length());
                } catch (Exception e) {
                    error = e;
                }
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        TransferListener listener = observer.getTransferListener();
                        if (listener == null) {
                            return;
                        }
                        if (failure == null) {
                            // Only COMPLETED or an error is ever reported, and onProgressChanged
                            // is never called. The SDK also reports progress and the states that
                            // come before COMPLETED.
                            listener.onStateChanged(observer.getId(), TransferState.COMPLETED);
                        } else {
                            listener.onError(observer.getId(), failure);
                        }
                    }
                });
            }
        }).start();
        return observer;
    }

    private void put(String key, File file) throws Exception {
        URI base = new URI(endpoint);
        URI target = new URI(base.getScheme(), base.getAuthority(), base.getPath() + bucket + "/" + key, null, null);
        HttpURLConnection connection = (HttpURLConnection) target.toURL().openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("PUT " + target + " failed: HTTP " + code);
            }
        } finally {
            connection.disconnect();
        }
    }

    public static class Builder {

        private AWSConfiguration configuration;

        /**
         * The context here and the client given to s3Client are ignored, and build checks neither.
         * The SDK's build throws an IllegalArgumentException when either is missing.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder s3Client(AmazonS3 s3Client) {
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(configuration);
        }
    }
}
