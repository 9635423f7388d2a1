package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Account upkeep on the SSO server: activating a device by an SMS code (primeregister,
 * checkRigister2), resetting a forgotten password (requestResetPassword, checkVerifCode,
 * resetPassword), changing a password (changePassword2, and changePassword/validPassword of the
 * older VolleyTool screens). SMS codes are kept in data/accounts.json ("codes", by phone) and
 * printed as the SMS the user would get; users listed under "unactivated" must activate before
 * login2 lets them in.
 */
public class AccountArea implements Area {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(StubServer.SSO + "primeregister", call -> {
            JsonObject user = store.findUser(call.param("phoneNum"));
            if (user == null) {
                return Reply.fail(call, "00079", "用户名不正确");
            }
            if (!Store.text(user, "userName").equals(call.param("description"))) {
                return Reply.fail(call, "00063", "姓名与手机号不符");
            }
            return Reply.ok(call, sendCode(store, user));
        });
        server.post(StubServer.SSO + "checkRigister2", call -> {
            JsonObject user = store.findUser(call.param("phoneNum"));
            if (user == null) {
                return Reply.fail(call, "00079", "用户名不正确");
            }
            if (!takeCode(store, user, call.param("verifCode"))) {
                return Reply.fail(call, "00061", "验证码错误");
            }
            unactivated(store).remove(user.get("account"));
            return Reply.ok(call, LoginArea.activation(store, user, store.login(user), call.base()));
        });
        server.post(StubServer.SSO + "requestResetPassword", call -> {
            JsonObject user = store.findUser(call.param("phoneNum"));
            if (user == null) {
                return Reply.fail(call, "00079", "用户名不正确");
            }
            return Reply.ok(call, sendCode(store, user));
        });
        // The reset form's job number is the account; it is checked with the name, then the code.
        StubServer.Handler checkCode = call -> {
            JsonObject user = store.findUser(call.param("phoneNum"));
            if (user == null || !Store.text(user, "account").equals(call.param("userId"))
                    || !Store.text(user, "userName").equals(call.param("userName"))) {
                return Reply.fail(call, "00064", "手机号、工号与姓名不符");
            }
            String code = Store.text(codes(store), Store.text(user, "userPhone"));
            if (code.isEmpty() || !code.equals(call.param("verifCode"))) {
                return Reply.fail(call, "00061", "验证码错误");
            }
            if (call.param("userPwd") != null) {
                codes(store).remove(Store.text(user, "userPhone"));
                user.addProperty("password", call.param("userPwd"));
            }
            return Reply.ok(call, "");
        };
        server.post(StubServer.SSO + "checkVerifCode", checkCode);
        server.post(StubServer.SSO + "resetPassword", checkCode);
        StubServer.Handler change = call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Reply.tokenInvalid(call);
            }
            if (!Store.text(user, "userPhone").equals(call.param("phoneNum"))) {
                return Reply.fail(call, "00002", "用户信息不符");
            }
            if (!Store.text(user, "password").equals(call.param("oldPassword"))) {
                return Reply.fail(call, "00066", "原密码错误");
            }
            user.addProperty("password", call.param("newPassword"));
            user.addProperty("strongPass", "1");
            return Reply.ok(call, "true");
        };
        server.post(StubServer.SSO + "changePassword2", change);
        server.post(StubServer.SSO + "changePassword", change);
        server.post(StubServer.SSO + "validPassword", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Reply.tokenInvalid(call);
            }
            if (!Store.text(user, "userPhone").equals(call.param("phoneNum"))
                    || !Store.text(user, "password").equals(call.param("password"))) {
                return Reply.fail(call, "00065", "密码错误");
            }
            return Reply.ok(call, "true");
        });
    }

    /** Whether the user must first activate a device by SMS code (login2 then refuses). */
    static boolean needsActivation(Store store, JsonObject user) {
        return unactivated(store).contains(user.get("account"));
    }

    private static JsonArray unactivated(Store store) {
        return store.seed("accounts.json").getAsJsonArray("unactivated");
    }

    private static JsonObject codes(Store store) {
        return store.seed("accounts.json").getAsJsonObject("codes");
    }

    /** A new six-digit code for the user's phone, "sent" by printing it. */
    private static String sendCode(Store store, JsonObject user) {
        String phone = Store.text(user, "userPhone");
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        codes(store).addProperty(phone, code);
        System.out.println("stub server: SMS to " + phone + ": " + code);
        return "";
    }

    /** Whether the code is the one sent to the user's phone; a matching code is used up. */
    private static boolean takeCode(Store store, JsonObject user, String code) {
        String phone = Store.text(user, "userPhone");
        JsonElement sent = codes(store).get(phone);
        if (sent == null || !sent.getAsString().equals(code)) {
            return false;
        }
        codes(store).remove(phone);
        return true;
    }
}
