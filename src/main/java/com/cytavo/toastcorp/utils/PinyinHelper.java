/*
 * Holds one preconfigured pinyin4j output format and uses it to turn a string into pinyin one char
 * at a time.
 */
package com.cytavo.toastcorp.utils;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 through pinyin4j: each Chinese character becomes its first reading in lower case
 * without tone ("张三" gives "zhangsan"); any other character is kept as it is.
 */
public class PinyinHelper {

	/**
	 * Created eagerly, so the format is set up once and then only read.
	 */
	private static final PinyinHelper INSTANCE = new PinyinHelper();

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinHelper() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as "v", so "女" becomes "nv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static PinyinHelper getInstance() {
		return INSTANCE;
	}

	public String toPinyin(String text) {
		StringBuilder pinyin = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Stays null for characters that pinyin4j has no reading for, such as Latin letters
			// and digits.
			String[] readings = null;
			try {
				readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// The format above is a valid combination.
			}
			if (readings != null && readings.length > 0) {
				pinyin.append(readings[0]);
			} else {
				// Non-Chinese characters are copied as they are, so "A张" gives "Azhang".
				pinyin.append(c);
			}
		}
		return pinyin.toString();
	}
}
