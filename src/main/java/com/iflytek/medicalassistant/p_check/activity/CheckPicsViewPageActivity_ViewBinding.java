/*
 * Binds the check-picture pager screen's views to fields on CheckPicsViewPageActivity and sends
 * taps on the back area to its drawBack method. The two-argument constructor looks up each
 * required view id under source and casts it to the field's type, so a missing id or a view of the
 * wrong type fails during construction rather than later. unbind nulls every bound field and
 * removes the back listener. It may run only once, because a second call finds target already null
 * and throws.
 */
package com.iflytek.medicalassistant.p_check.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iflytek.medicalassistant.PatientCenter.R;
import com.iflytek.medicalassistant.widget.SuperViewPager;

public class CheckPicsViewPageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Null means the bindings have already been cleared.
   */
  private CheckPicsViewPageActivity target;

  /**
   * Kept only so unbind can take off the click listener it installs.
   */
  private View titleBackView;

  public CheckPicsViewPageActivity_ViewBinding(CheckPicsViewPageActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  public CheckPicsViewPageActivity_ViewBinding(final CheckPicsViewPageActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error message if the view is absent, and it names both
    // the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'back' and method 'drawBack'");
    target.back = Utils.castView(view, R.id.title_back, "field 'back'", LinearLayout.class);
    titleBackView = view;
    // The debouncing listener keeps quick repeated taps from each calling drawBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.drawBack();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.imgPlayBtn = Utils.findRequiredViewAsType(source, R.id.check_img_play, "field 'imgPlayBtn'", CheckBox.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_img_progress, "field 'seekBar'", SeekBar.class);
    target.bottom_progress_container = Utils.findRequiredViewAsType(source, R.id.bottom_progress_container, "field 'bottom_progress_container'", LinearLayout.class);
    target.bottom_btn_container = Utils.findRequiredViewAsType(source, R.id.bottom_btn_container, "field 'bottom_btn_container'", RelativeLayout.class);
    target.imgProgress = Utils.findRequiredViewAsType(source, R.id.check_img_progress, "field 'imgProgress'", TextView.class);
    target.indexViewPager = Utils.findRequiredViewAsType(source, R.id.check_viewpage, "field 'indexViewPager'", SuperViewPager.class);
    target.testPicCollectCheckBox = Utils.findRequiredViewAsType(source, R.id.collect_right_icon, "field 'testPicCollectCheckBox'", CheckBox.class);
    target.ivPrePhotogroupIcon = Utils.findRequiredViewAsType(source, R.id.iv_pre_photogroup_icon, "field 'ivPrePhotogroupIcon'", ImageView.class);
    target.tvPrePhotogroup = Utils.findRequiredViewAsType(source, R.id.tv_pre_photogroup, "field 'tvPrePhotogroup'", TextView.class);
    target.llPrePhotogroupButton = Utils.findRequiredViewAsType(source, R.id.ll_pre_photogroup_button, "field 'llPrePhotogroupButton'", LinearLayout.class);
    target.ivNextPhotogroupIcon = Utils.findRequiredViewAsType(source, R.id.iv_next_photogroup_icon, "field 'ivNextPhotogroupIcon'", ImageView.class);
    target.tvNextPhotogroup = Utils.findRequiredViewAsType(source, R.id.tv_next_photogroup, "field 'tvNextPhotogroup'", TextView.class);
    target.llNextPhotogroupButton = Utils.findRequiredViewAsType(source, R.id.ll_next_photogroup_button, "field 'llNextPhotogroupButton'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CheckPicsViewPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call stops at the guard above.
    this.target = null;

    target.back = null;
    target.title = null;
    target.imgPlayBtn = null;
    target.seekBar = null;
    target.bottom_progress_container = null;
    target.bottom_btn_container = null;
    target.imgProgress = null;
    target.indexViewPager = null;
    target.testPicCollectCheckBox = null;
    target.ivPrePhotogroupIcon = null;
    target.tvPrePhotogroup = null;
    target.llPrePhotogroupButton = null;
    target.ivNextPhotogroupIcon = null;
    target.tvNextPhotogroup = null;
    target.llNextPhotogroupButton = null;

    // Detaching the listener drops the anonymous class, which still captures the activity through
    // target.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
