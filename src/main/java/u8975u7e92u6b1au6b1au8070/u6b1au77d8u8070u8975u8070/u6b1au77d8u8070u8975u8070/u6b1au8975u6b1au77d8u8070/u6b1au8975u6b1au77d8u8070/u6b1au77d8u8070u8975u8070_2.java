/*
 * 欚襵欚矘聰 never reads its byte array and returns the index as decimal text, so 42 gives "42" even
 * with null data.
 */
package u8975u7e92u6b1au6b1au8070.u6b1au77d8u8070u8975u8070.u6b1au77d8u8070u8975u8070.u6b1au8975u6b1au77d8u8070.u6b1au8975u6b1au77d8u8070;

/**
 * Stand-in for the app's hidden-string table: it decodes nothing and returns the string index it is given.
 */
public final class u6b1au77d8u8070u8975u8070_2 {
    public static String 欚襵欚矘聰(byte[] data, int index) {
        return String.valueOf(index);
    }
}
