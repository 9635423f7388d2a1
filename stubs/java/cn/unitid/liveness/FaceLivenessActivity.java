package cn.unitid.liveness;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

/**
 * Stand-in for the liveness SDK's check screen (cn.unitid.liveness.FaceLivenessActivity), a camera
 * device with a detector. The screen shows an empty preview; once it is resumed it reports the
 * verdict a tester set through onLivenessCompletion, on the main thread. By default nobody is in
 * front of the camera: Error_DetectTimeout. With OK the best image (base64) comes under "bestImage0".
 * Test entry point: {@link #setNextVerdict(FaceStatusEnum, String)}.
 */
public class FaceLivenessActivity extends Activity {

    private static FaceStatusEnum sNextStatus;
    private static String sNextImage;

    protected View mImageLayout;
    protected boolean mIsCompletion;
    private boolean mReported;

    /** Test entry: the verdict of the next check, and the face image (base64) when OK. */
    public static synchronized void setNextVerdict(FaceStatusEnum status, String bestImageBase64) {
        sNextStatus = status;
        sNextImage = bestImageBase64;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout preview = new FrameLayout(this);
        mImageLayout = new FrameLayout(this);
        preview.addView(mImageLayout);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReported) {
            return;
        }
        mReported = true;
        final FaceStatusEnum status;
        final HashMap<String, String> images = new HashMap<>();
        synchronized (FaceLivenessActivity.class) {
            status = sNextStatus == null ? FaceStatusEnum.Error_DetectTimeout : sNextStatus;
            if (status == FaceStatusEnum.OK && sNextImage != null) {
                images.put("bestImage0", sNextImage);
            }
            sNextStatus = null;
            sNextImage = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onLivenessCompletion(status, status.name(), images);
                }
            }
        });
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
    }

    protected void stopPreview() {
    }
}
