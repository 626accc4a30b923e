/*
 * Checks how screens hand over to each other: the splash timer, the tab bar buttons shared by
 * several screens, and the biography pager. Network state is switched through the shadow
 * ConnectivityManager; with no active network, a tab button shows a dialog instead of starting a
 * screen. The helpers page and footerButton find a biography page by its title and a footer button
 * by its era label among the pager's attached children.
 */
package com.eltezo.xutosepontapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eltezo.xutosepontapes.rssreader.NewSplashActivity;
import com.facebook.Session;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class NavigationTest extends AppHarness {

	@Test
	public void splashOpensTheMediaScreenAfterItsDelay() throws Exception {
		SplashScreenActivity splash = open(SplashScreenActivity.class);
		assertNull(nextStarted());
		// Sleeps in real time; the assertions need the splash's delay to have passed within 1300
		// ms.
		Thread.sleep(1300);
		assertStarted(MainActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tabBarOpensScreensAndChecksTheNetwork() {
		open(BioPageIndicatorActivity.class).findViewById(R.id.btnMediaMenu).performClick();
		assertStarted(MainActivity.class);

		BioPageIndicatorActivity bio = open(BioPageIndicatorActivity.class);
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after the offline check.
		android.net.NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		bio.findViewById(R.id.btnNewsMenu).performClick();
		assertEquals("Erro de Rede...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Offline, the news button shows the network error dialog and starts nothing.
		assertNull(nextStarted());

		shadowOf(network).setActiveNetworkInfo(online);
		bio.findViewById(R.id.btnFanWallMenu).performClick();
		assertStarted(FanWallPageIndicatorActivity.class);
		// Opening the fan wall from the tab bar also leaves an open Facebook session.
		assertTrue(Session.getActiveSession().isOpened());

		// With no active session, the news screen's fan wall button must still start the wall.
		Session.setActiveSession(null);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		NewSplashActivity news = open(NewSplashActivity.class);
		await(() -> news.findViewById(R.id.listNews) != null);
		news.findViewById(R.id.btnFanWallMenu).performClick();
		assertStarted(FanWallPageIndicatorActivity.class);
		Session.getActiveSession().requestNewPublishPermissions(new Session.NewPermissionsRequest(null, "publish_actions"));
		shadowOf(Looper.getMainLooper()).idle();
		// The permission request starts no activity here.
		assertNull(nextStarted());
		FanWallPageIndicatorActivity wall = open(FanWallPageIndicatorActivity.class);
		await(() -> FakeHttp.sent.stream().anyMatch(url -> url.startsWith("https://graph.facebook.com/XutosePontapes/feed")));

		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		open(AgendaActivityDetail.class, new Intent(RuntimeEnvironment.getApplication(), AgendaActivityDetail.class)
				.putExtra("cover", "")).findViewById(R.id.btnFanWallMenu).performClick();
		assertStarted(FanWallPageIndicatorActivity.class);
		// The agenda detail's button started only one screen.
		assertNull(nextStarted());
		shadowOf(network).setActiveNetworkInfo(null);
		int shown = ShadowDialog.getShownDialogs().size();
		wall.findViewById(R.id.btnAgendaMenu).performClick();
		// Offline, the wall's agenda button adds exactly one shown dialog.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void biographyPagesJumpByEra() {
		BioPageIndicatorActivity bio = open(BioPageIndicatorActivity.class);
		ViewPager pager = bio.findViewById(R.id.myfivepanelpager);
		String[] titles = bio.getResources().getStringArray(R.array.titulosBio);
		assertEquals(38, pager.getAdapter().getCount());

		footerButton(page(pager, titles[0]), "80").performClick();
		// The 80 button on the first page jumps to page 3.
		assertEquals(3, pager.getCurrentItem());
		ViewGroup eighties = page(pager, titles[3]);
		assertEquals(Color.WHITE, footerButton(eighties, "80").getCurrentTextColor());
		// On that page the current era's button is white and the 70 button is red (0xffff0000).
		assertEquals(0xffff0000, footerButton(eighties, "70").getCurrentTextColor());
	}

	private static ViewGroup page(ViewPager pager, String title) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup page = (ViewGroup) pager.getChildAt(i);
			// A page's first child holds the title TextView as its own first child.
			if (((TextView) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getText().equals(title)) {
				return page;
			}
		}
		throw new AssertionError("no page " + title);
	}

	private static Button footerButton(ViewGroup page, String era) {
		// The footer is the page's third child, and every child in it is cast to Button.
		ViewGroup footer = (ViewGroup) page.getChildAt(2);
		for (int i = 0; i < footer.getChildCount(); i++) {
			View button = footer.getChildAt(i);
			if (((Button) button).getText().equals(era)) {
				return (Button) button;
			}
		}
		throw new AssertionError("no button " + era);
	}
}
