/*
 * Wraps the server's goods-order endpoints: buying, paying from the balance or through a third
 * party, order details, confirming, disputes and comments. Every method builds its URL from
 * ConfigInc.getServiceAdress, reads the login token from the first UserBean row of the FinalDb,
 * and sends it with the request through the shared HttpHelper instance. Each method parses the
 * JSON reply's "code" and "message" and returns a Map, String or array. Parsing and network errors
 * are caught and printed, so callers get an empty or partly filled map, or null, rather than an
 * exception.
 */
package com.beltalin.kppw.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.beltalin.kppw.bean.UserBean;
import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public final class GoodsOrderApi {
    /**
     * Shared by every method and reassigned on each call, so it always holds the database from the
     * most recent call's context.
     */
    private static FinalDb db;
    private static Intent intent;
	 public static Map buyGoods(String goods_id,Context context){
			
	    	Map map=new HashMap();
			String url=ConfigInc.getServiceAdress(context)+"user/buyGoods?";
			HttpHelper mhelp=HttpHelper.getInstance();
			
	      	// The token lookup below expects at least one stored user; get(0) on an empty list
	      	// throws outside the try, so that exception reaches the caller.
	      	db=ConfigInc.getCreateDB(context);
			List<UserBean> userList=db.findAll(UserBean.class);
			Map<String,String> params=new HashMap<String,String>();	      
            params.put("token",userList.get(0).getToken());
	        params.put("goods_id", goods_id);
			
			
			try {
				// The token and goods_id are sent as query parameters of a GET; the reply must be
				// a JSON object with "code" and "message", or the catch leaves the map empty.
				String str= mhelp.httpGetWithParams(url,params, context);
				JSONObject object=new JSONObject(str);
				String code=object.getString("code");
				String msg=object.getString("message");
					
					// "1000" is the only code treated as success in this file; data and its
					// order_id are read only in that case.
					if(code.equals("1000")){
						// "data" is read as a string and parsed again, so it must hold a JSON
						// object text containing order_id.
						JSONObject objOrder=new JSONObject(object.getString("data"));
						map.put("code", code);
						map.put("order_id", objOrder.getString("order_id"));
						map.put("message", msg);
					
					}else{
						map.put("code", code);
						map.put("message", msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			return map;
		}
	    
	    /**
	     * Pays an order from the user's balance by form POST; the returned map holds "code" and
	     * "msg" (not "message"), and is empty if the request or parsing fails.
	     */
	    public static Map cashPayGoods(String order_id,int pay_type,String password,Context context){
	    	Map map=new HashMap();
			String url=ConfigInc.getServiceAdress(context)+"user/cashPayGoods";
			HttpHelper mhelp=HttpHelper.getInstance();
	      	db=ConfigInc.getCreateDB(context);
			List<UserBean> userList=db.findAll(UserBean.class);
			
			List<NameValuePair> params=new ArrayList<NameValuePair>();	            
            params.add(new BasicNameValuePair("order_id",order_id));
            params.add(new BasicNameValuePair("pay_type",String.valueOf(pay_type)));
            params.add(new BasicNameValuePair("password",password));
 	        // Only this method and the other form posts put the token last; the order of
 	        // name-value pairs is the order sent in the body.
 	        params.add(new BasicNameValuePair("token",userList.get(0).getToken()));		        
						
			try {
				//手机余额支付： post 请求
				String str= mhelp.postFormWithSession(url, params);
				
				JSONObject object=new JSONObject(str);
				String code=object.getString("code");
				String msg=object.getString("message");
				map.put("code", code);
				map.put("msg", msg);
			
				} catch (Exception e) {
					e.printStackTrace();
				}
			return map;
		}
		
	    /**
	     * Returns the payment parameter string a third-party payment client needs, or null when
	     * the code is not "1000" or anything fails.
	     */
	    public static String thirdCashGoodsPay(String order_id,String pay_type,Context context){
	    	String result=null;
	    	db=ConfigInc.getCreateDB(context);
		      List<UserBean> userList=db.findAll(UserBean.class);
			String url=ConfigInc.getServiceAdress(context)+"user/ThirdCashGoodsPay?";
			HttpHelper mhelp=HttpHelper.getInstance();
			Map<String,String> params=new HashMap<String,String>();	       			
	        params.put("order_id",order_id);
	        params.put("pay_type", pay_type);
 	        // toString() on the token means a null token throws here, before the try, rather than
 	        // being sent.
 	        params.put("token",userList.get(0).getToken().toString());
			try {
				//第三方支付：get 请求
				
				String str=mhelp.httpGetWithParams(url, params, context);
				Log.e("strJson", str);
				JSONObject object=new JSONObject(str);
					
				String code=object.getString("code");
			
					if(code.equals("1000")){
						JSONObject  obj=new JSONObject(object.getString("data"));
						// The reply field depends on the channel: for pay_type "alipay" it is
						// "payParam", for any other value it is "params".
						if(pay_type.equals("alipay")){
							result=obj.getString("payParam");
						}else{
							result=obj.getString("params");							
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			return result;
		}
	    
	    /**
	     * Returns buyer-side order details keyed by the server's field names; on a non-"1000" code
	     * it shows the server message as a toast and returns an empty map.
	     */
	    public static Map buyGoodsDetail(String order_id,final Context context){
	    	final Map map=new HashMap();
	    	String url=ConfigInc.getServiceAdress(context)+"user/buyGoodsDetail?";
			HttpHelper mhelp=HttpHelper.getInstance();
	      	db=ConfigInc.getCreateDB(context);
			List<UserBean> userList=db.findAll(UserBean.class);
			Map<String,String> params=new HashMap<String,String>();	  
            params.put("order_id", order_id);
			params.put("token",userList.get(0).getToken());
			
			
			try {
				String str= mhelp.httpGetWithParams(url,params, context);
				JSONObject object=new JSONObject(str);
				
				String code=object.getString("code");
				String msg=object.getString("message");
				
				if(code.equals("1000")){
					JSONObject objGoods=new JSONObject(object.getString("data"));
					map.put("id",objGoods.getString("id"));
					map.put("buy_uid", objGoods.getString("buy_uid"));
					// Cash and unit are merged into one display string, e.g. cash "100" and unit
					// "hour" give "￥ 100/hour".
					map.put("cash","￥ "+objGoods.getString("cash")+"/"+objGoods.getString("unit"));
					map.put("status", objGoods.getString("status"));
					map.put("goods_id", objGoods.getString("goods_id"));
					map.put("title", objGoods.getString("title"));
					map.put("sales_num", objGoods.getString("sales_num"));
					map.put("uid", objGoods.getString("uid"));
					map.put("shop_id", objGoods.getString("shop_id"));
					map.put("address", objGoods.getString("address"));
					map.put("button_status", objGoods.getString("button_status"));
					map.put("attachment", objGoods.getString("attachment"));
					map.put("cover", objGoods.getString("cover"));
					map.put("username", objGoods.getString("username"));
					
					
				}else{
					// Toast.makeText needs a thread with a Looper, so this branch limits which
					// thread may call the method.
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return map;
		}
	    
		
	    /**
	     * Returns "1000" on success and the server's message otherwise, so callers compare against
	     * "1000" to tell them apart; null means the request or parsing failed.
	     */
	    public static String confirmGoods(String order_id,Context context){
	    	String result=null;
	    	String url=ConfigInc.getServiceAdress(context)+"user/confirmGoods?";
			HttpHelper mhelp=HttpHelper.getInstance();
	      	db=ConfigInc.getCreateDB(context);
			List<UserBean> userList=db.findAll(UserBean.class);
			Map<String,String> params=new HashMap<String,String>();	      
            params.put("order_id",order_id);
 	        params.put("token",userList.get(0).getToken());
			try {				
				String str= mhelp.httpGetWithParams(url, params, context);
				Log.e( str,String.valueOf(str));
				JSONObject object=new JSONObject(str);
				String code=object.getString("code");
				String message=object.getString("message");
			    if(code.equals("1000")){
			    	result=code;
			    }else{
			    	result=message;
			    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			return result;
		}
	    /**
	     * Opens a dispute on an order with a numeric type and a description, sent as a multipart
	     * POST whose parts are all UTF-8 text.
	     */
	    public static String rightGoods(String order_id,int type,String desc,Context context){
	    	String result=null;
	    	String url=ConfigInc.getServiceAdress(context)+"user/rightGoods";
			HttpHelper mhelp=HttpHelper.getInstance();
	      	db=ConfigInc.getCreateDB(context);
			List<UserBean> userList=db.findAll(UserBean.class);
			//传入参数
			MultipartEntity mpEntity = new MultipartEntity();
			// Building the parts sits inside the try, so a failure while encoding any value ends
			// with a null result rather than an exception.
			try {
				mpEntity.addPart("token", new StringBody(userList.get(0).getToken(),Charset.forName(HTTP.UTF_8)));
                mpEntity.addPart("order_id",new StringBody(order_id,Charset.forName(HTTP.UTF_8)));
                mpEntity.addPart("type", new StringBody(String.valueOf(type), Charset.forName(HTTP.UTF_8)));
                mpEntity.addPart("desc", new StringBody(desc, Charset.forName(HTTP.UTF_8)));
				
                String str=mhelp.httpPostEntity(url, mpEntity);
                JSONObject object=new JSONObject(str);
				String code=object.getString("code");
				String message=object.getString("message");
			    // Same result convention as confirmGoods: the code "1000" on success, the server
			    // message otherwise.
			    if(code.equals("1000")){
			    	result=code;
			    }else{
			    	result=message;
			    }    
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	    /**
	     * Returns a two-element array, code at index 0 and message at index 1; both stay null if
	     * the post or parsing fails.
	     */
	    public static String[] commentGoods(String order_id,String type,String comment_desc,float speed_score,float quality_score,float attitude_score,Context context){
	    	String[] str=new String[2];
	    	String url=ConfigInc.getServiceAdress(context)+"user/commentGoods";
			HttpHelper mhelp=HttpHelper.getInstance();
			db=ConfigInc.getCreateDB(context);
			List<UserBean> userList=db.findAll(UserBean.class);
		     List<NameValuePair> nvps=new ArrayList<NameValuePair>();			
			 nvps.add(new BasicNameValuePair("token", userList.get(0).getToken()));
			 nvps.add(new BasicNameValuePair("order_id", order_id));	
			 nvps.add(new BasicNameValuePair("type", type));	
			 nvps.add(new BasicNameValuePair("desc", comment_desc));	
			 // Scores are sent as Float.toString text, e.g. 4.5f becomes "4.5" and 5f becomes
			 // "5.0".
			 nvps.add(new BasicNameValuePair("speed_score", String.valueOf(speed_score)));	
			 nvps.add(new BasicNameValuePair("quality_score", String.valueOf(quality_score)));	
			 nvps.add(new BasicNameValuePair("attitude_score", String.valueOf(attitude_score)));	
			 try {
		    		String strs=mhelp.postFormWithSession(url, nvps);
					JSONObject object=new JSONObject(strs);
					str[0]=object.getString("code");
					str[1]=object.getString("message");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			return str;
		} 
    /**
     * Seller-side counterpart of buyGoodsDetail; it reads the same order fields but adds "avatar"
     * and "comment" and leaves out "button_status" and "attachment".
     */
    public static Map saleGoodsDetail(String order_id,final Context context){
    	final Map map=new HashMap();
    	String url=ConfigInc.getServiceAdress(context)+"user/saleGoodsDetail?";
		HttpHelper mhelp=HttpHelper.getInstance();
      	db=ConfigInc.getCreateDB(context);
		List<UserBean> userList=db.findAll(UserBean.class);
		Map<String,String> params=new HashMap<String,String>();	  
        params.put("order_id", order_id);
		params.put("token",userList.get(0).getToken());
		
		
		try {
			String str= mhelp.httpGetWithParams(url,params, context);
			JSONObject object=new JSONObject(str);
			
			String code=object.getString("code");
			String msg=object.getString("message");
			
			if(code.equals("1000")){
				JSONObject objGoods=new JSONObject(object.getString("data"));
				map.put("id",objGoods.getString("id"));
				map.put("buy_uid", objGoods.getString("buy_uid"));
				// Uses the same "￥ cash/unit" format as buyGoodsDetail.
				map.put("cash","￥ "+objGoods.getString("cash")+"/"+objGoods.getString("unit"));
				map.put("status", objGoods.getString("status"));
				map.put("goods_id", objGoods.getString("goods_id"));
				map.put("title", objGoods.getString("title"));
				map.put("sales_num", objGoods.getString("sales_num"));
				map.put("uid", objGoods.getString("uid"));
				map.put("shop_id", objGoods.getString("shop_id"));
				map.put("address", objGoods.getString("address"));
				map.put("cover", objGoods.getString("cover"));
				map.put("username", objGoods.getString("username"));
				map.put("avatar", objGoods.getString("avatar"));
				map.put("comment", objGoods.getString("comment"));
				
				
			}else{
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
    /**
     * Fetches the comment left on an order and returns its fields as strings; a non-"1000" code
     * shows a toast and yields an empty map.
     */
    public static Map getComment(String order_id,Context context){
    	Map map=new HashMap();
		String url=ConfigInc.getServiceAdress(context)+"user/getComment?";
		HttpHelper mhelp=HttpHelper.getInstance();
		Map<String,String> param=new HashMap<String, String>();
      	db=ConfigInc.getCreateDB(context);
		List<UserBean> userList=db.findAll(UserBean.class);
		// Appending "" turns a null token into the text "null" instead of throwing.
		param.put("token", userList.get(0).getToken()+"");
		param.put("order_id", order_id);
		
		try {
			String str= mhelp.httpGetWithParams(url, param, context);
		
			JSONObject object=new JSONObject(str);
			String code=object.getString("code");
			String msg=object.getString("message");
			Log.e("strJson", str);
			
			if(code.equals("1000")){

				JSONObject objectInfo=new JSONObject(object.getString("data")); 
				map.put("id", objectInfo.getString("id"));
				map.put("goods_id", objectInfo.getString("goods_id"));
			    map.put("uid", objectInfo.getString("uid"));
			    map.put("comment_by", objectInfo.getString("comment_by"));
			    map.put("speed_score", objectInfo.getString("speed_score"));
			    map.put("quality_score", objectInfo.getString("quality_score"));
			    map.put("attitude_score", objectInfo.getString("attitude_score"));
			    map.put("comment_desc", objectInfo.getString("comment_desc"));
			    map.put("type", objectInfo.getString("type"));
			    map.put("created_at", objectInfo.getString("created_at"));
			    map.put("name", objectInfo.getString("name"));
			    map.put("avatar", objectInfo.getString("avatar"));
			    		

			}else{
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;

	}

}
