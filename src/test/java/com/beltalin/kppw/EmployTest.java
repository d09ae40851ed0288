/*
 * Checks the employ order flow, from file upload and creation through payment, details, actions
 * and work submission. It also covers service lists, worker profiles and success cases. Work
 * submission is checked through an EventBus subscription held only while submitWork runs, so event
 * stays null unless that call posted a TestEvent.
 */
package com.beltalin.kppw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltalin.kppw.api.CaseService;
import com.beltalin.kppw.api.CategoryFetcher;
import com.beltalin.kppw.api.EmployApi;
import com.beltalin.kppw.api.ServiceFetcher;
import com.beltalin.kppw.api.ShopService;
import com.beltalin.kppw.bean.TestEvent;
import com.beltalin.kppw.dataprocess.TestData;
import com.beltalin.kppw.dataprocess.WitKeyDP;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

/** Employ, service, worker and success case jobs. */
public class EmployTest extends ServiceCase {

	/**
	 * Column names for a success case row, used both inside the worker reply's caseInfo and for
	 * caseInfo.
	 */
	private static final String CASE = "id,uid,desc,url,title,pic,cate_id,type,pub_uid,view_count,created_at";

	/**
	 * JUnit builds a new instance for each test, so this starts null in every test.
	 */
	private TestEvent event;

	/**
	 * EventBus delivers on the posting thread by default, so the field is set before
	 * createWorkEmploy returns.
	 */
	@Subscribe
	public void onEvent(TestEvent event) {
		this.event = event;
	}

	/** Submits work for employ order 12 as a subscriber of the EventBus. */
	private void submitWork() {
		// Unregistering in finally keeps this instance off the default bus even if the call
		// throws, so later tests receive no events.
		EventBus.getDefault().register(this);
		try {
			EmployApi.createWorkEmploy("12", "done", "41", ctx);
		} finally {
			EventBus.getDefault().unregister(this);
		}
	}

	@Test
	public void employAWorkerAndPay() throws Exception {
		login();
		ok("shop/fileUpload", "{'id':'41'}");
		// The id returned by the upload is passed straight into createEmploy as file_id.
		String fileId = EmployApi.uploadFile(file("brief.doc"), ctx);
		assertEquals("41", fileId);
		assertEquals("brief.doc", assertSent("shop/fileUpload", "token=tok").files.get("file"));
		ok("user/createEmploy", obj("employ_id=12,order_id=34"));
		// The result holds code and msg from the envelope plus employ_id and order_id from the
		// data; order 34 and employ 12 then drive the payment calls.
		Map employ = EmployApi.createEmploy("Logo", "note", "138", "2027-01-01", "500", "21", fileId, "3", ctx);
		assertEquals("1000 ok 12 34", employ.get("code") + " " + employ.get("msg") + " " + employ.get("employ_id") + " "
				+ employ.get("order_id"));
		assertSent("user/createEmploy", "title=Logo,desc=note,phone=138,delivery_deadline=2027-01-01,bounty=500,"
				+ "employee_uid=21,file_id=41,service_id=3,token=tok");
		ok("user/cashPayEmploy");
		assertEquals("1000", EmployApi.payEmploy("34", "12", 1, "111111", ctx).get("code"));
		assertSent("user/cashPayEmploy", "order_id=34,employ_id=12,pay_type=1,password=111111,token=tok");
		// One reply carries both fields: alipay selects payParam and wechat selects params.
		ok("user/ThirdCashEmployPay", obj("payParam=alipay-order,params=wx-order"));
		assertEquals("alipay-order", EmployApi.thirdPayEmploy("34", "12", "alipay", ctx));
		assertEquals("wx-order", EmployApi.thirdPayEmploy("34", "12", "wechat", ctx));
		assertSent("user/ThirdCashEmployPay", "order_id=34,employ_id=12,pay_type=wechat,token=tok");
	}

	@Test
	public void refusedEmployKeepsTheFirstMessageOfData() {
		login();
		// With data as an array of errors, msg takes its first entry rather than message.
		reply("user/createEmploy", "{'code':'1001','message':'bad','data':['title is required','bounty is required']}");
		Map employ = EmployApi.createEmploy("", "note", "138", "2027-01-01", "", "21", "41", "3", ctx);
		assertEquals("{msg=title is required, code=1001}", employ.toString());
	}

