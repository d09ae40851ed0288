/*
 * Drives the account calls of the api and dataprocess classes against canned server replies, then
 * checks what each call returned and which fields it sent. Each test first primes a reply for an
 * endpoint path with ok, reply or refuse, then makes the call and inspects the request with
 * assertSent or sent. login() comes first wherever a call needs a stored token. The tests that
 * expect IndexOutOfBoundsException show what happens when no user row exists. Stored rows are read
 * back through users() and the database from ConfigInc.getCreateDB.
 */
package com.beltalin.kppw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltalin.kppw.api.AppApi;
import com.beltalin.kppw.api.AuthService;
import com.beltalin.kppw.api.BankService;
import com.beltalin.kppw.api.ShopApi;
import com.beltalin.kppw.api.TaskOptions;
import com.beltalin.kppw.api.UserApi;
import com.beltalin.kppw.bean.UserBean;
import com.beltalin.kppw.bean.UserType;
import com.beltalin.kppw.dataprocess.TestData;
import com.beltalin.kppw.dataprocess.UserDP;
import com.beltalin.kppw.utils.ConfigInc;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.ServiceStandIn;
import standin.ServiceStandIn.Request;

/** Account, profile, wallet and identity jobs. */
public class AccountTest extends ServiceCase {

	/**
	 * Column lists for obj; a bare name comes back as its own name as the value, and name=value
	 * overrides it.
	 */
	private static final String BANK = "id,uid,username,realname,bank_name,bank_img,bank_account,deposit_name,status";
	private static final String ALIPAY = "id,uid,username,realname,alipay_name,alipay_account,status";
	private static final String AUTH = "id,uid,pay_to_user_cash,user_get_cash,status,auth_time";

	@Test
	public void registerSendsTheAccount() {
		// register answers with the reply's code and message as a two-element array, and the
		// request also carries source=2.
		reply("user/register", "{'code':'1000','message':'注册成功'}");
		assertArrayEquals(new String[] { "1000", "注册成功" }, UserApi.register("13800000000", "pw", "bob", ctx));
		assertSent("user/register", "phone=13800000000,username=bob,password=pw,source=2");
	}

	@Test
	public void forgotPasswordResetsWithTheVerifiedToken() {
		// The reset flow runs in order: send the code, check it, trade it for a token, then reset;
		// verified[2] carries the token from the third step into the fourth.
		ok("user/sendCode");
		UserApi.sendSmsCode("13800000000", "2", ctx);
		// A successful send shows no toast; only a refusal does, as the next test shows.
		assertNull(toast());
		assertSent("user/sendCode", "phone=13800000000,type=2");
		ok("user/phoneCodeVertiy");
		assertEquals("1000", UserApi.checkPhoneCode("13800000000", "1234", ctx)[0]);
		assertSent("user/phoneCodeVertiy", "phone=13800000000,code=1234");
		ok("user/vertify", "{'token':'reset-tok'}");
		String[] verified = UserApi.verifyPhoneAndGetToken("13800000000", "1234", ctx);
		assertEquals("reset-tok", verified[2]);
		ok("user/passwordReset");
		assertEquals("1000", UserApi.resetPassword("new", "new", verified[2], ctx)[0]);
		assertSent("user/passwordReset", "password=new,repassword=new,token=reset-tok");
	}

	@Test
	public void refusedSmsCodeToastsAndRefusedVerifyGivesNoToken() {
		// A refused call surfaces the message refused: sendSmsCode toasts it, and
		// verifyPhoneAndGetToken returns code 1001, that message and a null token slot.
		refuse("user/sendCode");
		UserApi.sendSmsCode("13800000000", "2", ctx);
		assertEquals("refused", toast());
		refuse("user/vertify");
		assertArrayEquals(new String[] { "1001", "refused", null },
				UserApi.verifyPhoneAndGetToken("13800000000", "1", ctx));
	}

	@Test
	public void loginStoresTheUserWithItsToken() {
		// After a password login exactly one row is stored and it keeps the password for renewal;
		// getUserId reads uid 7 from it.
		login();
		assertSent("user/login", "username=alice,password=pw");
		List<UserBean> users = users();
		assertEquals(1, users.size());
		assertEquals("tok", users.get(0).getToken());
		assertEquals("pw", users.get(0).getPassWord());
		assertEquals("7", AppApi.getUserId(ctx));
	}

