/*
 * Reads and edits single key=value entries in a java.util.Properties file on disk. A read loads
 * the whole file and looks up the key. remove and update load everything, reopen the same path for
 * writing and store the full set back, so comments in the file and the original key order are
 * lost. setValue appends a new entry when the key is absent and hands off to update when it
 * exists. Failures are printed and reported as null or false, never thrown.
 */
package top.elnera.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PropertiesFileUtil {
    /**
     * 日志记录
     */
    private static final Logger log = LoggerFactory.getLogger("core");

    private PropertiesFileUtil() {
    }

    /**
     * 获取properties 文件中key 对应的value值
     *
     * @param filepath的目录
     * @param key
     * @return Value
     */
    public static String getValue(String filepath, String key) {
        // A missing file is logged and returns null, the same result as a missing key, so callers
        // cannot tell the two apart.
        if (!FileUtil.isExistFile(filepath)) {
            log.error(filepath + "系统找不到指定文件");
            return null;
        }
        Properties props = new Properties();
        FileInputStream in = null;

        try {
            in = new FileInputStream(filepath);
            props.load(in);
            String value = props.getProperty(key);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

    }

    /**
     * 设置properties文件中key对应的value值
     *
     * @param filepath
     * @param key      如果key 不存在会添加key 对应的value
     * @param value    key对应的value值
     * @return 设置是否成功 true表示成功
     */
    public static boolean setValue(String filepath, String key, String value) {
        // A null result from createFile ends the call with false before any stream is opened.
        File file = FileUtil.createFile(filepath);
        if(file==null){
            return false;
        }
        Properties props = new Properties();
        FileOutputStream oFile = null;
        try {
            // Append mode keeps the existing entries; store then adds a comment line, a timestamp
            // line and the new entry at the end.
            oFile = new FileOutputStream(file, true);//true表示追加打开
            // 如果key 已经存在，则修改对应的value值
            if (getValue(filepath, key) != null) {
                // A non-null value means the key exists, so update rewrites the whole file;
                // nothing is written to the append stream on this path, which finally still
                // closes.
                return update(filepath, key, value);
            }
            props.setProperty(key, value);
            // 将更改刷新至属性文件中
            props.store(oFile, "store new data");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                oFile.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        System.out.println(file.getAbsolutePath());
        return true;
    }

    /**
     * 删除properties 文件中的 key=value
     *
     * @param key
     * @return 删除是否成功
     */
    public static boolean remove(String filePath, String key) {
        if (!FileUtil.isExistFile(filePath)) {
            log.error(filePath + "系统找不到指定文件");
            return false;
        }
        Properties props = new Properties();
        FileInputStream in = null;
        FileOutputStream o = null;
        try {
            in = new FileInputStream(filePath);
            props.load(in);
            // Opening the output stream empties the file, so it must come after load has read
            // everything into props.
            o = new FileOutputStream(filePath);
            props.remove(key);
            // 将更改刷新至属性文件中
            props.store(o, "delete data");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // o is still null when loading failed, and in that case the file was never
                // emptied.
                if (o != null) {
                    o.close();
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 更新properties 文件中的 key=value,如果key 不存在会添加key值
     *
     * @param filePath
     * @param key
     * @param value
     * @return 更新是否成功
     */
    public static boolean update(String filePath, String key, String value) {
        if (!FileUtil.isExistFile(filePath)) {
            log.error(filePath + "系统找不到指定文件");
            return false;
        }
        Properties props = new Properties();
        FileInputStream in = null;
        FileOutputStream oFile = null;
        try {

            in = new FileInputStream(filePath);
            props.load(in);
            // 如果key 已经存在，则修改对应的value值
            oFile = new FileOutputStream(filePath);
            // Replaces the value or adds the key; store then writes every loaded entry back to the
            // file, which was emptied when the stream opened after load.
            props.setProperty(key, value);
            // 将更改刷新至属性文件中
            props.store(oFile, "Update " + key);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (oFile != null) {
                    oFile.close();
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        System.out.println(filePath);
        return true;
    }

}
