package com.artifex.mupdflib;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the MuPDF viewer fragment (com.artifex.mupdflib.PDFReviewView), a native rendering
 * engine. It opens the document the host activity's intent names (a file path or a content/file
 * uri) off the main thread and keeps it open until destroyed, but draws nothing: its view is empty.
 */
public class PDFReviewView extends Fragment {

    private static final String TAG = "PDFReviewView";

    private InputStream mDocument;
    private boolean mDestroyed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            new IThreadPerTaskExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    open(uri);
                }
            });
        }
        return new FrameLayout(inflater.getContext());
    }

    private void open(Uri uri) {
        try {
            InputStream in = uri.getScheme() == null || "file".equals(uri.getScheme())
                    ? new FileInputStream(uri.getPath())
                    : getActivity().getContentResolver().openInputStream(uri);
            synchronized (this) {
                mDocument = in;
                if (mDestroyed) {
                    close();
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + uri, e);
        }
    }

    public void onBackPress() {
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        close();
    }

    private void close() {
        if (mDocument != null) {
            try {
                mDocument.close();
            } catch (IOException e) {
                Log.w(TAG, "close", e);
            }
            mDocument = null;
        }
    }
}
