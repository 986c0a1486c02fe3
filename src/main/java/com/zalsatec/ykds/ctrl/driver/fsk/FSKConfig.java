package com.zalsatec.ykds.ctrl.driver.fsk;

import android.media.AudioFormat;

import java.io.IOException;

/**
 * 音频红外的编码参数：采样率、PCM 格式、每段的修正量和载波频率。
 */
public class FSKConfig {

	/** 采样率，如 44100 */
	public int sampleRate;

	/** AudioFormat.ENCODING_PCM_8BIT 或 ENCODING_PCM_16BIT */
	public int pcmFormat;

	/** 打开修正时，每段发射（载波）少发、随后的间隔多发的采样数 */
	public int correctSamples;

	/** 每声道的载波频率，单位 kHz；两声道反相，经红外管后为其两倍 */
	public int carrierKHz;

	/**
	 * channels 只为与 AudioFormat 的写法一致而传入：编码总是写成两声道，与播放的立体声 AudioTrack 对应。
	 *
	 * @throws IOException pcmFormat 不是 8 位或 16 位 PCM 时
	 */
	public FSKConfig(int sampleRate, int pcmFormat, int channels, int correctSamples, int carrierKHz) throws IOException {
		if (pcmFormat != AudioFormat.ENCODING_PCM_8BIT && pcmFormat != AudioFormat.ENCODING_PCM_16BIT) {
			throw new IOException("unsupported pcm format: " + pcmFormat);
		}
		this.sampleRate = sampleRate;
		this.pcmFormat = pcmFormat;
		this.correctSamples = correctSamples;
		this.carrierKHz = carrierKHz;
	}
}
