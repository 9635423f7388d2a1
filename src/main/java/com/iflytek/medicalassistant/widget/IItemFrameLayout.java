/*
 * A FrameLayout that, on long press, shows an overlay of one, two or three action buttons over its
 * own content, choosing the overlay layout from the btnSize attribute. Construction reads that
 * attribute, inflates the matching layout hidden, wires each button's click handler and installs a
 * long-click handler that toggles the overlay. Text and icons given to the setters reach the
 * overlay only when longClick or onLongClick toggles it, so they must be set before the press.
 * Each button reports to a ButtonClickListener and hides the overlay, and any touch on the overlay
 * that no button takes also hides it.
 */
package com.iflytek.medicalassistant.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.medicalassistant.common_base.R;

public class IItemFrameLayout extends FrameLayout{

    /**
     * Button-count values compared against mDefaultSize; initView compares against the literals 1,
     * 2 and 3, which carry the same values.
     */
    private static int ONE_BTN = 1;

    private static int TWO_BTN = 2;

    private static int THREE_BTN = 3;

    /**
     * Button count read from btnSize, fixed once construction ends; it selects the inflated layout
     * and which view fields get looked up, so fields for buttons the mode lacks stay null.
     */
    private int mDefaultSize;

    /**
     * Overlay root; its visibility is the open or closed state that longClick and onLongClick
     * toggle between GONE and VISIBLE.
     */
    private View mMyLayout;

    private TextView button_imageview;

    private TextView firstButtonText;

    private TextView secondButtonText;

    private TextView thirdButtonText;

    private LinearLayout firstButton;

    private LinearLayout secondButton;

    private LinearLayout backGroundLayout;

    private MyLongClickListener mLongClickListener;

    private ButtonClickListener buttonClickListener;

    private String buttonText1;

    /**
     * -1 means no icon: setBtnText then hides the matching image view instead of drawing a
     * resource.
     */
    private int buttonImage1 = -1;

    private ImageView firstImage;

    private String buttonText2;

    private int buttonImage2 = -1;

    private ImageView secondImage;

    private String buttonText3;

    private int buttonImage3 = -1;

    /**
     * When true, longClick still consumes the long press but neither shows the overlay nor
     * notifies mLongClickListener.
     */
    private boolean isUnClick = false;


    public IItemFrameLayout(Context context) {
        super(context);
        // With a null AttributeSet no XML value exists, so btnSize falls to its default unless the
        // theme supplies one.
        initAttrs(context.obtainStyledAttributes(null, R.styleable.IItemFrameLayout));
        initView(context);
    }

