/*
 * Fetches lists of shops and commodities, the user's collected shops and shop tags, and the
 * signed-in user's shop details from the service. It also posts shop settings, a shop background
 * image and an enterprise application, and asks the server to change the shop status. Each request
 * method builds its URL from ConfigInc.getServiceAdress plus an endpoint, sends it through the
 * HttpHelper singleton, and parses the JSON reply. Fields are copied as strings into HashMaps or
 * small arrays; a "code" of "1000" marks success wherever the code is checked. Methods that need
 * the user take the token from the first UserBean in the FinalDb, and exceptions inside each try
 * are printed and swallowed, so a failure yields an empty or partly filled result.
 */
package com.beltalin.kppw.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.beltalin.kppw.bean.UserBean;
import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;
import com.beltalin.kppw.utils.StrFormat;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shop and commodity lookups, and the user's own shop:
 * 店铺接口（有分销店铺 个人店铺）
 * Toasts need a thread with a Looper. On any other thread makeText throws, and the broad catch
 * swallows it, so the method still returns whatever it collected.
 */
public final class ShopApi {

	/**
	 * Reassigned from ConfigInc.getCreateDB by every method that reads the token, so it holds
	 * whichever database the latest such call opened.
	 */
	private static FinalDb db;
	private static Intent intent;
	
