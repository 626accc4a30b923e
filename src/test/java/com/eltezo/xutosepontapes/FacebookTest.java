/*
 * Drives the fan wall screen and the static Facebook helper calls against canned Graph responses.
 * Before each test a feed of three posts is served and a session opened. openWall starts the wall
 * and waits for its pager adapter. postButton finds the like or comment button on whichever
 * attached page shows a post's text. Assertions read toasts, session permissions and
 * FakeHttp.sent, where a request with no form body ends in a bare space.
 */
package com.eltezo.xutosepontapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.Request;
import com.facebook.model.GraphUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FacebookTest extends AppHarness {

	/**
	 * Prefix of every Graph URL served and expected; since served bodies match by URL prefix, any
	 * request starting with GRAPH plus a path gets that path's body.
	 */
	static final String GRAPH = "https://graph.facebook.com/";

	@Before
	public void serveFeed() {
		// Only 1_1 and 1_3 carry a picture; 1_2 has none, so the tests can check that pictureless
		// posts are left out of the pager.
		serve(GRAPH + "XutosePontapes/feed", "{\"data\":["
				+ "{\"id\":\"1_1\",\"message\":\"Concerto hoje\",\"picture\":\"http://img.example/a_s.jpg\","
				+ "\"comments\":{\"data\":[{\"from\":{\"id\":\"u1\"},\"message\":\"Lá estarei\"}]}},"
				+ "{\"id\":\"1_2\",\"message\":\"Sem foto\"},"
				+ "{\"id\":\"1_3\",\"message\":\"Novo disco\",\"picture\":\"http://img.example/b_s.jpg\"}]}");
		openSession();
	}

	private ViewPager openWall(Intent intent) {
		ViewPager pager = open(FanWallPageIndicatorActivity.class, intent).findViewById(R.id.fanwallpager);
		// The adapter is set later than the screen, so page assertions made earlier would see an
		// empty pager.
		await(() -> pager.getAdapter() != null);
		return pager;
	}

	/** The like (0) or comment (1) button of the page that shows the post's text. */
	private static View postButton(ViewPager pager, String post, int button) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Each pager child wraps the page layout as its first child, and that layout's third
			// child holds the buttons; only pages the pager has attached are searched.
			ViewGroup page = (ViewGroup) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
			if (texts(page).contains(post)) {
				return ((ViewGroup) page.getChildAt(2)).getChildAt(button);
			}
		}
		throw new AssertionError("no page " + post);
	}

	@Test
	public void fanWallShowsPostsWithPicturesAsPages() {
		ViewPager pager = openWall(new Intent(RuntimeEnvironment.getApplication(), FanWallPageIndicatorActivity.class));
		// Two pages, not three: the pictureless post 1_2 is dropped, while the comment on 1_1
		// shows on its page.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertTrue(texts(pager).containsAll(java.util.Arrays.asList("Concerto hoje", "Lá estarei", "Novo disco")));
		assertFalse(texts(pager).contains("Sem foto"));

		// The pos extra is a string; "1" selects the second page.
		pager = openWall(new Intent(RuntimeEnvironment.getApplication(), FanWallPageIndicatorActivity.class).putExtra("pos", "1"));
		assertEquals(1, pager.getCurrentItem());

		// With the feed now answering with an error object, the freshly opened wall shows the
		// retry toast instead of pages.
		serve(GRAPH + "XutosePontapes/feed", "{\"error\":{\"message\":\"limite\"}}");
		open(FanWallPageIndicatorActivity.class);
		await(() -> "Ocorreu um erro. Por favor tente mais tarde.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void likeAsksThePublishPermissionThenCommentReopensTheWall() {
		serve(GRAPH + "1_1/likes", "{\"success\":true}");
		serve(GRAPH + "1_3/comments", "{\"id\":\"c1\"}");
		ViewPager pager = openWall(new Intent(RuntimeEnvironment.getApplication(), FanWallPageIndicatorActivity.class));

		postButton(pager, "Concerto hoje", 0).performClick();
		await(() -> "Gostou.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(com.facebook.Session.getActiveSession().getPermissions().contains("publish_actions"));
		// The trailing space means the like was sent with no form body.
		assertTrue(FakeHttp.sent.contains(GRAPH + "1_1/likes "));

		postButton(pager, "Novo disco", 1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) org.robolectric.Shadows.shadowOf(dialog).getView()).setText("Fixe");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Sending the comment restarts the wall on the commented post's page: 1_3 is page 1
		// because 1_2 was dropped.
		Intent reopened = awaitStarted();
		assertEquals("1", reopened.getStringExtra("pos"));
		assertTrue(FakeHttp.sent.contains(GRAPH + "1_3/comments message=Fixe"));
	}

	@Test
	public void callsThatNoScreenMakes() {
		serve(GRAPH + "me", "{\"id\":\"42\",\"name\":\"Fã\"}");
		serve(GRAPH + "42/feed", "{\"id\":\"42_9\"}");
		serve(GRAPH + "search", "{\"data\":[]}");
		Request.Callback ignore = response -> { };

		Facebook.checkin("p1", ignore);
		Facebook.postNews("Novidades", ignore);
		GraphUser[] me = new GraphUser[1];
		Facebook.makeMeRequest(com.facebook.Session.getActiveSession(), (user, response) -> me[0] = user);
		await(() -> me[0] != null);
		assertEquals("42", me[0].getId());
		// While Facebook.user is unset, checkin and postNews send nothing, so the me request is
		// the only one recorded.
		assertEquals(1, FakeHttp.sent.size());

		Facebook.user = me[0];
		Facebook.checkin("p1", ignore);
		Facebook.postNews("Novidades", ignore);
		Facebook.getPlaces(-9.1, 38.7, ignore);
		// Four requests: me, checkin, postNews and the place search.
		await(() -> FakeHttp.sent.size() == 4);
		assertTrue(FakeHttp.sent.contains(GRAPH + "42/feed place=p1&message=Estou+a+ouvir+Xutos+%26+Pontap%C3%A9s"));
		assertTrue(FakeHttp.sent.contains(GRAPH + "42/feed message=Novidades"));
		// getPlaces puts its second argument first in center: (-9.1, 38.7) becomes 38.7,-9.1, with
		// the comma form-encoded as %2C.
		assertTrue(FakeHttp.sent.stream().anyMatch(sent -> sent.startsWith(GRAPH + "search?") && sent.contains("center=38.7%2C-9.1")));
	}
}
