/*
 * Drives ServiceManager in Robolectric against a local HTTP server, which StubServer.ensureRunning
 * is called for before each test. A test hands the manager a callback that stores the ResponseData
 * in an AtomicReference, and await pumps the main looper until an answer arrives. MyJsonParser
 * then turns the JSON output into categories, articles or an ArticleResponseObject page. The
 * language stored through MyUtility decides which data comes back, so tests switch it before
 * calling. Lower-level tests talk to WCFGetHandler and WCFPostHandler through a one-shot socket,
 * and one checks an UploadTaskService upload by its MD5.
 */
package com.lanlelor.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.mp.responses.ArticleResponseObject;
import com.lanlelor.android.mp.responses.MpArticle;
import com.lanlelor.android.mp.responses.MpCategory;
import com.lanlelor.android.mp.responses.MpCategoryType;
import com.lanlelor.android.raw.FileTypeName;
import com.lanlelor.android.raw.MpLanguages;
import com.lanlelor.android.raw.NewArticlesPosition;
import com.lanlelor.android.utils.MyUtility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.StubServer;

/** ServiceManager's calls against the news service stand-in (stubs/server/news.py). */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {

    private Activity activity;
    private ServiceManager manager;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureRunning();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test starts in English, because some tests switch the language to Arabic.
        MyUtility.setLanguageId(activity, MpLanguages.English.getValue());
        manager = new ServiceManager(activity, true);
    }

    /**
     * Polls for up to 15 seconds and fails with "no answer" if the callback never fires.
     */
    private static ResponseData await(AtomicReference<ResponseData> answer) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (answer.get() == null && System.currentTimeMillis() < deadline) {
            // Under Robolectric the main looper runs only when idled, so a callback posted there
            // fires only at this step.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no answer", answer.get());
        return answer.get();
    }

    /**
     * Requires HTTP 200 before parsing. For a category with no articles the parser returns null,
     * as anEmptyCategoryAnswersEmpty expects for category 4.
     */
    private List<MpArticle> articles(int catId) throws Exception {
        AtomicReference<ResponseData> answer = new AtomicReference<>();
        manager.getArticles(catId, answer::set);
        ResponseData data = await(answer);
        assertEquals(200, data.responseCode);
        return MyJsonParser.parseArticles(new JSONObject(data.output));
    }

    private static List<String> ids(List<MpArticle> list) {
        List<String> ids = new ArrayList<>();
        for (MpArticle a : list) ids.add(a.ContentItemId);
        return ids;
    }

    /**
     * Sends the JSON body to the newer article service and merges the answer into `state` at
     * position `where`. The returned object's lastItemId and HasMoreItems feed the next request.
     */
    private ArticleResponseObject page(JSONObject request, ArticleResponseObject state, NewArticlesPosition where)
            throws Exception {
        AtomicReference<ResponseData> answer = new AtomicReference<>();
        manager.getArticlesNewService(request.toString(), answer::set);
        return MyJsonParser.parseArticlesNewService(new JSONObject(await(answer).output), state, where, false);
    }

    /**
     * Holds the fields every request needs: the app GUID from resources, the current language id
     * and the form id. Callers add LastItemId or SearchText.
     */
    private JSONObject titleRequest(int formId) throws Exception {
        return new JSONObject().put("AppGuid", activity.getString(R.string.app_guid))
                .put("LanguageId", MyUtility.getLanguageId()).put("FormId", formId);
    }

    @Test
    public void twoCategoriesAnswerTheirOwnArticles() throws Exception {
        List<MpArticle> local = articles(1);
        List<MpArticle> videos = articles(3);
        // Each category returns only its own ids: 101 to 106 for category 1, and 301 and 302 for
        // category 3.
        assertEquals(List.of("101", "102", "103", "104", "105", "106"), ids(local));
        assertEquals(List.of("301", "302"), ids(videos));
        assertEquals(FileTypeName.Video, videos.get(0).FileCollection[0].FileTypeName);
        // The first video's RSSGuid must yield the YouTube id through extractYTId.
        assertEquals("aBcDeFgHiJ0", MyUtility.extractYTId(videos.get(0).RSSGuid));
    }

    @Test
    public void categoriesAreThoseOfTheChosenLanguage() throws Exception {
        List<String> names = new ArrayList<>();
        // A "|" is appended after each language's names, so the expected list shows five English
        // categories and two Arabic ones.
        for (int language : new int[] {MpLanguages.English.getValue(), MpLanguages.Arabic.getValue()}) {
            MyUtility.setLanguageId(activity, language);
            AtomicReference<ResponseData> answer = new AtomicReference<>();
            manager.getCategories(answer::set);
            for (MpCategory c : MyJsonParser.parseCategories(new JSONObject(await(answer).output))) {
                names.add(c.getFormName());
            }
            names.add("|");
        }
        assertEquals(List.of("Local", "World", "Videos", "Sports", "Economy", "|", "محلي", "فيديو", "|"), names);
    }

    @Test
    public void pagingMovesOnToTheNextPage() throws Exception {
        // the latest feed (FormId 0) of English holds 11 articles, pages of 10
        ArticleResponseObject first = page(titleRequest(0), new ArticleResponseObject(), NewArticlesPosition.Normal);
        assertEquals(10, first.originalList.size());
        assertEquals(1, first.HasMoreItems);
        // `list` carries one row more than `originalList`: at index 10 the load-more marker
        // follows the ten articles.
        assertEquals(MpCategoryType.ARTICLE_LOAD_MORE.getValue(), first.list.get(10).categoryId);

        // Passing the first page's lastItemId, with that page as state and position After, appends
        // the one remaining article: 10 + 1 = 11, HasMoreItems drops to 0 and lastItemId becomes
        // 106.
        ArticleResponseObject next = page(titleRequest(0).put("LastItemId", first.lastItemId),
                first, NewArticlesPosition.After);
        assertEquals(11, next.originalList.size());
        assertEquals(0, next.HasMoreItems);
        assertEquals(106, next.lastItemId);
    }

    @Test
    public void searchTextMatchesTitlesOfTheCurrentLanguage() throws Exception {
        ArticleResponseObject english = page(titleRequest(0).put("SearchText", "PORT"), new ArticleResponseObject(),
                NewArticlesPosition.Normal);
        assertEquals(List.of("101", "202"), ids(english.originalList));
        // After the switch only the Arabic term finds an article, so the search runs over the
        // current language's titles.
        MyUtility.setLanguageId(activity, MpLanguages.Arabic.getValue());
        ArticleResponseObject arabic = page(titleRequest(0).put("SearchText", "المرفأ"), new ArticleResponseObject(),
                NewArticlesPosition.Normal);
        assertEquals(List.of("1101"), ids(arabic.originalList));
    }

    @Test
    public void anEmptyCategoryAnswersEmpty() throws Exception {
        // The two services answer an empty category differently: the older one parses to null, the
        // newer one to an empty list with HasMoreItems 0.
        assertNull(articles(4));
        ArticleResponseObject none = page(titleRequest(4), new ArticleResponseObject(), NewArticlesPosition.Normal);
        assertTrue(none.originalList.isEmpty());
        assertEquals(0, none.HasMoreItems);
    }

    @Test
    public void aFailureIsAnsweredFromTheFallbackService() throws Exception {
        // category 5 answers 500 on service_url; only fallback_service_url answers it
        assertEquals(List.of("501"), ids(articles(5)));
    }

    @Test
    public void aFailureOnBothServicesReachesTheCallback() throws Exception {
        AtomicReference<ResponseData> answer = new AtomicReference<>();
        // A service name the server does not know still reaches the callback, carrying the 404 as
        // its code.
        manager.callService(answer::set, RequestMethod.GET, "NoSuchService", null, "json", null);
        assertEquals(404, await(answer).responseCode);
    }

    /** Answers one request on a free port with the given raw HTTP text, then closes. */
    private static int answerOnce(String raw) throws IOException {
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            // Try-with-resources closes the accepted socket and the listening socket after one
            // answer, so a second connection to the port is refused.
            try (ServerSocket s = server; Socket socket = s.accept()) {
                InputStream in = socket.getInputStream();
                // Keeps the last four bytes read in `last` and stops at CR LF CR LF (0x0d0a0d0a),
                // the end of the request headers, or at end of stream. The answer is written only
                // after that, and any request body is left unread.
                for (int last = 0, b; (b = in.read()) >= 0 && (last = last << 8 | b) != 0x0d0a0d0a; ) {
                }
                socket.getOutputStream().write(raw.getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        }).start();
        // Port 0 lets the system pick a free port. The socket is already bound here, so a client
        // can connect before the thread reaches accept.
        return server.getLocalPort();
    }

    @Test
    public void anAnswerCutOffOrMissingIsNoSuccess() throws Exception {
        // The header promises 100 bytes but only five follow before the close, so the truncated
        // body must give responseCode -1.
        int cut = answerOnce("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"cut");
        assertEquals(-1, new WCFGetHandler().SendHttpGet("", "http://localhost:" + cut + "/", "json").responseCode);
        // a handler used again: the refused second post is not answered with the first one's result
        WCFPostHandler post = new WCFPostHandler();
        int once = answerOnce("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\n{}");
        assertEquals("{}", post.SendHttpPost("", "http://localhost:" + once + "/").output);
        // The second post to the closed port must report -1 on its own, not keep the first post's
        // "{}".
        assertEquals(-1, post.SendHttpPost("", "http://localhost:" + once + "/").responseCode);
    }

    @Test
    public void withoutNetworkTheCallbackGets124AtOnce() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the manager calls back synchronously, which is why the
        // answer is read without await.
        shadowOf(cm).setActiveNetworkInfo(null);
        AtomicReference<ResponseData> answer = new AtomicReference<>();
        manager.getCategories(answer::set);
        assertEquals(124, answer.get().responseCode);
        assertEquals(activity.getString(R.string.no_internet), answer.get().errorMessage);
    }

    @Test
    public void anUploadedFileArrivesWhole() throws Exception {
        // The fixed seed 7 makes the 100000 bytes the same on every run.
        byte[] bytes = new byte[100000];
        new Random(7).nextBytes(bytes);
        File file = File.createTempFile("upload", ".bin");
        Files.write(file.toPath(), bytes);
        AtomicReference<ResponseData> answer = new AtomicReference<>();
        AtomicInteger progress = new AtomicInteger();
        // progress keeps the last percent reported, which must end at 100, and run gets the final
        // answer.
        new UploadTaskService(activity, file.getPath(), new CallBackWithProgress() {
            public void progress(int percent) {
                progress.set(percent);
            }

            public void run(ResponseData data) {
                answer.set(data);
            }
        }).execute();
        JSONObject result = new JSONObject(await(answer).output).getJSONObject("UploadResult");
        StringBuilder md5 = new StringBuilder();
        // Builds the lowercase hex MD5, two digits per byte, to compare with the MD5 the server
        // reports for what it received.
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) md5.append(String.format("%02x", b));
        assertEquals(md5.toString(), result.getString("MD5"));
        assertEquals(file.getName(), result.getString("FileName"));
        assertEquals(100, progress.get());
    }
}