	@Test
	public void employOrderDetails() {
		login();
		// This reply is primed as a whole envelope, so the detail fields sit at top level beside
		// code and message.
		reply("user/employDetail", "{'code':'1000','message':'ok','data':'d','employ_att':'a','comment_to_me':'m',"
				+ "'comment_to_he':'h','work':'w','work_att':'wa'}");
		assertEquals("wa", EmployApi.getEmployDetail("12", ctx).get("work_att"));
		assertSent("user/employDetail", "employ_id=12,token=tok");
		ok("user/employUserDetail", obj("shop_id,type,card_type,status,button_word,button_status,days,user_id,username,"
				+ "avatar,cash,delivery_deadline=2027-01-01 00:00:00"));
		// delivery_deadline is cut to its first ten characters, the date part.
		assertEquals("2027-01-01", EmployApi.getEmployUserDetail("12", ctx).get("delivery_deadline"));
		ok("user/employServiceDetail", obj("title=Logo,desc,employ_att"));
		assertEquals("Logo", EmployApi.getEmployServiceDetail("12", ctx).get("title"));
		// work is a nested object whose desc is lifted to the top of the result.
		ok("user/employWorkDetail", obj("work_att", "'work':" + obj("desc=done")));
		assertEquals("done", EmployApi.getEmployWorkDetail("12", ctx).get("desc"));
		ok("user/employCommentDetail", obj("type,comment_to_me=fine,comment_to_he"));
		assertEquals("fine", EmployApi.getEmployCommentDetail("12", ctx).get("comment_to_me"));
	}

	@Test
	public void employWorkWithoutWorkAndRefusedDetailsToast() {
		login();
		// With work null, desc becomes a single space instead of being absent.
		ok("user/employWorkDetail", obj("work=null,work_att"));
		assertEquals("{work_att=work_att, desc= }", EmployApi.getEmployWorkDetail("12", ctx).toString());
		refuse("user/employServiceDetail");
		assertTrue(EmployApi.getEmployServiceDetail("12", ctx).isEmpty());
		assertEquals("refused", toast());
	}

	@Test
	public void shortEmployDeadlineKeepsTheFieldsBeforeIt() {
		login();
		ok("user/employUserDetail", obj("shop_id,type,card_type,status,button_word,button_status,days,user_id,username,"
				+ "avatar,cash=500,delivery_deadline=soon"));
		Map user = EmployApi.getEmployUserDetail("12", ctx);
		assertEquals("500 false", user.get("cash") + " " + user.containsKey("delivery_deadline"));
	}

	@Test(expected = IndexOutOfBoundsException.class)
	public void employingNeedsAStoredUser() {
		// Like the other calls that read a token, this throws when no user is stored.
		EmployApi.createEmploy("Logo", "note", "138", "2027-01-01", "500", "21", "41", "3", ctx);
	}

	@Test
	public void actOnAnEmployOrder() {
		login();
		ok("user/dealEmploy");
		// dealEmploy returns the code on success and the server's message on refusal, both as a
		// plain string.
		assertEquals("1000", EmployApi.dealEmploy("12", "accept", ctx));
		assertSent("user/dealEmploy", "employ_id=12,type=accept,token=tok");
		ok("user/acceptEmployWork");
		assertEquals("1000", EmployApi.acceptWork("12", ctx));
		// acceptWork sends form fields only, with no file parts.
		assertTrue(assertSent("user/acceptEmployWork", "employ_id=12,token=tok").files.isEmpty());
		ok("user/employRights");
		assertEquals("1000", EmployApi.setEmployRights("12", 2, "late", ctx));
		assertSent("user/employRights", "employ_id=12,type=2,desc=late,token=tok");
		ok("user/employEvaluate");
		// Scores go as floats such as 5.0; a zero quality_score is still sent, but the second call
		// shows a zero attitude_score is left out.
		assertEquals("1000", EmployApi.evaluateEmploy("12", "1", "good", 5f, 0f, 4f, ctx)[0]);
		assertSent("user/employEvaluate", "employ_id=12,type=1,comment=good,speed_score=5.0,quality_score=0.0,"
				+ "attitude_score=4.0,token=tok");
		EmployApi.evaluateEmploy("12", "1", "good", 5f, 4f, 0f, ctx);
		assertFalse(sent("user/employEvaluate").fields.containsKey("attitude_score"));
	}

	@Test
	public void submittingEmployWorkClosesThePageAndPostsTheEvent() {
		login();
		ok("user/workEmployCreate");
		// Success posts an event with orderDetail true, finishes the page and toasts the reply's
		// message.
		submitWork();
		assertTrue(event.isOrderDetail());
		assertTrue(ctx.isFinishing());
		assertEquals("ok", toast());
		assertSent("user/workEmployCreate", "employ_id=12,desc=done,file_id=41,token=tok");
	}

	@Test
	public void refusedEmployActionsGiveTheMessageAndKeepThePage() {
		login();
		// A refusal posts no event, leaves the page open and toasts the message.
		refuse("user/dealEmploy");
		assertEquals("refused", EmployApi.dealEmploy("12", "accept", ctx));
		refuse("user/workEmployCreate");
		submitWork();
		assertNull(event);
		assertFalse(ctx.isFinishing());
		assertEquals("refused", toast());
	}

