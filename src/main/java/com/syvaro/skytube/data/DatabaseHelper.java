/*
 * Encrypted SQLite access for the app: a process-wide helper built from a hash key, plus
 * reflection that derives table schemas and row values from model classes. Tables come from the
 * classes in mListClass whose SqliteTableAnnotation names one or more tables, with columns taken
 * from fields carrying SqliteDataAnnotation. setObjectToSqlite writes such an object as
 * ContentValues, and getObjectByCursor reads one back with the same column names and type rules.
 * The hash key must be set through initEncryption or setHashKey, or be available from preferences,
 * before the first getInstance, since it is only read when the instance is built.
 */
package com.syvaro.skytube.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.syvaro.baselibrary.utils.Logger;
import com.syvaro.skytube.TubeApp;
import com.syvaro.skytube.annotation.SqliteDataAnnotation;
import com.syvaro.skytube.annotation.SqliteTableAnnotation;
import com.syvaro.skytube.data.contracts.HomeItemContract;
import com.syvaro.skytube.model.Announcement;
import com.syvaro.skytube.model.Assignment;
import com.syvaro.skytube.model.Avatar;
import com.syvaro.skytube.model.BaseNews;
import com.syvaro.skytube.model.BasicField;
import com.syvaro.skytube.model.DataCacheHistory;
import com.syvaro.skytube.model.Employee;
import com.syvaro.skytube.model.MyOrder;
import com.syvaro.skytube.model.MyTeamDepartment;
import com.syvaro.skytube.model.MyTeamDepartmentEmployee;
import com.syvaro.skytube.model.MyTeamEmployee;
import com.syvaro.skytube.model.Ordering;
import com.syvaro.skytube.model.PostNote;
import com.syvaro.skytube.ta.model.TATimeLimit;
import com.syvaro.skytube.ta.model.TATravel;
import com.syvaro.skytube.utils.ModelHelper;
import com.tencent.wcdb.database.SQLiteDatabase;

