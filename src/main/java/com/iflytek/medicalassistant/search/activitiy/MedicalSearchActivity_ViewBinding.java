package com.iflytek.medicalassistant.search.activitiy;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.aiDiagnosisModules.R2;
import com.iflytek.medicalassistant.widget.IndexViewPager;
import com.iflytek.medicalassistant.widget.XCFlowLayout;

/**
 * ButterKnife binding of MedicalSearchActivity's @BindView fields and @OnClick methods (the
 * annotation processor's output, which the tree lacked for this class).
 */
public class MedicalSearchActivity_ViewBinding implements Unbinder {
    private MedicalSearchActivity target;
    private View drawBackRef;
    private View medicalSearchRef;
    private View clearEditTextRef;
    private View voiceClickRef;
    private View bestLayoutClickRef;

    public MedicalSearchActivity_ViewBinding(MedicalSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MedicalSearchActivity_ViewBinding(final MedicalSearchActivity target, View source) {
        this.target = target;

        View view;
        target.no_data = Utils.findRequiredViewAsType(source, R2.id.no_data, "field 'no_data'", LinearLayout.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R2.id.title_layout, "field 'titleLayout'", LinearLayout.class);
        target.xcFlowLayout = Utils.findRequiredViewAsType(source, R2.id.xcf_flow_layout, "field 'xcFlowLayout'", XCFlowLayout.class);
        view = Utils.findRequiredView(source, R2.id.best_search_layout, "field 'bestSearchLayout' and method 'bestLayoutClick'");
        target.bestSearchLayout = Utils.castView(view, R2.id.best_search_layout, "field 'bestSearchLayout'", LinearLayout.class);
        bestLayoutClickRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bestLayoutClick();
            }
        });
        target.tabLayout = Utils.findRequiredViewAsType(source, R2.id.tablayout, "field 'tabLayout'", TabLayout.class);
        target.indexViewPager = Utils.findRequiredViewAsType(source, R2.id.view_pager2, "field 'indexViewPager'", IndexViewPager.class);
        target.et_search = Utils.findRequiredViewAsType(source, R2.id.et_search, "field 'et_search'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R2.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.associativeWordsRecyclerView = Utils.findRequiredViewAsType(source, R2.id.associative_words_recycler_view, "field 'associativeWordsRecyclerView'", RecyclerView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R2.id.appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R2.id.layout_delete, "field 'deleteLayout' and method 'clearEditText'");
        target.deleteLayout = Utils.castView(view, R2.id.layout_delete, "field 'deleteLayout'", LinearLayout.class);
        clearEditTextRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearEditText();
            }
        });
        view = Utils.findRequiredView(source, R2.id.layout_voice, "field 'voiceLyaout' and method 'voiceClick'");
        target.voiceLyaout = Utils.castView(view, R2.id.layout_voice, "field 'voiceLyaout'", LinearLayout.class);
        voiceClickRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.voiceClick();
            }
        });
        target.historyLayout = Utils.findRequiredViewAsType(source, R2.id.history_layout, "field 'historyLayout'", LinearLayout.class);
        target.associativeWordsLayout = Utils.findRequiredViewAsType(source, R2.id.associative_words_layout, "field 'associativeWordsLayout'", LinearLayout.class);
        target.bestSearchTitle = Utils.findRequiredViewAsType(source, R2.id.best_search_title, "field 'bestSearchTitle'", TextView.class);
        target.bestSearchContent = Utils.findRequiredViewAsType(source, R2.id.best_search_content, "field 'bestSearchContent'", TextView.class);
        target.bestSearchKeyOrSource = Utils.findRequiredViewAsType(source, R2.id.best_search_keyorsource, "field 'bestSearchKeyOrSource'", TextView.class);
        view = Utils.findRequiredView(source, R2.id.layout_search, "field 'searchLayout' and method 'medicalSearch'");
        target.searchLayout = Utils.castView(view, R2.id.layout_search, "field 'searchLayout'", LinearLayout.class);
        medicalSearchRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.medicalSearch();
            }
        });
        target.clearLayout = Utils.findRequiredViewAsType(source, R2.id.layout_clear, "field 'clearLayout'", LinearLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R2.id.coordinatorlayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R2.id.layout_back, "field 'backLayout' and method 'drawBack'");
        target.backLayout = Utils.castView(view, R2.id.layout_back, "field 'backLayout'", LinearLayout.class);
        drawBackRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.drawBack();
            }
        });
    }

    @Override
    public void unbind() {
        MedicalSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.no_data = null;
        target.titleLayout = null;
        target.xcFlowLayout = null;
        target.bestSearchLayout = null;
        target.tabLayout = null;
        target.indexViewPager = null;
        target.et_search = null;
        target.recyclerView = null;
        target.associativeWordsRecyclerView = null;
        target.appBarLayout = null;
        target.deleteLayout = null;
        target.voiceLyaout = null;
        target.historyLayout = null;
        target.associativeWordsLayout = null;
        target.bestSearchTitle = null;
        target.bestSearchContent = null;
        target.bestSearchKeyOrSource = null;
        target.searchLayout = null;
        target.clearLayout = null;
        target.coordinatorLayout = null;
        target.backLayout = null;

        drawBackRef.setOnClickListener(null);
        drawBackRef = null;
        medicalSearchRef.setOnClickListener(null);
        medicalSearchRef = null;
        clearEditTextRef.setOnClickListener(null);
        clearEditTextRef = null;
        voiceClickRef.setOnClickListener(null);
        voiceClickRef = null;
        bestLayoutClickRef.setOnClickListener(null);
        bestLayoutClickRef = null;
    }
}
