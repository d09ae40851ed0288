/*
 * Wraps the server's identity-verification calls: real-name submission and lookup, and Alipay
 * account binding, listing and verification by an amount. Every method reads the token of the
 * first UserBean row in the local FinalDb, adds it to the request, sends it through the shared
 * HttpHelper and maps the JSON reply. Submit methods return a two-slot array holding the reply's
 * code and message. Read methods return maps or lists of strings. Errors from the request or from
 * parsing are printed and swallowed, so callers get whatever was filled in before the failure.
 */
package com.beltalin.kppw.api;

import android.content.Context;
import android.content.Intent;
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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AuthService {

	/**
	 * Each method reassigns this from ConfigInc.getCreateDB before use, so no method relies on a
	 * value left by an earlier call.
	 */
	private static FinalDb db;
	private static Intent sharedIntent;
	
	// Submit realname auth
	public static String[] submitRealnameAuth(String realname,
			String card_number, String frontSideFile, String backSideFile,String validationImg,String type,
			Context _context) {

		// Slot 0 receives the reply code and slot 1 its message. If the request or parsing throws,
		// both stay null, so callers must check for null before comparing the code.
		String[] r = new String[2];
		String url = ConfigInc.getServiceAdress(_context) + "auth/realnameAuth";
		HttpHelper httpHelper = HttpHelper.getInstance();

		db = ConfigInc.getCreateDB(_context);
		List<UserBean> user = db.findAll(UserBean.class);

		try {
			File frontSide = new File(frontSideFile);
			File backSide = new File(backSideFile);
			

			MultipartEntity reqEntity = new MultipartEntity();
			// Name and type are sent with an explicit UTF-8 charset so non-ASCII text survives.
			// card_number uses StringBody's default charset.
			reqEntity.addPart("realname",
					new StringBody(realname, Charset.forName("UTF-8")));
			reqEntity.addPart("card_number", new StringBody(card_number));
			reqEntity.addPart("card_front_side", new FileBody(frontSide));
			reqEntity.addPart("card_back_dside", new FileBody(backSide));
			reqEntity.addPart("type",
					new StringBody(type, Charset.forName("UTF-8")));
			// user.get(0) sits inside the try here, so with no stored user the exception is caught
			// and both result slots stay null.
			reqEntity.addPart("token", new StringBody(user.get(0).getToken(),
					Charset.forName("UTF-8")));
			
			// Only type "1" attaches the third image. For any other type validationImg is never
			// opened, so it may be null.
			if(type.equals("1")){
				File validationImgFileBody = new File(validationImg);
				reqEntity.addPart("validation_img", new FileBody(validationImgFileBody));
			}

			// The body carries files, so it goes through httpPostEntity rather than the form-post
			// helper used by the other submit methods.
			String resp = httpHelper.httpPostEntity(url, reqEntity);

			JSONObject jo = new JSONObject(resp);

			r[0] = jo.getString("code");
			r[1] = jo.getString("message");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return r;

	}

	// get realname auth info
	public static Map getRealnameAuthInfo(Context _context) {

		Map<String, String> infoMap = new HashMap<String, String>();
		String url = ConfigInc.getServiceAdress(_context)
				+ "auth/realnameAuthInfo?";
		HttpHelper httpHelper = HttpHelper.getInstance();

		db = ConfigInc.getCreateDB(_context);
		List<UserBean> user = db.findAll(UserBean.class);
		HashMap<String, String> params = new HashMap<String, String>();
		// user.get(0) runs outside the try, so if no user is stored the exception reaches the
		// caller instead of being printed.
		params.put("token", user.get(0).getToken());

		try {

			String resp = httpHelper.httpGetWithParams(url, params, _context);

			JSONObject jo = new JSONObject(resp);
			String code = jo.getString("code");
			// Only code 1000 counts as success. The data field is read as a string and parsed
			// again as its own object.
			if (code.equals("1000")) {

				JSONObject joInfo = new JSONObject(jo.getString("data"));
				infoMap.put("realname", joInfo.getString("realname"));
				infoMap.put("card_number", joInfo.getString("card_number"));
				infoMap.put("status", joInfo.getString("status"));

			} else {
				// On any other code the server's message is shown as a toast and the returned map
				// stays empty.
				Toast.makeText(_context, jo.getString("message"),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return infoMap;
	}

	// Submit Alipay auth
	public static String[] submitAlipayAuth(String alipayName,
			String alipayAccount, String confirmAlipayAccount, Context _context) {
		String[] r = new String[2];
		String url = ConfigInc.getServiceAdress(_context) + "auth/alipayAuth";
		HttpHelper httpHelper = HttpHelper.getInstance();

		db = ConfigInc.getCreateDB(_context);
		// As in the real-name lookup, the token is read outside the try, so an empty user table
		// throws from user.get(0) to the caller.
		List<UserBean> user = db.findAll(UserBean.class);

		List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
		formparams.add(new BasicNameValuePair("alipayName", alipayName));
		formparams.add(new BasicNameValuePair("alipayAccount", alipayAccount));
		// The confirmation account is forwarded as given; no comparison with alipayAccount is made
		// here.
		formparams.add(new BasicNameValuePair("confirmAlipayAccount",
				confirmAlipayAccount));
		formparams.add(new BasicNameValuePair("token", user.get(0).getToken()));

		try {

			String resp = httpHelper.postFormWithSession(url, formparams);
			JSONObject jo = new JSONObject(resp);

			r[0] = jo.getString("code");
			r[1] = jo.getString("message");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return r;
	}

	// get Alipay auth list
	public static ArrayList getAlipayList(Context _context) {

		ArrayList<HashMap<String, String>> objList = new ArrayList<HashMap<String, String>>();
		db = ConfigInc.getCreateDB(_context);
		List<UserBean> user = db.findAll(UserBean.class);
		// The token is appended straight onto the query string instead of going through the
		// params-map helper.
		String url = ConfigInc.getServiceAdress(_context)
				+ "auth/alipayList?token=" + user.get(0).getToken();
		HttpHelper httpHelper = HttpHelper.getInstance();

		try {
			String resp = httpHelper.httpGet(url, _context);
			JSONObject jo = new JSONObject(resp);
			String code = jo.getString("code");
			// The data array is read before the code check. A reply without a data array therefore
			// throws, is caught, and yields an empty list.
			JSONArray jsonArray = jo.getJSONArray("data");

			if (code.equals("1000")) {

				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> obj = new HashMap<String, String>();
					JSONObject objItem = jsonArray.optJSONObject(i);
					obj.put("id", objItem.getString("id"));
					obj.put("uid", objItem.getString("uid"));
					obj.put("alipay_name", objItem.getString("alipay_name"));
					// The account is stored after passing through StrFormat.getStarString(account,
					// 4, 0), not as the raw value.
					obj.put("alipay_account", StrFormat.getStarString(objItem.getString("alipay_account"), 4, 0));
					obj.put("pay_to_user_cash",
							objItem.getString("pay_to_user_cash"));
					obj.put("user_get_cash",
							objItem.getString("user_get_cash"));
					obj.put("status", objItem.getString("status"));
					// Status codes 0 to 3 each map to a display label. Any other status leaves
					// status_string unset, so readers of the map must allow it to be missing.
					if (objItem.getString("status").equals("0")) {
						obj.put("status_string", "待打款");
					} else if (objItem.getString("status").equals("1")) {
						obj.put("status_string", "确认金额");
					} else if (objItem.getString("status").equals("2")) {
						obj.put("status_string", "已认证");
					} else if (objItem.getString("status").equals("3")) {
						obj.put("status_string", "认证失败");
					}

					obj.put("auth_time", objItem.getString("auth_time"));
					objList.add(obj);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return objList;
	}
	
	
	
	// Verify alipay cash
	public static String[] verifyAlipayCash(String cash , String authId, Context _context) {
		// Sends the entered cash amount, and authId under the key auth_id, for the server to
		// check. The result follows the same code/message rule: both slots stay null on failure.
		String[] r = new String[2];
		String url = ConfigInc.getServiceAdress(_context) + "auth/verifyAlipayAuthCash";
		HttpHelper httpHelper = HttpHelper.getInstance();

		db = ConfigInc.getCreateDB(_context);
		List<UserBean> user = db.findAll(UserBean.class);

		List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
		formparams.add(new BasicNameValuePair("token", user.get(0).getToken()));
		formparams.add(new BasicNameValuePair("cash", cash));
		formparams.add(new BasicNameValuePair("auth_id", authId));

		try {

			String resp = httpHelper.postFormWithSession(url, formparams);
			JSONObject jo = new JSONObject(resp);

			r[0] = jo.getString("code");
			r[1] = jo.getString("message");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return r;
	}
	
	

}
