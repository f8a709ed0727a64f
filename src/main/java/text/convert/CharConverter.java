/*
 * Maps single characters through a pair table loaded once from the classpath resource /cfg/ts.tab.
 * Each consecutive pair (a, b) is stored in forward as a to b and in reverse as b to a. convert
 * and convertChar replace characters using the reverse map and keep any character it lacks. The
 * instance is built on the first getInstance call and shared afterward.
 */
package text.convert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharConverter {

    private static CharConverter instance=null;
    private Map<Character, Character> forward;
    private Map<Character, Character> reverse;

    private CharConverter() throws IOException {
        List<Character> table = loadTable();
        forward = new HashMap<Character, Character>();
        reverse = new HashMap<Character, Character>();

        // the table is a flat sequence of character pairs
        for (int i = 0; i < table.size(); i += 2) {
            forward.put(table.get(i), table.get(i + 1));
            reverse.put(table.get(i + 1), table.get(i));
        }
    }

    /**
     * An IOException or RuntimeException while loading leaves instance null, so the next call
     * tries to load the table again.
     */
    public static CharConverter getInstance() throws IOException {
        if(instance==null)
        {
            instance = new CharConverter();
        }
        return instance;
    }

    private List<Character> readChars(String path, String encoding) throws IOException {
        List<Character> result = new ArrayList<Character>();
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(getClass().getResourceAsStream(path), encoding));
        int current = -1;
        while ((current = reader.read()) != -1) {
            // Each read returns one UTF-16 code unit, so the table is paired by code units, not by
            // code points.
            result.add((char) current);
        }
        reader.close();
        return result;
    }

    private List<Character> loadTable() throws IOException {
        List<Character> result = readChars("/cfg/ts.tab", "UTF-8");
        // An odd count means the last pair is incomplete; for example, 7 characters throw here
        // instead of giving three pairs and one leftover.
        if (result.size() % 2 != 0) {
            throw new RuntimeException("The conversion table may be damaged or not exists");
        }
        return result;
    }

    public Character convertChar(char c) {
        Character converted;
        if (reverse.get(c) ==null) {
            converted = c;
        } else {
            converted = reverse.get(c);
        }
        return converted;
    }

    public String convert(String sentence) {
        // Converts one code unit at a time, so the output always has the same length as the input;
        // a null sentence throws.
        char[] converted = new char[sentence.length()];
        for (int i = 0; i < sentence.length(); i++) {
            converted[i] = convertChar(sentence.charAt(i));
        }
        return new String(converted);
    }
}
