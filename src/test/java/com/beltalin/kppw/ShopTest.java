/*
 * Tests for shop and goods listings, shop pages, collecting, the user's own shop, buying and
 * paying for goods, and goods order steps. Each step sets a reply for a path, calls a ShopApi,
 * ShopService, WorkDP, WorkDetailDP, OrderApi or UserDP method with ctx, then asserts on the
 * parsed Map or List and on the request through assertSent. Tests that expect token=tok call login
 * first; those without it check that no token is sent. Replies are cleared between tests, so each
 * test sets every reply it needs.
 */
package com.beltalin.kppw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltalin.kppw.api.GoodsOrderApi;
import com.beltalin.kppw.api.OrderApi;
import com.beltalin.kppw.api.ShopApi;
import com.beltalin.kppw.api.ShopService;
import com.beltalin.kppw.api.SkillApi;
import com.beltalin.kppw.dataprocess.TestData;
import com.beltalin.kppw.dataprocess.UserDP;
import com.beltalin.kppw.dataprocess.WorkDP;
import com.beltalin.kppw.dataprocess.WorkDetailDP;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.ServiceStandIn.Request;

/** Shop and goods jobs. */
public class ShopTest extends ServiceCase {

	/**
	 * Field lists for obj: each name holds its own name as a string, so a test adds only the
	 * fields it checks. SHOP has no percent field.
	 */
	private static final String SHOP = "id,uid,shop_pic,shop_name,total_comment,good_comment,cate_name,city_name,"
			+ "isEnterprise,bank,alipay,email,realname";
	private static final String GOOD = "id,title,unit,cash,cover,sales_num,percent";

	@Test
	public void browseShopsAndGoods() {
		// The first row has percent=95; in the second, percent holds its own name.
		page("shopList", obj(SHOP + ",shop_open,percent=95"), obj(SHOP + ",shop_open,percent"));
		List<Map> shops = ShopApi.getShopList("tea", "3", "1", 2, ctx);
		// getShopList appends "%" to percent, so 95 becomes "95%", and both rows are kept.
		assertEquals("95% 2", shops.get(0).get("percent") + " " + shops.size());
		// The arguments "tea", "3", "1", 2 go out as name, cate_id, desc and page.
		assertSent("shopList", "name=tea,cate_id=3,desc=1,page=2");
		// unit is "/件", and the parsed row below reads "元/件", so getCommodityList prefixes 元 to
		// unit.
		String goods = "id,uid,shop_id,cate_id,title,cash,unit=/件,cover,sales_num,city_name,cate_name,percent";
		page("commodityList", obj(goods), obj(goods));
		assertEquals("元/件", ((Map) ShopApi.getCommodityList(1, "", "3", "1", 1, ctx).get(1)).get("unit"));
		assertSent("commodityList", "type=1,cate_id=3,desc=1,page=1");
		// TestData.GoodMode is fixed menu data; entry 3 has key 4.
		assertEquals("{value=好评数最多, key=4}", TestData.GoodMode().get(3).toString());
	}

	@Test
	public void shopSearchGivesResultsOrRecommendations() {
		// Here the rows sit directly under data, not under data.data as page writes them.
		reply("shopList", "{'code':'1000','message':'ok','data':" + arr(obj(SHOP + ",shop_name=Tea")) + "}");
		// The result holds datasize and the rows as JSON text under data, which parseShops turns
		// into maps.
		Map found = ShopApi.getShopSearchResult("tea", "3", 1, 0, 1, ctx);
		assertEquals("1", found.get("datasize"));
		Map shop = (Map) ShopApi.parseShops((String) found.get("data")).get(0);
		// A shop with no percent field comes back as "100%".
		assertEquals("Tea 100%", shop.get("shop_name") + " " + shop.get("percent"));
		// The third and fourth arguments, 1 and 0, go out as new and good_order.
		assertSent("shopList", "name=tea,cate_id=3,new=1,good_order=0,page=1");
		// An empty data list with a recommend list: datasize is "0", and data then holds the
		// recommended rows.
		reply("shopList", "{'code':'1000','message':'ok','data':[],'recommend':" + arr(obj(SHOP + ",shop_name=Ink"),
				obj(SHOP)) + "}");
		Map recommended = ShopApi.getShopSearchResult("zzz", "3", 1, 0, 1, ctx);
		assertEquals("0", recommended.get("datasize"));
		assertEquals("Ink", ((Map) ShopApi.parseShops((String) recommended.get("data")).get(0)).get("shop_name"));
	}

