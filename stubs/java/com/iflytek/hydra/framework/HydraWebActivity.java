/*
 * Stand-in for the Hydra H5 container library's own HydraWebActivity (iFlytek's, not served), which Hydra.loadUrl opens: a screen that
 * is just the container's web view for the "url" extra, with the "config" extra's settings; back goes back in the page history first.
 */
package com.iflytek.hydra.framework;

import android.app.Activity;
import android.os.Bundle;

public class HydraWebActivity extends Activity implements HydraContainer {
    private Hydra mHydra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HydraConfig config = getIntent().getParcelableExtra("config");
        mHydra = new Hydra(this, getIntent().getStringExtra("url"), config);
        setContentView(mHydra.getView());
    }

    @Override
    public void onBackPressed() {
        if (mHydra.getView().canGoBack()) {
            mHydra.getView().goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
