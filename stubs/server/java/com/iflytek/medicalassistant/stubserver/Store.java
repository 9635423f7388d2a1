package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The server's data, in memory: each seed file (stubs/server/data/NAME.json, on the class path) is
 * read once and then changed in place by the endpoints, so what the app writes stays for the
 * server's life. Users (users.json) and login sessions are kept here for every area.
 */
public final class Store {
    private final Map<String, JsonObject> seeds = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();

    /** Forgets every change and session: seeds are read again on next use. */
    public synchronized void reset() {
        seeds.clear();
        sessions.clear();
    }

    /** The named seed file's content; the same object on every call until reset. */
    public synchronized JsonObject seed(String file) {
        JsonObject data = seeds.get(file);
        if (data == null) {
            try (InputStream in = Store.class.getClassLoader().getResourceAsStream(file)) {
                if (in == null) {
                    throw new IllegalStateException("no seed file " + file);
                }
                data = new JsonParser().parse(new String(StubServer.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            seeds.put(file, data);
        }
        return data;
    }

    public JsonArray users() {
        return seed("users.json").getAsJsonArray("users");
    }

    /** The user whose account, phone number or user id is given, or null. */
    public JsonObject findUser(String accountOrPhone) {
        for (JsonElement element : users()) {
            JsonObject user = element.getAsJsonObject();
            if (text(user, "account").equals(accountOrPhone) || text(user, "userPhone").equals(accountOrPhone)
                    || text(user, "userId").equals(accountOrPhone)) {
                return user;
            }
        }
        return null;
    }

    /** The hospital of a user (users.json "hospitals", by hosCode). */
    public JsonObject hospitalOf(JsonObject user) {
        for (JsonElement element : seed("users.json").getAsJsonArray("hospitals")) {
            if (text(element.getAsJsonObject(), "hosCode").equals(text(user, "hosCode"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Opens a session for the user and returns its new token. */
    public synchronized String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    public synchronized void logout(String token) {
        sessions.remove(token);
    }

    public synchronized JsonObject userByToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** A field as text; "" when absent. */
    public static String text(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
