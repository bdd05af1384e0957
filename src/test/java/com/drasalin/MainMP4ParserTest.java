package com.drasalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainMP4ParserTest {

    /**
     * A downloaded rear-camera recording becomes a video-only MP4 row in MediaStore: Robolectric
     * has no AAC encoder, so the PCM beside the video is left out. The input was made with
     * ffmpeg -f lavfi -i testsrc=size=64x48:rate=10 -t 1.2 -c:v libx264 -profile:v baseline -g 6
     * -bsf:v h264_mp4toannexb,filter_units=remove_types=6 -f h264: 12 frames, Annex-B.
     */
    @Test
    public void rearVideoBecomesMp4InMediaStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = context.getExternalFilesDir(null);
        File video = new File(dir, "20250101_120000_IB");
        copy(getClass().getResourceAsStream("/mp4parser_12frames.h264"), new FileOutputStream(video));
        OutputStream pcm = new FileOutputStream(video.getPath() + ".pcm");
        pcm.write(new byte[3000]);
        pcm.close();
        MainProtocol.VER_CHECK = 2;

        MainMP4Parser.MP4Parser(context, video.getPath(), video.getPath() + ".pcm", 1, "20250101_120000_IB",
                MainProtocol.MEDIASTORE_FILE_PATH_NORMAL);

        // The phone's list finds the file by folder and by display name (22 characters).
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE},
                MediaStore.Video.Media.RELATIVE_PATH + " = ?", new String[]{"Movies/MyDean/Normal/"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("20250101_120000_IB.mp4", cursor.getString(0));
        assertEquals("video/mp4", cursor.getString(2));
        Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + cursor.getLong(1));
        cursor.close();

        File mp4 = File.createTempFile("read", ".mp4");
        copy(resolver.openInputStream(uri), new FileOutputStream(mp4));
        Movie movie = MovieCreator.build(mp4.getPath());
        assertEquals(1, movie.getTracks().size());
        Track track = movie.getTracks().get(0);
        assertEquals("vide", track.getHandler());
        assertEquals(12, track.getSamples().size());
        // Rear channel: 25 frames per second, as the camera playback plays it.
        assertEquals(12 / 25.0, (double) track.getDuration() / track.getTrackMetaData().getTimescale(), 1e-6);
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }
}
