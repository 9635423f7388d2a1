package com.iflytek.collector.common.device;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.iflytek.collector.common.config.GlobalConfig;
import com.iflytek.collector.common.config.VersionInfo;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPacker {
	
	public static JSONObject pack(JSONArray body, JSONObject header) {
		JSONObject json = new JSONObject();
		try {
			if (header != null) {
				json.put("header", header);
			}

			if (body != null) {
				json.put("body", body);
			}
		} catch (JSONException e) {
			Logger2.error("CollectProc", "package to json error");
		}
		return json;
	}
	
	public static JSONObject buildHeader(Context context, Map<String, String> udpMap)
	{
		JSONObject json = null;
		try 
		{
			json = buildDeviceParams(context);
			json.put("sdk_ver", VersionInfo.getVersionName());
			json.put("appid", DeviceUtils2.getAppKey(context));
			json.put("channel", DeviceUtils2.getChannel(context));
			
			if(!TextUtils.isEmpty(GlobalConfig.userKey))
				json.put("duid", GlobalConfig.userKey);

			if (udpMap != null && !udpMap.isEmpty()) {
				JSONObject params = new JSONObject(udpMap);
				json.put("udp", params);
				Logger2.info("CollectProc", "put cumstom params in header." + params);
			}
		} catch(Exception e) {
		}

		return json;
	}
	
	private static JSONObject buildDeviceParams(Context context)
    {
    	ParamMap map = DeviceParams.collect(context);
    	ParamMap headerMap = new ParamMap();
    	headerMap.put("platform", map.getOrDefault("platform", ""));
        headerMap.put("resolution", map.getOrDefault("resolution", ""));
    	headerMap.put("imei", map.getOrDefault("imei", ""));
    	headerMap.put("imsi", map.getOrDefault("imsi", ""));
        headerMap.put("os_release", map.getOrDefault("os_release", ""));
        headerMap.put(DeviceParams.pairs[0][0], DeviceParams.pairs[0][1]);
        headerMap.put(DeviceParams.pairs[1][0], DeviceParams.pairs[1][1]);
        headerMap.put("net_type", map.getOrDefault("net_type", ""));
        headerMap.put("net_subtype", map.getOrDefault("net_subtype", ""));
        headerMap.put("mac", map.getOrDefault("mac", ""));
		
		headerMap.put("androidid", DeviceUtils2.getAndroidId(context));
		headerMap.put("app_name", map.get("app_name"));
		headerMap.put("app_ver", map.get("app_ver"));
		headerMap.put("pkg_name", map.get("pkg_name"));
        headerMap.put("operator", DeviceUtils2.getCarrierName(context));
        
        headerMap.put("uniqueid", UniqueIdProvider.getId(context));
        headerMap.put("client_ts", String.valueOf(System.currentTimeMillis()));

        headerMap.put("is_root", String.valueOf(DeviceUtils2.isRooted()));
        
        try {
			Location loc = DeviceUtils2.getLocation(context);
			if(loc != null){
	        	DecimalFormat formatter = new DecimalFormat("#.########");
	        	headerMap.put("lat", formatter.format(loc.getLatitude()));
	        	headerMap.put("lng", formatter.format(loc.getLongitude()));
			}
		} catch (Exception e) {
	        Logger2.warn("CollectProc", "get location failed:" + e);
		}
        
        return new JSONObject(headerMap.getParams());
    }
}
