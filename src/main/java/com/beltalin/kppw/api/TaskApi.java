/*
 * Client for the server's task endpoints. Each method joins ConfigInc.getServiceAdress with a path
 * and adds parameters, mostly the token of the first UserBean stored in the FinalDb. It calls the
 * HttpHelper singleton by GET or form POST and flattens the JSON reply into string maps, lists of
 * such maps, or String arrays, treating code "1000" as success. Each method catches its own parse
 * and network exceptions, so callers get whatever was built before the failure. The parse methods
 * turn JSON strings a caller already holds, such as the raw array kept by getTaskListPage, into
 * the same map shapes.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, and every method takes the Context it needs for the service address, the
 * local database and toasts; the only value kept between calls is the db field below.
 */
public final class TaskApi {

	/**
	 * Shared by all methods that need the stored user: each one reassigns it from
	 * ConfigInc.getCreateDB and reads it right after, so no method relies on a value another
	 * method left here.
	 */
	private static FinalDb db;
	private static Intent intent;	
	/**
	 * 热门任务
	 * @param context
	 * @return
	 */
	public static ArrayList getHotTasks(Context context){
		// A raw list of HashMaps with String values; it stays empty when the request fails or the
		// code is not "1000", and no toast tells the caller which case happened.
		ArrayList hotTaskList = new ArrayList();
		String url = ConfigInc.getServiceAdress(context)+"task/hotTask";
		HttpHelper httpHelper = HttpHelper.getInstance();
		try {
			// No token is sent for this endpoint, so unlike most methods below it does not need a
			// stored UserBean.
			String strJson = httpHelper.httpGet(url, context);
			JSONObject json = new JSONObject(strJson);
			String strCode = json.getString("code");
			// The code is compared as a string; any other value leaves the list empty without a
			// toast.
			if(strCode.equals("1000")){
				JSONArray jsonTask = json.getJSONArray("data");
				for(int i=0;i<jsonTask.length();i++){
					Map taskMap = new HashMap();
					// optJSONObject returns null for an element that is not an object; the
					// getString on it then throws NullPointerException, which the broad catch
					// below absorbs, ending the loop.
					JSONObject obj = jsonTask.optJSONObject(i);
					taskMap.put("id", obj.getString("id"));
					taskMap.put("title", obj.getString("title"));
					taskMap.put("bounty", obj.getString("bounty"));
					// Only the first ten characters of created_at are kept; a shorter value throws
					// StringIndexOutOfBoundsException, the loop stops, and the list keeps only the
					// items added before it.
					taskMap.put("created_at", obj.getString("created_at").substring(0, 10));
					taskMap.put("view_count", obj.getString("view_count"));
					taskMap.put("delivery_count", obj.getString("delivery_count"));
					// The category comes from the item's "name" key but is stored as cate_name,
					// the key every task list in this class uses for the category label.
					taskMap.put("cate_name", obj.getString("name"));
					taskMap.put("task_type", obj.getString("task_type"));
					taskMap.put("task_service",obj.getString("task_service"));
					// bounty_status "0" selects the first of two fixed labels and any other value
					// the second; a missing bounty_status key throws and ends the loop.
					if(obj.getString("bounty_status").equals("0")){
						taskMap.put("bounty_status_desc","未托管");
					}else{
						taskMap.put("bounty_status_desc","已托管");
					}
					hotTaskList.add(taskMap);
				}
			}			
		} catch (Exception e) {
			// Failures are only printed; items added before the exception stay in the returned
			// list.
			e.printStackTrace();
		}		
		return hotTaskList;
	}
	
