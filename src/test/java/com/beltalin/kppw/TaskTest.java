/*
 * Tests for the home page, categories and skills, the task hall, task details, following,
 * publishing and paying for tasks, and bidding, delivering and evaluating work. Each step sets a
 * reply for a path, calls a TaskApi, SkillApi, WorkApi, ShopApi or UserDP method with ctx, and
 * asserts on the parsed result and on the request through assertSent. Nested lists come back as
 * JSON text under a key, and a matching parse method turns that text into maps. Token-bearing
 * calls follow login; the user type stored by saveUserType changes what getEvaluate returns.
 */
package com.beltalin.kppw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltalin.kppw.api.CategoryFetcher;
import com.beltalin.kppw.api.ServiceFetcher;
import com.beltalin.kppw.api.ShopApi;
import com.beltalin.kppw.api.ShopService;
import com.beltalin.kppw.api.SkillApi;
import com.beltalin.kppw.api.SlideApi;
import com.beltalin.kppw.api.TaskApi;
import com.beltalin.kppw.api.WorkApi;
import com.beltalin.kppw.dataprocess.TestData;
import com.beltalin.kppw.dataprocess.UserDP;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.ServiceStandIn.Request;

/** Home page, category, task and bidding jobs. */
public class TaskTest extends ServiceCase {

	/**
	 * created_at carries a time and name a category, so the parsed rows can be checked for a
	 * date-only created_at and a cate_name taken from name.
	 */
	private static final String TASK = "id,title,view_count,delivery_count,created_at=2026-12-01 10:00:00,bounty,"
			+ "bounty_status,bounty_status_desc,name=设计,uid,task_type,task_service";
	private static final String CATE = "id,pid,name,sort,choose_num";
	private static final String DELIVERY = "id,uid,desc,status,nickname,avatar,percent,created_at";
	/**
	 * LIST has begin_at but no created_at; the my-task lists fill created_at from it.
	 */
	private static final String LIST = "id,title,bounty,bounty_status_desc,task_service,view_count,delivery_count,"
			+ "begin_at=2026-11-02 08:00:00,task_type";

	@Test
	public void taskHallListsTheRows() {
		// Row 2 overrides name with an empty value.
		ok("tasks", "{'data':" + arr(obj(TASK + ",id=1"), obj(TASK + ",id=2,name=")) + "}");
		// The arguments "4", 1, 2, "logo", "1" go out as cate_id, type, page, taskName and desc.
		List<Map> rows = TaskApi.getTaskList("4", 1, 2, "logo", "1", ctx);
		assertEquals(2, rows.size());
		assertEquals("2026-12-01", rows.get(0).get("created_at"));
		assertEquals("设计", rows.get(0).get("cate_name"));
		// An empty name gives cate_name "暂无".
		assertEquals("暂无", rows.get(1).get("cate_name"));
		assertSent("tasks", "cate_id=4,type=1,page=2,taskName=logo,desc=1");
	}

	@Test
	public void taskRowMissingAFieldEndsTheList() {
		// The middle row has only id and title.
		ok("tasks", "{'data':" + arr(obj(TASK + ",id=1"), obj("id,title"), obj(TASK + ",id=3")) + "}");
		List<Map> rows = TaskApi.getTaskList("4", 1, 1, "", "1", ctx);
		// Parsing stops at the first incomplete row, so the third, complete row is dropped as
		// well.
		assertEquals(1, rows.size());
		assertEquals("1", rows.get(0).get("id"));
	}

