package app.live.core.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A channel list sent from a phone's browser as a multipart form lands in the upload folder. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Test
    public void anUploadedFileIsSavedAndReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        File dir = new File(app.getCacheDir(), "up");
        List<File> uploaded = new ArrayList<>();
        Call server = new Call(port, "127.0.0.1", dir.getPath(), app);
        server.setOnStatusUpdateListener(new UploadStatusListener() {
            public void onUploading(File file, boolean ok) { if (ok) uploaded.add(file); }
            public void onFinished(File file, boolean isUpload) { }
            public void onProgress(int percent) { }
            public void onError(Exception e) { throw new AssertionError(e); }
        });
        server.start();
        try {
            String list = "CCTV-1,http://127.0.0.1/1.m3u8\n";
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", "my.txt", RequestBody.create(list, MediaType.get("text/plain")))
                    .build();
            Request request = new Request.Builder().url("http://127.0.0.1:" + port + "/").post(body).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                assertEquals(200, response.code());
                assertTrue(response.body().string().contains("上传成功"));
            }
        } finally {
            server.stop();
        }
        assertEquals(1, uploaded.size());
        assertEquals(new File(dir, "my.txt"), uploaded.get(0));
        assertEquals("CCTV-1,http://127.0.0.1/1.m3u8\n",
                new String(Files.readAllBytes(uploaded.get(0).toPath()), StandardCharsets.UTF_8));
    }
}
