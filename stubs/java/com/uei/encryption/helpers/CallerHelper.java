// Stand-in for com.uei.encryption.helpers.CallerHelper of the UEI QuickSet SDK (turns the caller's key into the
// string sent with each ISetup call); not the vendor's code: it only base64-encodes the given bytes.
package com.uei.encryption.helpers;

import java.util.Base64;

public class CallerHelper {

	public CallerHelper() {
	}

	public String getEncryptedStringBase64(byte[] key) {
		return Base64.getEncoder().encodeToString(key);
	}
}