	/**
	 * 需求大厅
	 * @param page
	 * @param type
	 * @param cate_id
	 * @return
	 */
	public static ArrayList getTaskList(String cate_id, int type, int page,String taskname,String taskService,Context context){
		// Same shape of result as getHotTasks, but the fields come from the paged data.data array
		// and a few differ, such as uid and the server-given status label.
		ArrayList taskList = new ArrayList();
		String url = ConfigInc.getServiceAdress(context)+"tasks?";
		HttpHelper httpHelper = HttpHelper.getInstance();		
		// The argument names differ from the wire keys: taskname is sent as taskName and
		// taskService as desc, and type and page are turned into decimal text.
		Map<String, String> params = new HashMap<String, String>();
		params.put("cate_id", cate_id);
		params.put("type", String.valueOf(type));
		params.put("page", String.valueOf(page));
		params.put("taskName", taskname);
		params.put("desc", taskService);
		try {
			String strJson = httpHelper.httpGetWithParams(url,params,context);
			JSONObject json = new JSONObject(strJson);
			String strCode = json.getString("code");
			// The nested data.data array is read before the code is checked, so a reply without it
			// fails into the catch and returns an empty list whatever its code.
			JSONObject dataObj = json.getJSONObject("data");
			JSONArray jsonTasks = dataObj.getJSONArray("data");
			if(strCode.equals("1000")){
				for(int i=0;i<jsonTasks.length();i++){
					Map taskMap = new HashMap();
					JSONObject obj = jsonTasks.optJSONObject(i);
					taskMap.put("id", obj.getString("id"));
					taskMap.put("title", obj.getString("title"));
					taskMap.put("view_count", obj.getString("view_count"));
					taskMap.put("delivery_count", obj.getString("delivery_count"));
					taskMap.put("created_at", obj.getString("created_at").substring(0, 10));
					taskMap.put("bounty", obj.getString("bounty"));
					taskMap.put("bounty_status", obj.getString("bounty_status"));
					// Unlike getHotTasks, the status label is taken ready-made from
					// bounty_status_desc instead of being derived from bounty_status.
					taskMap.put("bounty_status_desc", obj.getString("bounty_status_desc"));
					// When StrFormat.formatStr returns false for the name, a fixed placeholder
					// label is stored; parseTaskList applies the same rule to the same keys, so
					// the two mappings must be changed together.
					if(StrFormat.formatStr(obj.getString("name"))){
						taskMap.put("cate_name",obj.getString("name"));
					}else{
						taskMap.put("cate_name","暂无");
					}
					taskMap.put("uid", obj.getString("uid"));
					taskMap.put("task_type", obj.getString("task_type"));
					taskMap.put("task_service", obj.getString("task_service"));
					taskList.add(taskMap);
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return taskList;
	}
	
	/**
	 * 需求大厅
	 * @param page
	 * @param type
	 * @param cate_id
	 * @return
	 */
	public static Map getTaskListPage(String cate_id, int type, int page,String taskname,String taskService,Context context){
		// Values are all strings: data holds the JSON text of data.data for parseTaskList, and
		// datasize is a flag, "0" for an empty page and "1" otherwise, not a count.
		Map pageMap = new HashMap();		
		String url = ConfigInc.getServiceAdress(context)+"tasks?";
		HttpHelper httpHelper = HttpHelper.getInstance();		
		Map<String, String> params = new HashMap<String, String>();
		params.put("cate_id", cate_id);
		params.put("type", String.valueOf(type));
		params.put("page", String.valueOf(page));
		params.put("taskName", taskname);
		params.put("desc", taskService);
		try {
			String strJson = httpHelper.httpGetWithParams(url,params,context);
			JSONObject json = new JSONObject(strJson);
			// The code field is never checked here; a reply without a data object leaves the map
			// empty, so callers find no datasize key at all.
			JSONObject dataObj = json.getJSONObject("data");
			pageMap.put("data", dataObj.get("data").toString());
			JSONArray taskjson = dataObj.getJSONArray("data");
			// recommend is copied only for an empty page: with three tasks datasize is "1" and
			// there is no recommend key. If an empty page lacks recommend, data and datasize "0"
			// are already in the map when the exception hits.
			if(taskjson.length()<=0){
				pageMap.put("datasize","0");
				pageMap.put("recommend", dataObj.get("recommend").toString());
			}else{
				pageMap.put("datasize","1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return pageMap;
	}
	
	/**
	 * 解析需求大厅
	 * @return
	 */
	public static ArrayList parseTaskList(String jsonStr){
		// Takes a JSON array string such as the data value kept by getTaskListPage; text that does
		// not parse as an array yields an empty list.
		ArrayList taskList = new ArrayList();
		try {
			JSONArray jsonTasks = new JSONArray(jsonStr);
			for(int i=0;i<jsonTasks.length();i++){
				Map taskMap = new HashMap();
				// The keys and rules here mirror the item mapping in getTaskList, so a list built
				// from a cached page matches one fetched directly.
				JSONObject obj = jsonTasks.optJSONObject(i);
				taskMap.put("id", obj.getString("id"));
				taskMap.put("title", obj.getString("title"));
				taskMap.put("view_count", obj.getString("view_count"));
				taskMap.put("delivery_count", obj.getString("delivery_count"));
				taskMap.put("created_at", obj.getString("created_at").substring(0, 10));
				taskMap.put("bounty", obj.getString("bounty"));
				taskMap.put("bounty_status", obj.getString("bounty_status"));
				taskMap.put("bounty_status_desc", obj.getString("bounty_status_desc"));
				if(StrFormat.formatStr(obj.getString("name"))){
					taskMap.put("cate_name",obj.getString("name"));
				}else{
					taskMap.put("cate_name","暂无");
				}
				taskMap.put("uid", obj.getString("uid"));
				taskMap.put("task_type", obj.getString("task_type"));
				taskMap.put("task_service", obj.getString("task_service"));				
				taskList.add(taskMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return taskList;
	}
	
	/**
	 * 编辑前获取的数据
	 * @return
	 */
	public static Map getTaskForEdit(String id,Context context){
		Map taskMap = new HashMap();		
		String url = ConfigInc.getServiceAdress(context)+"myTask/editTask?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		// All stored UserBean rows are read and the first one's token is used; with no rows,
		// get(0) throws IndexOutOfBoundsException here, outside the try, so it reaches the caller.
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userList = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		// The string concatenation turns a null token into the text "null" instead of a null map
		// value.
		params.put("token", userList.get(0).getToken()+"");
		try {
			String strJson = httpHelper.httpGetWithParams(url,params,context);		
			JSONObject json = new JSONObject(strJson);		
			// code and message are stored first and without checking the code, so a failed reply
			// still returns them while every task field stays absent.
			taskMap.put("code", json.getString("code"));
			taskMap.put("message", json.getString("message"));
			// data is read as text and parsed again into an object; a missing key from here on
			// stops the copy, leaving only the fields put before it.
			JSONObject obj =  new JSONObject(json.getString("data"));
			taskMap.put("id", obj.getString("id"));
			taskMap.put("title", obj.getString("title"));
			taskMap.put("desc", obj.getString("desc"));
			// Raw ids are kept next to their display names, for example cate_id with cate_name and
			// province and city with province_name and city_name.
			taskMap.put("cate_id", obj.getString("cate_id"));
			taskMap.put("phone", obj.getString("phone"));
			taskMap.put("status", obj.getString("status"));
			taskMap.put("bounty", obj.getString("bounty"));
			taskMap.put("bounty_status", obj.getString("bounty_status"));
			taskMap.put("created_at", obj.getString("created_at"));
			taskMap.put("begin_at", obj.getString("begin_at"));
			taskMap.put("view_count", obj.getString("view_count"));
			taskMap.put("delivery_count",obj.getString("delivery_count"));
			taskMap.put("province", obj.getString("province"));
			taskMap.put("city", obj.getString("city"));
			taskMap.put("area", obj.getString("area"));
			taskMap.put("uid", obj.getString("uid"));
			taskMap.put("worker_num", obj.getString("worker_num"));
			taskMap.put("cate_name", obj.getString("cate_name"));
			taskMap.put("task_type", obj.getString("task_type"));
			taskMap.put("attachment", obj.getString("attachment"));
			taskMap.put("province_name", obj.getString("province_name"));
			taskMap.put("city_name", obj.getString("city_name"));			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return taskMap;
	}
	/**
	 * 任务详情
	 * @param id
	 * @param context
	 * @return
	 */
	public static Map getTaskDetail(String id,Context context){
		Map taskDetail = new HashMap();			
		String url = ConfigInc.getServiceAdress(context)+"myTask/detail?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		// The token is added only when a user is stored, so this works without one; the request
		// then simply carries no token parameter.
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userList = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		if(userList.size()>0){
			params.put("token", userList.get(0).getToken()+"");
		}		
		try {
			String strJson = httpHelper.httpGetWithParams(url, params,context);
			JSONObject json = new JSONObject(strJson);
			// code and message are stored before the check, so every outcome that gets this far
			// returns at least these two keys.
			taskDetail.put("code", json.getString("code"));
			taskDetail.put("message", json.getString("message"));
			String strCode = json.getString("code");
			
			if(strCode.equals("1000")){
				// Only code "1000" fills the task fields; any other code shows a toast and returns
				// just code and message.
				JSONObject obj =  new JSONObject(json.getString("data"));
				taskDetail.put("id", obj.getString("id"));
				taskDetail.put("title", obj.getString("title"));
				taskDetail.put("desc", obj.getString("desc"));
				taskDetail.put("phone", obj.getString("phone"));
				taskDetail.put("status", obj.getString("status"));
				taskDetail.put("bounty", obj.getString("bounty"));
				taskDetail.put("bounty_status", obj.getString("bounty_status"));
				taskDetail.put("created_at", obj.getString("created_at"));
				taskDetail.put("begin_at", obj.getString("begin_at"));
				taskDetail.put("view_count", obj.getString("view_count"));
				taskDetail.put("delivery_count", obj.getString("delivery_count"));
				taskDetail.put("uid", obj.getString("uid"));
				taskDetail.put("worker_num", obj.getString("worker_num"));
				taskDetail.put("top_status", obj.getString("top_status"));
				taskDetail.put("engine_status", obj.getString("engine_status"));
				taskDetail.put("work_status", obj.getString("work_status"));
				taskDetail.put("cate_name", obj.getString("cate_name"));
				taskDetail.put("type_name", obj.getString("type_name"));
				taskDetail.put("task_type", obj.getString("task_type"));
				taskDetail.put("bidnum", obj.getString("bidnum"));
				taskDetail.put("bounty_status_desc", obj.getString("bounty_status_desc"));
				taskDetail.put("focused", obj.getString("focused"));
				taskDetail.put("name", obj.getString("name"));
				taskDetail.put("attachment", obj.getString("attachment"));
				taskDetail.put("city_name", obj.getString("city_name"));				
				taskDetail.put("status_desc", obj.getString("status_desc"));
				taskDetail.put("time_desc", obj.getString("time_desc"));
				taskDetail.put("role", obj.getString("role"));
				taskDetail.put("employee_button", obj.getString("employee_button"));
				taskDetail.put("employee_button_desc", obj.getString("employee_button_desc"));
				taskDetail.put("employer_button", obj.getString("employer_button"));
				taskDetail.put("employer_button_desc", obj.getString("employer_button_desc"));
				taskDetail.put("task_service", obj.getString("task_service"));
				taskDetail.put("delivery_sort", obj.getString("delivery_sort"));
				taskDetail.put("delivery_work_id", obj.getString("delivery_work_id"));
				
				taskDetail.put("to_comment_name", obj.getString("to_comment_name"));
				taskDetail.put("to_comment_avatar", obj.getString("to_comment_avatar"));	
				
				taskDetail.put("work_list_desc", obj.getString("work_list_desc"));	
				taskDetail.put("work_list_count", obj.getString("work_list_count"));	
				// work_list is kept as raw JSON text, while the delivery, right and comment lists
				// contribute only a desc and a count here; the full lists come from
				// getDeliveryList, getRightList and getCommentList.
				taskDetail.put("work_list", obj.getString("work_list"));
				
				taskDetail.put("delivery_list_desc", obj.getString("delivery_list_desc"));	
				taskDetail.put("delivery_list_count", obj.getString("delivery_list_count"));	
				
				taskDetail.put("right_list_desc", obj.getString("right_list_desc"));
				taskDetail.put("right_list_count", obj.getString("right_list_count"));
				
				taskDetail.put("comment_list_desc", obj.getString("comment_list_desc"));	
				taskDetail.put("comment_list_count", obj.getString("comment_list_count"));
			}else{
				// A short toast is shown on the given context for any code other than "1000".
				Toast.makeText(context, "请求异常", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return taskDetail;
	}
	/**
	 * Turns a JSON array string of file entries into maps with id, url, name, type and status.
	 * Only JSONException is caught, so a non-object element, whose optJSONObject result is null,
	 * throws NullPointerException to the caller.
	 */
	public static ArrayList parseFileList(String jsonStr){
		ArrayList fileList = new ArrayList();
		try {
			JSONArray jsonFiles = new JSONArray(jsonStr);
			for(int i=0;i<jsonFiles.length();i++){
				Map fileMap = new HashMap();
				JSONObject obj = jsonFiles.optJSONObject(i);
				fileMap.put("id", obj.getString("id"));
				fileMap.put("url", obj.getString("url"));
				fileMap.put("name", obj.getString("name"));
				fileMap.put("type", obj.getString("type"));
				fileMap.put("status", obj.getString("status"));
				fileList.add(fileMap);
			}
		} catch (JSONException e) {			
			e.printStackTrace();
		}		
		return fileList;
	}
		
	/**
	 * Builds the same ten keys as the maps from getDeliveryList, but delivery_sort is always blank
	 * here and price comes from the item. Like parseFileList it catches only JSONException.
	 */
	public static ArrayList parseDeliveryList(String jsonStr){
		ArrayList deliveryList = new ArrayList();
		try {
			JSONArray jsonDeliveryList = new JSONArray(jsonStr);
			for(int j=0;j<jsonDeliveryList.length();j++){
				Map deliverMap = new HashMap();
				JSONObject objDelivery = jsonDeliveryList.optJSONObject(j);
				deliverMap.put("id", objDelivery.getString("id"));
				deliverMap.put("uid", objDelivery.getString("uid"));
				deliverMap.put("desc", objDelivery.getString("desc"));
				deliverMap.put("status", objDelivery.getString("status"));
				deliverMap.put("nickname", objDelivery.getString("nickname"));
				deliverMap.put("avatar", objDelivery.getString("avatar"));
				deliverMap.put("percent", objDelivery.getString("percent"));
				deliverMap.put("created_at", objDelivery.getString("created_at"));
				deliverMap.put("delivery_sort", "");
				// The price is copied only when StrFormat.formatStr returns true for it; otherwise
				// a blank string is stored, so the key is always present.
				if(StrFormat.formatStr(objDelivery.getString("price"))){
					deliverMap.put("price", objDelivery.getString("price"));
				}else{
					deliverMap.put("price", "");
				}
				deliveryList.add(deliverMap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return deliveryList;
	}
	/**
	 * 投标列表
	 * @param taskId
	 * @param context
	 * @return
	 */
	public static ArrayList getDeliveryList(String taskId,Context context){
		// Each map has the same ten keys as those from parseDeliveryList and getRightList; here
		// price is always blank and delivery_sort comes from the server.
		ArrayList deliveryList = new ArrayList();
		String url = ConfigInc.getServiceAdress(context)+"task/deliveryList?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userList = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", taskId);
		if(userList.size()>0){
			// Without the +"" used elsewhere, a null token goes into the parameter map as null
			// rather than as the text "null".
			params.put("token", userList.get(0).getToken());
		}
		try {
			String strJson = httpHelper.httpGetWithParams(url, params, context);			
			JSONObject json = new JSONObject(strJson);
			String code = json.getString("code");
			
			if(code.equals("1000")){
				// data is read directly as an array, not as the paged object that getMyTasks
				// unwraps.
				JSONArray jsonDelivery = json.getJSONArray("data");
				for(int i=0;i<jsonDelivery.length();i++){
					Map deliveryMap = new HashMap();
					JSONObject obj = jsonDelivery.optJSONObject(i);
					deliveryMap.put("id", obj.getString("id"));
					deliveryMap.put("uid", obj.getString("uid"));
					deliveryMap.put("desc", obj.getString("desc"));
					deliveryMap.put("status", obj.getString("status"));
					deliveryMap.put("nickname", obj.getString("nickname"));
					deliveryMap.put("avatar", obj.getString("avatar"));
					deliveryMap.put("percent", obj.getString("percent"));
					deliveryMap.put("created_at", obj.getString("created_at"));
					deliveryMap.put("delivery_sort", obj.getString("delivery_sort"));
					deliveryMap.put("price", "");
					deliveryList.add(deliveryMap);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}		
		return deliveryList;
	}
	
	/**
	 * 威客任务押标列表
	 * @param context
	 * @return
	 */
	public static ArrayList getRightList(String taskId,Context context){
		ArrayList rightList = new ArrayList();
		String url = ConfigInc.getServiceAdress(context)+"task/rightList?";		
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userList = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", taskId);
		if(userList.size()>0){
			params.put("token", userList.get(0).getToken());
		}
		try {
			String strJson = httpHelper.httpGetWithParams(url, params, context);			
			JSONObject json = new JSONObject(strJson);
			String code = json.getString("code");
			
			if(code.equals("1000")){
				JSONArray jsonRight = json.getJSONArray("data");
				for(int i=0;i<jsonRight.length();i++){
					Map rightMap = new HashMap();
					JSONObject obj = jsonRight.optJSONObject(i);
					rightMap.put("id", obj.getString("id"));
					rightMap.put("uid", obj.getString("uid"));
					// desc, delivery_sort and price are filled with blanks so these maps carry the
					// same key set as the delivery maps.
					rightMap.put("desc", "");
					rightMap.put("status", obj.getString("status"));
					rightMap.put("nickname", obj.getString("nickname"));
					rightMap.put("avatar", obj.getString("avatar"));
					rightMap.put("percent", obj.getString("percent"));
					rightMap.put("created_at", obj.getString("created_at"));
					rightMap.put("delivery_sort", "");
					rightMap.put("price", "");
					rightList.add(rightMap);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}		
		return rightList;
	}
	/**
	 * 任务评论
	 * @param taskId
	 * @param context
	 * @return
	 */
	public static ArrayList getCommentList(String taskId,Context context){
		ArrayList commentList = new ArrayList();
		String url = ConfigInc.getServiceAdress(context)+"task/commentList?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userList = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", taskId);
		if(userList.size()>0){
			params.put("token", userList.get(0).getToken());
		}
		try {
			String strJson = httpHelper.httpGetWithParams(url, params, context);			
			JSONObject json = new JSONObject(strJson);
			String code = json.getString("code");
			// Logs the whole reply at error level under a fixed tag on every call that gets a
			// parsable code.
			Log.e("1123", strJson);
			if(code.equals("1000")){
				JSONArray jsonComment = json.getJSONArray("data");
				for(int i=0;i<jsonComment.length();i++){
					Map commentMap = new HashMap();
					JSONObject obj = jsonComment.optJSONObject(i);
					commentMap.put("id", obj.getString("id"));
					commentMap.put("task_id", obj.getString("task_id"));
					commentMap.put("from_uid", obj.getString("from_uid"));
					commentMap.put("to_uid", obj.getString("to_uid"));
					commentMap.put("comment", obj.getString("comment"));
					commentMap.put("comment_by", obj.getString("comment_by"));
					// The three score fields stay as strings; turning them into numbers is left to
					// whoever reads the map.
					commentMap.put("speed_score", obj.getString("speed_score"));
					commentMap.put("quality_score", obj.getString("quality_score"));
					commentMap.put("attitude_score", obj.getString("attitude_score"));
					commentMap.put("type", obj.getString("type"));
					commentMap.put("created_at", obj.getString("created_at"));
					commentMap.put("uid", obj.getString("uid"));
					commentMap.put("nickname", obj.getString("nickname"));
					commentMap.put("avatar", obj.getString("avatar"));
					commentMap.put("to_desc", obj.getString("to_desc"));
					commentMap.put("to_status", obj.getString("to_status"));
					commentList.add(commentMap);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}		
		return commentList;
	}	
	
	/**
	 * 获取托管金额参数
	 * @param id
	 * @param context
	 * @return
	 */
	public static Map getPaySection(String id,Context context){
		Map paySection = new HashMap();
		
		String url = ConfigInc.getServiceAdress(context)+"myTask/paySection?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userList = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		// Needs a stored UserBean; get(0) runs before the try, so an empty table throws to the
		// caller.
		params.put("token", userList.get(0).getToken()+"");
		
		try {
			String strJson = httpHelper.httpGetWithParams(url, params,context);
			JSONObject json = new JSONObject(strJson);
			// code and message are stored before the check, so a non-"1000" reply still returns
			// them next to the toast.
			paySection.put("code", json.getString("code"));
			paySection.put("message", json.getString("message"));
			String strCode = json.getString("code");
			if(strCode.equals("1000")){
				// pay_section is stored as text; parsePaySections is the reader for a JSON array
				// string of sections.
				JSONObject obj = new JSONObject(json.getString("data"));
				paySection.put("role", obj.getString("role"));
				paySection.put("pay_type_status", obj.getString("pay_type_status"));
				paySection.put("task_bounty", obj.getString("task_bounty"));
				paySection.put("pay_type", obj.getString("pay_type"));
				paySection.put("pay_type_append", obj.getString("pay_type_append"));
				paySection.put("pay_section", obj.getString("pay_section"));
			}else{
				Toast.makeText(context, "请求异常", Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paySection;
	}
	/**
	 * 解析章节付款
	 * @param jsonStr
	 * @return
	 */
	public static ArrayList parsePaySections(String jsonStr){
		// Each element yields name, sort, percent, price and desc. A string that is not an array
		// gives an empty list through the JSONException catch, but a non-object element throws
		// NullPointerException to the caller.
		ArrayList psList = new ArrayList();
		try {
			JSONArray jsonPay = new JSONArray(jsonStr);
			for(int j=0;j<jsonPay.length();j++){
				Map paySectionMap = new HashMap();
				JSONObject objPay = jsonPay.optJSONObject(j);
				paySectionMap.put("name", objPay.getString("name"));
				paySectionMap.put("sort", objPay.getString("sort"));
				paySectionMap.put("percent", objPay.getString("percent"));
				paySectionMap.put("price", objPay.getString("price"));				
				paySectionMap.put("desc", objPay.getString("desc"));
				psList.add(paySectionMap);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return psList;
	}
	/**
	 * Fetches one page of the user's tasks. The int type is sent as status and the String
	 * task_type as type, so the names are swapped on the wire.
	 */
	public static ArrayList getMyTasks(int type,int page,String task_type,Context context){
		ArrayList taskList = new ArrayList();
		
		String url = ConfigInc.getServiceAdress(context)+"myTask/index?";
		HttpHelper httpHelper = HttpHelper.getInstance();		
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userList = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("status", String.valueOf(type));
		params.put("type", task_type);
		params.put("token", userList.get(0).getToken());
		params.put("page", String.valueOf(page));
		
		try {
			String strJson = httpHelper.httpGetWithParams(url, params,context);
			JSONObject json = new JSONObject(strJson);
			String strCode = json.getString("code");
			if(strCode.equals("1000")){
				// data is a page object whose own data array holds the tasks; both levels must be
				// present or the catch returns an empty list.
				JSONObject objData = new JSONObject(json.getString("data"));
				JSONArray jsonTasks = objData.getJSONArray("data");
				if(jsonTasks.length()>0){
					for(int i=0;i<jsonTasks.length();i++){
						Map taskMap = new HashMap();
						JSONObject obj = jsonTasks.optJSONObject(i);
						taskMap.put("id", obj.getString("id"));
						taskMap.put("title", obj.getString("title"));
						taskMap.put("bounty", obj.getString("bounty"));
						taskMap.put("bounty_status_desc", obj.getString("bounty_status_desc"));
						taskMap.put("task_service", obj.getString("task_service"));
						taskMap.put("view_count", obj.getString("view_count"));
						taskMap.put("delivery_count", obj.getString("delivery_count"));
						// created_at is filled from begin_at cut to ten characters, not from the
						// server's created_at.
						taskMap.put("created_at", obj.getString("begin_at").substring(0, 10));
						taskMap.put("cate_name", obj.getString("cate_name"));
						taskMap.put("task_type", obj.getString("task_type"));
						taskList.add(taskMap);
					}
				}else{
					// Three outcomes reach the caller as an empty list: no rows with a toast, a
					// non-"1000" code with a different toast, and an exception with no toast.
					Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "请求异常", Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		return taskList;
	}
	
	/**
	 * 威客任务列表
	 * @param type
	 * @param page
	 * @param context
	 * @return
	 */
	public static ArrayList getMyAcceptedTasks(int type,int page,String task_type,Context context){
		ArrayList myAcceptedList = new ArrayList();
		
		String url = ConfigInc.getServiceAdress(context)+"myTask/myAccept?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);		
		List<UserBean> userList = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		// The same swap as getMyTasks: the int type goes out as status and task_type as type.
		params.put("status", String.valueOf(type));
		params.put("token", userList.get(0).getToken());
		params.put("page", String.valueOf(page));
		params.put("type",task_type);
		try {
			String strJson = httpHelper.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(strJson);
			String strCode = json.getString("code");
			if(strCode.equals("1000")){
				JSONObject objData = new JSONObject(json.getString("data"));
				JSONArray jsonTasks = objData.getJSONArray("data");
				// An empty page returns an empty list without the toast that getMyTasks shows.
				if(jsonTasks.length()>0){
					for(int i=0;i<jsonTasks.length();i++){
						Map taskMap = new HashMap();
						JSONObject obj = jsonTasks.optJSONObject(i);
						taskMap.put("id", obj.getString("id"));
						taskMap.put("title", obj.getString("title"));
						taskMap.put("bounty", obj.getString("bounty"));
						taskMap.put("view_count", obj.getString("view_count"));
						taskMap.put("delivery_count", obj.getString("delivery_count"));
						taskMap.put("created_at", obj.getString("begin_at").substring(0, 10));
						taskMap.put("bounty_status_desc", obj.getString("bounty_status_desc"));
						taskMap.put("task_service", obj.getString("task_service"));
						// The category label comes from the "service" key here, while getMyTasks
						// reads cate_name.
						taskMap.put("cate_name", obj.getString("service"));
						taskMap.put("task_type", obj.getString("task_type"));
						myAcceptedList.add(taskMap);
					}
				}
				
			}else{
				Toast.makeText(context, "请求异常", Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
		return myAcceptedList;
	}	
	/**
	 * 创建任务
	 * @param task_id
	 * @param title
	 * @param desc
	 * @param cate_id
	 * @param bounty
	 * @param worker_num
	 * @param province
	 * @param city
	 * @param delivery_deadline
	 * @param status
	 * @return
	 */
	public static String[] createTask(String task_id,String title,String desc,String cate_id,
			String bounty,String worker_num,String province,String city,String delivery_deadline,
			String status,String file_id,String begin_at,String phone,String typeId,String serviceId,
			Context context){		
		// Slot 0 holds code, slot 1 message, slot 2 the data text only for code "1000". Slots not
		// reached stay null, so a failed request leaves all three null.
		String [] strtask = new String[3];
		String url = ConfigInc.getServiceAdress(context)+"myTask/createTask";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);		
		List<UserBean> userList = db.findAll(UserBean.class);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// task_id and file_id are added only when StrFormat.formatStr returns true for them; every
		// other field is always sent, even when empty or null.
		if(StrFormat.formatStr(task_id)){
			params.add(new BasicNameValuePair("task_id",task_id));
		}
		params.add(new BasicNameValuePair("title",title));
		params.add(new BasicNameValuePair("desc",desc));
		params.add(new BasicNameValuePair("cate_id",cate_id));
		params.add(new BasicNameValuePair("bounty",bounty));
		params.add(new BasicNameValuePair("worker_num",worker_num));
		params.add(new BasicNameValuePair("province",province));
		params.add(new BasicNameValuePair("city",city));
		params.add(new BasicNameValuePair("delivery_deadline",delivery_deadline));
		params.add(new BasicNameValuePair("token",userList.get(0).getToken()));
		params.add(new BasicNameValuePair("status",status));
		if(StrFormat.formatStr(file_id)){
			params.add(new BasicNameValuePair("file_id",file_id));
		}		
		params.add(new BasicNameValuePair("begin_at",begin_at));
		params.add(new BasicNameValuePair("phone",phone));
		params.add(new BasicNameValuePair("type_id",typeId));
		params.add(new BasicNameValuePair("service_id",serviceId));
		try {
			// The POST goes through postFormWithSession, which takes no Context, unlike the GET
			// helper used elsewhere.
			String response = httpHelper.postFormWithSession(url,params);
			JSONObject json = new JSONObject(response);
			Log.e("strjson", response);
			strtask[0] = json.getString("code");
			strtask[1] = json.getString("message");
			if(json.getString("code").equals("1000")){
				strtask[2] = json.getString("data");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strtask;
	}
	
	/**
	 * 获取托管赏金参数
	 * @param id
	 * @return
	 */
	public static String getBountyBidData(String id,Context context){
		// Returns the data value as text, or the empty string when the request or parse fails. The
		// code is not checked, so any reply with data returns it.
		String strPost = "";		
		String url = ConfigInc.getServiceAdress(context)+"myTask/bountyBidTask?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userList = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("token", userList.get(0).getToken());	
		try {
			String strJson = httpHelper.httpGetWithParams(url, params,context);
			JSONObject json = new JSONObject(strJson);
			strPost = json.getString("data");
		}catch (Exception e) {
			e.printStackTrace();
		}		
		return strPost;
	}
	
	/**
	 * Flattens an order object and its task_info child into one map: the outer fields are read
	 * first, then the task fields.
	 */
	public static Map parsePayOrder(String jsonStr){
		Map payOrderMap = new HashMap();		
		
		try {
			JSONObject obj = new JSONObject(jsonStr);
			payOrderMap.put("task_id", obj.getString("task_id"));
			payOrderMap.put("title", obj.getString("title"));
			payOrderMap.put("balance", obj.getString("balance"));
			payOrderMap.put("money", obj.getString("money"));
			payOrderMap.put("create_order", obj.getString("create_order"));
			JSONObject objTask = obj.getJSONObject("task_info");
			payOrderMap.put("id", objTask.getString("id"));
			// This put replaces the outer title read above, so the returned map holds task_info's
			// title.
			payOrderMap.put("title", objTask.getString("title"));
			payOrderMap.put("desc", objTask.getString("desc"));
			payOrderMap.put("type_id", objTask.getString("type_id"));
			payOrderMap.put("cate_id", objTask.getString("cate_id"));
			payOrderMap.put("phone", objTask.getString("phone"));
			payOrderMap.put("region_limit", objTask.getString("region_limit"));
			payOrderMap.put("status", objTask.getString("status"));
			payOrderMap.put("bounty", objTask.getString("bounty"));
			payOrderMap.put("bounty_status", objTask.getString("bounty_status"));
			payOrderMap.put("created_at", objTask.getString("created_at"));
			payOrderMap.put("begin_at", objTask.getString("begin_at"));
			// A missing key stops the copy where it occurs; fields read before it stay in the map.
			payOrderMap.put("end_at", objTask.getString("end_at"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payOrderMap;		
	}
	
	/**
	 * 威客标签
	 * @param context
	 * @return
	 */
	public static ArrayList getTaskServices(Context context){
		ArrayList serviceList = new ArrayList();		
		String url = ConfigInc.getServiceAdress(context)+"myTask/gettaskService?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);		
		List<UserBean> userList = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		// The token is required: get(0) runs before the try, and the +"" turns a null token into
		// the text "null".
		params.put("token", userList.get(0).getToken()+"");
		try {
			String strJson = httpHelper.httpGetWithParams(url, params,context);
			JSONObject json = new JSONObject(strJson);
			String strCode = json.getString("code");
			// Logs every reply at error level under a fixed tag.
			Log.e("strjson", strJson);
			if(strCode.equals("1000")){
				JSONArray serviceJSON = json.getJSONArray("data");
				for(int i=0;i<serviceJSON.length();i++){
					Map serviceMap = new HashMap();
					JSONObject obj = serviceJSON.optJSONObject(i);
					serviceMap.put("id", obj.getString("id"));
					serviceMap.put("title", obj.getString("title"));
					serviceMap.put("price", obj.getString("price"));
					serviceMap.put("identify", obj.getString("identify"));
					serviceList.add(serviceMap);
				}
			}
			
		} catch (Exception e) {			
			e.printStackTrace();
		}
		
		return serviceList;
	}
		
	/**
	 * 获取未发布的任务
	 * @return
	 */
	public static ArrayList getUnpublishedTasks(int page,Context context){
		ArrayList untasks = new ArrayList();
		
		String url = ConfigInc.getServiceAdress(context)+"noPubTask?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);		
		List<UserBean> userList = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("token", userList.get(0).getToken()+"");		
		try {
			String strJson = httpHelper.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(strJson);
			String strCode = json.getString("code");
			
			if(strCode.equals("1000")){
				// data arrives as a page object in text form; it is parsed again and its inner
				// data array read.
				String str = json.getString("data");
				JSONObject objData = new JSONObject(str);		
				JSONArray untaskList = objData.getJSONArray("data");
				for(int i=0;i<untaskList.length();i++){
					Map taskMap = new HashMap();
					JSONObject obj = untaskList.optJSONObject(i);
					taskMap.put("id", obj.getString("id"));
					taskMap.put("title", obj.getString("title"));
					taskMap.put("task_type", obj.getString("task_type"));
					taskMap.put("desc", obj.getString("desc"));
					taskMap.put("cate_id", obj.getString("cate_id"));
					taskMap.put("task_service", obj.getString("task_service"));
					taskMap.put("bounty", obj.getString("bounty"));
					taskMap.put("bounty_status_desc", obj.getString("bounty_status_desc"));
					taskMap.put("phone", obj.getString("phone"));
					taskMap.put("worker_num", obj.getString("worker_num"));
					taskMap.put("province", obj.getString("province"));
					taskMap.put("city", obj.getString("city"));
					taskMap.put("cate_name", obj.getString("cate_name"));
					// begin_at and delivery_deadline are cut to their first ten characters; a
					// shorter value throws and ends the loop.
					taskMap.put("begin_at", obj.getString("begin_at").substring(0, 10));
					taskMap.put("view_count", obj.getString("view_count"));
					taskMap.put("delivery_deadline", obj.getString("delivery_deadline").substring(0, 10));
					// delivery_count is fixed at "0" rather than read, so these maps still carry
					// the count key that the other task lists have.
					taskMap.put("delivery_count", "0");
					untasks.add(taskMap);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return untasks;
	}
	
	/**
	 * 获取收藏的任务
	 * @param page
	 * @return
	 */
	public static ArrayList getFocusedTasks(int page,Context context){
		// Needs a stored UserBean. The nested data is parsed only when the code is "1000".
		ArrayList myFocusList = new ArrayList();		
		String url = ConfigInc.getServiceAdress(context)+"user/myfocus?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);		
		List<UserBean> userList = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("token", userList.get(0).getToken());		
		
		try {
			String strJson = httpHelper.httpGetWithParams(url, params,context);
			JSONObject json = new JSONObject(strJson);
			String strCode = json.getString("code");
			if(strCode.equals("1000")){
				JSONObject objData = new JSONObject(json.getString("data"));
				JSONArray myFocusJSON = objData.getJSONArray("data");
				if(myFocusJSON.length()>0){
					for(int i=0;i<myFocusJSON.length();i++){
						Map myFocusMap = new HashMap();
						JSONObject obj = myFocusJSON.optJSONObject(i);
						// Both focus_id and id are kept; deleteFocus posts a parameter named id,
						// while addFocus sends task_id.
						myFocusMap.put("focus_id", obj.getString("focus_id"));
						myFocusMap.put("id", obj.getString("id"));
						myFocusMap.put("title", obj.getString("title"));
						myFocusMap.put("bounty", obj.getString("bounty"));
						myFocusMap.put("created_at", obj.getString("created_at").substring(0, 10));
						myFocusMap.put("view_count", obj.getString("view_count"));
						myFocusMap.put("delivery_count", obj.getString("delivery_count"));
						// The category label comes from category_name here, stored under the
						// shared cate_name key.
						myFocusMap.put("cate_name", obj.getString("category_name"));
						myFocusList.add(myFocusMap);
					}
				}else{
					// An empty page and a non-"1000" code each show a different toast; both return
					// an empty list.
					Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();
				}				
			}else{
				Toast.makeText(context, "请求异常", Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {			
			e.printStackTrace();
		}		
		return myFocusList;
	}
	
	/**
	 * 收藏任务	 
	 * @param id
	 * @return
	 */
	public static int addFocus(String id,Context context){
		// Returns the server code as an int, for example "1000" gives 1000; 0 remains when the
		// request fails or the code is not an integer string.
		int code = 0;
		
		String url = ConfigInc.getServiceAdress(context)+"user/addFocus?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);		
		List<UserBean> userList = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		// String.valueOf turns a null id into the text "null".
		params.put("task_id", String.valueOf(id));
		params.put("token", userList.get(0).getToken()+"");
		try {
			// This is a GET with query parameters, while deleteFocus posts a form.
			String strJson = httpHelper.httpGetWithParams(url, params,context);
			JSONObject json = new JSONObject(strJson);
			code = Integer.valueOf(json.getString("code"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;		
	}
	
	/**
	 *  移除收藏
	 * @param id
	 * @return
	 */
	public static int deleteFocus(String id,Context context){
		int code = 0;
		
		String url = ConfigInc.getServiceAdress(context)+"user/deleteFocus";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);		
		List<UserBean> userList = db.findAll(UserBean.class);
		// Needs a stored UserBean; the token is read before the try, so an empty table throws to
		// the caller.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("token", userList.get(0).getToken()));
		try {
			String strJson = httpHelper.postFormWithSession(url, params);
			JSONObject json = new JSONObject(strJson);
			code = Integer.valueOf(json.getString("code"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * 托管金额
	 * @param id
	 * @param type
	 * @param password
	 * @return
	 */
	public static String[] payByBalance(String id,int type,String password,Context context){
		// Slot 0 holds the code and slot 1 the message; both stay null when the request or the
		// parse fails.
		String [] strBalance = new String[2];
		
		String url = ConfigInc.getServiceAdress(context)+"pay/bountyByBalance";
		HttpHelper httpHelper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);		
		List<UserBean> userList = db.findAll(UserBean.class);
		
		// Logs the task id and pay type at error level before the request.
		Log.e("taskId", id);
		Log.e("intType", String.valueOf(type));
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("task_id", id));
		params.add(new BasicNameValuePair("pay_type", String.valueOf(type)));
		// The password travels as a form field in the POST body together with the token.
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("token", userList.get(0).getToken()));
		
		try {
			String strJson = httpHelper.postFormWithSession(url, params);
			JSONObject json = new JSONObject(strJson);
			Log.e("strJson", strJson);
			strBalance[0] = json.getString("code");
			strBalance[1] = json.getString("message");			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return strBalance;
	}
	
	/**
	 * 充值
	 * @param title
	 * @param cash
	 * @param payType
	 * @return
	 */
	public static String postCash(String title,String cash,String payType,String taskId,Context context){
		// Stays null unless the code is "1000"; then a field of the nested data object, chosen by
		// payType, is returned.
		String strData = null;		
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userList = db.findAll(UserBean.class);
		String url = ConfigInc.getServiceAdress(context)+"user/postCash";
		HttpHelper httpHelper = HttpHelper.getInstance();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", title));
		params.add(new BasicNameValuePair("cash", cash));
		params.add(new BasicNameValuePair("pay_type", payType));
		// toString is called on the token, so a null token throws NullPointerException here,
		// before the try, and reaches the caller.
		params.add(new BasicNameValuePair("token", userList.get(0).getToken().toString()));
		// The title is sent twice, as title and as note.
		params.add(new BasicNameValuePair("note", title));
		if(StrFormat.formatStr(taskId)){
			params.add(new BasicNameValuePair("task_id", taskId));
		}		
		try {
			String strJson = httpHelper.postFormWithSession(url, params);
			Log.e("strJson", strJson);
			JSONObject json = new JSONObject(strJson);
			if(json.getString("code").equals("1000")){
				JSONObject obj = new JSONObject(json.getString("data"));
				// payType "alipay" reads payParam and any other value reads params; a null payType
				// throws inside the try and the method returns null.
				if(payType.equals("alipay")){
					strData = obj.getString("payParam");
				}else{
					strData = obj.getString("params");
				}
			}					
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return strData;
	}
	
	/**
	 * 发起俄任务状态
	 * @return
	 */
	public static String[] postPayType(String id,int type,String desc,String pay_type_append,
			String submit_again,Context context){
		
		// Slot 0 holds the code and slot 1 the message; both stay null when the request or the
		// parse fails.
		String [] strtask = new String[2];
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userList = db.findAll(UserBean.class);
		String url = ConfigInc.getServiceAdress(context)+"myTask/postPayType";
		HttpHelper httpHelper = HttpHelper.getInstance();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", userList.get(0).getToken()));
		params.add(new BasicNameValuePair("task_id", id));
		params.add(new BasicNameValuePair("pay_type", String.valueOf(type)));
		params.add(new BasicNameValuePair("desc", desc));
		// pay_type_append is sent only for type 4; for any other type the form carries just
		// task_id, pay_type, desc, the token and submit_again.
		if(type==4){
			params.add(new BasicNameValuePair("pay_type_append", pay_type_append));
		}		
		// submit_again is always sent, even when null or empty.
		params.add(new BasicNameValuePair("submit_again", submit_again));
		try {
			String strJson = httpHelper.postFormWithSession(url, params);
			Log.e("strJson", strJson);
			JSONObject json = new JSONObject(strJson);
			strtask[0] = json.getString("code");
			strtask[1] = json.getString("message");
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return strtask;
	}
	
	/**
	 * 会员处理发起俄任务状态
	 * @param id
	 * @param type
	 * @return
	 */
	public static String[] dealPayType(String id,String type,Context context){
		// Unlike postPayType this uses GET and takes type as a String, sent unchanged; the two
		// result slots hold code and message, or null on failure.
		String [] strtask = new String[2];
		db = ConfigInc.getCreateDB(context);
		List<UserBean> userList = db.findAll(UserBean.class);
		String url = ConfigInc.getServiceAdress(context)+"myTask/dealPayType?";
		HttpHelper httpHelper = HttpHelper.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", userList.get(0).getToken());
		params.put("task_id", id);
		params.put("type", type);
		try {
			String strJson = httpHelper.httpGetWithParams(url, params,context);
			JSONObject json = new JSONObject(strJson);
			strtask[0] = json.getString("code");
			strtask[1] = json.getString("message");
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return strtask;
		
	}
}
