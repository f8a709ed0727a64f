package app.data2;

/**
 * Row of table "photo_set_relative": nothing reads its columns yet, so it holds only its row id.
 */
public class ExtendedArticle {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
