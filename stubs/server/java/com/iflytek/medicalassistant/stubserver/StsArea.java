package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The CA server the certificate SDK (com.ixnetia.sts.STShield) talks to, under STS (BuildConfig
 * STS_SERVER_URL): configuration, certificate issue and check, certificate details, the
 * handwritten signature image and the private key cache time. Every call is a form signed as the
 * SDK signs it (MD5 of the app's secret and the values in key order); apps, the registry of staff
 * who may hold a certificate and the policy: data/ca.json. Issued certificates are kept by unique id.
 */
public class StsArea implements Area {
    static final String STS = "/sts/sjd/";

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(STS + "config/getConfigInfo.action", call -> signed(store, call, () -> {
            JsonObject ca = store.seed("ca.json");
            String cardNum = form(call, "card_num");
            Map<String, Object> reply = answer(1, "成功");
            reply.put("black", String.valueOf(contains(ca.getAsJsonArray("blackList"), cardNum)));
            reply.put("white", String.valueOf(cardNum.isEmpty() || staff(ca, cardNum) != null));
            reply.put("popup", "false");
            reply.put("popupMsg", "");
            reply.put("data", ca.getAsJsonObject("stsConfig"));
            return reply;
        }));
        server.post(STS + "sdk2/certApply.action", call -> signed(store, call, () -> {
            JsonObject ca = store.seed("ca.json");
            JsonObject person = staff(ca, form(call, "card_num"));
            if (person == null || !Store.text(person, "userName").equals(form(call, "user_name"))) {
                return answer(10102, "用户信息不存在，无法申请证书");
            }
            JsonObject cert = issue(ca, person, form(call, "phone_info"));
            certificates(store).add(cert.get("uniqueId").getAsString(), cert);
            Map<String, Object> reply = answer(1, "证书申请成功");
            for (String field : new String[]{"uniqueId", "signCert", "signCertInfo", "signPrivateKey", "encCert", "encCertInfo", "encPrivateKey"}) {
                reply.put(field, Store.text(cert, field));
            }
            return reply;
        }));
        server.post(STS + "config/checkCert.action", call -> signed(store, call, () -> {
            JsonObject cert = held(store, call);
            if (cert == null) {
                return answer(323, "证书不存在");
            }
            Map<String, Object> reply = answer(1, "证书有效");
            for (String field : new String[]{"signCert", "signCertInfo", "encCert", "encCertInfo"}) {
                reply.put(field, Store.text(cert, field));
            }
            return reply;
        }));
        server.post(STS + "config/getCertInfo.action", call -> signed(store, call, () -> {
            JsonObject cert = certificates(store).getAsJsonObject(form(call, "unique_id"));
            if (cert == null || !Store.text(cert, "signCert").equals(form(call, "sign_cert"))) {
                return answer(392, "证书不匹配");
            }
            Map<String, Object> reply = answer(1, "成功");
            for (String field : new String[]{"signCert", "signCertInfo", "encCert", "encCertInfo"}) {
                reply.put(field, Store.text(cert, field));
            }
            return reply;
        }));
        server.post(STS + "certSign/recCertAndPicOrSign.action", call -> signed(store, call, () -> {
            String image = form(call, "data_base64");
            if (!isImage(image)) {
                return answer(10401, "签名图片格式错误");
            }
            JsonObject images = section(store, "signImages");
            images.addProperty(form(call, "app_key") + "/" + form(call, "data_id"), image);
            return answer(1, "签名图片设置成功");
        }));
        server.post(STS + "sdk2/cachePriKey.action", call -> signed(store, call, () -> {
            JsonObject cert = certificates(store).getAsJsonObject(form(call, "unique_id"));
            if (cert == null || !Store.text(cert, "signPrivateKey").equals(form(call, "sign_private_key"))) {
                return answer(451, "私钥不匹配");
            }
            long seconds;
            try {
                seconds = Long.parseLong(form(call, "token_time"));
            } catch (NumberFormatException e) {
                return answer(10501, "参数不全或为空");
            }
            String token = seconds > 0 ? UUID.randomUUID().toString().replace("-", "") : "";
            cert.addProperty("pkCacheSeconds", seconds);
            cert.addProperty("pkCacheToken", token);
            Map<String, Object> reply = answer(1, seconds > 0 ? "私钥缓存设置成功" : "私钥缓存已清除");
            reply.put("token", token);
            return reply;
        }));
    }

    interface Body {
        Map<String, Object> build() throws Exception;
    }

    /** Runs the endpoint when the form's app is known and its signature holds. */
    private static Reply signed(Store store, Call call, Body body) throws Exception {
        JsonObject form = call.request();
        JsonObject app = null;
        for (JsonElement element : store.seed("ca.json").getAsJsonArray("stsApps")) {
            if (Store.text(element.getAsJsonObject(), "appKey").equals(Store.text(form, "app_key"))) {
                app = element.getAsJsonObject();
            }
        }
        if (app == null) {
            return Reply.json(answer(101, "应用不存在"));
        }
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, JsonElement> field : form.entrySet()) {
            if (!"signature".equals(field.getKey())) {
                keys.add(field.getKey());
            }
        }
        Collections.sort(keys);
        StringBuilder text = new StringBuilder(Store.text(app, "secretKey"));
        for (String key : keys) {
            text.append(Store.text(form, key));
        }
        if (!md5(text.toString()).equals(Store.text(form, "signature"))) {
            return Reply.json(answer(102, "签名校验失败"));
        }
        return Reply.json(body.build());
    }

    private static String form(Call call, String name) {
        return Store.text(call.request(), name);
    }

    private static Map<String, Object> answer(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("rtnCode", code);
        reply.put("rtnMsg", message);
        return reply;
    }

    private static JsonObject section(Store store, String name) {
        JsonObject ca = store.seed("ca.json");
        if (!ca.has(name)) {
            ca.add(name, new JsonObject());
        }
        return ca.getAsJsonObject(name);
    }

    private static JsonObject certificates(Store store) {
        return section(store, "certificates");
    }

    /** The certificate the form names by unique id, if the private keys sent are its own. */
    private static JsonObject held(Store store, Call call) {
        JsonObject cert = certificates(store).getAsJsonObject(form(call, "unique_id"));
        if (cert == null || !Store.text(cert, "signPrivateKey").equals(form(call, "sign_private_key"))
                || !Store.text(cert, "encPrivateKey").equals(form(call, "enc_private_key"))) {
            return null;
        }
        return cert;
    }

    private static JsonObject staff(JsonObject ca, String cardNum) {
        for (JsonElement element : ca.getAsJsonArray("staff")) {
            if (Store.text(element.getAsJsonObject(), "cardNum").equals(cardNum)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray list, String value) {
        for (JsonElement element : list) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A signing and an encryption key pair for the person, valid for a year from today. */
    private static JsonObject issue(JsonObject ca, JsonObject person, String device) throws NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        JsonObject cert = new JsonObject();
        cert.addProperty("uniqueId", UUID.randomUUID().toString().replace("-", ""));
        cert.addProperty("device", device);
        for (String use : new String[]{"sign", "enc"}) {
            KeyPair pair = generator.generateKeyPair();
            String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
            cert.addProperty(use + "Cert", publicKey);
            cert.addProperty(use + "PrivateKey", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
            cert.addProperty(use + "CertInfo", certInfo(ca, person, publicKey).toString());
        }
        return cert;
    }

    private static JsonObject certInfo(JsonObject ca, JsonObject person, String publicKey) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        JsonObject info = new JsonObject();
        info.addProperty("certSN", UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase());
        info.addProperty("version", "3");
        info.addProperty("notBefore", format.format(calendar.getTime()));
        calendar.add(Calendar.YEAR, 1);
        info.addProperty("notAfter", format.format(calendar.getTime()));
        info.addProperty("certAlgorithm", "SHA256withRSA");
        info.addProperty("publicKey", publicKey);
        info.add("issuerDN", ca.getAsJsonObject("stsIssuer"));
        JsonObject subject = new JsonObject();
        subject.addProperty("CN", Store.text(person, "userName"));
        subject.addProperty("OU", Store.text(person, "userId"));
        subject.addProperty("O", Store.text(person, "hosCode"));
        subject.addProperty("L", Store.text(ca.getAsJsonObject("stsIssuer"), "L"));
        subject.addProperty("ST", Store.text(ca.getAsJsonObject("stsIssuer"), "ST"));
        subject.addProperty("C", "CN");
        info.add("subjectDN", subject);
        return info;
    }

    /** Image data: non-empty Base64. */
    private static boolean isImage(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static String md5(String text) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
