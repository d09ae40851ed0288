/*
 * Loads two lists of service providers from the server: a hot list from a fixed path, and a paged
 * list filtered by type, category or name. Both check the response's code, accept only "1000", and
 * map each data element into a HashMap under the recommend_id, recommend_name, recommend_pic,
 * percent and tags keys. Errors are printed and swallowed, leaving an empty or partly filled list.
 */
package com.beltalin.kppw.api;

import android.content.Context;
import android.util.Log;

import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;
import com.beltalin.kppw.utils.StrFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServiceFetcher {

    /**
     * 加载热门服务的列表
     * 
     * @return 获取热门服务列表
     */
    public static ArrayList loadHotServices(Context mContext) {
        // 返回热门服务列表的对象
        ArrayList jsonObjects = new ArrayList<>();

        // 请求地址
        String url = ConfigInc.getServiceAdress(mContext) + "user/hotService";
        HttpHelper helper = HttpHelper.getInstance();

        // 解析返回的json数据并转为列表形式
        String resultjson;
        try {
            // Plain httpGet with no parameters: the hot list takes no page or filter.
            resultjson = helper.httpGet(url, mContext);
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
                    item.put("recommend_id", obj.getString("recommend_id"));
                    item.put("recommend_name", obj.getString("recommend_name"));
                    item.put("recommend_pic", obj.getString("recommend_pic"));
                    item.put("percent", obj.getString("percent"));
                    
                    // 获取标签名
                    // Tags that are not an array, such as a string for a service without tags, count as none.
                    JSONArray tagArray = obj.optJSONArray("tags");
                    // A non-empty tag array becomes a JSONArray of tag names, e.g.
                    // [{"tag_name":"a"},{"tag_name":"b"}] gives ["a","b"]; otherwise tags holds
                    // the string "[]", so readers of this key must handle both types.
                    if (tagArray != null && tagArray.length() > 0) {
                    	// 集合标签name成为一个标签名组
                    	JSONArray tagNames = new JSONArray();
						for (int k = 0; k < tagArray.length(); k++) {
    	                	// A tag entry that is not an object gives null here and the next
    	                	// getString throws, ending the whole list at this service.
    	                	JSONObject tag = tagArray.optJSONObject(k);
    	                	tagNames.put(tag.getString("tag_name"));
                    	}
						// Logs the collected names at error level for each service that has tags.
						Log.e("tagNames", String.valueOf(tagNames));
                    	item.put("tags", tagNames);
                    } else {
                    	item.put("tags", "[]");
                    }

                    jsonObjects.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObjects;
    }

    /**
     * 加载服务者列表
     * 
     * @return 服务者列表
     */
    public static ArrayList loadServiceList(int page, int type,
			int category, String name, Context mContext) {
		// 返回服务者列表的对象
		ArrayList jsonObjects = new ArrayList<>();

		// 请求地址
		String url = ConfigInc.getServiceAdress(mContext) + "user/serviceList?";
		HttpHelper helper = HttpHelper.getInstance();

		// 键值对集合类
		Map<String, String> map = new HashMap<String, String>();
		// At most one filter is sent, checked in the order type, category, name; e.g. type 0,
		// category 5, name "x" sends page and category=5 only, and all zero or empty sends just
		// page.
		map.put("page", String.valueOf(page));
		// 解析搜索类型进行查询
		if(type != 0)
			map.put("type", String.valueOf(type));
		else if (category != 0)
			map.put("category", String.valueOf(category));
		else if (StrFormat.formatStr(name))
			map.put("name", name);

		// 解析返回的json数据并转为列表形式
		String resultjson;
		try {
			resultjson = helper.httpGetWithParams(url, map, mContext);
			JSONObject jsonObject = new JSONObject(resultjson);
			String code = jsonObject.getString("code");

			if (code.equals("1000")) {
				// data is read as text and parsed again; the array sits in that inner object's own
				// data field.
				JSONObject jsonObj = new JSONObject(jsonObject.getString("data"));
				JSONArray array = jsonObj.getJSONArray("data");
				// 遍历每一个对象
				for (int j = 0; j < array.length(); j++) {
					// 获取json属性值放入map
					HashMap<String, Object> item = new HashMap<String, Object>();
					JSONObject obj = array.optJSONObject(j);

					// Server fields id, name and avatar are renamed to the recommend_ keys that
					// loadHotServices also uses.
					item.put("recommend_id", obj.getString("id"));
					item.put("recommend_name", obj.getString("name"));
					item.put("recommend_pic", obj.getString("avatar"));
					item.put("percent", obj.getString("percent"));
					// tags is kept as the text from getString, not as the JSONArray that
					// loadHotServices may store.
					item.put("tags", obj.getString("tags"));
                    Log.e("tags", obj.getString("tags"));

					jsonObjects.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonObjects;
	}

}
