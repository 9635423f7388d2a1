/*
 * Acts as a gate that makes sure five runtime permissions are granted before the app continues.
 * When any are missing it requests them through EasyPermissions. Once all are granted, it either
 * starts CA signing or opens HomeActivity with CLEAR_TOP, depending on the static CaUtil.isCa
 * flag. A permanent denial sends the user to the app settings screen. On return from there the
 * permissions are checked again, and the app is restarted if they are still missing.
 */
package com.iflytek.medicalassistant.ui.home.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CaInfo;
import com.iflytek.medicalassistant.ui.base.CaUtil;
import com.iflytek.medicalassistant.util.CommUtil;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionsTransitionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_transition);
        // caUtil is created before any branch, because every path that continues may call
        // signWithCa. The hospital code comes from the cached login.
        caUtil = new CaUtil(PermissionsTransitionActivity.this, 0, UserCacheInfoManager.getInstance().getCacheInfo().getHosCode());
        // The request is made only when at least one of the five permissions is missing, and it
        // uses request code 0.
        if (!EasyPermissions.hasPermissions(PermissionsTransitionActivity.this, needPermissions)) {
            // 请求权限
            EasyPermissions.requestPermissions(PermissionsTransitionActivity.this, "请求必要的权限，拒绝权限可能会无法使用App", 0, needPermissions);
        } else {
            if (CaUtil.isCa) {
                //使用CA签名
                caUtil.signWithCa();
            } else {
                Intent intent = new Intent();
                intent.setClassName(this, HomeActivity.class.getName());
                //将新的activity置为栈顶
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The granted callback can report only part of the set, so the full list is checked again
        // before continuing.
        if (!EasyPermissions.hasPermissions(this, needPermissions)) {
            return;
        }
        if (CaUtil.isCa) {
            //使用CA签名
            caUtil.signWithCa();
        } else {
            Intent intent = new Intent();
            intent.setClassName(this, HomeActivity.class.getName());
            //将新的activity置为栈顶
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // An ordinary denial does nothing here. Only a permanent denial opens the settings dialog,
        // whose return comes back through onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE:
                //从设置页面返回后重新检查权限
                boolean flag = EasyPermissions.hasPermissions(PermissionsTransitionActivity.this, needPermissions);
                //仍未获得所需权限时重启应用
                if (!flag) {
                    CommUtil.doRestart(this);
                } else {
                    if (CaUtil.isCa) {
                        //使用CA签名
                        caUtil.signWithCa();
                    } else {
                        Intent intent = new Intent();
                        intent.setClassName(this, HomeActivity.class.getName());
                        //将新的activity置为栈顶
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }
                }
                break;
        }
    }

    /**
     * This field is set before onCreate runs, so every check and request there sees the full set
     * of five permissions.
     */
    private String[] needPermissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    private CaInfo caInfo;
    private CaUtil caUtil;
}
