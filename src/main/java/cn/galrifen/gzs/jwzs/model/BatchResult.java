/*
 * Serializable holder for one slice of a list result: the items, the Result status, the offset the
 * slice starts at and the total count across all slices. items is a raw ArrayList, so callers cast
 * each element.
 */
package cn.galrifen.gzs.jwzs.model;

import cn.galrifen.gzs.jwzs.entity.Result;

import java.io.Serializable;
import java.util.ArrayList;

public class BatchResult implements Serializable
{
   private int total;
   private Result result;
   private ArrayList items;
   private int offset;
   
   public Result getResult() {
      return result;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   public void setResult(Result result) {
      this.result = result;
   }
   
   public void setItems(ArrayList items) {
      this.items = items;
   }

   public ArrayList getItems() {
      return items;
   }

   public int getOffset() {
      return offset;
   }

   public int getTotal() {
      return total;
   }

   public void setTotal(int total) {
      this.total = total;
   }
}
