/*
 * Covers the scheduled player screen, the single-entry music store behind it and the timer text
 * helpers. storeEntry writes one entry through a fresh MusicAdapter. stored reads the entry back
 * as eight fields joined with |, in the order difTime, datetime1, updatedatetime1, syncronized1,
 * uuid, tocou1, agendou1, killswitch, so index 3 is the sync flag. Playback uses the shadow
 * MediaPlayer with 500 ms tracks, so the test can idle the looper past the end.
 */
package com.eltezo.xutosepontapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.eltezo.xutosepontapes.db.MusicAdapter;
import com.eltezo.xutosepontapes.models.MusicModel;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PlayerTest extends AppHarness {

	static final String LOG = "http://logserver.example/music/teste.php";

	private static MusicAdapter store() {
		// Each call opens a new adapter, and the caller owns closing it.
		return new MusicAdapter(RuntimeEnvironment.getApplication()).open();
	}

	private static void storeEntry(String updated) {
		MusicModel entry = new MusicModel();
		entry.uuidd = "u-1";
		entry.datetime1 = "2013-05-01";
		entry.updatedatetime1 = updated;
		entry.syncronized1 = "0";
		MusicAdapter store = store();
		store.addMusic(entry);
		store.close();
	}

	private static String stored() {
		MusicAdapter store = store();
		MusicModel m = store.getSingleEntry();
		store.close();
		return String.join("|", m.getDifTime(), m.getDatetime1(), m.getUpdatedatetime1(), m.getSyncronized1(),
				m.getUuid(), m.getTocou1(), m.getAgendou1(), m.getKillswitch());
	}

	@Test
	public void scheduledPlayReportsTheStoredEntryAndFinishes() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		serve(LOG, "ok");
		storeEntry("1");
		PlayerActivity player = open(PlayerActivity.class);
		// Opening the player reports uid and d1 in a GET query with no body, then marks the entry
		// synced.
		assertTrue(FakeHttp.sent.contains(LOG + "?uid=u-1&d1=2013-05-01 "));
		assertEquals("1", stored().split("\\|")[3]);
		assertFalse(player.isFinishing());
		// One second covers the 500 ms track, whose completion finishes the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(player.isFinishing());

		MusicAdapter store = store();
		store.updateDate1("2013-05-01", "0", "1");
		store.updateSync1("0", "1");
		store.close();
		open(PlayerActivity.class);
		// After the reset a second report goes out, yet the flag then reads 0.
		assertEquals(2, FakeHttp.sent.size());
		assertEquals("0", stored().split("\\|")[3]);

		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		open(PlayerActivity.class);
		// Offline, opening the player sends no report.
		assertEquals(2, FakeHttp.sent.size());
	}

	@Test
	public void musicStoreKeepsOneEntry() {
		MusicModel entry = new MusicModel();
		entry.difTime = "5";
		entry.datetime1 = "d";
		entry.updatedatetime1 = "0";
		entry.syncronized1 = "0";
		entry.uuidd = "u";
		entry.tocou1 = "0";
		entry.agendou1 = "0";
		entry.killswitch = "0";
		MusicAdapter store = store();
		store.addMusic(entry);
		assertEquals("5|d|0|0|u|0|0|0", stored());

		store = store();
		store.updateDifTime("7", "1");
		assertEquals("7|d|0|0|u|0|0|0", stored());
		store = store();
		store.updateDate1("e", "1", "1");
		// updateDate1 sets datetime1 and updatedatetime1 together.
		assertEquals("7|e|1|0|u|0|0|0", stored());
		store = store();
		store.updateSync1("1", "1");
		assertEquals("7|e|1|1|u|0|0|0", stored());
		store = store();
		store.updateAgendouETocou1("1", "1", "1");
		// updateAgendouETocou1 sets tocou1 and agendou1 in one call.
		assertEquals("7|e|1|1|u|1|1|0", stored());
		store = store();
		store.updateTocou1("2", "1");
		store.updateAgendou1("3", "1");
		store.updateKillSwitch("4", "1");
		assertEquals("7|e|1|1|u|2|3|4", stored());

		store = store();
		store.deleteMusic(store.getSingleEntry());
		// After the only entry is deleted, getSingleEntry returns null.
		assertNull(store().getSingleEntry());
	}

	@Test
	public void timerTexts() {
		Utilities utilities = new Utilities();
		// 3725000 ms is 1 h 2 min 5 s; when hours are shown, minutes and seconds are padded to two
		// digits.
		assertEquals("1:02:05", utilities.milliSecondsToTimer(3725000));
		assertEquals("1:12:05", utilities.milliSecondsToTimer(4325000));
		// 129999 ms truncates to 129 s, shown as 2:09 with no hour part.
		assertEquals("2:09", utilities.milliSecondsToTimer(129999));
		assertEquals(49, utilities.getProgressPercentage(90500, 181000));
		// Both results match arithmetic on whole seconds: 90 of 181 s is 49 %, and half of 181 s
		// is 90 s.
		assertEquals(90000, utilities.progressToTimer(50, 181500));
	}
}