    public IItemFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context.obtainStyledAttributes(attrs, R.styleable.IItemFrameLayout));
        initView(context);
    }

    public IItemFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context.obtainStyledAttributes(attrs, R.styleable.IItemFrameLayout));
        initView(context);
    }

    public IItemFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context.obtainStyledAttributes(attrs, R.styleable.IItemFrameLayout));
        initView(context);
    }

    /**
     * Must run before initView, which branches on mDefaultSize; calling it again later changes the
     * count without inflating a different layout.
     */
    public void initAttrs(TypedArray typedArray){
        if (typedArray != null) {
            mDefaultSize = typedArray.getInt(R.styleable.IItemFrameLayout_btnSize, ONE_BTN);
        }else {
            mDefaultSize = ONE_BTN;
        }
        typedArray.recycle();
    }

    private void initView(Context context){
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(mDefaultSize == 1) {
            // Inflated with no parent, so the root's XML layout params are dropped and are set
            // explicitly below.
            mMyLayout = inflater.inflate(R.layout.long_press_layout, null);
        }else if(mDefaultSize == 2){
            mMyLayout = inflater.inflate(R.layout.long_press_layout_two_btn, null);
        }else if(mDefaultSize == 3){
            mMyLayout = inflater.inflate(R.layout.long_press_layout_three_btn, null);
        }

        // The overlay fills this view in both directions; FrameLayout converts these params to its
        // own type when the view is added.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mMyLayout.setLayoutParams(layoutParams);
        mMyLayout.setVisibility(View.GONE);
        addView(mMyLayout);

        if(mDefaultSize == 1){
            firstButtonText = (TextView) mMyLayout.findViewById(R.id.button_first_text);
            firstImage = (ImageView) mMyLayout.findViewById(R.id.iv_button_image_first);
            firstButton = (LinearLayout) mMyLayout.findViewById(R.id.button_first_layout);
            backGroundLayout = (LinearLayout)mMyLayout.findViewById(R.id.background_layout);
            // One-button mode hides the overlay before the callback runs.
            firstButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if(buttonClickListener != null){
                        buttonClickListener.onButton1Click(v);
                    }
                }
            });
        }else if(mDefaultSize == 2){
            firstButtonText = (TextView) mMyLayout.findViewById(R.id.button_first_text);
            firstImage = (ImageView) mMyLayout.findViewById(R.id.iv_button_image_first);
            secondImage = (ImageView) mMyLayout.findViewById(R.id.iv_button_image_second);
            secondButtonText = (TextView) mMyLayout.findViewById(R.id.button_second_text);
            firstButton = (LinearLayout) mMyLayout.findViewById(R.id.button_first_layout);
            secondButton = (LinearLayout) mMyLayout.findViewById(R.id.button_second_layout);
            backGroundLayout = (LinearLayout)mMyLayout.findViewById(R.id.background_layout);
            // Two-button mode runs the callback first, then hides the overlay by setting
            // visibility directly rather than through dismiss.
            firstButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(buttonClickListener != null){
                        buttonClickListener.onButton1Click(v);
                    }
                    mMyLayout.setVisibility(View.GONE);
                }
            });
            secondButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(buttonClickListener != null){
                        buttonClickListener.onButton2Click(v);
                    }
                    mMyLayout.setVisibility(View.GONE);
                }
            });
        }else if(mDefaultSize == 3){
            // Three-button mode binds clicks to the text views themselves and looks up no image or
            // button-layout views, so firstImage, firstButton and secondButton stay null here.
            firstButtonText = (TextView) mMyLayout.findViewById(R.id.button_first_text);
            secondButtonText = (TextView) mMyLayout.findViewById(R.id.button_second_text);
            thirdButtonText = (TextView) mMyLayout.findViewById(R.id.button_third_text);
            backGroundLayout = (LinearLayout)mMyLayout.findViewById(R.id.background_layout);
            firstButtonText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if(buttonClickListener != null){
                        buttonClickListener.onButton1Click(v);
                    }
                }
            });
            secondButtonText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if(buttonClickListener != null){
                        buttonClickListener.onButton2Click(v);
                    }
                }
            });
            thirdButtonText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if(buttonClickListener != null){
                        buttonClickListener.onButton3Click(v);
                    }
                }
            });
        }
        // Returning true consumes every touch that reaches the overlay, so it never falls through
        // to the content under it while the overlay closes.
        mMyLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        // This is View's own OnLongClickListener overload, separate from the MyLongClickListener
        // overload below.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               return longClick();
            }
        });
    }

    /**
     * Toggles the overlay and then notifies mLongClickListener, on both opening and closing. It
     * always returns true so the framework treats the long press as handled, including when
     * isUnClick suppresses it.
     */
    public boolean longClick(){
        if(isUnClick) {
            return true;
        }
        // Copies the latest texts and icons onto the overlay before it may be shown.
        setBtnText();
        if(mMyLayout.getVisibility() == View.GONE){
            showAnimal();
        }else{
            dismiss();
        }
        if(mLongClickListener != null){
            mLongClickListener.onMyLongClick(this);
        }
        return true;
    }

    /**
     * Same toggle as longClick, but it ignores isUnClick and does not notify mLongClickListener;
     * it returns this for chaining.
     */
    public IItemFrameLayout onLongClick(){
        setBtnText();
        if(mMyLayout.getVisibility() == View.GONE){
            showAnimal();
        }else{
            dismiss();
        }
        return this;
    }

    /**
     * Any count other than one or two falls into the last branch, which sets texts only, since
     * three-button mode has no icon views.
     */
    private void setBtnText(){
        if(mDefaultSize == ONE_BTN){
            firstButtonText.setText(buttonText1);
            if(buttonImage1 != -1) {
                firstImage.setVisibility(View.VISIBLE);
                // The icon resource is applied as the image view's background, not its image
                // source.
                firstImage.setBackgroundResource(buttonImage1);
            }else{
                firstImage.setVisibility(GONE);
            }
        }else if(mDefaultSize == TWO_BTN){
            firstButtonText.setText(buttonText1);
            if(buttonImage1 != -1) {
                firstImage.setVisibility(VISIBLE);
                firstImage.setBackgroundResource(buttonImage1);
            }else{
                firstImage.setVisibility(GONE);
            }
            secondButtonText.setText(buttonText2);
            if(buttonImage2 != -1) {
                secondImage.setVisibility(VISIBLE);
                secondImage.setBackgroundResource(buttonImage2);
            }else{
                secondImage.setVisibility(GONE);
            }
        }else{
            firstButtonText.setText(buttonText1);
            secondButtonText.setText(buttonText2);
            thirdButtonText.setText(buttonText3);
        }
    }

    public void setUnLongClick(boolean isUnClick){
        this.isUnClick = isUnClick;
    }

    public void setText1(String text1) {
        this.buttonText1 = text1;
    }

    public void setImage1(int image1){
        this.buttonImage1 = image1;
    }

    public void setText2(String text2) {
        this.buttonText2 = text2;
    }

    public void setImage2(int image2){
        this.buttonImage2 = image2;
    }

    public void setText3(String buttonText3) {
        this.buttonText3 = buttonText3;
    }

    /**
     * firstButton exists only in one- and two-button modes; secondButton exists only in two-button
     * mode.
     */
    public void setText1Background(Drawable background) {
        firstButton.setBackground(background);
    }

    public void setText2Background(Drawable background) {
        secondButton.setBackground(background);
    }

    /**
     * Calls that arrive while backGroundLayout is still null, such as from the superclass
     * constructor or in a layout without background_layout, style the frame itself. Later calls
     * style the overlay's background layout instead.
     */
    @Override
    public void setBackground(Drawable background) {
        if (backGroundLayout == null) {
            super.setBackground(background);
            return;
        }
        backGroundLayout.setBackground(background);
    }

    /**
     * Alpha on the background layout also fades every child it holds.
     */
    public void setBackground(Drawable background, float alpha) {
        backGroundLayout.setBackground(background);
        backGroundLayout.setAlpha(alpha);
    }

    /**
     * Hides immediately with no closing animation.
     */
    public void dismiss() {
        dismissAnimal();
    }

    /**
     * Receives this view after every toggle made through longClick.
     */
    public interface MyLongClickListener {

        void onMyLongClick(IItemFrameLayout view);
    }

    /**
     * Each button calls the method with its own number and passes the clicked view; onButton3Click
     * fires only in three-button mode, onButton2Click in two- and three-button modes.
     */
    public interface ButtonClickListener{
        void onButton1Click(View v);

        void onButton2Click(View v);

        void onButton3Click(View v);
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setOnLongClickListener(MyLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    /**
     * Grows the overlay on both axes from 0.1 to full size while fading alpha from 0 to 1, all
     * over 200 ms. bringToFront moves it after any children added later, such as XML content
     * inflated after construction, so it draws on top.
     */
    public void showAnimal() {

        ObjectAnimator yObj = ObjectAnimator.ofFloat(mMyLayout,"scaleY",0.1f,1f);
        ObjectAnimator xObj = ObjectAnimator.ofFloat(mMyLayout,"scaleX",0.1f,1f);
        ObjectAnimator alphaObj = ObjectAnimator.ofFloat(mMyLayout,"alpha",0f,1f);

        yObj.setDuration(200);
        xObj.setDuration(200);
        alphaObj.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        // play().with() starts all three animators together rather than in sequence.
        animatorSet.play(yObj).with(xObj).with(alphaObj);

        animatorSet.start();

        mMyLayout.setVisibility(VISIBLE);
        mMyLayout.bringToFront();
    }

    public void dismissAnimal(){
        mMyLayout.setVisibility(GONE);
    }

}
