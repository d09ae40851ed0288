/*
 * Fetches skill and task categories and the user's skill choices from the service, and saves or
 * cancels one skill choice. The list methods build the URL from ConfigInc.getServiceAdress and
 * call the HttpHelper singleton. They accept the reply only when code is "1000" and copy each
 * element of data into a HashMap of strings; any other code returns an empty list without a
 * message. Calls that need the user read the token from the first UserBean in the FinalDb, storing
 * that database in the static db field. The parse methods turn JSON text into the same kind of
 * maps without a request.
 */
package com.beltalin.kppw.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.beltalin.kppw.bean.UserBean;
import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SkillApi {

    private static Intent intent;
    /**
     * Set from ConfigInc.getCreateDB by each method that sends the token.
     */
    private static FinalDb db;

    /**
     * A plain GET with no parameters or token. A failing row ends the loop, and the rows before it
     * are kept.
     */
    public static ArrayList getHotCategories(Context context) {
        ArrayList categories = new ArrayList();
        String uri = ConfigInc.getServiceAdress(context) + "hotCate";
        HttpHelper httpHelper = HttpHelper.getInstance();
        String result = "";
        try {
            result = httpHelper.httpGet(uri, context);
            JSONObject obj = new JSONObject(result);
            String code = obj.getString("code");
            if (code.equals("1000")) {
                JSONArray data = obj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    HashMap hm = new HashMap();
                    JSONObject hc_obj = data.optJSONObject(i);
                    hm.put("id", hc_obj.getString("id"));
                    hm.put("name", hc_obj.getString("name"));
                    hm.put("pid", hc_obj.getString("pid"));
                    hm.put("sort", hc_obj.getString("sort"));
                    hm.put("choose_num", hc_obj.getString("choose_num"));
                    categories.add(hm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }

    public static ArrayList getTaskCategories(Context context) {
        ArrayList taskCategories = new ArrayList();
        String uri = ConfigInc.getServiceAdress(context) + "taskCate";
        HttpHelper httpHelper = HttpHelper.getInstance();
        String result = "";
        try {
            result = httpHelper.httpGet(uri, context);
            JSONObject obj = new JSONObject(result);
            String code = obj.getString("code");
            if (code.equals("1000")) {
                JSONArray data = obj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    HashMap hm = new HashMap();
                    JSONObject hc_obj = data.optJSONObject(i);
                    hm.put("id", hc_obj.getString("id"));
                    hm.put("name", hc_obj.getString("name"));
                    hm.put("sort", hc_obj.getString("sort"));
                    hm.put("choose_num", hc_obj.getString("choose_num"));
                    // getString turns a nested array or object into its JSON text, so
                    // children_task holds a string that must be parsed again.
                    hm.put("children_task", hc_obj.getString("children_task"));
                    taskCategories.add(hm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return taskCategories;
    }

    /**
     * Only JSONException is caught here. An element that is not an object makes optJSONObject
     * return null, and the resulting NullPointerException reaches the caller.
     */
    public static ArrayList parseCategories(String json) {
        ArrayList categories = new ArrayList();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                HashMap hm = new HashMap();
                JSONObject hc_obj = array.optJSONObject(i);
                hm.put("id", hc_obj.getString("id"));
                hm.put("pid", hc_obj.getString("pid"));
                hm.put("name", hc_obj.getString("name"));
                hm.put("sort", hc_obj.getString("sort"));
                hm.put("choose_num", hc_obj.getString("choose_num"));
                categories.add(hm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }

    /**
     * Returns the top-level skill categories, like getHotCategories plus a pic field, requested
     * without a token.
     */
    public static ArrayList getSkills(Context context) {
        ArrayList skills = new ArrayList();

        String uri = ConfigInc.getServiceAdress(context) + "user/skill";

        HttpHelper httpHelper = HttpHelper.getInstance();
        String result = "";
        try {
            result = httpHelper.httpGet(uri, context);
            JSONObject obj = new JSONObject(result);
            String code = obj.getString("code");
            if (code.equals("1000")) {
                JSONArray data = obj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    HashMap hm = new HashMap();
                    JSONObject hc_obj = data.optJSONObject(i);
                    hm.put("id", hc_obj.getString("id"));
                    hm.put("pid", hc_obj.getString("pid"));
                    hm.put("name", hc_obj.getString("name"));
                    hm.put("sort", hc_obj.getString("sort"));
                    hm.put("pic", hc_obj.getString("pic"));
                    hm.put("choose_num", hc_obj.getString("choose_num"));
                    skills.add(hm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return skills;
    }

    /**
     * Returns the child skills of category id. The token is sent only when a user is stored.
     */
    public static ArrayList getSecondSkills(String id, Context context) {
        ArrayList skills = new ArrayList();

        String uri = ConfigInc.getServiceAdress(context) + "user/secondSkill?";
        HttpHelper httpHelper = HttpHelper.getInstance();
        Map map = new HashMap();
        map.put("id", id);
        db = ConfigInc.getCreateDB(context);
        List<UserBean> userList = db.findAll(UserBean.class);
        if (userList.size() > 0) {
            UserBean user = userList.get(0);
            map.put("token", user.getToken());
        }

        String result = "";
        try {
            result = httpHelper.httpGetWithParams(uri, map, context);
            JSONObject obj = new JSONObject(result);
            String code = obj.getString("code");
            if (code.equals("1000")) {
                JSONArray data = obj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    HashMap hm = new HashMap();
                    JSONObject hc_obj = data.optJSONObject(i);
                    hm.put("id", hc_obj.getString("id"));
                    hm.put("pid", hc_obj.getString("pid"));
                    hm.put("name", hc_obj.getString("name"));
                    hm.put("sort", hc_obj.getString("sort"));
                    hm.put("pic", hc_obj.getString("pic"));
                    hm.put("choose_num", hc_obj.getString("choose_num"));
                    // isChecked is read only when a token was sent, so rows fetched without a user
                    // have no isChecked key, and a missing key would otherwise throw.
                    if (userList.size() > 0) {
                        hm.put("isChecked", hc_obj.getString("isChecked"));
                    }
                    skills.add(hm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return skills;
    }

    /**
     * Posts one skill change as form fields and returns [code, message, data], with null entries
     * if the request or the parse fails. A stored user and a non-null strCheck are required,
     * because get(0) and equals run outside the try.
     */
    public static String[] saveSkill(String id, String strCheck, Context context) {
        String[] returnArray = new String[3];
        String uri = ConfigInc.getServiceAdress(context) + "user/skillSave";
        HttpHelper httpHelper = HttpHelper.getInstance();
        db = ConfigInc.getCreateDB(context);
        List<UserBean> userList = db.findAll(UserBean.class);
        List params = new ArrayList();
        UserBean user = userList.get(0);
        params.add(new BasicNameValuePair("token", user.getToken()));
        Log.e("strCheck", strCheck);
        Log.e("strId", id);
        // A strCheck of "1" sends the id as cancel_id, and any other value sends it as id; for
        // example, strCheck "0" with id "12" posts id=12.
        if (strCheck.equals("1")) {
            params.add(new BasicNameValuePair("cancel_id", id));
        } else {
            params.add(new BasicNameValuePair("id", id));
        }

        String result = "";

        try {
            result = httpHelper.postFormWithSession(uri, params);
            JSONObject obj = new JSONObject(result);
            Log.e("strJson", result);
            String code = obj.getString("code");
            String message = obj.getString("message");
            // All three reads happen before any entry is assigned, so a missing data key leaves
            // every entry null rather than only the last one.
            String data = obj.getString("data");
            returnArray[0] = code;
            returnArray[1] = message;
            returnArray[2] = data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnArray;
    }

    /**
     * Returns the top-level skills for shop_id, each with its second_cate. A stored user is
     * required, because get(0) runs outside the try.
     */
    public static ArrayList getAllSkills(String shop_id, Context context) {
        ArrayList skills = new ArrayList();

        String uri = ConfigInc.getServiceAdress(context) + "user/getAllSkill?";
        HttpHelper httpHelper = HttpHelper.getInstance();
        Map map = new HashMap();
        db = ConfigInc.getCreateDB(context);
        List<UserBean> userList = db.findAll(UserBean.class);
        UserBean user = userList.get(0);
        map.put("token", user.getToken());
        // set shop_id
        map.put("shop_id", shop_id);

        String result = "";
        try {
            result = httpHelper.httpGetWithParams(uri, map, context);

            JSONObject obj = new JSONObject(result);
            String code = obj.getString("code");
            if (code.equals("1000")) {
                JSONArray data = obj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    HashMap hm = new HashMap();
                    JSONObject hc_obj = data.optJSONObject(i);
                    hm.put("id", hc_obj.getString("id"));
                    hm.put("name", hc_obj.getString("name"));
                    // second_cate is kept as JSON text; parseCheckedSkills can read it only if it
                    // is an array of objects with id, pid, name and isChecked.
                    hm.put("second_cate", hc_obj.getString("second_cate"));
                    skills.add(hm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return skills;
    }

    /**
     * Follows the same rules as parseCategories: only JSONException is caught, and the rows before
     * a failing one are kept.
     */
    public static ArrayList parseCheckedSkills(String json) {
        ArrayList skills = new ArrayList();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                HashMap hm = new HashMap();
                JSONObject hc_obj = array.optJSONObject(i);
                hm.put("id", hc_obj.getString("id"));
                hm.put("pid", hc_obj.getString("pid"));
                hm.put("name", hc_obj.getString("name"));
                hm.put("isChecked", hc_obj.getString("isChecked"));
                skills.add(hm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return skills;
    }

    /**
     * Reads domain, shop_id and is_open from one JSON object. Returns an empty map when domain is
     * absent or JSON null.
     */
    public static HashMap parseShopInfo(String json) {
        HashMap shop = new HashMap();
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (!jsonObj.isNull("domain")) {
                String domain = jsonObj.getString("domain");
                // All three reads come before any put, so a missing shop_id or is_open leaves the
                // map empty rather than partly filled.
                String shop_id = jsonObj.getString("shop_id");
                String is_open = jsonObj.getString("is_open");
                shop.put("domain", domain);
                shop.put("shop_id", shop_id);
                shop.put("is_open", is_open);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shop;
    }

}