	@Test
	public void emptyOrRefusedGoodsListToasts() {
		// No rows gives an empty list and the toast "无数据".
		page("commodityList");
		assertTrue(ShopApi.getCommodityList(1, "", "3", "1", 1, ctx).isEmpty());
		assertEquals("无数据", toast());
		// Code 1001 with an empty page: the toast shows the server's message instead.
		reply("commodityList", "{'code':'1001','message':'closed','data':{'data':[]}}");
		ShopApi.getCommodityList(1, "", "3", "1", 1, ctx);
		assertEquals("closed", toast());
	}

	@Test
	public void shopPage() {
		// Only shop_name has a set value; every other field holds its own name.
		ok("shop/shopDetail", obj("id,uid,status,shop_pic,shop_desc,shop_name=Tea,cate_name,city_name,"
				+ "good_comment_rate,avg_score,total_service,isEnterprise,bank,email,realname,goods_num,service_num,"
				+ "success_case_num,comment_num"));
		assertEquals("Tea", ShopService.getShopDetail("6", ctx).get("shop_name"));
		assertSent("shop/shopDetail", "shop_id=6");
		ok("shop/userDetail", obj("id,name=Li,avatar,introduce,cate_name,service_num,city_name,good_comment,"
				+ "total_comment,good_comment_rate,avg_score,isEnterprise,bank,alipay,realname,email,comment_num"));
		assertEquals("Li", ShopService.getUserDetail("21", ctx).get("name"));
		assertSent("shop/userDetail", "uid=21");
		page("shop/workList", obj(GOOD), obj(GOOD + ",title=VI"));
		assertEquals("VI", ((Map) ShopService.getShopWorks("6", 1, ctx).get(1)).get("title"));
		assertSent("shop/workList", "shop_id=6,page=1");
		// GOOD has no city_name, and the parsed service has "" there, so getShopServices fills a
		// missing city_name with an empty string.
		page("shop/serviceList", obj(GOOD + ",cate_name"), obj(GOOD + ",cate_name"));
		Map service = (Map) ShopService.getShopServices("6", 2, ctx).get(0);
		assertEquals("", service.get("city_name"));
		assertSent("shop/serviceList", "shop_id=6,page=2");
		page("shop/successList", obj("id,title,pic=p.png"), obj("id,title,pic"));
		assertEquals("p.png", ((Map) ShopService.getShopSuccessCases("6", 1, ctx).get(0)).get("pic"));
		String comment = "name,avatar,avg_score,comment_desc,created_at,desc";
		// The counts are top-level string fields, and the comment rows sit under data, which comes
		// back as JSON text for parseComments.
		ok("shop/commentList", obj("all_comment=2,good_comment,mid_comment,bad_comment,attitude_score,speed_score,"
				+ "quality_score,avg_score", "'data':" + arr(obj(comment), obj(comment + ",name=Wang"))));
		Map comments = ShopService.getShopComments("6", 1, "1", ctx);
		assertEquals("2", comments.get("all_comment"));
		// Row 1 is the second comment, the one with name overridden.
		assertEquals("Wang", ((Map) ShopService.parseComments((String) comments.get("data")).get(1)).get("name"));
		assertSent("shop/commentList", "shop_id=6,page=1,type=1");
	}

	@Test
	public void refusedShopWorksToastTheMessage() {
		// A refused work list gives an empty list and toasts the server's message.
		reply("shop/workList", "{'code':'1001','message':'closed','data':{'data':[]}}");
		assertTrue(ShopService.getShopWorks("6", 1, ctx).isEmpty());
		assertEquals("closed", toast());
	}

