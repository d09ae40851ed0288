/*
 * Wraps the server's employment endpoints: creating an employ, paying for it from the balance or
 * through a third party, fetching its detail sections, performing actions on it, accepting work,
 * filing a rights claim, evaluating, submitting work and uploading attachments. Each static method
 * opens the local FinalDb through ConfigInc and reads the token of the first stored UserBean. It
 * then builds its request as form pairs, a query map or a multipart entity and sends it through
 * the HttpHelper singleton. Every reply is parsed as JSON with code, message and data fields. The
 * employ_id, order_id and file id values this class returns match the parameters its other methods
 * take.
 */
package com.beltalin.kppw.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.beltalin.kppw.bean.TestEvent;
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
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 雇佣相关API
 * 
 */
	public final class EmployApi {
		/**
		 * Shared by every method and reassigned from ConfigInc.getCreateDB at the start of each
		 * call, so it holds whatever handle the latest call obtained; no method reads it before
		 * assigning it.
		 */
		private static FinalDb db;
		private static Intent intent;

		/**
		 * @custom 发起雇佣
		 * @param title   //需求标题
		 * @param desc   //备注
		 * @param phone   //联系电话
		 * @param deliveryDeadline //完成截止日期
		 * @param bounty  //发起人悬赏金额
		 * @param employeeUid //雇员uid
		 * @param fileId    //附件ID
		 * @param serviceId //服务ID
		 * @param context 
		 * @return Map
		 */
	public static Map createEmploy(String title, String desc,String phone, String deliveryDeadline, String bounty,
			String employeeUid,String fileId,String serviceId, Context context) {
		// Stays empty if the request or the parsing throws before anything is put, so callers
		// should check for the "code" key rather than assume it is present.
		Map map = new HashMap();
		String url = ConfigInc.getServiceAdress(context)+ "user/createEmploy";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		// All stored users are loaded but only the first one's token is sent; with none stored,
		// get(0) throws IndexOutOfBoundsException outside the try block, so the exception reaches
		// the caller instead of being caught here.
		List<UserBean> userlist = db.findAll(UserBean.class);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", userlist.get(0).getToken()));
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("desc", desc));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("delivery_deadline", deliveryDeadline));
		params.add(new BasicNameValuePair("bounty", bounty));
		params.add(new BasicNameValuePair("employee_uid", employeeUid));
		params.add(new BasicNameValuePair("file_id", fileId));
		params.add(new BasicNameValuePair("service_id", serviceId));
		Log.e("strFile", fileId);
		try {
			// Sends the pairs as a form POST through the shared HttpHelper; the reply must be a
			// JSON object whose code and message can be read as strings, or the catch below is
			// reached.
			String strJson = http.postFormWithSession(url, params);
			JSONObject jsonObj = new JSONObject(strJson);
			String code = jsonObj.getString("code");
			String message = jsonObj.getString("message");
			// Code "1000" is the only branch treated as success; there data is parsed as an object
			// holding the new employ_id and order_id, the same values payEmploy and thirdPayEmploy
			// take as parameters.
			if (code.equals("1000")) {
				JSONObject dataObject =  new JSONObject(jsonObj.getString("data"));
				map.put("code", code);
				map.put("msg", message);
				// code and msg are already in the map here, so if employ_id or order_id is missing
				// the map returns with just those two keys.
				map.put("employ_id", dataObject.getString("employ_id"));
				map.put("order_id", dataObject.getString("order_id"));
			}else{
				// Otherwise data is read as a JSON array and only its first element becomes msg;
				// for example data ["a","b"] gives msg "a". If data is not a non-empty array,
				// parsing throws before code is stored and the map stays empty.
				JSONArray array = new JSONArray(jsonObj.getString("data"));
				map.put("code", code);
				map.put("msg", array.get(0).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * @custom 余额支付
	 * @param orderId //订单ID
	 * @param employId  //雇佣ID
	 * @param payType   //支付类型
	 * @param password  //支付密码
	 * @param context 
	 * @return Map
	 */
	
	public static Map payEmploy(String orderId,String employId, int payType ,String password,  Context context) {
		// Unlike createEmploy, code and msg are copied for every reply code, so the caller decides
		// success from code itself.
		Map map = new HashMap();
		String url = ConfigInc.getServiceAdress(context)+ "user/cashPayEmploy";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userlist= db.findAll(UserBean.class);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("order_id", orderId));
		params.add(new BasicNameValuePair("employ_id", employId));
		// The int pay type is sent as its decimal string, for example 2 becomes "2".
		params.add(new BasicNameValuePair("pay_type", String.valueOf(payType)));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("token", userlist.get(0).getToken()));
		try {
			// Any network or JSON failure is caught below and an empty map is returned.
			String strJson = http.postFormWithSession(url, params);
			JSONObject jsonObj = new JSONObject(strJson);
			String code = jsonObj.getString("code");
			String message = jsonObj.getString("message");
			map.put("code", code);
			map.put("msg", message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	/**
	 * @custom 第三方支付接口
	 * @param orderId //订单ID
	 * @param employId  //雇佣ID
	 * @param payType  //支付类型
	 * @param context 
	 * @return 支付参数
	 */
	public static String thirdPayEmploy(String orderId,String employId,String payType, Context context) {
		// Here payType is a string, and besides being sent it also selects which field of data is
		// returned.
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userlist= db.findAll(UserBean.class);
		String url = ConfigInc.getServiceAdress(context)+ "user/ThirdCashEmployPay";
		HttpHelper http = HttpHelper.getInstance();
		// Stays null unless code is "1000" and the chosen field can be read, so null means no
		// payment parameters were obtained.
		String data =null;
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("order_id", orderId));
		params.add(new BasicNameValuePair("employ_id", employId));
		params.add(new BasicNameValuePair("pay_type", payType));
		// Outside the try block, so a missing stored user throws to the caller.
		params.add(new BasicNameValuePair("token",userlist.get(0).getToken().toString()));
		try {
			String strJson = http.postFormWithSession(url, params);
			Log.e("strJson", strJson);
			JSONObject jsonObj = new JSONObject(strJson);
			String code = jsonObj.getString("code");
			if (code.equals("1000")) {
				JSONObject dataObject =  new JSONObject(jsonObj.getString("data"));
				// An "alipay" pay type returns the payParam string; any other value returns the
				// params field, both unparsed.
				if(payType.equals("alipay")){
					data = dataObject.getString("payParam");
				}else{
					data = dataObject.getString("params");
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	
	/**
	 * @custom 雇佣详情接口
	 * @param employId //雇佣ID
	 * @param context 
	 * @return Map
	 */
	public static Map getEmployDetail(String employId,Context context) {
		Map map = new HashMap();
		// The URL already ends with "?", and the token and employ_id are handed to
		// httpGetWithParams as a map rather than appended here.
		String url = ConfigInc.getServiceAdress(context)+ "user/employDetail?";
		HttpHelper http = HttpHelper.getInstance();
		db=ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		// Concatenating "" turns a null token into the string "null" instead of putting null into
		// the map.
		params.put("token",userlist.get(0).getToken()+"");
		params.put("employ_id",employId);
		try {
			String strJson = http.httpGetWithParams(url, params, context);
			JSONObject jsonObj = new JSONObject(strJson);
			String code = jsonObj.getString("code");
			String message = jsonObj.getString("message");
			Log.e("strJson", strJson);
			// On success six top-level fields, not members of data, are copied as strings for the
			// caller to parse; a missing field throws JSONException and leaves the map partly
			// filled.
			if(code.equals("1000")){			
				map.put("data", jsonObj.getString("data"));
				map.put("employ_att", jsonObj.getString("employ_att"));
				map.put("comment_to_me", jsonObj.getString("comment_to_me"));
				map.put("comment_to_he", jsonObj.getString("comment_to_he"));
				map.put("work", jsonObj.getString("work"));
				map.put("work_att", jsonObj.getString("work_att"));
			}else{
			    // A reply other than "1000" shows the server message as a Toast and the map is
			    // returned empty.
			    Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
		}
		} catch (Exception e) {
		 e.printStackTrace();
	}
	return map;	
	}
	
	/**
	 * @custom 雇佣用户详情接口
	 * @param employId //雇佣ID
	 * @param context 
	 * @return Map
	 */
	public static Map getEmployUserDetail(String employId,Context context) {
		// Same request shape as getEmployDetail, but the values are read from inside the data
		// object.
		Map map = new HashMap();
		String url = ConfigInc.getServiceAdress(context)+ "user/employUserDetail?";
		HttpHelper http = HttpHelper.getInstance();
		db=ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token",userlist.get(0).getToken()+"");
		params.put("employ_id",employId);
		try {
			String strJson = http.httpGetWithParams(url, params, context);
			JSONObject jsonObj = new JSONObject(strJson);
			String code = jsonObj.getString("code");
			String message = jsonObj.getString("message");
			Log.e("strJson", strJson);
			if(code.equals("1000")){
				JSONObject dataObject =  new JSONObject(jsonObj.getString("data"));
				map.put("shop_id", dataObject.getString("shop_id"));//商户ID
				map.put("type", dataObject.getString("type"));//雇佣类型
				map.put("card_type", dataObject.getString("card_type"));//卡类型
				map.put("status", dataObject.getString("status"));//雇佣状态
				map.put("button_word", dataObject.getString("button_word"));//雇佣按钮显示文字
				map.put("button_status", dataObject.getString("button_status"));//雇佣按钮状态
				map.put("days", dataObject.getString("days"));//雇佣工作时间
				map.put("user_id", dataObject.getString("user_id"));//雇员UID
				map.put("username", dataObject.getString("username"));//雇员名
				map.put("avatar", dataObject.getString("avatar"));//雇员头像
				map.put("cash", dataObject.getString("cash"));//雇员服务价格
				// Keeps only the first ten characters, so "YYYY-MM-DD hh:mm:ss" becomes
				// "YYYY-MM-DD"; a shorter value throws StringIndexOutOfBoundsException, which is
				// caught and leaves every earlier key in the map.
				map.put("delivery_deadline", dataObject.getString("delivery_deadline").substring(0, 10));//交付截止日期
			}else{
	        Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
		e.printStackTrace();
		}
		return map;	
	}
	
	
	/**
	 * @custom 雇佣服务详情接口
	 * @param employId //雇佣ID
	 * @param context 
	 * @return Map
	 */
	public static Map getEmployServiceDetail(String employId,Context context) {
		// Same GET pattern as the other detail methods, returning a map that is empty on failure.
		Map map = new HashMap();
		String url = ConfigInc.getServiceAdress(context)+ "user/employServiceDetail?";
		HttpHelper http = HttpHelper.getInstance();
		db=ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token",userlist.get(0).getToken()+"");
		params.put("employ_id",employId);
		try {
			String strJson = http.httpGetWithParams(url, params, context);
			JSONObject jsonObj = new JSONObject(strJson);
			String code = jsonObj.getString("code");
			String message = jsonObj.getString("message");
			Log.e("strJson", strJson);
			// Only title, desc and employ_att are copied from data, with employ_att left as an
			// unparsed string.
			if(code.equals("1000")){
				JSONObject dataObject =  new JSONObject(jsonObj.getString("data"));
				map.put("title", dataObject.getString("title"));//雇佣任务标题
				map.put("desc", dataObject.getString("desc"));//雇佣任务描述
				map.put("employ_att", dataObject.getString("employ_att"));//雇佣任务附件
			}else{
	        Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
		e.printStackTrace();
		}
		return map;	
	}
	
	/**
	 * @custom 雇佣作品详情接口
	 * @param employId //雇佣ID
	 * @param context 
	 * @return Map
	 */
	public static Map getEmployWorkDetail(String employId,Context context) {
		// Same GET pattern, returning the work description and work attachments.
		Map map = new HashMap();
		String url = ConfigInc.getServiceAdress(context)+ "user/employWorkDetail?";
		HttpHelper http = HttpHelper.getInstance();
		db=ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token",userlist.get(0).getToken()+"");
		params.put("employ_id",employId);
		try {
			String strJson = http.httpGetWithParams(url, params, context);
			JSONObject jsonObj = new JSONObject(strJson);
			String code = jsonObj.getString("code");
			String message = jsonObj.getString("message");
			Log.e("strJson", strJson);
			if(code.equals("1000")){
				JSONObject dataObject =  new JSONObject(jsonObj.getString("data"));
				// StrFormat.formatStr decides whether the work field is parsed as an object; when
				// it returns false, desc is set to a single space, so the key is present even when
				// no work object is parsed.
				if(StrFormat.formatStr(dataObject.getString("work"))){
					JSONObject workObject = new JSONObject(dataObject.getString("work"));
					map.put("desc", workObject.getString("desc"));
				}else{
					map.put("desc", " ");
				}
				// work_att is copied in both cases as an unparsed string.
				map.put("work_att", dataObject.getString("work_att"));
			}else{
	        Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
		e.printStackTrace();
		}
		return map;	
	}
	

	/**
	 * @custom 雇佣详情接口（雇佣评论）
	 * @param employId //雇佣ID
	 * @param context 
	 * @return Map
	 */
	public static Map getEmployCommentDetail(String employId,Context context) {
		// Same GET pattern, returning the type and both comment fields.
		Map map = new HashMap();
		String url = ConfigInc.getServiceAdress(context)+ "user/employCommentDetail?";
		HttpHelper http = HttpHelper.getInstance();
		db=ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token",userlist.get(0).getToken()+"");
		params.put("employ_id",employId);
		try {
			String strJson = http.httpGetWithParams(url, params, context);
			JSONObject jsonObj = new JSONObject(strJson);
			String code = jsonObj.getString("code");
			String message = jsonObj.getString("message");
			Log.e("strJson", strJson);
			if(code.equals("1000")){
				JSONObject dataObject =  new JSONObject(jsonObj.getString("data"));
				// All three values are copied from data as strings; the comment fields are left
				// for the caller to parse.
				map.put("type", dataObject.getString("type"));
				map.put("comment_to_me", dataObject.getString("comment_to_me"));
				map.put("comment_to_he", dataObject.getString("comment_to_he"));
			}else{
	        Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
		e.printStackTrace();
		}
		return map;	
	}
	

	/**
	 * @custom 雇佣操作接口
	 * @param employId  //雇佣ID
	 * @param type    //操作类型
	 * @param context 
	 * @return 成功时返回code，否则返回message
	 */
	
	public static String dealEmploy(String employId, String type,
			Context context) {
		// Returns "1000" on success, the server message for any other code, and null if the
		// request or parsing fails, so callers compare the result with "1000".
		String data =null;
		String url = ConfigInc.getServiceAdress(context)+ "user/dealEmploy?";
		HttpHelper http = HttpHelper.getInstance();
		db=ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token",userlist.get(0).getToken()+"");
		// The action type is passed through unchanged, so its allowed values are decided by the
		// server.
		params.put("type",type);
		params.put("employ_id",employId);
		try {
			String strJson = http.httpGetWithParams(url, params, context);
			JSONObject jsonObj = new JSONObject(strJson);
			String code = jsonObj.getString("code");
			String message = jsonObj.getString("message");
			Log.e("strJson", strJson);
			if(code.equals("1000")){
				data = code;
			}else{
	        	data = message;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return data;	
	}
	

	/**
	 * @custom 验收雇佣作品接口
	 * @param employId  //雇佣ID
	 * @param context 
	 * @return 成功时返回code，否则返回message
	 */
	public static String acceptWork(String employId,Context context) {
		// Same return convention as dealEmploy: "1000", the server message, or null on failure.
		String data =null;
		String url = ConfigInc.getServiceAdress(context)+ "user/acceptEmployWork";
		HttpHelper http = HttpHelper.getInstance();
		db=ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		// Sent as a multipart entity through httpPostEntity rather than as form pairs through
		// postFormWithSession.
		MultipartEntity entity = new MultipartEntity();
		try { 
			// Here the token lookup is inside the try block, so a missing stored user is caught
			// and null is returned rather than thrown.
			entity.addPart("token", new StringBody(userlist.get(0).getToken(), Charset.forName("UTF-8")));
			entity.addPart("employ_id", new StringBody(employId, Charset.forName("UTF-8")));
			String strJson = http.httpPostEntity(url, entity);
			JSONObject jsonObj = new JSONObject(strJson);
			String code = jsonObj.getString("code");
			String message = jsonObj.getString("message");
			if (code.equals("1000")) {
				data = code;
			}else{
	        	data = message;	
			}
		}catch (Exception e) {
		e.printStackTrace();
		} 
		return data;	
	}
	
	/**
	 * @custom 维权接口
	 * @param employId  //雇佣ID
	 * @param type    //维权类型
	 * @param desc  //描述
	 * @param context 
	 * @return 成功时返回code，否则返回message
	 */
	public static String setEmployRights(String employId,int type,String desc,Context context) {
		// Same return convention as dealEmploy: "1000", the server message, or null on failure.
		String data =null;
		String url = ConfigInc.getServiceAdress(context)+ "user/employRights";
		HttpHelper http = HttpHelper.getInstance();
		db=ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		MultipartEntity entity = new MultipartEntity();
		try { 
			entity.addPart("token", new StringBody(userlist.get(0).getToken(), Charset.forName("UTF-8")));
			entity.addPart("employ_id", new StringBody(employId, Charset.forName("UTF-8")));
			// The int claim type is sent as its decimal string, and every part is encoded as
			// UTF-8.
			entity.addPart("type", new StringBody(String.valueOf(type), Charset.forName("UTF-8")));
			entity.addPart("desc", new StringBody(desc, Charset.forName("UTF-8")));
			String strJson = http.httpPostEntity(url, entity);
			JSONObject jsonObj = new JSONObject(strJson);
			String code = jsonObj.getString("code");
			String message = jsonObj.getString("message");
			if (code.equals("1000")) {
				data = code;
			}else{
	        	data = message;
			}
		}catch (Exception e) {
		e.printStackTrace();
		} 
		return data;	
	}
	
	
	/**
	 * @custom 服务评论接口
	 * @param employId    //雇佣ID
	 * @param type    //评论人
	 * @param comment  //评论内容
	 * @param speedScore  //速度评分
	 * @param qualityScore  //质量评分
	 * @param attitudeScore  //态度评分
	 * @param context 
	 * @return code与message
	 */
	public static String[] evaluateEmploy(String employId,String type,String comment,float speedScore,float qualityScore,
			float attitudeScore,Context context) {
		// Element 0 holds code and element 1 holds message; both stay null if the request or
		// parsing fails.
		String [] data =new String[2];
		String url = ConfigInc.getServiceAdress(context)+ "user/employEvaluate";
		HttpHelper http = HttpHelper.getInstance();
		db=ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token",userlist.get(0).getToken()));
		params.add(new BasicNameValuePair("employ_id",employId));
		params.add(new BasicNameValuePair("type",type));
		params.add(new BasicNameValuePair("comment",comment));
		// Float scores are sent through String.valueOf, so 4.5f becomes "4.5" and 5f becomes
		// "5.0".
		params.add(new BasicNameValuePair("speed_score",String.valueOf(speedScore)));
		params.add(new BasicNameValuePair("quality_score",String.valueOf(qualityScore)));
		// attitude_score is sent only when it is positive; 0f or a negative value leaves the field
		// out, sending only speed_score and quality_score.
		if(attitudeScore>0){
			params.add(new BasicNameValuePair("attitude_score",String.valueOf(attitudeScore)));
		}
		try {
			String strJson = http.postFormWithSession(url, params);
			JSONObject jsonObj = new JSONObject(strJson);
			// Both values are stored whatever the code, so the caller checks data[0] for success.
			data[0]= jsonObj.getString("code");
			data[1]= jsonObj.getString("message");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
		
	}
/**
 * 提交雇佣作品，成功后关闭当前页面并通知订单详情刷新
 *@param employId
 *@param desc
 *@param fileId
 *@param context
 */
	public static void createWorkEmploy( String employId,String desc, String fileId, Context context) {
		// Returns nothing; the outcome is reported only through the UI and an event.
		String url = ConfigInc.getServiceAdress(context)+"user/workEmployCreate";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userlist = db.findAll(UserBean.class);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("token", userlist.get(0).getToken()));
		params.add(new BasicNameValuePair("employ_id", employId));
		params.add(new BasicNameValuePair("desc", desc));
		params.add(new BasicNameValuePair("file_id", fileId));
		try {
			String strJson = http.postFormWithSession(url, params);
			JSONObject jsonObj = new JSONObject(strJson);
			String code = jsonObj.getString("code");
			String message = jsonObj.getString("message");
			// On success the message is toasted, the calling Activity is finished, and then a
			// TestEvent with orderDetail set is posted for EventBus subscribers. If context is not
			// an Activity, the cast throws ClassCastException after the toast, and the catch skips
			// the event.
			if (code.equals("1000")) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				((Activity) context).finish();
				TestEvent et = new TestEvent();
				et.setOrderDetail(true);
				EventBus.getDefault().post(et); 
			}else{
				// A failure code only shows the server message, and the current screen stays open.
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

/**
 * 上传附件
 * @param filePath
 * @param context
 * @return 附件ID
 */
	public static String uploadFile(String filePath, Context context) {
		// Null unless the upload succeeds; on success it holds the id from data, the kind of value
		// createEmploy and createWorkEmploy take as fileId.
		String strFile = null;
		db = ConfigInc.getCreateDB(context);
		List<UserBean> list = db.findAll(UserBean.class);
		// Posts to the shop/ path, unlike the other endpoints here, which are all under user/.
		String url = ConfigInc.getServiceAdress(context) + "shop/fileUpload";
		HttpHelper http = HttpHelper.getInstance();
		try {
			MultipartEntity reqEntity = new MultipartEntity();  
			// The file goes up as a multipart part named file next to a UTF-8 token part; a
			// missing stored user here is caught and null is returned.
			FileBody bin = new FileBody(new File(filePath));
			reqEntity.addPart("file", bin);  
			reqEntity.addPart("token", new StringBody(list.get(0).getToken(), Charset.forName("UTF-8"))); 
			String strJson = http.httpPostEntity(url, reqEntity);
			JSONObject jsonObj = new JSONObject(strJson);
			String code = jsonObj.getString("code");
			String message = jsonObj.getString("message");
			if (code.equals("1000")) {
				JSONObject object = new JSONObject(jsonObj.getString("data"));
				strFile = object.getString("id");
			} else {
				// A failure code shows the server message as a Toast and null is returned.
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strFile;
	}
	
	
}
