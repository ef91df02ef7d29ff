/*
 * Serializable holder for one page of a list result: the items of that page, its page number, the
 * total count and a Result status. items is a raw ArrayList, so callers cast each element, and
 * result can be set but not read back here.
 */
package cn.galrifen.gzs.jwzs.model;

import cn.galrifen.gzs.jwzs.entity.Result;

import java.io.Serializable;
import java.util.ArrayList;

public class PagedResult implements Serializable
{
   private Result result;
   private ArrayList items;
   private int page;
   private int total;
   
   public int getPage() {
      return page;
   }

   public void setPage(int page) {
      this.page = page;
   }

   public void setResult(Result result) {
      this.result = result;
   }
   
   public void setItems(ArrayList items) {
      this.items = items;
   }

   public int getTotal() {
      return total;
   }

   public void setTotal(int total) {
      this.total = total;
   }
   
   public ArrayList getItems() {
      return items;
   }
}
