/*
 * Opens one SQLite database, which holds a single message table, through a process-wide instance.
 * Callers either read the whole table or delete one row by id.
 */
package tt.at.where.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

// 消息数据库: messages arrive from outside this program and are read and deleted here
public class MyMesDBMannger {
	private static final String DB_NAME = "mes.db";
	private static final String SCHEMA = "CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "title TEXT, mes TEXT, time TEXT)";
	private static MyMesDBMannger instance;
	private final SQLiteOpenHelper helper;

	private MyMesDBMannger(Context context) {
		// Version 1. The database file and its table are created on the first getReadableDatabase
		// or getWritableDatabase call, not here.
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(SCHEMA);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized MyMesDBMannger getInstance(Context context) {
		if (instance == null) {
			// Using the application context keeps the shared instance from holding on to whichever
			// activity asked for it first.
			instance = new MyMesDBMannger(context.getApplicationContext());
		}
		return instance;
	}

	// 查询所有消息, oldest first
	public List<MesModel> getAllMes() {
		List<MesModel> list = new ArrayList<MesModel>();
		// AUTOINCREMENT ids only grow, so ordering by id returns rows in insertion order. The
		// column indexes 0 to 3 below follow this select list, and an empty table gives an empty
		// list.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT id, title, mes, time FROM message ORDER BY id", null);
		while (cursor.moveToNext()) {
			list.add(new MesModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3)));
		}
		cursor.close();
		return list;
	}

	// 删除一条消息
	public void deleteMessage(int id) {
		// Deleting an id that is not present removes nothing and raises no error.
		helper.getWritableDatabase().delete("message", "id = ?", new String[] { String.valueOf(id) });
	}
}
