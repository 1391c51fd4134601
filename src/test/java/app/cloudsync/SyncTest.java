package app.cloudsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.obmeren.publicklib.model.PubApi;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import prefs.AppPreferences;
import standin.server.StandInServer;
import talvaria.imagetotext.pdfscanner.camera.scanner.utils.HttpUtils;

/** Cloud sync of the document folders through the COS stand-in's local bucket. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    Context app;
    File bucket;
    File docs;

    @Before
    public void setUp() throws Exception {
        StandInServer.startDefault();
        app = RuntimeEnvironment.getApplication();
        bucket = Files.createTempDirectory("bucket").toFile();
        System.setProperty("cos.bucket.dir", bucket.getPath());
        docs = new File(PubDevice.getPath("jsonData"));
        new File(docs, "data").mkdirs();
        new File(docs, "image").mkdirs();
        new File(PubDevice.getPath("temp")).mkdirs();
        SyncManager.isSyncing = false;
    }

    /** Logs in by phone at the server and keeps the user as the login code does. */
    void login() {
        Map<String, String> form = new HashMap<>();
        form.put("code", "13800000000");
        new Gson().fromJson(HttpUtils.postFormSync(PubApi.HOST + "/scan/api/member/loginPhone", form), UserResultData.class).saveUserToCache(app);
    }

    void syncOn(boolean on) {
        AppPreferences.getInstance(app).store.preferences.edit().putInt("auto_syn", on ? 1 : 0).commit();
    }

    File doc(String name, String image) throws Exception {
        Files.write(new File(docs, "image/" + image).toPath(), ("pixels of " + image).getBytes());
        File f = new File(docs, "data/" + name);
        Files.write(f.toPath(), ("{\"type\":0,\"img\":[\"" + image + "\"]}").getBytes());
        return f;
    }

    /** Runs one sync from synTry to its end. */
    void sync() throws Exception {
        boolean[] ended = {false};
        SyncManager.SyncCallback cb = () -> ended[0] = true;
        SyncManager.addListener(cb);
        SyncManager.synTry(app);
        for (int i = 0; i < 400 && !(ended[0] && !SyncManager.isSyncing); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        SyncManager.removeListener(cb);
        assertFalse("sync did not end", SyncManager.isSyncing);
    }

    void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    TreeSet<String> local() {
        TreeSet<String> set = new TreeSet<>();
        for (String dir : new String[]{"data", "image"}) {
            for (String n : new File(docs, dir).list()) {
                set.add(dir + "/" + n);
            }
        }
        return set;
    }

    @Test
    public void twoUpOneRenamedOneRemovedSecondDevicePullsTheRest() throws Exception {
        login();
        syncOn(true);
        File a = doc("A", "imgA");
        File b = doc("B", "imgB");
        sync();
        String user = app.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt("userid", 0) + "[EXP]jsonData[EXP]";
        assertTrue(new File(bucket, user + "data[EXP]A").exists());
        assertTrue(new File(bucket, user + "image[EXP]imgB").exists());

        // A renamed as the rename dialogs do it: the old copy is removed, the new name goes up next time
        SyncManager.synRemove(app, a.getPath());
        assertTrue(a.renameTo(new File(docs, "data/A2")));
        // B deleted
        SyncManager.synRemove(app, b.getPath());
        settle();
        b.delete();
        new File(docs, "image/imgB").delete();
        sync();
        assertTrue(new File(bucket, user + "data[EXP]A2").exists());
        assertFalse(new File(bucket, user + "data[EXP]A").exists());
        assertFalse(new File(bucket, user + "data[EXP]B").exists());

        // a second device: nothing local, pulls A2 and its image
        for (String p : local()) {
            new File(docs, p).delete();
        }
        sync();
        assertEquals(new TreeSet<>(java.util.Arrays.asList("data/A2", "image/imgA")), local());
        assertEquals("pixels of imgA", new String(Files.readAllBytes(new File(docs, "image/imgA").toPath())));
    }

    @Test
    public void syncNeedsLoginAndTheToggle() throws Exception {
        doc("A", "imgA");
        syncOn(true);
        sync();
        login();
        syncOn(false);
        sync();
        assertEquals(0, bucket.list().length);
        syncOn(true);
        sync();
        assertEquals(2, bucket.list().length);
    }

    @Test
    public void aRemovalLeftOverFromAFailedRunIsRetried() throws Exception {
        login();
        syncOn(true);
        File a = doc("A", "imgA");
        sync();
        String user = app.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt("userid", 0) + "[EXP]jsonData[EXP]";
        assertTrue(new File(bucket, user + "data[EXP]A").exists());
        // the delete of A failed last time: its path waits in the remove list (the document is still readable)
        Files.write(new File(PubDevice.getPath("temp/remove_list")).toPath(), ("[\"" + a.getPath() + "\"]").getBytes());
        sync();
        settle();
        assertFalse(new File(bucket, user + "data[EXP]A").exists());
        assertFalse(new File(bucket, user + "image[EXP]imgA").exists());
        assertEquals("[]", new String(Files.readAllBytes(new File(PubDevice.getPath("temp/remove_list")).toPath())));
    }

    @Test
    public void aUserWhoseIdStartsTheSameDoesNotBlockThePull() throws Exception {
        login();
        syncOn(true);
        int uid = app.getSharedPreferences("user_settings", Context.MODE_PRIVATE).getInt("userid", 0);
        // this user's document on the cloud, and a document of user uid+"0" beside it
        Files.write(new File(bucket, uid + "[EXP]jsonData[EXP]data[EXP]A").toPath(), "{\"type\":0,\"img\":[\"imgA\"]}".getBytes());
        Files.write(new File(bucket, uid + "[EXP]jsonData[EXP]image[EXP]imgA").toPath(), "pixels of imgA".getBytes());
        Files.write(new File(bucket, uid + "0[EXP]jsonData[EXP]data[EXP]Z").toPath(), "{\"type\":0,\"img\":[]}".getBytes());
        sync();
        assertEquals(new TreeSet<>(java.util.Arrays.asList("data/A", "image/imgA")), local());
    }
}
