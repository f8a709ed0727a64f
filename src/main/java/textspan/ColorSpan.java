package textspan;

/**
 * @description  文本颜色span的标记接口
 */
public interface ColorSpan {

}
