/*
 * appendData can move correctSamples samples from each carrier run to the silence run after it. It
 * then sizes one interleaved stereo buffer for the total samples and fills carrier runs with a
 * sine at carrierKHz and silence runs with the format's zero level. The buffer goes to the
 * callback on the calling thread. mSegment keeps the carrier/silence parity across calls;
 * clearData resets it, and stop makes appendData return early.
 */
package com.zalsatec.ykds.ctrl.driver.fsk;

import android.media.AudioFormat;

/**
 * 把一串采样长度编码成音频：偶数段（从 0 起）为载波，奇数段为静音，每段的长度就是给定的采样数。
 * 载波在左右声道反相，接在两声道间的红外管便按两倍的频率闪。编码结果同步交给回调。
 */
public class FSKEncoder {

	/** 收到一块编码好的 PCM；8 位时 pcm16 为 null，16 位时 pcm8 为 null */
	public interface FSKEncoderCallback {
		public void encoded(byte[] pcm8, short[] pcm16);
	}

	private FSKConfig mConfig;
	private FSKEncoderCallback mCallback;

	/** 已编码的段数，决定下一段是载波还是静音，跨 appendData 连续 */
	private int mSegment = 0;

	private boolean mCorrect = false;

	private volatile boolean mStopped = false;

	public FSKEncoder(FSKConfig config, FSKEncoderCallback callback) {
		mConfig = config;
		mCallback = callback;
	}

	/** 重新从载波段开始，并解除 stop */
	public void clearData() {
		mSegment = 0;
		mStopped = false;
	}

	/** 打开后每段载波减去 correctSamples 个采样，补到其后的静音段上 */
	public void setCorrect(boolean correct) {
		mCorrect = correct;
	}

	/** stop 后到下一次 clearData 前，appendData 不再编码 */
	public void stop() {
		mStopped = true;
	}

	/** 编码一组采样长度，并把结果交给回调 */
	public void appendData(int[] lengths) {
		if (mStopped) {
			return;
		}
		int[] runs = lengths.clone();
		if (mCorrect) {
			// Parity comes from the runs already encoded. If mSegment is 3 and the runs are [a, b,
			// c], then a is silence, b loses correctSamples and c gains them. A final carrier run
			// with no silence after it is not changed, and the total sample count stays the same.
			int start = mSegment % 2;
			for (int i = start; i + 1 < runs.length; i += 2) {
				runs[i] -= mConfig.correctSamples;
				runs[i + 1] += mConfig.correctSamples;
			}
		}
		int frames = 0;
		for (int r : runs) {
			frames += r;
		}
		boolean pcm8Bit = mConfig.pcmFormat == AudioFormat.ENCODING_PCM_8BIT;
		byte[] pcm8 = pcm8Bit ? new byte[frames * 2] : null;
		short[] pcm16 = pcm8Bit ? null : new short[frames * 2];
		// Step is in cycles per sample: a 19 kHz carrier at 44100 Hz gives about 0.431.
		double step = mConfig.carrierKHz * 1000.0 / mConfig.sampleRate;
		int pos = 0;
		for (int r : runs) {
			boolean mark = mSegment % 2 == 0;
			for (int q = 0; q < r; q++) {
				// q restarts at 0 for each run, so every carrier run starts at phase zero.
				double d = mark ? Math.sin(2.0 * Math.PI * step * q) : 0;
				if (pcm8Bit) {
					// 8-bit PCM is unsigned around 128, so the left channel gets 128+v and the
					// right 128−v, and silence writes 128 to both. The 16-bit branch writes signed
					// ±v, with 0 for silence.
					int v = (int) Math.round(127.0 * d);
					pcm8[pos++] = (byte) (v + 128);
					pcm8[pos++] = (byte) (-v + 128);
				} else {
					int v = (int) Math.round(32767.0 * d);
					pcm16[pos++] = (short) v;
					pcm16[pos++] = (short) -v;
				}
			}
			// Counted for every run, including zero-length ones, so parity always follows the
			// run's index in the input.
			mSegment++;
		}
		mCallback.encoded(pcm8, pcm16);
	}
}
