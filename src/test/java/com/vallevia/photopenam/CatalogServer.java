package com.vallevia.photopenam;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Serves stubs/catalog on this machine in place of the catalog server, its addresses rewritten to
 * this server, and points MainActivity's catalog URLs at it.
 */
public class CatalogServer {

    static final String SITE = "http://catalog.example/";
    final HttpServer server;
    final String base;

    CatalogServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            Path file = Paths.get("stubs/catalog", exchange.getRequestURI().getPath().substring(1));
            byte[] body = Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
            if (file.toString().endsWith(".xml")) {
                body = new String(body, StandardCharsets.UTF_8).replace(SITE, base).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        MainActivity.backpfUrl = base + "backpf.xml";
        MainActivity.moreAppsUrl = base + "moreapps.xml";
        MainActivity.latestAppsUrl = base + "latestapps.xml";
    }

    /** Lets the main looper and the loading threads run for that long. */
    static void run(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until MainActivity has loaded all three lists. */
    void waitForCatalog() throws InterruptedException {
        for (int i = 0; i < 100 && MainActivity.loadStep <= 2; i++) {
            run(50);
        }
    }

    void stop() {
        server.stop(0);
    }
}
