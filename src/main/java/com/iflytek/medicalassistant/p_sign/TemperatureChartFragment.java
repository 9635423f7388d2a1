/*
 * Shows a vital-sign chart web page inside a Hydra container once the lazy fragment initializes.
 * initialize picks the page and registers TemperatureSinglePlugin by name. It then tunes the
 * WebView settings and attaches the view to the fl_hydra frame of the layout returned by
 * setContentView.
 */
package com.iflytek.medicalassistant.p_sign;

import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.hydra.framework.Hydra;
import com.iflytek.hydra.framework.HydraContainer;
import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.plugin.TemperatureSinglePlugin;
import com.iflytek.medicalassistant.ui.base.MyLazyFragment;

public class TemperatureChartFragment extends MyLazyFragment implements HydraContainer {
    FrameLayout fl_hydra;
    Hydra mHydra;

    @Override
    public void initialize() {
        // A signChart folder under the app's external files directory takes priority, so an
        // index.html placed there is loaded instead of the copy bundled in the assets.
        if (FileUtils.isFolderExist(getActivity().getExternalFilesDir("").getAbsolutePath() + "/signChart")) {
            mHydra = new Hydra(this, "file://"
                    + getActivity().getExternalFilesDir("").getAbsolutePath() + "/signChart/index.html");
        } else {
            mHydra = new Hydra(this, "file:///android_asset/resource/signChart/index.html");
        }
        mHydra.registerPlugin("TemperatureSinglePlugin", TemperatureSinglePlugin.class.getCanonicalName());
        mHydra.getView().getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mHydra.getView().getSettings().setSupportZoom(true);
        mHydra.getView().getSettings().setBuiltInZoomControls(true);
        mHydra.getView().getSettings().setDisplayZoomControls(false);
        mHydra.getView().getSettings().setUseWideViewPort(true);
        mHydra.getView().getSettings().setLoadWithOverviewMode(true);
        mHydra.getView().getSettings().setAppCacheEnabled(true);
        mHydra.getView().getSettings().setDatabaseEnabled(true);
        mHydra.getView().getSettings().setDomStorageEnabled(true);
        mHydra.getView().getSettings().setGeolocationEnabled(true);
        mHydra.getView().getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        mHydra.getView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // content is the inflated view of the layout from setContentView, so fl_hydra must exist
        // in fragment_temperature_chart for this lookup to succeed.
        fl_hydra = (FrameLayout) content.findViewById(R.id.fl_hydra);
        fl_hydra.addView(mHydra.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The flag is added to the host activity's window, so the screen stays on for that whole
        // window, not only for this fragment's view.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_temperature_chart;
    }

}