	@Test
	public void collectShops() {
		login();
		ok("shop/collectStatus", obj("status=1"));
		// getCollectStatus returns the status string from data.
		assertEquals("1", ShopService.getCollectStatus("6", ctx));
		assertSent("shop/collectStatus", "shop_id=6,token=tok");
		ok("shop/collect");
		// collectShop and cancelCollectShop return the reply code as an int.
		assertEquals(1000, ShopService.collectShop("6", ctx));
		assertSent("shop/collect", "shop_id=6,token=tok");
		ok("shop/cancelCollect");
		assertEquals(1000, ShopService.cancelCollectShop("6", ctx));
		assertSent("shop/cancelCollect", "shop_id=6,token=tok");
		page("shop/myCollect", obj(SHOP), obj(SHOP + ",shop_name=Ink"));
		List<Map> shops = ShopApi.getMyCollectShops(1, ctx);
		// As in search, a collected shop with no percent reads "100%".
		assertEquals("Ink 100%", shops.get(1).get("shop_name") + " " + shops.get(1).get("percent"));
		assertSent("shop/myCollect", "page=1,token=tok");
	}

	@Test
	public void collectStatusWithoutAUserOrAReplyIsZero() {
		// No login and no reply set: the status is "0", and the request still goes out, only
		// without a token.
		assertEquals("0", ShopService.getCollectStatus("6", ctx));
		assertFalse(sent("shop/collectStatus").query.containsKey("token"));
	}

	@Test
	public void goodsPage() {
		ok("shop/goodContent", obj("id,shop_id,title=Logo,cash,unit,cover,sales_num,desc,comments_num,good_comment,"
				+ "uid,percent,city_name,username,avg_score,speed_score,quality_score,attitude_score"));
		// The arguments "1", "15" go out as type and id.
		assertEquals("Logo", WorkDetailDP.getWorkContent("1", "15", ctx).get("title"));
		assertSent("shop/goodContent", "type=1,id=15");
		ok("shop/goodDetail", obj("id,shop_id,uid,desc=full text"));
		assertEquals("full text", WorkDetailDP.getWorkDetails("1", "15", ctx).get("desc"));
		assertSent("shop/goodDetail", "type=1,id=15");
		// created_at carries a time, total_score is 5, and cash and unit are set for the desc
		// check below.
		String comment = "id,uid,comment_desc,created_at=2026-12-03 10:00:00,name,avatar,total_score=5,cash=50,unit=件";
		ok("shop/goodComment", obj("good_num=2,middle_num,bad_num", "'commentInfo':{'total':'2','data':"
				+ arr(obj(comment), obj(comment)) + "}"));
		Map row = (Map) WorkDetailDP.getWorkEvsluate("1", "15", "1", 2, ctx).get(1);
		// Traced: created_at keeps only its date, avg_score is taken from total_score 5, desc
		// becomes "￥ " + cash + "/" + unit = "￥ 50/件", total comes from commentInfo.total and
		// good_num is copied from the outer object.
		assertEquals("2026-12-03 5 ￥ 50/件 2 2", row.get("created_at") + " " + row.get("avg_score") + " "
				+ row.get("desc") + " " + row.get("total") + " " + row.get("good_num"));
		assertSent("shop/goodComment", "type=1,id=15,sorts=1,page=2");
	}

	@Test
	public void goodsWithoutCommentsAndRefusedContent() {
		// commentInfo as an empty array instead of an object gives an empty list.
		ok("shop/goodComment", obj("good_num,middle_num,bad_num", "'commentInfo':[]"));
		assertTrue(WorkDetailDP.getWorkEvsluate("1", "15", "1", 1, ctx).isEmpty());
		refuse("shop/goodContent");
		// A refused reply leaves a map with only code and message.
		assertEquals("{code=1001, message=refused}", WorkDetailDP.getWorkContent("1", "15", ctx).toString());
	}

