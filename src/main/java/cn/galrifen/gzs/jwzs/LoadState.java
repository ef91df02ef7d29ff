/*
 * Outcome of DataLoader's two loads; BOTH_ERROR means both failed.
 */
package cn.galrifen.gzs.jwzs;

public enum LoadState {
	NORMAL,
	COURSE_ERROR,
	GRADE_ERROR,
	BOTH_ERROR
}