	@Test
	public void refusedLoginStoresNoUser() {
		// A non-1000 code comes back with its message unchanged and nothing is stored, so
		// getUserId falls back to the literal userid.
		reply("user/login", "{'code':'1002','message':'密码错误'}");
		assertArrayEquals(new String[] { "1002", "密码错误" }, UserDP.userLogin("alice", "bad", ctx));
		assertTrue(users().isEmpty());
		assertEquals("userid", AppApi.getUserId(ctx));
	}

	@Test
	public void oauthLoginStoresThePlatformUser() {
		// The platform name QQ is sent as type=qq and stored with the reply's token and uid plus
		// the openid, nickname and sex that were sent.
		ok("oauth", "{'uid':'9','token':'qq-tok'}");
		assertEquals("1000", UserDP.oauthLogin("QQ", "openid", "nick", "1", ctx)[0]);
		assertSent("oauth", "type=qq,uid=openid,nickname=nick,sex=1,source=2");
		UserBean user = users().get(0);
		assertEquals("qq qq-tok 9 openid nick 1", user.getType() + " " + user.getToken() + " " + user.getUid()
				+ " " + user.getOauthid() + " " + user.getUserName() + " " + user.getSex());
	}

	@Test
	public void oauthLoginNamesWeiboAndWeixinPlatforms() {
		// SinaWeibo maps to weibo and Wechat to weixinweb; two logins in a row still leave a
		// single row, holding the later type.
		ok("oauth", "{'uid':'9','token':'t'}");
		UserApi.oauthLogin("SinaWeibo", "o", "n", "1", ctx);
		assertSent("oauth", "type=weibo");
		UserApi.oauthLogin("Wechat", "o", "n", "1", ctx);
		assertSent("oauth", "type=weixinweb");
		assertEquals(1, users().size());
		assertEquals("weixinweb", users().get(0).getType());
	}

	@Test
	public void aNewLoginReplacesTheStoredUser() {
		// A password login after a platform login replaces the row instead of adding a second one.
		ok("oauth", "{'uid':'9','token':'qq-tok'}");
		UserDP.oauthLogin("QQ", "openid", "nick", "1", ctx);
		login();
		assertEquals(1, users().size());
		assertEquals("tok", users().get(0).getToken());
	}

	@Test
	public void renewingAPasswordLoginChangesOnlyTheToken() {
		login();
		// Renewal resends the stored name and password; only the token changes, tok to tok2, while
		// name, password and uid 7 stay.
		ok("user/login", "{'token':'tok2'}");
		UserDP.ReLogin(ctx);
		assertSent("user/login", "username=alice,password=pw");
		UserBean user = users().get(0);
		assertEquals("tok2 alice pw 7", user.getToken() + " " + user.getUserName() + " " + user.getPassWord()
				+ " " + user.getUid());
	}

	@Test
	public void renewingAnOauthLoginRefreshesItsToken() {
		ok("oauth", "{'uid':'9','token':'t1'}");
		UserDP.oauthLogin("QQ", "openid", "nick", "1", ctx);
		// The renewal reply carries only a token, yet the test expects type and oauthid unchanged,
		// so the stored row is updated rather than rebuilt from the reply.
		ok("oauth", "{'token':'t2'}");
		UserDP.ReLogin(ctx);
		assertSent("oauth", "type=qq,uid=openid,nickname=nick,sex=1,source=2");
		assertEquals("t2 qq openid", users().get(0).getToken() + " " + users().get(0).getType() + " "
				+ users().get(0).getOauthid());
	}

	@Test
	public void renewalWithoutAUserSendsNothingAndARefusalKeepsTheToken() {
		// With no stored user neither renewal sends a request; after a login, a refused renewal
		// leaves the old token in place.
		UserDP.ReLogin(ctx);
		UserDP.oauthReLogin(ctx);
		assertTrue(ServiceStandIn.requests().isEmpty());
		login();
		refuse("user/login");
		UserDP.userReLogin(ctx);
		assertEquals("tok", users().get(0).getToken());
	}

	@Test
	public void logoutDeletesTheStoredUser() {
		login();
		ok("user/loginOut");
		// Logout sends the stored token and deletes the row on success; the refused case below
		// keeps the row and toasts the server's message instead.
		UserDP.userLoginOut(ctx);
		assertSent("user/loginOut", "token=tok");
		assertTrue(users().isEmpty());
		assertEquals("退出成功", toast());
	}

