/*
 * Shows a PDF whose path and heading arrive as the intent extras "file" and "title", and lets the
 * user open another PDF from the same folder. onCreate binds the views and loads the file. The
 * right title menu first checks read-storage permission, then sends a GET_CONTENT request for
 * PDFs. A RESULT_OK reply is loaded from its Uri with the same viewer settings. The back menu
 * closes the screen.
 */
package com.iflytek.medicalassistant.guide.wfguide.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.ui.base.MyBaseActivity;

import java.io.File;

public class PDFPuimActivity extends MyBaseActivity implements OnPageChangeListener, OnLoadCompleteListener {

    private static final int REQUEST_CODE = 42;
    public static final int PERMISSION_CODE = 42042;
    @BindView(R.id.title_back)
    public LinearLayout back;
    @BindView(R.id.title_right_menu)
    public LinearLayout more;
    @BindView(R.id.view_pdf)
    public PDFView pdfReviewView;
    @BindView(R.id.title_text)
    public TextView title;
    private Uri uri;
    private String pdfFilePath;
    private String titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_puim_view);
        // Binding must follow setContentView, because it looks views up in the window's decor
        // view; before this line pdfReviewView and title are still null.
        ButterKnife.bind(this);

        pdfReviewView.setBackgroundResource(R.color.pdf_background);
        // Precondition: the "file" extra must be present, because displayFromFile and launchPicker
        // both pass it to new File, which throws NullPointerException on null.
        pdfFilePath = getIntent().getStringExtra("file");
        titleText = getIntent().getStringExtra("title");
        title.setText(titleText);
        displayFromFile(pdfFilePath);
    }

    @OnClick(R.id.title_right_menu)
    public void rightMenuClick(){
        pickFile();
    }

    @OnClick(R.id.title_back)
    public void drawBack() {
        finish();
    }

    private void pickFile() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Without the permission this tap only requests it and returns, so no picker opens.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CODE);
            return;
        }
        launchPicker();
    }

    private void launchPicker() {
        File mFile = new File(pdfFilePath);
        // getParent returns null for a bare name with no directory part, such as "a.pdf", and new
        // File(null) then throws.
        File mDirFile = new File(mFile.getParent());
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // 从当前PDF所在目录选择PDF文件
        intent.setDataAndType(Uri.fromFile(mDirFile), "application/pdf");
        //再设置一下类型，我这里是可打开的文件
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Starting the request throws when no app handles GET_CONTENT for this type; the catch
        // turns that into a toast instead of a crash.
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            // 未安装文件管理器时提示用户
            BaseToast.showToastNotRepeat(this, "未找到文件管理器，请先安装", 2000);
        }

    }


    private void displayFromFile(String file) {
        // Opens at page 0 with annotations drawn, 10 dp between pages and a scroll handle, and
        // makes this activity the load and page listener; displayFromUri uses the same chain for a
        // picked Uri.
        pdfReviewView.fromFile(new File(file))
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .load();
    }

    private void displayFromUri(Uri uri) {
        pdfReviewView.fromUri(uri)
                .defaultPage(0)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10) // in dp
                .load();
    }

    @Override
    public void loadComplete(int nbPages) {
    }

    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not compared, so any result with RESULT_OK has its data Uri loaded as the
        // new PDF.
        if (resultCode == RESULT_OK) {
            uri = data.getData();
            displayFromUri(uri);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
