package com.iflytek.medicalassistant.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Doctor's orders (data/orders.json; "@n" days count from today): the order dictionaries the app
 * keeps (states, usages, frequencies, pricing), the pharmacy's medicines, a stay's orders by day,
 * time and group (in-hospital: all of them; voice: those written in the app), their counts, and
 * writing them: a group with its children (submitdocordergroup3), a list saved or submitted at once
 * (saveOrderListToWeb), a project order (submitAdvice); a new group is submitted or deleted later.
 */
public class OrderArea implements Area {
    private static final String NEW = "新增";
    private static final String SENT = "发送";

    @Override
    public void register(StubServer server) {
        Store store = server.store();
        String at = StubServer.BUSINESS + "{userId}/";
        server.post(at + "getOrderStateInfo/{hosCode}", call -> withHospital(call, () -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("version", "1");
            reply.addProperty("dict", orders(store).getAsJsonArray("orderStates").toString());
            return Reply.ok(call, reply);
        }));
        server.post(at + "getMedicineInfo/{hosCode}", call -> withHospital(call, () -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("version", "1");
            reply.add("useDict", orders(store).getAsJsonArray("useDict"));
            reply.add("freqDict", orders(store).getAsJsonArray("freqDict"));
            return Reply.ok(call, reply);
        }));
        server.post(at + "getDrugPricing/{hosCode}", call -> withHospital(call, () -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("version", "1");
            reply.add("drugPricing", orders(store).getAsJsonArray("drugPricing"));
            return Reply.ok(call, reply);
        }));
        StubServer.Handler medicines = call -> {
            if (Caller.of(call) == null) {
                return Caller.refuse(call);
            }
            String name = call.param("drugName") == null ? "" : call.param("drugName").trim();
            String dept = call.param("dptCode");
            JsonArray found = new JsonArray();
            for (JsonElement element : orders(store).getAsJsonArray("medicines")) {
                JsonObject medicine = element.getAsJsonObject();
                String depts = Store.text(medicine, "dptCodes");
                if (!name.isEmpty() && (Store.text(medicine, "drugName").contains(name) || Store.text(medicine, "drugAB").startsWith(name.toUpperCase()))
                        && (depts.isEmpty() || (dept != null && depts.contains(dept)))) {
                    found.add(medicine);
                }
            }
            return found.size() == 0 ? Reply.fail(call, "00019", "未找到相关药品") : Reply.ok(call, found);
        };
        server.post(at + "getMedicineList", medicines);
        server.post(at + "getMedicineList2", medicines);
        server.post(at + "getAdviceListNew/{hosId}", call -> withStay(store, call, call.var("hosId"), stay -> list(store, call, stay, false)));
        server.post(at + "getVoiceAdviceListNew/{hosId}", call -> withStay(store, call, call.var("hosId"), stay -> list(store, call, stay, true)));
        server.post(at + "getOrderCount/{hosId}", call -> withStay(store, call, call.var("hosId"), stay -> {
            JsonObject counts = new JsonObject();
            counts.addProperty("long", String.valueOf(groups(store, stay, "长嘱", false, null, call.params().getAsJsonArray("filters")).size()));
            counts.addProperty("temp", String.valueOf(groups(store, stay, "临嘱", false, null, call.params().getAsJsonArray("filters")).size()));
            return Reply.ok(call, counts);
        }));
        server.post(at + "submitdocordergroup3/{hosId}", call -> withStay(store, call, call.var("hosId"), stay -> {
            JsonArray fathers = new JsonParser().parse(call.param("orders")).getAsJsonArray();
            JsonArray children = call.param("orderChilds") == null ? new JsonArray() : new JsonParser().parse(call.param("orderChilds")).getAsJsonArray();
            if (fathers.size() != 1 || !complete(fathers.get(0).getAsJsonObject())) {
                return Reply.fail(call, "00052", "医嘱信息不完整");
            }
            JsonObject father = fathers.get(0).getAsJsonObject();
            List<JsonObject> group = new ArrayList<>();
            group.add(father);
            for (JsonElement child : children) {
                JsonObject order = child.getAsJsonObject();
                for (String shared : new String[]{"longOrderTg", "fregTimes", "drugSupWay", "effDate", "orderDateOn", "orderDocOn", "orderType", "orderGrpId"}) {
                    order.add(shared, father.get(shared));
                }
                if (Store.text(order, "orderContent").isEmpty() || !positive(Store.text(order, "drugDose"))) {
                    return Reply.fail(call, "00052", "子医嘱信息不完整");
                }
                group.add(order);
            }
            store(store, stay, group, Store.text(father, "orderState").isEmpty() ? NEW : Store.text(father, "orderState"));
            return Reply.ok(call, "");
        }));
        server.post(at + "saveOrderListToWeb/{patId}", call -> {
            JsonObject me = Caller.of(call);
            if (me == null) {
                return Caller.refuse(call);
            }
            JsonObject stay = PatientRecordArea.currentStayOf(store, Store.text(me, "hosCode"), call.var("patId"));
            String action = call.param("action");
            if (stay == null) {
                return Reply.fail(call, "00013", "未找到患者信息");
            }
            JsonArray list = call.param("orders") == null ? new JsonArray() : new JsonParser().parse(call.param("orders")).getAsJsonArray();
            if (list.size() == 0 || !("save".equals(action) || "submit".equals(action))) {
                return Reply.fail(call, "00052", "没有可保存的医嘱");
            }
            List<JsonObject> group = new ArrayList<>();
            for (JsonElement element : list) {
                if (!complete(element.getAsJsonObject())) {
                    return Reply.fail(call, "00052", "医嘱信息不完整");
                }
                group.add(element.getAsJsonObject());
            }
            store(store, stay, group, "save".equals(action) ? NEW : SENT);
            return Reply.ok(call, "");
        });
        server.post(at + "submitAdvice/{patId}", call -> {
            JsonObject me = Caller.of(call);
            if (me == null) {
                return Caller.refuse(call);
            }
            JsonObject stay = PatientRecordArea.currentStayOf(store, Store.text(me, "hosCode"), call.var("patId"));
            if (stay == null || !Store.text(stay, "hosId").equals(call.param("hospitalNo"))) {
                return Reply.fail(call, "00013", "未找到患者信息");
            }
            JsonObject order = new JsonObject();
            order.addProperty("longOrderTg", call.param("medicalAdviceType"));
            order.addProperty("orderGrpId", Store.text(me, "userId") + call.param("medicalAdviceGroupId"));
            order.addProperty("orderSecSeq", "01");
            order.addProperty("orderContent", call.param("medicalAdviceName"));
            order.addProperty("drugDose", call.param("measure"));
            order.addProperty("doseUnit", call.param("measureUnit"));
            order.addProperty("fregTimes", call.param("frequency"));
            order.addProperty("drugSupWay", call.param("usingMethod"));
            order.addProperty("orderType", "项目");
            order.addProperty("effDate", call.param("startTime"));
            order.addProperty("orderDateOn", call.param("createTime"));
            order.addProperty("orderDocOn", call.param("startDoctor"));
            if (!complete(order)) {
                return Reply.fail(call, "00052", "医嘱信息不完整");
            }
            List<JsonObject> group = new ArrayList<>();
            group.add(order);
            store(store, stay, group, NEW);
            return Reply.ok(call, "");
        });
        server.post(at + "submitOrderListToWeb", call -> withStay(store, call, call.param("hosId"), stay -> {
            List<JsonObject> group = group(store, call.param("hosId"), call.param("grpId"), false);
            if (group.isEmpty() || !NEW.equals(Store.text(group.get(0), "orderState"))) {
                return Reply.fail(call, "00052", "医嘱不可提交");
            }
            for (JsonObject order : group) {
                order.addProperty("orderState", SENT);
            }
            return Reply.ok(call, "");
        }));
        server.post(at + "deleteOrderList", call -> withStay(store, call, call.param("hosId"), stay -> {
            List<JsonObject> group = group(store, call.param("hosId"), call.param("grpId"), false);
            if (group.isEmpty() || !NEW.equals(Store.text(group.get(0), "orderState"))) {
                return Reply.fail(call, "00051", "医嘱不可删除");
            }
            remove(store, group);
            return Reply.ok(call, "");
        }));
        server.post(at + "deleteVoiceAdvice", call -> withStay(store, call, call.param("hosId"), stay -> {
            List<JsonObject> group = group(store, call.param("hosId"), call.param("grpId"), true);
            if (group.isEmpty()) {
                return Reply.fail(call, "00051", "医嘱不可删除");
            }
            remove(store, group);
            return Reply.ok(call, "");
        }));
    }

    /** A stay's orders of the type as the lists show them, paged by day. */
    private static Reply list(Store store, Call call, JsonObject stay, boolean voice) {
        List<JsonObject> all = byDay(groups(store, stay, call.param("type"), voice, call.param("orderDay"), call.params().getAsJsonArray("filters")));
        JsonArray page = Caller.page(all, call.param("pageNum"), call.param("pageSize"));
        return page.size() == 0 && Caller.toInt(call.param("pageNum"), 1) > 1 ? Reply.fail(call, "00019", "没有更多医嘱") : Reply.ok(call, page);
    }

    /** All the stay's orders of the type ("长嘱", "临嘱") by day, for the patient overview. */
    static JsonArray byDay(Store store, JsonObject stay, String type) {
        JsonArray days = new JsonArray();
        for (JsonObject day : byDay(groups(store, stay, type, false, null, null))) {
            days.add(day);
        }
        return days;
    }

    /** Order groups by day (newest first), then by start time (newest first). */
    private static List<JsonObject> byDay(Map<String, List<JsonObject>> groups) {
        TreeMap<String, TreeMap<String, JsonArray>> days = new TreeMap<>();
        for (List<JsonObject> group : groups.values()) {
            String effDate = Store.text(group.get(0), "effDate");
            JsonArray orders = new JsonArray();
            for (JsonObject order : group) {
                orders.add(order);
            }
            days.computeIfAbsent(effDate.substring(0, 10), day -> new TreeMap<>())
                    .computeIfAbsent(effDate.substring(11, 16), time -> new JsonArray()).add(orders);
        }
        List<JsonObject> all = new ArrayList<>();
        for (Map.Entry<String, TreeMap<String, JsonArray>> day : days.descendingMap().entrySet()) {
            JsonArray times = new JsonArray();
            for (Map.Entry<String, JsonArray> time : day.getValue().descendingMap().entrySet()) {
                JsonObject orderTime = new JsonObject();
                orderTime.addProperty("orderTime", time.getKey());
                orderTime.add("orderTimeList", time.getValue());
                times.add(orderTime);
            }
            JsonObject ordersInfo = new JsonObject();
            ordersInfo.addProperty("orderDay", day.getKey());
            ordersInfo.add("orderList", times);
            all.add(ordersInfo);
        }
        return all;
    }

    /**
     * The stay's order groups of the type (by group id, orders in sequence), from the day on or
     * before, that match every filter group (a filter matches an order's state or kind).
     */
    private static Map<String, List<JsonObject>> groups(Store store, JsonObject stay, String type, boolean voice, String onOrBefore, JsonArray filters) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonElement element : orders(store).getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (Store.text(order, "hosId").equals(Store.text(stay, "hosId")) && Store.text(order, "longOrderTg").equals(type)
                    && (!voice || "app".equals(Store.text(order, "source")))
                    && (onOrBefore == null || onOrBefore.isEmpty() || Store.text(order, "effDate").substring(0, 10).compareTo(onOrBefore) <= 0)
                    && matches(order, filters)) {
                groups.computeIfAbsent(Store.text(order, "orderGrpId"), id -> new ArrayList<>()).add(order);
            }
        }
        for (List<JsonObject> group : groups.values()) {
            group.sort((a, c) -> Store.text(a, "orderSecSeq").compareTo(Store.text(c, "orderSecSeq")));
        }
        return groups;
    }

    private static boolean matches(JsonObject order, JsonArray filters) {
        Map<String, Boolean> byGroup = new LinkedHashMap<>();
        for (JsonElement element : filters == null ? new JsonArray() : filters) {
            JsonObject filter = element.getAsJsonObject();
            String name = Store.text(filter, "dictName");
            boolean hit = name.equals(Store.text(order, "orderState")) || name.equals(Store.text(order, "orderType"));
            byGroup.merge(Store.text(filter, "itemName"), hit, Boolean::logicalOr);
        }
        return !byGroup.containsValue(false);
    }

    private static List<JsonObject> group(Store store, String hosId, String grpId, boolean voice) {
        List<JsonObject> group = new ArrayList<>();
        for (JsonElement element : orders(store).getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            if (Store.text(order, "hosId").equals(hosId) && Store.text(order, "orderGrpId").equals(grpId)
                    && (!voice || "app".equals(Store.text(order, "source")))) {
                group.add(order);
            }
        }
        return group;
    }

    /** Keeps orders written in the app for the stay, in the given state. */
    private static void store(Store store, JsonObject stay, List<JsonObject> group, String state) {
        JsonArray orders = orders(store).getAsJsonArray("orders");
        for (JsonObject order : group) {
            order.addProperty("id", Integer.parseInt(Caller.nextId(orders, "id")));
            order.addProperty("hosId", Store.text(stay, "hosId"));
            order.addProperty("patId", Store.text(stay, "patId"));
            order.addProperty("orderState", state);
            order.addProperty("source", "app");
            order.addProperty("effDate", Caller.format(Caller.parse(Store.text(order, "effDate")), Caller.TIME));
            for (String text : new String[]{"doseUnit", "orderNursOn", "orderMessage"}) {
                if (!order.has(text) || order.get(text).isJsonNull()) {
                    order.addProperty(text, "");
                }
            }
            orders.add(order);
        }
    }

    private static void remove(Store store, List<JsonObject> group) {
        Iterator<JsonElement> orders = orders(store).getAsJsonArray("orders").iterator();
        while (orders.hasNext()) {
            if (group.contains(orders.next().getAsJsonObject())) {
                orders.remove();
            }
        }
    }

    /** An order the lists can show: its content, a positive dose, frequency, type, start time and group. */
    private static boolean complete(JsonObject order) {
        return !Store.text(order, "orderContent").isEmpty() && positive(Store.text(order, "drugDose"))
                && !Store.text(order, "fregTimes").isEmpty() && ("长嘱".equals(Store.text(order, "longOrderTg")) || "临嘱".equals(Store.text(order, "longOrderTg")))
                && Caller.parse(Store.text(order, "effDate")) != null && !Store.text(order, "orderGrpId").isEmpty();
    }

    private static boolean positive(String dose) {
        try {
            return Double.parseDouble(dose) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static Reply withHospital(Call call, Answer answer) throws Exception {
        JsonObject me = Caller.of(call);
        if (me == null) {
            return Caller.refuse(call);
        }
        return Store.text(me, "hosCode").equals(call.var("hosCode")) ? answer.reply() : Reply.fail(call, "00017", "未找到医院");
    }

    private static Reply withStay(Store store, Call call, String hosId, StayAnswer answer) throws Exception {
        JsonObject me = Caller.of(call);
        if (me == null) {
            return Caller.refuse(call);
        }
        JsonObject stay = PatientRecordArea.stay(store, Store.text(me, "hosCode"), hosId);
        return stay == null ? Reply.fail(call, "00013", "未找到患者信息") : answer.reply(stay);
    }

    private static JsonObject orders(Store store) {
        return Caller.seed(store, "orders.json");
    }

    private interface Answer {
        Reply reply() throws Exception;
    }

    private interface StayAnswer {
        Reply reply(JsonObject stay) throws Exception;
    }
}