	@Test
	public void homePageListsSlidesTasksAndServices() {
		// The slides are the data array itself, with no page wrapping.
		ok("user/slideInfo", arr(obj("ad_file=s1.png,ad_url=u1"), obj("ad_file=s2.png,ad_url=u2")));
		assertEquals("s2.png", ((Map) SlideApi.getSlideInfo(ctx).get(1)).get("ad_file"));
		// bounty_status already appears in TASK, so the added value replaces it in place.
		String hot = TASK.replace("task_service", "task_service,bounty_status=0");
		ok("task/hotTask", arr(obj(hot), obj(hot + ",bounty_status=2,created_at=2026-12-02 00:00:00")));
		List<Map> tasks = TaskApi.getHotTasks(ctx);
		// bounty_status 0 gives "未托管" and 2 gives "已托管".
		assertEquals("未托管 已托管", tasks.get(0).get("bounty_status_desc") + " " + tasks.get(1).get("bounty_status_desc"));
		assertEquals("2026-12-02 设计", tasks.get(1).get("created_at") + " " + tasks.get(1).get("cate_name"));
		String service = "id,recommend_id,recommend_name,recommend_pic,percent";
		// The three rows carry tags as a list of objects, an empty list and an empty string.
		ok("user/hotService", arr(obj(service, "'tags':[{'tag_name':'logo'},{'tag_name':'vi'}]"), obj(service, "'tags':[]"),
				obj(service, "'tags':''")));
		List<Map> services = ServiceFetcher.loadHotServices(ctx);
		// The tag objects reduce to a JSON array of their tag_name values.
		assertEquals("[\"logo\",\"vi\"]", services.get(0).get("tags").toString());
		// An empty list and an empty string both come back as an empty array.
		assertEquals("[] []", services.get(1).get("tags") + " " + services.get(2).get("tags"));
	}

	@Test
	public void homePageListsHotShopsGoodsAndCategories() {
		String shop = "id,uid,shop_pic,shop_name,total_comment,good_comment,tags=logo,city_name,percent=90,"
				+ "isEnterprise,bank,alipay,email,realname";
		ok("user/hotShop", arr(obj(shop), obj(shop)));
		List<Map> shops = ShopApi.getHotShops(ctx, 1);
		// For type 1, cate_name is taken from tags and percent gains "%".
		assertEquals("logo 90% 2", shops.get(0).get("cate_name") + " " + shops.get(0).get("percent") + " " + shops.size());
		assertSent("user/hotShop", "type=1");
		String goods = "id,uid,shop_id,title,cover,cash,unit=件,sales_num,comments_num,good_comment,percent=80";
		ok("user/hotShop", arr(obj(goods), obj(goods)));
		List<Map> hotGoods = ShopApi.getHotShops(ctx, 2);
		// For type 2 on the same path, unit and percent stay as given, with no "%".
		assertEquals("件 80 2", hotGoods.get(0).get("unit") + " " + hotGoods.get(0).get("percent") + " " + hotGoods.size());
		ok("hotCate", arr(obj(CATE), obj(CATE + ",name=网站")));
		assertEquals("网站", ((Map) SkillApi.getHotCategories(ctx).get(1)).get("name"));
	}

	@Test
	public void emptySlidesGiveTheDefaultSlide() {
		ok("user/slideInfo", "[]");
		Map slide = (Map) SlideApi.getSlideInfo(ctx).get(0);
		// An empty slide list gives one default slide holding the drawable id and "localhost".
		assertEquals(R.drawable.bg_test, slide.get("ad_file"));
		assertEquals("localhost", slide.get("ad_url"));
	}

	@Test
	public void categoriesAndSkills() {
		login();
		// children_task comes back as JSON text for parseCategories.
		ok("taskCate", arr(obj("id,name,sort,choose_num", "'children_task':" + arr(obj(CATE + ",pid=1"), obj(CATE)))));
		Map cate = (Map) SkillApi.getTaskCategories(ctx).get(0);
		List<Map> children = SkillApi.parseCategories((String) cate.get("children_task"));
		assertEquals("1 2", children.get(0).get("pid") + " " + children.size());
		String skill = CATE + ",pic";
		ok("user/skill", arr(obj(skill), obj(skill)));
		assertEquals(2, SkillApi.getSkills(ctx).size());
		ok("user/secondSkill", arr(obj(skill + ",isChecked=1"), obj(skill + ",isChecked=0")));
		// With a login, isChecked is kept; the next test shows it dropped when there is no user.
		assertEquals("1", ((Map) SkillApi.getSecondSkills("3", ctx).get(0)).get("isChecked"));
		assertSent("user/secondSkill", "id=3,token=tok");
		// data is a JSON string, which saveSkill returns at index 2.
		ok("user/skillSave", "'saved'");
		// The second argument "1" sends the id as cancel_id, while "0" sends it as id.
		assertEquals("saved", SkillApi.saveSkill("5", "1", ctx)[2]);
		assertSent("user/skillSave", "cancel_id=5,token=tok");
		SkillApi.saveSkill("6", "0", ctx);
		assertSent("user/skillSave", "id=6");
		ok("user/getAllSkill", arr(obj("id,name", "'second_cate':" + arr(obj("id,pid,name,isChecked=0")))));
		Map all = (Map) SkillApi.getAllSkills("8", ctx).get(0);
		assertEquals("0", ((Map) SkillApi.parseCheckedSkills((String) all.get("second_cate")).get(0)).get("isChecked"));
		assertSent("user/getAllSkill", "shop_id=8,token=tok");
		// The text goes straight to parseCategories; each string becomes a map under the key cate.
		assertEquals("[{cate=a}, {cate=b}]", ShopService.parseCategories("['a','b']").toString());
	}

