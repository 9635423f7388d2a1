/*
 * Turns forwarded MotionEvents into swipe callbacks. ACTION_DOWN records a start point, and each
 * ACTION_MOVE that travels beyond mSensRatio times minMoveUnit fires one direction and then moves
 * the start point forward.
 */
package com.iflytek.medicalassistant.util;

import android.view.MotionEvent;

public class TouchUtil {

	private int mSensRatio;

	private float minMoveUnit = 20;// 最小移动单位

	float minVelocity = 0;// 速度

	float beginX = 0;// 开始位置X

	float endX = 0;// 结束位置X

	float beginY = 0;// 开始位置Y

	float endY = 0;// 结束位置Y
	
	private boolean mEnable = true;

	public TouchUtil(int ratio) {
		mSensRatio = ratio;
	}
	
	public void setEnable(boolean isEnable){
		this.mEnable = isEnable;
	}

	public void setOnTouchEvent(MotionEvent event, TouchEventListener listener) {
		if (!mEnable){
			return;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			beginX = event.getX();
			beginY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			endX = event.getX();
			endY = event.getY();
			// Horizontal movement is tested before vertical, so a diagonal drag past both
			// thresholds fires only turnRight or turnLeft. With ratio 2 the threshold is 40, so x
			// moving from 100 to 141 turns right.
			if ((endX - beginX) > (mSensRatio * minMoveUnit) && Math.abs(endX - beginX) > (mSensRatio * minMoveUnit)) {// 右滑
				listener.turnRight();
				// Moving the start point makes a long drag fire again after each further threshold
				// distance.
				beginX = endX; beginY = endY;
			} else if ((beginX - endX) > (mSensRatio * minMoveUnit) && Math.abs(endX - beginX) > (mSensRatio * minMoveUnit)) {// 左滑
				listener.turnLeft();
				beginX = endX; beginY = endY;
			} else if ((endY - beginY) > (mSensRatio * minMoveUnit) && Math.abs(endY - beginY) > (mSensRatio * minMoveUnit)) {// 下滑
				listener.turnDown();
				beginX = endX; beginY = endY;
			} else if ((beginY - endY) > (mSensRatio * minMoveUnit) && Math.abs(endY - beginY) > (mSensRatio * minMoveUnit)) {// 上滑
				listener.turnUp();
				beginX = endX; beginY = endY;
			}
			break;
		}
	}

	public interface TouchEventListener {
		public void turnRight();

		public void turnLeft();

		public void turnDown();

		public void turnUp();
	}
}
