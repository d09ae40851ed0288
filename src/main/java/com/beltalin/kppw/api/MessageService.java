/*
 * Fetches one page of the user's messages of a given type and returns them as maps for display.
 */
package com.beltalin.kppw.api;

import android.content.Context;
import android.text.Html;
import android.widget.Toast;

import com.beltalin.kppw.bean.UserBean;
import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageService {
	private static FinalDb db;
	
	/**
	 * curPage is sent as the page parameter and type as messageType. The result is empty on a
	 * non-1000 code or on a failure before the first item.
	 */
	public static ArrayList getMessageList(int curPage,String type,Context _context) {

		ArrayList messages = new ArrayList();
		String url = ConfigInc.getServiceAdress(_context)
				+ "user/messageList?";
		HttpHelper httpHelper = HttpHelper.getInstance();

		Map<String, String> params = new HashMap<String, String>();

		db = ConfigInc.getCreateDB(_context);
		List<UserBean> user = db.findAll(UserBean.class);
		// user.get(0) is outside the try, so no stored user throws to the caller.
		params.put("token", "" + user.get(0).getToken());
		params.put("page", String.valueOf(curPage));
		params.put("messageType", type);
		
		try {
			String resp = httpHelper.httpGetWithParams(url, params, _context);
			JSONObject jo = new JSONObject(resp);
			String code = jo.getString("code");

			if (code.equals("1000")) {

				JSONObject joInfo = new JSONObject(jo.getString("data"));
				// Messages sit three levels deep: data, then message_list, then its data array.
				JSONObject msgList = new JSONObject(joInfo.getString("message_list"));
				JSONArray jsonArray = msgList.getJSONArray("data");

				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						HashMap<String, Object> hm = new HashMap<String, Object>();
						JSONObject objItem = jsonArray.optJSONObject(i);
						hm.put("id", objItem.getString("id"));
						hm.put("message_title", objItem.getString("message_title"));
						// Html.fromHtml returns a Spanned rather than a String, which is why the
						// map holds Object values.
						hm.put("message_content", Html.fromHtml(objItem.getString("message_content")));
						hm.put("message_type", objItem.getString("message_type"));
						// Only the first ten characters of receive_time are kept. A shorter value
						// throws, is caught, and ends the loop with the messages collected so far.
						hm.put("receive_time", objItem.getString("receive_time").subSequence(0, 10));
						hm.put("status", objItem.getString("status"));
						messages.add(hm);
					}
			     }

			}else{
				
				// A non-1000 code shows the server's message as a toast and returns the empty
				// list.
				Toast.makeText(_context, jo.getString("message"), Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return messages;
	}

}
