/*
 * Holds fixed option lists and a status label table for task screens, plus helpers that read and
 * update the user type kept in the local FinalDb. getUserType2 and saveUserType both work on the
 * first UserType row through the shared static db field, which each call reassigns. Both need that
 * row to exist, because list.get(0) throws on an empty table. Each option builder returns a fresh
 * list of maps, each with a numeric-string "key" and a label "value".
 */
package com.beltalin.kppw.api;

import android.content.Context;

import com.beltalin.kppw.bean.UserType;
import com.beltalin.kppw.utils.ConfigInc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

public final class TaskOptions {
	private static FinalDb db;
	private static String lastValue;

	/**
	 * Indexed 0 to 11; the labels at indexes 5 and 6 are the same, as are those at 9 and 10.
	 */
	private static String[] statusLabels = { "暂未发布", "赏金未托管", "审核中", "定时发布",
			"投稿中", "选稿中", "选稿中", "交付中", "待评价", "已结束", "已结束", "维权中" };

	private static String[] typeLabels = { "xuanshang", "zhaobiao" };

	public static int getUserType2(Context context) {
		db = ConfigInc.getCreateDB(context);
		List<UserType> list = db.findAll(UserType.class);
		UserType type = list.get(0);
		return type.getUserType();
	}

	private static void saveUserType(Context context, int userType) {
		db = ConfigInc.getCreateDB(context);
		List<UserType> list = db.findAll(UserType.class);
		UserType type = new UserType();
		type.setUserType(userType);
		// Writes a new UserType carrying only userType, with the where clause "id=" plus the first
		// row's id. If the table is empty, get(0) throws before anything is written.
		db.update(type, "id=" + list.get(0).getId());
	}

	/**
	 * Keys run from "0" to "2" here, while the order, rank and sort lists start their keys at "1".
	 */
	private static ArrayList getTypeOptions() {
		ArrayList options = new ArrayList();
		HashMap option = new HashMap();
		option.put("key", "0");
		option.put("value", "所有类型");
		options.add(option);
		option = new HashMap();
		option.put("key", "1");
		option.put("value", "悬赏");
		options.add(option);
		option = new HashMap();
		option.put("key", "2");
		option.put("value", "招标");
		options.add(option);
		return options;
	}

	private static ArrayList getOrderOptions() {
		ArrayList options = new ArrayList();
		HashMap option = new HashMap();
		option.put("key", "1");
		option.put("value", "综合");
		options.add(option);

		option = new HashMap();
		option.put("key", "2");
		option.put("value", "发布时间");
		options.add(option);

		option = new HashMap();
		option.put("key", "3");
		option.put("value", "稿件数");
		options.add(option);

		option = new HashMap();
		option.put("key", "4");
		option.put("value", "赏金");
		options.add(option);

		return options;
	}

	private static ArrayList getRankOptions() {
		ArrayList options = new ArrayList();
		HashMap option = new HashMap();
		option.put("key", "1");
		option.put("value", "综合排序");
		options.add(option);

		option = new HashMap();
		option.put("key", "2");
		option.put("value", "好评数");
		options.add(option);

		option = new HashMap();
		option.put("key", "3");
		option.put("value", "最新发布");
		options.add(option);

		return options;
	}

	private static ArrayList getSortOptions() {
		ArrayList options = new ArrayList();
		HashMap option = new HashMap();
		option.put("key", "1");
		option.put("value", "综合排序");
		options.add(option);

		option = new HashMap();
		option.put("key", "2");
		option.put("value", "金额最高");
		options.add(option);

		option = new HashMap();
		option.put("key", "3");
		option.put("value", "成交量最多");
		options.add(option);

		option = new HashMap();
		option.put("key", "4");
		option.put("value", "好评数最多");
		options.add(option);

		return options;
	}

	/**
	 * Parses the date in the device's default time zone and returns the number of whole days from
	 * it to now. Text that cannot be parsed returns 0, because the catch leaves days at its
	 * initial value.
	 */
	private static long daysSince(String dateString) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long days = 0;
		try {
			Date today = new Date(System.currentTimeMillis());
			Date startTime = sdf.parse(dateString);

			long betweenDays = today.getTime() - startTime.getTime();
			// A day is 86,400,000 ms, which fits in an int. The long division truncates toward
			// zero, so 36 hours ago gives 1, 12 hours ahead gives 0 and 36 hours ahead gives -1.
			days = betweenDays / (1000 * 3600 * 24);

		} catch (Exception e) {

		}
		return days;
	}

}