	@Test
	public void myShopInfoAndSkills() {
		login();
		// is_company_auth is top-level and the shop fields are nested in shop_info; getShopInfo
		// returns both in one map.
		ok("user/getShop", obj("is_company_auth=1", "'shop_info':" + obj("id,uid,shop_pic,shop_name=Tea,shop_desc,"
				+ "province,city,status,city_name,cate_name,type")));
		Map info = ShopApi.getShopInfo(ctx);
		assertEquals("Tea 1", info.get("shop_name") + " " + info.get("is_company_auth"));
		assertSent("user/getShop", "token=tok");
		ok("user/myShop", obj("id,status,uid,shop_pic,shop_desc,shop_name,shop_bg=bg.png,province,city,"
				+ "total_comment,good_comment,cate_name,city_name,good_comment_rate,sale_goods_num,sale_service_num,"
				+ "employ_num,goods_num,service_num,success_case_num,comment_num,isEnterprise,bank,alipay,email,realname"));
		Map mine = ShopApi.getMyShop(ctx);
		// getMyShop keeps the reply code in the map next to the shop fields.
		assertEquals("1000 bg.png", mine.get("code") + " " + mine.get("shop_bg"));
		ok("user/getShopSkill", "{'all_tag':" + arr(obj("id,tag_name=logo,cate_id=3"), obj("id,tag_name,cate_id")) + "}");
		// Each tag becomes id, value from tag_name, and key from cate_id.
		assertEquals("{id=id, value=logo, key=3}", ShopApi.getShopSkills(ctx).get(0).toString());
		// The text goes straight to parseShopInfo, not through reply, so its single quotes reach
		// the parser unchanged.
		assertEquals("6", SkillApi.parseShopInfo("{'domain':'tea','shop_id':'6','is_open':'1'}").get("shop_id"));
		// A null domain gives an empty map even though shop_id is set.
		assertTrue(SkillApi.parseShopInfo("{'domain':null,'shop_id':'6','is_open':'1'}").isEmpty());
	}

	@Test
	public void myShopUpdates() throws Exception {
		login();
		ok("user/postShopInfo");
		// The arguments are id, name, desc, picture path, tags, province and city; the result is
		// an array with the code at index 0.
		assertEquals("1000", ShopApi.updateShopInfo("", "Tea", "green tea", file("pic.png"), "", "11", "1101", ctx)[0]);
		Request request = assertSent("user/postShopInfo", "shop_name=Tea,shop_desc=green tea,province=11,city=1101,token=tok");
		// The picture is sent as the multipart file shop_pic, and files records its file name.
		assertEquals("pic.png", request.files.get("shop_pic"));
		// An empty id and empty tags are left out of the form.
		assertFalse(request.fields.containsKey("id") || request.fields.containsKey("tags"));
		// The second call gives id and tags but no picture, province or city, and those are then
		// left out.
		ShopApi.updateShopInfo("6", "Tea", "green tea", "", "logo", "", "", ctx);
		request = assertSent("user/postShopInfo", "id=6,tags=logo");
		assertFalse(request.fields.containsKey("city") || request.fields.containsKey("shop_pic"));
		ok("user/changeShopStatus", obj("msg=已开启"));
		ShopApi.changeShopStatus(ctx);
		// changeShopStatus toasts msg from data.
		assertEquals("已开启", toast());
		ok("user/saveShopBg");
		ShopApi.uploadShopBg(file("bg.png"), ctx);
		assertEquals("bg.png", assertSent("user/saveShopBg", "token=tok").files.get("shop_bg"));
		// uploadShopBg toasts the reply message on success.
		assertEquals("ok", toast());
	}

