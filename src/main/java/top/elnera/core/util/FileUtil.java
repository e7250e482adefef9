/*
 * Wraps java.io.File and java.nio.file.Files for callers that pass path strings. Failures are
 * logged and reported as null or false instead of being thrown, and writeFile relies on createFile
 * to make the folders first.
 */
package top.elnera.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * File helpers. Types passed to isImg/isGif/isTxt carry their dot, e.g. ".jpg". Text is UTF-8.
 */
public class FileUtil {
    private static final Logger log = LoggerFactory.getLogger("core");
    private static final List<String> IMG_TYPES = Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp");
    private static final List<String> TXT_TYPES = Arrays.asList(".txt", ".md");
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private FileUtil() {
    }

    public static boolean isImg(String type) {
        // A null type throws NullPointerException here and in isTxt, while isGif returns false.
        return IMG_TYPES.contains(type.toLowerCase());
    }

    public static boolean isGif(String type) {
        return ".gif".equalsIgnoreCase(type);
    }

    public static boolean isTxt(String type) {
        return TXT_TYPES.contains(type.toLowerCase());
    }

    /**
     * Creates the file and its missing folders. An existing file is kept as it is. Null on failure.
     */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            File dir = file.getParentFile();
            // The result of mkdirs is ignored. If the folders can't be made, createNewFile throws
            // and the method returns null.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                // This returns false when the file appeared in the meantime, and the file is still
                // returned.
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            log.error("createFile " + path, e);
            return null;
        }
    }

    /**
     * True for folders as well, while isExistFile is true only for regular files.
     */
    public static boolean fileIsExist(String path) {
        return new File(path).exists();
    }

    public static boolean isExistFile(String path) {
        return new File(path).isFile();
    }

    public static boolean removeFile(String path) {
        // A folder that still holds entries is not deleted, which gives false.
        return new File(path).delete();
    }

    /**
     * The folder, without a trailing separator.
     */
    public static String getFileDir(String path) {
        // Null when the path has no folder part, e.g. "a.txt".
        return new File(path).getParent();
    }

    public static String getFileNameWithType(String path) {
        return new File(path).getName();
    }

    public static String getFileNameWithoutType(String path) {
        String name = getFileNameWithType(path);
        // Only the last dot counts: "a.tar.gz" gives "a.tar" and ".env" gives "".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static String getFileTypeNotDot(String path) {
        String name = getFileNameWithType(path);
        int dot = name.lastIndexOf('.');
        // Takes what follows the last dot: "a.tar.gz" gives "gz", and a name without a dot gives
        // "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static long getFilesize(String path) {
        // 0 for a missing file.
        return new File(path).length();
    }

    /**
     * Null when the file cannot be read.
     */
    public static String readFile(String path) {
        try {
            // Bytes that aren't valid UTF-8 become replacement characters rather than errors.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            log.error("readFile " + path, e);
            return null;
        }
    }

    public static boolean writeFile(String path, byte[] data, boolean append) {
        File file = createFile(path);
        if (file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            log.error("writeFile " + path, e);
            return false;
        }
    }

    /**
     * Replaces the file's content with the text. False when path is null or writing fails.
     */
    public static boolean saveFile(String path, String text) {
        // A null text throws NullPointerException.
        return path != null && writeFile(path, text.getBytes(StandardCharsets.UTF_8), false);
    }

    /**
     * For example 1536 with scale 2 gives "1.50KB".
     */
    public static String fileSizeToKMG(long size, int scale) {
        BigDecimal value = BigDecimal.valueOf(size);
        BigDecimal k = BigDecimal.valueOf(1024);
        int i = 0;
        // Dividing by 1024 always terminates, so the exact divide cannot throw. The loop stops at
        // TB, so 2^50 bytes gives "1024.00TB" at scale 2.
        while (value.compareTo(k) >= 0 && i < UNITS.length - 1) {
            value = value.divide(k);
            i++;
        }
        // For example, 1048576 divides twice to 1 and gives "1.00MB". A negative size skips the
        // loop and keeps "B".
        return value.setScale(scale, RoundingMode.HALF_UP).toPlainString() + UNITS[i];
    }
}
