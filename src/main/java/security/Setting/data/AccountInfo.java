package security.Setting.data;

/**
 * A black list entry: the number (id), a generated key and the contact name.
 */
public class AccountInfo {

    private String accountId;
    private String accountKey;
    private String accountName;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
