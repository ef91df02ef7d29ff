/*
 * Pairs a Result status with a raw List of items. The result has only a setter, and the items have
 * both accessors.
 */
package cn.galrifen.gzs.jwzs.model;

import cn.galrifen.gzs.jwzs.entity.Result;

import java.util.List;

public class ResultWithItems
{
   private Result result;
   private List items;

   public List getItems() {
      return items;
   }

   public void setResult(Result result) {
      this.result = result;
   }

   public void setItems(List items) {
      this.items = items;
   }
}
