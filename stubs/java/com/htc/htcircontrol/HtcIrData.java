// Stand-in for com.htc.htcircontrol.HtcIrData of the HTC IR SDK (one IR code: repeat count, carrier frequency,
// frame of mark/space lengths); not the vendor's code.
package com.htc.htcircontrol;

import java.io.Serializable;

public class HtcIrData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int repeatCount;
	private int frequency;
	private int[] frame;

	public HtcIrData(int repeatCount, int frequency, int[] frame) {
		this.repeatCount = repeatCount;
		this.frequency = frequency;
		this.frame = frame;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public int getFrequency() {
		return frequency;
	}

	public int[] getFrame() {
		return frame;
	}
}
