/*
 * Serializable model of one conversation, holding its title, last message, unread count, messages,
 * members and friends along with type, flag, state and remark values. Apart from containsFriend,
 * the methods only set and return fields. containsFriend casts each friends entry to UserHolder,
 * so that list must hold UserHolder objects.
 */
package cn.galrifen.gzs.jwzs.model;

import cn.galrifen.gzs.jwzs.entity.User;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class ChatSession implements Serializable
{
   private int type;
   /**
    * Boxed so the count can stay null until a value is set.
    */
   private Integer unreadCount;
   private String title;
   private Integer flag;
   private List messages;
   private String lastMessage;
   private List members;
   private List friends;
   private String remark;
   private Integer state;
   private User user;
   
   public int getType() {
      return type;
   }
   
   public void setType(int type) {
      this.type = type;
   }

   public void setUser( User user) {
      this.user = user;
   }

   public void setUnreadCount( Integer unreadCount) {
      this.unreadCount = unreadCount;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public void setMessages(List messages) {
      this.messages = messages;
   }

   public String getTitle() {
      return title;
   }

   public void setFlag(Integer flag) {
      this.flag = flag;
   }

   public void setLastMessage(String lastMessage) {
      this.lastMessage = lastMessage;
   }

   public void setMembers(List members) {
      this.members = members;
   }

   public String getLastMessage() {
      return lastMessage;
   }

   public void setState(Integer state) {
      this.state = state;
   }
   
   public void setRemark(String remark) {
      this.remark = remark;
   }
   
   public void setFriends(List friends) {
      this.friends = friends;
   }
   
   public User getUser() {
      return user;
   }
   
   /**
    * Scans friends for a holder whose user has the given username. A null list gives false, and
    * null holders or holders without a user are skipped. For example, friends [null, holder with
    * user "a"] and "a" returns true after skipping the first entry. A non-UserHolder entry throws
    * ClassCastException, and a null username throws NullPointerException once a holder with a user
    * is reached.
    */
   public boolean containsFriend(String username) {
      if (null == friends) {
         return false;
      }
      Iterator iterator = friends.iterator();
      while (iterator.hasNext()) {
         UserHolder holder = (UserHolder) iterator.next();
         if (null == holder) {
            continue;
         }
         if (null == holder.getUser()) {
            continue;
         }
         if (username.equals(holder.getUser().getUsername())) {
            return true;
         }
      }
      return false;
   }
   
   public List getMessages() {
      return messages;
   }
   
   public List getMembers() {
      return members;
   }
   
   public List getFriends() {
      return friends;
   }
   
   public String getRemark() {
      return remark;
   }
}
