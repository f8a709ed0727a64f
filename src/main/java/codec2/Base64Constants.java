package codec2;

/**
 * Lists various shared static constants in the base 64 code.
 */
public class Base64Constants {
	/**
	 * A symbol's index in this string is its 6-bit value.
	 */
	static       String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static       char   PAD      = '=';
}
