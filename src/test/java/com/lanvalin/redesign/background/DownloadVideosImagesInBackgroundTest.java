/*
 * Checks that thumbnails fetched during app start are stored whole under
 * Utils.THUMBS_LIBRARY_PATH, that a reply cut off mid-transfer leaves no file behind and a later
 * load still stores it, and that makeResolutionIndependent scales sizes by screen density.
 */
package com.lanvalin.redesign.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanvalin.AppTest;
import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.thumbstore.ThumbsStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class DownloadVideosImagesInBackgroundTest extends AppTest {

	@Test
	public void loadingTheVideoListSavesEachThumbnail() throws Exception {
		startApp();
		for (String video : new String[] { "Sea", "Forest", "Clouds" }) {
			// The sample name is the video name lowercased plus .png, so "Sea" is compared byte
			// for byte with sea.png.
			File sample = new File("stubs/webservice/data/files/" + video.toLowerCase() + ".png");
			assertArrayEquals(Files.readAllBytes(sample.toPath()),
					Files.readAllBytes(new File(Utils.THUMBS_LIBRARY_PATH + video).toPath()));
		}
	}

	@Test
	public void anInterruptedThumbnailIsNotKeptSoTheNextLoadSavesIt() throws Exception {
		// the connection ends in the middle of the chunked reply
		ThumbsStore.thumbURL = serveRaw("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n10\r\n0123456789abcdef\r\n") + "sea.png";
		// SaveThumbIntoSDcard takes its URL and name from these static fields, so both must be set
		// before the call.
		ThumbsStore.thumbName = "Sea";
		ThumbsStore.SaveThumbIntoSDcard();
		assertFalse(new File(Utils.THUMBS_LIBRARY_PATH + "Sea").exists());

		// Running a whole app start again proves that the missing thumbnail is fetched anew rather
		// than skipped.
		loadingTheVideoListSavesEachThumbnail();
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void sizesScaleAtDensitiesOutsideTheListedOnes() {
		// At xxhdpi the density factor is 3, so 10 is expected to become 30.
		assertEquals(30f, new DownloadVideosImagesInBackground(RuntimeEnvironment.getApplication(), null).makeResolutionIndependent(10), 0f);
	}
}
