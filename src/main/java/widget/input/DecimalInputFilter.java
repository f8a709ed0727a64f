/*
 * Restricts typed text to a non-negative decimal number. Only digits and dots are accepted, with a
 * single dot, no leading dot, and nothing but a dot after a lone 0. Digits cannot be inserted more
 * than two places past the dot, and the resulting value cannot exceed Integer.MAX_VALUE.
 */
package widget.input;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * InputFilter就是用来过滤EditText等文本输入框的输入内容的接口。
 *  如果是由人为控制的输入，那么InputFilter能够直接控制全部的输入内容。但是如果输入框中的内容是由setText(...)赋值的，InputFilter则不能控制它。
 * */
public class DecimalInputFilter implements InputFilter {

    // source：新出入的字符串
    // start：新输入的start,end
    // end：正常都是0～source.length()-1,它是变化的
    // dest：输入之前输入的内容
    // dstart:输入之前的开始光标，dend:stop光标
    //返回null表示接收原始输入，""表示不接收输入。
    //返回原文的内容表示不接收新的内容

    Pattern pattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String fullContent = dest.toString();// 要输入前输入框的整个文本
        String inputText = source.toString();//本次输入的内容
        //如果删除内容，任意返回
        if (TextUtils.isEmpty(inputText)) {
            // An empty source means a deletion; returning the empty replacement lets it go ahead.
            return "";
        }
        Matcher matcher = pattern.matcher(source);
        //已经输入小数点的情况
        if (fullContent.contains(".")) {
            if (!matcher.matches()) {
                return "";
            } else {//不能输入多个.
                if (".".equals(source.toString())) {
                    return "";
                }
                //小数点后最多只能输入两位
                int index = fullContent.indexOf(".");
                // Distance from the dot to the insertion end. In 12.3, inserting at 4 gives 2 and
                // is allowed; in 12.34, inserting at 5 gives 3 and returns the replaced text,
                // which is empty, so nothing is inserted.
                int len = dend - index;
                if (len > 2) {
                    return dest.subSequence(dstart, dend);//返回原文
                }
            }
        } else {
            // 没有输入小数点之前，任意输入
            if (!matcher.matches()) {
                return "";
            } else {
                // 小数点不能放在第一个位置
                if (".".equals(source.toString()) && TextUtils.isEmpty(fullContent)) {
                    return "";
                }
                // 已输入0时只能再输入小数点
                if (!".".equals(source.toString()) && "0".equals(fullContent)) {
                    return "";
                }
            }
        }
        //如果转换后大于最大数
        String result = fullContent.substring(0, dstart) + inputText + fullContent.substring(dend);
        try {
            if (Double.parseDouble(result) > Integer.MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
        } catch (NumberFormatException e) {
            // Text that cannot be parsed is rejected the same way as an oversized value.
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
