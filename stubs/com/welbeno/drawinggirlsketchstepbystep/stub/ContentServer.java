// Stands in for the content download server: the app's download address (string resource
// download_url, a format taking the file id) serves the content pack as a zip. This server serves
// the sample pack in stubs/pack, zipped on each request, on loopback for the file id "YOUR_FILE_ID"
// and answers 404 to any other id. A run points the app at it through the system property
// download_url (ZipDownloadTask reads it before the resource).
package com.welbeno.drawinggirlsketchstepbystep.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ContentServer {

    /** The file id the app asks for (MainPage). */
    public static final String FILE_ID = "YOUR_FILE_ID";

    private final HttpServer server;
    private final File packDir;

    private ContentServer(File packDir) throws IOException {
        this.packDir = packDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free loopback port, serving stubs/pack under the working directory. */
    public static ContentServer start() throws IOException {
        return start(new File(System.getProperty("user.dir"), "stubs/pack"));
    }

    public static ContentServer start(File packDir) throws IOException {
        return new ContentServer(packDir);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the system property download_url: %s takes the file id. */
    public String downloadUrl() {
        return "http://127.0.0.1:" + port() + "/uc?export=download&id=%s";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        byte[] body = null;
        // A request matches only when one query pair is exactly id=YOUR_FILE_ID, and the path and
        // the export parameter are ignored, so any path on this port with that pair gets the pack.
        if (query != null && Stream.of(query.split("&")).anyMatch(("id=" + FILE_ID)::equals)) body = zipPack();
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private byte[] zipPack() throws IOException {
        Path root = packDir.toPath();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(root)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                zip.putNextEntry(new ZipEntry(root.relativize(file).toString().replace(File.separatorChar, '/')));
                Files.copy(file, zip);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
