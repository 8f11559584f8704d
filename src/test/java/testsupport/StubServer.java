/*
 * Makes sure the Python test server is listening on localhost:8642 before a test uses it. A TCP
 * connect with a 200 ms timeout decides whether it is up. If it is not, the script is started with
 * its output in a temp-directory log, a shutdown hook destroys it, and the connect is retried up
 * to 100 times, 100 ms apart, before failing.
 */
package testsupport;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts stubs/server/stub_server.py on localhost:8642 for a test unless it already listens. */
public final class StubServer {

    public static final int PORT = 8642;
    private static Process process;

    private StubServer() {
    }

    /**
     * Synchronized, so two callers can't start two servers at the same time.
     */
    public static synchronized void ensureRunning() throws Exception {
        if (listening()) {
            return;
        }
        process = new ProcessBuilder("python3", "stubs/server/stub_server.py", "--port", String.valueOf(PORT))
                .redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "stub_server.log"))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 100 && !listening(); i++) {
            Thread.sleep(100);
        }
        if (!listening()) {
            throw new IllegalStateException("stub_server did not start");
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // Any connect failure, including a refused connection or a timeout, counts as not
            // listening.
            socket.connect(new InetSocketAddress("localhost", PORT), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
