/*
 * String helpers for the swarm client: shortening node ids, cleaning and capping search text,
 * cutting and line-splitting strings, hex-encoding file keys and normalizing path separators. They
 * also build and parse the numbered publish_ subdirectory names. limitInput runs filterSpecialChar
 * first, then caps the cleaned text at SEARCH_CHAR_NUM characters. getCompleteChildDir builds a
 * name such as root/publish_007 through StarCalNumberUtil, and getChildDir and getContainsNum read
 * that suffix back out.
 */
package top.elnera.swarm.utils;

import android.util.Log;

import java.util.UUID;
import java.util.regex.Pattern;

import org.spongycastle.util.encoders.Hex;

/**
 *  用于处理Star的字符串工具
 *
 */
public class StarStringUtil
{
    private static final String TAG              = StarStringUtil.class.getName();
    /**
     * 定义搜索内容大小字节
     */
    private static final int SEARCH_CHAR_NUM             = 50;

    private StarStringUtil(){
        ;
    }


    /**
     * 截取nodeId字符串的前20个字符
     * @param nodeIdString nodeId字符串
     * @return 不超过20个字符的nodeId字符串
     */
    public static String getNodeId20Char(String nodeIdString)
    {
        // A null id throws NullPointerException; ids of 20 characters or fewer are returned as
        // they are.
        if(nodeIdString.length()>20)
        {
            return nodeIdString.substring(0, 20);
        }
        return nodeIdString;
    }

    /**
     *  限制用户输入
     *
     *  过滤搜索参数中的特殊字符，并规定输入的字数
     *
     */
    public static String limitInput(String text)
    {
        text = filterSpecialChar("搜索内容", text);

        // filterSpecialChar returns null for null or empty input. Text made only of filtered
        // characters comes back empty. Both cases stop the search here.
        if(text == null || text.length() == 0){
            Log.i(TAG,"搜索内容为空，将不执行搜索！");
            return null;
        }

        if(text.length() > SEARCH_CHAR_NUM )
        {
            Log.i(TAG,"搜索内容过多，将截取前 "+SEARCH_CHAR_NUM + " 个字符");
            // The cap counts characters after filtering, so a 60-character query keeps its first
            // 50.
            text = text.substring(0, SEARCH_CHAR_NUM);
        }
        return text;
    }


    /**
     * 过滤特殊字符
     * @param showTip
     * @param content
     * @return
     */
    public static String filterSpecialChar(String showTip,String content)
    {
        if(content == null || content.length() == 0)
        {
            return null;
        }

        // The characters removed are backslash, slash, colon, comma, question mark, asterisk,
        // double quote, angle brackets, space and newline. Tabs and carriage returns are kept.
        if(content.contains("\\") || content.contains("/") || content.contains(":") || content.contains(",") ||
           content.contains("?") || content.contains("*") || content.contains("\"") ||
           content.contains("<") || content.contains(">") || content.contains(" ") ||
           content.contains("\n"))
        {
            Log.i(TAG,"系统不会将以下字符/, \\,:,*,?,\",<,>, 作为"+showTip+"，将自动过滤以上字符");
            content = content.replace("\\","")
                    .replace("/", "")
                    .replace("\"", "")
                    .replace(":", "")
                    .replace(",", "")
                    .replace("*", "")
                    .replace("?", "")
                    .replace("<", "")
                    .replace(">", "")
                    .replace(" ", "")
                    .replace("\n","");
            return content;
        }
        return content;
    }

    /**
     * 生成随机的字符串
     * @return 全球唯一ID
     */
    public static String genRandomString()
    {
        //生成全球唯一ID，包括中间四个中划线
        String id = UUID.randomUUID().toString();
        // Random version-4 UUID text, 36 characters long including the four hyphens.
        return  id;
    }

    /**
     * 获取某符号前的内容
     * @param text
     * @param someChar
     * @return
     */
    public static String cutBeforeByChar(String text,String someChar)
    {
        if(text.contains(someChar)){
            // Cuts at the last occurrence: cutBeforeByChar("a.b.c", ".") gives "a.b".
            int index =  text.lastIndexOf(someChar);
            return text.substring(0,index);
        }
        return text;
    }