	@Test
	public void refusedLogoutKeepsTheUser() {
		login();
		refuse("user/loginOut");
		UserDP.userLoginOut(ctx);
		assertEquals(1, users().size());
		assertEquals("refused", toast());
	}

	@Test
	public void changePasswordAndPayCodes() {
		login();
		// updatePassword and updatePayCode send the same field names, oldPass, password and
		// repassword, on different paths; resetPayCode adds phone and code.
		ok("user/updatePassword");
		assertEquals("1000", UserApi.updatePassword("old", "new", "new", ctx)[0]);
		assertSent("user/updatePassword", "oldPass=old,password=new,repassword=new,token=tok");
		ok("user/updatePayCode");
		assertEquals("1000", UserApi.updatePayCode("111111", "222222", "222222", ctx)[0]);
		assertSent("user/updatePayCode", "oldPass=111111,password=222222,repassword=222222,token=tok");
		ok("user/payCodeReset");
		assertEquals("1000", UserApi.resetPayCode("13800000000", "1234", "333333", "333333", ctx)[0]);
		assertSent("user/payCodeReset", "phone=13800000000,code=1234,password=333333,repassword=333333,token=tok");
	}

	/**
	 * The token comes from the first stored row, so with none the call throws
	 * IndexOutOfBoundsException before any request.
	 */
	@Test(expected = IndexOutOfBoundsException.class)
	public void changingThePasswordNeedsAStoredUser() {
		UserApi.updatePassword("old", "new", "new", ctx);
	}

	@Test
	public void profileIsReadAndUpdatedWithTheAvatar() throws Exception {
		login();
		// qq=null in the reply comes back as an empty string, so the joined text has two spaces
		// between nickname and wx1.
		ok("user/getUserInfo", obj("nickname,avatar,isRealName,name,tag,qq=null,wechat=wx1"));
		Map info = UserDP.getUserInfo(ctx);
		assertEquals("nickname  wx1", info.get("nickname") + " " + info.get("qq") + " " + info.get("wechat"));
		assertSent("user/getUserInfo", "token=tok");
		ok("user/updateUserInfo");
		// A file path sends the avatar as a file part; an empty path leaves the avatar field out
		// of the request altogether.
		UserDP.updateUserInfo("12345", "wx2", file("face.png"), ctx);
		Request request = assertSent("user/updateUserInfo", "qq=12345,wechat=wx2,token=tok,avatar=content of face.png");
		assertEquals("face.png", request.files.get("avatar"));
		assertEquals("修改成功", toast());
		UserDP.updateUserInfo("12345", "wx2", "", ctx);
		assertFalse(sent("user/updateUserInfo").fields.containsKey("avatar"));
	}

	@Test
	public void refusedProfileToastsTheMessage() {
		login();
		// A refused profile read yields an empty map and toasts the server's message.
		refuse("user/getUserInfo");
		assertTrue(UserDP.getUserInfo(ctx).isEmpty());
		assertEquals("refused", toast());
	}

	@Test
	public void storedUserTypeIsUpdatedInPlace() {
		// setUserType overwrites the single stored UserType row, so both readers see 2 and the
		// table still holds one row.
		saveUserType(1);
		TestData.setUserType(ctx, 2);
		assertEquals(2, TestData.getuserType(ctx));
		assertEquals(2, TaskOptions.getUserType2(ctx));
		assertEquals(1, ConfigInc.getCreateDB(ctx).findAll(UserType.class).size());
	}

	/**
	 * getuserType reads the first stored row, so an empty table throws IndexOutOfBoundsException.
	 */
	@Test(expected = IndexOutOfBoundsException.class)
	public void userTypeNeedsAStoredRow() {
		TestData.getuserType(ctx);
	}

	@Test
	public void walletShowsBalanceLimitsAndFinance() {
		login();
		// The balance is returned as the reply's string, 88.50, without being parsed as a number.
		ok("pay/balance", "{'balance':'88.50'}");
		assertEquals("88.50", UserDP.getBalance(ctx));
		ok("user/moneyConfig", "{'balance':'88.50','withdrawals':'2'}");
		assertEquals("2", UserDP.getMoneyConfig(ctx).get("withdrawals"));
		String finance = "id,action,pay_type,pay_account,pay_code,cash,uid,created_at";
		// Rows keep reply order; the second row overrides cash with 9 and is read back at index 1.
		ok("pay/financeList", "{'finance':" + arr(obj(finance + ",id=1"), obj(finance + ",id=2,cash=9")) + "}");
		List<Map> rows = UserDP.getFinanceList(3, 1, ctx);
		assertEquals(2, rows.size());
		assertEquals("9", rows.get(1).get("cash"));
		assertSent("pay/financeList", "token=tok,page=3,timeStatus=1");
	}

