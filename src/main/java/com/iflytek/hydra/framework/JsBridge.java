/*
 * Routes calls from page JavaScript to native plugin methods and returns their results as
 * JavaScript callback invocations. handleJsMessage strips the prefix and parses a JsMessage.
 * execNative then resolves the plugin through PluginManager, marks it running and reflectively
 * calls a public method named after the action that takes one JsMessage. Plugins report back
 * through execJs, whose status decides whether the callback is invoked, the running entry removed,
 * the page callback destroyed, or the message kept in mKeepingCallbacks. sendKeyEvent and
 * sendEvent later fire kept callbacks by a "type_value" key without removing them.
 */
package com.iflytek.hydra.framework;

import android.os.Build;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.iflytek.hydra.framework.bridge.JsMessage;
import com.iflytek.hydra.framework.bridge.JsResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 桥接层
 */
public class JsBridge {
    /**
     * Its length of 8 characters is what the hard-coded substring(8) in handleJsMessage relies on;
     * changing the prefix means changing both.
     */
    private static final String MESSAGE_PREFIX = "iflytek:";
    /**
     * Page-side function that destroyCallback calls with a callback id once no further results
     * will be sent to it.
     */
    private static final String DESTROY_METHOD = "hydra.callbackDestroy";
    // 执行 js 语句的模板
    private static final String JS_STATEMENT = "try{%s(%s);}catch(error){}";

    // 已注册外部事件的 callback，key 为事件类型与事件值
    private ConcurrentHashMap<String, JsMessage> mKeepingCallbacks = new ConcurrentHashMap<>();

    private HydraEngine mEngine;
    private PluginManager mPluginManager;

    JsBridge(HydraEngine engine) {
        this.mEngine = engine;
        // The engine must already hold its PluginManager when the bridge is built, because it is
        // cached here only once.
        this.mPluginManager = mEngine.getPluginManager();
    }

    /**
     * 处理 js 调用 Hydra 方法的参数
     */
    boolean handleJsMessage(String msg) {
        // A message without the prefix returns false so the caller can treat it some other way.
        if (msg.startsWith(MESSAGE_PREFIX)) {
            // The parse result may be null; execNative checks for that.
            JsMessage jsMsg = JsMessage.parseFromMessage(msg.substring(8), mEngine.getJsVersion());
            execNative(jsMsg);
            return true;
        }
        return false;
    }

    /**
     * 执行 native 代码
     */
    private void execNative(JsMessage jsMsg) {
        if (jsMsg == null) {
            HydraLog.e("js Message is null");
            return;
        }
        HydraPlugin plugin = mPluginManager.getPlugin(jsMsg.service);

        if (plugin == null) {
            HydraLog.e("Cannot find plugin:" + jsMsg.service);
            // Error 50001 carries the service name. The callback is destroyed right after, because
            // no later result can arrive for it.
            execJsCallback(jsMsg.callbackId, JsResult.error(
                    mEngine.getWebViewContainer().getActivity(),
                    50001, jsMsg.service));
            destroyCallback(jsMsg);
            return;
        }

        // 保存运行中的插件
        mPluginManager.saveRunningPlugin(plugin, jsMsg);

        try {
            invokePlugin(plugin, jsMsg);
        } catch (NoSuchMethodException e) {
            HydraLog.e("Can not find method with plugin: " + jsMsg.service +
                    " action: " + jsMsg.action + ", error: " + e);
            execJsCallback(jsMsg.callbackId, JsResult.error(
                    mEngine.getWebViewContainer().getActivity(),
                    50002, jsMsg.action + e.getMessage()));
            mPluginManager.removeRunningPlugin(plugin, jsMsg);
            destroyCallback(jsMsg);
        } catch (Exception e) {
            HydraLog.e("Plugin " + jsMsg.service + " execute " + jsMsg.action + " failed.", e);
            execJsCallback(jsMsg.callbackId, JsResult.error(
                    mEngine.getWebViewContainer().getActivity(),
                    99999, jsMsg.action + e.getMessage()));
            mPluginManager.removeRunningPlugin(plugin, jsMsg);
            destroyCallback(jsMsg);
        }
    }

