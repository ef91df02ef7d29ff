/*
 * Serializable profile with level, name, email, address, phone, tags and score. setScore is the
 * only accessor that transforms its input; every other accessor stores or returns a field
 * unchanged.
 */
package cn.galrifen.gzs.jwzs.model;

import java.io.Serializable;
import java.util.List;

public class ProfileInfo implements Serializable
{
   private int level;
   private String name;
   private String email;
   private String address;
   private String phone;
   private List tags;
   private Integer score;

   public int getLevel() {
      return level;
   }

   public void setLevel(int level) {
      this.level = level;
   }

   /**
    * A null argument is stored as 0, so after any setScore call getScore never returns null,
    * though the field is null before the first call. For example, setScore(null) followed by
    * getScore() gives 0.
    */
   public void setScore(Integer score) {
      this.score = (score == null ? 0 : score.intValue());
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setTags(List tags) {
      this.tags = tags;
   }

   public String getName() {
      return name;
   }

   public void setEmail(String email) {
      this.email = email;
   }

   public String getEmail() {
      return email;
   }

   public void setPhone(String phone) {
      this.phone = phone;
   }

   public String getPhone() {
      return phone;
   }

   public void setAddress(String address) {
      this.address = address;
   }

   public Integer getScore() {
      return score;
   }

   public List getTags() {
      return tags;
   }

   public String getAddress() {
      return address;
   }
}
