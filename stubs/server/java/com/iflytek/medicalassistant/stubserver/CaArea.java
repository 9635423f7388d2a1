package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The hospital's CA server (BuildConfig CA_SERVER_URL, CAService): the user's signing account
 * (msspId) for the signature service (CaUtil: SendAuthdataId, addTrustUser, changeUserMobile,
 * addCaInfo) and the identity sent when a certificate is requested (acceptInfo, a form signed with
 * the app's secret). Replies: code "200" and data as JSON text, else an error code. Accounts and
 * apps: data/ca.json.
 */
public class CaArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(StubServer.CA + "api/personCert/SendAuthdataId", call -> {
            JsonObject account = account(store, call.param("userid"), call.param("hosCode"));
            if (account == null) {
                return reply("0003", "用户未开通CA", null);
            }
            JsonObject info = new JsonObject();
            info.addProperty("msspid", Store.text(account, "msspid"));
            info.addProperty("signId", UUID.randomUUID().toString().replace("-", ""));
            return reply("200", "成功", info.toString());
        });
        server.post(StubServer.CA + "api/personCert/addTrustUser", call -> {
            if (blank(call.param("idNo")) || blank(call.param("mobile"))) {
                return reply("400", "参数不全", null);
            }
            for (JsonElement element : store.seed("ca.json").getAsJsonArray("caUsers")) {
                JsonObject account = element.getAsJsonObject();
                if (Store.text(account, "idNo").equals(call.param("idNo"))) {
                    // The person already holds an account: bound to this phone (500) or another (502).
                    return Store.text(account, "mobile").equals(call.param("mobile"))
                            ? reply("500", "用户已存在", null) : reply("502", "用户已绑定其他手机号", null);
                }
            }
            JsonObject register = new JsonObject();
            register.addProperty("userQrCode", "REG:" + call.param("hosCode") + ":" + call.param("userid") + ":" + UUID.randomUUID());
            register.addProperty("operType", "REGISTER");
            return reply("200", "成功", register.toString());
        });
        server.post(StubServer.CA + "api/personCert/changeUserMobile", call -> {
            for (JsonElement element : store.seed("ca.json").getAsJsonArray("caUsers")) {
                JsonObject account = element.getAsJsonObject();
                if (Store.text(account, "idNo").equals(call.param("idNo"))) {
                    account.addProperty("mobile", call.param("mobile"));
                    return reply("200", "成功", null);
                }
            }
            return reply("404", "用户不存在", null);
        });
        server.post(StubServer.CA + "api/personCert/addCaInfo", call -> {
            if (blank(call.param("userid")) || blank(call.param("msspid"))) {
                return reply("400", "参数不全", null);
            }
            JsonObject account = account(store, call.param("userid"), call.param("hosCode"));
            if (account == null) {
                account = new JsonObject();
                store.seed("ca.json").getAsJsonArray("caUsers").add(account);
            }
            for (String field : new String[]{"userid", "msspid", "mobile", "idNo", "hosCode"}) {
                account.addProperty(field, call.param(field));
            }
            return reply("200", "成功", null);
        });
        server.post(StubServer.CA + "seal/user/api/acceptInfo", call -> {
            JsonObject form = call.request();
            JsonObject app = null;
            for (JsonElement element : store.seed("ca.json").getAsJsonArray("caApps")) {
                if (Store.text(element.getAsJsonObject(), "appKey").equals(Store.text(form, "appKey"))) {
                    app = element.getAsJsonObject();
                }
            }
            if (app == null) {
                return reply("401", "应用不存在", null);
            }
            List<String> keys = new ArrayList<>();
            for (Map.Entry<String, JsonElement> field : form.entrySet()) {
                if (!"signature".equals(field.getKey())) {
                    keys.add(field.getKey());
                }
            }
            Collections.sort(keys);
            StringBuilder text = new StringBuilder(Store.text(app, "secret"));
            for (String key : keys) {
                text.append(key).append('=').append(Store.text(form, key)).append('&');
            }
            if (!StsArea.md5(text.substring(0, text.length() - 1)).equals(Store.text(form, "signature"))) {
                return reply("402", "签名校验失败", null);
            }
            JsonObject info = new JsonObject();
            for (String field : new String[]{"userName", "idCard", "phone", "jobNum", "department"}) {
                info.addProperty(field, Store.text(form, field));
            }
            JsonObject ca = store.seed("ca.json");
            if (!ca.has("acceptedInfo")) {
                ca.add("acceptedInfo", new com.google.gson.JsonArray());
            }
            ca.getAsJsonArray("acceptedInfo").add(info);
            return reply("200", "成功", null);
        });
    }

    private static JsonObject account(Store store, String userId, String hosCode) {
        for (JsonElement element : store.seed("ca.json").getAsJsonArray("caUsers")) {
            JsonObject account = element.getAsJsonObject();
            if (Store.text(account, "userid").equals(userId) && Store.text(account, "hosCode").equals(hosCode)) {
                return account;
            }
        }
        return null;
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static Reply reply(String code, String message, String data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", message);
        body.put("data", data);
        return Reply.json(body);
    }
}
