package app.session;

/**
 * Base interface for all setting key enums.
 */
public interface SettingKey {
    /**
     * Returns the string passed to each enum constant's constructor.
     */
    String getKey();
}
