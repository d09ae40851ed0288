/*
 * Reads the server address and the database name from string resources, opens the FinalDb named by
 * the latter, and asks AppApi for the server and client version strings to decide whether they
 * differ.
 */
package com.beltalin.kppw.utils;

import android.content.Context;
import android.util.Log;

import com.beltalin.kppw.R;
import com.beltalin.kppw.api.AppApi;

import java.net.MalformedURLException;
import java.net.URL;

import net.tsz.afinal.FinalDb;

public class ConfigInc {

	/**
	 * 获取服务器地址
	 */
	public static String getServiceAdress(Context ctx) {
		return ctx.getResources().getString(R.string.web_service_adress);
	}

	public static String getWebURL(Context ctx) {
		String webAdress = ctx.getResources().getString(
				R.string.web_service_adress);
		URL url = null;
		try {
			url = new URL(webAdress);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// A malformed address leaves url null, so getHost throws NullPointerException after the
		// stack trace is printed.
		return url.getHost();
	}

	/**
	 * 获取数据库实例
	 */
	public static FinalDb getCreateDB(Context ctx) {
		// TestData calls this on every read or write of the user type.
		return FinalDb.create(ctx, ctx.getResources().getString(R.string.db));
	}

	/**
	 * 获取服务器端的平台版本号
	 */
	public static String getServiceVersion(Context ctx) {
		return AppApi.getServiceVersion(ctx);
	}

	/**
	 * 获取版本下载地址
	 */
	public static String getVersionDownloadUrl(Context ctx) {
		return AppApi.getDownloadUrl(ctx);
	}

	public static boolean checkVersion(Context ctx) {
		String serviceVersion = getServiceVersion(ctx);
		String clientVersion = getVersion(ctx);
		Log.e("serviceVersion", String.valueOf(serviceVersion));
		Log.e("clientVersion", clientVersion);
		// A null or empty server version means no update. Otherwise any textual difference, even
		// in format alone, returns true.
		if (serviceVersion != null && !serviceVersion.isEmpty()) {
			if (!(clientVersion.equals(serviceVersion))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获得客户端版本信息
	 */
	public static String getVersion(Context context) {
		return AppApi.getClientVersion(context);
	}

}
