/*
 * Returns the text it is given as it is, with no conversion.
 */
package parser;

public class StringParser implements Parser2<String> {
    @Override
    public String parse(String content) {
        return content;
    }
}
