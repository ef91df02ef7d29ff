/*
 * Opens a version-1 SQLite database named by the caller using the provider's Context, and creates
 * a single two-column table on first open; onUpgrade only logs the versions.
 */
package cn.galrifen.gzs.jwzs.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.galrifen.gzs.jwzs.http.Logger;

class PropertyDbHelper extends SQLiteOpenHelper {
	
	final PropertyProvider provider;

	public PropertyDbHelper(PropertyProvider provider,String dbname) {
		super(provider.getContext(), dbname, null, 1);
		this.provider = provider;
	}
	
	private String buildCreateTableSql(String tablename,int uniqueColumnInedx,String...columns){
		if(columns==null){
			throw new IllegalArgumentException("columns is null");
		}
		StringBuilder sb = new StringBuilder("create table ");
		sb.append(tablename).append("(")
		.append("_id")
		.append(" integer primary key autoincrement,");
		int count=0;
		for (String column : columns) {
			sb.append(column).append(" TEXT ");
			// count++ compares before it increments, so index 0 marks the first column and an
			// out-of-range index marks none. For ("xx", 0, "k", "v") the result is create table
			// xx(_id integer primary key autoincrement,k TEXT unique on conflict replace,v TEXT ).
			if(count++==uniqueColumnInedx){
				sb.append("unique on conflict replace");
			}
			sb.append(",");
		}
		// Removes the trailing comma; with an empty column list this is the comma after
		// autoincrement.
		int lastIndex = sb.lastIndexOf(",");
		sb.delete(lastIndex, lastIndex+1).append(")");
		Logger.debug("create table sql:"+sb);
		return sb.toString();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(buildCreateTableSql("xx", 0, "k", "v"));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.info("oldVersion = " +oldVersion+",newVersion="+newVersion);
	}

}
