/*
 * Packs files into one flat zip, naming each entry by its file name alone.
 */
package top.elnera.swarm.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Each file becomes one entry named by its file name. A failure is thrown as UncheckedIOException.
     */
    public static void toZip(List<String> paths, File zipFile) {
        File dir = zipFile.getParentFile();
        // Null when zipFile has no folder part, and then no folder is created.
        if (dir != null) {
            dir.mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            Set<String> names = new HashSet<>();
            for (String path : paths) {
                File file = new File(path);
                String name = file.getName();
                // Clashing names get a counter, so a/x.txt, b/x.txt and c/x.txt become x.txt,
                // 1_x.txt and 2_x.txt.
                for (int i = 1; !names.add(name); i++) {
                    name = i + "_" + file.getName();
                }
                out.putNextEntry(new ZipEntry(name));
                // A missing file throws NoSuchFileException, and the zip is closed holding only
                // the entries written so far.
                Files.copy(file.toPath(), out);
                out.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
