/*
 * Checks that ModelDriven messages come back as they were sent. A Parameter wrapped by
 * ConvertToSendObject and read back through getModel keeps its action and method names, and
 * getObject rebuilds it. A list of Users goes the same way, with getGenericSet rebuilding it as a
 * typed list.
 */
package com.quavora.util;

import static org.junit.Assert.*;

import com.google.gson.reflect.TypeToken;
import com.quavora.po.Users;
import com.quavora.vo.Parameter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages to and from the server. */
@RunWith(RobolectricTestRunner.class)
public class ModelDrivenTest {

	@Test
	public void messagesComeBackAsSent() {
		Parameter login = new Parameter();
		// para1 is written as "userId@password", the form the game server's userLogin splits at
		// the '@'.
		login.setPara1("100005@123456");
		login.setPara2("logo2.png");
		Model model = ModelDriven.getModel(ModelDriven.ConvertToSendObject("UsersAction", "userLogin", login));
		assertEquals("UsersAction", model.getActionName());
		assertEquals("userLogin", model.getMethodName());
		Parameter back = ModelDriven.getObject(model, Parameter.class);
		assertEquals("100005@123456", back.getPara1());
		assertEquals("logo2.png", back.getPara2());

		Users first = new Users("100001", "", "小明", "logo1.png", 100L, 1200L, 1L, "2026-01-02");
		model = ModelDriven.getModel(ModelDriven.ConvertToSendObject("UsersAction", "getBillboard", Arrays.asList(first)));
		// The anonymous TypeToken subclass keeps the List<Users> element type, which erasure would
		// otherwise drop.
		List<Users> list = ModelDriven.getGenericSet(model, new TypeToken<List<Users>>() {});
		assertEquals(1, list.size());
		assertEquals("小明", list.get(0).getUserNickname());
		assertEquals(Long.valueOf(1200), list.get(0).getUserScore());
	}
}
