/*
 * Pair of an integer code and a message string, set and read through accessors with no checks.
 */
package cn.galrifen.gzs.jwzs.model;

public class CodeMessage
{
   private int code;
   private String message;
   
   public int getCode() {
      return code;
   }

   public void setCode(int code) {
      this.code = code;
   }
   
   public void setMessage(String message) {
      this.message = message;
   }

   public String getMessage() {
      return message;
   }
}
