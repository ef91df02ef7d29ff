/*
 * Pair of an integer code and a text string, stored and returned through plain accessors.
 */
package cn.galrifen.gzs.jwzs.model;

public class TextCode
{
   private int code;
   private String text;
   
   public int getCode() {
      return code;
   }
   
   public void setText(String text) {
      this.text = text;
   }

   public void setCode(int code) {
      this.code = code;
   }

   public String getText() {
      return text;
   }
}
