/*
 * One grade row parsed from server text: token 0 is the id and token 1 is the label that toString
 * returns for the list.
 */
package cn.galrifen.gzs.jwzs.activity;

class GradeItem {
	final QueryGradeTask outer;
	String gradeId;
	String gradeName;

	public GradeItem(QueryGradeTask queryGradeTask, String[] split) {
		outer = queryGradeTask;
		gradeId = split[0];
		gradeName = split[1];
	}

	@Override
	public String toString() {
		return gradeName;
	}
}
