/*
 * Exercises the media screen, the YouTube uploads task and the album track player. The media
 * screen lists iTunes albums from a served search and then switches the same list to videos. The
 * task is run directly and replies through a Handler on the main looper, so each run is followed
 * by idling that looper. The track screen is built through an ActivityController so the test can
 * later pause, stop and destroy it and check that its MediaPlayer ended.
 */
package com.eltezo.xutosepontapes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.eltezo.xutosepontapes.youtube.GetYouTubeUserVideosTask;
import com.eltezo.xutosepontapes.youtube.Library;
import com.eltezo.xutosepontapes.youtube.Video;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class MediaTest extends AppHarness {

	static final String VIDEOS = "http://gdata.youtube.com/feeds/api/users/XutosePontapes/uploads";

	/**
	 * Two uploads: the first has format 5 and an http URL, the second format 1 and an rtsp URL;
	 * only the format 5 upload is expected to survive.
	 */
	static final String VIDEO_FEED = "{\"feed\":{\"entry\":["
			+ "{\"title\":{\"$t\":\"Ao vivo\"},\"media$group\":{\"media$content\":[{\"url\":\"http://video.example/1\",\"yt$format\":5}],"
			+ "\"media$thumbnail\":[{\"url\":\"http://img.example/v1.jpg\"}]}},"
			+ "{\"title\":{\"$t\":\"Móvel\"},\"media$group\":{\"media$content\":[{\"url\":\"rtsp://video.example/2\",\"yt$format\":1}],"
			+ "\"media$thumbnail\":[{\"url\":\"http://img.example/v2.jpg\"}]}}]}}";

	@Test
	public void mediaScreenListsAlbumsAndVideos() {
		serve("https://itunes.apple.com/search?term=Xutos+%26+Pontap%C3%A9s&entity=album&country=PT",
				"{\"results\":[{\"collectionId\":11,\"collectionName\":\"Cerco\",\"artworkUrl100\":\"http://img.example/c.jpg\"},"
						+ "{\"collectionId\":12,\"collectionName\":\"Circo\",\"artworkUrl100\":\"http://img.example/d.jpg\"}]}");
		serve(VIDEOS, VIDEO_FEED);
		MainActivity media = open(MainActivity.class);
		ListView list = media.findViewById(R.id.listMedia);
		// Waits until both albums are in the adapter; the idle that follows runs pending view work
		// before texts are read.
		await(() -> list.getAdapter().getCount() == 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(list).containsAll(java.util.Arrays.asList("Cerco", "Circo")));

		shadowOf(list).performItemClick(1);
		Intent tracks = nextStarted();
		assertEquals(MusicActivityDetail.class.getName(), tracks.getComponent().getClassName());
		// collectionId 12 from the JSON arrives as the string "12", and artworkUrl100 becomes
		// albumPictureURL.
		assertEquals("12", tracks.getStringExtra("collectionId"));
		assertEquals("Circo", tracks.getStringExtra("albumName"));
		assertEquals("http://img.example/d.jpg", tracks.getStringExtra("albumPictureURL"));

		media.findViewById(R.id.btnVideos).performClick();
		// The videos button reuses the same list; there is one row because the format 1 upload is
		// dropped.
		await(() -> list.getAdapter().getCount() == 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Ao vivo", texts(list).get(0));
		shadowOf(list).performItemClick(0);
		Intent video = nextStarted();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		// Tapping a video hands its content URL to a view intent.
		assertEquals("http://video.example/1", video.getDataString());
	}

	@Test
	public void videosTaskKeepsFormatFiveAndAnswersEmptyOnBadBodies() {
		serve(VIDEOS, VIDEO_FEED);
		Library[] library = new Library[1];
		Handler replyTo = new Handler(Looper.getMainLooper(), message -> {
			library[0] = (Library) message.getData().getSerializable(GetYouTubeUserVideosTask.LIBRARY);
			return true;
		});
		// Calling run() directly does the work on the test thread; the reply message waits on the
		// main looper until it is idled.
		new GetYouTubeUserVideosTask(replyTo, "XutosePontapes").run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, library[0].getVideos().size());
		Video video = library[0].getVideos().get(0);
		assertEquals("Ao vivo", video.getTitle());
		assertEquals("http://video.example/1", video.getUrl());
		assertEquals("http://img.example/v1.jpg", video.getThumbUrl());

		serve(VIDEOS, "<html>indisponível</html>");
		new GetYouTubeUserVideosTask(replyTo, "XutosePontapes").run();
		shadowOf(Looper.getMainLooper()).idle();
		// library[0] still held one video, so this passes only if a new, empty library was sent
		// for the unreadable body.
		assertTrue(library[0].getVideos().isEmpty());
	}

	@Test
	public void albumTracksPlayTheirPreviews() {
		// The first lookup result is the album itself, with no trackName, so only the two songs
		// become rows.
		serve("https://itunes.apple.com/lookup?id=11&entity=song&country=PT", "{\"results\":[{\"collectionName\":\"Cerco\"},"
				+ "{\"trackName\":\"Um\",\"previewUrl\":\"http://audio.example/1.m4a\"},"
				+ "{\"trackName\":\"Dois\",\"previewUrl\":\"http://audio.example/2.m4a\"}]}");
		for (String preview : new String[] { "http://audio.example/1.m4a", "http://audio.example/2.m4a" }) {
			// The shadow player needs media info for each data source: 30000 ms long and prepared
			// with no delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preview), new ShadowMediaPlayer.MediaInfo(30000, 0));
		}
		ActivityController<MusicActivityDetail> screen = Robolectric.buildActivity(MusicActivityDetail.class, new Intent(
				RuntimeEnvironment.getApplication(), MusicActivityDetail.class).putExtra("collectionId", "11")
				.putExtra("albumName", "Cerco").putExtra("albumPictureURL", "http://img.example/c.jpg")).setup();
		MusicActivityDetail tracks = screen.get();
		ListView list = tracks.findViewById(R.id.listMusica);
		await(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		TextView playing = tracks.findViewById(R.id.musicNamePlayer);
		ImageButton pause = tracks.findViewById(R.id.playerPauseBtt);

		shadowOf(list).performItemClick(0);
		assertEquals("Um", playing.getText().toString());
		// The button shows the pause drawable while playing and the play drawable while paused;
		// each tap toggles it.
		assertEquals(R.drawable.player_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());
		pause.performClick();
		assertEquals(R.drawable.player_play, shadowOf(pause.getDrawable()).getCreatedFromResId());
		pause.performClick();
		assertEquals(R.drawable.player_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());

		tracks.findViewById(R.id.playerForwardBtt).performClick();
		assertEquals("Dois", playing.getText().toString());
		tracks.findViewById(R.id.playerForwardBtt).performClick();
		// Pressing forward on the last track shows this toast.
		assertEquals("Não existem mais músicas para reproduzir neste álbum.", ShadowToast.getTextOfLatestToast());

		tracks.findViewById(R.id.playerCloseBtt).performClick();
		assertFalse(tracks.findViewById(R.id.playerBar).isShown());
		tracks.findViewById(R.id.playerEdge).performClick();
		assertTrue(tracks.findViewById(R.id.playerBar).isShown());

		// Makes loading the first preview throw, so tapping it shows the playback error toast.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://audio.example/1.m4a"), new IOException("sem rede"));
		shadowOf(list).performItemClick(0);
		assertEquals("Não foi possível reproduzir a música. Tente mais tarde", ShadowToast.getTextOfLatestToast());

		shadowOf(list).performItemClick(1);
		// mediaPlayer is private, so it is read by reflection.
		MediaPlayer player = ReflectionHelpers.getField(tracks, "mediaPlayer");
		assertTrue(player.isPlaying());
		screen.pause().stop().destroy();
		// Destroying the screen must release its player, which leaves the shadow in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
