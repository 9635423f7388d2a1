package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The "my" tab and the screens it opens: head icon, points and the web shop,
 * departments of the user's hospital, devices the account logged in on, feedback, logout; the
 * About screen's QR code image and the app package of the forced update (business calls from an
 * app older than the hospital's minAppVersion are refused with 00100). Data: data/mycentre.json.
 */
public class MyCentreArea implements Area {
    static final String ARCHIVE = "/Archive/QRCode/android/";
    static final String WEBSHOP = "/webshop/";
    /** Entry time of the packages, so that the same package has the same bytes (and MD5) each time. */
    private static final long PACKAGE_TIME = 1700000000000L;

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        // Collection counts (getCaseCollectionCountAndImgCount, getfavorcount) are answered from the
        // favourites themselves: CollectArea and GuideArea.
        server.post(StubServer.BUSINESS + "{userId}/submitHeadImageToWeb/{hosCode}", call -> business(store, call, user -> {
            String image = call.param("fileStr");
            if (image == null || image.isEmpty()) {
                return Reply.fail(call, "00004", "头像为空");
            }
            data(store).getAsJsonObject("headIcons").addProperty(call.var("userId") + "/" + call.var("hosCode"), image);
            return Reply.ok(call, "");
        }));
        server.get(StubServer.FILE + "geticonbyfile/{userId}/{hosCode}", call -> {
            JsonElement image = data(store).getAsJsonObject("headIcons").get(call.var("userId") + "/" + call.var("hosCode"));
            return image == null ? Reply.status(404, "no head icon") : Reply.bytes(Base64.getMimeDecoder().decode(image.getAsString()), "image/jpeg");
        });
        server.post(StubServer.BUSINESS + "{userId}/getDepartmentInfo", call -> business(store, call, user -> {
            if (!Store.text(user, "userId").equals(call.var("userId"))) {
                return Reply.fail(call, "00002", "用户信息不符");
            }
            JsonArray departments = data(store).getAsJsonObject("departments").getAsJsonArray(Store.text(user, "hosCode"));
            if (departments == null || departments.size() == 0) {
                return Reply.fail(call, "00015", "暂无科室");
            }
            return Reply.ok(call, departments);
        }));
        server.post(StubServer.SSO + "getDeviceList", call -> business(store, call, user -> {
            JsonArray devices = devices(store, call.param("phoneNum"));
            if (devices.size() == 0) {
                return Reply.fail(call, "00020", "暂无设备");
            }
            return Reply.ok(call, devices);
        }));
        server.post(StubServer.SSO + "DeviceManage", call -> business(store, call, user -> {
            if (!"2".equals(call.param("flag"))) {
                return Reply.fail(call, "00021", "不支持的操作");
            }
            if (call.param("imei").equals(call.param("primeImei")) && call.param("mac").equals(call.param("primeMac"))) {
                return Reply.fail(call, "00022", "不能删除当前设备");
            }
            JsonArray devices = devices(store, call.param("phoneNum"));
            for (int i = 0; i < devices.size(); i++) {
                JsonObject device = devices.get(i).getAsJsonObject();
                if (Store.text(device, "imei").equals(call.param("imei")) && Store.text(device, "mac").equals(call.param("mac"))) {
                    devices.remove(i);
                    return Reply.ok(call, "");
                }
            }
            return Reply.fail(call, "00023", "设备不存在");
        }));
        server.post(StubServer.USER_IP + "{userId}/submitFeedBack", call -> business(store, call, user -> {
            String text = call.param("feedback");
            if (text == null || text.trim().isEmpty()) {
                return Reply.fail(call, "00158", "意见反馈内容为空");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("userId", call.var("userId"));
            feedback.addProperty("hospCode", call.param("hospCode"));
            feedback.addProperty("feedback", text);
            JsonArray pictures = new JsonArray();
            JsonElement picList = call.params().get("picList");
            for (JsonElement pic : picList == null || !picList.isJsonArray() ? new JsonArray() : picList.getAsJsonArray()) {
                byte[] image = Base64.getMimeDecoder().decode(Store.text(pic.getAsJsonObject(), "picContent"));
                if (image.length == 0) {
                    return Reply.fail(call, "00159", "意见反馈提交失败");
                }
                JsonObject stored = new JsonObject();
                stored.addProperty("picName", Store.text(pic.getAsJsonObject(), "picName"));
                stored.addProperty("size", image.length);
                pictures.add(stored);
            }
            feedback.add("pictures", pictures);
            data(store).getAsJsonArray("feedbacks").add(feedback);
            return Reply.ok(call, "");
        }));
        server.post(StubServer.SSO + "quitToken", call -> {
            if (call.user() == null) {
                return Reply.tokenInvalid(call);
            }
            store.logout(call.token());
            return Reply.ok(call, "");
        });
        server.post(StubServer.BUSINESS + "removeDidInfo", call -> business(store, call, user -> {
            JsonElement removed = data(store).getAsJsonObject("pushDevices").remove(call.param("did"));
            return removed == null ? Reply.fail(call, "00024", "设备未注册推送") : Reply.ok(call, "");
        }));
        server.post(WEBSHOP + "getIntegral", call -> {
            JsonElement score = data(store).getAsJsonObject("points").get(call.param("tel"));
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("flag", score != null);
            if (score != null) {
                Map<String, Object> points = new LinkedHashMap<>();
                points.put("score", score.getAsInt());
                reply.put("data", points);
            }
            return Reply.json(reply);
        });
        server.get(WEBSHOP, call -> {
            JsonElement score = data(store).getAsJsonObject("points").get(String.valueOf(call.query("tel")));
            return Reply.html("<html><head><title>积分商城</title></head><body><p>我的积分："
                    + (score == null ? 0 : score.getAsInt()) + "</p></body></html>");
        });
        server.get("/autoupdate/check", call -> {
            JsonObject latest = data(store).getAsJsonObject("appUpdate");
            Map<String, Object> reply = new LinkedHashMap<>();
            int installed;
            try {
                installed = Integer.parseInt(String.valueOf(call.query("version_code")));
            } catch (NumberFormatException e) {
                return Reply.status(400, "version_code missing");
            }
            boolean newer = latest.get("versionCode").getAsInt() > installed;
            reply.put("updateType", !newer ? "NoNeed" : "true".equals(call.query("force")) ? "Force" : "Recommend");
            reply.put("updateInfo", "发现新版本 " + Store.text(latest, "versionName"));
            reply.put("updateDetail", Store.text(latest, "detail"));
            reply.put("updateVersion", Store.text(latest, "versionName"));
            reply.put("updateVersionCode", latest.get("versionCode").getAsString());
            if (newer) {
                reply.put("downloadUrl", call.base() + "/autoupdate/yys.apk");
                reply.put("fileMd5", md5(appPackage("update", latest)));
            }
            return Reply.json(reply);
        });
        server.get("/autoupdate/yys.apk", call -> Reply.bytes(appPackage("update", data(store).getAsJsonObject("appUpdate")),
                "application/vnd.android.package-archive"));
        server.get(ARCHIVE + "{hosCode}/{file}", call -> {
            String hosCode = call.var("hosCode");
            JsonObject hospital = data(store).getAsJsonObject("hospitals").getAsJsonObject(hosCode);
            if (hospital == null) {
                return Reply.status(404, "unknown hospital");
            }
            if ("qr_image.png".equals(call.var("file"))) {
                return Reply.bytes(qrImage(call.base() + "/download/" + hosCode), "image/png");
            }
            if (("yys_" + hosCode.toLowerCase() + ".apk").equals(call.var("file"))) {
                return Reply.bytes(appPackage(hosCode, hospital), "application/vnd.android.package-archive");
            }
            return Reply.status(404, "no such file");
        });
    }

