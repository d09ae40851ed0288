/*
 * Static helpers that call the server for the help center list, feedback, image upload and version
 * data, and read the local user store for the user id. The help, feedback and upload calls first
 * take a token from the first UserBean in the FinalDb that ConfigInc.getCreateDB returns. They
 * then send the request through the shared HttpHelper instance, parse the JSON reply and treat
 * code "1000" as success. Failures show a Toast or leave the result empty or null, and exceptions
 * inside the try blocks are printed rather than thrown. isUpdateNeeded combines getServiceVersion
 * and getClientVersion.
 */
package com.beltalin.kppw.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;
import android.widget.Toast;

import com.beltalin.kppw.bean.UserBean;
import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;

import java.io.File;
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

public final class AppApi {

	/**
	 * Shared by the methods that use it; each one reassigns it from ConfigInc.getCreateDB before
	 * reading, so it only holds whichever store was fetched last.
	 */
	private static FinalDb db;

	// 获取帮助中心列表
	public static ArrayList getHelpCenterList(int page, Context mContext) {
		ArrayList helpcenterList = new ArrayList();
		String url = ConfigInc.getServiceAdress(mContext) + "user/helpCenter?";
		HttpHelper helper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(mContext);
		// The token comes from the first stored user. This runs before the try, so with no stored
		// user get(0) throws out of the method instead of returning an empty list.
		List<UserBean> userlist = db.findAll(UserBean.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		// Appending "" turns a null token into the text "null" rather than putting null into the
		// map.
		params.put("token", userlist.get(0).getToken() + "");
		try {
			String responseString = helper.httpGetWithParams(url, params,
					mContext);
			JSONObject responseObj = new JSONObject(responseString);
			String if_status = responseObj.getString("code");// 判断是否请求成功
			if (if_status.equals("1000")) {
				String data = responseObj.getString("data");
				// An empty result arrives as the literal "[]" rather than an object, and building
				// a JSONObject from it would throw. Otherwise data is an object whose own "data"
				// field holds the rows.
				if (!data.equals("[]")) {
					JSONObject helpcenter = new JSONObject(data);
					JSONArray helpcenterArray = helpcenter.getJSONArray("data");
					if (helpcenterArray.length() > 0) {
						for (int i = 0; i < helpcenterArray.length(); i++) {
							// Each row keeps only "title" and "content". A row missing either key
							// throws, and the rows added before it are still returned.
							HashMap<String, String> singleHelp = new HashMap<String, String>();
							JSONObject singleHelpObj = helpcenterArray
									.optJSONObject(i);
							singleHelp.put("title",
									singleHelpObj.getString("title"));
							singleHelp.put("content",
									singleHelpObj.getString("content"));

							helpcenterList.add(singleHelp);
						}
					} else {
						Toast.makeText(mContext, "无数据", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mContext, "无数据", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "请求异常", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return helpcenterList;
	}

	// 提交意见反馈
	public static ArrayList submitFeedback(String info, Context mContext) {
		// Never filled, so callers always get an empty list; the outcome is shown only through
		// Toasts and by closing the screen.
		ArrayList feedbackResult = new ArrayList();
		String url = ConfigInc.getServiceAdress(mContext) + "user/feedbackInfo";
		HttpHelper helper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(mContext);
		List<UserBean> userlist = db.findAll(UserBean.class);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("desc", info));
		params.add(new BasicNameValuePair("token", userlist.get(0).getToken()));
		try {
			String responseString = helper.postFormWithSession(url, params);
			JSONObject responseObj = new JSONObject(responseString);
			String if_status = responseObj.getString("code");// 判断是否请求成功
			if (if_status.equals("1000")) {
				Toast.makeText(mContext, "反馈意见提交成功", Toast.LENGTH_SHORT).show();
				((Activity) mContext).finish();
			} else if (if_status.equals("1001")) {
				Toast.makeText(mContext, "输入信息有误", Toast.LENGTH_SHORT).show();
			} else if (if_status.equals("1060")) {
				Toast.makeText(mContext, "反馈意见提交失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return feedbackResult;
	}

	// 上传图片
	public static String uploadImage(String filepath, Context mContext) {
		// Stays "" unless the server answers 1000, so a caller can test for "" to detect a failed
		// upload.
		String id = "";
		String url = ConfigInc.getServiceAdress(mContext) + "fileUpload";
		HttpHelper helper = HttpHelper.getInstance();
		db = ConfigInc.getCreateDB(mContext);
		List<UserBean> userlist = db.findAll(UserBean.class);

		MultipartEntity reqEntity = new MultipartEntity();
		try {
			reqEntity.addPart("token",
					new StringBody(userlist.get(0).getToken()));
			// The file goes as a multipart part beside the token, and the server's id for it is
			// read from data.id.
			reqEntity.addPart("file", new FileBody(new File(filepath)));
			String responseString = helper.httpPostEntity(url, reqEntity);
			JSONObject responseObj = new JSONObject(responseString);
			Log.e("uploadimg", responseString);
			String if_status = responseObj.getString("code");// 判断是否请求成功
			if (if_status.equals("1000")) {
				JSONObject data = responseObj.getJSONObject("data");
				id = data.getString("id");
			} else {
				// On failure the server's own message text is shown.
				Toast.makeText(mContext, responseObj.getString("message"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	// 获取用户id
	public static String getUserId(Context mContext) {
		// Unlike the other calls, an empty user table is handled: the literal "userid" is returned
		// in place of an id.
		String userId = "";
		FinalDb createDB = ConfigInc.getCreateDB(mContext);
		List<UserBean> userlist = createDB.findAll(UserBean.class);
		if (userlist.size() > 0) {
			userId = userlist.get(0).getUid();
		} else {
			userId = "userid";
		}
		return userId;
	}

	// 获取手机版版本号
	public static String getServiceVersion(Context mContext) {
		String url = ConfigInc.getServiceAdress(mContext) + "androidVersion";
		HttpHelper helper = HttpHelper.getInstance();
		// Stays null unless the reply has code 1000, which isUpdateNeeded treats as no update.
		String serviceVersion = null;
		try {
			String responseString = helper.httpGet(url, mContext);
			JSONObject responseObj = new JSONObject(responseString);
			String if_status = responseObj.getString("code");// 判断是否请求成功
			if (if_status.equals("1000")) {
				// data arrives as text and is parsed a second time to reach its version field.
				JSONObject data = new JSONObject(responseObj.getString("data"));
				serviceVersion = data.getString("version");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serviceVersion;
	}

	// 获取下载地址
	public static String getDownloadUrl(Context mContext) {
		String url = ConfigInc.getServiceAdress(mContext) + "?do=version";
		HttpHelper helper = HttpHelper.getInstance();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "android"));
		String downloadUrl = null;
		try {
			String responseString = helper.postFormWithSession(url, params);
			JSONObject responseObj = new JSONObject(responseString);
			// This endpoint uses a different reply shape: success is ret "0" and the payload sits
			// under "info" instead of "data".
			String if_status = responseObj.getString("ret");// 判断是否请求成功
			if (if_status.equals("0")) {
				JSONObject data = new JSONObject(responseObj.getString("info"));
				downloadUrl = data.getString("url");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return downloadUrl;
	}

	// 判断是否需要更新
	public static boolean isUpdateNeeded(Context mContext) {
		String serviceVersion = getServiceVersion(mContext);
		String clientVersion = getClientVersion(mContext);
		Log.e("serviceVersion", serviceVersion + "");
		Log.e("clientVersion", clientVersion);
		// A null or empty server version means no update. Versions are compared as strings, not by
		// order, so any difference counts: server "1.10" against client "1.9" returns true, and so
		// would server "1.0" against client "1.1".
		if (serviceVersion != null && !serviceVersion.equals("")) {
			if (!clientVersion.equals(serviceVersion)) {
				return true;
			}
		}
		return false;
	}

	// 获取客户端版本号
	public static String getClientVersion(Context mContext) {
		PackageManager manager = mContext.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(mContext.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Appending "" makes a null versionName the text "null", which then never equals a server
		// version.
		return info.versionName + "";
	}
}