	@Test
	public void secondSkillsWithoutAUserSendNoTokenAndNoCheck() {
		ok("user/secondSkill", arr(obj(CATE + ",pic")));
		// Without a login no token is sent, and isChecked is left out of the rows.
		assertFalse(((Map) SkillApi.getSecondSkills("3", ctx).get(0)).containsKey("isChecked"));
		assertFalse(sent("user/secondSkill").query.containsKey("token"));
	}

	@Test
	public void taskHallPagesCategoryTasksAndMenus() {
		ok("tasks", "{'data':" + arr(obj(TASK + ",id=1"), obj(TASK + ",id=2,name=")) + "}");
		Map page = TaskApi.getTaskListPage("4", 1, 1, "", "1", ctx);
		// datasize is "1" here even though there are two rows; with no rows it is "0".
		assertEquals("1", page.get("datasize"));
		List<Map> rows = TaskApi.parseTaskList((String) page.get("data"));
		assertEquals("设计 暂无", rows.get(0).get("cate_name") + " " + rows.get(1).get("cate_name"));
		// name holds the text "null", which is treated like an empty name.
		ok("task/taskByCate", arr(obj(TASK), obj(TASK + ",name=null")));
		List<Map> byCate = CategoryFetcher.loadTasksByCate("4", ctx);
		assertEquals("2026-12-01 暂无", byCate.get(0).get("created_at") + " " + byCate.get(1).get("cate_name"));
		assertSent("task/taskByCate", "cate_id=4");
		// TestData menus are fixed data, not read from the service.
		assertEquals("[{value=所有类型, key=0}, {value=悬赏, key=1}, {value=招标, key=2}]", TestData.taskMode().toString());
		assertEquals("{value=赏金, key=4}", TestData.taskDesc().get(3).toString());
	}

	@Test
	public void emptyTaskHallPageCarriesTheRecommendedTasks() {
		ok("tasks", "{'data':[],'recommend':" + arr(obj(TASK + ",id=9")) + "}");
		Map page = TaskApi.getTaskListPage("4", 1, 1, "", "1", ctx);
		assertEquals("0", page.get("datasize"));
		// With an empty data list, the recommended rows are under recommend, not under data as in
		// the shop search.
		assertEquals("9", ((Map) TaskApi.parseTaskList((String) page.get("recommend")).get(0)).get("id"));
	}

