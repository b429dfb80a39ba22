/*
 * Wraps one Android MediaPlayer and drives play, pause, resume, stop, volume and stepped fades
 * through a single request dispatcher, handleRequest. Either constructor prepares the player. If
 * preparation fails the player stays null, and every later call returns without effect. The
 * volume, fade-target, duration and loop fields are plain state read when a request runs, so
 * setLoopCount, setFadeInDuration or soundSetFadeInTargetVolume must be called before the matching
 * soundPlay or fade call. Fades run on the calling thread and block it until the volume reaches
 * its end point.
 */
package net.talveren.asdk.core.webviewapp;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

import net.talveren.asdk.core.GLog;

public class WebViewAppSoundManager {

    public static final float WVA_SM_MIN_VOLUME = 0.0f;
    public static final float WVA_SM_MAX_VOLUME = 1.0f;
    public static final float WVA_SM_DEFAULT_VOLUME = 1.0f;
    public static final int WVA_SM_DEFAULT_LOOPCOUNT = -1;
    public static final float WVA_SM_DEFAULT_FADEIN_DURATION  = 0.0f;
    public static final float WVA_SM_DEFAULT_FADEOUT_DURATION = 0.0f;
    
    /**
     * Request codes understood by handleRequest; any other value is logged as unknown.
     */
    private static final int REQ_START_EVENT = 1;
    private static final int REQ_STOP_EVENT = 2;
    private static final int REQ_FADEIN_EVENT = 3;
    private static final int REQ_FADEOUT_EVENT = 4;
    private static final int REQ_SETVOLUME_EVENT = 5;
    private static final int REQ_PAUSE_EVENT = 6;
    private static final int REQ_RESUME_EVENT = 7;

    /**
     * Milliseconds slept between fade steps; the 0.1f divisor in the fade math assumes this 100 ms
     * tick.
     */
    private static final int THREAD_DELAY = 100;

    /**
     * ラップしているAndroidのMediaPlayer
     */
    private MediaPlayer mPlayer = null;
    
    /**
     * Last volume applied or requested per channel. Fades step from these values and write each
     * step back, so these fields, not the player, hold the working volume.
     */
    private float mCurrentRightVolume = WVA_SM_DEFAULT_VOLUME;
    private float mCurrentLeftVolume = WVA_SM_DEFAULT_VOLUME;
    private float mFadeInTargetRightVolume = WVA_SM_MAX_VOLUME; 
    private float mFadeInTargetLeftVolume = WVA_SM_MAX_VOLUME;
    /**
     * Total number of plays wanted, with -1 meaning loop forever; compared with mCurrentLoopCount
     * in the completion listener.
     */
    private int mLoopCount = WVA_SM_DEFAULT_LOOPCOUNT;
    private int mCurrentLoopCount = 0;
    /**
     * Durations in seconds. A zero duration divides by zero to an infinite step, which the clamps
     * turn into a single jump to the end volume.
     */
    private float mFadeInDuration = WVA_SM_DEFAULT_FADEIN_DURATION;
    private float mFadeOutDuration = WVA_SM_DEFAULT_FADEOUT_DURATION;
    private String mCurrentPlayingFileName = null;

    
    /**
     * MediaPlayer.create returns an already prepared player or null; on null nothing is stored and
     * the instance stays inert.
     */
    public WebViewAppSoundManager(Context context, int resId,String fileName) {
        MediaPlayer tmpPlayer = MediaPlayer.create(context, resId);
            if (tmpPlayer !=null) {
            soundManagerSetting(tmpPlayer, fileName);
            }
    }
    
    /**
     * The path is plain concatenation, so directoryPath must end with a separator and
     * fileExtension must include its dot. prepare runs synchronously here.
     */
    public WebViewAppSoundManager(Context context, String directoryPath,
            String fileName, String fileExtension) {
        MediaPlayer tmpPlayer = new MediaPlayer();
        try {
            tmpPlayer.setDataSource(directoryPath + fileName + fileExtension);
            tmpPlayer.prepare();
            soundManagerSetting(tmpPlayer, fileName);
        }
        catch (IOException e) {
            // On IOException the half-built player is released and mPlayer stays null.
            e.printStackTrace();
            tmpPlayer.release();
        }
    }

