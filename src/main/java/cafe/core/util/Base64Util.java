/*
 * encrypt turns text into Base64 ASCII and decrypt reverses it using Apache Commons Codec; no key
 * is involved. The text charset defaults to UTF-8 when StringUtils.hasText(encoding) is false.
 */
package cafe.core.util;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.util.EncodingUtils;

public class Base64Util {
   private static final String DEFAULT_ENCODING_UTF8 = "UTF-8";
   
   /**
    * 
    * @param value
    */
   public static String encrypt(String value) {
      return encrypt(value, null);
   }
   
   /**
    * 
    * @param value
    * @param encoding
    */
   public static String encrypt(String value, String encoding) {
      // For example, "kermit" in UTF-8 is 6 bytes, which encode to the 8 chars "a2VybWl0".
      byte[] encodedBytes = Base64.encodeBase64(EncodingUtils.getBytes(value, 
            StringUtils.hasText(encoding)? encoding:DEFAULT_ENCODING_UTF8));
      return EncodingUtils.getAsciiString(encodedBytes);
   }
   
   /**
    * 
    * @param value
    */
   public static String decrypt(String value) {
      return decrypt(value, null);
   }
   
   /**
    * 
    * @param value
    * @param encoding
    */
   public static String decrypt(String value, String encoding) {
      // The charset is used twice: once to turn the Base64 text into bytes, and again to build the
      // string from the decoded bytes.
      byte[] decodedBytes = Base64.decodeBase64(EncodingUtils.getBytes(value, 
            StringUtils.hasText(encoding)? encoding:DEFAULT_ENCODING_UTF8));
      return EncodingUtils.getString(decodedBytes, StringUtils.hasText(encoding)? encoding:DEFAULT_ENCODING_UTF8);
   }
   
   /**
    * 
    * @param argv
    */
   public static void main(String[] argv) {
      // Round-trips a sample value through encrypt and decrypt and prints both results.
      String value = "kermit";
      String encript = encrypt(value, null);
      System.out.println("encrypt =" +encript);
      String decrypt = decrypt(encript, null);
      System.out.println("decrypt =" +decrypt);
   }
}
