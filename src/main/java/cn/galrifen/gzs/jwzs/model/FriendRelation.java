/*
 * Serializable record of a relation from one User to another, with an integer flag and note and
 * remark strings. The accessors store and return references as passed, so the User objects stay
 * shared with the caller. flag and remark have setters but no getters here.
 */
package cn.galrifen.gzs.jwzs.model;

import cn.galrifen.gzs.jwzs.entity.User;

import java.io.Serializable;

public class FriendRelation implements Serializable
{
   private User from;
   private User to;
   private int flag;
   private String note;
   private String remark;
   
   public User getFrom() {
      return from;
   }

   public void setFlag(int flag) {
      this.flag = flag;
   }

   public void setFrom(User from) {
      this.from = from;
   }

   public void setRemark(String remark) {
      this.remark = remark;
   }

   public User getTo() {
      return to;
   }

   public void setTo(User to) {
      this.to = to;
   }
   
   public void setNote(String note) {
      this.note = note;
   }

   public String getNote() {
      return note;
   }
}
