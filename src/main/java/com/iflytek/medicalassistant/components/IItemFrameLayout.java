/*
 * A frame layout that shows an overlay with one button on top of its children when it is
 * long-pressed. Each constructor calls initView, which adds the overlay as a hidden child and
 * wires three handlers. A long press toggles the overlay. A touch on the overlay outside the
 * button hides it. A click on the button hides it and passes the click on to the registered
 * ButtonClickListener. The button label is read from buttonText at every long press, so a later
 * setText call takes effect on the next press.
 */
package com.iflytek.medicalassistant.components;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.R;

/**
 * 功能描述：长按弹出“删除”layout
 */

public class IItemFrameLayout extends FrameLayout {
    private boolean isShowButton = true;

    private LinearLayout button_layout;
    private LinearLayout background_layout;
    private TextView button_imageview;

    private ButtonClickListener buttonClickListener;
    private MyLongClickListener mLongClickListener;
    private MyClickListener mMyClickListener;
    /**
     * Label copied into the button at each long press; it stays null until setText is called.
     */
    private String buttonText;

    public interface ButtonClickListener {
        void onButtonClick(View v);
    }

    public interface MyLongClickListener {

        void onMyLongClick(IItemFrameLayout v);
    }

    public interface MyClickListener {

        void onMyLongClick(IItemFrameLayout v);
    }

    /**
     * Root of the overlay, a child of this frame; it starts GONE and only the handlers below
     * change its visibility.
     */
    private View mMyLayout;

    public IItemFrameLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }



    public IItemFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IItemFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IItemFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // It is inflated with a null parent, so any layout params on the XML root are dropped;
        // that is why params are set explicitly on the next lines.
        mMyLayout = inflater.inflate(R.layout.long_press_layout, null);

        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mMyLayout.setLayoutParams(layoutParam);
        mMyLayout.setVisibility(GONE);

        // The overlay is added during construction, before any children an XML inflater adds
        // afterwards, so it sits beneath them until bringToFront is called when it is shown.
        addView(mMyLayout);

        background_layout = (LinearLayout) mMyLayout.findViewById(R.id.background_layout);
        button_layout = (LinearLayout) mMyLayout.findViewById(R.id.button_layout);
        button_imageview = (TextView) mMyLayout.findViewById(R.id.button_text);

        //设置监听事件
        button_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                buttonClickListener.onButtonClick(v);
                //消失布局
                mMyLayout.setVisibility(GONE);
            }
        });

        // Touches the button does not take reach this listener, which hides the overlay and
        // returns true so they are consumed and do not reach views underneath.
        mMyLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mMyLayout.setVisibility(GONE);
                return true;
            }
        });





        // This calls View's own setOnLongClickListener(OnLongClickListener), not the overload
        // below that takes a MyLongClickListener, so the internal toggle is what gets installed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                //显示文本
                button_imageview.setText(buttonText);

                // This acts as a toggle: the first long press shows the overlay and raises it
                // above the other children, and a second long press while it is visible hides it
                // again.
                if (mMyLayout.getVisibility()==GONE){
                    mMyLayout.setVisibility(VISIBLE);
                    mMyLayout.bringToFront();
                }else
                    //长按取消
                    mMyLayout.setVisibility(GONE);

                 // The external callback runs after every toggle, both when the overlay appears
                 // and when it disappears.
                 if (mLongClickListener!=null){
                    mLongClickListener.onMyLongClick(IItemFrameLayout.this);
                }

                return true;
            }
        });
    }

    public void setText(String text){
        buttonText=text;
    }
    //使文本框消失
    public void dismiss() {
        mMyLayout.setVisibility(GONE);
    }

    //点击事件
    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * This overload of View's setter only stores the callback called after each toggle; it does
     * not replace the internal long-click handler.
     */
    public void setOnLongClickListener(MyLongClickListener buttonClickListener) {
        mLongClickListener = buttonClickListener;
    }

    public void setOnMyClickListener(MyClickListener buttonClickListener) {
        mMyClickListener = buttonClickListener;
    }
}
