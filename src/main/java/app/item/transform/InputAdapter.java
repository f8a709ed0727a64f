package app.item.transform;

import app.view.transform.HolderConverter;

/**
 * 输入与输出类型相同的转换器。
 */
public abstract class InputAdapter<Input> implements HolderConverter<Input,Input>{

}
