/*
 * Checks that MYImageView downloads from the local test server, shows the bitmap it got, reports
 * each load to its listener, and reuses images from the memory or disk cache. Each test builds a
 * configuration with config(), wraps it in a view with view(), and then calls setImageUrl. Every
 * listener call is appended to heard, so the assertions check exactly which callbacks came and in
 * what order. Results that arrive later are awaited with waitFor, which keeps running the main
 * looper while it polls.
 */
package com.synonix.imagedownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testsupport.StubServer;

/**
 * MYImageView against the stand-in server (stubs/server/news.py), which serves 80x60 thumbnails and
 * 32x32 icons and answers 404 for an unknown image.
 */
@RunWith(RobolectricTestRunner.class)
public class MYImageViewTest {

    /**
     * All image URLs point at the port StubServer listens on; thumb_ files are 80x60, icon_ files
     * 32x32, and missing.png answers 404.
     */
    private static final String IMAGES = "http://localhost:" + StubServer.PORT + "/news/images/";
    /**
     * Each entry is "identifier loaded downloaded", for example ".../thumb_red.png true false" for
     * an image found in a cache; JUnit creates a new test instance per test, so the list starts
     * empty each time.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Runs before every test but only starts the server when nothing is listening on the port
        // yet.
        StubServer.ensureRunning();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Passing null for memory turns the memory cache off entirely; scaling with CENTER_CROP is
     * always requested, which the aspect-ratio test overrides.
     */
    private MyImageViewConfiguration config(String identifier, LruImageCache memory, boolean disk) {
        MyImageViewConfiguration config = new MyImageViewConfiguration();
        config.identifier = identifier;
        config.folderName = "mpnewsarticles";
        config.isMemoryCacheEnabled = memory != null;
        config.memoryCache = memory;
        config.isDiskCacheEnabled = disk;
        config.needsScaling = true;
        config.scaleType = ImageView.ScaleType.CENTER_CROP;
        return config;
    }

    private MYImageView view(MyImageViewConfiguration config) {
        MYImageView view = new MYImageView(activity);
        view.setImageConfiguration(config);
        view.setImageLoadedIntoViewListener((id, loaded, downloaded) -> heard.add(id + " " + loaded + " " + downloaded));
        return view;
    }

