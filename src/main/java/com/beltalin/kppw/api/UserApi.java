package com.beltalin.kppw.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.beltalin.kppw.bean.UserBean;
import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Account and SMS calls. Most return a String array holding the code and message taken straight
 * from the response.
 */
public final class UserApi {
	private static FinalDb db;
	private static Intent intent;

	// 用户注册
	public static String[] register(String phone, String password,
			String username, Context mContext) {
		// Slot 0 holds the server code and slot 1 the message. If the request or parsing fails,
		// both stay null, so callers must check for null before comparing.
		String registerifon[] = new String[2];
		String url = ConfigInc.getServiceAdress(mContext) + "user/register";
		HttpHelper helper = HttpHelper.getInstance();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		// Every registration from this client sends source "2".
		params.add(new BasicNameValuePair("source", "2"));
		try {
			String responseString = helper.postFormWithSession(url, params);
			JSONObject responseObj = new JSONObject(responseString);
			registerifon[0] = responseObj.getString("code");// 判断是否注册成功
			registerifon[1] = responseObj.getString("message");// 提示信息
		} catch (Exception e) {
			e.printStackTrace();
		}
		return registerifon;
	}

	// 发送短信验证码
	public static void sendSmsCode(String phone, String type, Context mContext) {
		// phone and type are URL-encoded into the query string.
		String url = ConfigInc.getServiceAdress(mContext)
				+ "user/sendCode?phone=" + Uri.encode(phone) + "&type=" + Uri.encode(type);
		HttpHelper helper = HttpHelper.getInstance();
		try {
			String responseString = helper.httpGet(url, mContext);
			JSONObject responseObj = new JSONObject(responseString);
			String if_status = responseObj.getString("code");// 判断是否发送成功
			// Nothing is shown on success. Only a code other than "1000" surfaces, as a toast with
			// the server message.
			if (if_status.equals("1000")) {

			} else {
				Toast.makeText(mContext, responseObj.getString("message"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 验证短信验证码是否正确
	public static String[] checkPhoneCode(String phone, String code,
			Context mContext) {
		String checksmsifon[] = new String[2];
		String url = ConfigInc.getServiceAdress(mContext)
				+ "user/phoneCodeVertiy?";
		HttpHelper helper = HttpHelper.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", code);

		try {
			String responseString = helper.httpGetWithParams(url, params,
					mContext);
			JSONObject responseObj = new JSONObject(responseString);
			checksmsifon[0] = responseObj.getString("code");// 判断是否验证成功
			checksmsifon[1] = responseObj.getString("message");// 提示信息
		} catch (Exception e) {
			e.printStackTrace();
		}
		return checksmsifon;
	}

	// 验证手机号是否正确并获取token
	public static String[] verifyPhoneAndGetToken(String phone, String code,
			Context mContext) {
		// Three slots: code, message and token. The token is set only when the code is "1000" and
		// otherwise stays null.
		String verifyMobileAndgetTokenIfon[] = new String[3];
		String url = ConfigInc.getServiceAdress(mContext)
				+ "user/vertify?phone=" + Uri.encode(phone) + "&code=" + Uri.encode(code);
		HttpHelper helper = HttpHelper.getInstance();
		try {
			String responseString = helper.httpGet(url, mContext);
			JSONObject responseObj = new JSONObject(responseString);
			verifyMobileAndgetTokenIfon[0] = responseObj.getString("code");// 判断是否请求成功
			verifyMobileAndgetTokenIfon[1] = responseObj.getString("message");// 提示信息
			if (verifyMobileAndgetTokenIfon[0].equals("1000")) {
				// data is parsed again from its string form, so it must be a JSON object. Any
				// other shape throws and leaves the token slot null.
				JSONObject data = new JSONObject(responseObj.getString("data"));
				verifyMobileAndgetTokenIfon[2] = data.getString("token");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verifyMobileAndgetTokenIfon;
	}

	// 重置密码
	public static String[] resetPassword(String password, String rePassword,
			String token, Context mContext) {
		String resetPasswordIfon[] = new String[2];
		String url = ConfigInc.getServiceAdress(mContext)
				+ "user/passwordReset";
		HttpHelper helper = HttpHelper.getInstance();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("repassword", rePassword));
		// The token is passed in rather than read from the database. This works with the token
		// returned by verifyPhoneAndGetToken and needs no stored user.
		params.add(new BasicNameValuePair("token", token));
		try {
			String responseString = helper.postFormWithSession(url, params);
			JSONObject responseObj = new JSONObject(responseString);
			resetPasswordIfon[0] = responseObj.getString("code");// 判断是否重置密码成功
			resetPasswordIfon[1] = responseObj.getString("message");// 提示信息
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resetPasswordIfon;
	}

	// 更新账户登录密码
	public static String[] updatePassword(String oldPass, String password,
			String rePassword, Context mContext) {
		String updatePassword[] = new String[2];
		String url = ConfigInc.getServiceAdress(mContext)
				+ "user/updatePassword";
		HttpHelper helper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(mContext);
		List<UserBean> userlist = db.findAll(UserBean.class);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("oldPass", oldPass));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("repassword", rePassword));
		// Requires a stored UserBean. The lookup is outside the try, so with none, get(0) throws
		// IndexOutOfBoundsException to the caller.
		params.add(new BasicNameValuePair("token", userlist.get(0).getToken()));
		try {
			String responseString = helper.postFormWithSession(url, params);
			JSONObject responseObj = new JSONObject(responseString);
			updatePassword[0] = responseObj.getString("code");// 判断是否修改密码成功
			updatePassword[1] = responseObj.getString("message");// 提示信息
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updatePassword;
	}

	// 更新账户交易密码
	public static String[] updatePayCode(String oldPass, String password,
			String rePassword, Context mContext) {
		String updatePaycode[] = new String[2];
		String url = ConfigInc.getServiceAdress(mContext)
				+ "user/updatePayCode";
		HttpHelper helper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(mContext);
		List<UserBean> userlist = db.findAll(UserBean.class);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("oldPass", oldPass));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("repassword", rePassword));
		// Same token rule as updatePassword. The password and repassword pair is sent without any
		// local comparison.
		params.add(new BasicNameValuePair("token", userlist.get(0).getToken()));
		try {
			String responseString = helper.postFormWithSession(url, params);
			JSONObject responseObj = new JSONObject(responseString);
			updatePaycode[0] = responseObj.getString("code");// 判断是否设置成功
			updatePaycode[1] = responseObj.getString("message");// 提示信息
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updatePaycode;
	}

	// 重置交易密码
	public static String[] resetPayCode(String phone, String code,
			String password, String rePassword, Context mContext) {
		String resetPaycode[] = new String[2];
		String url = ConfigInc.getServiceAdress(mContext)
				+ "user/payCodeReset";
		HttpHelper helper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(mContext);
		List<UserBean> userlist = db.findAll(UserBean.class);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("repassword", rePassword));
		// Sends the SMS phone and code together with the stored token, so a stored user is needed
		// as well. With none, get(0) throws before the try.
		params.add(new BasicNameValuePair("token", userlist.get(0).getToken()));
		try {
			String responseString = helper.postFormWithSession(url, params);
			JSONObject responseObj = new JSONObject(responseString);
			resetPaycode[0] = responseObj.getString("code");// 判断是否设置成功
			resetPaycode[1] = responseObj.getString("message");// 提示信息
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resetPaycode;
	}

}
