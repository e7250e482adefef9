/*
 * Reads data from Android Uris through the ContentResolver and packs it into zip archives. toZip
 * writes one entry per Uri, renaming clashing names, then an optional coordinate entry.
 * getFilePathByUri returns a real path or copies the data into the cache directory. Names come
 * from the provider's display name or, failing that, the Uri path. queryColumn and copy are shared
 * helpers.
 */
package top.elnera.consumerstar.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import top.elnera.core.rpc.proto.protoentity.CoordinateProto;

/**
 * Zips and reads files given by Android Uris (content:// or file://).
 */
public class AndroidZipUtil {
    /**
     * Zip entry that holds CoordinateProto.encode() of an upload.
     */
    public static final String COORDINATE_ENTRY = "coordinate";

    public static boolean isFile(String path) {
        // False for null, missing paths and directories.
        return path != null && new File(path).isFile();
    }

    public static byte[] toBytes(Context context, Uri uri) throws IOException {
        // The whole content is held in memory, so heap use grows with the size of the data.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            copy(in, out);
        }
        return out.toByteArray();
    }

    public static void toZip(Context context, List<Uri> uriList, File zipFile) throws IOException {
        // Same archive with no coordinate entry.
        toZip(context, uriList, null, zipFile);
    }

    public static void toZip(Context context, List<Uri> uriList, CoordinateProto coordinateProto, File zipFile) throws IOException {
        // Creates missing parent directories; an existing zip at that path is overwritten.
        zipFile.getParentFile().mkdirs();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            Set<String> names = new HashSet<>();
            for (Uri uri : uriList) {
                String base = getFileName(context, uri);
                String name = base;
                // Prefixes a counter until the name is unused: three Uris all named a.jpg become
                // a.jpg, 1_a.jpg and 2_a.jpg.
                for (int i = 1; !names.add(name); i++) {
                    name = i + "_" + base;
                }
                zos.putNextEntry(new ZipEntry(name));
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    copy(in, zos);
                }
                // Each entry must be closed before the next putNextEntry.
                zos.closeEntry();
            }
            // Written after the files, under the fixed name COORDINATE_ENTRY, so a reader can find
            // it by name.
            if (coordinateProto != null) {
                zos.putNextEntry(new ZipEntry(COORDINATE_ENTRY));
                zos.write(coordinateProto.encode());
                zos.closeEntry();
            }
        }
    }

    /**
     * The file's path; a content Uri with no file behind it is copied into the cache directory.
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file Uri's path is returned as is, without checking that the file exists.
            return uri.getPath();
        }
        String path = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        // The DATA column is used only when it names an existing file; otherwise the data is
        // copied.
        if (isFile(path)) {
            return path;
        }
        // getName keeps only the last name segment, so the copy lands directly in the cache
        // directory; an earlier copy with the same name is overwritten.
        File file = new File(context.getCacheDir(), new File(getFileName(context, uri)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            // Any read or write failure gives null to the caller rather than an exception.
            return null;
        }
        return file.getAbsolutePath();
    }

    private static String getFileName(Context context, Uri uri) {
        // Only content Uris are queried for a display name; other schemes use the last segment of
        // the path.
        String name = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                ? queryColumn(context, uri, OpenableColumns.DISPLAY_NAME) : null;
        return name != null ? name : new File(uri.getPath()).getName();
    }

    private static String queryColumn(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            // Checks the cursor, the first row and the column index, since a provider may return
            // no row or leave the column out.
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(column) >= 0) {
                return cursor.getString(cursor.getColumnIndex(column));
            }
        } catch (RuntimeException e) {
            // A provider that rejects the query, for example with a SecurityException, is treated
            // as having no value.
            return null;
        }
        return null;
    }

    /**
     * Closes neither stream; the caller owns both, which lets one ZipOutputStream stay open across
     * entries.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
