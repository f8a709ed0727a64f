package app.data2;

/**
 * Row of table "pic_show": nothing reads its columns yet, so it holds only its row id.
 */
public class UserProfile {
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
