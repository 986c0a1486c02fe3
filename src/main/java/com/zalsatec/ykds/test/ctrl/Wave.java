/*
 * Builds an audio waveform from a train of alternating mark and space durations and plays it
 * through an Android AudioTrack. The constructor turns each duration into a sample count and fills
 * buf with a tone for even entries and silence for odd ones. play() then puts a 44-byte WAV header
 * in front of buf, patches the header's two size fields and writes the result to a static track.
 * The header and track settings in play() are fixed at 44100 Hz, stereo and 8-bit, so buf must be
 * built with those values to play at the intended pitch.
 */
package com.zalsatec.ykds.test.ctrl;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

public class Wave {
	/** The buffer with the audio data. */
	private byte[] buf;

	/**
	 * Splits i into four bytes, most significant first: 1036 (0x40C) gives {0x00, 0x00, 0x04,
	 * 0x0C}. play() stores them in reverse to get the little-endian order that WAV headers use.
	 */
	public byte[] int2Byte(int i) {
		byte[] b = new byte[4];
		for (int shift = 0; shift < 4; shift++) {
			b[shift] = (byte) ((i >> 8 * (3 - shift)) & 0xff);
		}
		return b;

	}

	public void play() {
		int sampleRateInHz = 44100; // 采样频率
		int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;// 声道类型
		int audioFormat = AudioFormat.ENCODING_PCM_8BIT;// 编码格式

		byte[] header = { 0x52, 0x49, 0x46, 0x46, (byte) 0x8A, 0x2B, 0x00, 0x00,
				// RIFF--wave header
				0x57, 0x41, 0x56, 0x45, 0x66, 0x6D, 0x74, 0x20, // WAVE--FMTSPACE
				0x10, 0x00, 0x00, 0x00, 0x01, 0x00, 0x02, 0x00, // 02 channel
				0x44, (byte) 0xAC, 0x00, 0x00, // 44100 sample rate
				(byte) 0x88, 0x58, 0x01, 0x00, // byte rate
				0x02, 0x00, 0x08, 0x00, // 08 bit
				0x64, 0x61, 0x74, 0x61, // DATA--number of bytes of data
				0x66, 0x2B, 0x00, 0x00, };
		// buf already holds unsigned 8-bit samples, 0x80 being silence, as PCM_8BIT plays them.
		byte[] content = new byte[header.length + buf.length];

		// 根据文件大小修改wav文件头信息
		int filesize = content.length;
		// The RIFF size counts every byte after its own 8-byte preamble, so a 1000-byte buf gives
		// content of 1044 and a stored size of 1036.
		byte[] fileb = int2Byte(filesize - 8);
		header[4] = fileb[3];
		header[5] = fileb[2];
		header[6] = fileb[1];
		header[7] = fileb[0];

		// 根据文件大小修改wav文件头信息
		int tempFile = (filesize - 8) - 36;
		// The data chunk size leaves out all 44 header bytes, so the same 1000-byte buf stores
		// 1000. It is written low byte first by shifting.
		header[40] = (byte) ((tempFile >> 0) & 0xff);
		header[41] = (byte) ((tempFile >> 8) & 0xff);
		header[42] = (byte) ((tempFile >> 16) & 0xff);
		header[43] = (byte) ((tempFile >> 24) & 0xff);

		System.arraycopy(header, 0, content, 0, header.length);
		System.arraycopy(buf, 0, content, header.length, buf.length);
		AudioTrack at = new AudioTrack(AudioManager.STREAM_MUSIC,
				sampleRateInHz, channelConfig, audioFormat, content.length,
				AudioTrack.MODE_STATIC);
		String xxx = Utility.byte2Str(content);
		at.flush();
		Logger.i("wave", "xxx:  length:" + content.length + " content:" + xxx);
		at.write(content, 0, content.length);
		at.play();
		// A static track stops at once on stop(), so it is called once every frame (two bytes,
		// one a channel) has had its time at 44100 frames a second.
		try {
			// For 1044 bytes this sleeps 1044000 / 88200 = 11 ms, because integer division drops
			// the fraction.
			Thread.sleep(content.length * 1000L / (sampleRateInHz * 2));
		} catch (InterruptedException e) {
			Logger.i("wave", "play interrupted");
		}
		at.stop();

	}