	/**
	 * Returns one page of shops filtered by the name, cate_id, desc and page query parameters,
	 * each shop a HashMap of string fields. The list is empty on a non-1000 code, and it keeps
	 * only the rows built so far if a row lacks a key, because getString throws and ends the loop.
	 */
	public static ArrayList getShopList(String name,String cate_id,String desc,int page,Context context){
		ArrayList shops = new ArrayList();
		String uri = ConfigInc.getServiceAdress(context)+ "shopList?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		Map map = new HashMap();
		map.put("name", name);
		map.put("cate_id", cate_id);
		map.put("desc", desc);
		map.put("page", String.valueOf(page));
		try {
			String result = httpHelper.httpGetWithParams(uri, map, context);
			JSONObject obj = new JSONObject(result);
			String code = obj.getString("code");
			String message = obj.getString("message");
			// Any code other than "1000" toasts the server's message and returns the empty list.
			if(code.equals("1000")){
				String data = obj.getString("data");
				// Here data is an object wrapping a page, and the rows sit in its own "data" array.
				JSONObject dataObj = new JSONObject(data);
				JSONArray jsonArr = dataObj.getJSONArray("data");
				for (int i = 0; i < jsonArr.length(); i++) {
					HashMap hm = new HashMap();
					JSONObject hc_obj = jsonArr.optJSONObject(i);
					hm.put("id", hc_obj.getString("id"));
					hm.put("uid", hc_obj.getString("uid"));
					hm.put("shop_open", hc_obj.getString("shop_open"));
					hm.put("shop_pic", hc_obj.getString("shop_pic"));
					hm.put("shop_name", hc_obj.getString("shop_name"));
					hm.put("total_comment", hc_obj.getString("total_comment"));
					hm.put("good_comment", hc_obj.getString("good_comment"));
					hm.put("cate_name", hc_obj.getString("cate_name"));
					hm.put("city_name", hc_obj.getString("city_name"));
					// The server's percent gets a "%" appended, so "98" is stored as "98%".
					hm.put("percent", hc_obj.getString("percent") + "%");
					hm.put("isEnterprise", hc_obj.getString("isEnterprise"));
					hm.put("bank", hc_obj.getString("bank")); // 银行卡
					hm.put("alipay", hc_obj.getString("alipay")); // 支付宝
					hm.put("email", hc_obj.getString("email")); // 邮件
					hm.put("realname", hc_obj.getString("realname")); // 真实姓名
					shops.add(hm);
				}
			}else{
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shops;
	}
	
	/**
	 * Queries the same shopList endpoint, but sends new and good_order instead of desc, and reads
	 * data as a top-level array rather than a paged object. The reply's code is not checked. The
	 * returned map holds "datasize" and "data", or is empty if the request or parse fails.
	 */
	public static Map getShopSearchResult(String name,String cate_id,int isNew,int goodOrder,int page,Context context){
		Map result = new HashMap();
		String uri = ConfigInc.getServiceAdress(context) + "shopList?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		Map map = new HashMap();
		map.put("name", name);
		map.put("cate_id", cate_id);
		map.put("new", String.valueOf(isNew));
		map.put("good_order", String.valueOf(goodOrder));
		map.put("page", String.valueOf(page));
		
		try {
			String json = httpHelper.httpGetWithParams(uri, map, context);
			JSONObject obj = new JSONObject(json);
			JSONArray jsonArr = obj.getJSONArray("data");
			// When there are no matches, data falls back to the reply's "recommend" value and
			// datasize is "0", which tells the caller the string holds those recommendations.
			// Otherwise datasize is "1" and data is the matches' JSON text.
			if (jsonArr.length() <= 0) {
				result.put("datasize", "0");
				result.put("data", obj.get("recommend").toString());
			} else {
				result.put("datasize", "1");
				result.put("data", obj.get("data").toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Turns JSON array text, such as the "data" string from getShopSearchResult, into the same
	 * shop maps that getShopList builds, without shop_open. A parse failure or a missing key stops
	 * the loop and returns the shops built so far.
	 */
	public static ArrayList parseShops(String json){
		ArrayList shops = new ArrayList();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				HashMap hm = new HashMap();
				JSONObject hc_obj = array.optJSONObject(i);
				hm.put("id", hc_obj.getString("id"));
				hm.put("uid", hc_obj.getString("uid"));
				hm.put("shop_pic", hc_obj.getString("shop_pic"));
				hm.put("shop_name", hc_obj.getString("shop_name"));
				hm.put("total_comment", hc_obj.getString("total_comment"));
				hm.put("good_comment", hc_obj.getString("good_comment"));
				hm.put("cate_name", hc_obj.getString("cate_name"));
				hm.put("city_name", hc_obj.getString("city_name"));
				// percent is fixed at "100%" here instead of being read from the row.
				hm.put("percent", "100%");
				hm.put("isEnterprise", hc_obj.getString("isEnterprise"));
				hm.put("bank", hc_obj.getString("bank")); // 银行卡
				hm.put("alipay", hc_obj.getString("alipay")); // 支付宝
				hm.put("email", hc_obj.getString("email")); // 邮件
				hm.put("realname", hc_obj.getString("realname")); // 真实姓名
				shops.add(hm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shops;
	}
	
	/**
	 * Returns one page of commodities of the given type, unwrapping the paged data object twice as
	 * getShopList does. An empty page toasts "无数据" and returns an empty list; a non-1000 code
	 * toasts the server's message.
	 */
	public static ArrayList getCommodityList(int type,String name,String cate_id,String desc,int page,Context context){
		ArrayList commoditys = new ArrayList();
		String uri = ConfigInc.getServiceAdress(context)+ "commodityList?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		Map map = new HashMap();
		map.put("name", name);
		map.put("type", String.valueOf(type));
		map.put("cate_id", cate_id);
		map.put("desc", desc);
		map.put("page", String.valueOf(page));
		try {
			String result = httpHelper.httpGetWithParams(uri, map, context);
			JSONObject obj = new JSONObject(result);
			String code = obj.getString("code");
			String message = obj.getString("message");
			if(code.equals("1000")){
				String data = obj.getString("data");
				JSONObject dataObj = new JSONObject(data);
				JSONArray jsonArr = dataObj.getJSONArray("data");
				if(jsonArr.length()>0){
					for (int i = 0; i < jsonArr.length(); i++) {
						HashMap hm = new HashMap();
						JSONObject hc_obj = jsonArr.optJSONObject(i);
						hm.put("id", hc_obj.getString("id"));
						hm.put("uid", hc_obj.getString("uid"));
						hm.put("shop_id", hc_obj.getString("shop_id"));
						hm.put("cate_id", hc_obj.getString("cate_id"));
						hm.put("title", hc_obj.getString("title"));
						hm.put("cash", hc_obj.getString("cash"));
						// unit is prefixed with 元, so a unit of "件" is stored as "元件". The percent
						// below is kept without the "%" that the shop lists add.
						hm.put("unit","元"+ hc_obj.getString("unit"));
						hm.put("cover", hc_obj.getString("cover"));
						hm.put("sales_num", hc_obj.getString("sales_num"));
						hm.put("city_name", hc_obj.getString("city_name"));
						hm.put("cate_name", hc_obj.getString("cate_name"));
						hm.put("percent", hc_obj.getString("percent"));
						commoditys.add(hm);
					}
				}else{
					Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();			
				}
				
			}else{
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commoditys;
	}
	
	/**
	 * Returns a page of the shops the stored user has collected. A stored user is required:
	 * userList.get(0) runs before the try, so an empty user table throws IndexOutOfBoundsException
	 * out to the caller.
	 */
	public static ArrayList getMyCollectShops(int page,Context context){
		ArrayList shops = new ArrayList();
		String uri = ConfigInc.getServiceAdress(context)+ "shop/myCollect?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		Map map = new HashMap();
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userList = db.findAll(UserBean.class);
		UserBean user = userList.get(0);
		map.put("token", user.getToken());
		map.put("page", String.valueOf(page));
		try {
			String result = httpHelper.httpGetWithParams(uri, map, context);
			JSONObject obj = new JSONObject(result);
			String code = obj.getString("code");
			String message = obj.getString("message");
			if(code.equals("1000")){
				String data = obj.getString("data");
				JSONObject dataObj = new JSONObject(data);
				JSONArray jsonArr = dataObj.getJSONArray("data");
				if(jsonArr.length()>0){
					for (int i = 0; i < jsonArr.length(); i++) {
						HashMap hm = new HashMap();
						JSONObject hc_obj = jsonArr.optJSONObject(i);
						hm.put("id", hc_obj.getString("id"));
						hm.put("shop_pic", hc_obj.getString("shop_pic"));
						hm.put("shop_name", hc_obj.getString("shop_name"));
						hm.put("total_comment", hc_obj.getString("total_comment"));
						hm.put("good_comment", hc_obj.getString("good_comment"));
						hm.put("cate_name", hc_obj.getString("cate_name"));
						hm.put("city_name", hc_obj.getString("city_name"));
						hm.put("isEnterprise", hc_obj.getString("isEnterprise"));
						hm.put("bank", hc_obj.getString("bank")); //银行卡
						hm.put("alipay", hc_obj.getString("alipay")); //支付宝
						hm.put("email", hc_obj.getString("email")); //邮件
						hm.put("realname", hc_obj.getString("realname")); //真实姓名
						// percent is fixed at "100%" as in parseShops, and these rows carry no
						// uid.
						hm.put("percent", "100%");
						shops.add(hm);
					}
				}else{
					Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();			
				}
				
			}else{
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shops;
	}

	// Get hot shops or hot commodities.
	public static ArrayList getHotShops(Context context, int type) {
		// The same type value is sent to the server and chooses the row layout: 1 builds shop
		// maps, and any other value builds commodity maps.
		ArrayList list = new ArrayList();
		String uri = ConfigInc.getServiceAdress(context) + "user/hotShop?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		HashMap map = new HashMap();
		map.put("type", String.valueOf(type));

		try {
			String json = httpHelper.httpGetWithParams(uri, map, context);
			JSONObject obj = new JSONObject(json);
			String code = obj.getString("code");
			String message = obj.getString("message");
			if (code.equals("1000")) {
				// Unlike shopList, data is a top-level array here.
				JSONArray jsonArr = obj.getJSONArray("data");
				if (type == 1) {
					for (int i = 0; i < jsonArr.length(); i++) {
						HashMap hm = new HashMap();
						JSONObject hc_obj = jsonArr.optJSONObject(i);
						hm.put("id", hc_obj.getString("id"));
						hm.put("uid", hc_obj.getString("uid"));
						hm.put("shop_pic", hc_obj.getString("shop_pic"));
						hm.put("shop_name", hc_obj.getString("shop_name"));
						hm.put("total_comment",
								hc_obj.getString("total_comment"));
						hm.put("good_comment", hc_obj.getString("good_comment"));
						// cate_name is filled from the row's "tags" field, so these shop maps fit
						// the same keys as the other shop lists.
						hm.put("cate_name", hc_obj.getString("tags"));
						hm.put("city_name", hc_obj.getString("city_name"));
						hm.put("percent", hc_obj.getString("percent") + "%");
						hm.put("isEnterprise",
								hc_obj.getString("isEnterprise"));
						hm.put("bank", hc_obj.getString("bank")); // 银行卡
						hm.put("alipay", hc_obj.getString("alipay")); // 支付宝
						hm.put("email", hc_obj.getString("email")); // 邮件
						hm.put("realname", hc_obj.getString("realname")); // 真实姓名
						list.add(hm);
					}
				} else {
					// Commodity rows keep unit and percent exactly as sent, unlike
					// getCommodityList, which prefixes 元 to unit.
					for (int i = 0; i < jsonArr.length(); i++) {
						HashMap hm = new HashMap();
						JSONObject hc_obj = jsonArr.optJSONObject(i);
						hm.put("id", hc_obj.getString("id"));
						hm.put("uid", hc_obj.getString("uid"));
						hm.put("shop_id", hc_obj.getString("shop_id"));
						hm.put("title", hc_obj.getString("title"));
						hm.put("cover", hc_obj.getString("cover"));
						hm.put("cash", hc_obj.getString("cash"));
						hm.put("unit", hc_obj.getString("unit"));
						hm.put("sales_num", hc_obj.getString("sales_num"));
						hm.put("comments_num",
								hc_obj.getString("comments_num")); // 评论数
						hm.put("good_comment",
								hc_obj.getString("good_comment")); // 好评数
						hm.put("percent", hc_obj.getString("percent")); // 好评度
						list.add(hm);
					}
				}

			} else {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 分销店铺信息
	 */
	public static Map getShopInfo(final Context context) {
		// Returns the shop_info fields plus is_company_auth, which is read from the data level
		// rather than from shop_info. The map stays empty on a non-1000 code, and it is only
		// partly filled if a field is missing, because the exception skips the remaining puts.
		Map mapInfo = new HashMap<>();
		String str_url = ConfigInc.getServiceAdress(context) + "user/getShop?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		/*获取数据库存入的用户令牌*/
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		Map params = new HashMap();
		// With no stored user, the request goes out without a token.
		if (userlist.size() > 0) {
			String token = userlist.get(0).getToken();
			params.put("token", token + "");
		}
		try {
			String strData = httpHelper.httpGetWithParams(str_url, params, context);
			JSONObject json = new JSONObject(strData);
			String str_code = json.getString("code");
			String str_msg = json.getString("message");
			if (str_code.equals("1000")) {
				// data arrives as JSON text and is parsed a second time. getJSONObject throws when
				// shop_info is JSON null or not an object, which leaves the map empty.
				JSONObject jo_data = new JSONObject(json.getString("data"));
				JSONObject jo = jo_data.getJSONObject("shop_info");
				if (!jo.equals("null")) {
					mapInfo.put("id", jo.getString("id"));
					mapInfo.put("uid", jo.getString("uid"));
					mapInfo.put("shop_pic", jo.getString("shop_pic"));
					mapInfo.put("shop_name", jo.getString("shop_name"));
					mapInfo.put("shop_desc", jo.getString("shop_desc"));
					mapInfo.put("province", jo.getString("province"));
					mapInfo.put("city", jo.getString("city"));
					mapInfo.put("status", jo.getString("status"));
					mapInfo.put("city_name", jo.getString("city_name"));
					mapInfo.put("cate_name", jo.getString("cate_name"));
					mapInfo.put("type", jo.getString("type"));
					//企业认证信息
					mapInfo.put("is_company_auth", jo_data.getString("is_company_auth"));
				}
			} else {
				Toast.makeText(context, str_msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mapInfo;
	}

	/**
	 * 个人店铺信息
	 */
	public static Map getMyShop(final Context context) {
		// Returns the user's own shop as a flat map of strings, including the reply's code and
		// message, so callers can check the outcome from the map itself.
		Map map_list = new HashMap<>();
		String str_url = ConfigInc.getServiceAdress(context) + "user/myShop?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		/*获取数据库存入的用户令牌*/
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		Map params = new HashMap();
		if (userlist.size() > 0) {
			String token = userlist.get(0).getToken();
			params.put("token", token + "");
		}
		try {
			String strData = httpHelper.httpGetWithParams(str_url, params, context);
			JSONObject json = new JSONObject(strData);
			// code and message are stored before anything else, so they survive even when the data
			// fields are absent.
			map_list.put("code", json.getString("code"));
			map_list.put("message", json.getString("message"));
			// data is read as an object before the code is checked. If it is not an object, the
			// exception leaves only code and message in the map.
			JSONObject jsonData = json.getJSONObject("data");
			if (json.getString("code").equals("1000")) {
				map_list.put("id", jsonData.getString("id"));
				map_list.put("status", jsonData.getString("status"));
				map_list.put("uid", jsonData.getString("uid"));
				map_list.put("shop_pic", jsonData.getString("shop_pic"));
				map_list.put("shop_desc", jsonData.getString("shop_desc"));
				map_list.put("shop_name", jsonData.getString("shop_name"));
				map_list.put("shop_bg", jsonData.getString("shop_bg"));
				map_list.put("province", jsonData.getString("province"));
				map_list.put("city", jsonData.getString("city"));
				map_list.put("total_comment", jsonData.getString("total_comment"));
				map_list.put("good_comment", jsonData.getString("good_comment"));
				map_list.put("cate_name", jsonData.getString("cate_name"));
				map_list.put("city_name", jsonData.getString("city_name"));
				map_list.put("good_comment_rate", jsonData.getString("good_comment_rate"));
				map_list.put("sale_goods_num", jsonData.getString("sale_goods_num"));
				map_list.put("sale_service_num", jsonData.getString("sale_service_num"));
				map_list.put("employ_num", jsonData.getString("employ_num"));
				map_list.put("goods_num", jsonData.getString("goods_num"));
				map_list.put("service_num", jsonData.getString("service_num"));
				map_list.put("success_case_num", jsonData.getString("success_case_num"));
				map_list.put("comment_num", jsonData.getString("comment_num"));
				map_list.put("isEnterprise", jsonData.getString("isEnterprise"));
				map_list.put("bank", jsonData.getString("bank"));
				map_list.put("alipay", jsonData.getString("alipay"));
				map_list.put("email", jsonData.getString("email"));
				map_list.put("realname", jsonData.getString("realname"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return map_list;
	}

	/**
	 * 设置个人店铺信息
	 */
	public static String[] updateShopInfo(String id, String shop_name, String shop_desc, String shopPicPath, String tags, String province, String city, Context context) {
		// Posts the shop settings as multipart form data and returns the reply's code and message.
		// Both entries stay null if anything fails, including an empty user table, because get(0)
		// runs inside the try here.
		String[] result = new String[2];
		String str_url = ConfigInc.getServiceAdress(context) + "user/postShopInfo";
		HttpHelper httpHelper = HttpHelper.getInstance();
		/*获取数据库存入的用户令牌*/
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		MultipartEntity params = new MultipartEntity();
		try {
			String token = userlist.get(0).getToken();
			params.addPart("token", new StringBody(token, Charset.forName("UTF-8")));
			// Optional parts are added only when StrFormat.formatStr accepts the value; an id that
			// fails the check is simply not sent.
			if (StrFormat.formatStr(id)) {
				params.addPart("id", new StringBody(id, Charset.forName("UTF-8")));
			}
			params.addPart("shop_name", new StringBody(shop_name, Charset.forName("UTF-8")));
			params.addPart("shop_desc", new StringBody(shop_desc, Charset.forName("UTF-8")));
			if (StrFormat.formatStr(shopPicPath)) {
				params.addPart("shop_pic", new FileBody(new File(shopPicPath)));
			}
			if (StrFormat.formatStr(tags)) {
				params.addPart("tags", new StringBody(tags, Charset.forName("UTF-8")));
			}
			// province is sent only together with a city that passes the check, so a province on
			// its own is dropped.
			if (StrFormat.formatStr(city)) {
				params.addPart("province", new StringBody(province, Charset.forName("UTF-8")));
				params.addPart("city", new StringBody(city, Charset.forName("UTF-8")));
				Log.e("strCity", province + "---" + city);
			}
			// httpPostEntity takes no Context, unlike the GET helper used elsewhere.
			String strData = httpHelper.httpPostEntity(str_url, params);
			JSONObject json = new JSONObject(strData);
			result[0] = json.getString("code");
			result[1] = json.getString("message");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交企业认证 申请
	 */
	public static String[] submitEnterpriseAuth(String company_name, String cate_id, String employee_num, String business_license, String begin_at, String province, String city, String address, String file_id, String website, Context context) {
		// Posts the enterprise application as multipart form data, sending every field except
		// website unconditionally. Returns [code, message], or two nulls if building the parts,
		// the request or the parse fails.
		String[] result = new String[2];
		String str_url = ConfigInc.getServiceAdress(context) + "user/enterpriseAuth";
		HttpHelper httpHelper = HttpHelper.getInstance();
		/*获取数据库存入的用户令牌*/
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		MultipartEntity params = new MultipartEntity();
		try {
			String token = userlist.get(0).getToken();
			params.addPart("token", new StringBody(token, Charset.forName("UTF-8")));
			params.addPart("company_name", new StringBody(company_name, Charset.forName("UTF-8")));
			params.addPart("cate_id", new StringBody(cate_id, Charset.forName("UTF-8")));
			params.addPart("employee_num", new StringBody(employee_num, Charset.forName("UTF-8")));
			params.addPart("business_license", new StringBody(business_license, Charset.forName("UTF-8")));
			params.addPart("begin_at", new StringBody(begin_at, Charset.forName("UTF-8")));
			params.addPart("province", new StringBody(province, Charset.forName("UTF-8")));
			params.addPart("city", new StringBody(city, Charset.forName("UTF-8")));
			params.addPart("address", new StringBody(address, Charset.forName("UTF-8")));
			params.addPart("file_id", new StringBody(file_id, Charset.forName("UTF-8")));
			if (StrFormat.formatStr(website)) {
				params.addPart("website", new StringBody(website, Charset.forName("UTF-8")));
			}
			String strData = httpHelper.httpPostEntity(str_url, params);
			JSONObject json = new JSONObject(strData);
			result[0] = json.getString("code");
			result[1] = json.getString("message");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置分销店铺状态
	 */
	public static void changeShopStatus(final Context context) {
		// Asks the server to change the shop's status and reports the result only by toast:
		// data.msg on success, or the reply's message otherwise. Nothing is returned to the
		// caller.
		String str_url = ConfigInc.getServiceAdress(context) + "user/changeShopStatus?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		Map params = new HashMap();
		if (userlist.size() > 0) {
			String token = userlist.get(0).getToken();
			params.put("token", token + "");
		}
		try {
			String strData = httpHelper.httpGetWithParams(str_url, params, context);
			JSONObject json = new JSONObject(strData);
			String str_code = json.getString("code");
			String str_msg = json.getString("message");
			if (str_code.equals("1000")) {
				// On success, data is JSON text that must be parsed again to reach msg.
				JSONObject jsonData = new JSONObject(json.getString("data"));
				String msg = jsonData.getString("msg");
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, str_msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 上传个人店铺背景
	 */
	public static String uploadShopBg(String picUrl, final Context context) {
		// Uploads the image file at picUrl as the shop_bg part. The outcome is shown only as a
		// toast, and the method returns null in every case.
		String getUrl = ConfigInc.getServiceAdress(context) + "user/saveShopBg";
		HttpHelper httpHelper = HttpHelper.getInstance();
		// 获取数据库存入的用户令牌
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		MultipartEntity params = new MultipartEntity();
		try {
			String token = userlist.get(0).getToken();
			params.addPart("token", new StringBody(token, Charset.forName("UTF-8")));
			params.addPart("shop_bg", new FileBody(new File(picUrl)));
			String strData = httpHelper.httpPostEntity(getUrl, params);
			JSONObject json = new JSONObject(strData);
			String str_code = json.getString("code");
			String str_msg = json.getString("message");
			// Both branches toast the server's message, so success and failure differ only in the
			// text the server sends.
			if (str_code.equals("1000")) {
				Toast.makeText(context, str_msg, Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(context, str_msg, Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取分销店铺所选的技能
	 */
	public static ArrayList getShopSkills(final Context context) {
		// Returns the shop's tags from data.all_tag. Each tag is a map with id, with value taken
		// from tag_name and key taken from cate_id.
		ArrayList lists = new ArrayList<>();
		String str_url = ConfigInc.getServiceAdress(context) + "user/getShopSkill?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		Map params = new HashMap();
		/*获取数据库存入的用户令牌*/
		db = ConfigInc.getCreateDB(context);
		// With no stored user the request goes out without a token, as in getShopInfo.
		List<UserBean> userlist = db.findAll(UserBean.class);
		if (userlist.size() > 0) {
			String token = userlist.get(0).getToken();
			// The token is put as it is here, without the "" appended in the other GET calls.
			params.put("token", token);
		}
		try {
			String strData = httpHelper.httpGetWithParams(str_url, params, context);
			JSONObject json = new JSONObject(strData);
			String str_code = json.getString("code");
			String str_msg = json.getString("message");
			if (str_code.equals("1000")) {
				String str_data = json.getString("data");
				JSONObject json_str_data = new JSONObject(str_data);
				JSONArray arr = json_str_data.getJSONArray("all_tag");
				if (arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						HashMap<String, String> tags = new HashMap<>();
						JSONObject item = arr.optJSONObject(i);
						// A missing key throws and ends the loop.
						tags.put("id", item.getString("id"));
						tags.put("value", item.getString("tag_name"));
						tags.put("key", item.getString("cate_id"));
						lists.add(tags);
					}
				}
			} else {
				Toast.makeText(context, str_msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return lists;
	}

}
