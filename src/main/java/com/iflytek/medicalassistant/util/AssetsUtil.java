/*
 * Copies a single asset file or a whole asset folder tree to a path under external storage on a
 * new thread, then reports the result on the main thread. copyAssetsToSD starts the thread.
 * copyAssetsToDst walks the assets recursively and leaves its outcome in the shared isSuccess and
 * errorStr fields. The handler turns that outcome into a call on the registered
 * FileOperateCallback. The singleton keeps the context from its first getInstance call.
 */
package com.iflytek.medicalassistant.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetsUtil {

    private static AssetsUtil instance = null;
    private Context context = null;
    private FileOperateCallback callback;

    private static final int SUCCESS = 1;
    private static final int FAILED = 0;

    /**
     * Bound to the main looper, so both callback methods run on the UI thread; with no callback
     * registered the message is dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback != null) {
                if (msg.what == SUCCESS) {
                    callback.onSuccess();
                }

                if (msg.what == FAILED) {
                    callback.onFailed((String) msg.obj);
                }
            }
        }
    };

    private AssetsUtil(Context context) {
        this.context = context;
    }

	public static AssetsUtil getInstance(Context context) {
		if (null == instance) {
			instance = new AssetsUtil(context);
		}

		return instance;
	}


	/**
	 * Returns this so setFileOperateCallback can be chained; the callback is read only when the
	 * result message is handled, so setting it right after this call on the main thread still
	 * catches the result.
	 */
	public AssetsUtil copyAssetsToSD(final String path, final String targetPath) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				copyAssetsToDst(context, path, targetPath);
				if (isSuccess) {
					handler.obtainMessage(SUCCESS).sendToTarget();
				} else {
					handler.obtainMessage(FAILED, errorStr).sendToTarget();
				}
			}
		}).start();
		return this;	
	}
	
	public void setFileOperateCallback(FileOperateCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Written by the worker thread; each copyAssetsToDst call sets them, so after a folder copy
	 * they report a failure if any entry in it failed, errorStr holding the last error message.
	 */
	private volatile boolean isSuccess;
	private String errorStr;

	private void copyAssetsToDst(Context context, String srcPath, String dstPath) {
	        try {
	            // A path whose listing has entries is copied as a folder; a path that lists
	            // nothing is opened as a file.
	            String fileNames[] = context.getAssets().list(srcPath);
	            //判断是文件还是文件夹
	            if (fileNames.length > 0) {
	                //如果是文件夹，递归
	                File file = new File(Environment.getExternalStorageDirectory(), dstPath);
	                if (!file.exists()) {
	                    file.mkdirs();
	                }
	                boolean folderOk = true;
	                for (String fileName : fileNames) {
	                if (!srcPath.equals("")) { // srcPath不是一开始的位置
	                    copyAssetsToDst(context, srcPath + File.separator + fileName, dstPath + File.separator + fileName);
	                } else { // srcPath是一开始的位置
	                    copyAssetsToDst(context, fileName, dstPath + File.separator + fileName);
	                }
	                // Each recursive call overwrites isSuccess, so it is folded in after every
	                // child; if the second of three children fails, folderOk stays false even when
	                // the third succeeds.
	                folderOk &= isSuccess;
	            }
	            if (!folderOk) {
	                isSuccess = false;
	                return;
	            }
	            } else {
	                // Only the folder branch creates directories, so a file copied on its own
	                // needs its parent to exist already, or FileOutputStream throws and the copy
	                // fails.
	                File outFile = new File(Environment.getExternalStorageDirectory(), dstPath);

	                InputStream is = context.getAssets().open(srcPath);
	                FileOutputStream fos = null;
	                try {
	                fos = new FileOutputStream(outFile);
	                byte[] buffer = new byte[1024];
	                int byteCount = 0;
	                while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节  
	                    fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流  
	                }
	                fos.flush();//刷新缓冲区  
	                } finally {
	                    is.close();
	                    if (fos != null) {
	                        fos.close();
	                    }
	                }
	            }
	            isSuccess = true;
	        } catch (Exception e) {
	            e.printStackTrace();
	            errorStr = e.getMessage();
	            isSuccess = false;
	        }
	}
	
	

	
	public interface FileOperateCallback {
		public void onSuccess();  
		public void onFailed(String error);
	}
}
