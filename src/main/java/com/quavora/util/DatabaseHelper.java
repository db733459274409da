/*
 * Wraps two SQLite databases: the data database cleverkids.db in the app's files directory, and
 * the basic database basic.db in a jxt folder on external storage. Each operation opens its own
 * connection through getDataBaseConnection or getBasicConnection, runs its statement or batch, and
 * closes the connection in finally, so no connection is held between calls. Stored values and
 * non-key arguments pass through StringUtil.encodeString, so search values are encoded the same
 * way as the data they must match. Failures come back as false, 0 or null rather than exceptions,
 * and filterGreaterAndLess adds an in-memory numeric filter over objects read by reflection.
 */
package com.quavora.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.quavora.cleverkids.cmcc.KidsActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class DatabaseHelper {
	
	/**
	 * Each map key names a table, and its value must be a complete statement that recreates that
	 * table. Tables are handled in the map's iteration order, and an empty map returns true.
	 */
	public boolean updateDataBaseTable(Map<String, String> tableMaps) {
		
		Set<Entry<String, String>> set = tableMaps.entrySet();
		Iterator<Entry<String, String>> it = set.iterator();
		boolean result = true;
		
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			
			// Each table is dropped, then rebuilt from the SQL in the map value, so its old rows
			// are lost; a failing step does not stop the loop.
			String dropSql = "drop table if exists "+entry.getKey();
			result &= this.excuteAsSQL(dropSql);
			result &= this.excuteAsSQL(entry.getValue());
		}
		
		// True only when every statement ran.
		return result;
	}
	
	/**
	 * Does the same as updateDataBaseTable against basic.db, and each statement opens and closes
	 * its own connection.
	 */
	public boolean updateBasicDataBaseTable(Map<String, String> tableMaps) {
		
		Set<Entry<String, String>> set = tableMaps.entrySet();
		Iterator<Entry<String, String>> it = set.iterator();
		boolean result = true;
		
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			
			String dropSql = "drop table if exists "+entry.getKey();
			result &= this.excuteAsSQLToBasicDB(dropSql);
			result &= this.excuteAsSQLToBasicDB(entry.getValue());
		}
		
		// True only when every statement ran.
		return result;
	}
	
	/**
	 * True only when both the jxt folder and cleverkids.db exist under the external storage
	 * directory; the path is rebuilt from that directory's parent and name, which gives the same
	 * directory. Nothing is created.
	 */
	public boolean checkIsExists() {
		File sdCardFile = Environment.getExternalStorageDirectory();
		String folderpath = sdCardFile.getParent()+"/"+sdCardFile.getName()+"/jxt";
		File databaseFolder = new File(folderpath);
		
		String filepath = sdCardFile.getParent()+"/"+sdCardFile.getName()+"/jxt/cleverkids.db";
		File databaseFile = new File(filepath);
		
		if (databaseFolder.exists() && databaseFile.exists()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Checks the same folder for basic.db, the file getBasicConnection opens, without creating
	 * either one.
	 */
	public boolean checkBasicDBIsExists() {
		
		File sdCardFile = Environment.getExternalStorageDirectory();
		String folderpath = sdCardFile.getParent()+"/"+sdCardFile.getName()+"/jxt";
		File databaseFolder = new File(folderpath);
		
		String filepath = sdCardFile.getParent()+"/"+sdCardFile.getName()+"/jxt/basic.db";
		File databaseFile = new File(filepath);
		
		if (databaseFolder.exists() && databaseFile.exists()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Looks the name up in sqlite_master of the data database when isDataDB is true, otherwise of
	 * basic.db. A null name or any exception gives false.
	 */
	public boolean isTableExist(String tableName, boolean isDataDB) {
		
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			if (isDataDB) {
				// an almost empty file cannot hold any table yet
				if(this.getDBFile().length() < 10) {
					return false;
				} 
				
				db = this.getDataBaseConnection();
			} else {
				// getBasicConnection creates a missing basic.db, so checking a table there leaves
				// an empty database file behind and returns false.
				db = this.getBasicConnection();
			}
			// count(1) always yields one row, and a count above zero means the table exists. The
			// trimmed name is bound as a parameter, so " kids " matches the table kids.
			String sql = "select count(1) as c from sqlite_master where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[]{tableName.trim()});
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Needs KidsActivity.gameActivity to be non-null, since the path is taken from its files
	 * directory.
	 */
	public File getDBFile() {
		String path = KidsActivity.gameActivity.getFilesDir()+"/cleverkids.db";
		File f = new File(path);
		return f;
	}
	
	/**
	 * Each call opens a new connection that the caller must close. synchronized locks this helper
	 * instance only while opening, and on failure the trace is printed and null is returned.
	 */
	public synchronized SQLiteDatabase getDataBaseConnection() {
		
		SQLiteDatabase db = null;
		try {
			
			db = SQLiteDatabase.openOrCreateDatabase(this.getDBFile(), null);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return db;
	}
	
	/**
	 * Creates the jxt folder and an empty basic.db when missing before opening; SQLite opens a
	 * zero-length file as an empty database. Returns null on failure.
	 */
	public synchronized SQLiteDatabase getBasicConnection() {
		
		SQLiteDatabase db = null;
		try {
			File sdCardFile = Environment.getExternalStorageDirectory();
			String folderpath = sdCardFile.getParent()+"/"+sdCardFile.getName()+"/jxt";
			File databaseFolder = new File(folderpath);
			
			String filepath = sdCardFile.getParent()+"/"+sdCardFile.getName()+"/jxt/basic.db";
			File databaseFile = new File(filepath);
			if (!databaseFolder.exists()) {
				databaseFolder.mkdirs();
			} 
			if (!databaseFile.exists()) {
				databaseFile.createNewFile();
			}
			
			db = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return db;
	}
	
	/**
	 * Runs one statement with no arguments. Any Throwable, including the one a null connection
	 * causes, gives false, and the connection is closed either way.
	 */
	public boolean excuteAsSQL(String sql) {
		
		SQLiteDatabase db = null;
		boolean isSuccess = false;
		
		try {
			db = this.getDataBaseConnection();
			
			db.execSQL(sql);
			isSuccess = true;
		} catch (Throwable e) {
			
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		return isSuccess;
	}
	
	public boolean excuteAsSQLToBasicDB(String sql) {
		
		SQLiteDatabase db = null;
		boolean isSuccess = false;
		
		try {
			db = this.getBasicConnection();
			db.execSQL(sql);
			isSuccess = true;
		} catch (Throwable e) {
			
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		return isSuccess;
	}
	
	/**
	 * Replaces every element except the one at priKeyIndex with the encoded text of
	 * String.valueOf, in the caller's own array. For {5, "Tom"} with priKeyIndex 0, 5 stays and
	 * "Tom" becomes encodeString("Tom"); a null element is encoded as the text "null", and an
	 * index of -1 encodes all of them.
	 */
	public boolean excuteAsSQLToBasicDB(String sql, Object[] parameters, int priKeyIndex) {
		
		SQLiteDatabase db = null;
		boolean isSuccess = false;
		
		try {
			
			StringUtil stringUtil = new StringUtil();
			for (int i = 0; i < parameters.length; i++) {
				if (i != priKeyIndex) {
					parameters[i] = stringUtil.encodeString(String.valueOf(parameters[i]));	
				}
			}
			
			db = this.getBasicConnection();
			db.execSQL(sql, parameters);
			
			isSuccess = true;
		} catch (Throwable e) {
			
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		return isSuccess;
	}
	
	/**
	 * Encodes the arguments as the basic.db variant does, then runs the statement against the data
	 * database.
	 */
	public boolean excuteAsSQL(String sql, Object[] parameters, int priKeyIndex) {
		
		SQLiteDatabase db = null;
		boolean isSuccess = false;
		
		try {
			
			StringUtil stringUtil = new StringUtil();
			for (int i = 0; i < parameters.length; i++) {
				if (i != priKeyIndex) {
					parameters[i] = stringUtil.encodeString(String.valueOf(parameters[i]));	
				}
			}
			
			db = this.getDataBaseConnection();
			db.execSQL(sql, parameters);
			
			isSuccess = true;
		} catch (Throwable e) {
			
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		return isSuccess;
	}
	
	/**
	 * Each value is turned into text with toString and encoded, so every column receives a string.
	 * SQLiteDatabase.insert returns the new row id or -1, and an exception such as a null value
	 * gives 0.
	 */
	public long insert(String tablename, Map<String, Object> map) {
		
		SQLiteDatabase db = null;
		 
		try {
			ContentValues cv = new ContentValues();
			
			StringUtil stringUtil = new StringUtil();
			Set<Entry<String, Object>> set = map.entrySet();
			Iterator<Entry<String, Object>> it = set.iterator();
			
			while (it.hasNext()) {
				Entry<String, Object> entry = it.next();
				cv.put(entry.getKey(), stringUtil.encodeString(entry.getValue().toString()));
			}
			
			db = this.getDataBaseConnection();
			// The row id is taken before finally closes the connection.
			return db.insert(tablename, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		return 0;
	}
	
	/**
	 * Inserts every row inside one transaction, and the values are stored as given, not encoded.
	 * True means the loop and the commit finished.
	 */
	public boolean batchInsert(String tableName, List<ContentValues> valuesArr){
		
		SQLiteDatabase db = null;
		boolean result = false;
		try{
			db = this.getDataBaseConnection();
			db.beginTransaction(); // 手动设置开始事务
			for(ContentValues val : valuesArr){
				db.insert(tableName, null, val);
			}
			db.setTransactionSuccessful(); // 标记事务成功
			db.endTransaction(); // 处理完成
			result = true;
		}catch (Exception e) {
			result = false;
			e.printStackTrace();
		}finally{
			if(db != null) db.close();
		}
		return result;
	}
	
	/**
	 * The id is bound unencoded against the named key column; returns the number of rows deleted,
	 * or 0 on error.
	 */
	public int delete(String tablename, String primaryKeyName, String id) {
		
		SQLiteDatabase db = null;
		int num = 0;
		try {
			
			db = this.getDataBaseConnection();
			num = db.delete(tablename, primaryKeyName+"=?", new String[]{id});
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		return num;
	}
	
	/**
	 * Builds the SET part from encoded parameter values, and the WHERE part by joining each
	 * condition key as "key=?" with " and ". A condition value is encoded unless its key equals
	 * priKeyName. Returns the number of rows changed, or 0 on error.
	 */
	public int update(String tablename, String priKeyName, Map<String, Object> parameters, Map<String, Object> conditons) {
		
		SQLiteDatabase db = null; 
		try {
			StringUtil stringUtil = new StringUtil();
			db = this.getDataBaseConnection();
			ContentValues cv = new ContentValues();
			Set<Entry<String, Object>> parametersSet = parameters.entrySet();
			Iterator<Entry<String, Object>> it = parametersSet.iterator();
			
			while (it.hasNext()) {
				Entry<String, Object> entry = it.next();
				cv.put(entry.getKey(), stringUtil.encodeString(entry.getValue().toString()));
			}
			
			Set<Entry<String, Object>> conditonsSet = conditons.entrySet();
			// index keeps each argument slot aligned with its placeholder. For conditions {id: 3,
			// name: "a"} with priKeyName "id", the clause is "id=? and name=?" and the arguments
			// are {"3", encodeString("a")}, in map order. An empty map leaves the clause empty,
			// which SQLiteDatabase treats as no filter, so every row is updated.
			String[] conditonsArr = new String[conditons.size()];
			String conditonsStr = "";
			it = conditonsSet.iterator();
			
			int index = 0;
			while (it.hasNext()) {
				Entry<String, Object> entry = it.next();
				if (index == 0) {
					conditonsStr = entry.getKey()+"=?";
				} else {
					conditonsStr += " and "+entry.getKey()+"=?";
				}
				
				if (entry.getKey().equals(priKeyName)) {
					conditonsArr[index] = entry.getValue().toString();
				} else {
					conditonsArr[index] = stringUtil.encodeString(entry.getValue().toString());
				}
				
				index ++;
			}
			
			return db.update(tablename, cv, conditonsStr, conditonsArr);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		return 0;
	}
	
	/**
	 * Returns every row of the table, limited to the given columns, where null means all columns.
	 * Null is returned when the query fails, and the caller must close the cursor.
	 */
	public Cursor select(String tablename, String[] columns) {
		
		SQLiteDatabase db = null;
		try {
			db = this.getDataBaseConnection();
			// Rows come newest id first, so the table needs an id column. The rows are read in
			// before the database is closed, so the returned cursor stays readable.
			Cursor csr = db.query(tablename, columns, null, null, null, null, "id desc");
			csr.getCount();
			return csr;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		return null;
	}
	
	/**
	 * Runs raw SQL without arguments. The cursor is null if the query throws, and otherwise the
	 * caller must close it.
	 */
	public Cursor selectAsSQL(String sql) {
		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			
			db = this.getDataBaseConnection();
			// The rows are read in before the database is closed in finally, so the returned
			// cursor stays readable.
			cursor = db.rawQuery(sql, null);
			cursor.getCount();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			if (db != null) {
				db.close();
			}
		}
		
		return cursor;
	}
	
	/**
	 * Hands the caller's own connection to CursorTool, which this helper neither opens nor closes.
	 */
	public Object sqlToVO(SQLiteDatabase db, String sql, Class clazz, boolean isQueryPK) {
		return CursorTool.sql2VO(db, sql, clazz, isQueryPK);
	}
	
	/**
	 * Encodes each selection argument except the one at primaryKeyIndex, in place, so they compare
	 * against encoded stored values. Then CursorTool maps the result.
	 */
	public Object sqlToVO(SQLiteDatabase db, String sql, String[] selectionArgs, Class clazz, boolean isQueryPK, int primaryKeyIndex) {
		
		StringUtil stringUtil = new StringUtil();
		for (int i = 0; i < selectionArgs.length; i++) {
			if (i != primaryKeyIndex) {
				selectionArgs[i] = stringUtil.encodeString(selectionArgs[i]);	
			}
		}
		
		return CursorTool.sql2VO(db, sql, selectionArgs, clazz, isQueryPK);
	}
	
	/**
	 * Delegates the list query to CursorTool with the caller's connection.
	 */
	public List sqlToVOList(SQLiteDatabase db, String sql, Class clazz, boolean isQueryPK) {
		return CursorTool.sql2VOList(db, sql, clazz, isQueryPK);
	}
	
	/**
	 * Encodes arguments as the single-object variant does, then maps every row to an object.
	 */
	public List sqlToVOList(SQLiteDatabase db, String sql, String[] selectionArgs, Class clazz, boolean isQueryPK, int primaryKeyIndex) {
		
		StringUtil stringUtil = new StringUtil();
		for (int i = 0; i < selectionArgs.length; i++) {
			if (i != primaryKeyIndex) {
				selectionArgs[i] = stringUtil.encodeString(selectionArgs[i]);	
			}
		}
		
		return CursorTool.sql2VOList(db, sql, selectionArgs, clazz, isQueryPK);
	}
	
	//将javabean对象转化为Map,用于超出情况的过滤
	private Map<String, String> convertObjectToMap(Object obj) 
	{  
	    // Only fields declared by the object's own class are read, not inherited ones. Each value
	    // is stored under the field's name as its toString, null fields are left out, and each
	    // field's accessible flag is restored afterwards.
	    Map<String, String> map = new HashMap<String, String>();  
	    Field[] fields = obj.getClass().getDeclaredFields();  
	    int len = fields.length;  
	    for(int i=0; i<len; i++)
	    {  
	        String varName = fields[i].getName();  
	        try 
	        {  
	            //得到原来的访问控制权限  
	            boolean accessFlag = fields[i].isAccessible();  
	            //修改访问控制权限  
	            fields[i].setAccessible(true);   
	            //获取在对象中的属性值  
	            Object value = fields[i].get(obj);   
	            if(value!=null) 
	            {  
	                map.put(varName, value.toString());  
	            }  
	            fields[i].setAccessible(accessFlag);  
	        }catch(IllegalArgumentException ex) 
	        {  
	            ex.printStackTrace();  
	        }catch (IllegalAccessException ex) 
	        {  
	            ex.printStackTrace();  
	        }  
	    }  
	    return map;  
	} 
	
	/**
	 * An object is dropped when it fails any condition. For key "score@>=" with 60, an object
	 * whose score is 55 gives 55 < 60, so it is removed. A null source list returns null.
	 */
	public List<?> filterGreaterAndLess(List<?> sourceList, Map<String,Float> parameter) {
		
		List resultList = null;
		List valuesList = null;
		List<Integer> removeList = null;
		
		if (sourceList != null) {
			
			resultList = new ArrayList();
			valuesList = new ArrayList(sourceList);
			removeList = new ArrayList<Integer>();
			Map<String, String> map = null;
			for (int i = 0; i < valuesList.size(); i++) {
				map = this.convertObjectToMap(valuesList.get(i));
				
				if (parameter != null) {
					Set<String> greaterKeys = parameter.keySet();
					Iterator<String> greaterIt = greaterKeys.iterator();
					
					// keys have the form "field@operator"
					while (greaterIt.hasNext()) {
						String greaterKey = greaterIt.next();
						
						// Each field's value is read from the reflected map as text and parsed as
						// a float before it is compared with the bound.
						if (greaterKey.split("@")[1].equals(">")) {
							if (Float.parseFloat(map.get(greaterKey.split("@")[0]).toString()) <= parameter.get(greaterKey)) {
								removeList.add(i);
							}	
						} else if (greaterKey.split("@")[1].equals(">=")) {
							if (Float.parseFloat(map.get(greaterKey.split("@")[0]).toString()) < parameter.get(greaterKey)) {
								removeList.add(i);
							}
						} else if (greaterKey.split("@")[1].equals("<")) {
							if (Float.parseFloat(map.get(greaterKey.split("@")[0]).toString()) >= parameter.get(greaterKey)) {
								removeList.add(i);
							}
						} else {
							// Any operator other than ">", ">=" or "<" acts as "<=", so the object
							// is removed when its value is above the bound.
							if (Float.parseFloat(map.get(greaterKey.split("@")[0]).toString()) > parameter.get(greaterKey)) {
								removeList.add(i);
							}
						}
					}
				}
			}
			
			// An index may be recorded once per failed condition; indexOf only asks whether it is
			// present. Kept objects stay in their original order.
			for (int i = 0; i < valuesList.size(); i++) {
				if (removeList.indexOf(i) < 0) {
					resultList.add(valuesList.get(i));
				}
			}
			
			// Clears the working copy; the caller's own list is left as it was.
			valuesList.clear();
			
			// A filter that keeps nothing returns null, the same as a null source list.
			if (resultList.size() == 0) {
				resultList = null;
			}
		} else {
			return null;
		}
			
		return resultList;
	}
}
