/*
 * Tests the sdk package: the HTTP client from SdkManager, the two download services, FileNames and
 * DayChangeChecker. A loopback HttpServer records each request and replies with "hello", or with a
 * 404 for /missing. The shared callback appends what it is handed to the same calls list, so one
 * ordered list shows the request and then each callback step. Because the server thread and the
 * requester's threads both write to calls, each test waits for the expected last entry before
 * comparing. The download tests drive services through Robolectric and watch ShadowDownloadManager
 * and the started activities for the installer intent.
 */
package com.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.pelrara.town.TownTestCase;
import com.pelrara.town.service.DefaultDownLoadService;
import com.sdk.download.DownloadService;
import com.sdk.download.FileNames;
import com.sdk.http.HttpRequest;
import com.sdk.http.HttpResponse;
import com.sdk.http.ResponseCallback;
import com.sdk.util.DayChangeChecker;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDownloadManager;

public class SdkTest extends TownTestCase {

    /**
     * This body is sent for every path, and the DefaultDownLoadService test also expects it as the
     * saved file's content.
     */
    private static final byte[] HELLO = "hello".getBytes(StandardCharsets.UTF_8);
    private static final String URL = "https://cdn.example.com/dl/game.apk?from=walk";
    /**
     * The expected installer data for game.apk is a content URI, not a file URI.
     */
    private static final String GAME_APK = "content://com.pelrara.town.fileprovider/download/game.apk";

