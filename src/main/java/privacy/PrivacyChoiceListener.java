package privacy;

/**
 * 隐私选择监听<br>
 * 用户在隐私弹窗中做出选择后回调
 */
public interface PrivacyChoiceListener {

    /**
     * 用户做出选择
     * @param choice 选择类型，标识同意或不同意
     */
    void onChoice(int choice);
}
