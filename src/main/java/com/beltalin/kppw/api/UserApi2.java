package com.beltalin.kppw.api;

import android.content.Context;
import android.content.Intent;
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

public final class UserApi2 {

	private static FinalDb db;
	private static Intent intent;

	// 操作接口
	public static String[] login(String username, String password,
			Context context) {
		String[] info = new String[2];
		db = ConfigInc.getCreateDB(context);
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
				userBean.setPassWord(password);
				userBean.setEmail(data.getString("email"));
				userBean.setToken(data.getString("token"));
				userBean.setImage(data.getString("avatar"));
				userBean.setImPass(data.getString("im_password"));
				for (UserBean oldUser : db.findAll(UserBean.class)) {
					db.deleteById(UserBean.class, oldUser.getId()); // 只保留当前登录的用户
				}
				db.save(userBean);
			}
			info[0] = jsonObject.getString("code");
			info[1] = jsonObject.getString("message");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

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
					userBean.setToken(data.getString("token"));
					db.update(userBean, "id=" + listUser.get(0).getId());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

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
			info[0] = jsonObject.getString("code");
			info[1] = jsonObject.getString("message");

			if (jsonObject.getString("code").equals("1000")) {
				JSONObject data = new JSONObject(jsonObject.getString("data"));
				userBean.setUid(data.getString("uid"));
				userBean.setUserName(nickName);
				userBean.setOauthid(ouID);
				if (source.equals("SinaWeibo")) {
					userBean.setType("weibo");
				} else if (source.equals("QQ")) {
					userBean.setType("qq");
				} else {
					userBean.setType("weixinweb");
				}

				userBean.setToken(data.getString("token"));
				userBean.setSex(sex);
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

	@SuppressWarnings("deprecation")
	public static void updateUserInfo(String qq, String weichat,
			String imagePath, final Context context) {
		String url = ConfigInc.getServiceAdress(context)
				+ "user/updateUserInfo";
		HttpHelper http = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(context);
		List<UserBean> listUser = db.findAll(UserBean.class);

		MultipartEntity multipartContent = new MultipartEntity();
		try {

			if (StrFormat.formatStr(imagePath)) {

				File f0 = new File(imagePath);
				multipartContent.addPart("avatar", new FileBody(f0));
			}
			multipartContent.addPart("qq", new StringBody(qq, Charset
					.forName("UTF-8")));
			multipartContent.addPart("wechat", new StringBody(weichat, Charset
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
		String balance = null;
		String url = ConfigInc.getServiceAdress(context) + "pay/balance?";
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
				userMap.put("avatar", data.getString("avatar"));
				userMap.put("name", data.getString("name"));
				userMap.put("tag", data.getString("tag"));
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
						JSONObject jsonArray = jsonData.optJSONObject(i);
						infoMap.put("id", jsonArray.getString("id"));
						infoMap.put("uid", jsonArray.getString("uid"));
						infoMap.put("username",
								jsonArray.getString("username"));
						if (jsonArray.getString("realname").equals("null")) {
							infoMap.put("realname", "");
						} else {
							infoMap.put("realname",
									jsonArray.getString("realname"));
						}
						infoMap.put("bank_name",
								jsonArray.getString("bank_name"));
						infoMap.put("bank_img", jsonArray.getString("bank_img"));
						infoMap.put("account",
								jsonArray.getString("bank_account"));
						infoMap.put("deposit_name", "("
								+ jsonArray.getString("deposit_name") + ")");
						infoMap.put("status", jsonArray.getString("status"));
						listInfo.add(infoMap);
					}
				} else {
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
						JSONObject jsonArray = jsonData.optJSONObject(i);
						infoMap.put("id", jsonArray.getString("id"));
						infoMap.put("uid", jsonArray.getString("uid"));
						infoMap.put("username",
								jsonArray.getString("username"));
						infoMap.put("realname",
								jsonArray.getString("realname"));
						infoMap.put("alipay_name",
								jsonArray.getString("alipay_name"));
						infoMap.put("account",
								jsonArray.getString("alipay_account"));
						infoMap.put("account11", StrFormat.getStarString(
								jsonArray.getString("alipay_account"), 4, 0));
						infoMap.put("status", jsonArray.getString("status"));
						listInfo.add(infoMap);
					}
				} else {
					Toast.makeText(context, "无数据", Toast.LENGTH_SHORT).show();
				}

			} else {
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
		params.put("timeStatus", String.valueOf(type));
		params.put("page", String.valueOf(page));

		try {
			String listJson = http.httpGetWithParams(url, params, context);
			JSONObject json = new JSONObject(listJson);
			String code = json.getString("code");
			if (code.equals("1000")) {
				JSONObject datas = new JSONObject(json.getString("data"));
				JSONArray jsonData = datas.getJSONArray("finance");
				if (jsonData.length() > 0) {
					for (int i = 0; i < jsonData.length(); i++) {
						Map infoMap = new HashMap();
						JSONObject jsonArray = jsonData.optJSONObject(i);
						infoMap.put("id", jsonArray.getString("id"));
						infoMap.put("action", jsonArray.getString("action"));
						infoMap.put("pay_type", jsonArray.getString("pay_type"));
						infoMap.put("pay_account",
								jsonArray.getString("pay_account"));
						infoMap.put("pay_code", jsonArray.getString("pay_code"));
						infoMap.put("cash", jsonArray.getString("cash"));
						infoMap.put("uid", jsonArray.getString("uid"));
						infoMap.put("created_at",
								jsonArray.getString("created_at"));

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

			infoMap.put("code", json.getString("code"));
			infoMap.put("message", json.getString("message"));
			if (code.equals("1000")) {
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
