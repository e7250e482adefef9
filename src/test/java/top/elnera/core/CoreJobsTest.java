/*
 * Checks the core and swarm helpers the app uses: encrypting chat text to a node id, validating
 * node ids, encoding and parsing wire entities, hashing file blocks into one key, and classifying
 * content by its file types. Two key pairs built from the strings "alice" and "bob" are shared by
 * the crypto and entity tests. blockKey reads a temporary file in 1024-byte blocks and combines
 * their hashes, so changing one byte must change the result. content builds a FileBlockKeyProto
 * whose valid list holds one key per file type, which getContentType then classifies.
 */
package top.elnera.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.spongycastle.util.encoders.Hex;

import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;
import top.elnera.core.enums.ContentTypeEnum;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoentity.ChatProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.EncryptionTool;
import top.elnera.core.util.FileBlockUtil;
import top.elnera.core.util.NodeUtil;
import top.elnera.swarm.download.VerifyFileBlock;
import top.elnera.swarm.publish.ReadFileBlock;
import top.elnera.swarm.publish.SHA256Util;
import top.elnera.swarm.utils.StarPrivateKeyUtil;

/** The core and swarm jobs the app rests on: chat encryption, keys, wire entities, file blocks. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    /**
     * Key pairs derived from seed strings and rebuilt for each test instance.
     */
    private final ECKey alice = StarPrivateKeyUtil.priKeyGenECKey(StarPrivateKeyUtil.genHexPrivateKey("alice"));
    private final ECKey bob = StarPrivateKeyUtil.priKeyGenECKey(StarPrivateKeyUtil.genHexPrivateKey("bob"));

    @Test
    public void chatTextDecryptsOnlyWithTheReceiversKey() throws Exception {
        // Encrypts to bob's public node id; only his private key decrypts it. Non-ASCII text
        // checks that multibyte UTF-8 survives, and a wrong key must yield null rather than throw.
        byte[] cipher = EncryptionTool.encrypt(bob.getNodeId(), "你好 bob");
        assertEquals("你好 bob", new String(EncryptionTool.decrypt(bob.getPrivKey(), cipher), "utf-8"));
        assertNull(EncryptionTool.decrypt(alice.getPrivKey(), cipher));
    }

    @Test
    public void keyFromSeedGivesAValidNodeId() {
        String nodeId = StarPrivateKeyUtil.getNodeIdHex(alice.getNodeId());
        assertTrue(NodeUtil.checkNodeId(nodeId));
        // A key built from a node id alone must report the same node id.
        assertArrayEquals(alice.getNodeId(), ECKey.fromNodeId(alice.getNodeId()).getNodeId());
        byte[] bad = alice.getNodeId().clone();
        // Flipping the low bit of the last of the 64 bytes must make the id invalid, so
        // checkNodeId checks more than length; a non-hex string is rejected too.
        bad[63] ^= 1;
        assertFalse(NodeUtil.checkNodeId(bad));
        assertFalse(NodeUtil.checkNodeId("not hex"));
    }

    @Test
    public void entitiesRoundTrip() throws Exception {
        FileBlockKeyProto file = new FileBlockKeyProto();
        file.setFileType("png");
        file.setFileSize(70000);
        file.setBlockSize(32768);
        file.setFileBlockKey(SHA256Util.getFileHashKey(new byte[]{1, 2}));
        file.setFileName("a.png");
        file.setAuthor(Hex.toHexString(alice.getNodeId()));
        file.setNodeList(Arrays.asList(new Node(bob.getNodeId(), "127.0.0.1", 30313)));
        file.setValidList(Arrays.asList(new byte[32], new byte[32]));
        // The byte-array constructor parses encoded output, and the copy must equal the source,
        // including node port and both valid-list entries.
        FileBlockKeyProto file2 = new FileBlockKeyProto(file.encode());
        assertEquals(file, file2);
        assertEquals("a.png", file2.getFileName());
        assertEquals(2, file2.getValidList().size());
        assertEquals(30313, file2.getNodeList().get(0).getPort());

        ReviewProto review = new ReviewProto();
        review.setType(ReviewProto.TYPE_DISCUSS);
        // The review points at the file through the file's key.
        review.setContentKey(file.getKey());
        review.setNodeId(alice.getNodeId());
        review.setTime(1234L);
        review.setData("good");
        ReviewProto review2 = new ReviewProto();
        // Parses into an empty instance with parse, while the file and chat protos use the
        // byte-array constructor, so both forms are covered.
        review2.parse(review.encode());
        assertEquals(review, review2);
        assertEquals("good", review2.getData());

        ChatProto chat = new ChatProto();
        chat.setTo(bob.getNodeId());
        chat.setFrom(alice.getNodeId());
        chat.setTime(99L);
        chat.setMessageKey(new byte[32]);
        chat.setServer(new Node(bob.getNodeId(), "127.0.0.1", 30313));
        chat.setMessage(EncryptionTool.encrypt(bob.getNodeId(), "hi"));
        chat.setFileBytes(new byte[0]);
        chat.setSendStatus(ChatProto.SEND_STATUS_SENDING);
        ChatProto chat2 = new ChatProto(chat.encode());
        assertArrayEquals(chat.getMessage(), chat2.getMessage());
        assertArrayEquals(bob.getNodeId(), chat2.getTo());
        assertEquals(99L, chat2.getTime());

        BaseTypeProto nothing = new BaseTypeProto();
        // A null payload must encode and parse back to null, and 42 back to 42.
        nothing.parse(new BaseTypeProto(null).encode());
        assertNull(nothing.getData());
        BaseTypeProto number = new BaseTypeProto();
        number.parse(new BaseTypeProto(42).encode());
        assertEquals(42, number.getData());
    }

    @Test
    public void fileBlocksVerifyAndAChangedBlockDoesNot() throws Exception {
        // 2500 bytes holding i mod 256 make three 1024-byte blocks of 1024, 1024 and 452 bytes;
        // byte 2400 lies in block 3, so changing it alters only the last block.
        File f = File.createTempFile("blocks", ".bin");
        byte[] data = new byte[2500];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        Files.write(f.toPath(), data);
        byte[] key = blockKey(f);
        // The same file read twice must give the same key.
        assertArrayEquals(key, blockKey(f));
        data[2400]++;
        Files.write(f.toPath(), data);
        assertFalse(Arrays.equals(key, blockKey(f)));
    }

    /**
     * Block numbers start at 1; each block is hashed twice with getFileHashKey, and the three
     * hashes are combined by getSaveKey.
     */
    private static byte[] blockKey(File f) {
        List<byte[]> valid = new ArrayList<>();
        for (int n = 1; n <= 3; n++) {
            byte[] block = ReadFileBlock.getInstance().findFileBlockBytes(f.getPath(), 1024, n);
            assertNotNull(block);
            valid.add(SHA256Util.getFileHashKey(SHA256Util.getFileHashKey(block)));
        }
        return VerifyFileBlock.getInstance().getSaveKey(valid);
    }

    @Test
    public void contentTypeFollowsItsFiles() {
        // Expected classes: no files is TEXT, two pictures plus markdown is PICTURE2, five
        // pictures is PICTURE4, any mp4 makes VIDEO, and mp3 with markdown is AUDIO.
        assertEquals(ContentTypeEnum.TEXT.getContentType(), FileBlockUtil.getContentType(content()));
        assertEquals(ContentTypeEnum.PICTURE2.getContentType(), FileBlockUtil.getContentType(content("png", "jpg", "md")));
        assertEquals(ContentTypeEnum.PICTURE4.getContentType(), FileBlockUtil.getContentType(content("png", "png", "png", "png", "png")));
        assertEquals(ContentTypeEnum.VIDEO.getContentType(), FileBlockUtil.getContentType(content("png", "mp4", "mp3")));
        assertEquals(ContentTypeEnum.AUDIO.getContentType(), FileBlockUtil.getContentType(content("mp3", "md")));
    }

    /**
     * Each entry is the getKey of a proto that has only a type and a 32-byte zero block key, so
     * getContentType must read each type back from these keys alone.
     */
    private static FileBlockKeyProto content(String... types) {
        List<byte[]> keys = new ArrayList<>();
        for (String type : types) {
            FileBlockKeyProto file = new FileBlockKeyProto();
            file.setFileType(type);
            file.setFileBlockKey(new byte[32]);
            keys.add(file.getKey());
        }
        FileBlockKeyProto content = new FileBlockKeyProto();
        content.setValidList(keys);
        return content;
    }
}
