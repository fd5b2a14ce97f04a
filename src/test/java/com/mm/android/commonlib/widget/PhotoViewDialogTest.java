/*
 * Tests PhotoViewDialog with an in-memory bitmap list and with URLs served by a local HTTP server.
 * It checks the ViewPager's start page, the indicator dots, saving into a directory under the
 * activity's cache, and the ways the dialog closes. Saving is triggered by clicking the save
 * button and checked by listing the save directory, which is expected to hold exactly one file.
 */
package com.mm.android.commonlib.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.mm.android.commonlib.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewDialogTest {
    private static final int THEME = android.R.style.Theme_Black_NoTitleBar_Fullscreen;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final File saveDir = new File(activity.getCacheDir(), "saved");

    private static List<Bitmap> bitmaps(int count) {
        // The same 8x8 bitmap instance is repeated count times, in a list that cannot be modified.
        return Collections.nCopies(count, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    private File savedFile(PhotoViewDialog dialog) {
        dialog.findViewById(R.id.img_save).performClick();
        // listFiles returns null when the directory does not exist, so this fails unless the save
        // created the directory and wrote exactly one file.
        File[] files = saveDir.listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void bitmapsOpenOnPageWithDotsThatFollowAndSaveAsJpeg() throws Exception {
        // Three bitmaps opened at index 1: the pager starts on page 1, with one dot per page and
        // the second dot selected.
        PhotoViewDialog dialog = new PhotoViewDialog(activity, THEME, bitmaps(3), 1);
        dialog.setPhotoSavePath(saveDir.getPath());
        dialog.show();
        ViewPager pager = dialog.findViewById(R.id.view_pager);
        LinearLayout points = dialog.findViewById(R.id.layout_viewpager_point);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, points.getChildCount());
        assertTrue(points.getChildAt(1).isSelected());
        // Paging to 2 moves the selection, and dot 1 is deselected.
        pager.setCurrentItem(2);
        assertTrue(points.getChildAt(2).isSelected());
        assertFalse(points.getChildAt(1).isSelected());

        File saved = savedFile(dialog);
        assertTrue(saved.getName().endsWith(".jpg"));
        // The first two bytes must be the JPEG start-of-image marker, so the bitmap was compressed
        // as JPEG and not merely named .jpg.
        byte[] head = Arrays.copyOf(Files.readAllBytes(saved.toPath()), 2);
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        // The success toast holds the full saved path: the directory, the separator and the file
        // name.
        assertEquals(activity.getString(R.string.save_file_success, saveDir.getPath() + File.separator + saved.getName()),
                ShadowToast.getTextOfLatestToast());

        // The title's left view closes the dialog.
        dialog.findViewById(R.id.title_left).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singlePhotoHasNoDotsToastsAlbumAndTouchOutsideCloses() {
        // With the extra true argument, the save toast is the album message instead of the path
        // message; a single page gets no dots.
        PhotoViewDialog dialog = new PhotoViewDialog(activity, THEME, bitmaps(1), 0, true);
        dialog.setPhotoSavePath(saveDir.getPath());
        dialog.show();
        assertEquals(0, ((LinearLayout) dialog.findViewById(R.id.layout_viewpager_point)).getChildCount());
        savedFile(dialog);
        assertEquals(activity.getString(R.string.save_file_to_album_success), ShadowToast.getTextOfLatestToast());
        long now = SystemClock.uptimeMillis();
        // A down event at (1, 1) closes the dialog.
        dialog.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noSavePathHidesSaveButton() {
        PhotoViewDialog dialog = new PhotoViewDialog(activity, THEME, bitmaps(2), 0);
        dialog.show();
        // Without setPhotoSavePath, the save button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.img_save).getVisibility());
    }

    /** Both pages cross-fade from the placeholder to what Glide loaded. */
    private static boolean loaded(ViewPager pager) {
        // Only the first two pager children are checked; with ViewPager's default offscreen limit
        // of one, both pages of two exist while on page 0.
        for (int page = 0; page < 2; page++) {
            Drawable shown = ((ImageView) pager.getChildAt(page)).getDrawable();
            if (!(shown instanceof TransitionDrawable
                    && ((TransitionDrawable) shown).getDrawable(1) instanceof GlideBitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void urlsLoadThroughGlideAndSaveCopiesDownloadedFile() throws Exception {
        byte[] png;
        try (InputStream in = activity.getResources().openRawResource(R.mipmap.icon_default_bg)) {
            png = in.readAllBytes();
        }
        // Port 0 lets the system pick a free port, which is read back below to build the URLs.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same PNG bytes with a 200 status.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // This constructor takes the URL list before the theme.
            PhotoViewDialog dialog = new PhotoViewDialog(activity, Arrays.asList(base + "/a.png", base + "/b.png"), THEME, 0);
            dialog.setPhotoSavePath(saveDir.getPath());
            dialog.show();
            ViewPager pager = dialog.findViewById(R.id.view_pager);
            File[] saved = {};
            // Up to 100 rounds of 50 ms, about 5 s; each round idles the looper, then clicks save
            // until a file appears.
            for (int i = 0; i < 100 && saved.length == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                // before the download ends, a save writes nothing
                dialog.findViewById(R.id.img_save).performClick();
                saved = saveDir.listFiles();
            }
            assertEquals(1, saved.length);
            // The saved file equals the served bytes, so a downloaded image is copied rather than
            // re-encoded.
            assertArrayEquals(png, Files.readAllBytes(saved[0].toPath()));
            // Waits, also up to about 5 s, for both pages to finish the cross-fade.
            for (int i = 0; i < 100 && !loaded(pager); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(loaded(pager));
        } finally {
            // Stopped in finally so that a failing assertion still frees the port.
            server.stop(0);
        }
    }
}
