package com.iflytek.collector.common.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.iflytek.collector.common.config.GlobalConfig;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils2 {
	public static boolean hasPermission(Context context, String permission) {
		PackageManager pm = context.getPackageManager();
		return (pm == null) ? false : pm .checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}
	
    public static String getMacAddress2(Context context) {
    	if(!TextUtils.isEmpty(GlobalConfig.channel)) {
    		return GlobalConfig.channel;
    	}
    	
        String result = "";
		if (Build.VERSION.SDK_INT >= 23) {
			try {
				for (Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces(); nis != null && nis.hasMoreElements();) {
					NetworkInterface ni = nis.nextElement();
					byte[] mac = ni.getHardwareAddress();
					if (null != mac && mac.length != 0 && (("wlan0".equalsIgnoreCase(ni.getName())) || ("eth0".equalsIgnoreCase(ni.getName())))) {
						StringBuilder builder = new StringBuilder();
						for (byte b : mac) {
							builder.append(String.format("%02X:", b));
						}

						if (builder.length() > 0) {
							builder.deleteCharAt(builder.length() - 1);
						}

						result = builder.toString();
						if (result.length() > 0) {
							GlobalConfig.channel = result;
							break;
						}
					}
				}
			} catch (Exception ex) {
				Logger2.warn("Collector", ex.toString());
			}
		} else {
			try {
				WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (wifi != null) {
                    WifiInfo info = wifi.getConnectionInfo();
                    GlobalConfig.channel = result = info.getMacAddress();
				}
			} catch (Throwable ex) {
				Logger2.warn("Collector", "Failed to get mac Info");
			}
		}
        return result;
	}
	
	public static String getAndroidId(Context context)
	{
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			androidId = null;
		}
		return androidId;
	}
	
	public static String getResolution(Context context)
	{
		String resolution = null;
		try
		{
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			if(null != dm)
			{
				resolution = dm.heightPixels + "*" + dm.widthPixels;
			}
		}
		catch (Exception e)
		{
			resolution = null;
		}
		return resolution;
	}
	
    public static String getCarrierName(Context context) {
        String carrierName = "";
        try {
        	carrierName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        	if(TextUtils.isEmpty(carrierName))
        		carrierName = "";
        } catch (Exception e) {
        	Logger2.debug("Collector", "Get carrier failed. ", e);
        }
        return carrierName;
    }

	public static Location getLocation(Context context)
	{
		boolean hasCoarse = hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION);
		boolean hasFine = hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
		if (!hasCoarse && !hasFine)
		{
			Logger2.warn("Collector", "No permission to access location");
			return null;
		}

        try { 
            Location location = null;
        	LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            /** 获取当前位置，可以是GPS、AGPS、WIFI gps网络  */
            List<String> list = locationManager.getProviders(true);
            
        	
        	if(list == null || list.isEmpty())
        		return null;

            if (list.contains(LocationManager.GPS_PROVIDER)) {
                /** GPS定位方式 */
                location = getLocationFromProvider(locationManager, LocationManager.GPS_PROVIDER);
            }
            
            if(location == null && list.contains(LocationManager.NETWORK_PROVIDER))
            {
                /** 网络定位方式 */
                location = getLocationFromProvider(locationManager, LocationManager.NETWORK_PROVIDER);
            }
            
            return location;
        } catch (Exception e) {
        	Logger2.warn("Collector", "Get location failed", e);
        }
        return null;
	}
	
	private static Location getLocationFromProvider(LocationManager locationManager, String provider) 
    {
		Location location = null;
		if(locationManager.isProviderEnabled(provider))
        {
		    location = locationManager.getLastKnownLocation(provider);	
	        for(int i = 0; i < 10 && null == location; i++)
	        {
				location = locationManager.getLastKnownLocation(provider);	
	        }
	        
	        if(null != location)
	        	Logger2.info("Collector", "Get location from " + provider + ":" + location.getLatitude() + "," + location.getLongitude());
        }
        return location;
    }
	
	public static String getAppKey(Context context)
	{
		if(!TextUtils.isEmpty(GlobalConfig.appKey)) {
    		return GlobalConfig.appKey;
    	}
		
		String appKey = "";
		try 
		{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if(null != info && null != info.metaData)
			{
				Object oKey = info.metaData.get("IFLYTEK_APPKEY");
				String value = oKey == null ? null : oKey.toString();
				if(!TextUtils.isEmpty(value))
				{
					appKey = value.trim();
					appKey = appKey.contains("'") ? appKey.replace("'", "") : appKey;
				}
			}
			
			if(TextUtils.isEmpty(appKey))
			{
				Logger2.error("Collector", "Can not find IFLYTEK_APPKEY meta-data from AndroidManifest.xml.");
			}
		} 
		catch (Exception e)	
		{
			Logger2.error("Collector", "Can not find IFLYTEK_APPKEY meta-data from AndroidManifest.xml.", e);
		}
		
		GlobalConfig.appKey = appKey;
		return appKey;
	}
	
	public static String getChannel(Context context)
	{
		if(!TextUtils.isEmpty(GlobalConfig.sessionId)) {
    		return GlobalConfig.sessionId;
    	}
    	
		String channel = "";
		try 
		{
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if(null != info && null != info.metaData)
			{
				Object oKey = info.metaData.get("IFLYTEK_CHANNEL");
				String value = oKey == null ? null : oKey.toString();
				if(!TextUtils.isEmpty(value))
				{
					channel = value.trim();
				}
			}
			
			if(TextUtils.isEmpty(channel))
			{
				Logger2.info("Collector", "Can not find IFLYTEK_CHANNEL meta-data from AndroidManifest.xml.");
			}
		} 
		catch (Exception e)
		{
			Logger2.info("Collector", "Can not find IFLYTEK_CHANNEL meta-data from AndroidManifest.xml.", e);
		}
		
		GlobalConfig.sessionId = channel;
		return channel;
	}

    public static String getImei(Context context) {
    	if(!TextUtils.isEmpty(GlobalConfig.deviceKey)) {
    		return GlobalConfig.deviceKey;
    	}
    	
        if (hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
            	GlobalConfig.deviceKey = manager.getDeviceId();
				return GlobalConfig.deviceKey;
            }
        }
        return null;
    }

    public static String getImsi(Context context) {
    	if(!TextUtils.isEmpty(GlobalConfig.productName)) {
    		return GlobalConfig.productName;
    	}
    	
        if (hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
            	GlobalConfig.productName = manager.getSubscriberId();
				return GlobalConfig.productName;
            }
        }
        return null;
    }

	private static boolean hasSuperUserApk() {
		boolean result = false;
		try {
			File file = new File("/system/app/Superuser.apk");
			if (file.exists()) {
				result = true;
			}
		} catch (Exception e) {

		}

		try {
			File file = new File("/system/app/Kinguser.apk");
			if (file.exists()) {
				result = true;
			}
		} catch (Exception e) {

		}

		return result;
	}
	
	private static boolean hasSuBinary() {
		String[] paths = new String[]{
				"/bin/", "/system/bin/", "/system/xbin/", "/system/sbin/",
				"/sbin/", "/vendor/bin/", "/su/bin/", "/data/local/xbin/",
				"/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/",
				"/data/local/"
		};
	
		for (String path : paths) {
			File suFile = new File(path + "su");
			if (suFile.exists()) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isRooted() {
		boolean result = false;
		try {
			result = hasSuBinary() || hasSuperUserApk();
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String removeSpecialChars(String code) {
		if (code == null) return null;
		String regEx="[`~!@#$%^&*()+|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(code);
		return m.replaceAll("");
	}
	
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
            }
        }
    }
}