    private HttpServer server;
    // What the server was sent, then what the callback was called with.
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back. A backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Each record reads "METHOD URI X-Token Content-Type body". An absent header shows as
            // null, and an empty body leaves a trailing space, for example "GET /missing null null
            // ".
            calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-Token") + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // /missing answers 404 and any other path answers 200. Both send HELLO with its exact
            // length.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, HELLO.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(HELLO);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private HttpRequest request(String path, Map<String, String> headers) {
        // Only the URL and the headers are supplied. The headers may be null, as the /missing
        // calls pass.
        return new HttpRequest() {
            public String buildUrl() {
                return url(path);
            }

            public Map<String, String> headers() {
                return headers;
            }
        };
    }

    /**
     * preprocess gets the raw body and its result goes to parse. For example, "hello" becomes
     * "HELLO", and the non-null response from parse shows as "success true".
     */
    private final ResponseCallback<HttpResponse> callback = new ResponseCallback<HttpResponse>() {
        protected String preprocess(String text) {
            calls.add("preprocess " + text);
            return text.toUpperCase();
        }

        protected HttpResponse parse(String text) {
            calls.add("parse " + text);
            return new HttpResponse() {
            };
        }

        protected void onSuccess(HttpResponse response) {
            calls.add("success " + (response != null));
        }

        protected void onFailure(Throwable throwable) {
            calls.add("failure");
        }
    };

    /** Waits (bounded) for the callback's last call, made on the requester's threads. */
    private void await(String last) throws InterruptedException {
        // The wait is at most 300 × 10 ms = 3 s and ends quietly at the bound, leaving
        // assertEquals to show the list.
        for (int i = 0; i < 300 && !calls.contains(last); i++) {
            Thread.sleep(10);
        }
    }

    private <T extends Service> void start(Class<T> service, Intent intent) {
        // setClass changes the passed intent in place. startCommand uses flags 0 and start id 1.
        Robolectric.buildService(service, intent.setClass(app(), service)).create().startCommand(0, 1);
    }

    /** Waits (bounded) for the installer, running the main looper. */
    private Intent awaitInstaller() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 300 && intent == null; i++) {
            idle(10);
            Thread.sleep(10);
            intent = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // This MIME type is the one Android's package installer opens.
        assertEquals("application/vnd.android.package-archive", intent.getType());
        return intent;
    }

    @Test
    public void getSendsTheHeadersThenPreprocessesParsesAndSucceeds() throws Exception {
        SdkManager.getHttpClient().sendGet(request("/sns/info?id=7", Collections.singletonMap("X-Token", "t1")), callback);
        await("success true");
        // The server saw the token but no Content-Type. preprocess then ran on the raw text and
        // parse on the uppercased text.
        assertEquals(Arrays.asList("GET /sns/info?id=7 t1 null ", "preprocess hello", "parse HELLO", "success true"), calls);
    }

    @Test
    public void anErrorStatusFailsAndPostSendsJson() throws Exception {
        // Null headers are accepted. A 404 goes straight to failure without preprocess or parse.
        SdkManager.getHttpClient().sendGet(request("/missing", null), callback);
        await("failure");
        assertEquals(Arrays.asList("GET /missing null null ", "failure"), calls);
        // Clearing between calls matters: otherwise the old "failure" entry would end the next
        // await at once.
        calls.clear();
        SdkManager.getHttpClient().sendPostJson(request("/report", Collections.singletonMap("X-Token", "t2")), Collections.singletonMap("steps", 1200), callback);
        await("success false");
        // The map {steps=1200} arrives as the JSON {"steps":1200}. This test expects onSuccess
        // with a null response and no preprocess or parse.
        assertEquals(Arrays.asList("POST /report t2 application/json; charset=utf-8 {\"steps\":1200}", "success false"), calls);
        calls.clear();
        SdkManager.getHttpClient().sendPostJson(request("/missing", null), Collections.emptyMap(), callback);
        await("failure");
        // An empty map is sent as {}.
        assertEquals(Arrays.asList("POST /missing null application/json; charset=utf-8 {}", "failure"), calls);
    }

    @Test
    public void anExistingApkOpensTheInstallerElseDownloadManagerFetchesIt() throws Exception {
        // The file name matches the URL's last path segment without its query. Because the file
        // already exists, the service opens the installer without downloading.
        File apk = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        apk.createNewFile();
        start(DownloadService.class, new Intent().setData(Uri.parse(URL)).putExtra("title", "游戏"));
        Intent installer = awaitInstaller();
        assertEquals(GAME_APK, installer.getDataString());
        // The installer needs this flag to read the content URI.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Deleting the file makes the second start go through DownloadManager.
        apk.delete();
        start(DownloadService.class, new Intent().setData(Uri.parse(URL)).putExtra("title", "游戏"));
        // The shadow numbers requests from 0, so this is the first download enqueued.
        DownloadManager.Request request = awaitRequest((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE), 0);
        // The service's thread polls the download under this lock.
        synchronized (ShadowDownloadManager.class) {
            // The service opens the installer only after it sees this status.
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        }
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/game.apk"));
        assertEquals(GAME_APK, awaitInstaller().getDataString());
    }

    /** Waits (bounded) for the service's thread to enqueue the download with this id. */
    private static DownloadManager.Request awaitRequest(DownloadManager manager, long id) throws InterruptedException {
        // This waits at most 3 s and gives null if nothing was enqueued.
        for (int i = 0; i < 300 && shadowOf(manager).getRequest(id) == null; i++) {
            Thread.sleep(10);
        }
        return shadowOf(manager).getRequest(id);
    }

    @Test
    public void aFailedOrCancelledDownloadLetsTheServiceGoOn() throws Exception {
        Intent intent = new Intent(app(), DownloadService.class).setData(Uri.parse(URL)).putExtra("title", "游戏");
        // The controller is kept so that later start commands reach the same service instance.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request failed = awaitRequest(manager, 0);
        synchronized (ShadowDownloadManager.class) {
            shadowOf(failed).setStatus(DownloadManager.STATUS_FAILED);
        }
        // The service takes the next intent only when it has let the last download go.
        service.startCommand(0, 2);
        // Request id 1 appears only if the failed download at id 0 let the service move on.
        assertNotNull(awaitRequest(manager, 1));
        synchronized (ShadowDownloadManager.class) {
            // Removing the request makes the download vanish as if cancelled; the next start
            // should then enqueue id 2.
            manager.remove(1);
        }
        service.startCommand(0, 3);
        assertNotNull(awaitRequest(manager, 2));
    }

    @Test
    public void defaultDownLoadServiceDownloadsThenInstalls() throws Exception {
        start(DefaultDownLoadService.class, new Intent().putExtra("file_name", "flog.apk")
                .putExtra("url", url("/flog.apk")).putExtra("auto_install", true));
        Intent installer = awaitInstaller();
        File file = new File(Environment.getExternalStorageDirectory(), "flog.apk");
        // A file URI in external storage's root is expected. FLAG_ACTIVITY_NEW_TASK is needed
        // because the activity is started from a service.
        assertEquals(Uri.fromFile(file), installer.getData());
        assertTrue((installer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertArrayEquals(HELLO, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void fileNamesComeFromTheUrlsLastSegment() {
        // The query, the folders and the extension are dropped: …/game.apk?from=walk gives game. A
        // segment with no extension is kept whole.
        assertEquals("game", FileNames.fromUrl(URL));
        assertEquals("package", FileNames.fromUrl("https://cdn.example.com/dl/package"));
    }

    private static boolean sameDay(String first, String second, String zone) {
        // Both instants are turned into epoch milliseconds, and the day is judged in the zone with
        // the given ID.
        return DayChangeChecker.isSameDay(Instant.parse(first).toEpochMilli(), Instant.parse(second).toEpochMilli(),
                TimeZone.getTimeZone(zone));
    }

    @Test
    public void daysAreCountedInTheGivenTimeZone() {
        // Shanghai is UTC+8.
        assertTrue(sameDay("2024-03-10T00:10:00Z", "2024-03-10T23:30:00Z", "UTC"));
        // In Shanghai, 00:10Z is 08:10 on March 10 and 23:30Z is 07:30 on March 11, so these are
        // different days.
        assertFalse(sameDay("2024-03-10T00:10:00Z", "2024-03-10T23:30:00Z", "Asia/Shanghai"));
        // In Shanghai these are 07:30 and 09:00, both on March 11.
        assertTrue(sameDay("2024-03-10T23:30:00Z", "2024-03-11T01:00:00Z", "Asia/Shanghai"));
        // Midnight; the same day of the year in another year.
        assertFalse(sameDay("2024-12-31T23:59:59.999Z", "2025-01-01T00:00:00Z", "UTC"));
        // Both dates are day 152 of their year (2024 is a leap year), so matching the day of the
        // year alone is not enough.
        assertFalse(sameDay("2023-06-01T12:00:00Z", "2024-05-31T12:00:00Z", "UTC"));
    }
}
