package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * One request as an endpoint sees it: path variables, query, body, and for the app's RequestParam
 * bodies the fields (token, method) and the call's own parameters (the JSON text in "params").
 */
public final class Call {
    private final HttpExchange exchange;
    private final Map<String, String> vars;
    private final String body;
    private final Store store;
    private JsonObject request;

    Call(HttpExchange exchange, Map<String, String> vars, String body, Store store) {
        this.exchange = exchange;
        this.vars = vars;
        this.body = body;
        this.store = store;
    }

    /** The address the app used to reach this server, e.g. http://127.0.0.1:8080. */
    public String base() {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    /** Adds a header to the answer (e.g. Set-Cookie). */
    public void answerHeader(String name, String value) {
        exchange.getResponseHeaders().add(name, value);
    }

    public String var(String name) {
        return vars.get(name);
    }

    public String query(String name) {
        String query = exchange.getRequestURI().getRawQuery();
        return query == null ? null : form(query).has(name) ? form(query).get(name).getAsString() : null;
    }

    public String body() {
        return body;
    }

    /** The body as an object: JSON, or form fields (VolleyTool.sendRequest); empty if neither. */
    public JsonObject request() {
        if (request == null) {
            try {
                JsonElement element = new JsonParser().parse(body);
                request = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                request = form(body);
            }
        }
        return request;
    }

    /** The call's parameters: RequestParam's "params" JSON text, else the body object itself. */
    public JsonObject params() {
        JsonElement params = request().get("params");
        if (params != null && params.isJsonPrimitive()) {
            try {
                JsonElement parsed = new JsonParser().parse(params.getAsString());
                return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
        return params != null && params.isJsonObject() ? params.getAsJsonObject() : request();
    }

    /** One parameter as text, or null. */
    public String param(String name) {
        JsonElement value = params().get(name);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** RequestParam's method code, echoed in the reply. */
    public String requestMethod() {
        JsonElement method = request().get("method");
        return method == null || method.isJsonNull() ? null : method.getAsString();
    }

    public String token() {
        JsonElement token = request().get("token");
        return token == null || token.isJsonNull() ? null : token.getAsString();
    }

    /** The logged-in user who sent the call (by token), or null. */
    public JsonObject user() {
        return store.userByToken(token());
    }

    private static JsonObject form(String text) {
        JsonObject fields = new JsonObject();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return fields;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
