/*
 * Runs the liveness screen of FaceLivenessActivity full screen and turns its completion into a
 * result for PersonalFaceActivity. A successful check returns the bestImage0 string as bestImage
 * with RESULT_OK. Image errors, timeouts and Back return RESULT_CANCELED with a resultMsg.
 */
package com.ixnetia.sts.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.unitid.liveness.FaceLivenessActivity;
import cn.unitid.liveness.FaceStatusEnum;

import com.ixnetia.sts.util.StsLogUtil;

import java.util.HashMap;

public class PersonalFaceResultActivity extends FaceLivenessActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // requestWindowFeature must run before any content view is set, so it comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        mImageLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap)
    {
        // The superclass handles the event first. Only an OK status with mIsCompletion set counts
        // as done.
        super.onLivenessCompletion(status, message, base64ImageMap);

        if (status == FaceStatusEnum.OK && mIsCompletion)
        {
            stopPreview();
            try
            {
                // A missing image ends with an error result rather than an empty bestImage.
                String image = base64ImageMap.get("bestImage0");
                if (image != null)
                {
                    Intent intent = new Intent();
                    intent.putExtra("bestImage", image);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else{
                    error("活体检测失败，图片解析错误");
                }
            }catch (Exception e)
            {
                e.printStackTrace();
                logE(PersonalFaceResultActivity.this, "活体检测 Exception e：" + e.getMessage());
                error("活体检测失败");
            }
        }else if (status == FaceStatusEnum.Error_DetectTimeout || status == FaceStatusEnum.Error_LivenessTimeout || status == FaceStatusEnum.Error_Timeout)
        {
            error("活体检测超时");
        }
    }

    /**
     * Every failure path uses RESULT_CANCELED with resultMsg, which PersonalFaceActivity shows as
     * a toast.
     */
    private void error(String msg)
    {
        Intent intent = new Intent();
        intent.putExtra("resultMsg", msg);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent();
        intent.putExtra("resultMsg", "用户取消");
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    private static void logE(Context context, String msg)
    {
        StsLogUtil.logE(context, msg);
    }
}
