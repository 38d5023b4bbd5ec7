package unnamed;

/** 字符串转换接口 */
public abstract class TextConverter {

    /**
     * @param s
     *            待转换的文本
     */
    public abstract String convert(String s);
}
