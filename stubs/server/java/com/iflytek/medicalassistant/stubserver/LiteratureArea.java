package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.medicalassistant.util.WanFangAESUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * The literature service (万方, BuildConfig.WANFANG_URL: Login, NewSearch, ArticleDetail,
 * Favorites, FavoriteList, Download) and the hospital's guide service in front of it (ConfigInfo
 * recommendUrl + "service/": getAllDocumentByKeyword, which signs in with the doctor's literature
 * account and searches; getSelfKeyword, which keeps the keywords a doctor read).
 * Sign-in values and session ids travel encrypted with WanFangAESUtil under the key shared with
 * the app (data/wanfang.json "cKey", the app's R.string.WanFang_cKey); the login also sets the
 * session as a cookie, which the app sends with a download. Articles, accounts,
 * sessions and favourites: data/wanfang.json.
 */
public class LiteratureArea implements Area {
    private static final String RECOMMEND = "/recommend/service/";

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.get(StubServer.WANFANG + "Login", call -> {
            JsonObject account = account(store, decrypt(store, call.query("userId")), decrypt(store, call.query("password")));
            if (account == null || !Store.text(account, "organId").equals(decrypt(store, call.query("organId")))) {
                return Reply.json(state("0", "用户名或密码错误"));
            }
            String sessionId = UUID.randomUUID().toString().replace("-", "");
            data(store).getAsJsonObject("sessions").addProperty(sessionId, Store.text(account, "userId"));
            call.answerHeader("Set-Cookie", "SessionId=" + sessionId + "; Path=/");
            JsonObject reply = state("1", "");
            reply.addProperty("SessionId", sessionId);
            return Reply.json(reply);
        });
        server.get(StubServer.WANFANG + "NewSearch", call -> {
            String account = session(store, call.query("sessionId"));
            if (account == null) {
                return Reply.json(state("0", "会话已失效，请重新登录"));
            }
            return Reply.json(search(store, account, call.query("query"), call.query("type"), call.query("secondtype"),
                    call.query("startdate"), call.query("enddate"), call.query("order"), call.query("startIndex"), call.query("pageSize")));
        });
        server.get(StubServer.WANFANG + "ArticleDetail", call -> {
            JsonObject article = article(store, call.query("id"));
            if (article == null) {
                return Reply.json(state("0", "文章不存在"));
            }
            return Reply.json(shown(article, false));
        });
        server.get(StubServer.WANFANG + "Favorites", call -> {
            String account = session(store, call.query("sessionId"));
            if (account == null) {
                return Reply.json(state("0", "会话已失效，请重新登录"));
            }
            if (article(store, call.query("articleId")) == null) {
                return Reply.json(state("0", "文章不存在"));
            }
            JsonArray favorites = favorites(store, account);
            boolean held = contains(favorites, call.query("articleId"));
            if ("1".equals(call.query("state")) && !held) {
                favorites.add(call.query("articleId"));
            } else if ("0".equals(call.query("state")) && held) {
                favorites.remove(indexOf(favorites, call.query("articleId")));
            } else {
                return Reply.json(state("0", held ? "已收藏" : "未收藏该文章"));
            }
            return Reply.json(state("1", ""));
        });
        server.get(StubServer.WANFANG + "FavoriteList", call -> {
            String account = session(store, call.query("sessionId"));
            if (account == null) {
                return Reply.json(state("0", "会话已失效，请重新登录"));
            }
            List<JsonObject> found = new ArrayList<>();
            JsonArray favorites = favorites(store, account);
            for (int i = favorites.size() - 1; i >= 0; i--) {
                found.add(shown(article(store, favorites.get(i).getAsString()), true));
            }
            return Reply.json(list(found, call.query("pageIndex"), call.query("PageSize")));
        });
        server.get(StubServer.WANFANG + "Download", call -> {
            JsonObject article = article(store, call.query("articleId"));
            if (session(store, call.query("sessionId")) == null || article == null || !article.has("Pdf")) {
                return Reply.status(404, "no such pdf");
            }
            return Reply.status(200, Store.text(article, "Pdf"));
        });

        server.post(RECOMMEND + "getAllDocumentByKeyword", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Reply.tokenInvalid(call);
            }
            if (!Store.text(user, "userId").equals(call.param("userName"))) {
                return Reply.fail(call, "00002", "用户信息不符");
            }
            // Sign-in: the doctor's own literature account, checked against the values sent when
            // the app has them.
            JsonObject account = accountOf(store, Store.text(user, "userId"));
            if (account == null || call.param("userId") != null
                    && account(store, call.param("userId"), call.param("password")) != account) {
                return Reply.ok(call, state("0", "未开通文献服务账号"));
            }
            return Reply.ok(call, search(store, Store.text(account, "userId"), call.param("query"), call.param("type"),
                    call.param("secondtype"), call.param("startdate"), call.param("enddate"), call.param("order"),
                    call.param("startIndex"), call.param("pageSize")));
        });
        server.post(RECOMMEND + "getSelfKeyword", call -> {
            JsonObject user = call.user();
            if (user == null) {
                return Reply.tokenInvalid(call);
            }
            JsonObject keywords = data(store).getAsJsonObject("keywords");
            if (!keywords.has(Store.text(user, "userId"))) {
                keywords.add(Store.text(user, "userId"), new JsonArray());
            }
            JsonArray read = keywords.getAsJsonArray(Store.text(user, "userId"));
            for (JsonElement word : call.params().getAsJsonArray("KeyWords")) {
                if (!read.contains(word)) {
                    read.add(word);
                }
            }
            return Reply.ok(call, read);
        });
    }

    private static JsonObject data(Store store) {
        return store.seed("wanfang.json");
    }

    private static String decrypt(Store store, String value) throws Exception {
        return value == null ? null : WanFangAESUtil.Decrypt(value, Store.text(data(store), "cKey"));
    }

    /** The account of the session whose encrypted id is given, or null. */
    private static String session(Store store, String encryptedId) throws Exception {
        String sessionId = decrypt(store, encryptedId);
        JsonElement account = sessionId == null ? null : data(store).getAsJsonObject("sessions").get(sessionId);
        return account == null ? null : account.getAsString();
    }

    private static JsonObject account(Store store, String userId, String password) {
        for (JsonElement element : data(store).getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (Store.text(account, "userId").equals(userId) && Store.text(account, "password").equals(password)) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject accountOf(Store store, String hospitalUser) {
        for (JsonElement element : data(store).getAsJsonArray("accounts")) {
            if (Store.text(element.getAsJsonObject(), "hospitalUser").equals(hospitalUser)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject article(Store store, String id) {
        for (JsonElement element : data(store).getAsJsonArray("articles")) {
            if (Store.text(element.getAsJsonObject(), "ArticleID").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray favorites(Store store, String account) {
        JsonObject all = data(store).getAsJsonObject("favorites");
        if (!all.has(account)) {
            all.add(account, new JsonArray());
        }
        return all.getAsJsonArray(account);
    }

    /** Articles of the first type (All, Guide, EBM, Case) and second type, about the query, within the years. */
    private static JsonObject search(Store store, String account, String query, String type, String secondType,
                                     String startYear, String endYear, String order, String pageIndex, String pageSize) {
        String first = "Guide".equals(type) ? "指南规范" : "EBM".equals(type) ? "循证文献" : "Case".equals(type) ? "病例文献" : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data(store).getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            int year = article.get("Year").getAsInt();
            if (first != null && !article.getAsJsonArray("LCZLTypeFirst").toString().contains(first)
                    || !GuideArea.blank(secondType) && !article.getAsJsonArray("LCZLTypeSecond").toString().contains(secondType)
                    || !GuideArea.blank(query) && !(Store.text(article, "Title").contains(query)
                    || article.getAsJsonArray("KeyWords").toString().contains(query) || Store.text(article, "Abstract").contains(query))
                    || !GuideArea.blank(startYear) && year < Integer.parseInt(startYear)
                    || !GuideArea.blank(endYear) && year > Integer.parseInt(endYear)) {
                continue;
            }
            found.add(shown(article, contains(favorites(store, account), Store.text(article, "ArticleID"))));
        }
        if ("Date".equals(order)) {
            found.sort(Comparator.comparingInt((JsonObject a) -> a.get("Year").getAsInt()).reversed());
        } else if ("CitedCount".equals(order)) {
            found.sort(Comparator.comparingInt((JsonObject a) -> a.get("CitedCount").getAsInt()).reversed());
        }
        return list(found, pageIndex, pageSize);
    }

    /** GuideListInfoWanFang: state, total count and one page. */
    private static JsonObject list(List<JsonObject> found, String pageIndex, String pageSize) {
        JsonObject reply = state("1", "");
        reply.addProperty("NumCount", found.size());
        JsonArray list = new JsonArray();
        for (JsonObject article : GuideArea.page(found, pageIndex, pageSize)) {
            list.add(article);
        }
        reply.add("list", list);
        return reply;
    }

    /** The article as the app reads it (GuideInfoWanFang), without its PDF. */
    private static JsonObject shown(JsonObject article, boolean favorite) {
        JsonObject copy = article.deepCopy();
        copy.remove("Pdf");
        copy.addProperty("IsFavorite", favorite);
        return copy;
    }

    private static JsonObject state(String state, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("State", state);
        reply.addProperty("Message", message);
        return reply;
    }

    static boolean contains(JsonArray ids, String id) {
        return indexOf(ids, id) >= 0;
    }

    private static int indexOf(JsonArray ids, String id) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsString().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
