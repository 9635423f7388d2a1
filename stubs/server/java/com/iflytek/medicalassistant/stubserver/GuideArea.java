package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The knowledge server's clinical guides (GuideService on repository_IP/rep_pro_name/service):
 * article search by category, keyword, type, years and order (artsearch), the user's favourites
 * (addfavor, cancelfavor, getfavor, getfavorcount) and the guides' PDFs (getpdf).
 * Articles, PDFs and favourites: data/guides.json. Categories: "1" guide, "2" literature, "3" case;
 * query "0" asks for all of them.
 */
public class GuideArea implements Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(StubServer.SSO + "{docId}/artsearch/{hosCode}", call -> {
            JsonObject user = call.user();
            Reply refused = refuse(call, user);
            if (refused != null) {
                return refused;
            }
            String query = call.param("query");
            String keyword = call.param("disease");
            String type = call.param("type");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : articles(store)) {
                JsonObject article = element.getAsJsonObject();
                if (!"0".equals(query) && !Store.text(article, "category").equals(query)) {
                    continue;
                }
                if (!blank(keyword) && !mentions(article, keyword)) {
                    continue;
                }
                if (!blank(type) && !article.getAsJsonArray("type").toString().contains("\"" + type + "\"")) {
                    continue;
                }
                if (!inYears(Store.text(article, "published_date"), call.param("startDate"), call.param("endDate"))) {
                    continue;
                }
                found.add(withLike(store, user, article));
            }
            if ("click".equals(call.param("order"))) {
                found.sort(Comparator.comparingInt((JsonObject a) -> Integer.parseInt(Store.text(a, "browsed_times"))).reversed());
            } else if ("year".equals(call.param("order"))) {
                found.sort(Comparator.comparing((JsonObject a) -> Store.text(a, "published_date")).reversed());
            }
            return pageOrNone(call, found);
        });
        server.post(StubServer.SSO + "{docId}/addfavor/{hosCode}", call -> {
            JsonObject user = call.user();
            Reply refused = refuse(call, user);
            if (refused != null) {
                return refused;
            }
            JsonObject article = article(store, call.param("artId"));
            if (article == null || !Store.text(article, "category").equals(call.param("artType"))) {
                return Reply.fail(call, "00041", "文章不存在");
            }
            JsonArray favorites = favorites(store, user);
            if (LiteratureArea.contains(favorites, call.param("artId"))) {
                return Reply.fail(call, "00042", "已收藏");
            }
            favorites.add(call.param("artId"));
            return Reply.ok(call, "");
        });
        server.post(StubServer.SSO + "{docId}/cancelfavor/{hosCode}", call -> {
            JsonObject user = call.user();
            Reply refused = refuse(call, user);
            if (refused != null) {
                return refused;
            }
            JsonArray favorites = favorites(store, user);
            for (int i = 0; i < favorites.size(); i++) {
                if (favorites.get(i).getAsString().equals(call.param("artId"))) {
                    favorites.remove(i);
                    return Reply.ok(call, "");
                }
            }
            return Reply.fail(call, "00043", "未收藏该文章");
        });
        server.post(StubServer.SSO + "{docId}/getfavor/{hosCode}", call -> {
            JsonObject user = call.user();
            Reply refused = refuse(call, user);
            if (refused != null) {
                return refused;
            }
            List<JsonObject> found = new ArrayList<>();
            JsonArray favorites = favorites(store, user);
            // Most recent first.
            for (int i = favorites.size() - 1; i >= 0; i--) {
                JsonObject article = withLike(store, user, article(store, favorites.get(i).getAsString()));
                article.addProperty("collId", user.get("userId").getAsString() + "-" + favorites.get(i).getAsString());
                found.add(article);
            }
            return pageOrNone(call, found);
        });
        server.post(StubServer.SSO + "{docId}/getfavorcount/{hosCode}", call -> {
            JsonObject user = call.user();
            Reply refused = refuse(call, user);
            if (refused != null) {
                return refused;
            }
            JsonObject count = new JsonObject();
            count.addProperty("count", favorites(store, user).size());
            return Reply.ok(call, count);
        });
        // The downloader sends no token: the user in the path must exist and the PDF must be known.
        // The app names a PDF by its path with "/" turned into "_".
        server.get(StubServer.SSO + "{userId}/getpdf", call -> {
            if (store.findUser(call.var("userId")) != null) {
                for (Map.Entry<String, JsonElement> pdf : store.seed("guides.json").getAsJsonObject("pdfs").entrySet()) {
                    if (pdf.getKey().replace('/', '_').equals(call.query("pdfName"))) {
                        return Reply.status(200, pdf.getValue().getAsString());
                    }
                }
            }
            return Reply.status(404, "no such pdf");
        });
    }

    /** A refusal when the caller is not logged in or asks for another user or hospital, else null. */
    private static Reply refuse(Call call, JsonObject user) {
        if (user == null) {
            return Reply.tokenInvalid(call);
        }
        if (!Store.text(user, "userId").equals(call.var("docId"))) {
            return Reply.fail(call, "00002", "用户信息不符");
        }
        if (!Store.text(user, "hosCode").equals(call.var("hosCode"))) {
            return Reply.fail(call, "00003", "医院编码不正确");
        }
        return null;
    }

    private static JsonArray articles(Store store) {
        return store.seed("guides.json").getAsJsonArray("articles");
    }

    private static JsonObject article(Store store, String id) {
        for (JsonElement element : articles(store)) {
            if (Store.text(element.getAsJsonObject(), "_id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray favorites(Store store, JsonObject user) {
        JsonObject all = store.seed("guides.json").getAsJsonObject("favorites");
        String userId = Store.text(user, "userId");
        if (!all.has(userId)) {
            all.add(userId, new JsonArray());
        }
        return all.getAsJsonArray(userId);
    }

    /** A copy of the article with "like" "1" when the user has it among the favourites. */
    private static JsonObject withLike(Store store, JsonObject user, JsonObject article) {
        JsonObject copy = article.deepCopy();
        copy.addProperty("like", LiteratureArea.contains(favorites(store, user), Store.text(article, "_id")) ? "1" : "0");
        return copy;
    }

    private static boolean mentions(JsonObject article, String keyword) {
        return Store.text(article, "title").contains(keyword) || Store.text(article, "disease").contains(keyword)
                || article.has("keyword") && article.getAsJsonArray("keyword").toString().contains(keyword);
    }

    /** Published within the years startYear..endYear (either may be blank). */
    private static boolean inYears(String date, String startYear, String endYear) {
        String year = date.length() >= 4 ? date.substring(0, 4) : "";
        return (blank(startYear) || year.compareTo(startYear) >= 0) && (blank(endYear) || year.compareTo(endYear) <= 0);
    }

    /** Page pageNum (from 1) of pageSize items; a page with nothing on it is refused, as the lists expect. */
    static Reply pageOrNone(Call call, List<JsonObject> items) {
        List<JsonObject> page = page(items, call.param("pageNum"), call.param("pageSize"));
        return page.isEmpty() ? Reply.fail(call, "00044", "暂无数据") : Reply.ok(call, page);
    }

    /** Page pageNum (from 1) of pageSize items. */
    static List<JsonObject> page(List<JsonObject> items, String pageNum, String pageSize) {
        int size = Integer.parseInt(pageSize);
        int from = (Integer.parseInt(pageNum) - 1) * size;
        return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + size));
    }

    static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
