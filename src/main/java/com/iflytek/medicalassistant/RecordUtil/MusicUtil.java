/*
 * Plays voice files through one shared player kept in StaticMusic.music: each play opens the file,
 * disposes any current Music, builds a new one from the file descriptor and starts it unless
 * MedicalApplication.isStopVoice() is true. The animated variants start an AnimationDrawable and,
 * on completion or any exception, set the VoiceRunnable status to 0, stop the animation and repost
 * the runnable on the Handler. playSongList walks a list by starting the next index from each
 * completion listener, and destroy releases the shared player.
 */
package com.iflytek.medicalassistant.RecordUtil;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;

import com.iflytek.android.framework.util.FileUtils;
import com.iflytek.medicalassistant.application.MedicalApplication;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.List;

/**
 * 音频播放控制
 *
 */
public class MusicUtil{



public synchronized static void playSong(Context mContext, String fileName) {
    FileInputStream inputStream = null;
    try {
        // The file is opened before the current player is disposed, so a missing file throws here
        // and leaves whatever is playing untouched.
        inputStream = new FileInputStream(new File(fileName));
        FileDescriptor fd = inputStream.getFD();
        
        if (StaticMusic.music != null) {
            try {
                StaticMusic.music.dispose();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }

        StaticMusic.music = new Music(fd);
        StaticMusic.music.setContext(mContext);    
        // With voice stopped the new player is still created and stored, just not started.
        if(MedicalApplication.isStopVoice()==false){
        	StaticMusic.music.play();
        }
    } catch (Exception e) {
    	e.printStackTrace();
    } finally {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
}
/**
 * 播放音频并且带有动画
 * @param mContext
 * @param fileName
 * @param vr
 */
public synchronized void playSong(Context mContext, String fileName, final VoiceRunnable vr, final Handler handler, final AnimationDrawable animationDrawable) {
    FileInputStream inputStream = null;
    try {
        inputStream = new FileInputStream(new File(fileName));
        FileDescriptor fd = inputStream.getFD();

        if (StaticMusic.music != null) {
            try {
                StaticMusic.music.dispose();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }

        StaticMusic.music = new Music(fd);
        StaticMusic.music.setContext(mContext);
        
        if(MedicalApplication.isStopVoice()==false){
        	 StaticMusic.music.play(vr, handler);
             animationDrawable.start();
        }
        
        StaticMusic.music.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				// Removing pending posts of vr first means the single post below runs it once with
				// status 0.
				vr.setStatus(0);
				animationDrawable.stop();
				handler.removeCallbacks(vr);
				handler.post(vr);
			}
		});
        
    } catch (Exception e) {
    	e.printStackTrace();
		// Failures mirror completion so the animation and vr are not left in a playing state.
		vr.setStatus(0);
		animationDrawable.stop();
		handler.removeCallbacks(vr);
		handler.post(vr);
    } finally {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
}
/**
 * 播放一串音频
 * @param mContext
 * @param fileNames
 * @param vr
 */
public void playSongList(Context mContext, final List<String> fileNames, final VoiceRunnable vr, final Handler handler, final int index, final AnimationDrawable animationDrawable) {
	// An empty list does nothing; an index past the end throws IndexOutOfBoundsException, which
	// the catch below turns into the same reset.
	if(fileNames.size()>0){
	FileInputStream inputStream = null;
    try {
    		// Names are relative to ZHYL/voice under external storage, e.g. "a.amr" becomes
    		// <root>/ZHYL/voice/a.amr.
    		String fileName=Environment.getExternalStorageDirectory()+"/ZHYL/voice/" + fileNames.get(index);

    		if (FileUtils.isFileExist(fileName)) {
    			inputStream = new FileInputStream(new File(fileName));
    			FileDescriptor fd = inputStream.getFD();

    			if (StaticMusic.music != null) {
    				try {
    					StaticMusic.music.dispose();
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}

    			StaticMusic.music = new Music(fd);
    			StaticMusic.music.setContext(mContext);
    			
    			// If voice is stopped the player never starts, so no completion fires and the rest
    			// of the list is not played.
    			if(MedicalApplication.isStopVoice()==false){
    				StaticMusic.music.play(vr, handler);
    				animationDrawable.start();
    			}
    			StaticMusic.music.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
    				@Override
    				public void onCompletion(MediaPlayer arg0) {
    					vr.setStatus(0);
    					animationDrawable.stop();
    					handler.removeCallbacks(vr);
    					handler.post(vr);
    					// For three files from index 0, completion of 0 starts 1, completion of 1
    					// starts 2, and after 2 the check 3 < 3 fails and the chain ends.
    					if (index + 1 < fileNames.size()) {
    						playSongList(mContext, fileNames, vr, handler, index + 1, animationDrawable);
    					}
    				}
    			});
    			
    		}else {
    			// A missing file is skipped at once: state is reset and the next index starts
    			// without waiting.
    			vr.setStatus(0);
    			animationDrawable.stop();
    			handler.removeCallbacks(vr);
    			handler.post(vr);
    			if (index + 1 < fileNames.size()) {
    				playSongList(mContext, fileNames, vr, handler, index + 1, animationDrawable);
    			}
    		}

    } catch (Exception e) {
    	e.printStackTrace();
		vr.setStatus(0);
		animationDrawable.stop();
		handler.removeCallbacks(vr);
		handler.post(vr);
    } finally {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
	}
}

public void destroy(){
	// Any held player is disposed, whether playing, paused or finished, and the reference is cleared.
	if (StaticMusic.music != null) {
        try {
            StaticMusic.music.dispose();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        // Nulling the reference makes a later play skip the dispose step and a repeated destroy a
        // no-op.
        StaticMusic.music = null;
    }
}

}
