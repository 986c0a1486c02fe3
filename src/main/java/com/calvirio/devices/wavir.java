/*
 * Turns a comma-separated code "repeat,frequency,pulse,..." into microsecond durations and plays
 * them as audio through Wave. Pulses are counted in carrier cycles and converted with the code's
 * own frequency. The whole pulse list is repeated end to end repeat times in one array, so the
 * result plays without gaps.
 */
package com.calvirio.devices;

import android.content.Context;

import com.zalsatec.ykds.test.ctrl.Wave;

/**
 * 音频红外发射：把 "重复次数,载波频率,脉冲..." 的码变成载波音频并播放。
 * 脉冲以载波周期计，换成微秒后交给 Wave；两声道反相、半频正弦（sync），经红外管后为原载波频率。
 */
public class wavir {

	/** Wave.play 固定按 44100 Hz、8 位、两声道播放 */
	private static final int SAMPLE_RATE = 44100;

	/** 整个码按重复次数连播；ctx 只为与其它发射接口一致 */
	public static void transmit(String code, Context ctx) {
		// Parsing is strict: a non-number, or fewer than two fields, throws instead of returning.
		String[] s = code.split(",");
		int repeat = Integer.parseInt(s[0].trim());
		int freq = Integer.parseInt(s[1].trim());
		int count = s.length - 2;
		// One slot for each pulse in each repetition, so a repeat of 0 gives an empty array. For
		// example, "2,38000,380,190" gives count 2 and four slots.
		int[] data = new int[count * repeat];
		for (int r = 0; r < repeat; r++) {
			for (int i = 0; i < count; i++) {
				// 周期数换成微秒，如 38000 Hz 下 380 个周期为 10000 微秒
				data[r * count + i] = (int) Math.round(Integer.parseInt(s[i + 2].trim()) * 1E6 / freq);
			}
		}
		// The carrier frequency and the durations go to Wave, along with the fixed rate of 44100
		// Hz, 8 bits and two channels.
		new Wave(freq, data, SAMPLE_RATE, 8, 2, false, false, false, true).play();
	}
}
