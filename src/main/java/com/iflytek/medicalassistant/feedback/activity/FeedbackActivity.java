/*
 * Lets the user write feedback text, attach photos and send both to the server. Photos come from
 * the camera, which writes to a timestamped file, or from the gallery, whose chosen image path is
 * read through the media store. Either way, compressPic shrinks the picture on an io thread into
 * IMAGE_SAVE_PATH and appends the new path to mPaths, which the grid adapter displays. Submit is
 * clickable while the text is non-blank or at least one image is attached, tracked by hasContent
 * and hasImage. On submit, each image is base64-encoded into a request with the text and hospital
 * code; success shows a toast and closes the screen.
 */
package com.iflytek.medicalassistant.feedback.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.data.manager.UserCacheInfoManager;
import com.iflytek.medicalassistant.domain.CacheInfo;
import com.iflytek.medicalassistant.feedback.adapter.AddImagesAdapter;
import com.iflytek.medicalassistant.net.base.BaseRetrofitObserver;
import com.iflytek.medicalassistant.net.base.HttpResult;
import com.iflytek.medicalassistant.net.base.NetUtil;
import com.iflytek.medicalassistant.net.uipserver.UserIPRetrofitWrapper;
import com.iflytek.medicalassistant.net.uipserver.UserIPService;
import com.iflytek.medicalassistant.settingsmodules.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;
import com.iflytek.medicalassistant.util.ImageUtil;
import com.iflytek.medicalassistant.widget.ActionSheetDialog;
import com.iflytek.medicalassistant.widget.RecyclerViewNoBugGridLayoutManager;
import com.iflytek.medicalassistant.widget.netDialog.LoadingDialog;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends MyBaseActivity {

    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell a gallery pick
     * (1) from a camera shot (2).
     */
    private static final int PICTURE_PICK = 1;
    private static final int REQUEST_CODE_CAMERA = 2;

    private static final String TAG = FeedbackActivity.class.getSimpleName();
    /**
     * Camera shots and compressed copies both go into this folder. The path compressPic emits is
     * built from it, so it must match the compressor's destination directory.
     */
    private static final String IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/ZHYL/image/";
    /**
     * Counter threshold: at this length or more, the label shows 200/200 in red.
     */
    private final int MAX_LENGTH = 200;

    @BindView(R.id.et_feedback_text)
    public EditText mEditText;

    @BindView(R.id.layout_header_bar_left)
    public LinearLayout back;


    @BindView(R.id.tv_right_text)
    public TextView tvRightText;

    @BindView(R.id.ll_live_right)
    public LinearLayout linearLayout;

    @BindView(R.id.rv_add_feedback_img)
    public RecyclerView recyclerView;

    @BindView(R.id.tv_feedback_img_count)
    public TextView tvImageCount;

    @BindView(R.id.tv_feedback_text_counts)
    public TextView tvTextCount;

    /**
     * Submit is enabled when either flag is true. Each listener updates its own flag and disables
     * submit only when the other flag is also false.
     */
    private boolean hasContent, hasImage;

    /**
     * Paths of compressed images. The same list is given to AddImagesAdapter, and
     * getFeedbackParams encodes its entries in order.
     */
    private List<String> mPaths;
    private AddImagesAdapter addImagesAdapter;
    private CacheInfo cacheInfo;
    /**
     * Set in camera() before the camera app starts and read back in onActivityResult, because the
     * photo is written to this file rather than returned in the result intent.
     */
    private File tempFile;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the compression subscriptions, so the dialog's back press and onStop can cancel them;
     * clear() leaves it usable for later pictures.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        // Read once here; its user id and hospital code go into the image names and the request
        // built at submit.
        cacheInfo = UserCacheInfoManager.getInstance().getCacheInfo();

        initEditText();
        initRecyclerView();
    }

    /**
     * 初始化输入框
     */
    private void initEditText() {

        // Submit starts disabled because there is neither text nor an image yet.
        linearLayout.setClickable(false);
        // 输入法管理器
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Created on the main thread inside onCreate, so the delayed runnable below also runs
        // there.
        Handler handler = new Handler();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input does not count as content, because the text is trimmed
                // before the empty check.
                if (mEditText.getText() != null && !"".equals(mEditText.getText().toString().trim())) {
                    hasContent = true;
                    setRightTextClickable(true);
                } else {
                    hasContent = false;
                    // Clearing the text disables submit only when no image is attached either.
                    if (!hasImage) {
                        setRightTextClickable(false);
                    }
                }

                // For example, 57 characters shows "57/200" in black, while 200 or more shows
                // "200/200" in red.
                int length = mEditText.length();
                if (mEditText.length() < MAX_LENGTH) {
                    tvTextCount.setText(length + "/200");
                    tvTextCount.setTextColor(Color.BLACK);
                } else {
                    tvTextCount.setText("200/200");
                    tvTextCount.setTextColor(Color.RED);
                }
            }
        });

        // 延迟打开键盘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(mEditText,0);
            }
        }, 200);
    }

    /**
     * 初始化选择图片列表
     */
    private void initRecyclerView() {
        mPaths = new ArrayList<>();

        // Lays the thumbnails out three per row.
        RecyclerViewNoBugGridLayoutManager manager = new RecyclerViewNoBugGridLayoutManager(this, 3);
        addImagesAdapter = new AddImagesAdapter(mPaths, this);

        recyclerView.setAdapter(addImagesAdapter);
        recyclerView.setLayoutManager(manager);

        addImagesAdapter.setImageCountListener(new AddImagesAdapter.ImageCountListener() {
            @Override
            public void imageCountChanged(int count) {
                // A count of zero disables submit only if the text is also blank; any image
                // enables it.
                if (count == 0) {
                    hasImage = false;

                    if (!hasContent) {
                        setRightTextClickable(false);
                    }
                } else {
                    hasImage = true;
                    setRightTextClickable(true);
                }
                // The label updates on every change, e.g. a count of 2 shows "2/3".
                setImageCount(count);
            }
        });

        addImagesAdapter.setOnItemClickListener(new AddImagesAdapter.OnAddImageClickListener() {
            @Override
            public void onAddImageClick() {
                // Offers taking a photo or picking from the gallery, routed to camera() and
                // gallery(). The sheet can be dismissed by cancelling or by touching outside it.
                new ActionSheetDialog(FeedbackActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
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
     * Sets the submit area's clickability and its text colour together, so the two always agree.
     */
    private void setRightTextClickable(boolean canClick) {
        linearLayout.setClickable(canClick);

        int textColor = canClick ? getResources().getColor(R.color.feedback_normal) :
                getResources().getColor(R.color.feedback_unclick);
        tvRightText.setTextColor(textColor);


    }

    /**
     * 照相获取图片
     */
    public void camera() {

        // Without mounted external storage there is nowhere to write the photo, so only a toast is
        // shown.
        if (hasSdcard()) {
            File dir = new File(IMAGE_SAVE_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The timestamped name, e.g. feedback_1000.jpg for a millisecond value of 1000, keeps
            // successive shots from overwriting each other.
            tempFile = new File(dir, "feedback_" + System.currentTimeMillis() + ".jpg");
            Uri uri = Uri.fromFile(tempFile);

            Intent intent = new Intent();

            // EXTRA_OUTPUT makes the camera save the full photo to tempFile instead of returning
            // it in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            Toast.makeText(this, "未找到存储卡，无法拍照！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从图库获取图片
     */
    public void gallery() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, PICTURE_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or camera shot returns a different result code and is ignored.
        if (resultCode == RESULT_OK) {

            File newFile = null;
            if (requestCode == PICTURE_PICK) {

                // A gallery pick with no result data gives nothing to read, so the method returns
                // early.
                if (data == null) {
                    return;
                }
                // 从图库找到图片
                Uri uri = data.getData();                       // 获取的Uri是文件对应的Uri

                // 找到图片
                Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);

                // 将图片位置指向第一个
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                // Only the first row is read, since the query targets the single picked image.
                cursor.moveToFirst();
                String path = cursor.getString(column_index);
                // A null DATA column means no file path was found for the pick, so nothing is
                // added.
                if (path == null) {
                    return;
                }
                newFile = new File(path);               // 获取文件路径再转为文件

                compressPic(newFile);
            } else if (requestCode == REQUEST_CODE_CAMERA) {

                // 处理拍照照片
                if (hasSdcard()) {
                    // tempFile is null only if camera() never set it in this activity instance.
                    if (tempFile != null) {
                        newFile = tempFile;
                        compressPic(newFile);
                    } else {
                        Toast.makeText(this, "相机异常请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void compressPic(File picFile) {
        // The compressed copy gets its own timestamped name, so the picked or captured original is
        // left in place.
        String compressedFileName =  "feedback_" + System.currentTimeMillis() + ".jpg";

        // The dialog must exist before subscribing, because doFinally closes mLoadingDialog.
        showDialog("压缩中...");

        mDisposable.add(Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                // Runs on an io thread; an exception thrown here goes to the error consumer and
                // its "compression failed" toast.
                compressPicActual(picFile, compressedFileName);
                // Emits the same directory and name the compressor was told to write to, so the
                // path points at the new file.
                emitter.onSuccess(IMAGE_SAVE_PATH + compressedFileName);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
            @Override
            public void run() throws Exception {
                // doFinally runs after success, failure or disposal, so the dialog closes in each
                // case, including when back press clears the subscription.
                mLoadingDialog.close();
            }
        })
                .subscribe(new Consumer<String>() {
            @Override
            public void accept(String path) throws Exception {
                // Runs on the main thread, so the list and adapter change on the UI thread.
                addPhotoPathToList(path);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BaseToast.showToastNotRepeat(FeedbackActivity.this, "压缩失败", 2000);
            }
        }));
    }

    private void compressPicActual(File picFile, String targetName) throws Exception {
        Compressor compressor = new Compressor(this);
        // Scales the image to fit within 640 by 480 and writes it as WEBP at quality 50 under
        // IMAGE_SAVE_PATH with the given name.
        compressor.setQuality(50)
                .setMaxWidth(640)
                .setMaxHeight(480)
                .setCompressFormat(Bitmap.CompressFormat.WEBP)
                .setDestinationDirectoryPath(IMAGE_SAVE_PATH)
                .compressToFile(picFile, targetName);
    }

    private void showDialog(String content) {
        // Each compression creates a new dialog, which replaces the previous mLoadingDialog
        // reference.
        mLoadingDialog = new LoadingDialog(this, content, 20000) {
            @Override
            public void onBackPressed() {
                // Back press cancels pending compression, so its result is never added to mPaths.
                mDisposable.clear();
            }
        };
        mLoadingDialog.show();
    }

    public void addPhotoPathToList(String path) {
        // notifyDataSetChanged redraws the grid from the updated list.
        mPaths.add(path);
        addImagesAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.layout_header_bar_left)
    public void onClick(View view) {
        finish();
    }

    @OnClick(R.id.ll_live_right)
    public void summitClick(View view) {
        Log.i("TAG", "summit");
        transcodeAndSubmit();
    }

    /**
     * 提交数据
     */
    private void transcodeAndSubmit() {
        Observable.create(
                emitter -> {
                    emitter.onNext(getFeedbackParams());
                })
                .compose(observable -> {

            UserIPService service = UserIPRetrofitWrapper.getInstance().getService();

            // The service receives the user id separately, plus the feedback map wrapped by
            // NetUtil.getRequestParam with the code "S0002".
            return service.submitFeedBack(cacheInfo.getUserId(), NetUtil.getRequestParam(this, getFeedbackParams(), "S0002"));
        })
                .compose(NetUtil.setThread())
                .subscribe(new BaseRetrofitObserver(this, true) {

                    @Override
                    protected void onSuccess(HttpResult result) throws Exception {
                        // Uses the application context because the activity finishes right after
                        // the toast is shown.
                        BaseToast.showToastNotRepeat(FeedbackActivity.this.getApplicationContext(), "已提交，我们会尽快处理", 2000);
                        FeedbackActivity.this.finish();
                    }

                    @Override
                    protected void onNetError(String msg) throws Exception {

                    }

                    @Override
                    protected void onCodeError(HttpResult result) throws Exception {
                        handleError(result.getErrorCode());
                    }
                });
    }

    /**
     * 处理错误码
     */
    private void handleError(String code) {
        // Only these two codes get a message; any other error code shows nothing here.
        if ("00158".equals(code)) {
            BaseToast.showToastNotRepeat(this.getApplicationContext(), "意见反馈内容为空", 2000);
        } else if ("00159".equals(code)) {
            BaseToast.showToastNotRepeat(this.getApplicationContext(), "意见反馈提交失败", 2000);
        }
    }

    /**
     * 参数拼接
     */
    private Map<String, Object> getFeedbackParams() {
        // Every path in mPaths is read and base64-encoded, so the request body grows with the
        // number and size of images.
        List<Pic> picList = new ArrayList<>();
        for (int i = 0; i < mPaths.size(); i++) {
            Pic pic = new Pic();
            String base64 = ImageUtil.imgToBase64(mPaths.get(i));
            // Names are "and" + user id + current millis + a 1-based index, e.g. user u1 at 1000
            // ms with the second image gives "andu110002".
            pic.setPicName("and" + cacheInfo.getUserId() + System.currentTimeMillis() + (i + 1));
            pic.setPicContent(base64);
            picList.add(pic);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("picList", picList);

        // The text is sent untrimmed, unlike the trimmed check that enables submit.
        map.put("feedback", mEditText.getText().toString());
        map.put("hospCode", cacheInfo.getHosCode());
        return map;
    }

    /**
     * Carries one image in the request: its generated name and its base64 content.
     */
    class Pic {

        String picName;
        String picContent;

        void setPicName(String picName) {
            this.picName = picName;
        }

        void setPicContent(String picContent) {
            this.picContent = picContent;
        }
    }

    /**
     * 设置图片数量
     */
    public void setImageCount(int count) {
        tvImageCount.setText(count + "/3");
    }

    /**
     * 检查SD卡是否存在
     */
    public boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted state counts; read-only or removed storage returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any compression still running when the screen stops being visible; clear() keeps
        // the container usable if the user returns.
        mDisposable.clear();
    }
}
