/*
 * Wraps two unencrypted SQLite databases: the main one, cleverkids.db, in the app's internal files
 * directory, and a second one, basic.db, in a jxt folder on external storage. The insert, delete,
 * update, query and execute methods each open a fresh connection through getDataBaseConnection or
 * getBasicConnection, run one operation and close it in finally, so no connection is shared
 * between calls. Errors are swallowed and reported as false or 0. The table-rebuild methods chain
 * drop and create statements through the execute helpers. The object-mapping methods hand a
 * caller-supplied connection to CursorToolNoEncode.
 */
package com.quavora.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.quavora.cleverkids.cmcc.KidsActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *数据库操作没有加密的数据库
 */
public class DatabaseHelperNoEncode {
	/**
	 * 更新数据库表
	 * @param tableMaps 表名与建表语句
	 * @return
	 */
	public boolean updateDataBaseTable(Map<String,String> tableMaps){
		// Each key is dropped and its value is run as the create statement. The `&=` keeps the
		// result false once any statement fails, but the remaining statements still run. Each
		// statement opens its own connection, so a drop and its create are not in one transaction.
		// An empty map returns true.
		Iterator its = null;
		boolean result=true;
		Set set=tableMaps.entrySet();
		its = set.iterator();
		while(its.hasNext()){
			Map.Entry<String,String> entry = (Map.Entry<String, String>) its.next();
			result &= excuteAsSQL("drop table if exists "+entry.getKey());
			result &= excuteAsSQL(entry.getValue());
		}
		
    	return result;
	}
	/**
	 * 更新数据库表
	 * @param tableMaps 表名与建表语句
	 * @return
	 */
	public boolean updateBasicDataBaseTable(Map<String,String> tableMaps){
		Iterator its = null;
		boolean result=true;
		Set set=tableMaps.entrySet();
		its = set.iterator();
		while(its.hasNext()){
			Map.Entry<String,String> entry = (Map.Entry<String, String>) its.next();
			// Same drop-then-create loop as updateDataBaseTable, but against basic.db.
			result &= excuteAsSQLToBasicDB("drop table if exists "+entry.getKey());
			result &= excuteAsSQLToBasicDB(entry.getValue());
		}
		
    	return result;
	}
	
	/**
    * 判断数据库文件是否存在
    * return
    */
	public boolean checkIsExists(){
	   File file = Environment.getExternalStorageDirectory(); 
	   // The parent path plus the name is the external storage directory itself. Both the jxt
	   // folder and the file must exist for this to return true.
	   String folderpath=file.getParent()+"/"+file.getName()+"/jxt"; 
	   File databaseFolder = new File(folderpath);
	   String filepath=file.getParent()+"/"+file.getName()+"/jxt/cleverkids.db"; 
	   File databaseFile= new File(filepath);
	   return databaseFolder.exists()&&databaseFile.exists();
	   
	}
	
	/**
    * 判断民生数据库文件是否存在
    * return
    */
	public boolean checkBasicDBIsExists(){
	   File file = Environment.getExternalStorageDirectory(); 
	   String folderpath=file.getParent()+"/"+file.getName()+"/jxt"; 
	   File databaseFolder = new File(folderpath);
	   // Same check as checkIsExists, for basic.db.
	   String filepath=file.getParent()+"/"+file.getName()+"/jxt/basic.db"; 
	   File databaseFile= new File(filepath);
	   return databaseFolder.exists()&&databaseFile.exists();
	   
	}
	
