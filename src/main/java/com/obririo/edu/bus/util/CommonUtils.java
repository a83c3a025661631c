/*
 * Static helpers for building API URLs, naming downloaded files, picking course icons and testing
 * reachability with a short socket connection.
 */
package com.obririo.edu.bus.util;

import android.content.Context;
import android.os.StrictMode;

import com.obririo.edu.bus.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class CommonUtils {

    /**
     * The base comes from the app.api.base system property; each segment gets a trailing slash, so
     * ("a", "b") yields base + "a/b/" and no segments yields the base alone.
     */
    public static String createUrl(String... segments) {
        StringBuilder url = new StringBuilder(System.getProperty("app.api.base", "http://appservices.example/api/"));
        for (String segment : segments) {
            url.append(segment).append("/");
        }
        return url.toString();
    }

    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return null;
        }
        // With no slash, lastIndexOf returns -1 and the whole string is kept; "docs/my file.pdf"
        // becomes "my_file.pdf".
        return url.substring(url.lastIndexOf('/') + 1, url.length()).replaceAll(" ", "_");
    }

    public static int getIconImage(String courseName) {

        // Unknown names fall back to the chemistry icon; a null name throws NullPointerException.
        switch (courseName) {
            case "Chemistry":
                return R.drawable.chemistry_icon;
            case "Physics":
                return R.drawable.physics;
            case "Mathematics":
                return R.drawable.math;
            case "Biology":
                return R.drawable.biology;
            default:
                return R.drawable.chemistry_icon;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try (Socket socket = new Socket()) {
            // Permits network calls on the current thread so this can run on the main thread; the
            // policy stays in place after return.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            SocketAddress socketAddress = new InetSocketAddress(System.getProperty("app.probe.host", "8.8.8.8"), Integer.getInteger("app.probe.port", 53));

            // Any IOException, including the 1000 ms timeout, leaves the result false.
            socket.connect(socketAddress, 1000);
            isNetworkAvailable = true;
        } catch (IOException e) {
            //ignore
        }
        return isNetworkAvailable;
    }
}
