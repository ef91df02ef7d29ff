/*
 * Serializable wrapper around a User with an integer index; ChatSession.containsFriend reads the
 * user of each holder in its friends list.
 */
package cn.galrifen.gzs.jwzs.model;

import cn.galrifen.gzs.jwzs.entity.User;

import java.io.Serializable;

public class UserHolder implements Serializable
{
   private User user;
   private int index;
   
   public User getUser() {
      return user;
   }

   public void setUser(User user) {
      this.user = user;
   }
   
   public void setIndex(int index) {
      this.index = index;
   }
}