    /**
     * 执行 native 方法
     */
    private void invokePlugin(HydraPlugin plugin, JsMessage jsMessage)
            throws InvocationTargetException, IllegalAccessException, NoSuchMethodException {
        // only invoke method with (JsMessage jsMsg) declare
        Method method = null;

        String action = jsMessage.action;
        Class<?> clazz = plugin.getClass();

        // getMethod 只能找到 public 方法
        try {
            // getMethod sees only public methods, inherited ones included, and the parameter type
            // must be exactly JsMessage; the exception is swallowed so the check below can throw
            // one with more context.
            method = clazz.getMethod(action, JsMessage.class);
        } catch (NoSuchMethodException e) {
            HydraLog.d("Try method (JsMessage jsMsg) fail with plugin: " + plugin
                    + ", jsMsg: " + jsMessage);
        }

        if (method == null) {
            throw new NoSuchMethodException("No such method: " + action + " " +
                    "(JsMessage jsMsg), found in plugin: " + plugin + ", with jsMsg: "
                    + jsMessage);
        }
        HydraLog.d("Match method (JsMessage jsMsg) with plugin: " + plugin
                + ", jsMsg: " + jsMessage);

        // setAccessible lets a public method declared in a non-public plugin class still be
        // invoked.
        if (method != null && !method.isAccessible()) {
            method.setAccessible(true);
        }

        try {
            method.invoke(plugin, jsMessage);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 根据插件返回的状态执行 js callback：
     * 0 完成，回调后移除运行中的插件并销毁 callback；
     * 1 运行中，只回调；
     * 2 注册事件，不立即回调，保存 callback；
     * 3 取消注册事件，回调后销毁 callback。
     */
    void execJs(HydraPlugin plugin, JsMessage jsMsg, JsResult result) {
        String callbackID = jsMsg.callbackId;
        int status = result.status;

        // 注册事件时不立即回调
        if (status != 2) {
            // Statuses 0, 1, 3 and any other value invoke the callback at once; only status 2
            // stays silent until a matching event fires.
            this.execJsCallback(callbackID, result);
        }

        // For status 1 the plugin stays in the running list and the callback stays alive for later
        // results.
        if (1 == status) {
            HydraLog.d("Plugin return running status, do nothing");
            return;
        } else if (0 == status) {
            HydraLog.d("Plugin return status finish, remove plugin and destroy callback");
            mPluginManager.removeRunningPlugin(plugin, jsMsg);

            // 回调执行完成之后销毁 callback
            this.destroyCallback(jsMsg);
        } else if (2 == status || 3 == status) {
            // Statuses 2 and 3 end the call itself. For status 2 the page callback survives
            // through mKeepingCallbacks.
            mPluginManager.removeRunningPlugin(plugin, jsMsg);

            // 注册或取消事件监听
            try {
                // result.msg must be JSON with "EventType" and an optional "EventValue" array. For
                // example {"EventType":"KeyEvent","EventValue":["4","24"]} handles the keys
                // "KeyEvent_4" and "KeyEvent_24".
                JSONObject obj = new JSONObject(result.msg);
                String eventType = obj.optString("EventType");
                JSONArray values = obj.optJSONArray("EventValue");

                if (values != null && values.length() >= 1) {
                    // 注册或者取消多个事件值
                    for (int i = 0; i < values.length(); i++) {
                        String eventTag = generateEventKey(eventType, values.getString(i));
                        handleEventMsg(status, eventTag, jsMsg);
                    }
                } else {
                    // 注册或者取消单个事件
                    String eventTag = generateEventKey(eventType, "");
                    // A missing or empty value array yields a key with an empty value, such as
                    // "KeyEvent_".
                    handleEventMsg(status, eventTag, jsMsg);
                }
            } catch (JSONException e) {
                // On malformed JSON no key is registered or removed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存事件
     */
    private void handleEventMsg(int status, String eventTag, JsMessage jsMsg) {
        if (status == 2) {
            // 注册状态，保存参数，下次事件回调直接响应JS
            HydraLog.d("Plugin return status register, saving callback, eventTag: " + eventTag);
            // Only one callback is kept per key. A different earlier message's callback is
            // destroyed before being replaced, while the same message registering again is kept
            // without destruction.
            JsMessage lastMsg = mKeepingCallbacks.remove(eventTag);

            if (lastMsg != null) {
                if(lastMsg != jsMsg) {
                    destroyCallback(lastMsg);

                    HydraLog.w("Register event with same type and value, destroy last one," +
                            " eventTag: " + eventTag
                            + ", oldMsg: " + lastMsg.parameters
                            + ", newMsg: " + jsMsg.parameters);
                }
            }
            // 覆盖回调方法
            mKeepingCallbacks.put(eventTag, jsMsg);
        } else {
            //删除注册
            destroyCallback(jsMsg);
            // Unregistering destroys both the current call's callback and the one registered
            // earlier under this key.
            JsMessage lastMsg = mKeepingCallbacks.remove(eventTag);
            if (lastMsg != null) {
                // 主动销毁
                HydraLog.d("Plugin return status unregister, destroy " +
                        "the registered callback and current callback");
                destroyCallback(lastMsg);
            } else {
                HydraLog.w("Plugin return status unregister, but the event not registered, " +
                        "eventTag: " + eventTag);
            }
        }
    }

    /**
     * 发送事件
     */
    boolean sendKeyEvent(InputEvent event) {
        boolean ret = false;
        if (mKeepingCallbacks == null || mKeepingCallbacks.size() < 1) {
            return ret;
        }
        // Keys are unique, so at most one entry matches a given key code; an input event that is
        // not a KeyEvent always returns false.
        for (Map.Entry<String, JsMessage> entry : mKeepingCallbacks.entrySet()) {
            if (event instanceof KeyEvent) {
                String eventKey = generateEventKey("KeyEvent",
                        String.valueOf(((KeyEvent) event).getKeyCode()));
                if (eventKey.equals(entry.getKey())) {
                    JsResult jsResult = JsResult.success();
                    JSONObject obj = new JSONObject();
                    try {
                        // Payload is {"action": name from HydraConstants.getKeyStr for the key
                        // code}; if building it fails, the success result is still sent without
                        // it.
                        obj.put("action", HydraConstants.getKeyStr(((KeyEvent) event).getKeyCode()));
                        jsResult.msg = obj.toString();
                    } catch (JSONException e) {
                    }
                    // The callback is not destroyed, so it fires again on every matching key event
                    // until unregistered.
                    execJsCallback(entry.getValue().callbackId, jsResult);
                    ret = true;
                }
            }
        }
        return ret;
    }

    public boolean sendEvent(HydraEvent hydraEvent) {
        boolean ret = false;
        if (mKeepingCallbacks == null || mKeepingCallbacks.size() < 1) {
            return ret;
        }
        for (Map.Entry<String, JsMessage> entry : mKeepingCallbacks.entrySet()) {
            // The key is built exactly as at registration, e.g. type "KeyEvent" with code "4"
            // gives "KeyEvent_4".
            String eventKey = generateEventKey(hydraEvent.getType(), hydraEvent.getEventCode());

            if (eventKey.equals(entry.getKey())) {
                JsResult jsResult = JsResult.success();
                JSONObject obj = new JSONObject();
                try {
                    obj.put("action", hydraEvent.getEventName());
                    jsResult.msg = obj.toString();
                } catch (JSONException e) {
                }
                execJsCallback(entry.getValue().callbackId, jsResult);
                ret = true;
            }
        }
        return ret;
    }

    private static String generateEventKey(String eventType, String eventValue) {
        // The underscore joins type and value, e.g. ("KeyEvent", "") gives "KeyEvent_".
        return eventType + "_" + eventValue;
    }


    /**
     * 向 js 具体的 callback 执行结果
     */
    private void execJsCallback(String callbackId, JsResult result) {
        String js = "";
        // With callbackId "cb1" this yields "try{cb1(<result JSON>);}catch(error){}", so a
        // callback the page no longer defines does not throw.
        js += String.format(JS_STATEMENT, callbackId, result.toJSONStr());
        HydraLog.d("Execute js to invoke the callback with callbackID:" + callbackId + ", js: " + js);
        excecuteJs(js);
    }

    /**
     * 执行 js 回调结果后, 需要销毁 callback
     */
    private void destroyCallback(JsMessage jsMsg) {
        if (jsMsg == null) {
            return;
        }
        String js = "";
        // The id is inserted unquoted as the call argument, e.g.
        // "try{hydra.callbackDestroy(cb1);}catch(error){}".
        js += String.format(JS_STATEMENT, DESTROY_METHOD, jsMsg.callbackId);
        HydraLog.d("Execute js to destroy the callback with js: " + js);
        excecuteJs(js);
    }

    private void excecuteJs(String js) {
        // From KitKat on, script goes through the engine's evaluateJs; older versions load it as a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mEngine.evaluateJs(js);
        } else {
            mEngine.loadUrl("javascript:" + js);
        }
    }
}
