/*
 * Wraps the shop endpoints of the remote service and flattens their JSON replies into HashMaps of
 * strings. Each network method appends an endpoint path to ConfigInc.getServiceAdress, sends its
 * parameters through the HttpHelper singleton, and reads the reply's code, message and data
 * fields. Detail and comment-summary calls return one Map, list calls return an ArrayList of row
 * maps, and the parse helpers turn JSON array text into rows. Calls that involve collecting a shop
 * take the token of the first UserBean row in the local FinalDb. Each method catches every
 * Exception, prints it and returns whatever it had built up to that point.
 */
package com.beltalin.kppw.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.beltalin.kppw.bean.UserBean;
import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ShopService {
	/**
	 * Reassigned from ConfigInc.getCreateDB by getCollectStatus, collectShop and cancelCollectShop
	 * before they read UserBean rows, so it holds the database of the most recent such call.
	 */
	private static FinalDb db;

	/**
	 * The map always gets code and message first when the reply parses; the nineteen shop fields,
	 * id through comment_num, are added only when code is "1000". A missing field throws part way
	 * through, leaving the keys copied before it in the returned map.
	 */
	public static Map getShopDetail(String shopId, Context mContext) {
		Map map = new HashMap();
		String detailUrl = ConfigInc.getServiceAdress(mContext) + "shop/shopDetail?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		Map paramsMap = new HashMap();
		paramsMap.put("shop_id", shopId);

		try {
			String strJson = httpHelper.httpGetWithParams(detailUrl, paramsMap, mContext);
			JSONObject jObj = new JSONObject(strJson);
			// Logged after parsing succeeds, so a reply that is not valid JSON is never logged
			// here.
			Log.e("strJson", strJson);
			map.put("code", jObj.getString("code"));
			map.put("message", jObj.getString("message"));
			if (jObj.getString("code").equals("1000")) {
				// getString yields the text of data whether it arrived as a nested object or as a
				// JSON string, and that text is then parsed as an object.
				JSONObject pJsonObject = new JSONObject(jObj.getString("data"));
				map.put("id", pJsonObject.getString("id"));
				map.put("uid", pJsonObject.getString("uid"));
				map.put("status", pJsonObject.getString("status"));
				map.put("shop_pic", pJsonObject.getString("shop_pic"));
				map.put("shop_desc", pJsonObject.getString("shop_desc"));
				map.put("shop_name", pJsonObject.getString("shop_name"));
				map.put("cate_name", pJsonObject.getString("cate_name"));
				map.put("city_name", pJsonObject.getString("city_name"));
				map.put("good_comment_rate", pJsonObject.getString("good_comment_rate"));
				map.put("avg_score", pJsonObject.getString("avg_score"));
				map.put("total_service", pJsonObject.getString("total_service"));
				map.put("isEnterprise", pJsonObject.getString("isEnterprise"));
				map.put("bank", pJsonObject.getString("bank"));
				map.put("email", pJsonObject.getString("email"));
				map.put("realname", pJsonObject.getString("realname"));
				map.put("goods_num", pJsonObject.getString("goods_num"));
				map.put("service_num", pJsonObject.getString("service_num"));
				map.put("success_case_num", pJsonObject.getString("success_case_num"));
				map.put("comment_num", pJsonObject.getString("comment_num"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Follows the same steps as getShopDetail against shop/userDetail, keyed by uid, and copies
	 * seventeen fields including alipay, introduce and good_comment. Unlike getShopDetail, it does
	 * not log the raw reply.
	 */
	public static Map getUserDetail(String uid, Context mContext) {
		Map map = new HashMap();
		String detailUrl = ConfigInc.getServiceAdress(mContext) + "shop/userDetail?";

		HttpHelper httpHelper = HttpHelper.getInstance();
		Map paramsMap = new HashMap();
		paramsMap.put("uid", uid);

		try {
			String strJson = httpHelper.httpGetWithParams(detailUrl, paramsMap, mContext);
			JSONObject jObj = new JSONObject(strJson);
			map.put("code", jObj.getString("code"));
			map.put("message", jObj.getString("message"));

			if (jObj.getString("code").equals("1000")) {
				JSONObject pJsonObject = new JSONObject(jObj.getString("data"));
				map.put("id", pJsonObject.getString("id"));
				map.put("name", pJsonObject.getString("name"));
				map.put("avatar", pJsonObject.getString("avatar"));
				map.put("introduce", pJsonObject.getString("introduce"));
				map.put("cate_name", pJsonObject.getString("cate_name"));
				map.put("service_num", pJsonObject.getString("service_num"));
				map.put("city_name", pJsonObject.getString("city_name"));
				map.put("good_comment", pJsonObject.getString("good_comment"));
				map.put("total_comment", pJsonObject.getString("total_comment"));
				map.put("good_comment_rate", pJsonObject.getString("good_comment_rate"));
				map.put("avg_score", pJsonObject.getString("avg_score"));
				map.put("isEnterprise", pJsonObject.getString("isEnterprise"));
				map.put("bank", pJsonObject.getString("bank"));
				map.put("alipay", pJsonObject.getString("alipay"));
				map.put("realname", pJsonObject.getString("realname"));
				map.put("email", pJsonObject.getString("email"));
				map.put("comment_num", pJsonObject.getString("comment_num"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Builds one map per array element, holding the element's text under "cate"; for example
	 * ["A","B"] gives [{cate=A}, {cate=B}]. Text that is not a JSON array gives an empty list.
	 */
	public static ArrayList parseCategories(String jsonStr) {
		ArrayList categories = new ArrayList();

		try {
			JSONArray jArray = new JSONArray(jsonStr);
			if (jArray.length() > 0) {
				for (int i = 0; i < jArray.length(); i++) {
					HashMap category = new HashMap();
					String cate = jArray.getString(i);
					category.put("cate", cate);
					categories.add(category);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return categories;
	}

	/**
	 * In the reply, data is an object whose own "data" holds the rows. It is parsed only when the
	 * code is "1000"; a failing reply shows its message and returns an empty list.
	 */
	public static ArrayList getShopWorks(String shopId, int page,
			Context m_context) {
		// Each row keeps id, title, unit, cash, cover, sales_num and percent as strings, and the
		// page number is sent as its decimal text.
		ArrayList arrayList = new ArrayList();
		String listUrl = ConfigInc.getServiceAdress(m_context)
				+ "shop/workList?";

		HttpHelper httpHelper = HttpHelper.getInstance();
		Map paramsMap = new HashMap();

		paramsMap.put("shop_id", shopId);
		paramsMap.put("page", String.valueOf(page));

		try {
			String strJson = httpHelper.httpGetWithParams(listUrl, paramsMap,
					m_context);
			JSONObject jObj = new JSONObject(strJson);
			String code = jObj.getString("code");
			String message = jObj.getString("message");
			if (code.equals("1000")) {
				String data = jObj.getString("data");

				JSONObject dataObj = new JSONObject(data);

				// If the outer data object has no inner data array, getJSONArray throws and the
				// method returns an empty list without a toast.
				JSONArray array = dataObj.getJSONArray("data");
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						HashMap map = new HashMap();
						// optJSONObject returns null for an element that is not an object, so the
						// following getString throws and the catch returns the rows added before
						// that element.
						JSONObject jo = array.optJSONObject(i);

						map.put("id", jo.getString("id"));
						map.put("title", jo.getString("title"));
						map.put("unit", jo.getString("unit"));
						map.put("cash", jo.getString("cash"));
						map.put("cover", jo.getString("cover"));
						map.put("sales_num", jo.getString("sales_num"));
						map.put("percent", jo.getString("percent"));

						arrayList.add(map);
					}
				}

			} else {
				Toast.makeText(m_context, message, Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Same request, code check and reply nesting as getShopWorks, but against shop/serviceList.
	 * Each row also carries cate_name, and city_name is set to an empty string instead of being
	 * read from the reply.
	 */
	public static ArrayList getShopServices(String shopId, int page,
			Context m_context) {
		ArrayList arrayList = new ArrayList();
		String listUrl = ConfigInc.getServiceAdress(m_context)
				+ "shop/serviceList?";

		HttpHelper httpHelper = HttpHelper.getInstance();
		Map paramsMap = new HashMap();
		paramsMap.put("page", String.valueOf(page));
		// String.valueOf turns a null shopId into the text "null", whereas getShopWorks puts the
		// null itself into the map.
		paramsMap.put("shop_id", String.valueOf(shopId));

		try {
			String strJson = httpHelper.httpGetWithParams(listUrl, paramsMap,
					m_context);
			JSONObject jObj = new JSONObject(strJson);
			String code = jObj.getString("code");
			String message = jObj.getString("message");
			if (code.equals("1000")) {
				String data = jObj.getString("data");

				JSONObject dataObj = new JSONObject(data);

				JSONArray array = dataObj.getJSONArray("data");
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						HashMap map = new HashMap();
						JSONObject jo = array.optJSONObject(i);

						map.put("id", jo.getString("id"));
						map.put("title", jo.getString("title"));
						map.put("cash", jo.getString("cash"));
						map.put("unit", jo.getString("unit"));
						map.put("cover", jo.getString("cover"));
						map.put("sales_num", jo.getString("sales_num"));
						map.put("city_name", "");
						map.put("cate_name", jo.getString("cate_name"));
						map.put("percent", jo.getString("percent"));

						arrayList.add(map);
					}
				}

			} else {
				Toast.makeText(m_context, message, Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Same paging and code handling as the other list calls, against shop/successList; each row
	 * holds only id, title and pic.
	 */
	public static ArrayList getShopSuccessCases(String shopId, int page,
			Context m_context) {
		ArrayList arrayList = new ArrayList();
		String listUrl = ConfigInc.getServiceAdress(m_context)
				+ "shop/successList?";

		HttpHelper httpHelper = HttpHelper.getInstance();
		Map paramsMap = new HashMap();
		paramsMap.put("page", String.valueOf(page));
		paramsMap.put("shop_id", String.valueOf(shopId));

		try {
			String strJson = httpHelper.httpGetWithParams(listUrl, paramsMap,
					m_context);
			JSONObject jObj = new JSONObject(strJson);
			String code = jObj.getString("code");
			String message = jObj.getString("message");
			if (code.equals("1000")) {
				String data = jObj.getString("data");

				JSONObject dataObj = new JSONObject(data);

				JSONArray array = dataObj.getJSONArray("data");
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						HashMap map = new HashMap();
						JSONObject jo = array.optJSONObject(i);

						map.put("id", jo.getString("id"));
						map.put("title", jo.getString("title"));
						map.put("pic", jo.getString("pic"));

						arrayList.add(map);
					}
				}

			} else {
				Toast.makeText(m_context, message, Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Returns data.status from the reply, or "0" when the request, parsing or the data lookup
	 * fails. The reply code is not consulted: any reply that has data.status is accepted.
	 */
	public static String getCollectStatus(String shopId, Context mContext) {
		String status = "0";
		String collectUrl = ConfigInc.getServiceAdress(mContext)
				+ "shop/collectStatus?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(mContext);
		List<UserBean> list = db.findAll(UserBean.class);
		Map paramsMap = new HashMap();

		paramsMap.put("shop_id", String.valueOf(shopId));
		if (list.size() > 0) {
			// With no stored UserBean the request goes without a token; a null token becomes the
			// text "null" through the string concatenation.
			paramsMap.put("token", list.get(0).getToken() + "");
		}

		try {
			String strJson = httpHelper.httpGetWithParams(collectUrl,
					paramsMap, mContext);
			JSONObject jObj = new JSONObject(strJson);
			JSONObject dataObject = new JSONObject(jObj.getString("data"));
			status = dataObject.getString("status");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * Posts shop_id and the first stored user's token as form fields and returns the reply code
	 * parsed as an int, so "1000" gives 1000. At least one stored UserBean must exist, because
	 * list.get(0) runs outside the try and throws to the caller on an empty table.
	 */
	public static int collectShop(String shopId, Context m_context) {
		int code = 0;
		String collectUrl = ConfigInc.getServiceAdress(m_context)
				+ "shop/collect";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(m_context);
		List<UserBean> list = db.findAll(UserBean.class);
		List paramsList = new ArrayList();
		paramsList.add(new BasicNameValuePair("shop_id", shopId));
		paramsList.add(new BasicNameValuePair("token", list.get(0).getToken()));
		try {
			String strJson = httpHelper.postFormWithSession(collectUrl,
					paramsList);
			JSONObject jObj = new JSONObject(strJson);
			// A non-numeric code throws NumberFormatException, which is caught, so the method
			// returns the initial 0.
			code = Integer.valueOf(jObj.getString("code"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Mirrors collectShop but posts to shop/cancelCollect, with the same stored-user requirement
	 * and the same 0 on failure.
	 */
	public static int cancelCollectShop(String shopId, Context m_context) {
		int code = 0;
		String collectUrl = ConfigInc.getServiceAdress(m_context)
				+ "shop/cancelCollect";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(m_context);
		List<UserBean> list = db.findAll(UserBean.class);
		List paramsList = new ArrayList();
		paramsList.add(new BasicNameValuePair("shop_id", shopId));
		paramsList.add(new BasicNameValuePair("token", list.get(0).getToken()));
		try {
			String strJson = httpHelper.postFormWithSession(collectUrl,
					paramsList);
			JSONObject jObj = new JSONObject(strJson);
			code = Integer.valueOf(jObj.getString("code"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * Reads rows from data.data with no page parameter and no code check. The reply's "comment"
	 * field is stored under comment_desc, so the rows carry the same keys that parseComments
	 * produces.
	 */
	public static ArrayList getTaskCommentList(String uid, String type,
			Context m_context) {
		ArrayList arrayList = new ArrayList();
		String listUrl = ConfigInc.getServiceAdress(m_context)
				+ "shop/taskCommentList?";

		HttpHelper httpHelper = HttpHelper.getInstance();
		Map paramsMap = new HashMap();
		paramsMap.put("uid", uid);
		paramsMap.put("type", type);

		try {
			String strJson = httpHelper.httpGetWithParams(listUrl, paramsMap,
					m_context);
			JSONObject jObj = new JSONObject(strJson);

			// getJSONObject accepts only a nested object, whereas the other methods re-parse the
			// text from getString and so also accept data sent as a JSON string.
			JSONObject dataObj = jObj.getJSONObject("data");
			JSONArray array = dataObj.getJSONArray("data");
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					HashMap map = new HashMap();
					JSONObject jo = array.optJSONObject(i);
					map.put("name", jo.getString("name"));
					map.put("avatar", jo.getString("avatar"));
					map.put("avg_score", jo.getString("avg_score"));
					map.put("comment_desc", jo.getString("comment"));
					map.put("created_at", jo.getString("created_at"));
					map.put("desc", jo.getString("desc"));

					arrayList.add(map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * Copies code, message, the four comment counts and the four scores, and keeps the row array
	 * as unparsed text under "data". These fields are read whatever the code is; if data is
	 * missing, only code and message remain.
	 */
	public static Map getShopComments(String shopId, int page, String type,
			Context m_context) {
		Map map = new HashMap();
		String url = ConfigInc.getServiceAdress(m_context)
				+ "shop/commentList?";
		HttpHelper httpHelper = HttpHelper.getInstance();

		Map paramsMap = new HashMap();
		paramsMap.put("shop_id", shopId);
		paramsMap.put("page", String.valueOf(page));
		paramsMap.put("type", type);

		try {
			String strJson = httpHelper.httpGetWithParams(url, paramsMap,
					m_context);
			JSONObject jObj = new JSONObject(strJson);
			map.put("code", jObj.getString("code"));
			map.put("message", jObj.getString("message"));
			JSONObject dataObj = new JSONObject(jObj.getString("data"));
			map.put("all_comment", dataObj.getString("all_comment"));
			map.put("good_comment", dataObj.getString("good_comment"));
			map.put("mid_comment", dataObj.getString("mid_comment"));
			map.put("bad_comment", dataObj.getString("bad_comment"));
			map.put("attitude_score", dataObj.getString("attitude_score"));
			map.put("speed_score", dataObj.getString("speed_score"));
			map.put("quality_score", dataObj.getString("quality_score"));
			map.put("avg_score", dataObj.getString("avg_score"));
			map.put("data", dataObj.getString("data"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Each element gives a row with name, avatar, avg_score, comment_desc, created_at and desc. An
	 * element missing any of these keys ends the loop through the catch, returning the earlier
	 * rows.
	 */
	public static ArrayList parseComments(String jsonStr) {
		ArrayList comments = new ArrayList();

		try {
			// String.valueOf lets a null input be logged as "null"; the JSONArray constructor then
			// fails and the method returns an empty list.
			Log.e("string", String.valueOf(jsonStr));

			JSONArray jArray = new JSONArray(jsonStr);
			if (jArray.length() > 0) {
				for (int i = 0; i < jArray.length(); i++) {
					HashMap map = new HashMap();
					JSONObject jObj = jArray.optJSONObject(i);
					map.put("name", jObj.getString("name"));
					map.put("avatar", jObj.getString("avatar"));
					map.put("avg_score", jObj.getString("avg_score"));
					map.put("comment_desc", jObj.getString("comment_desc"));
					map.put("created_at", jObj.getString("created_at"));
					map.put("desc", jObj.getString("desc"));
					comments.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comments;
	}
}
