/*
 * Plays FSK-encoded data as 8-bit PCM audio at 44100 Hz. transmit feeds values into an FSKEncoder.
 * Its callback builds a static AudioTrack for each encoded buffer, plays it and blocks until
 * playback should be done, then releases the track. stop ends the encoder and releases the current
 * track.
 */
package com.zalsatec.ykds.ctrl.driver.fsk;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.IOException;
import java.nio.IntBuffer;

import com.zalsatec.ykds.sys.utils.Logger;

public class FSKPlayer {
    private String TAG = FSKPlayer.class.getSimpleName();
	protected FSKEncoder mEncoder;
	protected FSKConfig mConfig;
	protected AudioTrack mAudioTrack;
	public  int pwMinBufferSize = 0;
	
	public FSKPlayer() {
		try {
			pwMinBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT);
			mConfig = new FSKConfig(44100, AudioFormat.ENCODING_PCM_8BIT, AudioFormat.CHANNEL_CONFIGURATION_MONO, 6, 20);
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mConfig.sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, pwMinBufferSize, AudioTrack.MODE_STATIC);
		} catch (IOException e1) {
			Logger.e(TAG, "error:"+e1.getMessage());
		}
		
		mEncoder = new FSKEncoder(mConfig, new FSKEncoder.FSKEncoderCallback() {

			@Override
			public void encoded(byte[] pcm8, short[] pcm16) {
				if (mConfig.pcmFormat == AudioFormat.ENCODING_PCM_8BIT) {
					Logger.d(TAG, "pwMinBufferSize:" + pwMinBufferSize);
					if (mAudioTrack != null) mAudioTrack.release();
					// Each encoded buffer gets its own static track whose buffer size equals
					// pcm8.length.
					mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mConfig.sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_8BIT, pcm8.length, AudioTrack.MODE_STATIC);
					mAudioTrack.write(pcm8, 0, pcm8.length);
					mAudioTrack.play();
					try {
						// wait for playback to finish before releasing the track
						int durtion = (int) ((float) pcm8.length * (1000f / (float) mConfig.sampleRate) + 300);
						// The wait is bytes × 1000 / sampleRate plus 300 ms, so 44100 bytes sleep
						// 1300 ms.
						Thread.sleep(durtion);
						mAudioTrack.release();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else if(mConfig.pcmFormat == AudioFormat.ENCODING_PCM_16BIT){
					mAudioTrack.write(pcm16, 0, pcm16.length);
				}
			}
		});
	}
	
	public void transmit(int[] cmd) {
		mEncoder.clearData();
		// The minimum is capped at 15. Correction is on unless some value is below 12: {20, 11}
		// turns it off, while {20, 30} leaves min at 15 and turns it on.
		int min = 15;
		for(int i: cmd){
			if(min>=i) min = i;
		}
		
		mEncoder.setCorrect((min<12)?false:true);
		
		// Inputs over 2000 values are fed in 2000-value chunks with 100 ms between them, and the
		// last chunk holds what remains: 4500 values go as 2000, 2000 and 500.
		if (cmd.length > 2000) {
			int[] buffer = new int[2000];
			IntBuffer dataFeed = IntBuffer.wrap(cmd);
			while (dataFeed.remaining() > 0) {
				if (dataFeed.remaining() < buffer.length) {
					buffer = new int[dataFeed.remaining()];
				}
				dataFeed.get(buffer);
				mEncoder.appendData(buffer);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		} else {
			mEncoder.appendData(cmd);
		}
	}
	
	public void stop() {
		mEncoder.stop();
		// The track is only stopped when it is initialized, but it is always released.
		if (mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) mAudioTrack.stop();
		mAudioTrack.release();
	}
}
