/*
 * Fetches and submits portfolio cases for the current user. getPersonCases lists the user's cases
 * as id/title/pic maps, getCaseInfo loads one case by id, and addCase uploads a new case with its
 * picture as multipart data. All three read the token from the first stored UserBean and call the
 * server through HttpHelper. Each treats code 1000 as success and swallows exceptions after
 * printing them.
 */
package com.beltalin.kppw.api;

import android.content.Context;
import android.widget.Toast;

import com.beltalin.kppw.bean.UserBean;
import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;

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

public final class CaseService {
	private static FinalDb db;
	
	
	// get cases list
	public static ArrayList getPersonCases(Context _context) {
		ArrayList cases = new ArrayList();
		db = ConfigInc.getCreateDB(_context);
		// user.get(0) runs outside the try, so a missing user throws to the caller.
		List<UserBean> user = db.findAll(UserBean.class);
		String url = ConfigInc.getServiceAdress(_context) + "user/personCase?token="
				+ user.get(0).getToken();
		HttpHelper httpHelper = HttpHelper.getInstance();
		
		try {
			String resp = httpHelper.httpGet(url, _context);
			JSONObject jo = new JSONObject(resp);
			String code = jo.getString("code");

			if (code.equals("1000")) {
				
				// The reply nests twice: data holds an object whose own data field is the array of
				// cases.
				JSONObject joInfo = new JSONObject(jo.getString("data"));
								
				JSONArray jsonArray = joInfo.getJSONArray("data");

				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> hm = new HashMap<String, String>();
					// optJSONObject returns null for a non-object element. The following getString
					// then throws, which ends the loop, and the cases gathered so far are
					// returned.
					JSONObject objItem = jsonArray.optJSONObject(i);
					hm.put("id", objItem.getString("id"));
					hm.put("title", objItem.getString("title"));
					hm.put("pic", objItem.getString("pic"));
					cases.add(hm);
				}
		
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return cases;

	}
	
	
	// get one case info
	public static Map getCaseInfo(String id , Context _context) {
		
		Map<String, String> infoMap = new HashMap<String, String>();
		String url = ConfigInc.getServiceAdress(_context) + "user/caseInfo?";
		HttpHelper httpHelper = HttpHelper.getInstance();

		db = ConfigInc.getCreateDB(_context);
		List<UserBean> user = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		// This is the only method here that works without a stored user: the token parameter is
		// omitted and the request carries just the id.
		if(user.size()>0){
			params.put("token", "" + user.get(0).getToken());
		}
		

		try {
			
			String resp = httpHelper.httpGetWithParams(url, params, _context);
			JSONObject jo = new JSONObject(resp);
			String code = jo.getString("code");
			if (code.equals("1000")) {

				JSONObject joInfo = new JSONObject(jo.getString("data"));
				infoMap.put("id", joInfo.getString("id"));
				infoMap.put("uid", joInfo.getString("uid"));
				infoMap.put("desc", joInfo.getString("desc"));
				infoMap.put("url", joInfo.getString("url"));
				infoMap.put("title", joInfo.getString("title"));
				infoMap.put("pic", joInfo.getString("pic"));
				infoMap.put("cate_id", joInfo.getString("cate_id"));
				infoMap.put("type", joInfo.getString("type"));
				infoMap.put("pub_uid", joInfo.getString("pub_uid"));
				infoMap.put("view_count", joInfo.getString("view_count"));
				infoMap.put("created_at", joInfo.getString("created_at"));
				
				
				
				
			} else {
				// Any non-1000 code shows a generic toast and returns an empty map.
				Toast.makeText(_context, "请求异常",
						Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return infoMap;
		
	}
	
	
	
	// Submit case
	public static String[] addCase(String title, String cateId,String desc, String picUrl,Context _context) {
		
		String[] r = new String[2];
		String url = ConfigInc.getServiceAdress(_context) + "user/addCase";
		HttpHelper httpHelper = HttpHelper.getInstance();

		db = ConfigInc.getCreateDB(_context);
		List<UserBean> user = db.findAll(UserBean.class);

		try {
			// picUrl is treated as a local file path and attached as the pic part of the multipart
			// body.
			File picUrlBody = new File(picUrl);
		
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("title",
					new StringBody(title, Charset.forName("UTF-8")));
			// cate_id is sent with StringBody's default charset, unlike title and desc, which use
			// UTF-8.
			reqEntity.addPart("cate_id",
					new StringBody(cateId));
			reqEntity.addPart("pic", new FileBody(picUrlBody));
			reqEntity.addPart("desc",
					new StringBody(desc, Charset.forName("UTF-8")));
			// user.get(0) is inside the try here, so with no stored user the result slots stay
			// null rather than throwing.
			reqEntity.addPart("token", new StringBody(user.get(0).getToken(),Charset.forName("UTF-8")));
			
			String resp = httpHelper.httpPostEntity(url, reqEntity);

			JSONObject jo = new JSONObject(resp);

			r[0] = jo.getString("code");
			r[1] = jo.getString("message");
			

		} catch (Exception e) {
			e.printStackTrace();
		}

		return r;

	}
		

}
