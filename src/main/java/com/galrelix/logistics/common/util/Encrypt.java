/*
 * Offers two one-way transforms: an MD5 hex digest of a password through Md5, and a six-character
 * code mixed from a text and a key using character arithmetic, XOR and a modulus, with each of the
 * six results then mapped to a digit or letter. getEncryptString checks the text and falls back to
 * a default key before mixing.
 */
package com.galrelix.logistics.common.util;

public class Encrypt {

    private Md5 md5;
    /**
     * Key used by getEncryptString when checkStr is null or blank.
     */
    private static String defaultCheckStr = "GZ_EPORT_ACK";

    //加密模數
    private static int encryptMod = 13;//当前加密模数

    public Encrypt() {
        md5 = new Md5();
    }

    /**
     * MD5加密
     *
     * @param userPassword
     * @return
     */
    public String encryptPWD(String userPassword) {
        return md5.getMD5ofStr(userPassword);
    }

    /**
     * 获取当前字符的ascii码
     *
     * @return
     */
    private int getCharAscii() {
        int encryptMod = 13;
        return 0;
    }

    /**
     * 获取每个字符的密文字母(ascii)
     *
     * @param m （可变字符） //1-z10
     * @return char
     */
    private static char getChar(int m) {
        int mm = Math.abs(m);

        // abs and then modulo encryptMod, which is 13, give 0 to 12; 0 to 9 map to '0' to '9' and
        // 10 to 12 to 'A' to 'C'. Worked: m = -25 gives 25 % 13 = 12, so 'C'.
        char cha = (char) (mm % encryptMod);
        char tempCha;
        if (cha < 10)
            tempCha = (char) (48 + cha);
        else
            tempCha = (char) (65 + cha - 10);
        return tempCha;
    }

    /**
     * 将两个字符串加密成六位长的密文字符串。<p>
     * 输入源字符(原始文本)和此源字符的相应键(密钥)，输出加密值结果为六位文本字符串
     *
     * @param source (原始文本)
     * @param key    (密钥)
     * @return String (标识字符)
     */
    private static String calculateEncryptString(String source, String key) {
        StringBuffer str = new StringBuffer("");
        int hash1 = 0;
        int hash2 = 0;
        int hash3 = 0;
        int hash4 = source.charAt(0);
        int hash5 = key.charAt(0);
        int hash6 = hash4 + hash5;
        // Every pass overwrites all six hashes, and only hash4 carries into the next pass through
        // hash1, so the code depends on the last characters of source and key plus that carried
        // value. Java binds + tighter than ^, so each line XORs the whole sum before the modulus.
        for (int i = 0; i < source.length(); i++) {
            for (int j = 0; j < key.length(); j++) {
                int c1 = source.charAt(i);
                int c2 = key.charAt(j);
                hash1 = (hash4 + (c1 + c2 + c1 * c2 - c1) ^ c2) % encryptMod;
                hash2 = (hash1 + (c1 - c2 - c1 * c2 - c1) ^ c2 + c1 / c2) %
                        encryptMod;
                hash3 = (hash2 + (c1 - c2 - c1 * c2 - c1) ^ c2) % encryptMod;
                hash4 = (hash3 + (c1 - c2 - c1 * c2 - c1) ^ c2) % encryptMod;
                hash5 = (hash1 + (c1 - c2 - c1 * c2 - c1) ^ c2 + c2 / c1) %
                        encryptMod;
                hash6 = (hash5 + (c1 - c2 - c1 * c2 - c1) ^ c1) % encryptMod;

            }
        }
        str.setLength(0);
        str.append(getChar(hash1)).append(getChar(hash2))
                .append(getChar(hash3)).append(getChar(hash4)).
                append(getChar(hash5)).append(getChar(hash6));
        return str.toString();
    }


    /**
     * 调用此接口加密
     *
     * @param text 源文本
     * @param checkStr 校验字符串
     * @return
     */
    public static String getEncryptString(String text,String checkStr) {
        String result = "";
        if (!"".equals(StringHelp.trimNull(text))) {
             String key = checkStr;
             if("".equals(StringHelp.trimNull(checkStr)))
            	 key= defaultCheckStr;
            result = calculateEncryptString(text, key);
        } else {
            System.out.println("第一个串不能为空");
            throw new IllegalArgumentException("第一个串不能为空");
        }
        return result;
    }

}
