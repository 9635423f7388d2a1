/*
 * Turns a RawMessage into display text. User messages are shown directly: text bytes become a
 * string, and every other type gives an empty one. Any other message is parsed once as
 * semantic-result JSON into a SemanticResult. Its service name picks an IntentHandler class from a
 * static map, or DefaultHandler when none matches, and that class is built by reflection with the
 * player and the parsed result; its getFormatContent supplies the text. Parsing also sets the
 * return code and error text, so getMessageRc and getErrorMessage hold parsed values only after
 * getFormatMessage has run.
 */
package com.iflytek.medicalassistant.widget.aiui;

import com.iflytek.medicalassistant.widget.aiui.data.SemanticResult;
import com.iflytek.medicalassistant.widget.aiui.handler.DefaultHandler;
import com.iflytek.medicalassistant.widget.aiui.handler.HintHandler;
import com.iflytek.medicalassistant.widget.aiui.handler.IntentHandler;
import com.iflytek.medicalassistant.widget.aiui.handler.JokeHandler;
import com.iflytek.medicalassistant.widget.aiui.handler.StoryHandler;
import com.iflytek.medicalassistant.widget.aiui.handler.WeatherHandler;
import com.iflytek.medicalassistant.widget.aiui.handler.personality.DishSkillHandler;
import com.iflytek.medicalassistant.widget.aiui.handler.personality.DynamicEntityHandler;
import com.iflytek.medicalassistant.widget.aiui.player.AIUIPlayerUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取解析后返回的结果
 */
public class ChatMessageHandler {
	// 语义结果的返回码，用户消息为0，未解析时为-1
	private int messageRc = -1;
	// 语义结果出错时的错误内容
	private String errorMessage = "";
	// 语义字段键名
	private static final String KEY_SEMANTIC = "semantic";
	// 操作字段键名
	private static final String KEY_OPERATION = "operation";
	// 语义结果的插槽
	private static final String SLOTS = "slots";
	/**
	 * Created lazily by initHandler and reused afterwards. It stays null when reflective
	 * construction fails, and getFormatMessage then returns its fixed error text.
	 */
	private IntentHandler mHandler;
	/**
	 * 原始聊天数据
	 */
	private RawMessage mMessage;
	/**
	 * 解析之后的语义结果
	 */
	private SemanticResult parsedSemanticResult;
	/**
	 * 播放支持
	 */
	private AIUIPlayerUtil mPlayer;

	/**
	 * 按服务名选择的语义处理类
	 */
	private static Map<String, Class> handlerMap = new HashMap<String, Class>();
	static {
		// Keys are matched against the parsed service field. "unknown" is also the service forced
		// for rc 4 and for JSON that cannot be parsed, so those cases reach HintHandler.
		handlerMap.put("FOOBAR.DishSkill", DishSkillHandler.class);
		handlerMap.put("story", StoryHandler.class);
		handlerMap.put("joke", JokeHandler.class);
		handlerMap.put("weather", WeatherHandler.class);
		handlerMap.put("dynamic", DynamicEntityHandler.class);
		handlerMap.put("unknown", HintHandler.class);
	}

	public ChatMessageHandler(RawMessage message) {
		mMessage = message;
		mPlayer = new AIUIPlayerUtil();
	}