    /**
     * Gives null when there is no drawable or it is not a BitmapDrawable, so assertNull and width
     * checks can both use it.
     */
    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /**
     * Polls every 20 ms for at most 10 s of wall-clock time, idling the main looper each round so
     * that work posted to it runs; a timeout fails the test through assertTrue.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadedThumbnailShowsAndTheSameIdentifierThenComesFromMemory() throws Exception {
        String url = IMAGES + "thumb_red.png";
        LruImageCache memory = new LruImageCache(1024);
        MYImageView first = view(config(url, memory, false));
        first.setImageUrl(url);
        waitFor(() -> first.getImageBitmap() != null);
        // Exactly one callback arrives: loaded and downloaded are both true for a first fetch.
        assertEquals(List.of(url + " true true"), heard);
        Bitmap bitmap = first.getImageBitmap();
        assertSame(bitmap, shown(first));
        // The bitmap keeps the thumbnail's 80x60 size; CENTER_CROP only becomes the view's scale
        // type.
        assertEquals(80, bitmap.getWidth());
        assertEquals(60, bitmap.getHeight());
        assertEquals(ImageView.ScaleType.CENTER_CROP, first.getScaleType());

        // shown at once, before the main looper runs anything a download could post
        MYImageView second = view(config(url, memory, false));
        // No waitFor here, so the memory cache hit must show synchronously, and the second
        // callback reports downloaded as false.
        second.setImageUrl(url);
        assertSame(bitmap, shown(second));
        assertEquals(url + " true false", heard.get(1));
    }

    @Test
    public void scaledToAspectRatioKeepsTheImageRatioInsideTheView() {
        // Each row is the bitmap's width and height, then the expected shown width and height
        // inside a 60x60 view: 120x40 fits at factor 0.5 to 60x20, and 30x90 fits at factor 2/3 to
        // 20x60.
        for (int[] sizes : new int[][] {{120, 40, 60, 20}, {30, 90, 20, 60}}) {
            String id = "scaled " + sizes[0] + "x" + sizes[1];
            LruImageCache memory = new LruImageCache(1024);
            // Preloading the memory cache under a non-URL identifier means the image can only come
            // from memory, never from the network.
            memory.addBitmapToMemoryCache(id, Bitmap.createBitmap(sizes[0], sizes[1], Bitmap.Config.ARGB_8888));
            MyImageViewConfiguration config = config(id, memory, false);
            config.scaleToAspectRatio = true;
            MYImageView view = view(config);
            // The view is laid out at 60x60 before the URL is set, so its size is known when the
            // bitmap is scaled.
            activity.setContentView(view, new ViewGroup.LayoutParams(60, 60));
            shadowOf(Looper.getMainLooper()).idle();
            view.setImageUrl(id);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(sizes[2], shown(view).getWidth());
            assertEquals(sizes[3], shown(view).getHeight());
            // scaleToAspectRatio replaces the configured CENTER_CROP with CENTER_INSIDE.
            assertEquals(ImageView.ScaleType.CENTER_INSIDE, view.getScaleType());
        }
    }

    @Test
    public void imageUrlAttributeOfTheLayoutDownloadsTheImage() throws Exception {
        // No configuration or listener is set here; the image_url attribute alone starts the
        // download.
        MYImageView view = new MYImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.image_url, IMAGES + "icon_orange.png").build());
        waitFor(() -> view.getImageBitmap() != null);
        assertSame(view.getImageBitmap(), shown(view));
        assertEquals(32, view.getImageBitmap().getWidth());
    }

    @Test
    public void withDiskCacheANewViewFindsTheImageOnDisk() throws Exception {
        String url = IMAGES + "thumb_blue.png";
        MYImageView first = view(config(url, null, true));
        // The disk cache starts without this image, so the first view has to download it.
        assertTrue(!first.checkIfImageExistsInCache());
        first.setImageUrl(url);
        // Waits for the file to reach the disk cache rather than for the bitmap, since the second
        // view relies on the disk copy.
        waitFor(first::checkIfImageExistsInCache);

        MYImageView second = view(config(url, null, true));
        // With memory caching off, the second view can only find the image on disk, and its
        // callback reports downloaded as false.
        second.setImageUrl(url);
        waitFor(() -> second.getImageBitmap() != null);
        assertSame(second.getImageBitmap(), shown(second));
        assertEquals(80, second.getImageBitmap().getWidth());
        assertEquals(List.of(url + " true true", url + " true false"), heard);
    }

    @Test
    public void notFoundReportsNotLoaded() throws Exception {
        String url = IMAGES + "missing.png";
        MYImageView view = view(config(url, new LruImageCache(1024), false));
        view.setImageUrl(url);
        // A 404 still produces one callback, with loaded false and downloaded true, and leaves the
        // view without a drawable.
        waitFor(() -> !heard.isEmpty());
        assertEquals(List.of(url + " false true"), heard);
        assertNull(view.getImageBitmap());
        assertNull(view.getDrawable());
    }

    @Test
    public void downloadCancelledByANewUrlNeverShows() throws Exception {
        String icon = IMAGES + "icon_purple.png", thumb = IMAGES + "thumb_green.png";
        LruImageCache memory = new LruImageCache(1024);
        MYImageView view = view(config(icon, memory, false));
        // The icon request starts, and then the configuration and URL switch to the thumbnail
        // before any looper work runs.
        view.setImageUrl(icon);
        view.setImageConfiguration(config(thumb, memory, false));
        view.setImageUrl(thumb);
        waitFor(() -> view.getImageBitmap() != null);
        long until = System.currentTimeMillis() + 500;
        // Keeps the looper running for another half second, so a late icon result would have time
        // to arrive and show up in the checks.
        waitFor(() -> System.currentTimeMillis() > until);

        assertEquals(List.of(thumb + " true true"), heard);
        // Width 80 proves the thumbnail is shown rather than the 32-pixel icon.
        assertEquals(80, shown(view).getWidth());
        // The cancelled icon download was never put into the memory cache.
        assertNull(memory.getBitmapFromMemCache(icon));
    }
}