	/**
	 * Each data entry is scaled by sampleFrequency / 1E6, so it is read as microseconds: at 44100
	 * Hz an entry of 1000 becomes round(44.1) = 44 samples. abs() makes negative entries count by
	 * their magnitude. Even indices are marks and odd indices are spaces, and skipLastSpace drops
	 * the final entry.
	 */
	public Wave(int freq, int data[], int sampleFrequency, int sample_size,
			int channelsCount, boolean bigEndian, boolean skipLastSpace,
			boolean square, boolean sync) {
		double samples_per_periods = ((double) sampleFrequency) / 1E6;
		int train_length = skipLastSpace ? data.length - 1 : data.length;
		int durationInSamplePeriods[] = new int[train_length];
		int buf_size = 0;

		for (int i = 0; i < durationInSamplePeriods.length; i++) {
			durationInSamplePeriods[i] = (int) Math.round(Math
					.abs(data[i] * samples_per_periods));
			buf_size += durationInSamplePeriods[i];
			Logger.i("wave", "duration:" + i + " " + durationInSamplePeriods[i]);
		}
		Logger.i("wave", "duration: length:" + buf_size);

		// Samples per tone cycle: at 44100 Hz and freq 38000 this is about 1.16, so t advances by
		// roughly 0.86 cycles per sample.
		double period = ((double) sampleFrequency / (double) freq);

		// Sized as total samples times sample_size/8 times channelsCount. The loops below fill it
		// through buf_ptr and never resize it.
		this.buf = new byte[buf_size * sample_size / 8 * channelsCount];
		Logger.i("wave", "duration: buf:" + buf.length);
		int buf_ptr = 0;
		for (int i = 0; i < train_length; i += 2) {

			for (int q = 0; q < durationInSamplePeriods[i]; q++) {
				// sync halves the tone frequency by stretching each cycle over 2 * period samples.
				double t = sync ? ((double) q / (2 * period))
						: ((double) q / period);

				// Only the fractional part of t, the position within one cycle in [0, 1), shapes
				// the sample.
				double t_fraq = t - (int) t;
				double d;

				if (square) {
					if (t_fraq < 0.5) {
						d = -1.0;
					} else {
						d = 1.0;
					}
				} else {
					d = Math.sin(t_fraq * 2.0 * Math.PI);
				}

				if (sample_size == 8) {
					// 8-bit output is unsigned: d in [-1, 1] maps to 1..255 around 128. The second
					// channel gets the mirrored value, so d = 1 writes 255 and then 1.
					int val = (int) Math.round(127.0 * d);
					buf[buf_ptr++] = (byte) (val + 128);
					if (channelsCount == 2) {
						buf[buf_ptr++] = (byte) (-val + 128);
					}
				} else {
					// 16-bit output is signed, split into a low and a high byte and ordered by
					// bigEndian. The second channel carries the negated sample.
					int val = (int) Math.round(32767.0 * d);
					byte b0 = (byte) (val & 255);
					byte b1 = (byte) (val >> 8);
					buf[buf_ptr++] = bigEndian ? b1 : b0;
					buf[buf_ptr++] = bigEndian ? b0 : b1;
					if (channelsCount == 2) {
						val = -val;
						b0 = (byte) (val & 255);
						b1 = (byte) (val >> 8);
						buf[buf_ptr++] = bigEndian ? b1 : b0;
						buf[buf_ptr++] = bigEndian ? b0 : b1;
					}
				}

			}

			// Stops after a last mark, or before reading the space that skipLastSpace left out of
			// durationInSamplePeriods.
			if (i + 1 >= train_length) {
				break;
			}
			for (int q = 0; q < durationInSamplePeriods[i + 1]; q++) {
				for (int ch = 0; ch < channelsCount; ch++) {
					// Each space sample writes 0x80 for each channel, followed by a 0x00 byte for
					// each channel when sample_size is 16.
					buf[buf_ptr++] = (byte) 0x80;
					if (sample_size == 16) {
						buf[buf_ptr++] = 0x00;
					}
				}
			}
		}
	}

}
