/*
 * Percentage helpers built on floating-point division. For example, percent(1, 3) gives "33.33%"
 * and calProgress(1, 3) truncates to 33.
 */
package top.elnera.consumerstar.utils;

import java.text.NumberFormat;

public class MathUtil {
    private MathUtil(){}

    public static String percent(int num, int sum) {// 创建一个数值格式化对象
        NumberFormat numberFormat = NumberFormat.getInstance();// 设置精确到小数点后2位
        numberFormat.setMaximumFractionDigits(2);
        String result = numberFormat.format((float) num / (float) sum * 100);
        return result + "%";
    }

    public static int calProgress(double already, double sum){
        double res = already/sum;
        // The cast truncates toward zero, so 99.9% progress reports 99.
        int result = (int) (res * 100);
        return result;
    }

}
