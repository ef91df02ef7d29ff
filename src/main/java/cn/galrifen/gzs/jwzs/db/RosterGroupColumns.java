/*
 * Column names to project when reading rows of the rostergroup table.
 */
package cn.galrifen.gzs.jwzs.db;

public class RosterGroupColumns
{
	public static final String[] COLUMNS = new String[] {
		"_id", "jid", "groupname" };
}
