/*
 * Feeds server messages through ActionXML.dealWithLogic against a started GameHost and checks what
 * UsersAction stores. One test shows that malformed text is dropped. The other sends a sync of
 * other players and checks the stored users and rounds, and that storing works again after a
 * failed sync.
 */
package com.quavora.action;

import static org.junit.Assert.*;

import com.quavora.host.GameHost;
import com.quavora.po.Round;
import com.quavora.po.Users;
import com.quavora.service.RoundService;
import com.quavora.service.UsersService;
import com.quavora.util.ModelDriven;
import com.quavora.util.UserData;
import com.quavora.vo.UserDataVO;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's answers as ActionXML hands them to UsersAction. */
@RunWith(RobolectricTestRunner.class)
public class UsersActionTest {

	@Test
	public void textWithoutBothBracesIsIgnored() {
		// No activity runs here, so any dispatch would throw.
		new ActionXML().dealWithLogic("");
		// Missing closing brace: still no dispatch.
		new ActionXML().dealWithLogic("{\"actionName\":\"UsersAction\"");
	}

	@Test
	public void aSyncOfOthersKeepsThePlayersOwnRowAndRounds() throws Exception {
		GameHost host = GameHost.start();
		try {
			// Registering gives the player an id in UserData.userId, kept to compare after the
			// sync.
			host.registerIntoHall();
			String me = UserData.userId;
			Users other = new Users("200001", "", "新朋友", "logo2.png", 100L, 9L, 1L, "2026-01-02");
			other.setId(9L);
			Round open = new Round();
			open.setId(2L);
			open.setRoundState(1);
			UserDataVO vo = new UserDataVO();
			vo.setSynchroSelf(false);
			vo.setUserList(Arrays.asList(other));
			vo.setRoundList(Arrays.asList(open));
			new ActionXML().dealWithLogic(ModelDriven.ConvertToSendObject("UsersAction", "userDataSToC", vo));
			assertEquals(me, UserData.userId);
			// Two rows: the player's own and the synced one.
			assertEquals(2, new UsersService().getAllUsers().size());
			assertNotNull(new UsersService().getUsersAsUserId(me));
			assertEquals("新朋友", new UsersService().getUsersAsUserId("200001").getUserNickname());
			// Twelve rounds remain, and the one at index 1 still reads locked even though an
			// unlocked round with id 2 was sent.
			assertEquals(12, new RoundService().queryRound().size());
			assertEquals(Integer.valueOf(-1), new RoundService().queryRound().get(1).getRoundState());

			// A player without an id fails the sync; its transaction ends, so the next one is stored.
			Users nameless = new Users(null, "", "无名", "logo1.png", 0L, 0L, 0L, "2026-01-03");
			nameless.setId(10L);
			vo.setUserList(Arrays.asList(other, nameless));
			new ActionXML().dealWithLogic(ModelDriven.ConvertToSendObject("UsersAction", "userDataSToC", vo));
			// The failed sync leaves a single row.
			assertEquals(1, new UsersService().getAllUsers().size());
			// batchInsert succeeding shows the database is usable again after the failure.
			assertTrue(new UsersService().batchInsert(Arrays.asList(other), false));
			assertEquals(2, new UsersService().getAllUsers().size());
			nameless.setUserId("200003");
			assertTrue(new UsersService().saveUsers(nameless));
			// saveUsers keeps the object's own id, 10.
			assertEquals(Long.valueOf(10), new UsersService().getUsersAsUserId("200003").getId());
		} finally {
			// Stopped in finally so a failing assert does not leave the host running for the next
			// test.
			host.stop();
		}
	}
}