	@Test
	public void financeRowMissingAFieldEndsTheList() {
		login();
		String finance = "id,action,pay_type,pay_account,pay_code,cash,uid,created_at";
		// The list is built row by row and stops at the first row missing a finance field: row 2
		// lacks most fields, so complete row 3 is dropped too and only row 1 is returned.
		ok("pay/financeList", "{'finance':" + arr(obj(finance), obj("id,action"), obj(finance)) + "}");
		assertEquals(1, UserDP.getFinanceList(1, 1, ctx).size());
	}

	@Test
	public void refusedBalanceToastsAndGivesNone() {
		login();
		// A refused balance gives null and a fixed toast instead of the server's message.
		refuse("pay/balance");
		assertNull(UserDP.getBalance(ctx));
		assertEquals("请求异常", toast());
	}

	@Test
	public void cashOutListsAccountsAndPosts() {
		login();
		// Bank rows turn a null realname into an empty string, wrap deposit_name in parentheses
		// and copy bank_account to account; the expected text starts with a space because realname
		// is empty.
		ok("pay/bankAccount", arr(obj(BANK + ",realname=null,deposit_name=ICBC,bank_account=6222"), obj(BANK + ",realname=Li")));
		List<Map> banks = UserDP.getBankAccount(ctx);
		assertEquals(" (ICBC) 6222 Li", banks.get(0).get("realname") + " " + banks.get(0).get("deposit_name") + " "
				+ banks.get(0).get("account") + " " + banks.get(1).get("realname"));
		// Alipay rows keep the full number under account and a masked copy under account11: 11
		// digits become the first 4 followed by 7 stars.
		ok("pay/alipayAccount", arr(obj(ALIPAY + ",alipay_account=13812345678"), obj(ALIPAY)));
		List<Map> alipays = UserDP.getAlipayAccount(ctx);
		assertEquals("13812345678", alipays.get(0).get("account"));
		assertEquals("1381*******", alipays.get(0).get("account11"));
		assertEquals(2, alipays.size());
		ok("pay/cashOut");
		assertEquals("1000", UserDP.postCashOut("100", "bank", "6222", "111111", ctx)[0]);
		assertSent("pay/cashOut", "cash=100,cashout_type=bank,cashout_account=6222,alternate_password=111111,token=tok");
	}

	@Test
	public void emptyOrRefusedCashOutAccountsToast() {
		login();
		// An empty bank list and a refused alipay list both give an empty list, each with its own
		// fixed toast rather than the server's message.
		ok("pay/bankAccount", "[]");
		assertTrue(UserDP.getBankAccount(ctx).isEmpty());
		assertEquals("无数据", toast());
		refuse("pay/alipayAccount");
		assertTrue(UserDP.getAlipayAccount(ctx).isEmpty());
		assertEquals("暂无已认证的支付宝信息", toast());
	}

	@Test
	public void realnameAuthSendsTheCardImages() throws Exception {
		login();
		ok("auth/realnameAuth");
		// The three images go as file parts card_front_side, card_back_dside and validation_img;
		// the second call passes null for the third, which leaves validation_img out.
		assertEquals("1000", AuthService.submitRealnameAuth("李雷", "110101", file("front.png"), file("back.png"),
				file("hold.png"), "1", ctx)[0]);
		Request request = assertSent("auth/realnameAuth", "realname=李雷,card_number=110101,type=1,token=tok");
		assertEquals("front.png back.png hold.png", request.files.get("card_front_side") + " "
				+ request.files.get("card_back_dside") + " " + request.files.get("validation_img"));
		AuthService.submitRealnameAuth("李雷", "110101", file("front.png"), file("back.png"), null, "0", ctx);
		assertFalse(sent("auth/realnameAuth").files.containsKey("validation_img"));
		ok("auth/realnameAuthInfo", obj("realname=李雷,card_number,status=1"));
		Map info = AuthService.getRealnameAuthInfo(ctx);
		assertEquals("李雷 1", info.get("realname") + " " + info.get("status"));
	}

