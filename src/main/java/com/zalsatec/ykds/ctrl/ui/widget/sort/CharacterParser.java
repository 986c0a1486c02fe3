/*
 * Turns a string into a sort key by replacing each Chinese character with its lowercase, toneless
 * pinyin, taking only the first reading, and keeping every other character as it is. The output
 * format is set once in the constructor and reused for every call.
 */
package com.zalsatec.ykds.ctrl.ui.widget.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音, 交给 pinyin4j
 */
public class CharacterParser {

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	/**
	 * Lowercase and no tone are set before any conversion, so each syllable comes out as plain
	 * letters, for example "zhang" for 长, with no tone number or tone mark.
	 */
	public CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	/**
	 * 把字符串中的汉字转成拼音(多音字取第一个读音), 其它字符原样保留。
	 * 例如 "康佳TV" 得到 "kangjiaTV", "长虹" 得到 "zhanghong"。
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// A null chs throws at length(), and an empty string returns "".
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// 上面的格式组合是合法的, 不会发生
			}
			// The library gives null for characters it has no reading for, such as Latin letters
			// or digits, so they go to the else branch. If the catch above runs, the array is
			// still null and the character is kept as well.
			if (pinyins != null && pinyins.length > 0) {
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