	/**
	 * 返回语义结果的返回码，用户消息返回0
	 */
	public Integer getMessageRc() {
		// For non-user messages this returns the rc stored by initSemanticResult, which stays -1
		// until getFormatMessage has parsed the message.
		if (mMessage.fromType != RawMessage.FromType.USER) {
			return messageRc;
		}
		return 0;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * 获取定制显示返回消息格式
	 */
	public String getFormatMessage() {
		// User text is decoded with the platform default charset. User messages of other types,
		// such as voice, give an empty string here.
		if (mMessage.fromType == RawMessage.FromType.USER) {
			if (mMessage.msgType == RawMessage.MsgType.TEXT) {
				return new String(mMessage.msgData);
			}
			return "";
		} else {
			initHandler();
		}
		if (mHandler != null) {
			return mHandler.getFormatContent();
		}

		return "错误";
	}

	/**
	 * 获取不同APP支持的语义处理handler
	 */
	private void initHandler() {
		if (mMessage.fromType == RawMessage.FromType.USER) {
			return;
		}
		initSemanticResult();
		if (mHandler == null) {
			// The chosen class must declare a public constructor taking (AIUIPlayerUtil,
			// SemanticResult). Otherwise the exception is only printed and mHandler stays null.
			Class clazz = (Class) handlerMap.get(parsedSemanticResult.service);
			if (clazz == null) {
				// 如果无匹配的handler，则使用基类默认DefaultHandler
				clazz = DefaultHandler.class;
			}
			try {
				mHandler = (IntentHandler) clazz.getConstructor(
						new Class[] { AIUIPlayerUtil.class, SemanticResult.class })
						.newInstance(mPlayer, parsedSemanticResult);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

	}

	private void initSemanticResult() {
		// Parsing runs once per handler, and later calls reuse the cached result.
		if (parsedSemanticResult != null) {
			return;
		}
		parsedSemanticResult = new SemanticResult();
		try {
			JSONObject object = new JSONObject(new String(mMessage.msgData));
			parsedSemanticResult.rc = object.optInt("rc");
			messageRc = parsedSemanticResult.rc;
			// rc 4 forces the "unknown" service, takes the answer from answer.text and keeps the
			// top-level text as errorMessage. rc 1 keeps the service but replaces the answer with
			// a fixed text. Any other rc, including the 0 that optInt gives when rc is missing,
			// takes the full parse.
			if (parsedSemanticResult.rc == 4) {
				parsedSemanticResult.service = "unknown";
				parsedSemanticResult.answer = object.optJSONObject("answer").optString("text");
				errorMessage = object.optString("text");
			} else if (parsedSemanticResult.rc == 1) {
				parsedSemanticResult.service = object.optString("service");
				parsedSemanticResult.answer = "语义错误";
			} else {
				parsedSemanticResult.service = object.optString("service");
				parsedSemanticResult.answer = (object.optJSONObject("answer") == null)
						? "已为您完成操作" : object.optJSONObject("answer").optString("text");

				// With an operation field, the slots object is rewritten in place as an array of
				// name/value objects, and the operation string becomes the intent. For example,
				// slots {"date":"today"} becomes [{"name":"date","value":"today"}]. Without it,
				// semantic may be an object or an array, and only an array's first element is
				// kept.
				if (object.has(KEY_OPERATION)) {
					JSONObject semantic = object.optJSONObject(KEY_SEMANTIC);
					if (semantic != null) {
						// 将插槽对象转换为name/value数组
						JSONObject slots = semantic.optJSONObject(SLOTS);
						JSONArray jsonArray = new JSONArray();
						Iterator iterator = slots.keys();
						while (iterator.hasNext()) {
							JSONObject sl = new JSONObject();
							String key = (String) iterator.next();
							sl.put("name", key);
							sl.put("value", slots.get(key));
							jsonArray.put(sl);
						}
						semantic.put(SLOTS, jsonArray);
						semantic.put("intent", object.optString(KEY_OPERATION));
						parsedSemanticResult.semantic = semantic;
					}
				} else {
					parsedSemanticResult.semantic = (object.optJSONArray(KEY_SEMANTIC) == null)
							? object.optJSONObject(KEY_SEMANTIC)
							: object.optJSONArray(KEY_SEMANTIC).optJSONObject(0);
				}
				// Removes bracketed two-character alphanumeric tags, e.g. "[k3]Hello" becomes
				// "Hello".
				parsedSemanticResult.answer = parsedSemanticResult.answer.replaceAll("\\[[a-zA-Z0-9]{2}\\]", "");
				parsedSemanticResult.data = object.optJSONObject("data");
			}
		} catch (JSONException e) {
			// 解析失败时按未知服务处理
			parsedSemanticResult.rc = 4;
			// Only rc and service are set here, and answer, semantic and data keep their defaults.
			// messageRc keeps its earlier value, which is -1 when the text itself is not JSON.
			parsedSemanticResult.service = "unknown";
		}

	}
}
