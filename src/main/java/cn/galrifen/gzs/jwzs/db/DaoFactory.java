/*
 * Wraps a database helper for DAO use; createDefault builds one around the shared
 * AppDatabaseHelper.getInstance() helper.
 */
package cn.galrifen.gzs.jwzs.db;

public class DaoFactory {
	
	AppDatabaseHelper dbHelper;

	public DaoFactory(AppDatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
	public static DaoFactory createDefault(){
		AppDatabaseHelper dbHelper = AppDatabaseHelper.getInstance();
		DaoFactory factory = new DaoFactory(dbHelper);
		return factory;
	}

}
