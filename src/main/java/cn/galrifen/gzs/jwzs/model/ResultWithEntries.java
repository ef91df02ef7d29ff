/*
 * Pairs a Result status with a raw List of entries. The result can only be written, while the
 * entries can be read and written.
 */
package cn.galrifen.gzs.jwzs.model;

import cn.galrifen.gzs.jwzs.entity.Result;

import java.util.List;

public class ResultWithEntries
{
   private Result result;
   private List entries;

   public List getEntries() {
      return entries;
   }

   public void setEntries(List entries) {
      this.entries = entries;
   }

   public void setResult(Result result) {
      this.result = result;
   }
}
