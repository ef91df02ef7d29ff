/*
 * Column names to project when reading rows of the msg table.
 */
package cn.galrifen.gzs.jwzs.db;

public class MessageColumns
{
	public static final String[] COLUMNS = new String[] { 
	    "date", "read",
		"from_me", "jid",
		"message", "pid",
		"_id", "type" };
}
