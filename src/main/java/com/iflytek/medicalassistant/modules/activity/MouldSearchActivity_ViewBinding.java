/*
 * Connects MouldSearchActivity's view fields and its three click handlers to the layout, and later
 * detaches them. The constructor looks up every field by id and casts each to its declared class.
 * It keeps the back, delete and clear views so that unbind can remove their debounced listeners
 * after nulling the activity's fields. The activity calls ButterKnife.bind in onCreate after
 * setContentView, which lets these required lookups find their views.
 */
package com.iflytek.medicalassistant.modules.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.alloptionmodules.R;
import com.iflytek.medicalassistant.widget.XCFlowLayout;

/**
 * Class: MouldSearchActivity_ViewBinding <br>
 * Description: 模板搜索类 绑定 <br>
 */

public class MouldSearchActivity_ViewBinding implements Unbinder {
    private MouldSearchActivity target;

    private View viewTitleBack;
    private View viewDelete;
    private View viewClear;

    /**
     * Binds against the decor view, so the content view must already be set.
     */
    public MouldSearchActivity_ViewBinding(MouldSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MouldSearchActivity_ViewBinding(final MouldSearchActivity target, View source) {
        this.target = target;

        View view;
        // A missing id throws at once, and the quoted text names the field and method in the error
        // message.
        view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
        target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
        viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.drawBack();
            }
        });
        target.search = Utils.findRequiredViewAsType(source, R.id.mould_et_search, "field 'search'", EditText.class);
        target.ll_history_contacts = Utils.findRequiredViewAsType(source, R.id.ll_history_contacts, "field 'll_history_contacts'", LinearLayout.class);
        // The delete view's click goes to mouldDeleteClick, which empties the search field.
        view = Utils.findRequiredView(source, R.id.mould_ll_delete, "field 'deleteLinearLayout' and method 'mouldDeleteClick'");
        target.deleteLinearLayout = Utils.castView(view, R.id.mould_ll_delete, "field 'deleteLinearLayout'", LinearLayout.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mouldDeleteClick();
            }
        });
        target.xcflowLayout = Utils.findRequiredViewAsType(source, R.id.xcflowLayout, "field 'xcflowLayout'", XCFlowLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_clear, "field 'clear' and method 'clearHistoryClick'");
        target.clear = Utils.castView(view, R.id.tv_clear, "field 'clear'", LinearLayout.class);
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearHistoryClick();
            }
        });
        // The result list and the no-data view are looked up without listeners, so unbind only
        // nulls them.
        target.resultListView = Utils.findRequiredViewAsType(source, R.id.lv_search_result, "field 'resultListView'", RecyclerView.class);
        target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MouldSearchActivity target = this.target;
        // Calling unbind twice fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.search = null;
        target.ll_history_contacts = null;
        target.deleteLinearLayout = null;
        target.xcflowLayout = null;
        target.clear = null;
        target.resultListView = null;
        target.no_data = null;

        // Listeners are removed through the stored views, because the activity fields holding the
        // same views are already null.
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewClear.setOnClickListener(null);
        viewClear = null;
    }
}
