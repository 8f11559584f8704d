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
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** MYImageView against a local HTTP server that serves a 6x4 PNG, counts requests and answers 404. */
@RunWith(RobolectricTestRunner.class)
public class MYImageViewTest {

    private HttpServer server;
    private String base;
    private final AtomicInteger requests = new AtomicInteger();
    private final CountDownLatch slowStarted = new CountDownLatch(1);
    private final CountDownLatch slowServed = new CountDownLatch(1);
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BufferedImage image = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            boolean slow = exchange.getRequestURI().getPath().startsWith("/slow");
            try {
                if (slow) {
                    slowStarted.countDown();
                    Thread.sleep(500);
                }
                boolean found = !exchange.getRequestURI().getPath().startsWith("/missing");
                exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (found) png.writeTo(out);
                }
            } catch (Exception e) {
                exchange.close();
            } finally {
                if (slow) slowServed.countDown();
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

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

    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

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
        String url = base + "/thumb.png";
        LruImageCache memory = new LruImageCache(1024);
        MYImageView first = view(config(url, memory, false));
        first.setImageUrl(url);
        waitFor(() -> first.getImageBitmap() != null);
        assertEquals(List.of(url + " true true"), heard);
        Bitmap bitmap = first.getImageBitmap();
        assertSame(bitmap, shown(first));
        assertEquals(6, bitmap.getWidth());
        assertEquals(4, bitmap.getHeight());
        assertEquals(ImageView.ScaleType.CENTER_CROP, first.getScaleType());

        MYImageView second = view(config(url, memory, false));
        second.setImageUrl(url);
        assertSame(bitmap, shown(second));
        assertEquals(url + " true false", heard.get(1));
        assertEquals(1, requests.get());
    }

    @Test
    public void imageUrlAttributeOfTheLayoutDownloadsTheImage() throws Exception {
        MYImageView view = new MYImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.image_url, base + "/logo.png").build());
        waitFor(() -> view.getImageBitmap() != null);
        assertSame(view.getImageBitmap(), shown(view));
        assertEquals(1, requests.get());
    }

    @Test
    public void withDiskCacheANewViewFindsTheImageOnDisk() throws Exception {
        String url = base + "/disk.png";
        MYImageView first = view(config(url, null, true));
        assertTrue(!first.checkIfImageExistsInCache());
        first.setImageUrl(url);
        waitFor(first::checkIfImageExistsInCache);

        MYImageView second = view(config(url, null, true));
        second.setImageUrl(url);
        waitFor(() -> second.getImageBitmap() != null);
        assertSame(second.getImageBitmap(), shown(second));
        assertEquals(List.of(url + " true true", url + " true false"), heard);
        assertEquals(1, requests.get());
    }

    @Test
    public void notFoundReportsNotLoaded() throws Exception {
        String url = base + "/missing.png";
        MYImageView view = view(config(url, new LruImageCache(1024), false));
        view.setImageUrl(url);
        waitFor(() -> !heard.isEmpty());
        assertEquals(List.of(url + " false true"), heard);
        assertNull(view.getImageBitmap());
        assertNull(view.getDrawable());
    }

    @Test
    public void downloadCancelledByANewUrlNeverShows() throws Exception {
        String slow = base + "/slow.png", fast = base + "/fast.png";
        LruImageCache memory = new LruImageCache(1024);
        MYImageView view = view(config(slow, memory, false));
        view.setImageUrl(slow);
        assertTrue(slowStarted.await(5, TimeUnit.SECONDS));
        view.setImageConfiguration(config(fast, memory, false));
        view.setImageUrl(fast);
        waitFor(() -> view.getImageBitmap() != null);
        assertTrue(slowServed.await(5, TimeUnit.SECONDS));
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until);

        assertEquals(List.of(fast + " true true"), heard);
        assertSame(memory.getBitmapFromMemCache(fast), shown(view));
        assertNull(memory.getBitmapFromMemCache(slow));
    }
}
