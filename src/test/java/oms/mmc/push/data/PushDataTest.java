/*
 * Opens PushData for a plugin id through open, which calls init before any use, and checks which
 * values survive a close and reopen. Each test builds its own id from System.nanoTime so it starts
 * with no stored record.
 */
package oms.mmc.push.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PushData, one SQLite record per plugin and the pushed-title bookkeeping. */
@RunWith(RobolectricTestRunner.class)
public class PushDataTest {
	private static PushData open(String pluginId) {
		PushData data = new PushData(pluginId);
		data.init();
		return data;
	}

	@Test
	public void savesAPluginRecordWithConvertedTitles() {
		String id = "plugin" + System.nanoTime();
		PushData data = open(id);
		assertTrue(data.isFirstUse());
		// A plugin with no record reads a push id of 0.
		assertEquals(0, data.getPushId());
		data.setTitle("龍年發財");
		data.setNotificationContent("萬事如意");
		data.setSendTime(1234L);
		data.setPushId(7);
		data.savePushData();
		data.close();

		data = open(id);
		assertFalse(data.isFirstUse());
		// Plain getTitle and getNotificationContent return the stored traditional text converted
		// to simplified; getTitle(0), or getTitle after setLanguage(2), returns the text as
		// stored.
		assertEquals("龙年发财", data.getTitle());
		assertEquals("万事如意", data.getNotificationContent());
		assertEquals("龍年發財", data.getTitle(0));
		data.setLanguage(2);
		assertEquals("龍年發財", data.getTitle());
		assertEquals(1234L, data.getSendTime());
		assertEquals(7, data.getPushId());
		data.close();
	}

	@Test
	public void updatesAndQueriesPushedTitles() {
		String id = "plugin" + System.nanoTime();
		PushData data = open(id);
		data.setTitle("title " + id);
		data.setSendTime(100L);
		// a second save updates the plugin's one record: reopened, it reads the newer title
		data.savePushData();
		data.setTitle("news " + id);
		data.savePushData();
		data.close();
		data = open(id);
		assertEquals("news " + id, data.getTitle());

		assertFalse(data.isPushedTitle());
		data.addOrUpdatePushTitle();
		assertTrue(data.isPushedTitle());
		// the same title again updates its send time in place: a window around the old time drops it
		data.setSendTime(200L);
		data.addOrUpdatePushTitle();
		// With the send time now 200, the call with 50 and 150 removes the title, and after
		// re-adding, the call with 150 and 250 keeps it.
		data.deletePushedTitle(50L, 150L);
		assertFalse(data.isPushedTitle());
		data.addOrUpdatePushTitle();
		data.deletePushedTitle(150L, 250L);
		assertTrue(data.isPushedTitle());
		// only pushed titles are deleted, the plugin's record stays
		data.close();
		data = open(id);
		assertFalse(data.isFirstUse());
		// finishing the push clears the title wherever it stands
		data.finishSamePush();
		assertFalse(data.isPushedTitle());
		data.close();
		data = open(id);
		// The title cleared by finishSamePush stays cleared after reopening, so getTitle reads
		// null.
		assertNull(data.getTitle());
		data.close();
	}
}
