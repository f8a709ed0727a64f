/*
 * Carries one named configuration value with a tag and two integer rankings, as a mutable bean
 * whose accessors only read or write their own field, with no validation or ordering logic.
 */
package app.data2;

public class ConfigEntry {
    private Long id;
    private String name;
    private String value;
    private String tag;
    /**
     * priority and level are primitive ints that default to 0, so an unset value cannot be told
     * apart from an explicit 0, while id reads null.
     */
    private int priority;
    private int level;

    public int getPriority() {
        return this.priority;
    }

    public String getName() {
        return this.name;
    }

    public Long getId() {
        return this.id;
    }

    public String getValue() {
        return this.value;
    }

    public int getLevel() {
        return this.level;
    }

    public String getTag() {
        return this.tag;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setId(Long value) {
        this.id = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLevel(int value) {
        this.level = value;
    }

    public void setTag(String value) {
        this.tag = value;
    }

}
