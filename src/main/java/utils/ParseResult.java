/*
 * Splits a result string of the form code|message into a numeric code and message text.
 */
package utils;

public final class ParseResult {
    public int code;
    public String message;

    private ParseResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ParseResult parse(String result) {
        int code;
        String msg;
        try {
            // Limit 2 keeps later pipes in the message: "1|a|b" gives code 1 and message "a|b".
            String[] values = result.split("\\|", 2);
            code = Integer.parseInt(values[0]);
            msg = values[1];
        } catch (Exception ignored) {
            code = -10000;
            msg = "jni result parse error";
        }
        return new ParseResult(code, msg);
    }
}
