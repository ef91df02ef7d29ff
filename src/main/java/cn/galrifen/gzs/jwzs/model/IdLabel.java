/*
 * Pair of an integer key and a text label, held in plain fields with get and set methods.
 */
package cn.galrifen.gzs.jwzs.model;

public class IdLabel
{
   private int key;
   private String label;
   
   public int getKey() {
      return key;
   }

   public void setLabel(String label) {
      this.label = label;
   }

   public void setKey(int key) {
      this.key = key;
   }

   public String getLabel() {
      return label;
   }
}
