// Stub API server standing in for the app's backend (which cannot be had): its in-memory state.
package com.weldano.sunmobile.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stub API server's in-memory state: named collections of JSON objects seeded from the
 * data file's top-level arrays (users, projects, ...), the login tokens and the file bytes.
 */
public final class Store {

    private static final Map<String, JsonArray> COLLECTIONS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private Store() {
    }

    /** Seeds the collections from the data file's top-level arrays, and the files from its "files". */
    static void load(Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                COLLECTIONS.put(e.getKey(), e.getValue().getAsJsonArray());
            }
        }
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("files").entrySet()) {
            putFile(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The named collection; an empty one is created when it does not exist yet. */
    public static JsonArray list(String name) {
        return COLLECTIONS.computeIfAbsent(name, k -> new JsonArray());
    }

    /** The first object of the collection whose field, as a string, equals the value; or null. */
    public static JsonObject find(String collection, String field, String value) {
        for (JsonElement e : list(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Hands out a new token for the user. */
    public static String newToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, userId);
        return token;
    }

    /** The user the token belongs to, or null when the token is empty or unknown. */
    public static JsonObject userOfToken(String token) {
        Integer userId = token == null ? null : TOKENS.get(token);
        return userId == null ? null : find("users", "userId", String.valueOf(userId));
    }

    /** Forgets the token. */
    public static void removeToken(String token) {
        TOKENS.remove(token);
    }

    /** The bytes held under the file name, or null. */
    public static byte[] file(String name) {
        return FILES.get(name);
    }

    /** Holds the bytes under the file name. */
    public static void putFile(String name, byte[] bytes) {
        FILES.put(name, bytes);
    }
}
