/*
 * A JUnit rule that, before each test, writes four tab-separated rows to a new temporary file and
 * serves them from YouTubeStandIn on a free local port. It points the JVM's HTTP proxy properties
 * at that server, and after the test it stops the server.
 */
package com.mivorio.dev705718.app750027;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import youtube.YouTubeStandIn;

/** Runs the YouTube stand-in as the HTTP proxy, on a data file that the test writes. */
public class StandInRule extends ExternalResource {
    /**
     * LESSON_1 and LESSON_2 are package-visible so that tests can rewrite the file and still keep
     * these rows.
     */
    static final String LESSON_1 = "UCmivorioStudio\tPLmivorioLessons\tv1\t2026-01-01T00:00:00Z\tGuitar lesson";
    static final String LESSON_2 = "UCmivorioStudio\tPLmivorioLessons\tv2\t2026-02-01T00:00:00Z\tPiano lesson";
    private Path data;
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        data = Files.createTempFile("youtube", ".tsv");
        write(LESSON_1, LESSON_2, "UCmivorioStudio\tPLmivorioLive\tv3\t2026-03-01T00:00:00Z\tLive guitar",
                "UCmivorioGuests\tPLmivorioInterviews\tv4\t2026-04-01T00:00:00Z\tInterview");
        // Port 0 lets the system pick any free port, which is then read back from the server's
        // address for the proxy setting.
        server = YouTubeStandIn.start(data, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    void write(String... rows) throws IOException {
        // Files.write truncates the file and writes one row per line, so earlier rows are lost
        // unless they are passed again.
        Files.write(data, Arrays.asList(rows));
    }

    void stop() {
        // A delay of 0 stops the server without waiting for exchanges that are still open.
        server.stop(0);
    }

    @Override
    protected void after() {
        stop();
    }
}
