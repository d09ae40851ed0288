/*
 * Sends register, SMS, password, login, profile, wallet and task-count requests through HttpHelper
 * and parses the JSON replies, where code "1000" marks success. Login state lives in the FinalDb
 * user table. login and oauthLogin replace every stored row with the new user, reLogin and
 * refreshOauthToken rewrite that row's token, and logout deletes it. Most other calls read the
 * token from row 0 before sending, so a user must be stored before they run. Exceptions inside
 * each try are printed, not thrown, leaving the result at its initial value.
 */
package com.beltalin.kppw.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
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

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Account, login, profile and wallet calls. The account and SMS calls return a String array holding
 * the code and message taken straight from the response.
 */
public final class UserApi {
	/**
	 * Shared across methods; each method that uses it reassigns it from ConfigInc.getCreateDB
	 * first, so it only holds the store fetched last.
	 */
	private static FinalDb db;
	private static Intent intent;

	// 用户注册
	public static String[] register(String phone, String password,
			String username, Context mContext) {
		// Both slots stay null if the request or parsing fails. Callers must check for null before
		// comparing the code, and the same holds for every String[] result here.
		String registerifon[] = new String[2];
		String url = ConfigInc.getServiceAdress(mContext) + "user/register";
		HttpHelper helper = HttpHelper.getInstance();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		// source is sent as the fixed value "2", as in oauthLogin and refreshOauthToken.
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
			// Success needs no action. Only a failure code shows the server's message, and nothing
			// is returned, so callers cannot tell the outcome.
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
			// The phone and code go through httpGetWithParams as a map rather than being appended
			// to the URL by hand as in sendSmsCode.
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
		// Three slots: code, message and, only when code is 1000, the token from data. Slot 2
		// stays null for any other code.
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
		// The token comes from the caller, not the stored user, so this call works with an empty
		// user table, for example with slot 2 of verifyPhoneAndGetToken's result.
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
		// Read before the try, so an empty user table makes get(0) throw out of the method instead
		// of returning the null-filled array. The same applies to every token lookup below.
		List<UserBean> userlist = db.findAll(UserBean.class);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("oldPass", oldPass));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("repassword", rePassword));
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
		// Same request shape as updatePassword; only the endpoint differs.
		db = ConfigInc.getCreateDB(mContext);
		List<UserBean> userlist = db.findAll(UserBean.class);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("oldPass", oldPass));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("repassword", rePassword));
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
		// Even this reset sends the stored user's token along with phone and code, so it also
		// needs a logged-in user.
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

	// 操作接口
	public static String[] login(String username, String password,
			Context context) {
		String[] info = new String[2];
		db = ConfigInc.getCreateDB(context);
		// Filled and saved only when the server answers 1000.
		UserBean userBean = new UserBean();
		String url = ConfigInc.getServiceAdress(context) + "user/login";

		HttpHelper http = HttpHelper.getInstance();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));

		String strJson = null;
		try {

			strJson = http.postFormWithSession(url, params);

			JSONObject jsonObject = new JSONObject(strJson);
			if (jsonObject.getString("code").equals("1000")) {
				JSONObject data = new JSONObject(jsonObject.getString("data"));
				userBean.setUid(data.getString("id"));
				userBean.setUserName(data.getString("name"));
				// The password is kept as typed so reLogin can send it again. oauthLogin never
				// sets one, and autoLogin branches on this stored value.
				userBean.setPassWord(password);
				userBean.setEmail(data.getString("email"));
				userBean.setToken(data.getString("token"));
				userBean.setImage(data.getString("avatar"));
				userBean.setImPass(data.getString("im_password"));
				// Removing every old row before the save leaves a single user, so row 0, which the
				// token calls read, is this login.
				for (UserBean oldUser : db.findAll(UserBean.class)) {
					db.deleteById(UserBean.class, oldUser.getId()); // 只保留当前登录的用户
				}
				db.save(userBean);
			}
			// Code and message are read after the save. If data lacks any field read above, the
			// exception skips both, and the slots stay null even though the server replied.
			info[0] = jsonObject.getString("code");
			info[1] = jsonObject.getString("message");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Renews the token of a stored third-party user by resending the type, oauth id, nickname and
	 * sex that oauthLogin saved. Nothing happens when no user is stored.
	 */
	public static void refreshOauthToken(final Context context) {
		db = ConfigInc.getCreateDB(context);
		List<UserBean> listUser = db.findAll(UserBean.class);
		if (listUser.size() > 0) {
			UserBean userBean = new UserBean();
			String url = ConfigInc.getServiceAdress(context) + "oauth";
			HttpHelper http = HttpHelper.getInstance();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("type", listUser.get(0).getType()));
			params.add(new BasicNameValuePair("uid",listUser.get(0).getOauthid()));
			params.add(new BasicNameValuePair("nickname", listUser.get(0).getUserName()));
			params.add(new BasicNameValuePair("sex", listUser.get(0).getSex()));
			params.add(new BasicNameValuePair("source", "2"));
			Log.d("params",listUser.get(0).getType() + "----"
							+ listUser.get(0).getOauthid() + "----"
							+ listUser.get(0).getUserName() + "----"
							+ listUser.get(0).getSex());
			String strJson = null;
			try {
				strJson = http.postFormWithSession(url, params);
				JSONObject jsonObj = new JSONObject(strJson);
				String code = jsonObj.getString("code");
				if (code.equals("1000")) {
					JSONObject data = new JSONObject(jsonObj.getString("data"));
					// Only the token is set on the fresh bean, and the update targets row 0 by its
					// id. A failure code leaves the old token in place.
					userBean.setToken(data.getString("token"));
					db.update(userBean, "id=" + listUser.get(0).getId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Renews the stored session by way of reLogin or refreshOauthToken, chosen by whether
	 * StrFormat.formatStr accepts the stored password. Nothing happens when no user is stored.
	 */
	public static void autoLogin(Context context) {
		db = ConfigInc.getCreateDB(context);
		List<UserBean> listUser = db.findAll(UserBean.class);
		if (listUser.size() > 0) {
			if (StrFormat.formatStr(listUser.get(0).getPassWord())) {
				// 登录有用户名，密码，需要重新登录
				reLogin(context);
			} else {
				// 没有用户密码,全部是第三方登录
				refreshOauthToken(context);
			}
		}
	}

	/**
	 * Logs in again with the stored username and password and writes only the new token back to
	 * that row. Other fields in the reply, such as avatar, are not refreshed.
	 */
	public static void reLogin(Context context) {
		db = ConfigInc.getCreateDB(context);
		List<UserBean> listUser = db.findAll(UserBean.class);
		if (listUser.size() > 0) {
			UserBean userBean = new UserBean();

			String url = ConfigInc.getServiceAdress(context) + "user/login";

			HttpHelper http = HttpHelper.getInstance();

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("username", listUser.get(0)
					.getUserName()));
			params.add(new BasicNameValuePair("password", listUser.get(0)
					.getPassWord()));

			String strJson = null;
			try {

				strJson = http.postFormWithSession(url, params);

				JSONObject jsonObj = new JSONObject(strJson);
				String code = jsonObj.getString("code");
				if (code.equals("1000")) {
					JSONObject data = new JSONObject(jsonObj.getString("data"));
					userBean.setToken(data.getString("token"));
					db.update(userBean, "id=" + listUser.get(0).getId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String[] oauthLogin(String source, String ouID,
			String nickName, String sex, Context context) {
		String[] info = new String[2];
		db = ConfigInc.getCreateDB(context);
		UserBean userBean = new UserBean();
		String url = ConfigInc.getServiceAdress(context) + "oauth";
		HttpHelper http = HttpHelper.getInstance();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Maps source to the server's type: "SinaWeibo" gives "weibo", "QQ" gives "qq", and any
		// other value gives "weixinweb".
		if (source.equals("SinaWeibo")) {
			params.add(new BasicNameValuePair("type", "weibo"));
		} else if (source.equals("QQ")) {
			params.add(new BasicNameValuePair("type", "qq"));
		} else {
			params.add(new BasicNameValuePair("type", "weixinweb"));
		}
		params.add(new BasicNameValuePair("uid", ouID));
		params.add(new BasicNameValuePair("nickname", nickName));
		params.add(new BasicNameValuePair("sex", sex));
		params.add(new BasicNameValuePair("source", "2"));

		Log.d("params", source + "----" + ouID + "----" + nickName + "----"
				+ sex);

		String strJson = null;

		try {
			strJson = http.postFormWithSession(url, params);
			JSONObject jsonObject = new JSONObject(strJson);
			// Unlike login, code and message are set before the success branch, so they are kept
			// even if reading data or saving fails afterwards.
			info[0] = jsonObject.getString("code");
			info[1] = jsonObject.getString("message");

			if (jsonObject.getString("code").equals("1000")) {
				JSONObject data = new JSONObject(jsonObject.getString("data"));
				// The id comes from data.uid here, while login reads data.id. The nickname and sex
				// saved are the caller's values, not the server's.
				userBean.setUid(data.getString("uid"));
				userBean.setUserName(nickName);
				userBean.setOauthid(ouID);
				// The mapping is repeated so the stored type is the server's name for the
				// provider, which refreshOauthToken sends as it is.
				if (source.equals("SinaWeibo")) {
					userBean.setType("weibo");
				} else if (source.equals("QQ")) {
					userBean.setType("qq");
				} else {
					userBean.setType("weixinweb");
				}

				userBean.setToken(data.getString("token"));
				userBean.setSex(sex);
				// As in login, all old rows go first so the new third-party user is row 0.
				for (UserBean oldUser : db.findAll(UserBean.class)) {
					db.deleteById(UserBean.class, oldUser.getId()); // 只保留当前登录的用户
				}
				db.save(userBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Sends qq, wechat and token as text parts, plus an avatar file only when StrFormat.formatStr
	 * accepts imagePath. Success shows a Toast; any other code gives no feedback.
	 */
	@SuppressWarnings("deprecation")
	public static void updateUserInfo(String qq, String wechat,
			String imagePath, final Context context) {
		String url = ConfigInc.getServiceAdress(context)
				+ "user/updateUserInfo";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		List<UserBean> listUser = db.findAll(UserBean.class);

		MultipartEntity multipartContent = new MultipartEntity();
		try {

			if (StrFormat.formatStr(imagePath)) {

				multipartContent.addPart("avatar", new FileBody(new File(imagePath)));
			}
			// An explicit UTF-8 charset keeps non-ASCII text intact in the multipart body.
			multipartContent.addPart("qq", new StringBody(qq, Charset
					.forName("UTF-8")));
			multipartContent.addPart("wechat", new StringBody(wechat, Charset
					.forName("UTF-8")));
			multipartContent.addPart(
					"token",
					new StringBody(listUser.get(0).getToken(), Charset
							.forName("UTF-8")));

			String httpJson = http.httpPostEntity(url, multipartContent);
			JSONObject json = new JSONObject(httpJson);
			String code = json.getString("code");
			if (code.equals("1000")) {
				Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getBalance(Context context) {
		// Stays null unless the server answers 1000, so callers must handle null.
		String balance = null;
		String url = ConfigInc.getServiceAdress(context) + "pay/balance?";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		Map<String, String> params = new HashMap<String, String>();
		List<UserBean> listUser = db.findAll(UserBean.class);
		// Appending "" turns a null token into the text "null" instead of a null map value.
		params.put("token", listUser.get(0).getToken() + "");

		try {
			String userInfo = http.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(userInfo);
			String code = json.getString("code");
			if (code.equals("1000")) {

				JSONObject data = new JSONObject(json.getString("data"));
				balance = data.getString("balance");
			} else {
				Toast.makeText(context, "请求异常", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return balance;
	}

	public static Map getUserInfo(Context context) {
		// Left empty when the request fails or the code is not 1000.
		Map userMap = new HashMap();
		String url = ConfigInc.getServiceAdress(context) + "user/getUserInfo?";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		Map<String, String> params = new HashMap<String, String>();
		List<UserBean> listUser = db.findAll(UserBean.class);
		params.put("token", listUser.get(0).getToken());

		try {
			String userInfo = http.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(userInfo);
			String code = json.getString("code");
			if (code.equals("1000")) {
				JSONObject data = new JSONObject(json.getString("data"));
				userMap.put("nickname", data.getString("nickname"));
				userMap.put("avatar", data.getString("avatar"));
				userMap.put("isRealName", data.getString("isRealName"));
				userMap.put("name", data.getString("name"));
				userMap.put("tag", data.getString("tag"));
				// When StrFormat.formatStr rejects the value, "" is stored instead, so after
				// success the map always has both qq and wechat keys.
				if (StrFormat.formatStr(data.getString("qq"))) {
					userMap.put("qq", data.getString("qq"));
				} else {
					userMap.put("qq", "");
				}

				if (StrFormat.formatStr(data.getString("wechat"))) {
					userMap.put("wechat", data.getString("wechat"));
				} else {
					userMap.put("wechat", "");
				}
			} else {
				Toast.makeText(context, json.getString("message"),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return userMap;
	}

	public static void logout(Context context) {
		String url = ConfigInc.getServiceAdress(context) + "user/loginOut?";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		Map<String, String> params = new HashMap<String, String>();
		List<UserBean> listUser = db.findAll(UserBean.class);
		params.put("token", listUser.get(0).getToken() + "");

		try {
			String userInfo = http.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(userInfo);
			String code = json.getString("code");
			if (code.equals("1000")) {
				// The stored user is removed only after the server confirms. On any other code or
				// a failed request the local login stays.
				db.deleteById(UserBean.class, listUser.get(0).getId());
				Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, json.getString("message"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取用户金额财务相关 返回余额 钱数
	 * 
	 * @param context
	 */
	public static Map getMoneyConfig(Context context) {
		// Holds balance and withdrawals only on success; otherwise it is returned empty.
		Map infoMap = new HashMap();
		String url = ConfigInc.getServiceAdress(context) + "user/moneyConfig?";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		Map<String, String> params = new HashMap<String, String>();
		List<UserBean> listUser = db.findAll(UserBean.class);
		params.put("token", listUser.get(0).getToken() + "");

		try {
			String userInfo = http.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(userInfo);
			String code = json.getString("code");
			if (code.equals("1000")) {
				JSONObject data = new JSONObject(json.getString("data"));
				infoMap.put("balance", data.getString("balance"));
				infoMap.put("withdrawals", data.getString("withdrawals"));
			} else {
				Toast.makeText(context, "请求异常", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return infoMap;
	}

	/**
	 * 获取可提现银行账户信息
	 * 
	 * @param context
	 */
	public static ArrayList getBankAccounts(Context context) {
		ArrayList listInfo = new ArrayList();
		String url = ConfigInc.getServiceAdress(context) + "pay/bankAccount?";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		Map<String, String> params = new HashMap<String, String>();
		List<UserBean> listUser = db.findAll(UserBean.class);
		params.put("token", listUser.get(0).getToken() + "");

		try {
			String listJson = http.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(listJson);
			String code = json.getString("code");
			if (code.equals("1000")) {
				JSONArray jsonData = json.getJSONArray("data");
				if (jsonData.length() > 0) {
					for (int i = 0; i < jsonData.length(); i++) {
						Map infoMap = new HashMap();
						JSONObject item = jsonData.optJSONObject(i);
						infoMap.put("id", item.getString("id"));
						infoMap.put("uid", item.getString("uid"));
						infoMap.put("username",
								item.getString("username"));
						// org.json returns the text "null" for a JSON null, so that case is turned
						// into an empty name.
						if (item.getString("realname").equals("null")) {
							infoMap.put("realname", "");
						} else {
							infoMap.put("realname",
									item.getString("realname"));
						}
						infoMap.put("bank_name",
								item.getString("bank_name"));
						infoMap.put("bank_img", item.getString("bank_img"));
						// The key is "account" although the field is bank_account, which matches
						// the key used for Alipay rows.
						infoMap.put("account",
								item.getString("bank_account"));
						// The deposit name is wrapped for display, so "City Branch" becomes "(City
						// Branch)".
						infoMap.put("deposit_name", "("
								+ item.getString("deposit_name") + ")");
						infoMap.put("status", item.getString("status"));
						listInfo.add(infoMap);
					}
				} else {
					// An empty list still counts as success but shows a no-data Toast and returns
					// an empty list.
					Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(context, "请求异常", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listInfo;
	}

	/**
	 * 提现
	 * 
	 * @param cash
	 * @param cashoutType
	 * @param cashoutAccount
	 *            : 提现账户
	 * @param altPassword
	 *            :交易密码
	 * @param context
	 */
	public static String[] cashOut(String cash, String cashoutType,
			String cashoutAccount, String altPassword, Context context) {
		String[] info = new String[2];
		String url = ConfigInc.getServiceAdress(context) + "pay/cashOut";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		List<UserBean> listUser = db.findAll(UserBean.class);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Token, amount, cashout type, account and trade password are posted together; the result
		// holds only the server's code and message.
		params.add(new BasicNameValuePair("token", listUser.get(0).getToken()));
		params.add(new BasicNameValuePair("cash", cash)); // 提现金额
		params.add(new BasicNameValuePair("cashout_type", cashoutType)); // 提现类型
		params.add(new BasicNameValuePair("cashout_account", cashoutAccount));
		params.add(new BasicNameValuePair("alternate_password", altPassword)); // 交易密码

		String strJson = null;
		try {
			strJson = http.postFormWithSession(url, params);
			JSONObject jsonObject = new JSONObject(strJson);
			info[0] = jsonObject.getString("code");
			info[1] = jsonObject.getString("message");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 获取已认证的支付宝信息 返回ArrayList集合，里边是个map
	 * 
	 * @param context
	 */
	public static ArrayList getAlipayAccounts(Context context) {
		ArrayList listInfo = new ArrayList();
		String url = ConfigInc.getServiceAdress(context) + "pay/alipayAccount?";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		Map<String, String> params = new HashMap<String, String>();
		List<UserBean> listUser = db.findAll(UserBean.class);
		params.put("token", listUser.get(0).getToken() + "");

		try {
			String listJson = http.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(listJson);
			String code = json.getString("code");
			if (code.equals("1000")) {
				JSONArray jsonData = json.getJSONArray("data");
				if (jsonData.length() > 0) {
					for (int i = 0; i < jsonData.length(); i++) {
						Map infoMap = new HashMap();
						JSONObject item = jsonData.optJSONObject(i);
						infoMap.put("id", item.getString("id"));
						infoMap.put("uid", item.getString("uid"));
						infoMap.put("username",
								item.getString("username"));
						infoMap.put("realname",
								item.getString("realname"));
						infoMap.put("alipay_name",
								item.getString("alipay_name"));
						infoMap.put("account",
								item.getString("alipay_account"));
						// Both the raw account and its StrFormat.getStarString form with arguments
						// 4 and 0 are stored, under "account" and "account11".
						infoMap.put("account11", StrFormat.getStarString(
								item.getString("alipay_account"), 4, 0));
						infoMap.put("status", item.getString("status"));
						listInfo.add(infoMap);
					}
				} else {
					Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();
				}

			} else {
				// Any non-1000 code is reported as no verified Alipay account, not as a general
				// error.
				Toast.makeText(context, "暂无已认证的支付宝信息", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listInfo;
	}

	/**
	 * 钱包资金流水
	 */
	public static ArrayList getFinanceList(int page, int type, Context context) {
		ArrayList listInfo = new ArrayList();
		String url = ConfigInc.getServiceAdress(context) + "pay/financeList?";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		Map<String, String> params = new HashMap<String, String>();
		List<UserBean> listUser = db.findAll(UserBean.class);
		params.put("token", listUser.get(0).getToken() + "");
		// The int type is sent as timeStatus and page selects the page of results.
		params.put("timeStatus", String.valueOf(type));
		params.put("page", String.valueOf(page));

		try {
			String listJson = http.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(listJson);
			String code = json.getString("code");
			if (code.equals("1000")) {
				JSONObject datas = new JSONObject(json.getString("data"));
				JSONArray jsonData = datas.getJSONArray("finance");
				// An empty page returns an empty list without a Toast, unlike the bank and Alipay
				// lists.
				if (jsonData.length() > 0) {
					for (int i = 0; i < jsonData.length(); i++) {
						Map infoMap = new HashMap();
						JSONObject item = jsonData.optJSONObject(i);
						infoMap.put("id", item.getString("id"));
						infoMap.put("action", item.getString("action"));
						infoMap.put("pay_type", item.getString("pay_type"));
						infoMap.put("pay_account",
								item.getString("pay_account"));
						infoMap.put("pay_code", item.getString("pay_code"));
						infoMap.put("cash", item.getString("cash"));
						infoMap.put("uid", item.getString("uid"));
						infoMap.put("created_at",
								item.getString("created_at"));

						listInfo.add(infoMap);
					}
				}

			} else {
				Toast.makeText(context, "请求异常", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listInfo;
	}

	// 关于我们
	public static Map getAboutUs(Context context) {
		Map infoMap = new HashMap();
		String url = ConfigInc.getServiceAdress(context) + "user/aboutUs?";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		Map<String, String> params = new HashMap<String, String>();
		List<UserBean> listUser = db.findAll(UserBean.class);
		params.put("token", listUser.get(0).getToken() + "");

		try {
			String listJson = http.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(listJson);
			String code = json.getString("code");

			// Code and message are stored whenever the reply parses, so the caller can read the
			// outcome from the map even when the code is not 1000.
			infoMap.put("code", json.getString("code"));
			infoMap.put("message", json.getString("message"));
			if (code.equals("1000")) {
				// An empty result arrives as "[]", so title and content are set to "" instead of
				// parsing an object.
				if (json.getString("data").equals("[]")) {
					infoMap.put("title", "");
					infoMap.put("content", "");
				} else {
					JSONObject data = json.getJSONObject("data");
					infoMap.put("title", data.getString("title"));
					infoMap.put("content", data.getString("content"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return infoMap;
	}

	/**
	 * 我接受的任务返回的数量
	 * 
	 * @param type
	 * @param context
	 */
	public static Map getAcceptCount(String type, Context context) {
		Map countMap = new HashMap();
		String url = ConfigInc.getServiceAdress(context)
				+ "myTask/myAcceptCount?";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		Map<String, String> params = new HashMap<String, String>();
		List<UserBean> listUser = db.findAll(UserBean.class);
		params.put("token", listUser.get(0).getToken());
		params.put("type", type);

		try {
			String listJson = http.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(listJson);
			String code = json.getString("code");
			if (code.equals("1000")) {
				JSONObject dataJson = new JSONObject(json.getString("data"));
				countMap.put("bid", dataJson.getString("bid"));
				countMap.put("choose", dataJson.getString("choose"));
				countMap.put("work_in", dataJson.getString("work_in"));
				countMap.put("comment", dataJson.getString("comment"));
				countMap.put("success", dataJson.getString("success"));
				countMap.put("right", dataJson.getString("right"));
				countMap.put("failure", dataJson.getString("failure"));
				// verify is not read from the reply but fixed at "0", so the map has the same
				// eight keys as getIndexCount's.
				countMap.put("verify", "0");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return countMap;
	}

	/**
	 * 我的任务返回的数量
	 * 
	 * @param type
	 * @param context
	 */
	public static Map getIndexCount(String type, Context context) {
		Map countMap = new HashMap();
		String url = ConfigInc.getServiceAdress(context)
				+ "myTask/indexCount?";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		Map<String, String> params = new HashMap<String, String>();
		List<UserBean> listUser = db.findAll(UserBean.class);
		params.put("token", listUser.get(0).getToken());
		params.put("type", type);

		try {
			String listJson = http.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(listJson);
			String code = json.getString("code");
			if (code.equals("1000")) {
				JSONObject dataJson = new JSONObject(json.getString("data"));
				countMap.put("bid", dataJson.getString("bid"));
				countMap.put("choose", dataJson.getString("choose"));
				countMap.put("work_in", dataJson.getString("work_in"));
				countMap.put("comment", dataJson.getString("comment"));
				countMap.put("success", dataJson.getString("success"));
				countMap.put("right", dataJson.getString("right"));
				countMap.put("failure", dataJson.getString("failure"));
				// Unlike getAcceptCount, verify comes from the server here.
				countMap.put("verify", dataJson.getString("verify"));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return countMap;
	}
	
	/**
	 * 我出售的商品返回的数量
	 * 
	 * @param type
	 * @param context
	 */
	public static Map getSaleGoodsCount(String type, Context context) {
		Map countMap = new HashMap();
		String url = ConfigInc.getServiceAdress(context)
				+ "user/mySaleGoodsCount?";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		Map<String, String> params = new HashMap<String, String>();
		List<UserBean> listUser = db.findAll(UserBean.class);
		params.put("token", listUser.get(0).getToken());
		params.put("type", type);

		try {
			String listJson = http.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(listJson);
			String code = json.getString("code");
			if (code.equals("1000")) {
				JSONObject dataJson = new JSONObject(json.getString("data"));
				// The key set depends on type: "1" reads all, is_pay, finish and other, while any
				// other type reads all, is_wait, working, finish and other. If the reply lacks one
				// of the expected fields, the map keeps the keys read before it.
				if (type.equals("1")) {
					countMap.put("all", dataJson.getString("all"));
					countMap.put("is_pay", dataJson.getString("is_pay"));
					countMap.put("finish", dataJson.getString("finish"));
					countMap.put("other", dataJson.getString("other"));
				} else {
					countMap.put("all", dataJson.getString("all"));
					countMap.put("is_wait", dataJson.getString("is_wait"));
					countMap.put("working", dataJson.getString("working"));
					countMap.put("finish", dataJson.getString("finish"));
					countMap.put("other", dataJson.getString("other"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return countMap;
	}
	
	/**
	 * 我购买的商品返回的数量
	 * 
	 * @param type
	 * @param context
	 */
	public static Map getBuyGoodsCount(String type, Context context) {
		Map countMap = new HashMap();
		String url = ConfigInc.getServiceAdress(context)
				+ "user/myBuyGoodsCount?";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		Map<String, String> params = new HashMap<String, String>();
		List<UserBean> listUser = db.findAll(UserBean.class);
		params.put("token", listUser.get(0).getToken());
		params.put("type", type);

		try {
			String listJson = http.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(listJson);
			String code = json.getString("code");
			if (code.equals("1000")) {
				JSONObject dataJson = new JSONObject(json.getString("data"));
				// Same split as getSaleGoodsCount: type "1" gives the four is_pay keys, and any
				// other type gives the five is_wait and working keys.
				if (type.equals("1")) {
					countMap.put("all", dataJson.getString("all"));
					countMap.put("is_pay", dataJson.getString("is_pay"));
					countMap.put("finish", dataJson.getString("finish"));
					countMap.put("other", dataJson.getString("other"));
				} else {
					countMap.put("all", dataJson.getString("all"));
					countMap.put("is_wait", dataJson.getString("is_wait"));
					countMap.put("working", dataJson.getString("working"));
					countMap.put("finish", dataJson.getString("finish"));
					countMap.put("other", dataJson.getString("other"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return countMap;
	}

}