    interface UserCall {
        Reply handle(JsonObject user) throws Exception;
    }

    /** A call of a logged-in user from an app the hospital still accepts. */
    private static Reply business(Store store, Call call, UserCall handler) throws Exception {
        JsonObject user = call.user();
        if (user == null) {
            return Reply.tokenInvalid(call);
        }
        JsonObject hospital = data(store).getAsJsonObject("hospitals").getAsJsonObject(Store.text(user, "hosCode"));
        String version = Store.text(call.request(), "appVersion");
        if (hospital != null && !version.isEmpty() && Integer.parseInt(version) < hospital.get("minAppVersion").getAsInt()) {
            return Reply.fail(call, "00100", "当前版本过低，请更新");
        }
        return handler.handle(user);
    }

    private static JsonObject data(Store store) {
        return store.seed("mycentre.json");
    }

    private static JsonArray devices(Store store, String phone) {
        JsonObject all = data(store).getAsJsonObject("devices");
        if (phone == null || !all.has(phone)) {
            return new JsonArray();
        }
        return all.getAsJsonArray(phone);
    }

    /** A square code image whose cells come from the digest of the text it stands for. */
    private static byte[] qrImage(String text) throws IOException, NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        int cells = 16;
        int cell = 8;
        BufferedImage image = new BufferedImage(cells * cell, cells * cell, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < cells; y++) {
            for (int x = 0; x < cells; x++) {
                int bit = y * cells + x;
                boolean dark = (digest[(bit / 8) % digest.length] >> (bit % 8) & 1) == 1;
                for (int dy = 0; dy < cell; dy++) {
                    for (int dx = 0; dx < cell; dx++) {
                        image.setRGB(x * cell + dx, y * cell + dy, dark ? 0x000000 : 0xFFFFFF);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String md5(byte[] data) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The current package: a zip with its manifest and a body of the given size. */
    private static byte[] appPackage(String hosCode, JsonObject hospital) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
            manifest.setTime(PACKAGE_TIME);
            zip.putNextEntry(manifest);
            zip.write(("<manifest package=\"com.iflytek.medicalassistant\" android:versionCode=\""
                    + hospital.get("packageVersionCode").getAsInt() + "\" hosCode=\"" + hosCode + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            ZipEntry body = new ZipEntry("classes.dex");
            body.setMethod(ZipEntry.STORED);
            body.setTime(PACKAGE_TIME);
            byte[] content = new byte[hospital.get("packageSize").getAsInt()];
            for (int i = 0; i < content.length; i++) {
                content[i] = (byte) (i * 31 + hosCode.hashCode());
            }
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(content);
            body.setSize(content.length);
            body.setCrc(crc.getValue());
            zip.putNextEntry(body);
            zip.write(content);
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