	@Test
	public void taskDetailWithFilesBidsRightsAndComments() {
		String detail = "id,title,desc,phone,status,bounty,bounty_status,created_at,begin_at,view_count,delivery_count,"
				+ "uid,worker_num,top_status,engine_status,work_status,cate_name,type_name,task_type,bidnum,"
				+ "bounty_status_desc,focused,name,city_name,status_desc,time_desc,role,employee_button,"
				+ "employee_button_desc,employer_button,employer_button_desc,task_service,delivery_sort,"
				+ "delivery_work_id,to_comment_name,to_comment_avatar,work_list_desc,work_list_count,"
				+ "delivery_list_desc,delivery_list_count,right_list_desc,right_list_count,comment_list_desc,"
				+ "comment_list_count";
		// Besides the string fields, attachment is a list of files and work_list is a list of
		// deliveries, one with price as the text "null".
		ok("myTask/detail", obj(detail, "'attachment':" + arr(obj("id,url,name=a.doc,type,status")),
				"'work_list':" + arr(obj(DELIVERY + ",price=null"), obj(DELIVERY + ",price=20"))));
		Map task = TaskApi.getTaskDetail("5", ctx);
		// The map keeps the reply code; comment_list_count holds its own name.
		assertEquals("1000 comment_list_count", task.get("code") + " " + task.get("comment_list_count"));
		// No login has happened yet, so no token is sent.
		assertFalse(sent("myTask/detail").query.containsKey("token"));
		assertEquals("a.doc", ((Map) TaskApi.parseFileList((String) task.get("attachment")).get(0)).get("name"));
		List<Map> works = TaskApi.parseDeliveryList((String) task.get("work_list"));
		// A price of "null" comes back as "", so the joined text is "" + " " + "20".
		assertEquals(" 20", works.get(0).get("price") + " " + works.get(1).get("price"));
		// The login happens partway through, so only the requests after it carry token=tok.
		login();
		ok("task/deliveryList", arr(obj(DELIVERY + ",delivery_sort=2"), obj(DELIVERY + ",delivery_sort")));
		assertEquals("2", ((Map) TaskApi.getDeliveryList("5", ctx).get(0)).get("delivery_sort"));
		assertSent("task/deliveryList", "id=5,token=tok");
		ok("task/rightList", arr(obj("id,uid,status,nickname=Li,avatar,percent,created_at")));
		assertEquals("Li", ((Map) TaskApi.getRightList("5", ctx).get(0)).get("nickname"));
		ok("task/commentList", arr(obj("id,task_id,from_uid,to_uid,comment=nice,comment_by,speed_score,"
				+ "quality_score,attitude_score,type,created_at,uid,nickname,avatar,to_desc,to_status")));
		assertEquals("nice", ((Map) TaskApi.getCommentList("5", ctx).get(0)).get("comment"));
	}

	@Test
	public void refusedTaskDetailToastsAndKeepsOnlyCodeAndMessage() {
		refuse("myTask/detail");
		// A refused detail keeps only code and message.
		assertEquals("{code=1001, message=refused}", TaskApi.getTaskDetail("5", ctx).toString());
		// The toast here is the fixed "请求异常", not the server's message.
		assertEquals("请求异常", toast());
	}

	@Test
	public void followAndUnfollowTasks() {
		login();
		ok("user/addFocus");
		assertEquals(1000, TaskApi.addFocus("5", ctx));
		assertSent("user/addFocus", "task_id=5,token=tok");
		ok("user/deleteFocus");
		assertEquals(1000, TaskApi.deleteFocus("5", ctx));
		// deleteFocus sends the task id as id and uses POST.
		assertEquals("POST", assertSent("user/deleteFocus", "id=5,token=tok").method);
		String focus = "focus_id,id,title,bounty,created_at=2026-12-03 01:00:00,view_count,delivery_count,category_name=设计";
		page("user/myfocus", obj(focus), obj(focus));
		List<Map> rows = TaskApi.getFocusedTasks(1, ctx);
		// created_at keeps only its date, and cate_name is taken from category_name.
		assertEquals("2026-12-03 设计 2", rows.get(0).get("created_at") + " " + rows.get(0).get("cate_name") + " " + rows.size());
	}

	@Test
	public void noFollowedTasksToasts() {
		login();
		page("user/myfocus");
		assertTrue(TaskApi.getFocusedTasks(1, ctx).isEmpty());
		assertEquals("无数据", toast());
	}

