package top.elnera.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.elnera.app.FirstStartTest.idleUntil;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.inject.Guice;
import com.luck.picture.lib.entity.LocalMedia;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import top.elnera.app.ui.view.content.upload.MapChooseActivity;
import top.elnera.app.ui.view.content.upload.NewContentUploadActivity;
import top.elnera.app.ui.view.content.upload.PictureSelectorFragment;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.dao.room.db.AppDatabase;
import top.elnera.core.config.RlpxProperties;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.ContentProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.util.SpringUtil;
import top.elnera.stub.nebula.NebulaServer;
import top.elnera.stub.nebula.NebulaStore;
import top.elnera.swarm.download.VerifyFileBlock;
import top.elnera.swarm.publish.ReadFileBlock;
import top.elnera.swarm.publish.SHA256Util;

/** Upload (J12), auditors (J25) and audit (J22) through the app's screens against the nebula stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadAuditTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NebulaServer server;
    private NebulaStore store;
    private Node nebula;

    @Before
    public void loggedIn() throws Exception {
        Field db = AppDatabase.class.getDeclaredField("db");
        db.setAccessible(true);
        if (db.get(null) != null) ((AppDatabase) db.get(null)).close();
        db.set(null, null);
        SpringUtil.initGuice(Guice.createInjector());
        server = NebulaServer.fromSettings(NebulaServer.settings(), 0);
        nebula = server.start();
        store = server.getStore();
        StarContext.getInstance().setContext(app);
        StarContext.getInstance().setNebulaNode(nebula);
        login(new ECKey());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Node login(ECKey key) {
        RlpxProperties.getDefault().setEcKey(key);
        StarContext.getInstance().setMyNode(RlpxProperties.getDefault().getNode());
        return RlpxProperties.getDefault().getNode();
    }

    /** A PNG of random pixels, w x h. */
    private static File picture(String name, int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(w);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) image.setRGB(x, y, random.nextInt());
        File file = new File(Files.createTempDirectory("pictures").toFile(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private static LocalMedia media(File file) {
        LocalMedia media = new LocalMedia();
        media.setPath(Uri.fromFile(file).toString());
        return media;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void uploadOfTextTwoPicturesATopicAndAPlaceAwaitsAudit() throws Exception {
        String me = StarContext.getInstance().getMyNode().getHexId();
        store.setWhite(me, true);
        app.getSharedPreferences("upload", Context.MODE_PRIVATE).edit().putStringSet("set", Collections.singleton("#身边人#")).commit();
        File big = picture("big.png", 160, 160), small = picture("small.png", 8, 8);
        NewContentUploadActivity up = Robolectric.buildActivity(NewContentUploadActivity.class).setup().get();

        // two pictures picked in the picker
        PictureSelectorFragment picker = (PictureSelectorFragment) up.getSupportFragmentManager().findFragmentById(R.id.fragme1);
        picker.getmAdapter().bindData(new ArrayList<>(Arrays.asList(media(big), media(small))));
        up.findViewById(R.id.picture_btn).performClick();
        idle();
        RecyclerView grid = picker.requireView().findViewById(R.id.picture_recycler);
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        // a place from MapChooseActivity
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        up.findViewById(R.id.map_btn).performClick();
        idle();
        ShadowActivity.IntentForResult map = shadowOf(up).getNextStartedActivityForResult();
        MapChooseActivity chooser = Robolectric.buildActivity(MapChooseActivity.class, map.intent).setup().get();
        idleUntil(() -> chooser.findViewById(R.id.mapChooseConfirm).isEnabled());
        chooser.findViewById(R.id.mapChooseConfirm).performClick();
        shadowOf(up).receiveResult(map.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        ((EditText) up.findViewById(R.id.editext)).setText("Hello **world**\nsecond line");
        up.findViewById(R.id.upload_btn).performClick();
        idleUntil(up::isFinishing);
        assertEquals("内容上传完成", ShadowToast.getTextOfLatestToast());

        List<FileBlockKeyProto> queue = store.contentsIn(ContentProto.CONTENT_STATUS_UPLOAD, null);
        assertEquals(1, queue.size());
        FileBlockKeyProto content = queue.get(0);
        assertEquals("Hello **world**", content.getFileName());
        assertEquals(me, content.getAuthor());
        assertEquals(Collections.singletonList("#身边人#"), store.topics(content.getFileBlockKey()));
        assertEquals(39.9, store.coordinate(content.getKey()).getX(), 0.5);
        assertEquals(3, content.getValidList().size());
        List<File> sent = Arrays.asList(null, big, small);
        for (int i = 0; i < 3; i++) {
            FileBlockKeyProto file = store.file(content.getValidList().get(i));
            assertEquals(file.getFileBlockKey().length, 32);
            assertArrayEquals(VerifyFileBlock.getInstance().getSaveKey(file.getValidList()), file.getFileBlockKey());
            if (sent.get(i) == null) continue;
            // as the downloader checks each block (FileDownload.verify)
            int blocks = file.getValidList().size();
            assertEquals((sent.get(i).length() + 32767) / 32768, blocks);
            for (int b = 1; b <= blocks; b++) {
                byte[] block = ReadFileBlock.getInstance().findFileBlockBytes(sent.get(i).getPath(), 32768, b);
                assertArrayEquals(SHA256Util.getFileHashKey(SHA256Util.getFileHashKey(block)),
                        VerifyFileBlock.getInstance().generateStandardKey(file.getValidList(), b));
            }
            FileBlockKeyProto thumbnail = store.thumbnail(file.getKey());
            assertEquals("jpg", thumbnail.getFileType());
            assertTrue(thumbnail.getFileSize() <= 64 * 1024);
        }
        assertNotNull(store.transfers().get(0));
    }
}
