package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Finding a user's system and logging in: user ascription (selectByPhone2), SSO password login
 * (login2) or after the face check (nopasslogin2), with the hospital config whose addresses point
 * back at this server, and the H5 resource check that follows a login. Users and passwords: data/users.json.
 */
public class LoginArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(StubServer.USER_IP + "selectByPhone2", call -> {
            JsonObject user = store.findUser(call.param("phoneNumOrAccount"));
            if (user == null && call.param("phoneNum") != null && !call.param("phoneNum").isEmpty()) {
                user = store.findUser(call.param("phoneNum"));
            }
            JsonArray systems = new JsonArray();
            if (user != null) {
                JsonObject system = new JsonObject();
                system.addProperty("userPhone", Store.text(user, "userPhone"));
                system.addProperty("uaId", Store.text(user, "userId"));
                system.addProperty("repositoryIp", call.base());
                system.addProperty("repProName", "repository");
                system.addProperty("opTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                systems.add(system);
            }
            return Reply.ok(call, systems);
        });
        server.post(StubServer.SSO + "login2", call -> {
            JsonObject user = store.findUser(call.param("phoneNum"));
            if (user == null) {
                return Reply.fail(call, "00079", "用户名不正确");
            }
            if (!Store.text(user, "password").equals(call.param("userPwd"))) {
                return Reply.fail(call, "00065", "密码错误");
            }
            if (AccountArea.needsActivation(store, user)) {
                return Reply.fail(call, "00070", "账号尚未激活，请验证手机号");
            }
            return Reply.ok(call, activation(store, user, store.login(user), call.base()));
        });
        // Login without a password, after the face/voice check on the device.
        server.post(StubServer.SSO + "nopasslogin2", call -> {
            JsonObject user = store.findUser(call.param("phoneNum"));
            if (user == null) {
                return Reply.fail(call, "00079", "用户名不正确");
            }
            return Reply.ok(call, activation(store, user, store.login(user), call.base()));
        });
        server.post(StubServer.SSO + "getH5ResUrl", call -> {
            if (call.user() == null) {
                return Reply.tokenInvalid(call);
            }
            // Resources whose version differs from the one the app holds are to be downloaded.
            JsonObject held = call.params();
            JsonObject conf = new JsonObject();
            JsonArray urls = new JsonArray();
            for (Map.Entry<String, JsonElement> resource : store.seed("users.json").getAsJsonObject("h5Resources").entrySet()) {
                String version = Store.text(resource.getValue().getAsJsonObject(), "version");
                conf.addProperty(resource.getKey(), version);
                if (!version.equals(Store.text(held, resource.getKey()))) {
                    urls.add(Store.text(resource.getValue().getAsJsonObject(), "url"));
                }
            }
            JsonObject source = new JsonObject();
            source.add("conf", conf);
            source.add("urls", urls);
            return Reply.ok(call, source);
        });
    }

    /** ActivationInfo of a login: token and one hospital config whose addresses are this server's. */
    static JsonObject activation(Store store, JsonObject user, String token, String base) {
        JsonObject hospital = store.hospitalOf(user);
        JsonObject config = withBase(hospital.getAsJsonObject("config"), base).getAsJsonObject();
        JsonObject userInfo = new JsonObject();
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            if (!"password".equals(field.getKey()) && !"account".equals(field.getKey()) && !"strongPass".equals(field.getKey())) {
                userInfo.add(field.getKey(), field.getValue());
            }
        }
        userInfo.addProperty("appAccount", Store.text(user, "account"));
        userInfo.addProperty("hosName", Store.text(hospital, "hosName"));
        config.add("userInfo", userInfo);
        JsonArray hosConfig = new JsonArray();
        hosConfig.add(config);
        JsonObject activation = new JsonObject();
        activation.addProperty("userPhone", Store.text(user, "userPhone"));
        activation.addProperty("token", token);
        activation.addProperty("strongPass", Store.text(user, "strongPass"));
        activation.add("hosConfig", hosConfig);
        return activation;
    }

    /** A copy with "{base}" in every text replaced by the server's address. */
    private static JsonElement withBase(JsonElement element, String base) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                copy.add(field.getKey(), withBase(field.getValue(), base));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(withBase(item, base));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(element.getAsString().replace("{base}", base));
        }
        return element;
    }
}
