/*
 * Downloads one thumbnail image from a URL into the thumbnails library folder, skipping the
 * download when a file of that name is already there. Callers set the static thumbURL and
 * thumbName first and then call SaveThumbIntoSDcard. Because the pair is static and shared, the
 * download uses whatever values were set last.
 */
package com.lanvalin.redesign.thumbstore;

import com.lanvalin.free.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ThumbsStore {
    public static String thumbURL = "";
    public static String thumbName = "";
    static File thumbsFolderPathInSDCard = new File(Utils.THUMBS_LIBRARY_PATH);

    static {
        // Runs once, when the class is first loaded, so the folder exists before the first
        // download.
        if (!thumbsFolderPathInSDCard.exists()) {
            thumbsFolderPathInSDCard.mkdirs();
        }
    }

    public static void SaveThumbIntoSDcard() {
        File myThumbFile = new File(Utils.THUMBS_LIBRARY_PATH + thumbName);
        if (myThumbFile.exists()) {
            return;
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(thumbURL);
            input = url.openStream();
            output = new FileOutputStream(thumbsFolderPathInSDCard + "/" + thumbName);
            // Copies in 1024-byte chunks until read returns a negative count at end of stream,
            // then flushes and closes both streams and returns.
            byte[] data = new byte[1024];
            while (true) {
                int count = input.read(data, 0, data.length);
                if (count < 0) {
                    output.flush();
                    output.close();
                    input.close();
                    return;
                }
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.closeQuietly(output, input);
            // A partial file would pass the exists check above, so it is removed.
            myThumbFile.delete();
        }
    }
}
