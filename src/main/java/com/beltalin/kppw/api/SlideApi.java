/*
 * Fetches carousel entries from the user/slideInfo endpoint with a plain GET and turns each into a
 * map holding ad_file and ad_url. When the server reports success but sends an empty list, a
 * single local fallback entry is added instead.
 */
package com.beltalin.kppw.api;

import android.content.Context;

import com.beltalin.kppw.R;
import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轮播图接口
 * 
 */
public final class SlideApi {
	
	/**
	 * @custom 轮播图
	 * @param context 
	 * @return 轮播图列表，无数据时返回一张默认图
	 */
	public static  ArrayList getSlideInfo(Context context) {
		// Returned empty when the code is not "1000" or when anything throws.
		ArrayList slideList= new ArrayList();
		String url = ConfigInc.getServiceAdress(context)+ "user/slideInfo";
		HttpHelper http = HttpHelper.getInstance();
		try {
			String strJson = http.httpGet(url, context);
			JSONObject jsonObj = new JSONObject(strJson);
			String code = jsonObj.getString("code");
			if (code.equals("1000")) {
				JSONArray array = jsonObj.getJSONArray("data");
				 if(array.length()>0){
					  for (int i = 0; i < array.length(); i++) {    	   
						  HashMap item = new HashMap();
				          // optJSONObject gives null for an element that is not an object, and the
				          // getString call then throws. That exception is caught, and the list
				          // keeps the entries added before it.
				          JSONObject obj = array.optJSONObject(i);    
				          item.put("ad_file",obj.getString("ad_file"));
				          item.put("ad_url",obj.getString("ad_url"));
				          slideList.add(item);
				        }		
				}else{
					// The fallback puts a drawable resource id, an Integer, under ad_file, where
					// server entries hold strings, so consumers must handle both types.
					HashMap item = new HashMap();
					item.put("ad_file",R.drawable.bg_test);
					item.put("ad_url",ConfigInc.getWebURL(context));
					slideList.add(item);
					
				}					
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
		return slideList;
		
	}
		
}
