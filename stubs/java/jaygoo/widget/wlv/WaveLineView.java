/* Stand-in for jaygoo.widget.wlv.WaveLineView of WaveLineView (not served): moving sine lines whose height
 * follows the voice volume (0-100), drawn on a plain View instead of the library's SurfaceView thread. */
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLineView extends View {
    private static final int LINES = 3;
    private static final float PHASE_STEP = 0.15f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mTargetVolume = 50;
    private float mVolume = 50f;
    private float mPhase;
    private boolean mRunning;
    private boolean mReleased;

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.rgb(41, 121, 255));
    }

    /** 0 to 100; the lines grow or shrink toward it over the next frames. */
    public void setVolume(int volume) {
        mTargetVolume = Math.max(0, Math.min(100, volume));
    }

    public void startAnim() {
        if (mReleased || mRunning) {
            return;
        }
        mRunning = true;
        postInvalidateOnAnimation();
    }

    public void stopAnim() {
        mRunning = false;
        mPhase = 0f;
        invalidate();
    }

    /** Stops for good; the view draws no more waves. */
    public void release() {
        stopAnim();
        mReleased = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float middle = getHeight() / 2f;
        if (mReleased || width == 0) {
            return;
        }
        float amplitude = mRunning ? middle * 0.9f * mVolume / 100f : 0f;
        for (int line = 0; line < LINES; line++) {
            float scale = 1f - line * 0.3f;
            mPaint.setAlpha(255 - line * 70);
            mPath.reset();
            for (int x = 0; x <= width; x += 4) {
                float t = (float) x / width;
                // Sine under a window that is 0 at both ends, so every line starts and ends on the middle.
                double window = Math.sin(Math.PI * t);
                float y = middle + (float) (amplitude * scale * window * Math.sin(4 * Math.PI * t + mPhase + line));
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
        if (mRunning) {
            mVolume += (mTargetVolume - mVolume) * 0.2f;
            mPhase += PHASE_STEP;
            postInvalidateOnAnimation();
        }
    }
}
