/*
 * Static string helpers: random ids and digit strings, masking and shortening of phone numbers,
 * node ids and file hashes, removal of special characters from input, and extraction of a #theme#
 * and a short summary from text. The only shared state is the Random that randomNum uses.
 */
package top.elnera.core.util;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongycastle.util.encoders.Hex;

/**
 * String 处理类，生成随机数
 *
 *
 */
public class StringUtil {
    private static final int SEARCH_CHAR_NUM = 10;
    /**
     * Default length that summary(String) passes on.
     */
    public static final int TITLE_LENGTH = 36; // 获取字符串的摘要数量

    private static final String TAG = StringUtil.class.getName();

    private StringUtil(){}
    //定义一个随机数对象
    private static Random rand = new Random();

    /**
     * 获取年月日加uuid
     * @return
     */
    public static String randomStr(){
        String resultStr = TimeUtil.todayStr(); // 时间戳
        return randomStr(resultStr);
    }

    public static String randomStr(String str){
        String resultStr = str;
        String id = UUID.randomUUID().toString() ;
        // The result is the given prefix, a dash, then a random UUID in its 36-character form.
        return resultStr+"-"+id;
    }

    public static String randomNum(int len) {
        // 生成随机数
        Integer ramdomInt = rand.nextInt();
        // 保留固定长度位数
        double devide = Math.pow(10, len);
        // Example with len 4 and nextInt -123456: -123456 % 10000 is -3456, and abs gives 3456.
        Integer result = Math.abs(ramdomInt % (int) devide);
        // 不足位数补零，直到满足位数为止
        String digits = result.toString();
        while(len-digits.length()>0){
            // Zeros are added on the right, so for len 4 and a remainder of 12 the result is
            // "1200".
            digits += "0";
        }
        return digits;
    }

    public static String obscurePhone(String phoneNum){
        String obscure = "****";
        if(phoneNum.length() > 4) {
            String endStr = phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
            String beginStr = phoneNum.substring(0, phoneNum.length() - 4);
            if(beginStr.length()>3){
                // Example: "12345678901" keeps "8901" as the end and cuts the start "1234567" to
                // "123", giving "123****8901"; input of four or fewer characters comes back
                // unchanged.
                beginStr = beginStr.substring(0,3);
            }
            return beginStr + obscure + endStr;
        }
        return phoneNum;
    }

    public static byte[] randomBytes(String str) throws UnsupportedEncodingException {
        return randomStr(str).getBytes("utf-8");
    }

    /**
     * 过滤特殊字符
     * @param str
     * @return
     */
    public static String filterSpecial(String str){
        if(str==null||str.length()==0){
            return null;
        }
        String regEx = "[`~@#$%^&*+=|{}<>/￥]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Characters inside the brackets are literal, so $, ^ and | are removed like the rest;
        // trim then drops leading and trailing whitespace.
        return m.replaceAll("").trim();
    }

    public static String simpleNodeIdString(String nodeIdString){
        if(nodeIdString!=null && nodeIdString.length()>10){
            String start = nodeIdString.substring(0,5);
            String end = nodeIdString.substring(nodeIdString.length()-5);
            // Example: the 12-character id "abcdefghijkl" becomes "abcde......hijkl"; ids of 10 or
            // fewer characters pass through.
            return start +"......"+end;
        }
        return nodeIdString;
    }

    public static String cutFileHashKeyString(byte[] fileHashKey){
        String fileKey =  Hex.toHexString(fileHashKey);
        // Hex doubles the byte count, so only keys longer than 8 bytes are shortened, keeping 8
        // hex characters at each end.
        if(fileKey!=null && fileKey.length()>16){
            String start = fileKey.substring(0,8);
            String end = fileKey.substring(fileKey.length()-8);
            return start +"......"+end;
        }
        return fileKey;
    }

    /**
     * 限制用户输入字符串的长度，最多输入50字符
     * @param text
     * @return
     */
    public static String limitInput(String text){
        String s = filterSpecialChar("搜索内容", text);
        if(s ==null||s.length() == 0){
            return null;
        }
        // The cap is 50 characters and applies after filtering, so removed characters do not count
        // toward it.
        if(s.length() > SEARCH_CHAR_NUM * 5){
            return s.substring(0, SEARCH_CHAR_NUM * 5);
        }
        return s;
    }

    /**
     * 过滤特殊字符方法，文件名中不能包含两个字符 \ / 双引号" : * ? < > 空格 回车
     * @param content 需要过滤的内容
     */
    public static String filterSpecialChar(String showTip, String content) {
        if(content ==null||content.length() == 0){
            return null;
        }
        // The contains checks skip the replace chain when none of \ / : , ? * " < > space or
        // newline is present.
        if (content.contains("\\") || content.contains("/") || content.contains(":") || content.contains(",") || content.contains("?") || content.contains("*")
                || content.contains("\"") || content.contains("<") || content.contains(">") || content.contains(" ") || content.contains("\n")){
            return content.replace("\\", "").replace("/", "")
                    .replace("\"", "").replace(":", "").replace(",", "").replace("*","")
                    .replace("?","").replace("<","").replace(">","").replace(" ","")
                    .replace("\n","");
        }
        return content;
    }

    /**
     * 获取文件名称中的数据
     * @param fileName
     * @return
     */
    public static int findNumOfFileName(String fileName) {
        if(fileName==null || !fileName.contains("_")){
            return -1;
        }
        String[] split = fileName.split("_");
        String text = split[0];
        System.out.println("获取文件名称中的数值--->" + text);
        // Example: "12_a.txt" gives 12; a prefix that is not an integer, such as the "" from "_a",
        // throws NumberFormatException.
        return Integer.valueOf(text);
    }

    public static boolean isNumber(String str){
        // The * also matches an empty string, so "" counts as a number.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 摘要信息
     * @param str
     * @return
     */
    public static String summary(String str){
        return summary(str, TITLE_LENGTH);
    }

    /**
     * 默认展示36个字符作为摘要信息，无特意，无换行
     * 有特意时去掉特意部分
     * @param str
     * @param len
     * @return
     */
    public static String summary(String str, int len){
        String title = str;
        // 判断是否有特意,有特意则去掉特意部分
        String theme = theme(str);
        if(theme!=null){
            // replace removes every occurrence of the theme text, not only the first.
            title = str.replace(theme,"");
        }
        // 判断是否有换行,有换行只显示换行前的内容
        int titleIndex = title.indexOf("\n");
        // A newline at index 0 fails the > 0 test, so the text is then kept whole up to the length
        // cut. Example: "#tag#hello\nworld" loses "#tag#" and is cut at the newline to "hello".
        if(titleIndex>0){
            title = title.substring(0,titleIndex);
        }
        // 裁剪
        if(title.length() >len){
            title = title.substring(0, len);
        }
        return title;
    }

    /**
     * 获取特意
     * @param str
     * @return
     */
    public static String theme(String str){
        // 判断是否有特意
        int index1 = str.indexOf("#");
        if(index1>=0) {
            int index2 = str.indexOf("#", index1+1);
            if(index2>index1){
                // The span includes both # marks, so "a#b#c" gives "#b#"; text with fewer than two
                // # gives null.
                return str.substring(index1, index2+1);
            }
        }
        return null;
    }
}