	@Test
	public void buyGoodsAndPay() {
		login();
		ok("user/buyGoods", obj("order_id=77"));
		Map order = WorkDP.buyGoods("15", ctx);
		// buyGoods returns the code together with order_id from data.
		assertEquals("1000 77", order.get("code") + " " + order.get("order_id"));
		assertSent("user/buyGoods", "goods_id=15,token=tok");
		ok("user/cashPayGoods");
		// cashPayGoods returns a map whose msg is the reply message.
		assertEquals("ok", WorkDP.cashPayGoods("77", 1, "111111", ctx).get("msg"));
		assertSent("user/cashPayGoods", "order_id=77,pay_type=1,password=111111,token=tok");
		// data carries both payParam and params; which one comes back depends on pay_type.
		ok("user/ThirdCashGoodsPay", obj("payParam=alipay-order,params=wx-order"));
		assertEquals("alipay-order", WorkDP.ThirdCashGoodsPay("77", "alipay", ctx));
		// Both the WorkDP and the GoodsOrderApi method use the same path; assertSent checks the
		// later, second call.
		assertEquals("wx-order", GoodsOrderApi.thirdCashGoodsPay("77", "wechat", ctx));
		assertSent("user/ThirdCashGoodsPay", "order_id=77,pay_type=wechat,token=tok");
	}

	@Test
	public void refusedPurchaseGivesNoOrder() {
		login();
		reply("user/buyGoods", "{'code':'1001','message':'sold out','data':{}}");
		// With data as an empty object or an empty string, buyGoods keeps only code and message.
		assertEquals("{code=1001, message=sold out}", WorkDP.buyGoods("15", ctx).toString());
		reply("user/buyGoods", "{'code':'1001','message':'sold out','data':''}");
		assertEquals("{code=1001, message=sold out}", WorkDP.buyGoods("15", ctx).toString());
	}

	@Test
	public void shopSkillsWithoutUserAreEmpty() {
		refuse("user/getShopSkill");
		// Without a login, getShopSkill sends an empty query, returns an empty list and toasts the
		// server's message.
		assertTrue(ShopApi.getShopSkills(ctx).isEmpty());
		assertTrue(sent("user/getShopSkill").query.isEmpty());
		assertEquals("refused", toast());
	}

	@Test
	public void goodsOrderSteps() {
		login();
		ok("user/buyGoodsDetail", obj("id,buy_uid,cash=50,unit=件,status,goods_id,title,sales_num,uid,shop_id,address,"
				+ "button_status,attachment,cover,username"));
		// cash is formatted from cash and unit as "￥ 50/件".
		assertEquals("￥ 50/件", WorkDP.buyGoodsDetail("77", ctx).get("cash"));
		assertSent("user/buyGoodsDetail", "order_id=77,token=tok");
		ok("user/confirmGoods");
		// confirmGoods returns the code as a string; when the request is refused it returns the
		// message instead, as the refused-steps test shows.
		assertEquals("1000", WorkDP.confirmGoods("77", ctx));
		assertSent("user/confirmGoods", "order_id=77,token=tok");
		ok("user/rightGoods");
		assertEquals("1000", WorkDP.rightGoods("77", 2, "broken", ctx));
		assertSent("user/rightGoods", "order_id=77,type=2,desc=broken,token=tok");
		ok("user/commentGoods");
		// The float scores are sent as their string forms, e.g. 5f as "5.0".
		assertEquals("1000", WorkDP.commentGoods("77", "1", "good", 5f, 4f, 3f, ctx)[0]);
		assertSent("user/commentGoods", "order_id=77,type=1,desc=good,speed_score=5.0,quality_score=4.0,"
				+ "attitude_score=3.0,token=tok");
		ok("user/saleGoodsDetail", obj("id,buy_uid,cash,unit,status,goods_id,title,sales_num,uid,shop_id,address,"
				+ "cover,username,avatar,comment=fine"));
		assertEquals("fine", WorkDP.saleGoodsDetail("77", ctx).get("comment"));
		ok("user/getComment", obj("id,goods_id,uid,comment_by,speed_score,quality_score,attitude_score,"
				+ "comment_desc=good,type,created_at,name,avatar"));
		assertEquals("good", WorkDP.getComment("77", ctx).get("comment_desc"));
		assertSent("user/getComment", "order_id=77,token=tok");
	}