    /**
     * 获取某符号后的内容
     * @param text
     * @param someChar
     * @return
     */
    public static String cutLastByChar(String text,String someChar){
        if(text.contains(someChar)){
            // Cuts after the first occurrence and skips exactly one character, so it fits
            // single-character separators: cutLastByChar("a.b.c", ".") gives "b.c".
            int index =  text.indexOf(someChar);
            return text.substring(index+1);
        }
        return text;
    }


    /**
     * 文本内容过长分行现实
     * @param text
     * @param charNumOfLine
     * @return
     */
    public static String splitMoreLine(String text,int charNumOfLine)
    {
        int index =charNumOfLine+1;
        StringBuilder s = new StringBuilder(text);

        for(int i=0;i<s.length();i++)
        {
            // Every inserted newline takes one of the charNumOfLine+1 slots. For "abcdef" with 2,
            // newlines go in at 0, 3 and 6, giving "\nab\ncd\nef".
            if(i%(index)==0)
            {
                s.insert(i,"\n");
            }
        }
        // Drops the newline inserted at position 0, so the example becomes "ab\ncd\nef". Empty
        // text gets no insert, and substring(1) then throws StringIndexOutOfBoundsException.
        return s.toString().substring(1);
    }

    /**
     *  将文件的key值 转换成 文件的下载路径
     * @param key       保存在nebula中的key值
     * @return          返回文件的下载路径
     */
    public static String genFileLinkByHex(byte[] key)
    {
        // Lowercase hex with two characters per byte, so a 32-byte key gives a 64-character link.
        String fileLink =  Hex.toHexString(key);

        return fileLink;
    }


    /**
     * 将\路径转换成/
     * @param path  原始的路径
     * @return
     */
    public static String conventLine(String path)
    {
        if(path.contains("\\")){
            return path.replace("\\", "/");
        }
        return path;
    }

    /**
     * 获取子文件
     * @param completeDir
     * @return
     */
    public static String getChildDir(String completeDir, int publishDirSuffixNum)
    {
        if(completeDir == null || completeDir.length() == 0)
        {
            // Null or empty input is rejected with an exception rather than returned.
            throw new RuntimeException("从完整的上传目录中获取子文件夹错误-->"+completeDir);
        }

        if(completeDir.contains("publish_"))
        {
            int index = completeDir.indexOf("publish_");
            int lastIndex = index+"publish_".length()+publishDirSuffixNum;
            // Keeps "publish_" plus the next publishDirSuffixNum characters: "root/publish_007/x"
            // with 3 gives "publish_007". Too few characters after the marker throws
            // StringIndexOutOfBoundsException.
            String result = completeDir.substring(index, lastIndex);
            return result;
        }
        return completeDir;
    }


    /**
     * 获取字符串中包含在的数字
     * @param text
     * @return
     */
    public static int getContainsNum(String text)
    {
        //去掉非数字的正则表达式
        String regEx="[^0-9]";
        Pattern p = Pattern.compile(regEx);
        // Joins every digit found anywhere in the text: "root2/publish_007" gives 2007. Text with
        // no digits leaves an empty string, and Integer.valueOf rejects it with
        // NumberFormatException; too many digits overflow int and throw the same way.
        Integer in = Integer.valueOf(p.matcher(text).replaceAll("").trim());
        return in;
    }


    /**
     * 通过的publish根根路径、文件夹后缀补全的字符串个数、当前文件夹的整型数值、
     * 生出完整的上传文件夹路径
     * @param publishRootPath               publish根根路径
     * @param publishDirSuffixNum           补全的字符串个数
     * @param num                           当前文件夹的整型数值
     * @return
     */
    public static String getCompleteChildDir(String publishRootPath, int publishDirSuffixNum, int num)
    {
        // The suffix is zero-padded by autoCompletePrefix: root "/data" with suffix length 3 and
        // num 7 gives "/data/publish_007". A num with more digits than the suffix length is
        // written in full.
        String dir = publishRootPath + "/publish_"
                    + StarCalNumberUtil.autoCompletePrefix(num, publishDirSuffixNum);
        return dir;
    }


    public static void main(String[] args)
    {
        // Prints the sample path with every backslash turned into a slash.
        String path ="sss/sspp\\sss/ssw\\ss/";
        System.out.println(conventLine(path));
    }

}
