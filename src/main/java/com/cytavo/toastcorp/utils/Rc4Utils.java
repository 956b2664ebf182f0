/*
 * Applies an RC4-style keystream to a string. It builds a 256-entry permutation from the key, then
 * XORs each input char with one keystream value. The same key always yields the same keystream, so
 * applying the method twice with one key returns the original string.
 */
package com.cytavo.toastcorp.utils;

/**
 * com.cytavo.toastcorp.utils
 *
 * @Description RC4加密工具类
 */
public class Rc4Utils {

	public static String rc4Transform(String aInput, String aKey) {
		int[] iS = new int[256];
		byte[] iK = new byte[256];

		for (int i = 0; i < 256; i++)
			iS[i] = i;

		for (int i = 0; i < 256; i++) {
			// Key characters repeat cyclically to fill 256 slots, e.g. a 3-char key fills slots
			// 0,1,2,0,1,2 and so on. Each char is narrowed to a byte.
			iK[i] = (byte) aKey.charAt(i % aKey.length());
		}

		int j = 0;
		for (int i = 0; i < 255; i++) {
			j = (j + iS[i] + iK[i]) % 256;
			int temp = iS[i];
			iS[i] = iS[j];
			iS[j] = temp;
		}

		int i = 0;
		j = 0;
		char[] iInputChar = aInput.toCharArray();
		char[] iOutputChar = new char[iInputChar.length];
		for (int x = 0; x < iInputChar.length; x++) {
			i = (i + 1) % 256;
			j = (j + iS[i]) % 256;
			int temp = iS[i];
			iS[i] = iS[j];
			iS[j] = temp;
			int t = (iS[i] + (iS[j] % 256)) % 256;
			int iY = iS[t];
			char iCY = (char) iY;
			// Keystream values are below 256, so only the low byte of each char changes.
			iOutputChar[x] = (char) (iInputChar[x] ^ iCY);
		}

		return new String(iOutputChar);

	}
}