	@Test
	public void refusedOrderStepsGiveTheMessage() {
		login();
		refuse("user/confirmGoods");
		// On refusal the message is the return value.
		assertEquals("refused", WorkDP.confirmGoods("77", ctx));
		refuse("user/buyGoodsDetail");
		// A refused buyGoodsDetail gives an empty map plus a toast.
		assertTrue(WorkDP.buyGoodsDetail("77", ctx).isEmpty());
		assertEquals("refused", toast());
	}

	@Test
	public void myBoughtAndSoldGoods() {
		login();
		String goods = "id,title,cash,status,created_at,cate_id,unit=件,name,img=i.png,cate_name,sales_num,"
				+ "comments_num,good_comment,status_num,percent";
		page("user/myBuyGoods", obj(goods), obj(goods));
		Map bought = (Map) OrderApi.getBuyGoods("1", "0", "0", 2, ctx).get(0);
		// With type "1", unit gains the 元 prefix and cover is filled from img.
		assertEquals("元/件 i.png", bought.get("unit") + " " + bought.get("cover"));
		assertSent("user/myBuyGoods", "type=1,goods_status=0,service_status=0,page=2,token=tok");
		String employ = "id,title,status,employee_uid,employ_type,created_at,employee_num,status_num,cash,img,"
				+ "comments_num=3,percent";
		page("user/myBuyGoods", obj(employ), obj(employ));
		Map employed = (Map) OrderApi.getBuyGoods("2", "0", "0", 1, ctx).get(1);
		// With type "2", a row without unit gets "元", and sales_num is taken from comments_num
		// (3).
		assertEquals("元 3", employed.get("unit") + " " + employed.get("sales_num"));
		page("user/mySaleGoods", obj(goods + ",avatar=a.png"), obj(goods + ",avatar"));
		Map sold = (Map) OrderApi.getSaleGoods("1", "0", "0", 1, ctx).get(0);
		// Sold goods keep unit as given, without the prefix, and cover is taken from avatar.
		assertEquals("件 a.png", sold.get("unit") + " " + sold.get("cover"));
		assertSent("user/mySaleGoods", "type=1,page=1,token=tok");
		String employer = "id,title,status,employer_uid,employ_type,created_at,user_name,cash,employee_num,status_num,"
				+ "avatar,comments_num,good_comment,percent";
		page("user/mySaleGoods", obj(employer), obj(employer));
		Map hired = (Map) OrderApi.getSaleGoods("2", "0", "0", 1, ctx).get(1);
		// For hired rows, unit and sales_num are each a single space: "[" + " " + ", " + " " +
		// "]".
		assertEquals("[ ,  ]", "[" + hired.get("unit") + ", " + hired.get("sales_num") + "]");
	}

	@Test
	public void refusedBoughtGoodsToastTheServerMessage() {
		login();
		reply("user/myBuyGoods", "{'code':'1001','message':'请先登录'}");
		assertTrue(OrderApi.getBuyGoods("1", "0", "0", 1, ctx).isEmpty());
		// A 1001 reply on a bought-goods list toasts the server's message as given.
		assertEquals("请先登录", toast());
	}

	@Test
	public void boughtAndSoldGoodsCounts() {
		login();
		// Type "1" and type "2" replies carry different count fields; each call returns the fields
		// of its own reply.
		ok("user/myBuyGoodsCount", obj("all,is_pay=2,finish,other"));
		assertEquals("2", UserDP.myBuyGoodsCount("1", ctx).get("is_pay"));
		assertSent("user/myBuyGoodsCount", "type=1,token=tok");
		ok("user/myBuyGoodsCount", obj("all,is_wait,working=3,finish,other"));
		assertEquals("3", UserDP.myBuyGoodsCount("2", ctx).get("working"));
		ok("user/mySaleGoodsCount", obj("all,is_pay,finish=4,other"));
		assertEquals("4", UserDP.mySaleGoodsCount("1", ctx).get("finish"));
		ok("user/mySaleGoodsCount", obj("all,is_wait=5,working,finish,other"));
		assertEquals("5", UserDP.mySaleGoodsCount("2", ctx).get("is_wait"));
		assertSent("user/mySaleGoodsCount", "type=2,token=tok");
	}
}