	@Test
	public void alipayAuthListsMaskedAccountsWithStatusLabels() {
		login();
		ok("auth/alipayAuth");
		// Alipay rows mask alipay_account the same way and gain status_string: statuses 0 to 3
		// each get a label, and 4 gets none.
		assertEquals("1000", AuthService.submitAlipayAuth("Li", "li@pay.cn", "li@pay.cn", ctx)[0]);
		assertSent("auth/alipayAuth", "alipayName=Li,alipayAccount=li@pay.cn,confirmAlipayAccount=li@pay.cn,token=tok");
		String row = AUTH + ",alipay_name,alipay_account=13812345678";
		ok("auth/alipayList", arr(obj(row + ",status=0"), obj(row + ",status=1"), obj(row + ",status=2"),
				obj(row + ",status=3"), obj(row + ",status=4")));
		List<Map> rows = AuthService.getAlipayList(ctx);
		assertEquals("1381*******", rows.get(0).get("alipay_account"));
		assertEquals("[待打款, 确认金额, 已认证, 认证失败, null]", labels(rows));
		assertSent("auth/alipayList", "token=tok");
		ok("auth/verifyAlipayAuthCash");
		assertEquals("1000", AuthService.verifyAlipayCash("0.12", "5", ctx)[0]);
		assertSent("auth/verifyAlipayAuthCash", "cash=0.12,auth_id=5,token=tok");
	}

	@Test
	public void bankAuthListsCardsWithStatusLabels() {
		login();
		ok("auth/bankAuth");
		assertEquals("1000", BankService.submitBankAuth("ICBC Haidian", "ICBC", "6222", "6222", ctx)[0]);
		assertSent("auth/bankAuth", "depositName=ICBC Haidian,bankname=ICBC,bankAccount=6222,confirmBankAccount=6222,token=tok");
		String row = AUTH + ",bank_name,deposit_name,bank_account=6222,bank_img,username,deposit_area";
		// Unlike the alipay list, an unrecognised status here, null, gets a fallback label, and
		// bank_account is also copied to account.
		ok("auth/bankList", arr(obj(row + ",status=0"), obj(row + ",status=1"), obj(row + ",status=2"),
				obj(row + ",status=3"), obj(row + ",status=null")));
		List<Map> rows = BankService.getBankList(ctx);
		assertEquals("6222", rows.get(0).get("account"));
		assertEquals("[待打款, 确认金额, 已认证, 认证失败, 异常]", labels(rows));
		// getBankAuthList returns the reply array as it came, strings and objects mixed.
		ok("auth/getBankAuth", "['ICBC',{'id':1}]");
		assertEquals("[ICBC, {\"id\":1}]", BankService.getBankAuthList(ctx).toString());
		ok("auth/verifyBankAuthCash");
		assertEquals("1000", BankService.verifyBankCash("0.34", "6", ctx)[0]);
		assertSent("auth/verifyBankAuthCash", "cash=0.34,auth_id=6,token=tok");
	}

	@Test
	public void refusedBankAuthListToastsAFixedMessage() {
		login();
		refuse("auth/getBankAuth");
		assertTrue(BankService.getBankAuthList(ctx).isEmpty());
		assertEquals("验证错误信息", toast());
	}

	@Test
	public void enterpriseAuthSendsTheCompany() {
		login();
		ok("user/enterpriseAuth");
		// An empty website is left out of the request, and a non-empty one is sent as website.
		assertEquals("1000", ShopApi.submitEnterpriseAuth("Acme", "3", "20", "LIC1", "2020-01-01", "11", "1101",
				"Main St", "55", "", ctx)[0]);
		Request request = assertSent("user/enterpriseAuth", "company_name=Acme,cate_id=3,employee_num=20,"
				+ "business_license=LIC1,begin_at=2020-01-01,province=11,city=1101,address=Main St,file_id=55,token=tok");
		assertFalse(request.fields.containsKey("website"));
		ShopApi.submitEnterpriseAuth("Acme", "3", "20", "LIC1", "2020-01-01", "11", "1101", "Main St", "55",
				"acme.cn", ctx);
		assertSent("user/enterpriseAuth", "website=acme.cn");
	}

	/**
	 * Joins each row's status_string into [a, b] form so the whole label order is checked in one
	 * assertion; a missing label prints as null.
	 */
	private static String labels(List<Map> rows) {
		StringBuilder labels = new StringBuilder();
		for (Map row : rows) {
			labels.append(labels.length() == 0 ? "[" : ", ").append(row.get("status_string"));
		}
		return labels.append("]").toString();
	}
}
