/*
 * Fetches a worker's profile from user/workerDetail and offers two parsers that turn JSON array
 * text into lists of string maps. getWorkerDetail shares the static db field, reassigned on each
 * call, to fetch the first stored user's token. It fills its map only for code "1000", and shows a
 * fixed toast for codes 1061 and 1062. Any failure leaves the map empty.
 */
package com.beltalin.kppw.api;

import android.content.Context;
import android.widget.Toast;

import com.beltalin.kppw.bean.UserBean;
import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WorkerService {

	private static FinalDb db;

	/**
	 * On code "1000" it copies ten fields as strings, adding a trailing % to percent so that "85"
	 * becomes "85%". tagName and caseInfo are kept as raw text.
	 */
	public static Map getWorkerDetail(String uid, Context mContext) {
		Map map = new HashMap();
		String detailUrl = ConfigInc.getServiceAdress(mContext)
				+ "user/workerDetail?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(mContext);
		List<UserBean> userList = db.findAll(UserBean.class);
		Map paramsMap = new HashMap();
		// With no stored UserBean, the request goes out without a token.
		if (userList.size() > 0) {
			paramsMap.put("token", userList.get(0).getToken());
		}
		paramsMap.put("id", uid);

		try {
			String strJson = httpHelper.httpGetWithParams(detailUrl,
					paramsMap, mContext);
			JSONObject jObj = new JSONObject(strJson);

			String code = jObj.getString("code");
			if (code.equals("1000")) {

				JSONObject pJsonObject = new JSONObject(
						jObj.getString("data"));
				map.put("focused", pJsonObject.getString("focused"));
				map.put("nickname", pJsonObject.getString("nickname"));
				map.put("avatar", pJsonObject.getString("avatar"));
				map.put("tagName", pJsonObject.getString("tagName"));
				map.put("percent", pJsonObject.getString("percent") + "%");
				map.put("taskNum", pJsonObject.getString("taskNum"));
				map.put("speed_score",
						pJsonObject.getString("speed_score"));
				map.put("attitude_score",
						pJsonObject.getString("attitude_score"));
				map.put("quality_score",
						pJsonObject.getString("quality_score"));
				map.put("caseInfo", pJsonObject.getString("caseInfo"));

			} else if (code.equals("1061")) {
				Toast.makeText(mContext, "传送参数不能为空", Toast.LENGTH_SHORT)
						.show();
			} else if (code.equals("1062")) {
				Toast.makeText(mContext, "传送参数错误", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Wraps the text of each array element in a map under "tagname"; for example ["a","b"] gives
	 * [{tagname=a}, {tagname=b}]. Malformed JSON returns an empty list, and a null element ends
	 * the loop with the tags read so far.
	 */
	public static List parseTags(String jsonStr) {
		List listTag = new ArrayList();
		HashMap pHashMap;
		try {
			JSONArray jArray = new JSONArray(jsonStr);
			for (int i = 0; i < jArray.length(); i++) {
				pHashMap = new HashMap();
				String tag = jArray.getString(i);
				pHashMap.put("tagname", tag);
				listTag.add(pHashMap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listTag;
	}

	/**
	 * Copies eleven fields from each array object. A missing key throws JSONException, which is
	 * caught, so the method returns the works read before that element.
	 */
	public static ArrayList parseWorks(String jsonStr) {
		ArrayList list = new ArrayList();

		try {
			JSONArray pJsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < pJsonArray.length(); i++) {
				HashMap map = new HashMap();
				JSONObject jObj = pJsonArray.optJSONObject(i);
				map.put("id", jObj.getString("id"));
				map.put("uid", jObj.getString("uid"));
				map.put("desc", jObj.getString("desc"));
				map.put("url", jObj.getString("url"));
				map.put("title", jObj.getString("title"));
				map.put("pic", jObj.getString("pic"));
				map.put("cate_id", jObj.getString("cate_id"));
				map.put("type", jObj.getString("type"));
				map.put("pub_uid", jObj.getString("pub_uid"));
				map.put("view_count", jObj.getString("view_count"));
				map.put("created_at", jObj.getString("created_at"));

				list.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
