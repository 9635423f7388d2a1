/*
 * Collects a feedback message and photos and posts the text together with Base64-encoded images to
 * the server. The submit menu is enabled while hasContent or hasImage is true; the text watcher
 * and the adapter's image-count listener keep it in step. Photos from the camera (request 701) or
 * the gallery (702) go through uploadImage. uploadImage compresses each photo on a worker thread
 * and posts the path to the main-thread handler, which appends it to mPaths. buildParams encodes
 * mPaths and the text on another worker thread and posts the JSON to the same handler, which sends
 * it. The VolleyTool callbacks close the loading dialog and, on success, finish the screen.
 */
package com.iflytek.medicalassistant.ui.setting.feedback.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.android.framework.annotation.ViewInject;
import com.iflytek.android.framework.base.SingleRequestQueen;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.R;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.net.SoapResult;
import com.iflytek.medicalassistant.net.VolleyTool;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.ui.setting.feedback.adapter.AddImagesAdapter;
import com.iflytek.medicalassistant.util.CommUtil;
import com.iflytek.medicalassistant.util.ImageUtil;
import com.iflytek.medicalassistant.widget.ActionSheetDialog;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 描述：发送意见与反馈
 */
public class FeedbackActivity extends MyBaseActivity {
    @ViewInject(id = R.id.title_back, listenerName = "onClick", methodName = "onClick")
    private LinearLayout back;
    /**
     * Paths of compressed images. The adapter is built on this same list object, and buildParams
     * reads it on submit.
     */
    private List<String> mPaths;
    private RecyclerView recyclerView;
    private AddImagesAdapter addImagesAdapter;
    private EditText mEditText;
    private TextView tvRightText;
    private TextView tvTextCount;
    private TextView tvImageCount;
    private LinearLayout linearLayout;
    private final int MAX_LENGTH = 200;
    private VolleyTool mHomeVolleyTool;
    private CacheInfo cacheInfo;
    private LoadingDialog mLoadingDialog;
    /**
     * hasImage and hasContent together control submit. It is enabled while either is true and
     * disabled only when both are false.
     */
    private boolean hasImage;
    private boolean hasContent;
    /**
     * Directory for both the camera's raw capture and every compressed copy, built from the
     * external storage path when the class loads.
     */
    private final static String IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/ZHYL/image/";
    /**
     * Camera output file. camera sets it, and onActivityResult reads it back for request 701.
     */
    private File tempFile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();
        // initEditText runs before initRecyclerView because it sets linearLayout and tvRightText,
        // which the recycler's image-count callback uses through setRightTextClickable.
        initEditText();
        initRecyclerView();
        initVolleyTool();

    }


    /**
     * 初始edittext
     */
    private void initEditText() {
        mEditText = (EditText) findViewById(R.id.editText);
        tvTextCount = (TextView) findViewById(R.id.tvTextCount);
        tvImageCount = (TextView) findViewById(R.id.tvImageCount);
        tvRightText = (TextView) findViewById(R.id.tvRightText);
        linearLayout = (LinearLayout) findViewById(R.id.title_right_menu);
        // Submit starts disabled until text or an image exists.
        linearLayout.setClickable(false);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Local Handler used only for the keyboard delay. Inside this method it shadows the
        // handler field.
        Handler handler = new Handler();
        mEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the current text for afterTextChanged, which reads its length.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of whitespace counts as empty. Emptying the text disables submit
                // only when no image is attached.
                if (mEditText.getText() != null && !"".equals(mEditText.getText().toString().trim())) {
                    hasContent = true;
                    setRightTextClickable(true);
                } else {
                    hasContent = false;
                    if (!hasImage) {
                        setRightTextClickable(false);
                    }
                }
                editStart = mEditText.getSelectionStart();
                editEnd = mEditText.getSelectionEnd();
                // For example, 150 characters shows "150/200".
                tvTextCount.setText(temp.length() + "/200");
                if (temp.length() > 200) {
                    tvTextCount.setTextColor(getResources().getColor(R.color.ward_round_delete_background));
                    // Deletes from one before the selection start to the selection end, which is
                    // normally the character just typed. For example, with the cursor at 201 after
                    // typing the 201st character, range 200 to 201 is removed.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    // The listener is detached while the text is reset so that setText does not
                    // run this method again. It is then reattached and the cursor returned to the
                    // old start.
                    mEditText.removeTextChangedListener(this);
                    mEditText.setText(s);
                    mEditText.addTextChangedListener(this);
                    mEditText.setSelection(tempSelection);
                }
                // This check runs after the trim above and sets the final color: red at exactly
                // 200, black otherwise.
                if (temp.length() == 200) {
                    tvTextCount.setTextColor(getResources().getColor(R.color.ward_round_delete_background));
                } else {
                    tvTextCount.setTextColor(getResources().getColor(R.color.comm_black));
                }
            }
        });

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //弹出软键盘显示意见输入框
                imm.showSoftInput(mEditText, 0);
            }
        },200);
    }

    /**
     * 图片展示区域初始化
     */
    private void initRecyclerView() {
        mPaths = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three-column grid of thumbnails drawn from mPaths.
        GridLayoutManager mLayoutManager =  new GridLayoutManager(this, 3);
        addImagesAdapter = new AddImagesAdapter(mPaths, this);
        recyclerView.setAdapter(addImagesAdapter);
        recyclerView.setLayoutManager(mLayoutManager);
        //图片数量变化监听器
        addImagesAdapter.setImageCountListener(new AddImagesAdapter.ImageCountListener() {
            @Override
            public void imageCountChanged(int count) {

                // A count of 0 disables submit only when there is no text. Any positive count
                // enables submit. The label always shows count/3.
                if (count == 0) {
                    hasImage = false;
                    if (!hasContent) {
                        setRightTextClickable(false);
                    }
                } else {
                    hasImage = true;
                    setRightTextClickable(true);
                }
                setImageCount(count);
            }
        });
        //点击加号触发事件
        addImagesAdapter.setOnItemClickListener(new AddImagesAdapter.OnAddImageClickListener() {
            @Override
            public void onAddImageClick() {
                //弹出照相与相册选择
                new ActionSheetDialog(FeedbackActivity.this).builder().
                        setCancelable(true).setCanceledOnTouchOutside(true).
                        addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                camera();
                            }
                        }).addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        gallery();
                    }
                }).show();
            }
        });
    }

    /**
     * Bound to title_back through the ViewInject annotation on back. Other ids are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the title-right menu's clickability and the submit text color together.
     */
    private void setRightTextClickable(boolean flag) {
        linearLayout.setClickable(flag);
        tvRightText.setTextColor(flag ? getResources().getColor(R.color.feedback_normal) : getResources().getColor(R.color.feedback_unclick));
    }
    /**
     * 业务网络请求监听器
     */
    private void initVolleyTool() {
        mHomeVolleyTool = new VolleyTool(this) {
            @Override
            public void onNetUnConnected() {
                // Each callback closes the loading dialog that buildParams opened for the submit.
                mLoadingDialog.close();
            }

            /**
             * 接口请求失败
             * @param result 结果数据对象（可拿到异常状态码）
             * @throws Exception 若解析代码出错
             */
            @Override
            public void onErrorRequest(SoapResult result) throws Exception {
                mLoadingDialog.close();
                // Error code 00033 shows no toast. Any other failure shows the server's error name
                // for 2000 ms.
                if (!"00033".equals(result.getErrorCode())) {
                    BaseToast.showToastNotRepeat(getApplicationContext(), "提交失败" + result.getErrorName(), 2000);
                }
            }

            @Override
            public void getRequest(int msgWhat, SoapResult result) throws JSONException, Exception {
                mLoadingDialog.close();
                switch (msgWhat) {
                    // 1001 is the code submitTextAndImageToWeb sends with. On it the screen closes
                    // after the toast.
                    case 1001:
                        BaseToast.showToastNotRepeat(getApplicationContext(), "已提交，我们会尽快处理",2000);
                        finish();
                        break;
                    default:
                        break;
                }

            }
        };
    }


    //打开手机照相机
    public void camera() {
        // Without mounted external storage no photo is taken, and a toast says why.
        if (hasSdcard()) {
            //文件保存目录
            File dir = new File(IMAGE_SAVE_PATH);
            //如果目录不存在，创建一个
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Timestamped name, for example feedback_123.jpg for millis 123. The camera writes its
            // picture to this file through EXTRA_OUTPUT.
            tempFile = new File(dir, "feedback_" + System.currentTimeMillis() + ".jpg");

            Uri uri = Uri.fromFile(tempFile);
            Intent intent = new Intent();
            // 指定开启系统相机
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // 701 marks a camera result in onActivityResult.
            startActivityForResult(intent, 701);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }
    //打开图库
    public void gallery() {
        //得到图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // 702 marks a gallery result in onActivityResult.
        startActivityForResult(intent, 702);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 702:
                    if (data != null) {
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Resolves the picked content Uri to a file path through the media DATA
                        // column of the first row. A null path skips the image.
                        Cursor cursor = managedQuery(uri, proj, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String path = cursor.getString(column_index);
                        if (path != null) {
                            uploadImage(new File(path));
                        }
                    }

                    break;
                case 701:
                    // Storage is checked again on return. tempFile is the file camera set before
                    // the capture started.
                    if (hasSdcard()) {
                        //得到图片
                        if (tempFile != null) {
                            uploadImage(tempFile);
                        } else {
                            Toast.makeText(this, "相机异常请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public boolean hasSdcard() {
        // True only when the external storage state is MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Opens a loading dialog, writes a compressed copy under IMAGE_SAVE_PATH on a worker thread,
     * and returns the result through handler on the main thread. No network request is made here.
     */
    private void uploadImage(File file) {
        mLoadingDialog = new LoadingDialog(FeedbackActivity.this, "压缩中...", 20000) {
            // The back key does nothing here, so the dialog stays until compression ends.
            @Override
            public void onBackPressed() {
            }
        };
        mLoadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh timestamped name for the compressed copy, separate from the camera's own
                // file.
                String fileName = "feedback_" + System.currentTimeMillis() + ".jpg";
                customCompressImage(file, fileName);
                // Whether the output file exists is the only success signal, because
                // customCompressImage catches IOException. On failure the dialog is closed on the
                // main thread and no path is added.
                if (!new File(IMAGE_SAVE_PATH + fileName).exists()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mLoadingDialog.close();
                        }
                    });
                    return;
                }
                Message message = new Message();
                // This what value tells handleMessage that the object is a compressed image path.
                message.what = -0x55555556;
                message.obj = (IMAGE_SAVE_PATH + fileName);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * This handler is created with the activity on the main thread, so both worker threads post
     * their results here and the UI updates run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other what, such as 0 from buildParams, is treated as the JSON body to submit.
            // The compression branch closes its dialog here; the submit dialog is closed by the
            // request callbacks.
            if (msg.what != -0x55555556) {
                submitTextAndImageToWeb(msg.obj.toString());
            } else {
                photoPath(msg.obj.toString());
                mLoadingDialog.close();
            }
        }
    };

    /**
     * Writes a WEBP copy at quality 50, within 640 by 480, into IMAGE_SAVE_PATH under fileName. A
     * null file or an IOException leaves no output file, which the caller checks.
     */
    public void customCompressImage(File actualImage, String fileName) {
        if (actualImage != null) {
            try {
                //压缩后保存到图片目录
                new Compressor(this)
                        .setQuality(50)
                        .setMaxWidth(640)
                        .setMaxHeight(480)
                        .setCompressFormat(Bitmap.CompressFormat.WEBP)
                        .setDestinationDirectoryPath(IMAGE_SAVE_PATH)
                        .compressToFile(actualImage, fileName);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void photoPath(String path) {
        // Adds to the list object the adapter was built on, then refreshes the grid.
        mPaths.add(path);
        addImagesAdapter.notifyDataSetChanged();

    }

    /**
     * Starts the submit by building its parameters off the main thread.
     */
    public void summitClick(View view) {
        Log.i("TAG", "summit");
        buildParams();
    }

    private void submitTextAndImageToWeb(String feedbackInfo) {
        // The endpoint path is the user id followed by /feedback/, for example 42/feedback/ for
        // user 42.
        String url = cacheInfo.getUserId() + "/feedback/";
        // S0002 is passed to CommUtil.getRequestParam together with the feedback JSON. Code 1001
        // ties the response to the success branch in getRequest.
        String requestParams = new Gson().toJson(CommUtil.getRequestParam(application, "S0002", feedbackInfo));
        mHomeVolleyTool.sendJsonRequest(1001, false, requestParams, 1, url);
    }

    /**
     * Holds one image's generated name and Base64 content. A list of these goes into the picList
     * entry of the submitted map.
     */
    class Pic {
        String picName;
        String picContent;

        public void setPicName(String picName) {
            this.picName = picName;
        }

        public void setPicContent(String picContent) {
            this.picContent = picContent;
        }
    }

    private void buildParams() {
        // Back on this dialog calls SingleRequestQueen.quitRequest with this activity.
        mLoadingDialog = new LoadingDialog(FeedbackActivity.this, "提交中...", 30000) {
            @Override
            public void onBackPressed() {
                SingleRequestQueen.getInstance(FeedbackActivity.this).quitRequest(FeedbackActivity.this);
            }
        };
        mLoadingDialog.show();
        // Base64 encoding of the images runs on a worker thread, and the JSON comes back through
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //存放图片
                List<Pic> picList = new ArrayList<Pic>();
                for (int i = 0; i < mPaths.size(); i++) {
                    Pic pic = new Pic();
                    String picName;
                    //图片名由用户id + 时间戳 + 序号组成
                    picName = "and" + cacheInfo.getUserId() + System.currentTimeMillis() + (i + 1);
                    String picContent = ImageUtil.imgToBase64(mPaths.get(i));
                    pic.setPicName(picName);
                    pic.setPicContent(picContent);
                    picList.add(pic);
                }
                Map<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("picList", picList);
                // The message text is sent as typed, without trimming.
                dataMap.put("feedback", mEditText.getText().toString());

                String params = CommUtil.changeJsonByObj(dataMap);

                Message message = new Message();
                // 0 differs from the compression marker, so handleMessage submits it.
                message.what = 0x0;
                message.obj = params;
                handler.sendMessage(message);
            }
        }).start();
    }
    public void setImageCount(int num) {
        // For example, two images show "2/3".
        tvImageCount.setText(num + "/3");
    }
}
