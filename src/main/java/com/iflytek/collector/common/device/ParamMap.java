package com.iflytek.collector.common.device;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ParamMap {
	private HashMap<String, String> params = new HashMap<String, String>();
	
	public void clear() {
		params.clear();
	}
	
    /** 
     * 浅克隆 
     */  
    @Override
	public Object clone() throws CloneNotSupportedException {
    	return copy();
	}
	
	public ParamMap copy() {
		ParamMap m = new ParamMap();
		for (Map.Entry<String, String> e : params.entrySet()) {
			m.put(e.getKey(), e.getValue());
		}
		return m;
	}
	
	public void put(String key, String value) {
		put(key, value, true);
	}
	
	public HashMap<String, String> getParams() {
		return params;
	}
	
	public void put(String key, String value, boolean overwrite) {
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
			return;
		
		if (!overwrite && params.containsKey(key))
			return;
		
		params.put(key, value);
	}
	
	@Override
	public String toString() {
		sanitizeValues();
		
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(e.getKey());
			sb.append("=");
			sb.append(e.getValue());
			sb.append(",");
		}
		
		if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
		
		return sb.toString();
	}
	
	public String get(String key) {
		return params.containsKey(key) ? params.get(key) : null;
	}
	
	public String getOrDefault(String key, String defaultVal) {
		return params.containsKey(key) ? params.get(key) : defaultVal;
	}
	
	public void sanitizeValues() {
        for (Map.Entry<String, String> entry : params.entrySet()) {
        	String value = entry.getValue();
        	// 限制value标准化
        	value = value.replaceAll("[,\n ]", "|");
        	// 限制value不超过最大长度
        	if (value.length() > 124) {
        		String cut_value = value.substring(0, 124);
        		value = cut_value;
        	}
        	entry.setValue(value);
        }
	}
}
