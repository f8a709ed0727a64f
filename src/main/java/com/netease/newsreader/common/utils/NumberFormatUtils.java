/*
 * Formats amounts to at most two fractional digits: cents are rounded half up, while other doubles
 * are truncated toward zero.
 */
package com.netease.newsreader.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字格式化工具
 */

public class NumberFormatUtils {


    /**
     * long型分转数字 保留两位小数
     * */
    public static String formatCents(long amount){
        // The # pattern drops trailing zeros, so 12345 cents gives "123.45", 1250 gives "12.5" and
        // 1200 gives "12".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        double number = amount / 100.00D;
        return decimalFormat.format(number);
    }
    
    /**
     * 数字保留两位小数，多余部分直接舍去
     */
    public static String formatTwoDecimals(double src) {
        try {
            // Building from Double.toString uses the printed decimal, not the binary value, so
            // 1.999 gives "1.99", -1.999 gives "-1.99" and 2.0 gives "2.00".
            BigDecimal bigDecimal = new BigDecimal(Double.toString(src));
            BigDecimal result = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
            return String.valueOf(result);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        // Reached for NaN or infinity, whose strings BigDecimal cannot parse, so the raw value
        // comes back unformatted.
        return String.valueOf(src);
    }

}
