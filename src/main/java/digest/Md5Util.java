/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and writes it as 32
 * lowercase hex characters, two per byte. md5Short keeps only the middle 16 characters of that
 * string. Any exception from the digest step is rethrown wrapped in a RuntimeException.
 */
package digest;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * 是{@link #md5(String)}生成的值的[8:24]范围的内容
     */
    public static String md5Short(String plainText) {
        String result = md5(plainText);
        return result.substring(8, 24);
    }

    public static String md5(String plainText) {
        try {
            // 生成实现指定摘要算法的 MessageDigest 对象。
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 使用指定的字节数组更新摘要。
            md.update(plainText.getBytes());
            // 通过执行诸如填充之类的最终操作完成哈希计算。
            byte b[] = md.digest();
            // 生成具体的md5密码到buf数组
            int i;
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // A byte of -1 becomes 255 here and prints "ff"; a byte of 10 is below 16, so a
                // "0" is added first to give "0a". This keeps each byte at exactly two characters.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
