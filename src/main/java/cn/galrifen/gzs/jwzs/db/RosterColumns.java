/*
 * Column names to project when reading rows of the roster table.
 */
package cn.galrifen.gzs.jwzs.db;

public class RosterColumns
{
	public static final String[] COLUMNS = new String[] { 
		"_id", "jid", "alias",
		"status_mode", "status_message" };
}
