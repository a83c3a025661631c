/*
 * Fills the cache before any player asks for it: the first getProxyUrl for an uncached URL starts
 * the download. The library's proxy instead fetches only as a player reads through it.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for videocache's HttpProxyCacheServer (library not available here), without a local
 * proxy: getProxyUrl gives the cached file's file:// URI once the whole file is cached, else the
 * original URL while one background download per URL fills the cache. The cache folder is
 * getExternalCacheDir()/videos; a URL's file is named by the MD5 hex of the URL and is written as
 * NAME.download until complete. Listeners hear the percentage (from Content-Length) on the main
 * thread.
 */
public class HttpProxyCacheServer {

    private static final String LOG_TAG = "HttpProxyCacheServer";

    private final File cacheDir;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();
    private final Set<String> downloading = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getExternalCacheDir(), "videos");
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        if (downloading.add(url)) {
            startDownload(url, file);
        }
        return url;
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener listener, String url) {
        List<CacheListener> list = listeners.get(url);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(url, list);
        }
        list.add(listener);
    }

    public void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // The name is the bare 32-digit MD5 hex, zero-padded on the left. The library's
            // default name generator also keeps the URL's file extension.
            return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void startDownload(final String url, final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".download");
                try {
                    cacheDir.mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    long total = connection.getContentLength();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int reported = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percents = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percents != reported && percents < 100) {
                                reported = percents;
                                notifyListeners(part, url, percents, false);
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("Cannot move " + part + " to " + file);
                    }
                    notifyListeners(file, url, 100, true);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "Error caching " + url, e);
                    part.delete();
                    notifyListeners(part, url, -1, true);
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread; percents -1 means the download failed and nobody is told.
     */
    private void notifyListeners(final File file, final String url, final int percents, final boolean finished) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    downloading.remove(url);
                }
                List<CacheListener> list = listeners.get(url);
                if (percents < 0 || list == null) {
                    return;
                }
                for (CacheListener listener : new ArrayList<>(list)) {
                    listener.onCacheAvailable(file, url, percents);
                }
            }
        });
    }
}