	@Test
	public void publishAndEditTasks() {
		login();
		ok("myTask/createTask", "'88'");
		// The arguments are task_id, title, desc, cate_id, bounty, worker_num, province, city,
		// delivery_deadline, status, file_id, begin_at, phone, type_id and service_id; data "88"
		// comes back at index 2.
		String[] created = TaskApi.createTask("", "Logo", "desc", "3", "500", "1", "11", "1101", "2027-01-01", "1", "",
				"2026-12-20", "138", "1", "2", ctx);
		assertEquals("88", created[2]);
		Request request = assertSent("myTask/createTask", "title=Logo,desc=desc,cate_id=3,bounty=500,worker_num=1,"
				+ "province=11,city=1101,delivery_deadline=2027-01-01,status=1,begin_at=2026-12-20,phone=138,"
				+ "type_id=1,service_id=2,token=tok");
		// An empty task_id and an empty file_id are left out of the form.
		assertFalse(request.fields.containsKey("task_id") || request.fields.containsKey("file_id"));
		TaskApi.createTask("88", "Logo", "desc", "3", "500", "1", "11", "1101", "2027-01-01", "1", "55",
				"2026-12-20", "138", "1", "2", ctx);
		assertSent("myTask/createTask", "task_id=88,file_id=55");
		ok("myTask/editTask", obj("id,title,desc,cate_id,phone,status,bounty,bounty_status,created_at,begin_at,"
				+ "view_count,delivery_count,province,city,area,uid,worker_num,cate_name,task_type,attachment,"
				+ "province_name,city_name=北京"));
		Map edit = TaskApi.getTaskForEdit("88", ctx);
		assertEquals("1000 北京", edit.get("code") + " " + edit.get("city_name"));
		assertSent("myTask/editTask", "id=88,token=tok");
		ok("myTask/gettaskService", arr(obj("id,title,price,identify"), obj("id,title,price=9,identify")));
		assertEquals("9", ((Map) TaskApi.getTaskServices(ctx).get(1)).get("price"));
		String draft = "id,title,task_type,desc,cate_id,task_service,bounty,bounty_status_desc,phone,worker_num,"
				+ "province,city,cate_name,begin_at=2026-12-20 00:00:00,view_count,delivery_deadline=2027-01-01 00:00:00";
		page("noPubTask", obj(draft), obj(draft));
		// begin_at and delivery_deadline keep only their dates, and the missing delivery_count
		// becomes "0".
		Map row = (Map) TaskApi.getUnpublishedTasks(2, ctx).get(1);
		assertEquals("2026-12-20 2027-01-01 0", row.get("begin_at") + " " + row.get("delivery_deadline") + " "
				+ row.get("delivery_count"));
		assertSent("noPubTask", "page=2,token=tok");
	}

	@Test
	public void payABounty() {
		login();
		// Outer fields and the nested task_info both carry a title.
		ok("myTask/bountyBidTask", obj("task_id,title,balance=100,money=500,create_order", "'task_info':"
				+ obj("id,title=Inner,desc,type_id,cate_id,phone,region_limit,status,bounty,bounty_status,"
						+ "created_at,begin_at,end_at")));
		Map order = TaskApi.parsePayOrder(TaskApi.getBountyBidData("5", ctx));
		// parsePayOrder takes the title from task_info and balance and money from the outer
		// object.
		assertEquals("Inner 100 500", order.get("title") + " " + order.get("balance") + " " + order.get("money"));
		ok("pay/bountyByBalance");
		assertEquals("1000", TaskApi.payByBalance("5", 1, "111111", ctx)[0]);
		assertSent("pay/bountyByBalance", "task_id=5,pay_type=1,password=111111,token=tok");
		ok("user/postCash", obj("payParam=alipay-order,params=wx-order"));
		assertEquals("alipay-order", TaskApi.postCash("Bounty", "500", "alipay", "5", ctx));
		// The title is sent again as note.
		assertSent("user/postCash", "title=Bounty,note=Bounty,cash=500,pay_type=alipay,task_id=5,token=tok");
		assertEquals("wx-order", TaskApi.postCash("Bounty", "500", "wechat", "", ctx));
		// An empty task id is left out, and the second pay type returns params instead of
		// payParam.
		assertFalse(sent("user/postCash").fields.containsKey("task_id"));
	}

	@Test
	public void myPublishedTasksAndCounts() {
		login();
		page("myTask/index", obj(LIST + ",cate_name"), obj(LIST + ",cate_name"));
		// The arguments 2, 1, "xuanshang" go out as status, page and type; created_at is begin_at
		// cut to its date.
		Map row = (Map) TaskApi.getMyTasks(2, 1, "xuanshang", ctx).get(0);
		assertEquals("2026-11-02", row.get("created_at"));
		assertSent("myTask/index", "status=2,type=xuanshang,page=1,token=tok");
		ok("myTask/indexCount", obj("bid,choose,work_in,comment,success,right,failure,verify=4"));
		assertEquals("4", UserDP.indexCount("1", ctx).get("verify"));
		assertSent("myTask/indexCount", "type=1,token=tok");
	}

	@Test
	public void emptyOrRefusedMyTasksToast() {
		login();
		page("myTask/index");
		assertTrue(TaskApi.getMyTasks(2, 1, "xuanshang", ctx).isEmpty());
		// No rows toasts "无数据", while a refusal toasts the fixed "请求异常".
		assertEquals("无数据", toast());
		refuse("myTask/index");
		TaskApi.getMyTasks(2, 1, "xuanshang", ctx);
		assertEquals("请求异常", toast());
	}

