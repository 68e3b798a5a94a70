package app.session;

/**
 * Per-user account (buddy list) settings. Each constant carries the string returned by getKey().
 */
public enum BuddySetting implements SettingKey {
    P_BUDDY_LOGINNAME("BuddyLoginName"),
    P_BUDDY_LOGINFLAGS("BuddyLoginFlags"),
    P_BUDDY_LOGINTOKEN("BuddyLoginToken"),
    P_BUDDY_LOGINTOKENID("BuddyLoginTokenId");

    private final String key;

    private BuddySetting(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}