    /**
     * Every public sound method funnels here; a null player (failed setup or already stopped)
     * makes every request a no-op.
     */
    public void handleRequest(int request) {
        if(mPlayer == null){
            return;
        }
        // Ignored unless already playing, so call soundPlay first. The tracked volume starts at the
        // player's own full volume, so a fade-in from silence sets the volume to 0 first.
        if (request == REQ_FADEIN_EVENT) {
            if(mPlayer.isPlaying() == false){
                return;
            }
            float fVolumeStep, fRightVolume, fLeftVolume;
            // volume change per tick, one tick being 0.1 seconds
            float fLvol = getFadeInTargetLeftVolume() / (getFadeInDuration() / 0.1f);
            float fRvol = getFadeInTargetRightVolume() / (getFadeInDuration() / 0.1f);
            // Each channel is stepped and clamped separately. The loop ends only when both reach
            // their targets, and its return keeps fades from falling into the dispatch chain
            // below.
            while (true) {
                fLeftVolume = getCurrentLeftVolume();
                fRightVolume = getCurrentRightVolume();
                fVolumeStep = fRightVolume + fRvol;
                if (fVolumeStep < getFadeInTargetRightVolume()) {
                    setCurrentRightVolume(fVolumeStep);
                } else {
                    setCurrentRightVolume(getFadeInTargetRightVolume());
                }
                fVolumeStep = fLeftVolume + fLvol;
                if (fVolumeStep < getFadeInTargetLeftVolume()) {
                    setCurrentLeftVolume(fVolumeStep);
                } else {
                    setCurrentLeftVolume(getFadeInTargetLeftVolume());
                }

                mPlayer.setVolume(getCurrentLeftVolume(), getCurrentRightVolume());
                
                if ((getCurrentLeftVolume() >= getFadeInTargetLeftVolume()) && (getCurrentRightVolume() >= getFadeInTargetRightVolume())) {
                    return;
                }
                try {
                    Thread.sleep(THREAD_DELAY);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the fade keeps going.
                    e.printStackTrace();
                }
            }
        }
        if (request == REQ_FADEOUT_EVENT) {
            if(mPlayer.isPlaying() == false){
                return;
            }
            float fVolumeStep, fRightVolume, fLeftVolume;
            // volume change per tick, one tick being 0.1 seconds
            float fRvol = getCurrentRightVolume() / (getFadeOutDuration() / 0.1f);
            float fLvol = getCurrentLeftVolume() / (getFadeOutDuration() / 0.1f);
            while (true) {
                fLeftVolume = getCurrentLeftVolume();
                fRightVolume = getCurrentRightVolume();
                fVolumeStep = fRightVolume - fRvol;
                if (fVolumeStep > 0) {
                    setCurrentRightVolume(fVolumeStep);
                } else {
                    setCurrentRightVolume(0);
                }
                fVolumeStep = fLeftVolume - fLvol;
                if (fVolumeStep > 0) {
                    setCurrentLeftVolume(fVolumeStep);
                } else {
                    setCurrentLeftVolume(0);
                }

                mPlayer.setVolume(getCurrentLeftVolume(), getCurrentRightVolume());

                // Reaching silence leaves the player playing at volume 0; it is not paused or
                // stopped, and the stored volume stays 0 for later fades.
                if ((getCurrentLeftVolume() <= 0) && (getCurrentRightVolume() <= 0)) {
                    return;
                }
                try {
                    Thread.sleep(THREAD_DELAY);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (request == REQ_START_EVENT) {
            mPlayer.start();
        } else if (request == REQ_STOP_EVENT) {
            if (mPlayer != null) {
                // Stop releases the player and drops the reference, so the instance cannot play
                // again and later requests return early.
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        } else if(request == REQ_SETVOLUME_EVENT){
            // Applies whatever soundSetVolume stored; no range check against the 0 to 1 constants
            // is made.
            mPlayer.setVolume(getCurrentLeftVolume(), getCurrentRightVolume());
        } else if(request == REQ_PAUSE_EVENT){
            mPlayer.pause();
        } else if(request == REQ_RESUME_EVENT){
            mPlayer.start();
        } else {
            GLog.d("WVA_MP", "Error: unknown event, msg:" + request);
        }
    }

    
    /**
     * 上手く再生できない場合用のエラー処理
     */
    private void soundManagerSetting(MediaPlayer tmpPlayer,String fileName) {
        setMediaPlayer(tmpPlayer);
        setCurrentPlayingFileName(fileName);
        // Returning false from onError tells MediaPlayer the error was not handled, so it then
        // calls the completion listener, and the loop counting in soundPlay treats the error as a
        // finished play.
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                GLog.d("WVA_MP", "Media Player Error: "+what);
                return false;
            }
        });
    }

    private void setCurrentPlayingFileName(String fileName) {
        mCurrentPlayingFileName = fileName;
    }

    private void setMediaPlayer(MediaPlayer player) {
        mPlayer = player;
    }
    
    public MediaPlayer getMediaPlayer(){
        return mPlayer;
    }

    public String getCurrentPlayingFileName(){
        return mCurrentPlayingFileName;
    }
    
    public void soundPlay() {
        if(mPlayer == null){
            return;
        }
        // -1 hands looping to the player itself. Any other count installs a listener that restarts
        // playback until total plays reach the count: a count of 2 plays twice, while 0 or 1 plays
        // once.
        if (-1 == getLoopCount()) {
            mPlayer.setLooping(true);
        }
        else {
           mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    addCurrentLoopCount();
                    if (getLoopCount() <= getCurrentLoopCount()) {
                        soundStop();
                    } else {
                        mp.seekTo(0);
                        mp.start();
                    }
                }
            });
        }
        handleRequest(REQ_START_EVENT);
    }
    
    public void soundPause() {
        handleRequest(REQ_PAUSE_EVENT);
    }

    public void soundResume() {
        handleRequest(REQ_RESUME_EVENT);
    }
    
    public void soundFadeIn() {
        handleRequest(REQ_FADEIN_EVENT);
    }

    public void soundStop() {
        handleRequest(REQ_STOP_EVENT);
    }

    public void soundFadeOut() {
        handleRequest(REQ_FADEOUT_EVENT);
    }

    /**
     * The values are stored even when the player is null or stopped, and later fades start from
     * them.
     */
    public void soundSetVolume(float left, float right) {
        setCurrentRightVolume(right);
        setCurrentLeftVolume(left);
        handleRequest(REQ_SETVOLUME_EVENT);
    }
    
    /**
     * Only fade-in reads these; no request is sent, so nothing audible changes until soundFadeIn
     * runs.
     */
    public void soundSetFadeInTargetVolume(float leftVolume,float rightVolume){
        mFadeInTargetLeftVolume = leftVolume;
        mFadeInTargetRightVolume = rightVolume;
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    public void setFadeInDuration(float duration) {
        mFadeInDuration = duration;
    }

    public void setFadeOutDuration(float duration) {
        mFadeOutDuration = duration;
    }
    
    public float getCurrentRightVolume() {
        return mCurrentRightVolume;
    }

    public float getCurrentLeftVolume() {
        return mCurrentLeftVolume;
    }

    private int getLoopCount() {
        return mLoopCount;
    }

    private float getFadeOutDuration() {
        return mFadeOutDuration;
    }

    private float getFadeInDuration() {
        return mFadeInDuration;
    }

    private void addCurrentLoopCount() {
        ++mCurrentLoopCount;
    }

    private int getCurrentLoopCount() {
        return mCurrentLoopCount;
    }

    private void setCurrentRightVolume(float rightVolume) {
        mCurrentRightVolume = rightVolume;
    }

    private void setCurrentLeftVolume(float leftVolume) {
        mCurrentLeftVolume = leftVolume;
    }

    private float getFadeInTargetLeftVolume() {
        return mFadeInTargetLeftVolume;
    }

    private float getFadeInTargetRightVolume() {
        return mFadeInTargetRightVolume;
    }

}
