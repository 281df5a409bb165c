// Stands in for the library download host: serves /TwoCuts/fffmpeg/<abi>/libvideokit.zip on 127.0.0.1.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class DownloadServer {
    private static final String PLACEHOLDER = "Placeholder libvideokit.so: not a library."
            + " The ffmpeg stand-in does the codec's work.\n";

    private HttpServer server;

    /** Starts the server on a free port; returns its base address, "http://127.0.0.1:<port>". */
    public synchronized String start() throws IOException {
        if (server == null) {
            byte[] zip = zip();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> answer(exchange, zip));
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange, byte[] zip) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            // Every ABI folder gets the same zip, which holds a text file rather than a built
            // library. Any other method or path gets 404 with no body.
            if ("GET".equals(method) && path.matches("/TwoCuts/fffmpeg/[^/]+/libvideokit\\.zip")) {
                exchange.getResponseHeaders().set("Content-Type", "application/zip");
                exchange.sendResponseHeaders(200, zip.length); // sets Content-Length
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(zip);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("libvideokit.so"));
            zip.write(PLACEHOLDER.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
