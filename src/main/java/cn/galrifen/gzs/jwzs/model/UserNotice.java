/*
 * Serializable notice with an integer type, the User it concerns, a title, content text and a raw
 * List of items. Every accessor stores or returns a field without checks, so null values pass
 * through unchanged.
 */
package cn.galrifen.gzs.jwzs.model;

import cn.galrifen.gzs.jwzs.entity.User;

import java.io.Serializable;
import java.util.List;

public class UserNotice implements Serializable
{
   private int type;
   private User user;
   private String content;
   private String title;
   private List items;
   
   public int getType() {
      return type;
   }

   public void setType(int type) {
      this.type = type;
   }

   public void setUser(User user) {
      this.user = user;
   }

   public void setContent(String content) {
      this.content = content;
   }

   public void setItems(List items) {
      this.items = items;
   }

   public String getContent() {
      return content;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public User getUser() {
      return user;
   }

   public String getTitle() {
      return title;
   }
   
   public List getItems() {
      return items;
   }
}
