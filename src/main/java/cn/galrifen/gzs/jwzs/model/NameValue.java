/*
 * Serializable name and value string pair with an integer index. Setters and getters store fields
 * directly, and index has a setter but no getter in this class.
 */
package cn.galrifen.gzs.jwzs.model;

import java.io.Serializable;

public class NameValue implements Serializable
{
   private String name;
   private String value;
   private int index;

   public String getName() {
      return name;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getValue() {
      return value;
   }

   public void setValue(String value) {
      this.value = value;
   }
}
