package com.iflytek.medicalassistant.stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Medical search: the AI server (business_IP + /cloudnew/icad/) hands out addresses of the search
 * service with a one-time access token (getClassificationSearchBestUrl, getAssociationWordUrl,
 * getClassificationSearchUrl, as ["address"]), answers spoken questions (getGuideInfoList), gives
 * a document's sections (getGuideContent) and keeps corrections (insertFeedBack); the search
 * service (/search/best, /search/associate, /search/list) answers those addresses.
 * Documents (disease, medicine, book, guide, periodical), tokens and corrections: data/search.json.
 */
public class SearchArea implements Area {
    private static final String SEARCH = "/search/";

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        server.post(StubServer.AI + "{userId}/getClassificationSearchBestUrl", call ->
                address(store, call, "best", "query", call.param("queryString")));
        server.post(StubServer.AI + "{userId}/getAssociationWordUrl", call ->
                address(store, call, "associate", "query", call.param("queryString")));
        server.post(StubServer.AI + "{userId}/getClassificationSearchUrl", call ->
                address(store, call, "list", "query", call.param("queryString"), "source", call.param("source"),
                        "pageNum", call.param("pageNum"), "pageSize", call.param("pageSize")));
        server.get(SEARCH + "best", call -> {
            if (!spend(store, call.query("access_token"))) {
                return Reply.status(401, "invalid access token");
            }
            List<JsonObject> found = matching(store, call.query("query"), null);
            List<JsonObject> best = new ArrayList<>();
            if (!found.isEmpty()) {
                best.add(hit(found.get(0), call.query("query")));
            }
            return Reply.json(result(best));
        });
        server.get(SEARCH + "associate", call -> {
            if (!spend(store, call.query("access_token"))) {
                return Reply.status(401, "invalid access token");
            }
            Set<String> words = new LinkedHashSet<>();
            for (JsonElement element : documents(store)) {
                JsonObject document = element.getAsJsonObject();
                for (String word : (Store.text(document, "name") + " " + Store.text(document, "keys")).split(" ")) {
                    if (!GuideArea.blank(call.query("query")) && word.contains(call.query("query"))) {
                        words.add(word);
                    }
                }
            }
            JsonObject result = new JsonObject();
            JsonArray data = new JsonArray();
            words.forEach(data::add);
            result.add("data", data);
            JsonObject reply = new JsonObject();
            reply.add("result", result);
            return Reply.json(reply);
        });
        server.get(SEARCH + "list", call -> {
            if (!spend(store, call.query("access_token"))) {
                return Reply.status(401, "invalid access token");
            }
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject document : matching(store, call.query("query"), call.query("source"))) {
                hits.add(hit(document, call.query("query")));
            }
            return Reply.json(result(GuideArea.page(hits, call.query("pageNum"), call.query("pageSize"))));
        });
        server.post(StubServer.AI + "{userId}/getGuideInfoList", call -> {
            Reply refused = refuse(call);
            if (refused != null) {
                return refused;
            }
            String question = call.param("content");
            List<JsonObject> answers = new ArrayList<>();
            for (JsonElement element : documents(store)) {
                JsonObject document = element.getAsJsonObject();
                if (asks(question, document)) {
                    answers.add(answer(document, question));
                }
            }
            JsonObject searchData = new JsonObject();
            searchData.addProperty("recordFlow", UUID.randomUUID().toString());
            JsonArray data = new JsonArray();
            GuideArea.page(answers, call.param("pageNum"), call.param("pageSize")).forEach(data::add);
            searchData.add("data", data);
            JsonArray reply = new JsonArray();
            reply.add(searchData);
            return Reply.ok(call, reply);
        });
        server.post(StubServer.AI + "{userId}/getGuideContent", call -> {
            Reply refused = refuse(call);
            if (refused != null) {
                return refused;
            }
            JsonObject document = document(store, call.param("fileId"));
            if (document == null || !Store.text(document, "sourceCode").equals(call.param("sourceCode"))) {
                return Reply.fail(call, "00051", "未找到全文");
            }
            return Reply.ok(call, document.getAsJsonArray("sections"));
        });
        server.post(StubServer.AI + "{userId}/insertFeedBack", call -> {
            Reply refused = refuse(call);
            if (refused != null) {
                return refused;
            }
            JsonObject user = call.user();
            if (GuideArea.blank(call.param("staticFeedback")) && GuideArea.blank(call.param("feedBack"))) {
                return Reply.fail(call, "00052", "反馈内容为空");
            }
            if (!Store.text(user, "dptCode").equals(call.param("deptId"))) {
                return Reply.fail(call, "00053", "科室不符");
            }
            JsonObject feedback = call.params().deepCopy();
            feedback.addProperty("userId", Store.text(user, "userId"));
            store.seed("search.json").getAsJsonArray("feedbacks").add(feedback);
            return Reply.ok(call, "");
        });
    }

    /** A refusal when the caller is not logged in or speaks for another user, else null. */
    private static Reply refuse(Call call) {
        if (call.user() == null) {
            return Reply.tokenInvalid(call);
        }
        if (!Store.text(call.user(), "userId").equals(call.var("userId"))) {
            return Reply.fail(call, "00002", "用户信息不符");
        }
        return null;
    }

    /** ["address of the search service with a new access token and the given query fields"]. */
    private static Reply address(Store store, Call call, String kind, String... fields) throws Exception {
        Reply refused = refuse(call);
        if (refused != null) {
            return refused;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        store.seed("search.json").getAsJsonArray("tokens").add(token);
        StringBuilder address = new StringBuilder(call.base()).append(SEARCH).append(kind).append("?access_token=").append(token);
        for (int i = 0; i < fields.length; i += 2) {
            address.append('&').append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], StandardCharsets.UTF_8));
        }
        // As JSON text without HTML escaping: the app cuts the address at its "&" and "=".
        JsonArray reply = new JsonArray();
        reply.add(address.toString());
        return Reply.ok(call, new GsonBuilder().disableHtmlEscaping().create().toJson(reply));
    }

    /** Uses up an access token; false when it was never given out or is used already. */
    private static boolean spend(Store store, String token) {
        JsonArray tokens = store.seed("search.json").getAsJsonArray("tokens");
        for (int i = 0; i < tokens.size(); i++) {
            if (tokens.get(i).getAsString().equals(token)) {
                tokens.remove(i);
                return true;
            }
        }
        return false;
    }

    private static JsonArray documents(Store store) {
        return store.seed("search.json").getAsJsonArray("documents");
    }

    private static JsonObject document(Store store, String fileId) {
        for (JsonElement element : documents(store)) {
            if (Store.text(element.getAsJsonObject(), "fileId").equals(fileId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Documents (of the source, if given) named by the query or mentioning it; exact names first. */
    private static List<JsonObject> matching(Store store, String query, String source) {
        List<JsonObject> found = new ArrayList<>();
        if (GuideArea.blank(query)) {
            return found;
        }
        for (JsonElement element : documents(store)) {
            JsonObject document = element.getAsJsonObject();
            if (source != null && !Store.text(document, "sourceCode").equals(source)) {
                continue;
            }
            if (Store.text(document, "name").equals(query)) {
                found.add(0, document);
            } else if (Store.text(document, "name").contains(query) || Store.text(document, "keys").contains(query)
                    || document.getAsJsonArray("sections").toString().contains(query)) {
                found.add(document);
            }
        }
        return found;
    }

    /** A search hit as the app reads it (SearchResultBestBean / SearchResultListBean data). */
    private static JsonObject hit(JsonObject document, String query) {
        JsonObject hit = new JsonObject();
        for (String field : new String[]{"name", "title", "source", "sourceCode"}) {
            hit.addProperty(field, Store.text(document, field));
        }
        if (document.has("labels")) {
            hit.add("labels", document.getAsJsonArray("labels"));
        }
        String content = summary(document);
        if (content.contains(query)) {
            hit.addProperty("ws", query);
        }
        JsonObject doc = new JsonObject();
        doc.addProperty("content", content);
        doc.addProperty("fileId", Store.text(document, "fileId"));
        doc.addProperty("producer", Store.text(document, "producer"));
        doc.addProperty("publisher", Store.text(document, "publisher"));
        hit.add("doc", doc);
        return hit;
    }

    private static String summary(JsonObject document) {
        return Store.text(document.getAsJsonArray("sections").get(0).getAsJsonObject(), "value");
    }

    private static JsonObject result(List<JsonObject> hits) {
        JsonArray data = new JsonArray();
        hits.forEach(data::add);
        JsonObject result = new JsonObject();
        result.add("data", data);
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return reply;
    }

    /** The question names the document (by a key word or its name), or the name holds the question. */
    private static boolean asks(String question, JsonObject document) {
        if (GuideArea.blank(question)) {
            return false;
        }
        for (String word : Store.text(document, "keys").split(" ")) {
            if (!word.isEmpty() && question.contains(word)) {
                return true;
            }
        }
        return question.contains(Store.text(document, "name")) || Store.text(document, "name").contains(question);
    }

    /** A spoken answer (SpeechSearchResult): the section the question asks about, else the first. */
    private static JsonObject answer(JsonObject document, String question) {
        JsonObject section = document.getAsJsonArray("sections").get(0).getAsJsonObject();
        for (JsonElement element : document.getAsJsonArray("sections")) {
            if (question.contains(Store.text(element.getAsJsonObject(), "key"))) {
                section = element.getAsJsonObject();
            }
        }
        JsonObject doc = new JsonObject();
        doc.addProperty("content", Store.text(section, "value"));
        doc.addProperty("fileId", Store.text(document, "fileId"));
        doc.addProperty("fileName", Store.text(document, "name"));
        doc.addProperty("titleLevel0", Store.text(document, "title"));
        doc.addProperty("titleLevel1", Store.text(section, "key"));
        JsonObject answer = new JsonObject();
        answer.addProperty("name", Store.text(document, "name"));
        answer.addProperty("keys", Store.text(document, "keys"));
        answer.addProperty("source", Store.text(document, "source"));
        answer.addProperty("sourceCode", Store.text(document, "sourceCode"));
        answer.addProperty("nLuceneID", Math.abs(Store.text(document, "fileId").hashCode()));
        answer.add("doc", doc);
        return answer;
    }
}
