/*
 * Keeps one user-type number in the first UserType row of the local FinalDb database, builds fixed
 * option lists for pickers, and counts days since a timestamp. getuserType and setUserType each
 * reassign the shared static db from ConfigInc.getCreateDB before use, and both need at least one
 * UserType row already stored. Each option list is a raw ArrayList of HashMaps, in key order,
 * where "key" holds a number as a string and "value" holds a label.
 */
package com.beltalin.kppw.dataprocess;

import android.content.Context;

import com.beltalin.kppw.bean.UserType;
import com.beltalin.kppw.utils.ConfigInc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class TestData {

	public static String strTaskList = "not null";
	static FinalDb db;

	public static int getuserType(Context ctx) {
		db = ConfigInc.getCreateDB(ctx);
		List<UserType> users = db.findAll(UserType.class);
		// Only the first row counts; an empty table makes get(0) throw IndexOutOfBoundsException.
		return users.get(0).getUserType();
	}

	public static void setUserType(Context ctx, int userType) {
		db = ConfigInc.getCreateDB(ctx);
		List<UserType> users = db.findAll(UserType.class);
		UserType type = new UserType();
		type.setUserType(userType);
		// The new object carries only the value, and it is written over the first row found above
		// by matching that row's id in the where clause.
		db.update(type, "id=" + users.get(0).getId());
	}

	//赏金状态数组
	static String[] strStatus = { "暂未发布", "赏金未托管", "审核中", "定时发布", "投稿中",
			"选稿中", "选稿中", "交付中", "待评价", "已结束", "已结束", "维权中" };
	public static String[] taskType = { "xuanshang", "zhaobiao" };

	/**
	 * Keys run from "0" to "2", and "0" is labelled as all types.
	 */
	public static ArrayList taskMode() {
		ArrayList list = new ArrayList();
		HashMap hashMap1 = new HashMap();//创建HashMap对象
		hashMap1.put("key", "0");//往HashMap对象中添加字符串
		hashMap1.put("value", "所有类型");
		list.add(hashMap1);

		HashMap hashMap2 = new HashMap();//创建HashMap对象
		hashMap2.put("key", "1");//往HashMap对象中添加字符串
		hashMap2.put("value", "悬赏");
		list.add(hashMap2);

		HashMap hashMap3 = new HashMap();//创建HashMap对象
		hashMap3.put("key", "2");//往HashMap对象中添加字符串
		hashMap3.put("value", "招标");
		list.add(hashMap3);
		return list;
	}

	/**
	 * Unlike taskMode, keys start at "1", so list index i holds key i+1; serviceMode and GoodMode
	 * follow the same pattern.
	 */
	public static ArrayList taskDesc() {
		ArrayList list = new ArrayList();
		HashMap hashMap1 = new HashMap();//创建HashMap对象
		hashMap1.put("key", "1");//往HashMap对象中添加字符串
		hashMap1.put("value", "综合");
		list.add(hashMap1);

		HashMap hashMap2 = new HashMap();//创建HashMap对象
		hashMap2.put("key", "2");//往HashMap对象中添加字符串
		hashMap2.put("value", "发布时间");
		list.add(hashMap2);

		HashMap hashMap3 = new HashMap();//创建HashMap对象
		hashMap3.put("key", "3");//往HashMap对象中添加字符串
		hashMap3.put("value", "稿件数");
		list.add(hashMap3);

		HashMap hashMap4 = new HashMap();//创建HashMap对象
		hashMap4.put("key", "4");//往HashMap对象中添加字符串
		hashMap4.put("value", "赏金");
		list.add(hashMap4);
		return list;
	}

	public static ArrayList serviceMode() {
		ArrayList list = new ArrayList();
		HashMap hashMap1 = new HashMap();//创建HashMap对象
		hashMap1.put("key", "1");//往HashMap对象中添加字符串
		hashMap1.put("value", "综合排序");
		list.add(hashMap1);

		HashMap hashMap2 = new HashMap();//创建HashMap对象
		hashMap2.put("key", "2");//往HashMap对象中添加字符串
		hashMap2.put("value", "好评数");
		list.add(hashMap2);

		HashMap hashMap3 = new HashMap();//创建HashMap对象
		hashMap3.put("key", "3");//往HashMap对象中添加字符串
		hashMap3.put("value", "最新发布");
		list.add(hashMap3);
		return list;
	}

	public static ArrayList GoodMode() {
		ArrayList list = new ArrayList();
		HashMap hashMap1 = new HashMap();//创建HashMap对象
		hashMap1.put("key", "1");//往HashMap对象中添加字符串
		hashMap1.put("value", "综合排序");
		list.add(hashMap1);

		HashMap hashMap2 = new HashMap();//创建HashMap对象
		hashMap2.put("key", "2");//往HashMap对象中添加字符串
		hashMap2.put("value", "金额最高");
		list.add(hashMap2);

		HashMap hashMap3 = new HashMap();//创建HashMap对象
		hashMap3.put("key", "3");//往HashMap对象中添加字符串
		hashMap3.put("value", "成交量最多");
		list.add(hashMap3);

		HashMap hashMap4 = new HashMap();//创建HashMap对象
		hashMap4.put("key", "4");//往HashMap对象中添加字符串
		hashMap4.put("value", "好评数最多");
		list.add(hashMap4);

		return list;
	}

	//从给定时间到现在经过的天数，解析失败返回0
	public static long remainingDay(String date) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date currData = new Date(System.currentTimeMillis());
			// A null or non-matching string throws here and falls through to return 0, because
			// every Exception is caught.
			Date parseDate = simpleDateFormat.parse(date);
			long ms = currData.getTime() - parseDate.getTime();
			// Integer division drops part days, so 90,000,000 ms over 86,400,000 gives 1. A future
			// date gives zero or a negative count, and 0 also means less than one day.
			return ms / (60 * 60 * 24 * 1000);
		} catch (Exception e) {
		}
		return 0;
	}

}
