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
import org.json.JSONObject;

/**
 * Shop and commodity lookups. Toasts need a thread with a Looper. On any other thread makeText
 * throws, and the broad catch swallows it, so the method still returns whatever it collected.
 */
public final class ShopApi {

	private static FinalDb db;
	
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
					// The server value gets a percent sign, e.g. "95" becomes "95%". parseShops
					// and getMyCollectShops put a fixed "100%" instead.
					String percent = hc_obj.getString("percent") + "%";
					hm.put("percent", percent);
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
	 * Same endpoint as getShopList, but with the new and good_order filters, and it reads a
	 * top-level data array. Returns raw JSON text for parseShops. datasize is "0" when the search
	 * found nothing and recommend was returned instead, and "1" otherwise; it is a flag, not a
	 * count. On failure the map is empty.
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
	 * Parses the text from getShopSearchResult. Every element must carry all the listed keys; a
	 * missing one ends parsing, and earlier entries are kept.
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
				// percent is fixed here and is not read from the element.
				String percent = "100%";
				hm.put("percent", percent);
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
						// The currency sign is prefixed, e.g. a unit "/件" becomes "元/件". Hot
						// commodities in getHotShops keep the bare unit.
						hm.put("unit","元"+ hc_obj.getString("unit"));
						hm.put("cover", hc_obj.getString("cover"));
						hm.put("sales_num", hc_obj.getString("sales_num"));
						hm.put("city_name", hc_obj.getString("city_name"));
						hm.put("cate_name", hc_obj.getString("cate_name"));
						hm.put("percent", hc_obj.getString("percent"));
						commoditys.add(hm);
					}
				}else{
					// A successful but empty page still shows a "no data" toast and returns an
					// empty list.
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
	
	public static ArrayList getMyCollectShops(int page,Context context){
		ArrayList shops = new ArrayList();
		String uri = ConfigInc.getServiceAdress(context)+ "shop/myCollect?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		Map map = new HashMap();
		db = ConfigInc.getCreateDB(context);
		List userList = new ArrayList();
		userList = db.findAll(UserBean.class);
		// A stored user is required: get(0) throws IndexOutOfBoundsException before the try when
		// none is stored.
		UserBean user = (UserBean) userList.get(0);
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
						String percent = "100%";
						hm.put("percent", percent);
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
				// type 1 gives shop rows; every other value gives commodity rows.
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
						// The server's tags field is stored under cate_name, so these rows use the
						// same key as the other shop lists.
						hm.put("cate_name", hc_obj.getString("tags"));
						hm.put("city_name", hc_obj.getString("city_name"));
						String percent = hc_obj.getString("percent") + "%";
						hm.put("percent", percent);
						hm.put("isEnterprise",
								hc_obj.getString("isEnterprise"));
						hm.put("bank", hc_obj.getString("bank")); // 银行卡
						hm.put("alipay", hc_obj.getString("alipay")); // 支付宝
						hm.put("email", hc_obj.getString("email")); // 邮件
						hm.put("realname", hc_obj.getString("realname")); // 真实姓名
						list.add(hm);
					}
				} else {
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
	
}
