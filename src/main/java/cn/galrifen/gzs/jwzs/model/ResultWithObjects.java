/*
 * Pairs a Result status with a raw List of objects. The result can only be written, while the
 * objects can be read and written.
 */
package cn.galrifen.gzs.jwzs.model;

import cn.galrifen.gzs.jwzs.entity.Result;

import java.util.List;

public class ResultWithObjects
{
   private Result result;
   private List objects;

   public List getObjects() {
      return objects;
   }

   public void setObjects(List objects) {
      this.objects = objects;
   }

   public void setResult(Result result) {
      this.result = result;
   }
}
