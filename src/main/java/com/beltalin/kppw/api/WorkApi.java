/*
 * Wraps the server's work endpoints as static calls that each build a request, send it through the
 * shared HttpHelper instance and turn the JSON reply into plain Java values. Every call except
 * getAgreement reads the token from the first UserBean row in the local FinalDb, so a logged-in
 * user row must exist first. Write calls post form fields with postFormWithSession and return a
 * two-slot code/message array. Read calls use httpGetWithParams and fill a map or string only when
 * the reply's code is "1000". uploadFile yields the file id that the create calls then send as
 * file_id.
 */
package com.beltalin.kppw.api;

import android.content.Context;
import android.util.Log;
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

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 工作api
 */
public final class WorkApi {
    /**
     * Every method except getAgreement reassigns this from ConfigInc.getCreateDB before reading
     * the user table, so it holds whatever handle the most recent call fetched.
     */
    private static FinalDb db;


    /**
     * 生成中标通知
     * @param desc 任务描述
     * @param taskid 任务编号
     * @param fileid 中标通知文件
     * @param price 确认的中标价格
     * @param context
     * @return code 和 message
     */
    public static String[] createWinBid(String desc,String taskid,String fileid,String price,Context context) {
        List<UserBean > users ;
        // Slot 0 receives the reply's code and slot 1 its message. If sending or parsing fails,
        // the unset slots stay null, so callers must null-check before comparing the code.
        String[] status = new String[2];
        db = ConfigInc.getCreateDB(context) ;
        // Only the first row is used, as the holder of the current token.
        users =  db.findAll(UserBean.class) ;
        String url = ConfigInc.getServiceAdress(context)+"work/createWinBid" ;
        HttpHelper httpHelper = HttpHelper.getInstance() ;
        List<NameValuePair> params = new ArrayList<NameValuePair>() ;
        params.add(new BasicNameValuePair("desc", desc)) ;
        params.add(new BasicNameValuePair("task_id",taskid)) ;
        params.add(new BasicNameValuePair("file_id",fileid)) ;
        // This runs before the try block, so an empty user table makes get(0) throw to the caller
        // rather than being caught and printed below.
        params.add(new BasicNameValuePair("token",users.get(0).getToken())) ;
        params.add(new BasicNameValuePair("price",price)) ;
        try {
            // The reply must carry both code and message. For {"code":"1000"}, status[0] becomes
            // "1000", the getString for message throws and is caught, and status[1] stays null.
            String json = httpHelper.postFormWithSession(url,params) ;
            JSONObject jsonObject = new JSONObject(json) ;
            status[0] = jsonObject.getString("code") ;
            status[1] = jsonObject.getString("message") ;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }



    /**
     * 文件上传
     * @param file
     * @param context
     * @return 上传后的文件id
     */
    public static String uploadFile(String file,Context context){
        // Stays null unless the server answers with code "1000", so null is the only failure
        // signal the caller gets.
        String fileid = null ;
        db = ConfigInc.getCreateDB(context) ;
        List<UserBean > users = db.findAll(UserBean.class) ;
        String url = ConfigInc.getServiceAdress(context)+"fileUpload" ;
        HttpHelper httpHelper = HttpHelper.getInstance() ;
        try {
            MultipartEntity multipartEntity = new MultipartEntity() ;
            // The path is wrapped as a File without checking that it exists, so a bad path
            // surfaces only as an exception inside the try and a null result.
            multipartEntity.addPart("file",new FileBody(new File(file))) ;
            // Unlike the other calls, the token is read inside the try block, so an empty user
            // table is caught here and the method returns null instead of throwing.
            multipartEntity.addPart("token",new StringBody(users.get(0).getToken(), Charset.forName("UTF-8")));
            String json = httpHelper.httpPostEntity(url,multipartEntity) ;
            JSONObject jsonObject = new JSONObject(json) ;
            String code = jsonObject.getString("code") ;
            String message = jsonObject.getString("message") ;
            if(code.equals("1000")){
                // data is a nested object; it is re-parsed from its string form and only its id is
                // kept.
                jsonObject = new JSONObject(jsonObject.getString("data")) ;
                fileid = jsonObject.getString("id") ;
            }else{
                // The server's own message is shown. The toast is raised inside the try, so an
                // exception from it is also swallowed and the result stays null.
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileid ;
    }



    /**
     * 获取工作详情
     * @param id
     * @param context
     * @return
     */
    public static Map getWorkDetail(String id,Context context){
        db = ConfigInc.getCreateDB(context) ;
        List<UserBean > users = db.findAll(UserBean.class) ;
        // Always returned, never null. On failure it is empty or holds whatever keys were put
        // before the exception.
        Map<String,String> map = new HashMap<String, String>() ;
        String url = ConfigInc.getServiceAdress(context)+"work/detail?" ;
        HttpHelper httpHelper = HttpHelper.getInstance() ;
        Map<String,String > params = new HashMap<String, String>() ;
        params.put("id",id) ;
        params.put("token",users.get(0).getToken());
        try {
            String json = httpHelper.httpGetWithParams(url,params,context) ;
            JSONObject jsonObject = new JSONObject(json) ;
            String code = jsonObject.getString("code") ;
            // Code and message are stored before the success check, so a caller can show the
            // server's message even for a rejected request.
            map.put("code",jsonObject.getString("code")) ;
            map.put("message",jsonObject.getString("message")) ;
            if(code.equals("1000")){
                jsonObject = new JSONObject(jsonObject.getString("data")) ;
                // Each field uses getString, which throws on a missing key. If "avatar" were
                // absent, the map would keep code, message and id through nickname and nothing
                // after.
                map.put("id",jsonObject.getString("id")) ;
                map.put("desc",jsonObject.getString("desc")) ;
                map.put("task_id",jsonObject.getString("task_id")) ;
                map.put("status",jsonObject.getString("status")) ;
                map.put("uid",jsonObject.getString("uid")) ;
                map.put("bid_by",jsonObject.getString("bid_by")) ;
                map.put("nickname",jsonObject.getString("nickname")) ;
                map.put("avatar",jsonObject.getString("avatar")) ;
                map.put("email_status",jsonObject.getString("email_status")) ;
                map.put("task_status",jsonObject.getString("task_status")) ;
                map.put("task_type",jsonObject.getString("task_type")) ;
                // A percent sign is appended for display, so "95" becomes "95%". Callers reading
                // this key get text, not a number.
                map.put("applauseRate",jsonObject.getString("applauseRate")+"%") ;
                map.put("button_status", jsonObject.getString("button_status")) ;
                map.put("complete",jsonObject.getString("complete")) ;
                map.put("attachment",jsonObject.getString("attachment")) ;
                map.put("isEnterprise", jsonObject.getString("isEnterprise")) ;
                map.put("bank", jsonObject.getString("bank")) ;
                map.put("alipay", jsonObject.getString("alipay")) ;
                map.put("email", jsonObject.getString("email")) ;
                map.put("realname", jsonObject.getString("realname")) ;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map ;
    }



    /**
     * 发起交付物
     * @param desc
     * @param task_id
     * @param file_id
     * @param deliveryBy 作为 sort 参数提交
     * @param context
     * @return
     */
    public static String[] createDelivery(String desc,String task_id,String file_id,String deliveryBy,Context context) {
        List<UserBean > users ;
        // Same code/message contract as createWinBid: null slots after a failure, and an exception
        // to the caller when no user row exists.
        String[] status = new String[2];
        db = ConfigInc.getCreateDB(context) ;
        users =  db.findAll(UserBean.class) ;
        String url = ConfigInc.getServiceAdress(context)+"work/createDelivery" ;
        HttpHelper httpHelper = HttpHelper.getInstance() ;
        List<NameValuePair> params = new ArrayList<NameValuePair>() ;
        params.add(new BasicNameValuePair("desc", desc)) ;
        params.add(new BasicNameValuePair("task_id",task_id)) ;
        params.add(new BasicNameValuePair("file_id",file_id)) ;
        params.add(new BasicNameValuePair("token",users.get(0).getToken())) ;
        // The deliveryBy argument is sent under the field name sort.
        params.add(new BasicNameValuePair("sort",deliveryBy)) ;
        try {
            String json = httpHelper.postFormWithSession(url,params) ;
            JSONObject jsonObject = new JSONObject(json) ;
            status[0] = jsonObject.getString("code") ;
            status[1] = jsonObject.getString("message") ;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }



    /**
     * 交付版权
     * @param id
     * @param rightType
     * @param otherRight
     * @param task_id
     * @param context
     * @return
     */
    public static String[] deliveryRight(String id,int rightType,String otherRight,String task_id,Context context){
        List<UserBean > users ;
        String[] status = new String[2];
        db = ConfigInc.getCreateDB(context) ;
        users =  db.findAll(UserBean.class) ;
        String url = ConfigInc.getServiceAdress(context)+"work/deliveryRight" ;
        HttpHelper httpHelper = HttpHelper.getInstance() ;
        List<NameValuePair> params = new ArrayList<NameValuePair>() ;
        // The first argument is sent as work_id; the task id travels separately as task_id below.
        params.add(new BasicNameValuePair("work_id",id)) ;
        params.add(new BasicNameValuePair("token",users.get(0).getToken())) ;
        // The int is turned into text, so 2 is sent as "2". The free-text otherRight goes out as
        // desc.
        params.add(new BasicNameValuePair("type",String.valueOf(rightType))) ;
        params.add(new BasicNameValuePair("desc",otherRight)) ;
        params.add(new BasicNameValuePair("task_id",task_id)) ;
        try {
            String json = httpHelper.postFormWithSession(url,params) ;
            JSONObject jsonObject = new JSONObject(json) ;
            status[0] = jsonObject.getString("code") ;
            status[1] = jsonObject.getString("message") ;
        }catch (Exception e){
            e.printStackTrace();
        }
        return status ;
    }




    /**
     * 对文件进行评价
     * @param id
     * @param content
     * @param speedScore
     * @param qualityScore
     * @param attitudeScore 大于0时才提交
     * @param comment_by
     * @param workid
     * @param context
     * @return
     */
    public static String[] evaluateWork(String id,String content,float speedScore
            ,float qualityScore,float attitudeScore,String comment_by,String workid,Context context){
        List<UserBean > users ;
        String[] status = new String[2];
        db = ConfigInc.getCreateDB(context) ;
        users =  db.findAll(UserBean.class) ;
        String url = ConfigInc.getServiceAdress(context)+"work/evaluate" ;
        HttpHelper httpHelper = HttpHelper.getInstance() ;
        List<NameValuePair> params = new ArrayList<NameValuePair>() ;
        // The id parameter is the task id, while workid goes out as work_id.
        params.add(new BasicNameValuePair("task_id",id)) ;
        params.add(new BasicNameValuePair("comment",content)) ;
        // String.valueOf on a null comment_by yields the text "null", which is what the server
        // would then receive.
        params.add(new BasicNameValuePair("type",String.valueOf(comment_by))) ;
        params.add(new BasicNameValuePair("work_id",workid)) ;
        params.add(new BasicNameValuePair("token",users.get(0).getToken())) ;
        // Scores are formatted by String.valueOf(float), so 5 is sent as "5.0" and 4.5 as "4.5".
        params.add(new BasicNameValuePair("speed_score",String.valueOf(speedScore))) ;
        params.add(new BasicNameValuePair("quality_score",String.valueOf(qualityScore))) ;
        // An attitude score of zero or below leaves the field out entirely. For example, 0.0 is
        // omitted, while 3.0 is sent as "3.0".
        if(attitudeScore>0)
            params.add(new BasicNameValuePair("attitude_score",String.valueOf(attitudeScore))) ;
        try {
            String json = httpHelper.postFormWithSession(url,params) ;
            JSONObject jsonObject = new JSONObject(json) ;
            status[0] = jsonObject.getString("code") ;
            status[1] = jsonObject.getString("message") ;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }




    /**
     * 中标模版（雇主选择是否中标）
     * @param workid
     * @param context
     * @return
     */
    public static String[] winBid(String workid,Context context){
        List<UserBean > users ;
        String[] status = new String[2];
        // The endpoint is queried with GET, and the token and work id go in the parameter map
        // rather than a form body.
        String url = ConfigInc.getServiceAdress(context)+"work/winBid?" ;
        HttpHelper httpHelper = HttpHelper.getInstance() ;
        db = ConfigInc.getCreateDB(context) ;
        users = db.findAll(UserBean.class) ;
        Map<String,String > params = new HashMap<String, String>() ;
        params.put("id",workid) ;
        // Appending an empty string turns a null token into the text "null" rather than a null map
        // value.
        params.put("token",users.get(0).getToken()+"");
        try {
            String json = httpHelper.httpGetWithParams(url,params,context) ;
            JSONObject jsonObject = new JSONObject(json) ;
            status[0] = jsonObject.getString("code") ;
            status[1] = jsonObject.getString("message") ;
        }catch (Exception e){
            e.printStackTrace();
        }
        return status ;
    }




    /**
     * 对雇主提供的交付版权或者不提供做出判断
     * @param workid
     * @param status
     * @param context
     * @return
     */
    public static String[] agreeDeliveryStatus(String workid,String status,Context context){
        String[] str = new String[2] ;
        // The status argument is passed through unchanged. Its accepted values are defined by the
        // server, not checked here.
        String url = ConfigInc.getServiceAdress(context)+"work/deliveryAgree?" ;
        HttpHelper httpHelper = HttpHelper.getInstance() ;
        db = ConfigInc.getCreateDB(context) ;
        List<UserBean > users = db.findAll(UserBean.class) ;
        Map<String,String > params = new HashMap<String, String>() ;
        params.put("work_id",workid) ;
        params.put("token",users.get(0).getToken()+"");
        params.put("status",status) ;
        try {
            String json = httpHelper.httpGetWithParams(url,params,context) ;
            JSONObject jsonObject = new JSONObject(json) ;
            str[0] = jsonObject.getString("code") ;
            str[1] = jsonObject.getString("message") ;
        }catch (Exception e){
            e.printStackTrace();
        }
        return str ;
    }



    /**
     * 雇主要求协议
     * @param agreeId
     * @param context
     * @return
     */
    public static String getAgreement(String agreeId,Context context){
        // This call does not touch the user table or send a token. It returns null unless the
        // reply's code is "1000".
        String agreeInfo = null ;
        String url = ConfigInc.getServiceAdress(context)+"agreementDetail?" ;
        HttpHelper httpHelper = HttpHelper.getInstance() ;
        HashMap<String,String > params = new HashMap<String, String>() ;
        // The agreement identifier is sent under the name code_name.
        params.put("code_name",agreeId) ;
        try {
            String json = httpHelper.httpGetWithParams(url,params,context) ;
            JSONObject jsonObject = new JSONObject(json) ;
            String code = jsonObject.getString("code") ;
            if(code.equals("1000")){
                jsonObject = new JSONObject(jsonObject.getString("data")) ;
                agreeInfo = jsonObject.getString("agreeInfo") ;
            }else{
                // A fixed error text is shown here instead of the server's message, which is not
                // read at all.
                Toast.makeText(context, "请求异常", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return agreeInfo ;
    }



    /**
     * 进行互发文件功能
     * @param taskid
     * @param context
     * @return
     */
    public static Map getGuestDelivery(String taskid,Context context){
        // Empty on any failure. On success it holds exactly the four keys gname, wname, desc and
        // attachInfo, with attachInfo kept as the raw string from the reply.
        Map<String,String> map = new HashMap<String, String>() ;
        String url = ConfigInc.getServiceAdress(context)+"guestDelivery?" ;
        HttpHelper httpHelper = HttpHelper.getInstance() ;
        db = ConfigInc.getCreateDB(context) ;
        List<UserBean > users = db.findAll(UserBean.class) ;
        Map<String,String > params = new HashMap<String, String>() ;
        params.put("task_id",taskid) ;
        // The token read sits outside the try, so a missing user row throws to the caller.
        params.put("token",users.get(0).getToken());
        try {
            String json = httpHelper.httpGetWithParams(url,params,context) ;
            JSONObject jsonObject = new JSONObject(json) ;
            String code = jsonObject.getString("code") ;
            if(code.equals("1000")){
                jsonObject = new JSONObject(jsonObject.getString("data")) ;
                map.put("gname",jsonObject.getString("gname")) ;
                map.put("wname",jsonObject.getString("wname")) ;
                map.put("desc",jsonObject.getString("desc")) ;
                map.put("attachInfo",jsonObject.getString("attachInfo")) ;
            }else{
                Toast.makeText(context, "请求异常", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map ;
    }



    /**
     * 同意文件
     * @param taskid
     * @param fileInfoId
     * @param context
     * @return
     */
    public static Map getAgreeDelivery(String taskid,String fileInfoId,Context context){
        // Parses the reply exactly like getGuestDelivery. It differs only in the endpoint and the
        // extra file id sent as id.
        Map<String,String> map = new HashMap<String, String>() ;
        String url = ConfigInc.getServiceAdress(context)+"agreeDelivery?" ;
        HttpHelper httpHelper = HttpHelper.getInstance() ;
        db = ConfigInc.getCreateDB(context) ;
        List<UserBean > users = db.findAll(UserBean.class) ;
        Map<String,String > params = new HashMap<String, String>() ;
        params.put("task_id",taskid) ;
        params.put("id",fileInfoId) ;
        params.put("token",users.get(0).getToken());
        try {
            String json = httpHelper.httpGetWithParams(url,params,context) ;
            JSONObject jsonObject = new JSONObject(json) ;
            String code = jsonObject.getString("code") ;
            if(code.equals("1000")){
                jsonObject = new JSONObject(jsonObject.getString("data")) ;
                map.put("gname",jsonObject.getString("gname")) ;
                map.put("wname",jsonObject.getString("wname")) ;
                map.put("desc",jsonObject.getString("desc")) ;
                map.put("attachInfo",jsonObject.getString("attachInfo")) ;
            }else{
                Toast.makeText(context, "请求异常", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map ;
    }




    /**
     * 获取评价
     * @param workid
     * @param context
     * @return
     */
    public static Map getEvaluate(String workid,Context context){
        // Empty when the request fails or the code is not "1000". Otherwise it holds the keys
        // below, some of them conditionally.
        Map<String,String> map = new HashMap<String, String>() ;
        String url = ConfigInc.getServiceAdress(context)+"work/getEvaluate?" ;
        HttpHelper httpHelper = HttpHelper.getInstance() ;
        db = ConfigInc.getCreateDB(context) ;
        List<UserBean > users = db.findAll(UserBean.class) ;
        Map<String,String > params = new HashMap<String, String>() ;
        params.put("work_id",workid) ;
        params.put("token",users.get(0).getToken());
        try {
            String json = httpHelper.httpGetWithParams(url,params,context) ;
            JSONObject jsonObject = new JSONObject(json) ;
            String code = jsonObject.getString("code") ;
            // The whole reply is logged under an empty tag, before the code is checked, so failed
            // replies are logged too.
            Log.e("",jsonObject.toString());
            if(code.equals("1000")){
                jsonObject = new JSONObject(jsonObject.getString("data")) ;
                map.put("comment",jsonObject.getString("comment")) ;
                map.put("type",jsonObject.getString("type")) ;
                map.put("speed_score",jsonObject.getString("speed_score")) ;
                // quality_score is copied only when TaskOptions.getUserType2 returns 1. For any
                // other value the key is absent, and map.get returns null for it.
                if(TaskOptions.getUserType2(context)==1){
                    map.put("quality_score",jsonObject.getString("quality_score")) ;
                }

                // attitude_score is always read. A reply without it throws, which leaves
                // comment_by unset as well.
                map.put("attitude_score",jsonObject.getString("attitude_score")) ;
                // Maps the numeric source to a label: "0" gives the witkey label, "1" the employer
                // label and "2" the system label. Any other value leaves the comment_by key out of
                // the map.
                if(jsonObject.getString("comment_by").equals("0")){
                    map.put("comment_by","来自威客的评论");
                }else if(jsonObject.getString("comment_by").equals("1")){
                    map.put("comment_by","来自雇主的评价") ;
                }else if(jsonObject.getString("comment_by").equals("2")){
                    map.put("comment_by","系统产生的评价") ;
                }
            }else{
                Toast.makeText(context, "请求异常", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return map ;
    }
}
