/*
 * Converts objects to and from JSON text with one shared Gson instance, and saves or loads that
 * JSON through files. The private constructor and static instance make it a singleton that callers
 * reach through getInstance. saveObject2Json serializes the object, then writeText asks
 * getNewFilePath for a name that no existing file uses, createFile makes any missing folders and
 * the empty file, and a FileWriter fills it. readJson2Object runs the reverse path: readFile reads
 * the file as text and Gson parses it.
 */
package top.elnera.core.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * json处理类
 *
 *
 */
public class JsonUtil {
    // 获取本类实例
    private static final JsonUtil jsonUtil = new JsonUtil();
    // json工具类
    private com.google.gson.Gson gson = new com.google.gson.Gson();

    /**编码
     * Bean --> Json 字符串
     * @param object
     * @return
     */
    public String object2Json(Object object) {
        return gson.toJson(object);
    }

    /**
     * 解码
     * 字符串-> Bean
     * @param classObj
     * @param jsonString
     * @return
     */
    public Object json2Object(Class classObj, String jsonString) {
        // classObj is a raw Class, so the caller casts the returned Object; a null jsonString
        // gives null.
        return gson.fromJson(jsonString, classObj);
    }

    /**
     * bean转json 写入文件
     *
     * @param object
     * @param filePath
     * @return
     */
    public String saveObject2Json(Object object, String filePath) {
        try {
            String string = gson.toJson(object);
            // The text may land in a numbered file such as data1.json rather than at filePath,
            // because writeText never reuses an existing name; the caller learns only that the
            // write worked, not the final path.
            if (writeText(filePath, string)) {
                return string;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when writing failed or serialization threw; null is the only failure signal.
        return null;
    }

    /**
     * 读取文件json数据转投bean字段
     *
     * @param classObj
     * @param filePath
     * @return
     */
    public Object readJson2Object(Class classObj, String filePath) {
        String text = readFile(filePath);
        if (text == null) {
            // A missing or unreadable file yields null rather than an exception.
            return null;
        }
        return gson.fromJson(text, classObj);
    }

    /**
     * 将字符串写入指定文件(当指定的父路径中文件夹不存在时，会最大限度去创建，以保证保存成功！)
     * 文件名称相同时会添加数字区分
     *
     * @param srcFilePath
     * @param text		 写入的内容
     * @return
     */
    private boolean writeText(String srcFilePath, String text) {
        // 获取不与已有文件重名的路径
        String newFilePath = getNewFilePath(srcFilePath);
        try {
            File file = createFile(newFilePath);
            // try-with-resources closes the writer even when write throws, so the IOException
            // still reaches the catch below.
            try (FileWriter fileWriter = new FileWriter(file)) {
                fileWriter.write(text);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取文本返回为字符串
     *
     * @param tragetFilePath
     * @return
     */
    private String readFile(String tragetFilePath) {
        try (FileReader reader = new FileReader(tragetFilePath);
             BufferedReader br = new BufferedReader(reader) // 建立一个对象，它把文件内容转成计算机能读懂的语言
        ) {
            String line;
            StringBuilder result = new StringBuilder();
            while ((line = br.readLine()) != null) { // 一次读入一行数据
                // Every line gets a "\n", the last one too, so a file without a trailing newline
                // comes back with one, and \r\n line ends become \n.
                result.append(line + "\n");
            }
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 根据文件路径创建文件，
     *
     * @param filePath 文件完整路径
     * @return FILE
     */
    private File createFile(String filePath) {
        try {
            File file = new File(filePath);
            // An existing file is returned untouched, and writeText only passes names that
            // getNewFilePath found free.
            if (!file.exists()) {
                File fileParent = file.getParentFile();
                if (!fileParent.exists()) {
                    // mkdirs creates every missing ancestor folder, not only the direct parent.
                    fileParent.mkdirs();
                    file.createNewFile();
                } else {
                    file.createNewFile();
                }
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    // 获取单例对象
    public static JsonUtil getInstance() {
        return jsonUtil;
    }

    private JsonUtil() {}


    /**
     * 获取指定文件的新上路径，如果存在相同名称的文件，则添加数字区分
     *
     * @return
     */
    private static String getNewFilePath(String srcFilePath) {
        // 判断当前路径中是否已存在相同的文件，如果存在就添加一个数字
        String fileDir = FileUtil.getFileDir(srcFilePath); // 文件所在路径
        String srcFileName = FileUtil.getFileNameWithoutType(srcFilePath); // 源文件名称
        String fileType = FileUtil.getFileTypeNotDot(srcFilePath); // 文件后缀名
        String newFileName;
        // Example with dir out, name data and type json: if out/data.json and out/data1.json exist
        // but out/data2.json does not, the loop stops at i = 2 and the result is out, the
        // separator, then data2.json.
        if (FileUtil.fileIsExist(fileDir + "/" + srcFileName + "." + fileType)) {
            // 如果文件存在就添加一个数字
            int i = 1;
            while (FileUtil.fileIsExist(fileDir + "/" + srcFileName + i + "." + fileType)) {
                // 直到找到一个新的数字使得文件名未存在
                i++;
            }
            newFileName = srcFileName + i;
            System.err.println("【提示】您设置的路径" + fileDir + "已存在" + srcFileName + "文件，现在使用文件名" + newFileName + "进行区分！");
        } else {
            // 如果不存在就将源文件名做为新的文件名
            newFileName = srcFileName;
        }
        return fileDir+ File.separator + newFileName + "." + fileType;
    }

}
