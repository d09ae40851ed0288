/*
 * Client for the bank-card side of account verification: listing bound cards, fetching the raw
 * auth data, submitting a card, and confirming the amount paid to it. Each call looks up the token
 * of the first stored UserBean and calls the server through HttpHelper. It then turns the JSON
 * into maps, strings or a code/message pair. Only code 1000 counts as success for the read calls,
 * and exceptions are printed and swallowed.
 */
package com.beltalin.kppw.api;

import android.content.Context;
import android.widget.Toast;

import com.beltalin.kppw.bean.UserBean;
import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;
import com.beltalin.kppw.utils.StrFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class BankService {
	private static FinalDb db;

	// get bank list
	public static ArrayList getBankList(Context _context) {

		ArrayList<HashMap<String, String>> objList = new ArrayList<HashMap<String, String>>();
		db = ConfigInc.getCreateDB(_context);
		List<UserBean> user = db.findAll(UserBean.class);
		// user.get(0) is evaluated before the try, so an empty user table throws to the caller
		// rather than returning an empty list.
		String url = ConfigInc.getServiceAdress(_context)
				+ "auth/bankList?token=" + user.get(0).getToken();
		HttpHelper httpHelper = HttpHelper.getInstance();

		try {
			String resp = httpHelper.httpGet(url, _context);
			JSONObject jo = new JSONObject(resp);
			String code = jo.getString("code");
			// The data array is fetched before the code is checked, so a reply lacking it ends in
			// the catch with an empty list.
			JSONArray jsonArray = jo.getJSONArray("data");

			if (code.equals("1000")) {

				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String, String> obj = new HashMap<String, String>();
					JSONObject objItem = jsonArray.optJSONObject(i);
					obj.put("id", objItem.getString("id"));
					obj.put("uid", objItem.getString("uid"));
					obj.put("bank_name", objItem.getString("bank_name"));
					obj.put("deposit_name", objItem.getString("deposit_name"));
					// The bank_account field is stored under the shorter key account, so map
					// consumers must use that key.
					obj.put("account", objItem.getString("bank_account"));
					obj.put("bank_img", objItem.getString("bank_img"));
					obj.put("pay_to_user_cash",
							objItem.getString("pay_to_user_cash"));
					obj.put("user_get_cash", objItem.getString("user_get_cash"));
					obj.put("status", objItem.getString("status"));
					if (objItem.getString("status").equals("0")) {
						obj.put("status_string", "待打款");
					} else if (objItem.getString("status").equals("1")) {
						obj.put("status_string", "确认金额");
					} else if (objItem.getString("status").equals("2")) {
						obj.put("status_string", "已认证");
					} else if (objItem.getString("status").equals("3")) {
						obj.put("status_string", "认证失败");
					}else if(!StrFormat.formatStr(objItem.getString("status"))){
						obj.put("status_string", "异常");
						
					}

					obj.put("username", objItem.getString("username"));

					obj.put("deposit_area", objItem.getString("deposit_area"));

					objList.add(obj);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return objList;
	}

	// get bank auth data as a list of strings
	
	public static List getBankAuthList(Context _context) {

		List<String> objList = new ArrayList<String>();
		db = ConfigInc.getCreateDB(_context);
		List<UserBean> user = db.findAll(UserBean.class);
		String url = ConfigInc.getServiceAdress(_context)
				+ "auth/getBankAuth?token=" + user.get(0).getToken();
		HttpHelper httpHelper = HttpHelper.getInstance();

		try {
			String resp = httpHelper.httpGet(url, _context);
			JSONObject jo = new JSONObject(resp);
			String code = jo.getString("code");
			if (code.equals("1000")) {

				// Data arrives as a string holding an array. Each element, object or scalar, is
				// added through toString, so callers receive JSON text or plain values and must
				// parse them themselves.
				JSONArray jsonArray = new JSONArray(jo.getString("data"));
				
				for (int i = 0; i < jsonArray.length(); i++) {
					
					objList.add(jsonArray.get(i).toString());

				}

			}else{
				// A non-1000 code shows a fixed toast instead of the server's message, and the
				// empty list is returned.
				Toast.makeText(_context, "验证错误信息", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return objList;
	}

	// Submit bank auth
	public static String[] submitBankAuth(String depositName, String bankname,
			String bankAccount, String confirmBankAccount, Context _context) {
		String[] r = new String[2];
		String url = ConfigInc.getServiceAdress(_context) + "auth/bankAuth";
		HttpHelper httpHelper = HttpHelper.getInstance();

		db = ConfigInc.getCreateDB(_context);
		List<UserBean> user = db.findAll(UserBean.class);

		List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
		formparams.add(new BasicNameValuePair("depositName", depositName));
		formparams.add(new BasicNameValuePair("bankname", bankname));
		formparams.add(new BasicNameValuePair("bankAccount", bankAccount));
		formparams.add(new BasicNameValuePair("confirmBankAccount",
				confirmBankAccount));
		// The confirmation account is forwarded unchanged; no comparison with bankAccount is made
		// before sending.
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



	// Verify bank cash
	public static String[] verifyBankCash(String cash , String authId, Context _context) {
		// Returns the code and message from the server's check of the entered amount against the
		// auth record authId. Both slots stay null if the call or parsing fails.
		String[] r = new String[2];
		String url = ConfigInc.getServiceAdress(_context) + "auth/verifyBankAuthCash";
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
