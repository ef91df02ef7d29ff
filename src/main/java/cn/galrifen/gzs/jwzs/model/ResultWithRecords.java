/*
 * Pairs a Result status with a raw List of records. The result can only be written, while the
 * records can be read and written.
 */
package cn.galrifen.gzs.jwzs.model;

import cn.galrifen.gzs.jwzs.entity.Result;

import java.util.List;

public class ResultWithRecords
{
   private Result result;
   private List records;

   public List getRecords() {
      return records;
   }

   public void setResult(Result result) {
      this.result = result;
   }

   public void setRecords(List records) {
      this.records = records;
   }
}
