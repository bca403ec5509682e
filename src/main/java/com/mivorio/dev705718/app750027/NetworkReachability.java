/*
 * Holds two static flags and a blocking probe. isReachable waits at most 3 s to connect and 3 s to
 * read.
 */
package com.mivorio.dev705718.app750027;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class NetworkReachability {
    /** Whether ACCESS_NETWORK_STATE was checked, and its result; YouTubeService sets both. */
    static boolean checked;
    static boolean permissionGranted;

    /** True when a GET of the URL answers below 400 within a few seconds. */
    static boolean isReachable(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try {
                // A 3xx answer counts as reachable, while a 404 or 500 does not.
                return connection.getResponseCode() < 400;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Timeouts, unknown hosts and malformed URLs all raise IOException, so each yields
            // false.
            return false;
        }
    }
}
