// Stub API server standing in for the app's backend (which cannot be had): the HTTP server.
package com.weldano.sunmobile.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub API server: an in-process HTTP server on a free loopback port. It parses the app's
 * form and multipart posts, hands them to the endpoint registered for the path and writes the
 * reply as JSON; paths under {@code resources/} answer with the bytes the store holds.
 */
public final class ApiServer {

    private static final String FILES = "resources/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();
    private static final Map<String, Boolean> NEEDS_USER = new HashMap<>();
    private static String url;

    private ApiServer() {
    }

    /**
     * Starts the server once per JVM, seeded from {@code stubs/server/data.json} under the
     * working directory, and returns its base URL {@code http://127.0.0.1:PORT/}.
     */
    public static synchronized String start() {
        if (url != null) {
            return url;
        }
        try {
            Store.load(Paths.get("stubs/server/data.json"));
            UserEndpoints.register();
            AppEndpoints.register();
            MallEndpoints.register();
            StudyEndpoints.register();
            AskEndpoints.register();
            GroupEndpoints.register();
            ExamineEndpoints.register();
            TrainEndpoints.register();
            MineEndpoints.register();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ApiServer::serve);
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            return url;
        } catch (IOException e) {
            throw new IllegalStateException("stub API server did not start", e);
        }
    }

    /**
     * Registers the endpoint for the path as the app writes it (a trailing "?" is dropped).
     * When {@code needsUser} is set, a missing or unknown token gets the -99 reply.
     */
    static void register(String path, boolean needsUser, Endpoint endpoint) {
        String key = path.endsWith("?") ? path.substring(0, path.length() - 1) : path;
        ENDPOINTS.put(key, endpoint);
        NEEDS_USER.put(key, needsUser);
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith(FILES)) {
                byte[] bytes = Store.file(path.substring(FILES.length()));
                send(ex, bytes == null ? 404 : 200, "application/octet-stream", bytes);
                return;
            }
            Endpoint endpoint = ENDPOINTS.get(path);
            if (endpoint == null) {
                send(ex, 404, null, null);
                return;
            }
            Map<String, String> params = new HashMap<>();
            List<Request.Upload> files = new ArrayList<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            JsonObject user = Store.userOfToken(params.get("token"));
            Object reply = user == null && NEEDS_USER.get(path)
                    ? Endpoint.fail(-99, "登录已失效")
                    : endpoint.handle(new Request(params, files, user));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, null, null);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, bytes == null ? -1 : bytes.length);
        if (bytes != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Adds the params of an urlencoded string ("a=1&b=2") to the map. */
    private static void parseForm(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Splits a multipart body into params (parts without a file name) and uploaded files. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       List<Request.Upload> files) {
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // past the CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = new byte[next - 2 - (headersEnd + 4)]; // the part ends with CRLF
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = headerAttribute(headers, "name");
            String fileName = headerAttribute(headers, "filename");
            if (fileName != null) {
                files.add(new Request.Upload(name, fileName, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    /** The quoted value of {@code attr="..."} in the part headers, or null. */
    private static String headerAttribute(String headers, String attr) {
        String key = " " + attr + "=\"";
        int i = headers.indexOf(key);
        if (i < 0) {
            key = ";" + attr + "=\"";
            i = headers.indexOf(key);
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
