package com.lanvalin.redesign.background;

import static org.junit.Assert.assertArrayEquals;

import com.lanvalin.AppTest;
import com.lanvalin.free.utils.Utils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class DownloadVideosImagesInBackgroundTest extends AppTest {

	@Test
	public void loadingTheVideoListSavesEachThumbnail() throws Exception {
		startApp();
		for (String video : new String[] { "Sea", "Forest", "Clouds" }) {
			File sample = new File("stubs/webservice/data/files/" + video.toLowerCase() + ".png");
			assertArrayEquals(Files.readAllBytes(sample.toPath()),
					Files.readAllBytes(new File(Utils.THUMBS_LIBRARY_PATH + video).toPath()));
		}
	}
}
