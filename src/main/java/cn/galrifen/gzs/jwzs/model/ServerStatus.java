/*
 * Serializable status record with a code, name, detail text, a count and a limit. Each setter
 * stores its argument with no range check, so count may exceed limit. code can be set but has no
 * getter here.
 */
package cn.galrifen.gzs.jwzs.model;

import java.io.Serializable;

public class ServerStatus implements Serializable
{
   private int code;
   private String name;
   private String detail;
   private int count;
   private int limit;

   public String getName() {
      return name;
   }

   public void setCode(int code) {
      this.code = code;
   }

   public void setName(String name) {
      this.name = name;
   }

   public int getCount() {
      return count;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public void setDetail(String detail) {
      this.detail = detail;
   }

   public int getLimit() {
      return limit;
   }

   public void setLimit(int limit) {
      this.limit = limit;
   }

   public String getDetail() {
      return detail;
   }
}
