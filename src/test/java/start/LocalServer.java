package start;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.netease.newsreader.common.newsconfig.ConfigDebug;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The local stand-in server (stubs/server/server.py) for a test or the start: runs it on a free port
 * of this machine and points the app at it as a debug build is pointed (the pom runs the tests as
 * one): plain http (ConfigDebug), with the app's requests sent through the server as their proxy,
 * over a network that reaches the internet (the app sends nothing while its network has no
 * internet capability, which Robolectric's default network lacks).
 * Its log is target/server-PORT.log.
 */
public final class LocalServer implements AutoCloseable {

    private final Process process;
    public final int port;

    private LocalServer(Process process, int port) {
        this.process = process;
        this.port = port;
    }

    /** args are the server's own, such as "--data", "file.json". */
    public static LocalServer start(String... args) throws IOException, InterruptedException {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        List<String> command = new ArrayList<>(Arrays.asList("python3", "stubs/server/server.py", String.valueOf(port)));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File("target/server-" + port + ".log")).start();
        for (int i = 0; ; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException notYet) {
                if (i == 100 || !process.isAlive()) {
                    process.destroy();
                    throw new IOException("the local server did not start: target/server-" + port + ".log");
                }
                Thread.sleep(100);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        ConfigDebug.setUseHttp(true);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        return new LocalServer(process, port);
    }

    /** Publishes a post as the account user would (another user than the app's), through the publish path. */
    public void publish(String user, String text) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
                + "/publish/publishTarget").openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("User-U", user);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"viewpoint\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) throw new IOException("publish: " + c.getResponseCode());
        c.disconnect();
    }

    @Override
    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        process.destroy();
    }
}
