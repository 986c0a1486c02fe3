/*
 * Assembles a 10-byte command frame from two fixed header bytes, a format byte, two bytes looked
 * up by key in key_code, and four command bytes, ending with a checksum that is the low 8 bits of
 * the sum of the first nine bytes.
 */
package com.branovia.live.utils;

import java.util.HashMap;

public class ByteData {
    private byte fixedOne = Integer.valueOf("0x30".substring(2), 16).byteValue();
    private byte fixedTwo = Integer.valueOf("0x00".substring(2), 16).byteValue();
    private byte urcfmt;
    private byte Checksum;
    private HashMap<String, byte[]> key_code;
    private byte[] urccmc;

    public ByteData() {
        super();
        key_code = new HashMap<String, byte[]>();
    }

    public byte getUrcfmt() {
        return urcfmt;
    }

    public void setUrcfmt(byte urcfmt) {
        this.urcfmt = urcfmt;
    }

    public HashMap<String, byte[]> getKey_code() {
        return key_code;
    }

    public void setKey_code(HashMap<String, byte[]> key_code) {
        this.key_code = key_code;
    }

    public byte[] getUrccmc() {
        return urccmc;
    }

    public void setUrccmc(byte[] urccmc) {
        this.urccmc = urccmc;
    }

    public byte[] getByteData(byte format, String key, byte[] command) {
        byte[] data = new byte[10];
        // key must be present in key_code with at least two bytes, and command must hold at least
        // four, or this throws; format 1, key bytes 2 and 3 and command 4, 5, 6, 7 add to 0x30 for
        // a total of 76, so the checksum is 0x4C, and masking gives the same low byte for negative
        // signed bytes.
        int sum = fixedOne + fixedTwo + format + key_code.get(key)[0];
        Checksum = (byte) ((sum + key_code.get(key)[1] + command[0] + command[1] + command[2] + command[3]) & 0xff);
        data[0] = fixedOne;
        data[1] = fixedTwo;
        data[2] = format;
        data[3] = key_code.get(key)[0];
        data[4] = key_code.get(key)[1];
        data[5] = command[0];
        data[6] = command[1];
        data[7] = command[2];
        data[8] = command[3];
        data[9] = Checksum;
        return data;

    }
}
