/*
 * Serializable contact entry pairing a name and a number with a VCard2 profile; each accessor
 * reads or writes one field as given.
 */
package cn.galrifen.gzs.jwzs.model;

import java.io.Serializable;

public class ContactWrapper implements Serializable
{
   private String name;
   private String number;
   private VCard2 vCard;
   
   public String getName() {
      return name;
   }

   public void setVCard(VCard2 card) {
      this.vCard = card;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getNumber() {
      return number;
   }

   public void setNumber(String number) {
      this.number = number;
   }

   public VCard2 getVCard() {
      return vCard;
   }
}
