/*
 * Converts bytes to lowercase hexadecimal text, two characters per byte, and builds an MD5 digest
 * string on top of that conversion.
 */
package com.bytedance.common.utility;

import java.security.MessageDigest;

public class HexUtils {
  static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

  public static String toHex(byte[] bytes) {
    if (bytes == null)
      throw new NullPointerException("bytes is null"); 
    return toHex(bytes, 0, bytes.length);
  }
  
  public static String toHex(byte[] bytes, int offset, int length) {
    if (bytes == null)
      throw new NullPointerException("bytes is null"); 
    // Checks that the slice lies inside the array before any characters are written.
    if (offset < 0 || offset + length > bytes.length)
      throw new IndexOutOfBoundsException(); 
    char[] chars = new char[length * 2];
    int i = 0;
    for (int j = 0; j < length; j++) {
      // Masking with 0xFF turns the signed byte into 0..255. For example, byte -1 becomes 255,
      // which yields 'f' and then 'f'.
      int k = bytes[j + offset] & 0xFF;
      chars[i++] = HEX_DIGITS[k >> 4];
      chars[i++] = HEX_DIGITS[k & 0xF];
    } 
    return new String(chars, 0, chars.length);
  }

  public static String md5(byte[] bytes) {
    // Null or empty input gives null rather than the digest of no bytes, and any failure while
    // digesting also gives null.
    if (bytes == null || bytes.length == 0) {
      return null;
    }
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(bytes);
      return HexUtils.toHex(messageDigest.digest());
    } catch (Exception e) {
      return null;
    }
  }
}
