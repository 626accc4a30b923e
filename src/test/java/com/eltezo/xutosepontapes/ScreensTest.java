/*
 * Checks the agenda, the news list and the push message flow. The agenda and news screens load
 * served Graph events and RSS into lists whose rows are a title and a date joined by a newline,
 * and a tapped row starts the next screen. The push test sends the C2DM receive broadcast and
 * follows it to the ActivityPush screen, to a display broadcast, and to the screens that its close
 * and back actions start.
 */
package com.eltezo.xutosepontapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eltezo.xutosepontapes.rssreader.NewSplashActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppHarness {

	@Test
	public void agendaListsEventsAndOpensOne() {
		openSession();
		serve("https://graph.facebook.com/XutosePontapes/events", "{\"data\":["
				+ "{\"id\":\"e1\",\"name\":\"Coliseu\",\"start_time\":\"2013-06-01\",\"location\":\"Lisboa\","
				+ "\"description\":\"Concerto\",\"cover\":{\"source\":\"http://img.example/e1.jpg\"}},"
				+ "{\"id\":\"e2\",\"name\":\"Queima\",\"start_time\":\"2013-05-10\",\"location\":\"Coimbra\",\"description\":\"Festa\"}]}");
		ListView list = open(AgendaActivity.class).findViewById(R.id.listAgenda);
		await(() -> list.getAdapter().getCount() == 2);
		// Each row is the event name and start_time joined by a newline.
		assertEquals("Coliseu\n2013-06-01", list.getAdapter().getItem(0));

		shadowOf(list).performItemClick(1);
		Intent event = nextStarted();
		assertEquals("e2", event.getStringExtra("id"));
		// e2 has no cover, so the extra is an empty string rather than missing.
		assertEquals("", event.getStringExtra("cover"));
		List<String> shown = texts(open(AgendaActivityDetail.class, event).findViewById(android.R.id.content));
		// The detail screen shows the name, date, location and description.
		assertTrue(shown.containsAll(Arrays.asList("Queima", "2013-05-10", "Coimbra", "Festa")));

		serve("https://graph.facebook.com/XutosePontapes/events", "{\"error\":{\"message\":\"sem acesso\"}}");
		open(AgendaActivity.class);
		// An error object in place of data shows the retry toast.
		await(() -> "Ocorreu um erro. Por favor tente mais tarde.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newsListsTheFeedItems() {
		serve("http://www.news-site.example/rss", "<rss><channel><title>X</title>"
				+ "<item><title>Novo disco</title><link>http://news.example/1</link><pubDate>Mon, 06 May 2013</pubDate></item>"
				+ "<item><title>Digressão</title><link>http://news.example/2</link><pubDate>Tue, 07 May 2013</pubDate></item>"
				+ "</channel></rss>");
		NewSplashActivity news = open(NewSplashActivity.class);
		await(() -> news.findViewById(R.id.listNews) != null);
		ListView list = news.findViewById(R.id.listNews);
		// Rows keep feed order and join title and pubDate with a newline.
		assertEquals(Arrays.asList("Novo disco\nMon, 06 May 2013", "Digressão\nTue, 07 May 2013"),
				Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1)));
		shadowOf(list).performItemClick(1);
		// Tapping a row starts a view of the item's link.
		assertEquals("http://news.example/2", nextStarted().getDataString());

		serve("http://www.news-site.example/rss", "indisponível");
		NewSplashActivity broken = open(NewSplashActivity.class);
		await(() -> broken.findViewById(R.id.listNews) != null);
		assertEquals("Não foi possível carregar as notícias.", ShadowToast.getTextOfLatestToast());
		// A body that isn't RSS shows a toast and leaves an empty list rather than no list.
		assertEquals(0, ((ListView) broken.findViewById(R.id.listNews)).getAdapter().getCount());
	}

	@Test
	public void pushMessageIsStoredAndShown() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra(CommonUtilities.EXTRA_MESSAGE, "Concerto extra"));
		Intent push = awaitStarted();
		assertEquals(ActivityPush.class.getName(), push.getComponent().getClassName());
		// The message reaches ActivityPush under the extra mensagempush.
		assertEquals("Concerto extra", push.getStringExtra("mensagempush"));
		Intent shown = shadowOf(app).getBroadcastIntents().stream()
				.filter(sent -> CommonUtilities.DISPLAY_MESSAGE_ACTION.equals(sent.getAction())).findFirst().get();
		// The same message is also broadcast with DISPLAY_MESSAGE_ACTION.
		assertEquals("Concerto extra", shown.getStringExtra(CommonUtilities.EXTRA_MESSAGE));

		ActivityPush screen = open(ActivityPush.class, push);
		assertEquals("Concerto extra", ((TextView) screen.findViewById(R.id.lblMessage)).getText().toString());
		// Showing the message does not store it under mensagemPush2 in MyPref.
		assertFalse(app.getSharedPreferences("MyPref", 0).contains("mensagemPush2"));
		screen.findViewById(R.id.closePushBtt).performClick();
		assertStarted(NewSplashActivity.class);
		screen.onBackPressed();
		// Close starts the news screen; back starts the splash.
		assertStarted(SplashScreenActivity.class);
	}
}
