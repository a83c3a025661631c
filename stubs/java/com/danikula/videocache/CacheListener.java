package com.danikula.videocache;

import java.io.File;

/**
 * Stand-in for videocache's CacheListener (library not available here): told on the main thread
 * how much of a URL's file is cached.
 */
public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
