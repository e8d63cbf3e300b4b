/*
 * Reads a whole assets file into memory, parses it as one UTF-8 JSON object and passes it to
 * DBManager.addAdrass. Any failure is only printed. The database is closed in finally only if it
 * was opened.
 */
package com.solroto.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取assets中的省市数据文件并存入数据库
 */
public class ReadeFileUtil {

	public static void readJsonTextFile(Context context, String fileName) {
		DBManager dbManager = null;
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The bytes are decoded once after reading ends, so multi-byte characters split across
			// 4096-byte chunks stay intact.
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			dbManager = new DBManager(context);
			dbManager.addAdrass(json);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbManager != null) {
				dbManager.closeDB();
			}
		}
	}
}
