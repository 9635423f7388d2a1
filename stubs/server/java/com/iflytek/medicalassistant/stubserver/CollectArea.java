package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * A doctor's favourite records (patients' cases: collectCase, cancelCollectCase,
 * getCaseCollections) and favourite check pictures (getCollectPicture add/remove, getCollectPics),
 * with their counts (getCaseCollectionCountAndImgCount), on the business server.
 * Check pictures and favourites: data/collect.json.
 */
public class CollectArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(StubServer.BUSINESS + "{userId}/collectCase/{hosId}", call -> {
            Reply refused = refuse(call);
            if (refused != null) {
                return refused;
            }
            JsonArray cases = list(store, "cases", call.var("userId"));
            if (indexOf(cases, "hosId", call.var("hosId")) >= 0) {
                return Reply.fail(call, "00061", "该病历已收藏");
            }
            JsonObject record = call.params().deepCopy();
            record.addProperty("hosId", call.var("hosId"));
            record.addProperty("collectionTime", now());
            cases.add(record);
            return Reply.ok(call, "");
        });
        server.post(StubServer.BUSINESS + "{userId}/cancelCollectCase/{hosId}", call -> {
            Reply refused = refuse(call);
            if (refused != null) {
                return refused;
            }
            JsonArray cases = list(store, "cases", call.var("userId"));
            int index = indexOf(cases, "hosId", call.var("hosId"));
            if (index < 0) {
                return Reply.fail(call, "00062", "该病历未收藏");
            }
            cases.remove(index);
            return Reply.ok(call, "");
        });
        server.post(StubServer.BUSINESS + "{userId}/getCaseCollections", call -> {
            Reply refused = refuse(call);
            if (refused != null) {
                return refused;
            }
            JsonArray cases = list(store, "cases", call.var("userId"));
            List<JsonObject> newestFirst = new ArrayList<>();
            for (int i = cases.size() - 1; i >= 0; i--) {
                newestFirst.add(cases.get(i).getAsJsonObject());
            }
            return GuideArea.pageOrNone(call, newestFirst);
        });
        server.post(StubServer.BUSINESS + "{userId}/getCaseCollectionCountAndImgCount", call -> {
            Reply refused = refuse(call);
            if (refused != null) {
                return refused;
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("caseCount", list(store, "cases", call.var("userId")).size());
            counts.addProperty("imgCount", list(store, "pictures", call.var("userId")).size());
            return Reply.ok(call, counts);
        });
        server.post(StubServer.BUSINESS + "{userId}/getCollectPicture/{appId}", call -> {
            Reply refused = refuse(call);
            if (refused != null) {
                return refused;
            }
            JsonObject image = image(store, call.param("rsId"));
            if (image == null || !Store.text(image, "appId").equals(call.var("appId"))) {
                return Reply.fail(call, "00063", "图片不存在");
            }
            JsonArray pictures = list(store, "pictures", call.var("userId"));
            int index = indexOf(pictures, "id", call.param("rsId"));
            if ("add".equals(call.param("action")) && index < 0) {
                JsonObject picture = new JsonObject();
                picture.addProperty("id", call.param("rsId"));
                picture.addProperty("opTime", now());
                pictures.add(picture);
            } else if ("remove".equals(call.param("action")) && index >= 0) {
                pictures.remove(index);
            } else {
                return Reply.fail(call, "00064", index < 0 ? "该图片未收藏" : "该图片已收藏");
            }
            return Reply.ok(call, "");
        });
        server.post(StubServer.BUSINESS + "{userId}/getCollectPics", call -> {
            Reply refused = refuse(call);
            if (refused != null) {
                return refused;
            }
            JsonArray pictures = list(store, "pictures", call.var("userId"));
            List<JsonObject> newestFirst = new ArrayList<>();
            for (int i = pictures.size() - 1; i >= 0; i--) {
                JsonObject picture = pictures.get(i).getAsJsonObject();
                JsonObject shown = image(store, Store.text(picture, "id")).deepCopy();
                shown.addProperty("imgURL", call.base() + Store.text(shown, "path"));
                shown.remove("path");
                shown.addProperty("opTime", Store.text(picture, "opTime"));
                shown.addProperty("collectFlag", true);
                newestFirst.add(shown);
            }
            return GuideArea.pageOrNone(call, newestFirst);
        });
        server.get(StubServer.FILE + "checkimages/{appId}/{name}", call -> {
            for (JsonElement image : store.seed("collect.json").getAsJsonArray("images")) {
                if (Store.text(image.getAsJsonObject(), "path").equals(StubServer.FILE + "checkimages/" + call.var("appId") + "/" + call.var("name"))) {
                    return Reply.bytes(picture(), "image/png");
                }
            }
            return Reply.status(404, "no such picture");
        });
    }

    /** A check picture's image: a small grey square, as the imaging system's files are not here. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.GRAY);
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A refusal when the caller is not logged in or asks for another user, else null. */
    private static Reply refuse(Call call) {
        if (call.user() == null) {
            return Reply.tokenInvalid(call);
        }
        if (!Store.text(call.user(), "userId").equals(call.var("userId"))) {
            return Reply.fail(call, "00002", "用户信息不符");
        }
        return null;
    }

    /** The user's list of the given kind (cases, pictures), created empty on first use. */
    private static JsonArray list(Store store, String kind, String userId) {
        JsonObject all = store.seed("collect.json").getAsJsonObject(kind);
        if (!all.has(userId)) {
            all.add(userId, new JsonArray());
        }
        return all.getAsJsonArray(userId);
    }

    private static JsonObject image(Store store, String id) {
        JsonArray images = store.seed("collect.json").getAsJsonArray("images");
        int index = indexOf(images, "id", id);
        return index < 0 ? null : images.get(index).getAsJsonObject();
    }

    private static int indexOf(JsonArray items, String field, String value) {
        for (int i = 0; i < items.size(); i++) {
            JsonElement item = items.get(i);
            if (Store.text(item.getAsJsonObject(), field).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
