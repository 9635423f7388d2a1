package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The hospital's address book: its departments, each with its staff (ConsultationArea.staff), and
 * the version time of the book (consultation.json contactsOpTime). An app that already holds
 * this version is told so ("00168") instead of getting the book again.
 */
public class ContactsArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(StubServer.BUSINESS + "{userId}/getAddressList", call -> {
            JsonObject me = ConsultationArea.caller(call, "userId");
            if (me == null) {
                return ConsultationArea.refuse(call);
            }
            String version = Store.text(store.seed("consultation.json"), "contactsOpTime");
            if (version.equals(call.param("opTime"))) {
                return Reply.fail(call, "00168", "通讯录已是最新版本");
            }
            JsonArray book = new JsonArray();
            for (JsonElement element : ConsultationArea.departments(store, me)) {
                JsonObject dpt = element.getAsJsonObject();
                JsonArray users = new JsonArray();
                for (JsonObject staff : ConsultationArea.staff(store, Store.text(me, "hosCode"))) {
                    if (Store.text(staff, "dptCode").equals(Store.text(dpt, "dptCode"))) {
                        staff.addProperty("opTime", version);
                        users.add(staff);
                    }
                }
                if (users.size() > 0) {
                    JsonObject group = new JsonObject();
                    group.addProperty("dptName", Store.text(dpt, "dptName"));
                    group.add("user", users);
                    book.add(group);
                }
            }
            JsonObject contacts = new JsonObject();
            contacts.addProperty("opTime", version);
            contacts.add("addressList", book);
            return Reply.ok(call, contacts);
        });
    }
}
