/*
 * TimedEntity that also carries a raw byte array, which can only be set here.
 */
package cn.galrifen.gzs.jwzs.http;

public class BinaryEntity extends TimedEntity {

	private byte[] data;

	public void setData(byte[] data) {
		this.data = data;
	}
}
