/*
 * Packs a string of numbers into a short byte sequence shown as hex, and unpacks it again. encode
 * parses the input into ints with CryptUtils. It writes the first int as one byte and the second,
 * divided by 1000, as one byte. Each later int takes one byte when it is 1 to 255, or a zero
 * marker plus two bytes otherwise. decode reads two hex characters per byte, rebuilds the ints and
 * joins them with CryptUtils.int2Str; init and setFlag keep no state.
 */
package com.calvirio.crypt;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * 常规数据压缩加密算法, Hex压缩加密
 */
public class OrdyCompressCrypt implements Crypt {

	private String hexValue = "0123456789ABCDEF";
	
	public OrdyCompressCrypt() {
		
	}
	
	@Override
	public void init(Object obj) {
		
	}

	@Override
	public String encode(String code) {
		String enCode = null;
		
		// Bad input returns a message string rather than throwing, so callers get a String either
		// way.
		if(null == code || code.length() == 0) {
			return "传入字符串为空";
		}else {
			if(!CryptUtils.matcherEncodeNum(code)) {
				return "传入格式字符串不匹配";
			}
		}
		
		int[] srcInts = CryptUtils.String2Int(code);
		if (srcInts.length < 2) {
			return "传入格式字符串不匹配";
		}
		
		int position = 0;
		ByteBuffer byteBuffer = ByteBuffer.allocate(2048);
		byteBuffer.put( (byte) srcInts[0]);
		position ++;
		// Only whole thousands survive this step: 3500 is stored as 3 and decodes to 3000.
		byteBuffer.put( (byte) (srcInts[1] / 1000));
		position ++;
		//循环处理其余数据
		for (int i = 2; i < srcInts.length; i++) {
			int value = srcInts[i];
			
			// Values above 255, and zero, become a zero marker, then high and low bytes, so 1000 is written
			// as 00 03 E8.
			if ( value > 255 || value == 0){
				byteBuffer.put( (byte)0);
				int high = value/256;
				int mod = value%256;
				
				byteBuffer.put( (byte) high);
				byteBuffer.put( (byte) mod);
				position = position + 3;

			}else{
				byteBuffer.put((byte) value);
				position++;
			}
		}

		byte[] bufferByte = byteBuffer.array();
		
		byte[] bytes = new byte[position];
		System.arraycopy(bufferByte, 0, bytes, 0, position);
		
		enCode = CryptUtils.bytesToHexString(bytes);
		
		return enCode;
	}

	@Override
	public String decode(String enCode) {
		String deCode = null;
		
		if(null == enCode || enCode.length() == 0) {
			return "传入数据为空";
		}else {
			if(!CryptUtils.matcherDecodeNum(enCode)) {
				return "传入数据字符串不匹配";
			}
		}
		
		int len = enCode.length() / 2;
		
		IntBuffer intBuffer = IntBuffer.allocate(4096);
		int pos = 0;
		intBuffer.put(
				hexValue.indexOf(enCode.charAt(0)) * 16 + hexValue.indexOf(enCode.charAt(1)));
		pos ++;
				
		intBuffer.put(
				(hexValue.indexOf(enCode.charAt(2)) * 16 + hexValue.indexOf(enCode.charAt(3))) * 1000);
		
		for(int i=2; i<len; i++) {
			//逐个16进制处理
			char forward = enCode.charAt(i*2);
			char next = enCode.charAt(i*2+1);
			
			// A Java byte above 0x7F is negative, e.g. C8 reads as -56, so the 0xff mask below
			// turns it back into 200.
			byte tempValue = CryptUtils.getBufferValue(hexValue, forward, next);
			
			if(tempValue == (byte)0x00) {
				//按照3位处理
				int realValue = CryptUtils.getBigValue(hexValue, enCode, i);
				i += 2;
				pos ++ ;
				//掩码处理
				intBuffer.put(0xffff & realValue);
			}else {
				//当前为有效值
				pos ++;
				//掩码处理
				intBuffer.put(0xff & tempValue);
			}
		}
		
		int[] ints = intBuffer.array();
		// The second value is put without an increment, so pos is one short and pos+1 values are
		// copied: hex 05 03 07 gives pos 2 and ints 5, 3000, 7.
		int[] realResult = new int[pos+1];
		
		System.arraycopy(ints, 0, realResult, 0, pos+1);
		
		deCode = CryptUtils.int2Str(realResult);
		
		return deCode;
	}

	@Override
	public void setFlag(String flag) {
		
	}
	
}
