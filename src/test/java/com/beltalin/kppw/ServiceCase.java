package com.beltalin.kppw;

import static org.junit.Assert.fail;

import android.app.Activity;

import com.beltalin.kppw.bean.UserType;
import com.beltalin.kppw.dataprocess.UserDP;
import com.beltalin.kppw.utils.ConfigInc;

import java.net.URL;
import java.util.List;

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

	protected Activity ctx;

	@Before
	public void startStandIn() throws Exception {
		ctx = Robolectric.buildActivity(Activity.class).create().get();
		ServiceStandIn.start(new URL(ConfigInc.getServiceAdress(ctx)).getPort());
		ServiceStandIn.clear();
	}

	@AfterClass
	public static void stopStandIn() {
		ServiceStandIn.stop();
	}

	/** Sets the reply for a path; single quotes in json stand for double ones. */
	protected static void reply(String path, String json) {
		ServiceStandIn.reply(path, json.replace('\'', '"'));
	}

	/** A success reply with the given data. */
	protected static void ok(String path, String data) {
		reply(path, "{'code':'1000','message':'ok','data':" + data + "}");
	}

	/** The last request that the service got for path. */
	protected static Request sent(String path) {
		List<Request> requests = ServiceStandIn.requests();
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).path.equals(path)) {
				return requests.get(i);
			}
		}
		fail("no request for " + path);
		return null;
	}

	/** Logs in as the app does: the user is stored with the token "tok". */
	protected void login() {
		ok("user/login", "{'id':'7','name':'alice','email':'a@b.c','token':'tok','avatar':'a.png','im_password':'im'}");
		UserDP.userLogin("alice", "pw", ctx);
	}

	protected void saveUserType(int userType) {
		UserType type = new UserType();
		type.setUserType(userType);
		ConfigInc.getCreateDB(ctx).save(type);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
