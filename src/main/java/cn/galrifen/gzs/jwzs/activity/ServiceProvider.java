/*
 * Gives callers access to a CoreService2 through the object that implements it.
 */
package cn.galrifen.gzs.jwzs.activity;

import cn.galrifen.gzs.jwzs.service.CoreService2;

public interface ServiceProvider {

	CoreService2 getService();
}
