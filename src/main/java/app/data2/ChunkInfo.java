/*
 * Mutable record of one chunk, holding an id, a name, an offset and a total size, each read and
 * written through its own getter and setter.
 */
package app.data2;

public class ChunkInfo {
    /**
     * Boxed, so it stays null until an id is assigned, unlike offset and totalSize, which default
     * to 0.
     */
    private Long id;

    private String name;

    private long offset;

    private long totalSize;

    public long getOffset() {
        return offset;
    }

    public String getName() {
        return name;
    }

    public Long getId() {
        return id;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
