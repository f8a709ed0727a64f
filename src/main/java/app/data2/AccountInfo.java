/*
 * Holds one account's identity and contact fields as a plain mutable bean; every getter returns
 * its stored field and every setter overwrites it with no checks, so null or empty strings pass
 * through unchanged.
 */
package app.data2;

public class AccountInfo {
    /**
     * accountId is a boxed Long, so an account that has not been given an id reads back as null
     * rather than zero.
     */
    private Long accountId;
    private String displayName;
    private String avatarUrl;
    private String email;
    private String phone;
    private boolean active = false;

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public Long getAccountId() {
        return this.accountId;
    }

    public String getEmail() {
        return this.email;
    }

    public String getPhone() {
        return this.phone;
    }

    public boolean isActive() {
        return this.active;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setAvatarUrl(String value) {
        this.avatarUrl = value;
    }

    public void setAccountId(Long value) {
        this.accountId = value;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public void setDisplayName(String value) {
        this.displayName = value;
    }

}
