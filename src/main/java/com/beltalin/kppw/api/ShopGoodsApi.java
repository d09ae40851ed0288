/*
 * Fetches public shop-goods data (content, detail and paged comments) by goods id and type,
 * without a login token. Each method sends a GET through the shared HttpHelper and checks the
 * reply's "code" against "1000". Parsed fields are copied as strings into a Map, or into a list of
 * maps for comments. Exceptions are printed and swallowed, so failures surface as empty or partly
 * filled results.
 */
package com.beltalin.kppw.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShopGoodsApi {
    
    
	/*
	 * 商家商品内容
	 */
	public static Map shopGoodContent(String type,String id,Context context){
    	// Unlike the other methods, this map always gets "code" first when the reply parses, plus
    	// either the goods fields or "message", so callers can branch on it.
    	Map map=new HashMap();
	    String url=ConfigInc.getServiceAdress(context)+"shop/goodContent?";
	    HttpHelper mhelp=HttpHelper.getInstance();
	    Map<String,String> params=new HashMap<String,String>();
	    params.put("id", id);
	    params.put("type", type);
	    try {
	    	String str=mhelp.httpGetWithParams(url, params, context);
			JSONObject object=new JSONObject(str);
		    Log.e("strJson", str);
	    	map.put("code",object.getString("code"));
			if(object.getString("code").equals("1000")){
				JSONObject obj=new JSONObject(object.getString("data"));
				map.put("id",obj.getString("id"));
				map.put("shop_id", obj.getString("shop_id"));
				map.put("title", obj.getString("title"));
				map.put("cash", obj.getString("cash"));
				map.put("unit", obj.getString("unit"));
				map.put("cover",obj.getString("cover"));
				map.put("sales_num", obj.getString("sales_num"));
				map.put("desc", obj.getString("desc"));
				map.put("comments_num", obj.getString("comments_num"));
				map.put("good_comment", obj.getString("good_comment"));
				map.put("uid", obj.getString("uid"));
				map.put("percent", obj.getString("percent"));
				map.put("city_name", obj.getString("city_name"));
				map.put("username", obj.getString("username"));
				map.put("avg_score", obj.getString("avg_score"));
                map.put("speed_score", obj.getString("speed_score"));
                map.put("quality_score", obj.getString("quality_score"));
                map.put("attitude_score", obj.getString("attitude_score"));
  		
			}else{
				map.put("message", object.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	    return map;
    }
	/*
	 * 商家商品详情
	 */
	public static Map shopGoodDetail(String type,String id,Context context){
    	Map map=new HashMap();
	    String url=ConfigInc.getServiceAdress(context)+"shop/goodDetail?";
	    HttpHelper mhelp=HttpHelper.getInstance();
	    Map<String,String> params=new HashMap<String,String>();
	    params.put("id", id);
	    params.put("type", type);
	    try {
	    	String str=mhelp.httpGetWithParams(url, params, context);
	    	JSONObject object=new JSONObject(str);
			String code=object.getString("code");
			String msg=object.getString("message");
				
				// On failure the message goes to a toast, which needs a Looper thread, and the
				// returned map stays empty.
				if(code.equals("1000")){
					JSONObject obj=new JSONObject(object.getString("data"));
					
					map.put("id",obj.getString("id"));
					map.put("shop_id", obj.getString("shop_id"));
					map.put("uid", obj.getString("uid"));
					map.put("desc", obj.getString("desc"));
  					
				}else{
					Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return map;
     }
	/*
	 *商家商品评论
	 */
	public static ArrayList  shopGoodComments(String type,String id,String sorts,int page,Context context){
    	ArrayList list=new ArrayList();
	    String url=ConfigInc.getServiceAdress(context)+"shop/goodComment?";
	    HttpHelper mhelp=HttpHelper.getInstance();
	    Map<String,String> params=new HashMap<String,String>();
	    params.put("id", id);
	    params.put("type", type);
	    params.put("sorts", sorts);
	    params.put("page",String.valueOf(page));
	    try {
	    	String str=mhelp.httpGetWithParams(url, params, context);
			JSONObject object=new JSONObject(str);
			String code=object.getString("code");
			String data=object.getString("data");
			
			// "data" is parsed as an object before the code is checked, so a reply whose data is
			// not an object text throws and yields an empty list whatever the code.
			JSONObject obj=new JSONObject(data);
			
			if(code.equals("1000")){
				// An empty comment list comes back as the text "[]" instead of an object, so it is
				// compared as a string before getJSONObject would fail on it.
				if(!obj.getString("commentInfo").equals("[]")){
					JSONObject objcomm=obj.getJSONObject("commentInfo");
		        	JSONArray arr=objcomm.getJSONArray("data");
		        	if(arr.length()>0){
						for (int i = 0; i < arr.length(); i++) {
			        	Map commentMap=new HashMap();
		                JSONObject jsonComment= arr.optJSONObject(i);
		        		// The page total and the good, middle and bad counts are copied into every
		        		// comment map, so callers can read them from any entry.
		        		commentMap.put("total", objcomm.getString("total"));
		        		commentMap.put("good_num", obj.getString("good_num"));
		        		commentMap.put("middle_num", obj.getString("middle_num"));
		        		commentMap.put("bad_num", obj.getString("bad_num"));
		        		commentMap.put("id", jsonComment.getString("id"));
		        		commentMap.put("uid", jsonComment.getString("uid"));
		        		commentMap.put("comment_desc", jsonComment.getString("comment_desc"));
		        		String created=jsonComment.getString("created_at");
		        		// Keeps the first ten characters, the date part of a "YYYY-MM-DD hh:mm:ss"
		        		// value; a shorter value throws, and the list keeps only the entries added
		        		// before it.
		        		commentMap.put("created_at", created.substring(0, 10));
		        		commentMap.put("name", jsonComment.getString("name"));
		        		commentMap.put("avatar", jsonComment.getString("avatar"));
		        		// The comment's "total_score" is exposed under the key "avg_score".
		        		commentMap.put("avg_score", jsonComment.getString("total_score"));
				          	      
		        		commentMap.put("desc", "￥ "+jsonComment.getString("cash")+"/"+jsonComment.getString("unit"));
		        		list.add(commentMap);
					
			        }
		        
		        	return list;
				 }else{
					return list; 
				 }
				}else{
					return list;
				}
			}else{
				return list;
			}
	     } catch (Exception e) {
	    	 e.printStackTrace();
	      }
	    // Reached only after an exception, since every parsed path returns earlier; the same list
	    // object comes back holding whatever entries were added.
	    return list;
 }
	
  
}
