package com.zalsatec.ykds.ctrl.driver.bluetooth;

/**
 * 把蓝牙遥控器学到的数据整理成发射命令。
 * 命令的格式与学习命令相同：命令字节在前，校验和在后，校验和为前面所有字节之和的低 8 位。
 */
public class DisposeLearnData {

	/** 发射命令的命令字节 */
	private static final int SEND_COMMAND = 0x30;

	/**
	 * 输出 len + 2 个值：[0] 命令字节，[1..len] 学到的数据，[len + 1] 校验和。学到 110 字节时为 112 个值。
	 */
	public int[] GetDataMain(int[] inData, int len) {
		int[] outData = new int[len + 2];
		outData[0] = SEND_COMMAND;
		System.arraycopy(inData, 0, outData, 1, len);
		int sum = 0;
		for (int i = 0; i <= len; i++) {
			sum += outData[i];
		}
		outData[len + 1] = sum & 0xff;
		return outData;
	}
}
