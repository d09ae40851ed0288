/*
 * Base for tests that drive the app's service calls against ServiceStandIn. Before each test,
 * startStandIn gives the test a fresh Activity as ctx and starts ServiceStandIn on the port of the
 * configured service address. A test then sets replies per path with reply, ok, page or refuse,
 * calls app code with ctx, and checks what was sent with sent or assertSent. obj and arr build the
 * JSON text those replies embed, and reply turns their single quotes into double ones. login,
 * saveUserType, users and file set up the stored user, the user type and upload files through ctx.
 */
package com.beltalin.kppw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.beltalin.kppw.bean.UserBean;
import com.beltalin.kppw.bean.UserType;
import com.beltalin.kppw.dataprocess.UserDP;
import com.beltalin.kppw.utils.ConfigInc;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServiceStandIn;
import standin.ServiceStandIn.Request;

/**
 * Runs each test with an Activity as the context and the service stand-in on the port of
 * web_service_adress.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceCase {

	/**
	 * Replaced before every test, so nothing stored through one test's context is reached through
	 * the next one's.
	 */
	protected Activity ctx;

	@Before
	public void startStandIn() throws Exception {
		// The Activity is built first because the port is read from
		// ConfigInc.getServiceAdress(ctx), which needs a context.
		ctx = Robolectric.buildActivity(Activity.class).create().get();
		// start and clear run before every test, while stop runs only once per class, in
		// stopStandIn.
		ServiceStandIn.start(new URL(ConfigInc.getServiceAdress(ctx)).getPort());
		ServiceStandIn.clear();
	}

	@AfterClass
	public static void stopStandIn() {
		ServiceStandIn.stop();
	}

	/** Sets the reply for a path; single quotes in json stand for double ones. */
	protected static void reply(String path, String json) {
		// Every single quote becomes a double quote, so a JSON value built with these helpers can
		// never hold a literal single quote.
		ServiceStandIn.reply(path, json.replace('\'', '"'));
	}

	/** A success reply with the given data. */
	protected static void ok(String path, String data) {
		// data goes in unquoted, so it must already be JSON text: an object, an array, or a quoted
		// string such as "'88'".
		reply(path, "{'code':'1000','message':'ok','data':" + data + "}");
	}

	/** A reply with code 1001 and the message "refused". */
	protected static void refuse(String path) {
		reply(path, "{'code':'1001','message':'refused'}");
	}

	protected static void ok(String path) {
		// A success reply with no data member at all.
		reply(path, "{'code':'1000','message':'ok'}");
	}

	/**
	 * A JSON object of string fields, each holding its own name unless written name=value, then
	 * the extra members as given, e.g. "'tags':[]".
	 */
	protected static String obj(String fields, String... extra) {
		// LinkedHashMap keeps first-seen order; a repeated name keeps its first place but takes
		// the last value, so SHOP + ",shop_name=Ink" overrides shop_name where it stood.
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String field : fields.split(",")) {
			// Splits at the first '=' only; "name=" gives an empty value, and no value can contain
			// a comma because the list was split on commas.
			int eq = field.indexOf('=');
			values.put(eq < 0 ? field : field.substring(0, eq), eq < 0 ? field : field.substring(eq + 1));
		}
		StringBuilder json = new StringBuilder();
		for (Map.Entry<String, String> value : values.entrySet()) {
			// Every value is quoted, so numbers come out as strings; obj("id,percent=95") gives
			// {'id':'id','percent':'95'}.
			json.append(",'").append(value.getKey()).append("':'").append(value.getValue()).append("'");
		}
		for (String member : extra) {
			json.append(',').append(member);
		}
		// Each member is written with a leading comma and substring(1) drops the first one; split
		// always yields at least one entry, even for "", so json is never empty here.
		return "{" + json.substring(1) + "}";
	}

	protected static String arr(String... items) {
		// With no items this gives "[]".
		return "[" + String.join(",", items) + "]";
	}

	/** A page reply: the rows under data.data. */
	protected static void page(String path, String... rows) {
		// With no rows this is an empty data.data list.
		ok(path, "{'data':" + arr(rows) + "}");
	}

	/** The last request that the service got for path. */
	protected static Request sent(String path) {
		List<Request> requests = ServiceStandIn.requests();
		// Scans from the end, so a path called twice in one test is checked against its latest
		// request.
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).path.equals(path)) {
				return requests.get(i);
			}
		}
		// fail throws, so the null return is never reached.
		fail("no request for " + path);
		return null;
	}

	/** Checks the request's query and form or multipart fields against name=value pairs. */
	protected static Request assertSent(String path, String pairs) {
		Request request = sent(path);
		// Query values go in first, and form fields overwrite them when a name is in both.
		Map<String, String> values = new HashMap<String, String>(request.query);
		values.putAll(request.fields);
		// Only the listed names are checked and any other fields are ignored; each pair must
		// contain '=', since its name is cut at that index.
		for (String pair : pairs.split(",")) {
			int eq = pair.indexOf('=');
			// The pair itself is the failure message; a name the request lacks compares against
			// null.
			assertEquals(pair, pair.substring(eq + 1), values.get(pair.substring(0, eq)));
		}
		return request;
	}

	/** Logs in as the app does: the user is stored with the token "tok". */
	protected void login() {
		// The reply is set before userLogin runs; later requests in the tests are then expected to
		// carry token=tok.
		ok("user/login", "{'id':'7','name':'alice','email':'a@b.c','token':'tok','avatar':'a.png','im_password':'im'}");
		UserDP.userLogin("alice", "pw", ctx);
	}

	protected void saveUserType(int userType) {
		UserType type = new UserType();
		type.setUserType(userType);
		ConfigInc.getCreateDB(ctx).save(type);
	}

	protected List<UserBean> users() {
		return ConfigInc.getCreateDB(ctx).findAll(UserBean.class);
	}

	/** A real file in the app's cache folder, for the uploads. */
	protected String file(String name) throws IOException {
		File file = new File(ctx.getCacheDir(), name);
		// Writes "content of " + name in UTF-8 and overwrites any earlier file of that name; the
		// upload tests expect exactly this text in the file field.
		Files.write(file.toPath(), ("content of " + name).getBytes("UTF-8"));
		return file.getPath();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
