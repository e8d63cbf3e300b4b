/*
 * Creates the app's local SQLite schema in mydevice.db at version 1. onCreate runs only when the
 * database file is first created, and every statement uses IF NOT EXISTS. The tables hold devices,
 * users, account-device bindings, city data, timers, energy readings and prices. Most values,
 * including flags and times, are stored as VARCHAR text.
 */
package com.solroto.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "mydevice.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade for existing databases that have a lower
	 * version; fresh installs get only onCreate.
	 */
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Keyed by mac, so each device MAC can have only one row.
		String sql = "CREATE TABLE IF NOT EXISTS device(mac VARCHAR PRIMARY KEY, did VARCHAR, addr VARCHAR, passcode VARCHAR, date VARCHAR," +
				"city VARCHAR,capacity VARCHAR,power VARCHAR,devicename VARCHAR,selectedmodel VARCHAR,isuserforcepower VARCHAR,devicecurrentstatus INTEGER,objectId VARCHAR)";
		db.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS user(account VARCHAR PRIMARY KEY, pwd VARCHAR, savepwd VARCHAR, date VARCHAR,selectedmac VARCHAR)";
		db.execSQL(sql);
		// Only _id is unique here, so the same account and mac pair can be inserted more than
		// once.
		sql = "CREATE TABLE IF NOT EXISTS binding(_id INTEGER PRIMARY KEY AUTOINCREMENT, account VARCHAR, mac VARCHAR, date VARCHAR)";
		db.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS province_city(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,province VARCHAR NOT NULL,city VARCHAR NOT NULL)";
		db.execSQL(sql);
		
		// One row per city, with a column for each month next to the high, low and flag columns.
		sql = "CREATE TABLE IF NOT EXISTS wisdom_address(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,city VARCHAR NOT NULL,hight1 VARCHAR,hight2 VARCHAR,hight3 VARCHAR,low1 VARCHAR,low2 VARCHAR,isenable VARCHAR,isping VARCHAR,islow VARCHAR,ishight VARCHAR,noping VARCHAR,nolow VARCHAR,nohight VARCHAR, January VARCHAR, February VARCHAR, March VARCHAR, April VARCHAR," 
				+"May VARCHAR,June VARCHAR,July VARCHAR,August VARCHAR,September VARCHAR,October VARCHAR,November VARCHAR,December VARCHAR)";
		db.execSQL(sql);		
		sql = "CREATE TABLE IF NOT EXISTS alarmtimer(_id INTEGER PRIMARY KEY AUTOINCREMENT, mac VARCHAR, num VARCHAR, isenable VARCHAR, weekdays VARCHAR, starthour VARCHAR, startminute VARCHAR, delaytime VARCHAR , remeber VARCHAR)";
		db.execSQL(sql);
		// Time buckets are stored twice: as text keys (year, yearmonth and so on) and as the
		// integers yearint to hourint.
		sql = "CREATE TABLE IF NOT EXISTS device_kwh(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,mac VARCHAR, year VARCHAR, yearmonth TEXT, yearmonthday TEXT, yearmonthdayhour TEXT, fristkwh FLOAT,lastkwh FLOAT,dev_v FLOAT,dev_i FLOAT,count INTEGER,yearint INTEGER,monthint INTEGER,dayint INTEGER,hourint INTEGER)";
		db.execSQL(sql);
		// One price row per MAC.
		sql = "CREATE TABLE IF NOT EXISTS price(mac VARCHAR NOT NULL PRIMARY KEY, allprice VARCHAR, monthprice VARCHAR, dayprice VARCHAR, date VARCHAR)";
		db.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS wisdomtimer(_id INTEGER PRIMARY KEY AUTOINCREMENT, mac VARCHAR, num VARCHAR, isenable VARCHAR, weekdays VARCHAR, starthour VARCHAR, startminute VARCHAR, delaytime VARCHAR)";
		db.execSQL(sql);
		sql = "CREATE TABLE IF NOT EXISTS valleydata(mac VARCHAR PRIMARY KEY, onoff INTEGER, city VARCHAR, timer VARCHAR)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The same single statement runs for every upgrade, whatever oldVersion and newVersion
		// are, and any SQL error propagates to the caller that is opening the database.
		String sql = "ALTER TABLE person ADD COLUMN other STRING";
		db.execSQL(sql);
	}

}
