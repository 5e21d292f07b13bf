/*
 * Static helpers backed by one shared SQLite database of provinces, cities and zones, plus one
 * shared progress dialog. getDB copies the database from a raw resource into a folder named after
 * the package on external storage and opens it. It must run before any query method, because those
 * methods read the static database field. Provinces are listed first, a province id selects its
 * cities, and a city id or a city name selects its zones. Each query maps column 1 to the item's
 * id and column 0 to its name.
 */
package com.ixtabex.inforport.common.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.KeyEvent;

import com.ixtabex.inforport.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Util  {
	private static SQLiteDatabase database;
	static final String dbString = "china_province_city_zone.db";

	/**
	 * get database
	 * 
	 * @param context
	 * @param isfored
	 */
	public static void getDB(Context context, boolean isfored) {
		// With isfored false, an existing folder and database file are reused; with it true, the
		// file is deleted and copied again from the resource.
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ context.getPackageName());
		if (file.exists() && !isfored) {
			// file exists
		} else {
			try {
				file.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		file = new File(file, dbString);
		if (file.exists() && !isfored) {
			// database exists
			database = SQLiteDatabase.openOrCreateDatabase(file, null);
		} else {
			// create database
			try {
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				InputStream inputStream = context.getResources()
						.openRawResource(R.raw.china_province_city_zone);
				int size = inputStream.available();
				byte[] buffer = new byte[size];
				inputStream.read(buffer);
				inputStream.close();
				FileOutputStream outputStream = new FileOutputStream(file);
				outputStream.write(buffer);
				outputStream.close();
				// 数据库操作类
				database = SQLiteDatabase.openOrCreateDatabase(file, null);
			} catch (Exception e) {
				// A failure is only printed, so database keeps its earlier value, which is null if
				// no earlier call succeeded.
				e.printStackTrace();
			}
		}
	}// getDB

	public static List<Province> getProvices() {

		String sql = "select ProName,ProSort from T_Province";

		Cursor cursor = database.rawQuery(sql, null);

		List<Province> pros = new ArrayList<Province>();

		while (cursor.moveToNext()) {
			Province province = new Province();
			province.setId(cursor.getString(1));
			province.setName(cursor.getString(0));
			pros.add(province);
		}
		return pros;
	}

	
	public static List<City> getCity(String ProID) {

		// ProID is placed into the SQL text unquoted, so it has to be a numeric string.
		String sql = "select CityName,CitySort from T_City where ProID="
				+ ProID ;
		Cursor cursor = database.rawQuery(sql, null);
		List<City> citys=new ArrayList<City>();
		while (cursor.moveToNext()) {
			City city=new City();
			city.setId(cursor.getString(1));
			city.setName(cursor.getString(0));
			citys.add(city);
		}
		
		// Prints every city name and id to standard output; the returned list is not changed.
		for(int i=0;i<citys.size();i++){
			System.out.println("name+++++"+citys.get(i).getName()+"     id"+citys.get(i).getId());
		}
		return citys;
	}
	
	
	public static List<Zone> getZone(int CityID) {

		String sql = "select ZoneName,ZoneID from T_Zone where CityID="
				+ CityID ;
		Cursor cursor = database.rawQuery(sql, null);
		List<Zone> zones=new ArrayList<Zone>();
		while (cursor.moveToNext()) {
			Zone zone=new Zone();
			zone.setId(cursor.getString(1));
			zone.setName(cursor.getString(0));
			zones.add(zone);
		}
		
		for(int i=0;i<zones.size();i++){
			System.out.println("name+++++"+zones.get(i).getName()+"     id"+zones.get(i).getId());;
		}
		return zones;
	}
	
	
	public static List<Zone> getZone(String name) {

		// If several cities share the name, the last row's CitySort is used; if none match, CityID
		// stays 0 and the zone query runs with 0. A non-numeric CitySort throws
		// NumberFormatException from Integer.valueOf.
		String citySql = "select  CitySort from T_City where CityName=?";
		Cursor cityCursor = database.rawQuery(citySql, new String[] { String.valueOf(name) });
		int CityID=0;
		while (cityCursor.moveToNext()) {
			String citySort=cityCursor.getString(0);
			CityID=Integer.valueOf(citySort);
		}
		
		String sql = "select ZoneName,ZoneID from T_Zone where CityID="
				+ CityID;
		Cursor cursor = database.rawQuery(sql, null);
		List<Zone> zones=new ArrayList<Zone>();
		while (cursor.moveToNext()) {
			Zone zone=new Zone();
			zone.setId(cursor.getString(1));
			zone.setName(cursor.getString(0));
			zones.add(zone);
		}
		
		for(int i=0;i<zones.size();i++){
			System.out.println("name+++++"+zones.get(i).getName()+"     id"+zones.get(i).getId());
			
		}
		return zones;
	}
	
	/**
	 * Only one dialog reference is kept, so a second show replaces it, and dismissProgressDialog
	 * then closes only the newest one.
	 */
	private static ProgressDialog mProgressDialog;
	/**
	 * 显示进度框
	 * @param title
	 */
	public static void showProgressDialog(String title,Context context) {
		mProgressDialog=new ProgressDialog(context);
		mProgressDialog.setMessage(title);
		mProgressDialog.show();
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Returning false leaves every key, Back included, to the dialog's default handling.
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return false;
			}
		});
	}
	
	/**
	 * 隐藏进度框
	 */
	public static void dismissProgressDialog() {
		// Does nothing when no dialog was ever shown or the last one is already closed.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
	}
}