	/**
	 * 判断数据库中某张表是否存在
	 * @param tableName 表名
	 * @return
	 */
	public boolean isTableExist(String tableName,boolean isDataDB){
		boolean result = false;
		if(tableName == null){
			return false;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			if(isDataDB){//判断是否是在数据库库查询表是否存在
				// A main file under 10 bytes counts as having no tables, and a missing file has
				// length 0. Returning here avoids opening the file, which openOrCreateDatabase
				// would otherwise create.
				long size=getDBFile().length();
				if(size<10){
					return false;
				}
				
				db = this.getDataBaseConnection();
			}else{
				db=this.getBasicConnection();
			}
			// Counts sqlite_master rows of type table with the trimmed name. Any exception,
			// including a null connection, leaves result false.
			String sql = "select count(1) as c from sqlite_master where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[]{tableName.trim()});
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					result = true;
				}
			}
		} catch (Exception e) {
			
		}finally{
			if(cursor!= null){
				cursor.close();
			}
			if(db!=null){
				db.close();}
		}
		return result;
	}
	public File getDBFile(){
		// Needs KidsActivity.gameActivity to be set before any main-database call.
		String mPath=KidsActivity.gameActivity.getFilesDir()+"/cleverkids.db";
		File file=new File(mPath);
		return file;
	}
	/**
	 * 获取数据库数据库连接
	 * @return
	 */
	public synchronized SQLiteDatabase getDataBaseConnection(){
		SQLiteDatabase db = null;
		try {
			// Creates the file if it is missing. On an exception it returns null, and callers then
			// fail inside their own try blocks and report that as failure.
			db = SQLiteDatabase.openOrCreateDatabase(getDBFile(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}
	/**
	 * 获取民生数据库连接
	 * @return
	 */
	public synchronized SQLiteDatabase getBasicConnection(){
		SQLiteDatabase db = null;
		try {
			File file = Environment.getExternalStorageDirectory(); 
			String folderpath=file.getParent()+"/"+file.getName()+"/jxt"; 
			File databaseFolder = new File(folderpath);
			String filepath=file.getParent()+"/"+file.getName()+"/jxt/basic.db";
			File databaseFile= new File(filepath);
			// The folder and an empty file are created first, and openOrCreateDatabase then opens
			// the empty file as a new database.
			if(!databaseFolder.exists()){
				databaseFolder.mkdirs();
			}
			if(!databaseFile.exists()){
				databaseFile.createNewFile();
			}
			
			db = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return db;
	}
	/**
	 * 操作数据库 如更新表字段操作
	 * @param sql
	 * @return
	 */
	public boolean excuteAsSQL(String sql){
		SQLiteDatabase db = null;
		boolean isSuccess=false;
		try {
			db = getDataBaseConnection();
			// Both catch blocks mean any error, even a non-Exception Throwable, becomes false.
			db.execSQL(sql);
			isSuccess=true;
		} catch (Exception e) {
			
		} catch (Throwable e) {
			
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return isSuccess;
	}
	/**
	 * 操作民生数据库 如更新表字段操作
	 * @param sql
	 * @return
	 */
	public boolean excuteAsSQLToBasicDB(String sql){
		SQLiteDatabase db = null;
		boolean isSuccess=false;
		try {
			db = getBasicConnection();
			db.execSQL(sql);
			isSuccess=true;
		} catch (Exception e) {
			
		} catch (Throwable e) {
			
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return isSuccess;
	}
	
	/**
	 * 操作数据库 如更新表字段操作
	 * @param sql
	 * @return
	 */
	public boolean excuteAsSQLToBasicDB(String sql,Object[] parameters){
		SQLiteDatabase db = null;
		boolean isSuccess=false;
		try {
			db = getBasicConnection();
			// The parameters bind in order to the ? placeholders in sql.
			db.execSQL(sql,parameters);
			isSuccess=true;
		} catch (Exception e) {
			
		} catch (Throwable e) {
			
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return isSuccess;
	}
	
	/**
	 * 操作数据库 如更新表字段操作
	 * @param sql
	 * @return
	 */
	public boolean excuteAsSQL(String sql,Object[] parameters){
		SQLiteDatabase db = null;
		boolean isSuccess=false;
		try {
			db = getDataBaseConnection();
			db.execSQL(sql,parameters);
			isSuccess=true;
		} catch (Exception e) {
			
		} catch (Throwable e) {
			
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return isSuccess;
	}
	
	/**
	 * 增加数据
	 * @param tablename
	 * @param map 参数value会要传string类型的 否则插入的类型不正确
	 * @return
	 */
	public long insert(String tablename,Map<String,Object> map){
		long result=0;
		SQLiteDatabase db = null;
		ContentValues contentValues;
		try {
			
			contentValues = new ContentValues();
			Iterator its = null;
			Set set=map.entrySet();
			its = set.iterator();
			while(its.hasNext()){
				Map.Entry<String,Object> entry = (Map.Entry<String, Object>) its.next();
				// Every value is stored as its toString() text. A null value throws, which is
				// caught, so 0 is returned. On success db.insert returns the new row id, or -1 if
				// the insert failed.
				contentValues.put(entry.getKey(), entry.getValue().toString());
			}
			db = getDataBaseConnection();
			result = db.insert(tablename, null, contentValues);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return result;
	}
	/**
	 * 批量添加数据
	 * @param tableName
	 * @param valuesArr
	 * @return
	 */
	public boolean batchInsert(String tableName,List<ContentValues> valuesArr){
		SQLiteDatabase db=null;
		try {
			db = getDataBaseConnection();
			// All rows go into one transaction and are committed when endTransaction follows
			// setTransactionSuccessful. A failing row makes db.insert return -1 without throwing,
			// so it does not stop the batch. An empty list returns true.
			db.beginTransaction();
			for(ContentValues values:valuesArr){
				db.insert(tableName, null, values);
			}
			db.setTransactionSuccessful();
			
			db.endTransaction();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			if(db!=null){
				db.close();
			}
		}
	}
	
	
	/**
	 * 删除数据
	 * @param tablename
	 * @param primaryKeyName
	 * @param id
	 * @return
	 */
	public int delete(String tablename, String primaryKeyName, String id){
		int result = 0;
		SQLiteDatabase db = null;
		try {
			db = getDataBaseConnection();
			// Deletes rows where primaryKeyName equals id and returns the number deleted, or 0 on
			// error.
			result = db.delete(tablename, primaryKeyName+"=?", new String[]{id});
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * 更新数据
	 * @param tablename
	 * @param priKeyName
	 * @param parameters 参数类型会要传string类型的 否则插入的类型不正确
	 * @param conditons
	 * @return
	 */
	public int update(String tablename , String priKeyName,Map<String,Object> parameters,Map<String,Object> conditons){
		int result = 0;
		SQLiteDatabase db = null;
		ContentValues contentValues;
		String conditonsStr="";
		int i=0;
		Iterator its = null;
		try {
			db = getDataBaseConnection();

			contentValues = new ContentValues();
			Set<Map.Entry<String,Object>> set=parameters.entrySet();
			its = set.iterator();
			while(its.hasNext()){
				
				Map.Entry<String,Object> entry = (Map.Entry<String, Object>) its.next();
				contentValues.put(entry.getKey(), entry.getValue().toString());
			}
			Set<Map.Entry<String,Object>> set1=conditons.entrySet();
			String[] conditonsArr=new String[conditons.size()];
			its = set1.iterator();
			
			while(its.hasNext()){
				Map.Entry<String,Object> entry = (Map.Entry<String, Object>) its.next();
				// The where clause and conditonsArr are filled in the same iteration order, so
				// each ? lines up with its value. For example, {id:5, name:x} iterated in that
				// order gives "id=? and name=?" with ["5","x"].
				if(i==0){
					conditonsStr=entry.getKey()+"=?";
				}else{
					conditonsStr=conditonsStr+" and "+entry.getKey()+"=?";
				}
				if(entry.getKey().equals(priKeyName)){
					conditonsArr[i]=entry.getValue().toString();
				}else{
					conditonsArr[i]=entry.getValue().toString();
				}
				i++;
			}
			// Returns the number of rows changed, or 0 if an exception was caught.
			result = db.update(tablename, contentValues, conditonsStr, conditonsArr);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * 查询数据
	 * @param tablename
	 * @param columns
	 * @return
	 */
	public Cursor select(String tablename, String[] columns){
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDataBaseConnection();
			// Rows are sorted by id descending, so the table needs an id column. getCount() runs
			// the query and fills the cursor while the connection is still open.
			cursor = db.query(tablename, columns, null, null, null, null,"id desc");
			cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return cursor;
	}
	/**
	 * 查询数据
	 * @param sql
	 * @return
	 */
	public Cursor selectAsSQL(String sql){
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = getDataBaseConnection();
			cursor = db.rawQuery(sql, null);
			// getCount() runs the raw query before the finally block closes the connection.
			cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return cursor;
	}
	
	/**
	 * select 数据
	 * @param db
	 * @param sql
	 * @param clazz
	 * @return
	 */
	public Object sqlToVO(SQLiteDatabase db,String sql,Class clazz){
		// Uses the caller's connection. This class neither opens nor closes it.
		return CursorToolNoEncode.sql2VO(db, sql,clazz);
		
	}
	/**
	 * select 数据
	 * @param db
	 * @param sql
	 * @param selectionArgs
	 * @param clazz
	 * @return
	 */
	public Object sqlToVO(SQLiteDatabase db,String sql,String[] selectionArgs,Class clazz){
		return CursorToolNoEncode.sql2VO(db, sql,selectionArgs,clazz);
		
	}
	/**
	 * select 数据
	 * @param db
	 * @param sql
	 * @param clazz
	 * @return
	 */
	public List sqlToVOList(SQLiteDatabase db,String sql,Class clazz){
		return CursorToolNoEncode.sql2VOList(db, sql,clazz);
		
	}
	/**
	 * select 数据
	 * @param db
	 * @param sql
	 * @param selectionArgs
	 * @param clazz
	 * @return
	 */
	public List sqlToVOList(SQLiteDatabase db,String sql,String[] selectionArgs,Class clazz){
		return CursorToolNoEncode.sql2VOList(db, sql,selectionArgs,clazz);
		
	}

	
}
