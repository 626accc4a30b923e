/*
 * Checks the gallery list and the album screen. Gallery feeds are XML served under FEEDS plus a
 * per-gallery suffix. feed builds one album with two photos, the second without a caption. albums
 * renders the list's items as gallery name and album title. Album images come from a throwaway
 * local HTTP server that answers 404 and records each path, so the test sees which thumbnails and
 * large images were requested without serving image bytes.
 */
package com.eltezo.xutosepontapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltezo.xutosepontapes.galeria.Album;
import com.eltezo.xutosepontapes.galeria.Photo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GalleriesTest extends AppHarness {

	static final String FEEDS = "http://www.gallery-site.example/ssp_director/xml_cache/images_gallery_";

	static String feed(String title) {
		return "<gallery><album id=\"7\" title=\"" + title + "\" description=\"\" lgPath=\"http://img.example/lg/\""
				+ " tnPath=\"http://img.example/tn/\" tn=\"http://img.example/" + title + ".jpg\">"
				+ "<img id=\"1\" src=\"a.jpg\" file=\"a.jpg\" tn=\"a.jpg\" caption=\"Palco\"/>"
				+ "<img id=\"2\" src=\"b.jpg\" file=\"b.jpg\" tn=\"b.jpg\"/></album></gallery>";
	}

	static List<String> albums(ListView list) {
		List<String> albums = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Album album = (Album) list.getAdapter().getItem(i);
			albums.add(album.getGaleria() + ": " + album.getTitle());
		}
		return albums;
	}

	@Test
	public void galleriesListTheirAlbumsInOrder() {
		// Feeds are served in the order 4_, 5_, 2_, yet the list must show 2_ (Ao Vivo), then 5_
		// (Bastidores), then 4_ (Outras): the order comes from the screen, not from serving.
		serve(FEEDS + "4_", feed("Estrada"));
		serve(FEEDS + "5_", feed("Ensaio"));
		serve(FEEDS + "2_", feed("Coliseu"));
		GaleriaActivity galeria = open(GaleriaActivity.class);
		ListView list = galeria.findViewById(R.id.listGaleria);
		await(() -> list.getAdapter() != null);
		// Runs the posted list updates before the items are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("Ao Vivo: Coliseu", "Bastidores: Ensaio", "Outras: Estrada"), albums(list));
		assertEquals("Ao Vivo", ((TextView) galeria.findViewById(R.id.galeriaListHeader)).getText().toString());

		shadowOf(list).performItemClick(1);
		Album album = (Album) nextStarted().getSerializableExtra("album");
		assertEquals("Ensaio", album.getTitle());
		// A missing caption attribute is read as an empty string, not null.
		assertEquals("", album.getImagens().get(1).getCaption());

		// With 5_ no longer served, that request fails, and the screen still lists the other
		// galleries instead of nothing.
		FakeHttp.answers.remove(FEEDS + "5_");
		ListView partial = open(GaleriaActivity.class).findViewById(R.id.listGaleria);
		await(() -> partial.getAdapter() != null);
		assertEquals(Arrays.asList("Ao Vivo: Coliseu", "Outras: Estrada"), albums(partial));
	}

	@Test
	public void albumShowsItsPhotosAndALargeOneOnTap() throws Exception {
		List<String> fetched = new CopyOnWriteArrayList<String>();
		// Port 0 lets the system pick a free port.
		HttpServer images = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		images.createContext("/", exchange -> {
			fetched.add(exchange.getRequestURI().getPath());
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		images.start();
		try {
			String host = "http://localhost:" + images.getAddress().getPort();
			ArrayList<Photo> photos = new ArrayList<Photo>();
			for (String src : new String[] { "a.jpg", "b.jpg", "c.jpg" }) {
				// The same name is given for every file field, so the thumbnail is fetched as
				// /tn/<name> and the large image as /lg/<name>.
				photos.add(new Photo(src, src, src, src, ""));
			}
			Album album = new Album("Ao Vivo", "7", "Coliseu", "", host + "/lg/", host + "/tn/", "", photos);
			GaleryAlbumActivity screen = open(GaleryAlbumActivity.class, new Intent(RuntimeEnvironment.getApplication(),
					GaleryAlbumActivity.class).putExtra("album", album));
			assertEquals("Coliseu", ((TextView) screen.findViewById(R.id.albumHeader)).getText().toString());
			GridView grid = screen.findViewById(R.id.gridAlbum);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(3, grid.getChildCount());
			await(() -> fetched.containsAll(Arrays.asList("/tn/a.jpg", "/tn/b.jpg", "/tn/c.jpg")));

			shadowOf(grid).performItemClick(1);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			await(() -> fetched.contains("/lg/b.jpg"));
			// Only the tapped photo's large image is requested; the others are not prefetched.
			assertEquals(1, fetched.stream().filter(path -> path.startsWith("/lg/")).count());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			images.stop(0);
		}
	}
}
