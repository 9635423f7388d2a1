package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonObject;

/**
 * The hospital's system dictionary (data/dictionary.json, per hospital code), asked for by the
 * home screen (BusinessService.getDicInfo) and by the older VolleyTool screens (getsysdict).
 */
public class DictionaryArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        StubServer.Handler dictionary = call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Reply.tokenInvalid(call);
            }
            if (!Store.text(user, "userId").equals(call.var("userId"))) {
                return Reply.fail(call, "00002", "用户信息不符");
            }
            JsonObject hospital = store.seed("dictionary.json").getAsJsonObject(call.var("hosCode"));
            if (hospital == null || !Store.text(user, "hosCode").equals(call.var("hosCode"))) {
                return Reply.fail(call, "00003", "医院编码不正确");
            }
            // The app sends the version it holds; an unchanged dictionary is not sent again.
            if (Store.text(hospital, "version").equals(call.param("version"))) {
                return Reply.fail(call, "00033", "字典已是最新版本");
            }
            return Reply.ok(call, hospital);
        };
        server.post(StubServer.BUSINESS + "{userId}/getDicInfo/{hosCode}", dictionary);
        server.post(StubServer.BUSINESS + "{userId}/getsysdict/{hosCode}", dictionary);
    }
}
