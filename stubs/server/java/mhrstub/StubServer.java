/*
 * Stand-in for the app's backend (test support, not the real service): a small HTTP server on
 * 127.0.0.1 that answers every MHRService call from its own in-memory state and
 * /mhrstub/data.json. It also serves what the answers point at: GET /img/... (a solid-colour PNG),
 * GET /h5/... (a minimal HTML page) and GET /files/... (files stored by fileUpload).
 * Anything else is 404.
 */
package mhrstub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {

    public static final int DEFAULT_PORT = 18080;

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Backend backend;
    private final String base;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        backend = new Backend(mapper, new Catalog(mapper, base), base);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mhrstub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Binds 127.0.0.1:port (0 = any free port) with fresh state. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String baseUrl() {
        return base;
    }

    /** The last verification code made for the phone, or null. */
    public String lastCode(String phone) {
        return backend.lastCode(phone);
    }

    /** Copies of the class study-log records ("cls") uploaded for the user. */
    public List<Map<String, String>> studyLogs(String uid) {
        return backend.studyLogs(uid);
    }

    /** Copies of the user's stored class progress: {"cls": [...], "ch": [...]}. */
    public Map<String, List<Map<String, String>>> classProgress(String uid) {
        return backend.progress(uid);
    }

    /** Publishes a newer app version: update checks compare with it from now on. */
    public void publishVersion(int versionCode) {
        backend.latestVersion = versionCode;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("mhrstub (stand-in backend) listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean get = "GET".equals(ex.getRequestMethod());
            if (get && path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(96, 96, path.hashCode() & 0xFFFFFF));
            } else if (get && path.startsWith("/h5/")) {
                String name = path.substring(4).replaceAll("[<>&\"]", "");
                send(ex, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + name + "</title></head><body><h1>" + name + "</h1><p>Page of the stand-in backend.</p>"
                        + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (get && path.startsWith("/files/")) {
                byte[] f = backend.file(path);
                if (f == null) {
                    notFound(ex);
                } else {
                    boolean isPng = f.length > 3 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G';
                    send(ex, 200, isPng ? "image/png" : "image/jpeg", f);
                }
            } else {
                Map<String, String> params = new LinkedHashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] file = null;
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    file = part(body, type, "fileField");
                } else if (body.length > 0) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                Map<String, Object> answer = backend.call(path, params, file);
                if (answer == null) {
                    notFound(ex);
                } else {
                    send(ex, 200, "application/json; charset=UTF-8", mapper.writeValueAsBytes(answer));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** application/x-www-form-urlencoded (also used for query strings), UTF-8. */
    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** The content of the multipart part with the given name, or null. */
    private static byte[] part(byte[] body, String type, String name) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int headStart = at + delim.length;
            int headEnd = indexOf(body, blank, headStart);
            int next = indexOf(body, delim, headStart);
            if (headEnd < 0 || next < 0 || headEnd > next) {
                return null;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (head.contains("name=\"" + name + "\"")) {
                int end = next - 2; // the CRLF before the delimiter
                byte[] out = new byte[Math.max(0, end - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, out, 0, out.length);
                return out;
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** A w x h PNG of one colour, written by hand (no AWT needed). */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0); // filter: none
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16);
                    raw.write(rgb >> 8);
                    raw.write(rgb);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            DeflaterOutputStream dz = new DeflaterOutputStream(z);
            dz.write(raw.toByteArray());
            dz.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 137, 'P', 'N', 'G', '\r', '\n', 26, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            int32(ihdr, w);
            int32(ihdr, h);
            ihdr.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, data.length);
        out.write(t);
        out.write(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
