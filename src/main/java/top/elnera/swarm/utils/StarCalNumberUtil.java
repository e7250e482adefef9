/*
 * Zero-pads a non-negative number to a fixed digit count; StarStringUtil uses it to build publish_
 * directory suffixes. main is a standalone demo that strips non-digits from a string and parses
 * what remains.
 */
package top.elnera.swarm.utils;

import java.util.regex.Pattern;

/**
 * 数字的计算工具
 *
 */
public class StarCalNumberUtil
{
    private StarCalNumberUtil()
    {
        ;
    }

    /**
     * 自动补全name前缀
     * @param bitNum   保留的位数
     * @param num      当前的数值
     * @return String  返回字符串
     */
    public static String autoCompletePrefix(int num, int bitNum)
    {
        //　如果数字的位数大于bitNum，无需拼接字符串，直接返回
        String numStr = String.valueOf(num);
        // Negative numbers, and numbers already longer than bitNum, come back unchanged:
        // autoCompletePrefix(12345, 3) returns "12345".
        if(num < 0 || numStr.length() > bitNum)
        {
            return numStr;
        }

        //【1】　如果数字的位数小于　bitNum那么就需要拼接字符串【补零】
        //　num　取模　10 的 N次方
        int rem = (int) Math.pow(10, bitNum);
        // Past the check, num has at most bitNum digits, so mod equals num. For num 7 and bitNum
        // 3, rem is 1000 and mod is 7, which has one digit, so two zeros are added to give "007".
        int mod = num % rem;

        //【2】拼接0的个数
        int numLength = String.valueOf(mod).length();
        int zeroNum = bitNum - numLength;

        //【3】拼接0
        StringBuilder pre = new StringBuilder();
        for(int i=0; i<zeroNum; i++)
        {
            pre.append("0");
        }

        String result = pre.toString() + num;
        return result;
    }

    public static void main(String[] args)
    {
        //从字符串中过滤掉非数字
        String a = "java00jjuy81";
        //去掉非数字的正则表达式
        String regEx="[^0-9]";
        Pattern p = Pattern.compile(regEx);
        // Removes every non-digit and leaves "0081", which Integer.valueOf reads as 81; the
        // program then prints 90.
        a = p.matcher(a).replaceAll("").trim();
        System.out.println(a);

        Integer in = Integer.valueOf(a);
        System.out.println(in);
        in +=9;
        System.out.println(in);

    }
}
