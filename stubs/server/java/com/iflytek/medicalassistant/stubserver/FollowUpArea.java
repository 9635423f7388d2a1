package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The voice follow-up's OAuth token service (BuildConfig FOLLOWUP_URL, AllOptionsActivity), a
 * sign-in service: for the client credentials grant of a registered client it hands out a new
 * access token, made for each request from the client's id and secret; the tokens it issued are
 * kept with the client. Clients: data/followup.json.
 */
public class FollowUpArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.get("/oauth/v1/token", call -> {
            if (!"client_credentials".equals(call.query("grant_type"))) {
                return Reply.status(400, "unsupported_grant_type");
            }
            for (JsonElement element : store.seed("followup.json").getAsJsonArray("clients")) {
                JsonObject client = element.getAsJsonObject();
                if (Store.text(client, "clientId").equals(call.query("client_id"))
                        && Store.text(client, "clientSecret").equals(call.query("client_secret"))) {
                    String token = StsArea.md5(call.query("client_id") + ":" + call.query("client_secret") + ":" + UUID.randomUUID());
                    if (!client.has("tokens")) {
                        client.add("tokens", new JsonArray());
                    }
                    client.getAsJsonArray("tokens").add(token);
                    Map<String, Object> reply = new LinkedHashMap<>();
                    reply.put("access_token", token);
                    reply.put("token_type", "bearer");
                    reply.put("expires_in", 7200);
                    return Reply.json(reply);
                }
            }
            return Reply.status(401, "invalid_client");
        });
    }
}
