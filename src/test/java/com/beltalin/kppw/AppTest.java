/*
 * Checks messages, district storage, version checks, help and feedback, image upload and the date
 * helpers against canned replies. It follows the same pattern: prime a reply for a path, make the
 * call, then assert the result and the request sent.
 */
package com.beltalin.kppw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltalin.kppw.api.AppApi;
import com.beltalin.kppw.api.DistrictService;
import com.beltalin.kppw.api.MessageService;
import com.beltalin.kppw.bean.CityBean;
import com.beltalin.kppw.dataprocess.TestData;
import com.beltalin.kppw.dataprocess.UserDP;
import com.beltalin.kppw.utils.ConfigInc;
import com.beltalin.kppw.utils.DateUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.ServiceStandIn;

/** Messages, districts, version check, help, uploads and utilities. */
public class AppTest extends ServiceCase {

	/**
	 * One day in milliseconds, 86,400,000, held as long so the offsets built from it stay long.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	@Test
	public void messagesShowHtmlContentAndTheReceiveDay() {
		login();
		// Content arrives as HTML and is expected back as the plain text Hi, and receive_time is
		// cut to its date part.
		String message = "id,message_title,message_type,status,message_content=<b>Hi</b>,receive_time=2026-12-02 08:00:00";
		ok("user/messageList", "{'message_list':{'data':" + arr(obj(message), obj(message + ",id=2")) + "}}");
		List<Map> messages = MessageService.getMessageList(3, "1", ctx);
		assertEquals("Hi 2026-12-02 2", messages.get(0).get("message_content") + " " + messages.get(0).get("receive_time")
				+ " " + messages.get(1).get("id"));
		assertSent("user/messageList", "page=3,messageType=1,token=tok");
	}

	@Test
	public void refusedMessagesToastTheMessage() {
		login();
		refuse("user/messageList");
		assertTrue(MessageService.getMessageList(1, "1", ctx).isEmpty());
		assertEquals("refused", toast());
	}

	@Test
	public void districtsAreStoredThenChildrenListed() {
		// Two provinces with nested children are stored flat; getChildCities then filters by
		// parent id: 1 gives the two children and 0 gives the two top-level rows, each as name and
		// cid.
		ok("task/district", arr("{'id':1,'upid':0,'name':'北京','child':[{'id':11,'upid':1,'name':'东城'},"
				+ "{'id':12,'upid':1,'name':'西城'}]}", "{'id':2,'upid':0,'name':'上海','child':[]}"));
		DistrictService.loadDistricts(ctx);
		assertEquals("[{name=东城, cid=11}, {name=西城, cid=12}]", DistrictService.getChildCities("1", ctx).toString());
		assertEquals("[{name=北京, cid=1}, {name=上海, cid=2}]", DistrictService.getChildCities("0", ctx).toString());
	}

	@Test
	public void districtWithoutChildArrayStopsTheLoad() {
		// The second entry has no child array, so loading stops there: only the first province is
		// stored, and the complete third one never is.
		ok("task/district", arr("{'id':1,'upid':0,'name':'北京','child':[]}", "{'id':2,'upid':0,'name':'上海'}",
				"{'id':3,'upid':0,'name':'天津','child':[]}"));
		DistrictService.loadDistricts(ctx);
		assertEquals(1, ConfigInc.getCreateDB(ctx).findAll(CityBean.class).size());
	}

	@Test
	public void versionCheckComparesWithTheManifest() {
		// A server version equal to the app's, 1.0, needs no update; 1.1 does, in both checks.
		ok("androidVersion", obj("version=1.0"));
		assertEquals("1.0", ConfigInc.getVersion(ctx));
		assertFalse(AppApi.isUpdateNeeded(ctx));
		assertFalse(ConfigInc.checkVersion(ctx));
		ok("androidVersion", obj("version=1.1"));
		assertEquals("1.1", ConfigInc.getServiceVersion(ctx));
		assertTrue(AppApi.isUpdateNeeded(ctx));
		assertTrue(ConfigInc.checkVersion(ctx));
		// The download URL comes from a request to the base path sent with do=version and
		// type=android.
		reply("", "{'ret':'0','info':{'url':'http://localhost/app.apk'}}");
		assertEquals("http://localhost/app.apk", ConfigInc.getVersionDownloadUrl(ctx));
		assertSent("", "do=version,type=android");
	}

	@Test
	public void noServerVersionNeedsNoUpdate() {
		// With no server version, neither check asks for an update.
		refuse("androidVersion");
		assertFalse(AppApi.isUpdateNeeded(ctx));
		assertFalse(ConfigInc.checkVersion(ctx));
	}

	@Test
	public void helpCentreFeedbackAndAboutUs() {
		login();
		// Help items come back in order. A successful feedback toasts and finishes the page. An
		// aboutUs reply of [] yields empty strings for title and content, since null would print
		// as null.
		page("user/helpCenter", obj("title=Pay,content"), obj("title,content"));
		assertEquals("Pay", ((Map) AppApi.getHelpCenterList(2, ctx).get(0)).get("title"));
		assertSent("user/helpCenter", "page=2,token=tok");
		ok("user/feedbackInfo");
		AppApi.submitFeedback("too slow", ctx);
		assertEquals("反馈意见提交成功", toast());
		assertTrue(ctx.isFinishing());
		assertSent("user/feedbackInfo", "desc=too slow,token=tok");
		ok("user/aboutUs", obj("title=关于,content=c"));
		assertEquals("关于", UserDP.getAboutUs(ctx).get("title"));
		ok("user/aboutUs", "[]");
		Map empty = UserDP.getAboutUs(ctx);
		assertEquals("[]", "[" + empty.get("title") + empty.get("content") + "]");
	}

	@Test
	public void refusedFeedbackKeepsThePageOpenAndEmptyHelpToasts() {
		login();
		// Codes 1001 and 1060 each map to their own toast instead of the message x, and the page
		// stays open.
		reply("user/feedbackInfo", "{'code':'1001','message':'x'}");
		AppApi.submitFeedback("", ctx);
		assertEquals("输入信息有误", toast());
		reply("user/feedbackInfo", "{'code':'1060','message':'x'}");
		AppApi.submitFeedback("too slow", ctx);
		assertEquals("反馈意见提交失败", toast());
		assertFalse(ctx.isFinishing());
		ok("user/helpCenter", "[]");
		assertTrue(AppApi.getHelpCenterList(1, ctx).isEmpty());
		assertEquals("无数据", toast());
	}

	@Test
	public void imageUploadReturnsTheFileId() throws Exception {
		login();
		// The file goes as a part named file, and the id from the reply is returned.
		ok("fileUpload", "{'id':'51'}");
		assertEquals("51", AppApi.uploadImage(file("shot.png"), ctx));
		assertEquals("shot.png", assertSent("fileUpload", "token=tok,file=content of shot.png").files.get("file"));
	}

	@Test
	public void imageUploadWithoutAUserSendsNothing() throws Exception {
		// Without a stored user the upload returns an empty string and sends nothing, where the
		// calls that read a token throw instead.
		assertEquals("", AppApi.uploadImage(file("shot.png"), ctx));
		assertTrue(ServiceStandIn.requests().isEmpty());
	}

	@Test
	public void daysSinceADate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Three days and one minute back gives 3, so partial days are dropped; an unparseable date
		// gives 0.
		assertEquals(3, TestData.remainingDay(format.format(new Date(System.currentTimeMillis() - 3 * DAY - 60000))));
		assertEquals(0, TestData.remainingDay("not a date"));
	}

	@Test
	public void dateUtilCommandAsksAboutFifteenDaysBack() {
		// main prints to System.out, so the stream is swapped for a buffer and restored in finally
		// to keep later output intact.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			DateUtil.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The second line depends on today's date, formatted M-d without padding, so the expected
		// text is rebuilt at run time.
		String back = new SimpleDateFormat("M-d").format(new Date(System.currentTimeMillis() - 15 * DAY));
		assertEquals("DateUtil:before3-25\nDateUtil:before" + back + "\ntrue\n", printed.toString());
	}
}