import com.syvaro.skytube.model.ErrorLogger;
import lib.database.sqlite.helper.EncryptedOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class DatabaseHelper extends EncryptedOpenHelper {

	private static final String TAG = "DatabaseHelper";

	public static final String DATABASE_NAME = "tube.db";

	/**
	 * Raising this makes the helper call onUpgrade, which, except for the 7 to 8 step, drops and
	 * recreates the listed tables and so discards their rows.
	 */
	private static final int DATABASE_VERSION = 21;


	/**
	 * Cleared by close, so the next getInstance builds a fresh helper and reads databaseHashKey
	 * again.
	 */
	private static DatabaseHelper mInstance;
	private static Context mApplicationContext;
	/**
	 * Only read when the singleton is created; a change takes effect after the next close.
	 */
	private static String databaseHashKey;

	/**
	 * Sqlite 資料最新版本的 List
	 */
	private Class<?>[] mListClass = {
			DataCacheHistory.class,
			Employee.class,
			MyTeamDepartment.class,
			MyTeamDepartmentEmployee.class,
			MyTeamEmployee.class,
			Assignment.class,
			BaseNews.class,
			Announcement.class,
			Ordering.class,
			MyOrder.class,
			PostNote.class,
			BasicField.class,
			TATravel.class,
			TATimeLimit.class,
			Avatar.class
	};

	/**
	 * 建立清單中類別對應的 Sqlite 表格（不存在時才建立）。
	 */
	@SuppressWarnings("unchecked")
	private void createCustomTables(SQLiteDatabase db) {
		// The statements are CREATE TABLE IF NOT EXISTS, so running this on every upgrade keeps
		// existing tables and only adds the missing ones.
		List<String> createSQLStringMenu = getSqlStringCreateTable(mListClass);
		for (String sql : createSQLStringMenu) {
			db.execSQL(sql, null);
		}
	}

	/**
	 * Drops every table named by the listed classes; duplicate names are merged through a set
	 * first, so the drop order follows the set rather than the annotation.
	 */
	private void dropTables(SQLiteDatabase db, int oldVersion, int newVersion) {
		//起始 DROP TABLES
		for (Class<?> clz : mListClass) {
			SqliteTableAnnotation st = clz.getAnnotation(SqliteTableAnnotation.class);
			if (st == null)
				continue;

			//取得此 Class 在 Sqlite 內用的多個 table names
			String[] tablenames = st.tablename();

			//過濾並儲存合法的 tablenames
			List<String> tables = new ArrayList<>();
			for (String tablename : tablenames) {
				if (tablename != null && !tablename.isEmpty()) {
					tables.add(tablename);
				}
			}

			//過濾且去除重複的 tablenames
			Set<String> hs = new HashSet<>(tables);
			tables.clear();
			tables = new ArrayList(hs);
			for (int i = 0; i < tables.size(); i++) {
				String dropTableString = new StringBuilder("DROP TABLE IF EXISTS ").append(tables.get(i)).toString();
				db.execSQL(dropTableString, null);
			}
		}
	}

	/**
	 * 取得單例
	 *
	 * @param context 用來取得 Application Context
	 */
	public static DatabaseHelper getInstance(Context context) {

		if (mInstance == null) {
			//多執行緒下才會鎖住的狀況，用來確認不會在外面判斷後，在此等待鎖的時候已被其他執行緒實作了。
			synchronized ("DatabaseHelper") {
				if (mInstance == null) {
					// The application context is kept rather than the caller's, so holding the
					// singleton does not keep an activity alive.
					mApplicationContext = context.getApplicationContext();
					if (databaseHashKey == null) {
						// The key falls back to the stored app hash key only when neither
						// initEncryption nor setHashKey ran first.
						databaseHashKey = TubeApp.Companion.getPreferencesHelper().getAppHashKey();
					}

					mInstance = new DatabaseHelper(mApplicationContext, databaseHashKey);
				}
			}
		}
		return mInstance;
	}

	public static void initEncryption(String hashKey) {
		databaseHashKey = hashKey;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.logObject(oldVersion);
		Logger.logObject(newVersion);

		/*skip 7 to 8*/
		if (!(oldVersion == 7 && newVersion == 8)) {
			// Every version step except exactly 7 to 8 drops the tables first; a 7 to 8 upgrade
			// keeps their rows and only gains tables that are missing.
			dropTables(db, oldVersion, newVersion);
		}

		// Recreates the tables after the drop, from the current class list.
		bootstrapDB(db);

		HomeItemContract.onUpgrade(db, oldVersion, newVersion);
		ModuleListTable.onUpgrade(db, oldVersion, newVersion);

		// Tied to the target version rather than the step, so any upgrade landing on 21 or higher
		// removes MyData, e.g. 20 to 21.
		if (newVersion >= 21) {
			String cmd = "drop table if exists MyData";
			db.execSQL(cmd, null);
		}

		if (oldVersion != newVersion) {
			ModelHelper.DataCacheHistoryManager.getInstance().clean(db);
		}
	}

	private DatabaseHelper(Context context, String DatabaseHashKey) {
		// The hash key's bytes in the platform default charset become the encryption key; a null
		// key throws here.
		super(context, DATABASE_NAME, DatabaseHashKey.getBytes(), null, DATABASE_VERSION, null);
	}

	private void bootstrapDB(SQLiteDatabase db) {
		createCustomTables(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A new database only gets the reflected tables; the HomeItemContract and ModuleListTable
		// steps run only in onUpgrade.
		bootstrapDB(db);
	}

	@Override
	public synchronized void close() {
		// Resetting mInstance after closing makes the next getInstance open a new helper instead
		// of returning the closed one.
		super.close();
		mInstance = null;
	}

	/**
	 * 以帶入的條件，刪除 Database 內的資料。
	 *
	 * @param tableName   要刪除資料的表格名稱。
	 * @param whereClause 刪除資料的條件。
	 */
	public void delete(String tableName, String whereClause) {
		// whereClause is raw SQL with no bound arguments, and a null clause deletes every row.
		getWritableDatabase().delete(tableName, whereClause, null);
	}

	/**
	 * 以帶入的條件，刪除 Database 內的資料。
	 *
	 * @param tableName 要刪除的表格名稱。
	 * @param column    檢查的 Table Column。
	 * @param value     檢查 Table Column 的值。
	 */
	public void delete(String tableName, String column, String value) {
		// 單引號需跳脫，避免破壞 SQL 字串
		String whereClause = column + "='" + String.valueOf(value).replace("'", "''") + "'";
		// For value O'Neil this builds column='O''Neil'; a null value becomes the text null, so it
		// matches column='null' rather than SQL NULL.
		delete(tableName, whereClause);
	}

	/**
	 * 這個方法會刪除資料表內所有的資料。
	 */
	public void deleteAll(String tableName) {
		getWritableDatabase().delete(tableName, null, null);
	}

	public Cursor getAll(String tableName, String whereClause) {
		// Opens the writable database even for this read; a null whereClause returns every row
		// with all columns.
		return getWritableDatabase().query(tableName, null, whereClause, null, null, null, null);
	}

	/**
	 * 取得資料表內所有內容並依照指定的欄位做排序。orderByDESC ASC
	 *
	 * @param orderBy 要依照哪一個欄位做排序並帶上 DESC ASC。
	 */
	public Cursor getAllAndOrder(String tableName, String whereClause, String orderBy) {
		return getWritableDatabase().query(tableName, null, whereClause, null, null, null, orderBy);
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		// Synchronized on this helper, the same monitor close uses, so opening and closing from
		// different threads are serialized.
		return super.getReadableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		return super.getWritableDatabase();
	}

	/**
	 * Insert a value to table.
	 *
	 * @param tableName 要新增的資料表名稱。
	 * @param values    可使用 {@link #setObjectToSqlite(ContentValues, Object)} 或是
	 *                  {@link #setObjectToSqlite(String, Object, String)} 方法來產生。
	 */
	public long insert(String tableName, ContentValues values) {
		// Returns the new row id, or -1 if the insert fails.
		return getWritableDatabase().insert(tableName, null, values);
	}

	/**
	 * 這個函式是用來把帶入的 Object 轉換成 ContentValues 來保存在資料庫中。<p/>
	 * <p/>
	 * 轉換的物件，使用基本資料型別以及固定的自訂型別才會轉換進去。超過範圍的轉換不會轉換。
	 * <p/>
	 * <ul>
	 * <li>String</li>
	 * <li>UUID</li>
	 * <li>int</li>
	 * <li>boolean</li>
	 * <li>double</li>
	 * <li>float</li>
	 * <li>long</li>
	 * <li>short</li>
	 * <li>byte[]</li>
	 * <li>Date</li>
	 * <li>com.syvaro.skytube.model.* 的巢狀物件</li>
	 * </ul>
	 *
	 * @param values       要用來儲存資料庫的 ContentValues。
	 * @param customObject 要用來轉換的自訂物件。
	 * @param <T>          自訂物件的型別。
	 */
	private static <T> void setObjectToSqlite(ContentValues values, T customObject) {
		// Only fields declared on the object's own class are read, not inherited ones, and only
		// those with SqliteDataAnnotation.
		final Class<?> clazz = customObject.getClass();

		Field[] fields = clazz.getDeclaredFields();

		for (Field field : fields) {
			try {
				SqliteDataAnnotation sda = field.getAnnotation(SqliteDataAnnotation.class);

				if (sda == null) {
					continue;
				}

				field.setAccessible(true);
				Object value = field.get(customObject);

				String columnName = sda.columnname();
				// An empty columnname falls back to the field name, the same rule
				// getObjectByCursor and getSqlStringColumn use, so writes, reads and schema agree.
				columnName = columnName == null || columnName.isEmpty() ? field.getName() : columnName;

				// A null field is written as SQL NULL; this also covers a nested model object that
				// is null.
				if (value == null) {
					values.putNull(columnName);
					continue;
				}

				// Types not listed below are skipped. A model-package type is flattened, adding
				// its fields to the same ContentValues, so a nested column sharing an outer
				// column's name overwrites whichever was put first.
				Class<?> type = field.getType();
				/**
				 * 基本資料型別。
				 */
				if (type == String.class)
					values.put(columnName, value.toString());
				else if (type == UUID.class)
					values.put(columnName, value.toString().toLowerCase());
				else if (type == int.class)
					values.put(columnName, (int) value);//這個是 Wrap Type，要 cast
				else if (type == boolean.class)
					values.put(columnName, (boolean) value);//這個是 Wrap Type，要 cast
				else if (type == double.class)
					values.put(columnName, (double) value);
				else if (type == float.class)
					values.put(columnName, (float) value);
				else if (type == long.class)
					values.put(columnName, (long) value);
				else if (type == short.class)
					values.put(columnName, (short) value);
				/**
				 * 自訂資料型別。
				 */
				else if (type.isArray() && type.getComponentType() == byte.class)
					values.put(columnName, (byte[]) value);
				else if (type == Date.class)
					values.put(columnName, ((Date) value).getTime());
				//以下為巢狀物件
				else if (type.getName().startsWith("com.syvaro.skytube.model."))
					setObjectToSqlite(values, field.get(customObject));

			} catch (Exception e) {
				// A failing field is logged and skipped, so the remaining fields are still
				// written.
				Logger.logException(e);
				ErrorLogger.log(e);
			}
		}
	}

	/**
	 * @see #setObjectToSqlite(ContentValues, Object)
	 */
	public <T> void setObjectToSqlite(String tableName, T customObject, String pid_filter) {
		// Upsert: pid_filter is a raw where clause. If it matches any row, the values go to update
		// with that filter; otherwise, or when it is null, a new row is inserted.
		ContentValues values = new ContentValues();
		setObjectToSqlite(values, customObject);

		if (pid_filter != null) {
			Cursor cursor = getAll(tableName, pid_filter);
			if (cursor.moveToNext()) { //pid 有這個 record ，所以要更新
	    		/*
	             * 修改欄位。
	             */
				update(tableName, values, pid_filter);
				cursor.close();
				return;
			} else
				cursor.close();
		}

		//如果上面沒有更新資料，就新增一筆資料。
		insert(tableName, values);
	}

	/**
	 * Builds one object from the cursor's current row without moving the cursor. clazz needs an
	 * accessible no-argument constructor; otherwise the error is logged and null is returned.
	 */
	public static <T> T getObjectByCursor(Cursor cursor, Class<T> clazz) {
		T customObject = null;
		try {
			customObject = clazz.newInstance();
			Field[] fields = clazz.getDeclaredFields();
			for (Field field : fields) {
				try {
					SqliteDataAnnotation sda = field.getAnnotation(SqliteDataAnnotation.class);

					if (sda == null) {
						continue;
					}

					field.setAccessible(true);

					Class<?> type = field.getType();

					//資料庫裡的 column name。
					String columnName = sda.columnname();
					columnName = columnName == null || columnName.isEmpty() ? field.getName() : columnName;

					if (type == String.class) {
						field.set(customObject, cursor.getString(cursor.getColumnIndex(columnName)));
					} else if (type == UUID.class) {
						String uuid = cursor.getString(cursor.getColumnIndex(columnName));
						// A null or malformed stored UUID throws here, and the catch below leaves
						// the field at its default and moves on.
						field.set(customObject, UUID.fromString(uuid));
					} else if (type == int.class) {
						int ivalue = cursor.getInt(cursor.getColumnIndex(columnName));
						field.set(customObject, ivalue);
					} else if (type == boolean.class) {
						int ivalue = cursor.getInt(cursor.getColumnIndex(columnName));
						// Reads back as true for any stored integer above 0.
						field.set(customObject, ivalue > 0);
					} else if (type == double.class) {
						field.set(customObject, cursor.getDouble(cursor.getColumnIndex(columnName)));
					} else if (type == float.class) {
						field.set(customObject, cursor.getFloat(cursor.getColumnIndex(columnName)));
					} else if (type == long.class) {
						field.set(customObject, cursor.getLong(cursor.getColumnIndex(columnName)));
					} else if (type == short.class) {
						field.set(customObject, cursor.getShort(cursor.getColumnIndex(columnName)));
					} else if (type.isArray() && type.getComponentType() == byte.class) {
						field.set(customObject, cursor.getBlob(cursor.getColumnIndex(columnName)));
					} else if (type == Date.class) {
						//資料庫裡儲存的是 long timestamp。之後要轉換時用 new Date(timestamp) 來轉換回來。
						field.set(customObject, new Date(cursor.getLong(cursor.getColumnIndex(columnName))));
					} else if (type.getName().startsWith("com.syvaro.skytube.model.")) {
						// A nested model object is rebuilt from the same row, matching how
						// setObjectToSqlite flattens it into the parent's columns.
						field.set(customObject, getObjectByCursor(cursor, type));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ErrorLogger.log(e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogger.log(e);
		}
		return customObject;
	}

	/**
	 * Appends one "name TYPE," entry per annotated field to column and returns the result; nested
	 * model types add their own fields inline through recursion, so the parent table holds them.
	 */
	private static String getSqlStringColumn(String column, Class<?> clazz) {
		Field[] fields = clazz.getDeclaredFields();

		for (Field field : fields) {
			SqliteDataAnnotation sda = field.getAnnotation(SqliteDataAnnotation.class);

			if (sda == null)
				continue;

			field.setAccessible(true);

			Class<?> type = field.getType();

			//資料庫裡的 column name。
			String columnName = sda.columnname();
			columnName = columnName == null || columnName.isEmpty() ? field.getName() : columnName;
			if (type == String.class || type == UUID.class) {
				column = new StringBuilder(column).append(columnName).append(" TEXT,").toString();
				continue;
			}
			if (type == int.class ||
					type == boolean.class ||
					type == short.class ||
					type == long.class) {
				column = new StringBuilder(column).append(columnName).append(" INTEGER,").toString();
				continue;
			}
			if (type == double.class ||
					type == float.class) {
				column = new StringBuilder(column).append(columnName).append(" REAL,").toString();
				continue;
			}
			if (type.isArray() && type.getComponentType() == byte.class) {
				column = new StringBuilder(column).append(columnName).append(" BLOB,").toString();
				continue;
			}
			if (type == Date.class) {
				// SQLite gives the declared type Date NUMERIC affinity, which holds the
				// millisecond longs that setObjectToSqlite stores.
				column = new StringBuilder(column).append(columnName).append(" Date,").toString();
				continue;
			}

			if (type.getName().startsWith("com.syvaro.skytube.model.")) {
				column = getSqlStringColumn(column, type);
			}
		}

		return column;
	}

	//取得建立 Table 的 SQL String。
	private static List<String> getSqlStringCreateTable(Class<?>[] classes) {
		List<String> result = new ArrayList<>();
		for (Class<?> clz : classes) {
			SqliteTableAnnotation st = clz.getAnnotation(SqliteTableAnnotation.class);
			if (st == null)
				continue;

			//取得此 Class 在 Sqlite 內用的多個 table names
			String[] tablenames = st.tablename();

			//過濾並儲存合法的 tablenames
			List<String> tables = new ArrayList<>();
			for (String tablename : tablenames) {
				if (tablename != null && !tablename.isEmpty()) {
					tables.add(tablename);
				}
			}

			//過濾且去除重複的 tablenames
			Set<String> hs = new HashSet<>(tables);
			tables.clear();
			tables = new ArrayList(hs);

			//開始建立原本 class 的 SQL String。
			if (tables.size() > 0) {
				// For fields String name and int age the string grows from ( to (name TEXT,age
				// INTEGER, then loses the trailing comma and gains ), giving CREATE TABLE IF NOT
				// EXISTS t(name TEXT,age INTEGER) for table t.
				String column = getSqlStringColumn("(", clz);
				column = column.length() > 1 ? column.substring(0, column.length() - 1) : column;
				column = column + ")";

				// A class with no mappable fields leaves just (, which becomes (), and no table is
				// created for it.
				if (!"()".equals(column)) {
					//建立
					for (String table : tables) {
						result.add("CREATE TABLE IF NOT EXISTS " + table + column);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Copies the database file from the app's private databases directory to a file named tube.db
	 * at the external storage root, in one channel transfer.
	 */
	private static void exportDB(Context context) {
		File sd = Environment.getExternalStorageDirectory();
		File data = Environment.getDataDirectory();
		FileChannel source = null;
		FileChannel destination = null;
		String currentDBPath = new StringBuilder("/data/").append(context.getPackageName())
				.append("/databases/").append(DATABASE_NAME).toString();
		String backupDBPath = DATABASE_NAME;
		File currentDB = new File(data, currentDBPath);
		File backupDB = new File(sd, backupDBPath);
		try {
			source = new FileInputStream(currentDB).getChannel();
			destination = new FileOutputStream(backupDB).getChannel();
			destination.transferFrom(source, 0, source.size());
			source.close();
			destination.close();
		} catch (IOException e) {
			e.printStackTrace();
			ErrorLogger.log(e);
		}
	}

	/**
	 * Same effect as initEncryption: only a helper created after this call, the first one or one
	 * after close, uses the new key.
	 */
	public static void setHashKey(String databaseHashKey) {
		DatabaseHelper.databaseHashKey = databaseHashKey;
	}
}
