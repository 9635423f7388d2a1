/*
 * Drives AnrMonitor from frame timing. Each frame cancels any pending block check, and a gap of at
 * least 30 ms between consecutive frames schedules a new check. That check runs only if no later
 * frame arrives within the block time.
 */
package com.iflytek.idata.monitor;

import android.content.Context;
import android.view.Choreographer;

import com.iflytek.idata.util.Logger2;

public class FrameMonitor {

	public static void start(final Context context) {
		Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
			private long lastFrameNanos = 0;
			private long currentFrameNanos = 0;
			
			@Override
			public void doFrame(long frameTimeNanos) {
				try{
		             // On the first frame both fields hold the same time, so the gap is 0 and no
		             // check starts.
		             if(lastFrameNanos==0){
		                lastFrameNanos=frameTimeNanos;
		             }else {
		                lastFrameNanos=currentFrameNanos;
		             }
		             currentFrameNanos=frameTimeNanos;
		            AnrMonitor.getInstance(context).stopMonitor();
		            if((currentFrameNanos - lastFrameNanos) >= 30000000L){
		              //判断逻辑用choreographer相邻两次回调相差30ms来判断
		              AnrMonitor.getInstance(context).startMonitor();
		            }
		            
		            // Re-registering keeps the callback firing each frame; an exception thrown
		            // earlier in the method skips this line and ends monitoring.
		            Choreographer.getInstance().postFrameCallback(this);
		        } catch (Throwable e) {
		            Logger2.d("BlockMonitor", "exception occur when monitoring block"+e);
		        }

			}
		});
	}
}
