/*
 * Plays one file at a time with a Vitamio MediaPlayer, controlled through start intents whose
 * ButtonId extra picks start (1), pause or resume (2) and stop (3). Each call reads and updates
 * the shared state field to choose between resuming, restarting or ignoring the request. start()
 * resumes a paused player, or else discards any old player and prepares a new one in the
 * background, and playback begins only when the prepared callback runs. Binding is not offered,
 * and onDestroy releases whatever player is left.
 */
package com.branovia.live.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalsatec.ykds.sys.utils.Logger;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

public class MediaPlayerService extends Service {
    /**
     * Key of the int extra that selects the action. A missing extra gives 0, which matches no
     * case, so that intent does nothing.
     */
    public static  String INTENT_BUTTONID_TAG = "ButtonId";
    private MediaPlayer mediaPlayer;
    private String filePath;
    /**
     * Starts at 0, which equals none of the constants below, so pause() and stop() do nothing
     * until a player has been prepared and started.
     */
    private int state;
    private int STATE_STARTING = 1;
    private int STATE_PAUSE = 2;
    private int STATE_STOP = 3;
    private String TAG = MediaPlayerService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(TAG,"MediaPlayerService onStartCommand");
        try {
            // A null intent throws here. The outer catch logs it, so the service stays alive.
            int action = intent.getIntExtra(INTENT_BUTTONID_TAG,0);
            switch (action){
                case  1:
                    // Only action 1 reads filePath. Actions 2 and 3 act on whichever player
                    // already exists.
                    filePath = intent.getStringExtra("filePath");
                    Logger.i("wave","filePath:" + filePath);
                    start();
                    break;
                case  2:
                    pause();
                    break;
                case  3:
                    stop();
                    break;
            }
        }catch (Exception exp){
            Logger.e(TAG,"exp:"+exp.getMessage());
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void start(){
        // Resuming reuses the paused player as it is. For example, a start intent with a new
        // filePath sent while paused resumes the old file, and the new path is used only on a
        // later fresh start.
        if (mediaPlayer != null&&state == STATE_PAUSE){
            mediaPlayer.start();
            state = STATE_STARTING;
        }else {
            // Errors from stop and release are ignored, so a player in any state is still
            // replaced.
            if (mediaPlayer!=null) {
                try {
                    mediaPlayer.stop();
                }catch (Exception exp){

                }
                try {
                    mediaPlayer.release();
                }catch (Exception exp){

                }
            }
            try {

                // The released instance is dropped, so this branch always builds a new player.
                if (mediaPlayer != null) {
                    mediaPlayer = null;
                }
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer(getApplicationContext());
                }
                mediaPlayer.setDisplay(null);
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                        // state changes only once preparation finishes. Until then pause() and
                        // stop() see the previous state.
                        state = STATE_STARTING;
                    }
                });
            } catch (IOException exp) {
                Logger.e(TAG, " error:" + exp.getMessage());
            }
        }
    }

    public void stop(){
        // Stopping keeps the player object, and the next start() releases it because STATE_STOP is
        // not STATE_PAUSE.
        if (mediaPlayer != null&&(state == STATE_PAUSE||state == STATE_STARTING)){
            state = STATE_STOP;
            try {
                mediaPlayer.stop();
            }catch (Exception exp){

            }
        }
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer!=null){
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            }catch (Exception exp){

            }finally {
                // The reference is cleared even when stop or release throws.
                mediaPlayer = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Works as a toggle. A playing player in STATE_STARTING pauses, and STATE_PAUSE resumes. In
     * any other case, such as while preparing or after stop, nothing happens.
     */
    public void pause(){
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()&&state == STATE_STARTING){
                mediaPlayer.pause();
                state = STATE_PAUSE;
            }else if (state == STATE_PAUSE){
                mediaPlayer.start();
                state = STATE_STARTING;
            }
        }
    }
}
