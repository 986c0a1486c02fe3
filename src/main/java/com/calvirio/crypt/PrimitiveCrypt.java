/*
 * Passes text straight to Ciphertext.e to encode and Ciphertext.d to decode, keeping no state;
 * init and setFlag do nothing.
 */
package com.calvirio.crypt;

import com.zalsatec.ykds.ctrl.utils.Ciphertext;

/**
 * 原始加密
 */
public class PrimitiveCrypt implements Crypt {

	@Override
	public void init(Object obj) {
		
	}

	@Override
	public String encode(String source) {
		return Ciphertext.e(source);
	}

	@Override
	public String decode(String source) {
		return Ciphertext.d(source);
	}

	@Override
	public void setFlag(String flag) {
		
	}	
	
}