	@Test
	public void paymentTerms() {
		login();
		String section = "name,sort,percent=30,price,desc";
		ok("myTask/paySection", obj("role,pay_type_status,task_bounty,pay_type,pay_type_append",
				"'pay_section':" + arr(obj(section), obj(section + ",percent=70"))));
		Map terms = TaskApi.getPaySection("5", ctx);
		// pay_section comes back as JSON text for parsePaySections.
		assertEquals("70", ((Map) TaskApi.parsePaySections((String) terms.get("pay_section")).get(1)).get("percent"));
		assertSent("myTask/paySection", "id=5,token=tok");
		ok("myTask/postPayType");
		// With pay_type 4, pay_type_append is sent; with pay_type 1 it is left out.
		assertEquals("1000", TaskApi.postPayType("5", 4, "two steps", "30-70", "1", ctx)[0]);
		assertSent("myTask/postPayType", "task_id=5,pay_type=4,desc=two steps,pay_type_append=30-70,submit_again=1,token=tok");
		TaskApi.postPayType("5", 1, "at once", "30-70", "0", ctx);
		assertFalse(sent("myTask/postPayType").fields.containsKey("pay_type_append"));
		ok("myTask/dealPayType");
		assertEquals("1000", TaskApi.dealPayType("5", "1", ctx)[0]);
		assertSent("myTask/dealPayType", "task_id=5,type=1,token=tok");
	}

	@Test
	public void bidAndDeliverWithAnUploadedFile() throws Exception {
		login();
		// data is the object holding the new file id.
		ok("fileUpload", "{'id':'31'}");
		String fileId = WorkApi.uploadFile(file("draft.png"), ctx);
		assertEquals("31", fileId);
		// The form field file holds the file's content, and files records its name.
		assertEquals("draft.png", assertSent("fileUpload", "token=tok,file=content of draft.png").files.get("file"));
		ok("work/createDelivery");
		// The uploaded id is passed on as file_id; each call returns the code at index 0.
		assertEquals("1000", WorkApi.createDelivery("my draft", "5", fileId, "2", ctx)[0]);
		assertSent("work/createDelivery", "desc=my draft,task_id=5,file_id=31,sort=2,token=tok");
		ok("work/createWinBid");
		assertEquals("1000", WorkApi.createWinBid("notice", "5", fileId, "300", ctx)[0]);
		assertSent("work/createWinBid", "desc=notice,task_id=5,file_id=31,price=300,token=tok");
		ok("work/winBid");
		assertEquals("1000", WorkApi.winBid("9", ctx)[0]);
		assertSent("work/winBid", "id=9,token=tok");
		ok("work/deliveryRight");
		assertEquals("1000", WorkApi.deliveryRight("9", 2, "other", "5", ctx)[0]);
		assertSent("work/deliveryRight", "work_id=9,type=2,desc=other,task_id=5,token=tok");
		ok("work/deliveryAgree");
		assertEquals("1000", WorkApi.agreeDeliveryStatus("9", "1", ctx)[0]);
		assertSent("work/deliveryAgree", "work_id=9,status=1,token=tok");
	}

	/**
	 * Without login() there is no stored user, and createDelivery is expected to throw
	 * IndexOutOfBoundsException.
	 */
	@Test(expected = IndexOutOfBoundsException.class)
	public void deliveringNeedsAStoredUser() {
		WorkApi.createDelivery("my draft", "5", "31", "2", ctx);
	}

	@Test
	public void refusedUploadToastsAndGivesNoId() throws Exception {
		login();
		refuse("fileUpload");
		// A refused upload gives no id and toasts the server's message.
		assertNull(WorkApi.uploadFile(file("draft.png"), ctx));
		assertEquals("refused", toast());
	}

