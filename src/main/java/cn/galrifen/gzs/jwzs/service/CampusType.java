/*
 * The campus a login targets. GetDataTask picks nc for two parameters and gz for three.
 */
package cn.galrifen.gzs.jwzs.service;

public enum CampusType {
    nc,
    gz
}
