/*
 * Fetches one page of the current user's order list from the server, from either the buying or the
 * selling endpoint, and flattens each JSON item into a HashMap of strings that a list screen can
 * bind. Both methods read the login token from the first stored UserBean row and send it with the
 * filters and page number as query parameters. They accept the reply only when its code is "1000"
 * and pick one of two field layouts by the type argument. Any failure during the request or
 * parsing is only printed, so callers get an empty or partly filled list rather than an exception.
 */
package com.beltalin.kppw.api;

import android.content.Context;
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

/**
 * 订单接口类
 */
public final class OrderApi {
    /**
     * Shared by both methods and reassigned from ConfigInc on every call, so it holds no state
     * between requests.
     */
    private static FinalDb db;

    /**
     * 销售订单列表（发起方）
     */
    public static ArrayList getBuyGoods(String type, String goods_status, String service_status,
                                        int page, final Context context) {
        ArrayList data = new ArrayList();
        String str_url = ConfigInc.getServiceAdress(context) + "user/myBuyGoods?";
        HttpHelper httpHelper = HttpHelper.getInstance();
        /*获取数据库存入的用户令牌*/
        db = ConfigInc.getCreateDB(context);
        // The token comes from the first row only; if the table is empty, get(0) throws before the
        // try block, so that exception reaches the caller instead of yielding an empty list.
        List<UserBean> userlist = db.findAll(UserBean.class);
        Map params = new HashMap();
        params.put("type", type);
        params.put("goods_status", goods_status);
        params.put("service_status", service_status);
        params.put("token", userlist.get(0).getToken());
        // The page number is sent as text, like every other value in the map.
        params.put("page", String.valueOf(page));
        try {
            // Network, JSON and missing-key errors from here down all land in the catch below, and
            // the list keeps whatever items were added before the failure.
            String strData = httpHelper.httpGetWithParams(str_url, params, context);
            JSONObject json = new JSONObject(strData);
            String str_code = json.getString("code");
            String str_msg = json.getString("message");
            // "1000" is the only code treated as success; any other code shows the server's
            // message and returns the empty list.
            if (str_code.equals("1000")) {
                String str_data = json.getString("data");
                // The outer "data" value is read as text and parsed again, so the array sits one
                // level deeper, at data.data.
                JSONArray arr = new JSONObject(str_data).getJSONArray("data");
                for (int i = 0; i < arr.length(); i++) {
                    HashMap hashMap = new HashMap();
                    // optJSONObject gives null for an element that is not an object; the next
                    // getString then throws, which ends the loop through the catch.
                    JSONObject item = arr.optJSONObject(i);
                    // Type "1" selects the first field set; any other value, including an
                    // unexpected one, falls to the second set.
                    if (type.equals("1")) {
                        hashMap.put("id", item.getString("id"));
                        hashMap.put("title", item.getString("title"));
                        hashMap.put("cash", item.getString("cash"));
                        hashMap.put("status", item.getString("status"));
                        hashMap.put("created_at", item.getString("created_at"));

                        hashMap.put("cate_id", item.getString("cate_id"));
                        // The unit is shown as a price per unit, so a unit of "次" becomes "元/次".
                        hashMap.put("unit", "元/" + item.getString("unit"));
                        hashMap.put("name", item.getString("name"));
                        // The list reads the image under the key "cover", so the server's "img"
                        // field is stored under that name.
                        hashMap.put("cover", item.getString("img"));
                        hashMap.put("cate_name", item.getString("cate_name"));
                        hashMap.put("sales_num", item.getString("sales_num"));
                        hashMap.put("comments_num", item.getString("comments_num"));
                        hashMap.put("good_comment", item.getString("good_comment"));
                        hashMap.put("status_num", item.getString("status_num"));
                        hashMap.put("percent", item.getString("percent"));
                    } else {
                        hashMap.put("id", item.getString("id"));
                        hashMap.put("title", item.getString("title"));
                        hashMap.put("status", item.getString("status"));
                        hashMap.put("employee_uid", item.getString("employee_uid"));
                        hashMap.put("employ_type", item.getString("employ_type"));
                        hashMap.put("created_at", item.getString("created_at"));
                        hashMap.put("employee_num", item.getString("employee_num"));
                        hashMap.put("status_num", item.getString("status_num"));
                        hashMap.put("cash", item.getString("cash"));
                        // This layout has no unit field from the server, so a fixed currency label
                        // is stored instead.
                        hashMap.put("unit", "元");
                        hashMap.put("cover", item.getString("img"));
                        hashMap.put("sales_num", item.getString("comments_num"));
                        hashMap.put("percent", item.getString("percent"));
                    }
                    data.add(hashMap);
                }
            } else {
                Toast.makeText(context, str_msg, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // The error is only printed; the caller cannot tell a failed request from an empty
            // page.
            ex.printStackTrace();
        }
        return data;
    }

    /**
     * 销售订单列表（接受方）
     */
    public static ArrayList getSaleGoods(String type, String goods_status, String service_status,
                                         int page, final Context context) {
        ArrayList data = new ArrayList();
        // Same flow as getBuyGoods but against the selling endpoint, and a non-success code is
        // ignored silently rather than shown as a toast.
        String str_url = ConfigInc.getServiceAdress(context) + "user/mySaleGoods?";
        HttpHelper httpHelper = HttpHelper.getInstance();
        /*获取数据库存入的用户令牌*/
        db = ConfigInc.getCreateDB(context);
        List<UserBean> userlist = db.findAll(UserBean.class);
        Map params = new HashMap();
        params.put("type", type);
        params.put("goods_status", goods_status);
        params.put("service_status", service_status);
        params.put("token", userlist.get(0).getToken());
        params.put("page", String.valueOf(page));
        try {
            String strData = httpHelper.httpGetWithParams(str_url, params, context);
            JSONObject json = new JSONObject(strData);
            String str_code = json.getString("code");
            if (str_code.equals("1000")) {
                // The nested data.data array is read in one step here; the message field is never
                // read in this method.
                JSONArray arr = new JSONObject(json.getString("data")).getJSONArray("data");
                for (int i = 0; i < arr.length(); i++) {
                    HashMap hashMap = new HashMap();
                    JSONObject item = arr.optJSONObject(i);
                    if (type.equals("1")) {
                        hashMap.put("id", item.getString("id"));
                        hashMap.put("title", item.getString("title"));
                        hashMap.put("cash", item.getString("cash"));
                        hashMap.put("status", item.getString("status"));
                        hashMap.put("created_at", item.getString("created_at"));
                        hashMap.put("cate_id", item.getString("cate_id"));
                        // Unlike getBuyGoods, the unit is stored without the price prefix.
                        hashMap.put("unit", item.getString("unit"));
                        hashMap.put("name", item.getString("name"));
                        // Here the cover image comes from the item's "avatar" field rather than
                        // "img".
                        hashMap.put("cover", item.getString("avatar"));
                        hashMap.put("cate_name", item.getString("cate_name"));
                        hashMap.put("sales_num", item.getString("sales_num"));
                        hashMap.put("comments_num", item.getString("comments_num"));
                        hashMap.put("good_comment", item.getString("good_comment"));
                        hashMap.put("status_num", item.getString("status_num"));
                        hashMap.put("percent", item.getString("percent"));
                    } else {
                        hashMap.put("id", item.getString("id"));
                        hashMap.put("title", item.getString("title"));
                        hashMap.put("status", item.getString("status"));
                        hashMap.put("employer_uid", item.getString("employer_uid"));
                        hashMap.put("employ_type", item.getString("employ_type"));
                        hashMap.put("created_at", item.getString("created_at"));
                        hashMap.put("user_name", item.getString("user_name"));
                        hashMap.put("cash", item.getString("cash"));
                        hashMap.put("employee_num", item.getString("employee_num"));
                        hashMap.put("status_num", item.getString("status_num"));
                        hashMap.put("cover", item.getString("avatar"));
                        hashMap.put("comments_num", item.getString("comments_num"));
                        hashMap.put("good_comment", item.getString("good_comment"));
                        hashMap.put("percent", item.getString("percent"));
                        // Unit and sales_num are filled with a single space so both layouts expose
                        // the same keys and the list never gets null for them.
                        hashMap.put("unit", " ");
                        hashMap.put("sales_num", " ");
                    }
                    // Each item map is added only after all of its fields were read, so a failing
                    // item is left out whole.
                    data.add(hashMap);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }
}
