/*
 * Fetches lists for one category from the server: service providers page by page, and tasks. Each
 * method builds a query map, sends it with HttpHelper.httpGetWithParams to a path under
 * ConfigInc's service address, and turns each element of the response's data array into a HashMap
 * of strings keyed by field name. Only a response whose code is "1000" yields items; any other
 * code gives an empty list. Any exception is printed and swallowed, so callers get the items built
 * before it and never an exception.
 */
package com.beltalin.kppw.api;

import android.content.Context;

import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;
import com.beltalin.kppw.utils.StrFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no state between calls; final blocks subclassing.
 */
public final class CategoryFetcher {

	/**
     * 根据分类获取服务者列表
     * 
     * @return 服务者列表
     */
    public static ArrayList loadServicesByCate(String cateId, Integer page, Context mContext) {
        // 返回服务列表的对象
        ArrayList jsonObjects = new ArrayList<>();

        // 请求地址
        String url = ConfigInc.getServiceAdress(mContext) + "user/serviceByCate?";
        HttpHelper helper = HttpHelper.getInstance();

        // 键值对集合类
        Map<String, String> map = new HashMap<String, String>();
        map.put("cate_id", cateId);
        // A null page turns into the text "null" through String.valueOf rather than failing here.
        map.put("page", String.valueOf(page));

        // 解析返回的json数据并转为列表形式
        String resultjson;
        try {
            resultjson = helper.httpGetWithParams(url, map, mContext);
            JSONObject jsonObject = new JSONObject(resultjson);
            String code = jsonObject.getString("code");

            // Any other code, error replies included, leaves the list empty without logging
            // anything.
            if (code.equals("1000")) {
                JSONArray array = jsonObject.getJSONArray("data");
                // 遍历每一个对象
                for (int j = 0; j < array.length(); j++) {
                    // 获取json属性值放入map
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    // optJSONObject gives null for a non-object element; the next getString then
                    // throws, the catch ends the loop, and the items added before it are still
                    // returned.
                    JSONObject obj = array.optJSONObject(j);
                    
                    // getString throws when a key is absent, so one element missing any of these
                    // fields stops the whole list at that element.
                    item.put("id", obj.getString("id"));
                    item.put("uid", obj.getString("uid"));
                    item.put("shop_pic", obj.getString("shop_pic"));
                    item.put("shop_name", obj.getString("shop_name"));
                    item.put("total_comment", obj.getString("total_comment"));
                    item.put("good_comment", obj.getString("good_comment"));
                    item.put("cate_name", obj.getString("cate_name"));
                    item.put("city_name", obj.getString("city_name"));
                    // percent is a fixed value here, not read from the response.
                    item.put("percent", "100%");
                    item.put("isEnterprise", obj.getString("isEnterprise"));
                    item.put("bank", obj.getString("bank"));
                    item.put("alipay", obj.getString("alipay"));
                    item.put("email", obj.getString("email"));
                    item.put("realname", obj.getString("realname"));
                    
                    jsonObjects.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObjects;
    }
    
    /**
     * 根据分类获取项目列表
     * 
     * @return 项目列表
     */
    public static ArrayList loadTasksByCate(String cateId, Context mContext) {
        // 返回项目列表的对象
        ArrayList jsonObjects = new ArrayList<>();

        // 请求地址
        String url = ConfigInc.getServiceAdress(mContext) + "task/taskByCate?";
        HttpHelper helper = HttpHelper.getInstance();

        // 键值对集合类
        Map<String, String> map = new HashMap<String, String>();
        map.put("cate_id", cateId);

        // 解析返回的json数据并转为列表形式
        String resultjson;
        try {
            // Only cate_id is sent; there is no page parameter as in loadServicesByCate.
            resultjson = helper.httpGetWithParams(url, map, mContext);
            JSONObject jsonObject = new JSONObject(resultjson);
            String code = jsonObject.getString("code");

            if (code.equals("1000")) {
                JSONArray array = jsonObject.getJSONArray("data");
                // 遍历每一个对象
                for (int j = 0; j < array.length(); j++) {
                    // 获取json属性值放入map
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    JSONObject obj = array.optJSONObject(j);
                    
                    item.put("id", obj.getString("id"));
                    item.put("title", obj.getString("title"));
                    item.put("view_count", obj.getString("view_count"));
                    item.put("delivery_count", obj.getString("delivery_count"));
                    // Keeps the first ten characters of created_at; a shorter value throws
                    // StringIndexOutOfBoundsException, which the catch turns into a list cut off
                    // before this item.
                    item.put("created_at", obj.getString("created_at").substring(0, 10));
                    item.put("bounty", obj.getString("bounty"));
                    item.put("bounty_status", obj.getString("bounty_status"));
                    item.put("bounty_status_desc", obj.getString("bounty_status_desc"));
                    // When StrFormat.formatStr rejects name the item still gets a cate_name, the
                    // placeholder 暂无, so readers can use the key unconditionally.
                    if(StrFormat.formatStr(obj.getString("name")))
                    	item.put("cate_name", obj.getString("name"));
                    else
                    	item.put("cate_name", "暂无");
                    item.put("uid", obj.getString("uid"));
                    item.put("task_type", obj.getString("task_type"));
                    item.put("task_service", obj.getString("task_service"));

                    
                    jsonObjects.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObjects;
    }

}
