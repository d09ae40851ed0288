package com.beltalin.kppw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.beltalin.kppw.api.AppApi;
import com.beltalin.kppw.bean.UserBean;
import com.beltalin.kppw.utils.ConfigInc;

import java.util.List;

import org.junit.Test;

import standin.ServiceStandIn.Request;

public class AccountTest extends ServiceCase {

	@Test
	public void loginStoresTheUserWithItsToken() {
		login();
		Request request = sent("user/login");
		assertEquals("alice", request.fields.get("username"));
		assertEquals("pw", request.fields.get("password"));
		List<UserBean> users = ConfigInc.getCreateDB(ctx).findAll(UserBean.class);
		assertEquals(1, users.size());
		assertEquals("tok", users.get(0).getToken());
		assertEquals("pw", users.get(0).getPassWord());
		assertEquals("7", AppApi.getUserId(ctx));
	}
}
