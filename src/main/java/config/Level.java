/*
 * Defines a closed set of five Level constants, numbered 0 to 4. The constructor is private, so no
 * other values can be made outside this class. Two Levels are equal when their classes match and
 * they hold the same number.
 */
package config;

import java.util.Objects;

public final class Level {


    public static final Level LEVEL_0 = new Level(0);
    public static final Level LEVEL_1 = new Level(1);
    public static final Level LEVEL_2 = new Level(2);
    public static final Level LEVEL_3 = new Level(3);
    public static final Level LEVEL_4 = new Level(4);

    private final int value;

    private Level(int level) {
        this.value = level;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Level level = (Level) obj;
        return value == level.value;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal Levels land in the same hash
        // bucket.
        return Objects.hash(value);
    }
}
