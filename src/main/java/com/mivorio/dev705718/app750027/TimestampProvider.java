/*
 * Builds a new formatter on each call, so callers share no formatter state. Fixed-width,
 * zero-padded fields make text order match time order. FeedLoader stamps each stored row's
 * LAST_UPDATE with this value.
 */
package com.mivorio.dev705718.app750027;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class TimestampProvider {
    /** Now in UTC, to the millisecond, in a form that sorts as time does. */
    static String getTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
