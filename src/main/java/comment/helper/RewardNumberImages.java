/*
 * Maps a single digit to the red or blue SVGA reward-number constant defined in PropSvgaBean.
 */
package comment.helper;

import com.netease.community.modules.comment.bean.PropSvgaBean;

import java.util.HashMap;

public class RewardNumberImages {
    /**
     * Both maps are filled once in the static initializer and only read afterwards. Their keys are
     * exactly the digits 0 to 9.
     */
    private static HashMap<Integer, Integer> redNumbers = new HashMap<>();
    private static HashMap<Integer, Integer> blueNumbers = new HashMap<>();

    static {
        redNumbers.put(0, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_0_RED);
        redNumbers.put(1, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_1_RED);
        redNumbers.put(2, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_2_RED);
        redNumbers.put(3, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_3_RED);
        redNumbers.put(4, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_4_RED);
        redNumbers.put(5, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_5_RED);
        redNumbers.put(6, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_6_RED);
        redNumbers.put(7, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_7_RED);
        redNumbers.put(8, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_8_RED);
        redNumbers.put(9, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_9_RED);

        blueNumbers.put(0, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_0_BLUE);
        blueNumbers.put(1, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_1_BLUE);
        blueNumbers.put(2, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_2_BLUE);
        blueNumbers.put(3, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_3_BLUE);
        blueNumbers.put(4, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_4_BLUE);
        blueNumbers.put(5, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_5_BLUE);
        blueNumbers.put(6, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_6_BLUE);
        blueNumbers.put(7, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_7_BLUE);
        blueNumbers.put(8, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_8_BLUE);
        blueNumbers.put(9, PropSvgaBean.SVGA_PROP_REWARD_NUMBER_9_BLUE);
    }

    /**
     * Looks up num in the map chosen by isRed; e.g. (true, 3) returns
     * SVGA_PROP_REWARD_NUMBER_3_RED. Callers must split larger numbers into digits, because a key
     * outside 0 to 9 makes get return null, and unboxing that null into the int result throws
     * NullPointerException.
     */
    public static int getRewardNumberRes(boolean isRed, int num) {
        return isRed ? redNumbers.get(num) : blueNumbers.get(num);
    }
}
