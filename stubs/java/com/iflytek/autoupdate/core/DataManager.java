package com.iflytek.autoupdate.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateConstants;
import com.iflytek.autoupdate.UpdateErrorCode;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.iflytek.autoupdate.util.Logger2;
import com.iflytek.autoupdate.util.UpdateParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the iFlytek update library's version check (com.iflytek.autoupdate.core.DataManager).
 * A check asks the update server (ConfigStore) on its own thread, sending the app id, channel,
 * package and installed version; the listener gets the answer on that thread: 0 and the update
 * (type NoNeed when the installed version is current) or an UpdateErrorCode. An automatic check
 * with update_wifi "true" runs on Wi-Fi only.
 */
public class DataManager {
    private static final String TAG = "DataManager";
    private static final int TIMEOUT = 15000;

    private final ConfigStore configStore;
    private IFlytekUpdateListener listener;
    private volatile boolean checking;

    private DataManager(ConfigStore configStore) {
        this.configStore = configStore;
    }

    public static DataManager create(Context context, ConfigStore configStore) {
        return new DataManager(configStore);
    }

    public void setListener(IFlytekUpdateListener listener) {
        this.listener = listener;
    }

    public void init() {
        checking = false;
    }

    public void check(Context context, boolean force, UpdateParams params) {
        final IFlytekUpdateListener target = listener;
        if (!force && "true".equals(params.get(UpdateConstants.EXTRA_WIFIONLY)) && !onWifi(context)) {
            deliver(target, UpdateErrorCode.WIFI_CONNECTION, null);
            return;
        }
        if (checking) {
            deliver(target, UpdateErrorCode.DUPLICATE_REQUEST, null);
            return;
        }
        final String url;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            url = configStore.getUpdateUrl()
                    + "?app_id=" + URLEncoder.encode(params.get(UpdateConstants.EXTRA_APPKEY), "UTF-8")
                    + "&channel_id=" + URLEncoder.encode(params.get(UpdateConstants.EXTRA_CHANNEL), "UTF-8")
                    + "&package=" + URLEncoder.encode(context.getPackageName(), "UTF-8")
                    + "&version_code=" + info.versionCode
                    + "&force=" + force;
        } catch (PackageManager.NameNotFoundException | IOException e) {
            deliver(target, UpdateErrorCode.REQUEST_PARAM_ERROR, null);
            return;
        }
        checking = true;
        Thread thread = new Thread(() -> {
            int code;
            UpdateInfo info = null;
            try {
                info = parse(get(url));
                code = UpdateErrorCode.OK;
            } catch (SocketTimeoutException e) {
                code = UpdateErrorCode.REQUEST_TIMEOUT;
            } catch (HttpStatusException e) {
                code = UpdateErrorCode.HTTP_ERROR_BASE + e.status;
            } catch (IOException e) {
                code = UpdateErrorCode.NETWORK_EXCEPTION;
            } catch (JSONException | IllegalArgumentException e) {
                code = UpdateErrorCode.RESPONSE_RESULT_ERROR;
            }
            checking = false;
            Logger2.log(TAG, "check result " + code);
            deliver(target, code, info);
        }, "iflytek-update-check");
        thread.setDaemon(true);
        thread.start();
    }

    private static void deliver(IFlytekUpdateListener target, int code, UpdateInfo info) {
        if (target != null) {
            target.onResult(code, info);
        }
    }

    private static boolean onWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /** {"updateType":"Force", "updateInfo":title, "updateDetail", "downloadUrl", "fileMd5", "updateVersion", "updateVersionCode"}. */
    private static UpdateInfo parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        UpdateInfo info = new UpdateInfo();
        info.setUpdateType(UpdateType.valueOf(json.getString("updateType")));
        info.setUpdateInfo(json.optString("updateInfo", null));
        info.setUpdateDetail(json.optString("updateDetail", null));
        info.setDownloadUrl(json.optString("downloadUrl", null));
        info.setFileMd5(json.optString("fileMd5", ""));
        info.setUpdateVersion(json.optString("updateVersion", null));
        info.setUpdateVersionCode(json.optString("updateVersionCode", null));
        return info;
    }

    private static final class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }
}