	@Test
	public void workDetailAndEvaluation() {
		login();
		// User type 1 is stored before the evaluation calls below.
		saveUserType(1);
		ok("work/detail", obj("id,desc,task_id,status,uid,bid_by,nickname,avatar,email_status,task_status,task_type,"
				+ "applauseRate=98,button_status,complete,attachment,isEnterprise,bank,alipay,email,realname"));
		// applauseRate 98 comes back as "98%".
		assertEquals("98%", WorkApi.getWorkDetail("9", ctx).get("applauseRate"));
		ok("work/evaluate");
		assertEquals("1000", WorkApi.evaluateWork("5", "good", 5f, 4f, 0f, "1", "9", ctx)[0]);
		Request request = assertSent("work/evaluate", "task_id=5,comment=good,type=1,work_id=9,speed_score=5.0,"
				+ "quality_score=4.0,token=tok");
		// An attitude score of 0f is left out; 3f in the next call is sent as "3.0".
		assertFalse(request.fields.containsKey("attitude_score"));
		WorkApi.evaluateWork("5", "good", 5f, 4f, 3f, "1", "9", ctx);
		assertSent("work/evaluate", "attitude_score=3.0");
		ok("work/getEvaluate", obj("comment,type,speed_score,quality_score=4,attitude_score,comment_by=1"));
		Map evaluation = WorkApi.getEvaluate("9", ctx);
		// With user type 1, quality_score is kept, and comment_by 1 becomes "来自雇主的评价".
		assertEquals("4 来自雇主的评价", evaluation.get("quality_score") + " " + evaluation.get("comment_by"));
	}

	@Test
	public void evaluationLabelsAndQualityScoreFollowTheUserType() {
		login();
		saveUserType(2);
		String evaluation = "comment,type,speed_score,quality_score,attitude_score,comment_by=";
		ok("work/getEvaluate", obj(evaluation + "0"));
		Map fromWorker = WorkApi.getEvaluate("9", ctx);
		assertEquals("来自威客的评论", fromWorker.get("comment_by"));
		// With user type 2, comment_by 0 becomes "来自威客的评论" and quality_score is removed.
		assertFalse(fromWorker.containsKey("quality_score"));
		ok("work/getEvaluate", obj(evaluation + "2"));
		assertEquals("系统产生的评价", WorkApi.getEvaluate("9", ctx).get("comment_by"));
		ok("work/getEvaluate", obj(evaluation + "3"));
		// comment_by 3 has no label, so the key is removed.
		assertFalse(WorkApi.getEvaluate("9", ctx).containsKey("comment_by"));
	}

	@Test
	public void agreementAndExchangedFiles() {
		login();
		ok("agreementDetail", obj("agreeInfo=terms"));
		// getAgreement returns agreeInfo from data, and the code name is sent as code_name.
		assertEquals("terms", WorkApi.getAgreement("task_delivery", ctx));
		assertSent("agreementDetail", "code_name=task_delivery");
		ok("guestDelivery", obj("gname=Li,wname,desc,attachInfo"));
		assertEquals("Li", WorkApi.getGuestDelivery("5", ctx).get("gname"));
		assertSent("guestDelivery", "task_id=5,token=tok");
		ok("agreeDelivery", obj("gname,wname=Wang,desc,attachInfo"));
		assertEquals("Wang", WorkApi.getAgreeDelivery("5", "7", ctx).get("wname"));
		assertSent("agreeDelivery", "task_id=5,id=7,token=tok");
	}

	@Test
	public void refusedAgreementToasts() {
		refuse("agreementDetail");
		// A refused agreement gives null and the fixed toast "请求异常".
		assertNull(WorkApi.getAgreement("task_delivery", ctx));
		assertEquals("请求异常", toast());
	}

	@Test
	public void myAcceptedTasksAndCounts() {
		login();
		page("myTask/myAccept", obj(LIST + ",service=Logo"), obj(LIST + ",service=VI"));
		List<Map> rows = TaskApi.getMyAcceptedTasks(3, 1, "zhaobiao", ctx);
		// cate_name is taken from service and created_at from the date of begin_at.
		assertEquals("VI 2026-11-02", rows.get(1).get("cate_name") + " " + rows.get(1).get("created_at"));
		assertSent("myTask/myAccept", "status=3,type=zhaobiao,page=1,token=tok");
		ok("myTask/myAcceptCount", obj("bid=2,choose,work_in,comment,success,right,failure"));
		Map counts = UserDP.myAcceptCount("1", ctx);
		// verify is missing from this reply and comes back as "0".
		assertEquals("2 0", counts.get("bid") + " " + counts.get("verify"));
		assertSent("myTask/myAcceptCount", "type=1,token=tok");
	}
}