	@Test
	public void serviceLists() {
		// Each service row copies id to recommend_id, and tags=[] gives []. The query holds only
		// the filters that differ from 0 or empty, type 2, category 5 or the name, always with
		// page.
		page("user/serviceList", obj("id=21,name,avatar,percent,tags=[]"), obj("id=22,name,avatar,percent,tags"));
		List<Map> services = ServiceFetcher.loadServiceList(1, 2, 0, "", ctx);
		assertEquals("22 []", services.get(1).get("recommend_id") + " " + services.get(0).get("tags"));
		assertEquals("{page=1, type=2}", sent("user/serviceList").query.toString());
		ServiceFetcher.loadServiceList(1, 0, 5, "", ctx);
		assertEquals("{page=1, category=5}", sent("user/serviceList").query.toString());
		ServiceFetcher.loadServiceList(1, 0, 0, "Beijing", ctx);
		assertEquals("{name=Beijing, page=1}", sent("user/serviceList").query.toString());
		String shop = "id,uid,shop_pic,shop_name,total_comment,good_comment,cate_name,city_name,isEnterprise,bank,"
				+ "alipay,email,realname";
		// Each shop row gains a percent field, 100% here, and both rows are kept.
		ok("user/serviceByCate", arr(obj(shop), obj(shop)));
		List<Map> byCate = CategoryFetcher.loadServicesByCate("3", 2, ctx);
		assertEquals("100% 2", byCate.get(0).get("percent") + " " + byCate.size());
		assertSent("user/serviceByCate", "cate_id=3,page=2");
		// serviceMode is a fixed list; its second entry pairs key 2 with its label.
		assertEquals("{value=好评数, key=2}", TestData.serviceMode().get(1).toString());
	}

	@Test
	public void workerProfileWithTagsAndWorks() {
		// percent 85 is shown as 85%; caseInfo stays a raw string in the result and is parsed
		// separately by getMySuccessfulCase.
		ok("user/workerDetail", obj("focused,nickname,avatar,tagName,percent=85,taskNum,speed_score,attitude_score,"
				+ "quality_score", "'caseInfo':" + arr(obj(CASE), obj(CASE + ",title=VI"))));
		Map worker = WitKeyDP.getWitkeyDetails("21", ctx);
		assertEquals("85%", worker.get("percent"));
		assertEquals("{id=21}", sent("user/workerDetail").query.toString());
		assertEquals("VI", ((Map) WitKeyDP.getMySuccessfulCase((String) worker.get("caseInfo")).get(1)).get("title"));
		// getMyTag wraps each tag string in a map under the key tagname.
		assertEquals("[{tagname=logo}, {tagname=vi}]", WitKeyDP.getMyTag("['logo','vi']").toString());
		page("shop/taskCommentList", obj("name,avatar,avg_score,comment=great,created_at,desc"));
		// The comment text is exposed under comment_desc.
		assertEquals("great", ((Map) ShopService.getTaskCommentList("21", "1", ctx).get(0)).get("comment_desc"));
		assertSent("shop/taskCommentList", "uid=21,type=1");
	}

	@Test
	public void refusedWorkerDetailToastsByCode() {
		// Codes 1061 and 1062 each toast a fixed text instead of the message x, and the result is
		// empty.
		reply("user/workerDetail", "{'code':'1061','message':'x'}");
		assertTrue(WitKeyDP.getWitkeyDetails("", ctx).isEmpty());
		assertEquals("传送参数不能为空", toast());
		reply("user/workerDetail", "{'code':'1062','message':'x'}");
		WitKeyDP.getWitkeyDetails("x", ctx);
		assertEquals("传送参数错误", toast());
	}

	@Test
	public void successCases() throws Exception {
		login();
		// Person cases send the token, caseInfo adds id, and addCase sends the picture as the file
		// part pic.
		page("user/personCase", obj("id,title,pic"), obj("id,title=VI,pic"));
		assertEquals("VI", ((Map) CaseService.getPersonCases(ctx).get(1)).get("title"));
		assertSent("user/personCase", "token=tok");
		ok("user/caseInfo", obj(CASE + ",title=Logo"));
		assertEquals("Logo", CaseService.getCaseInfo("3", ctx).get("title"));
		assertSent("user/caseInfo", "id=3,token=tok");
		ok("user/addCase");
		assertEquals("1000", CaseService.addCase("Logo", "3", "a tea shop logo", file("case.png"), ctx)[0]);
		assertEquals("case.png", assertSent("user/addCase", "title=Logo,cate_id=3,desc=a tea shop logo,token=tok,"
				+ "pic=content of case.png").files.get("pic"));
	}
}
