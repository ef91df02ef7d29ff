/*
 * Serializable group with an integer id, a name and a raw List of members. The accessors store and
 * return the list reference itself, so changes the caller makes to it show through the group.
 */
package cn.galrifen.gzs.jwzs.model;

import java.io.Serializable;
import java.util.List;

public class GroupInfo implements Serializable
{
   private int groupId;
   private String name;
   private List members;
   
   public String getName() {
      return name;
   }

   public void setGroupId(int groupId) {
      this.groupId = groupId;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setMembers(List members) {
      this.members = members;
   }

   public List getMembers() {
      return members;
   }
}
