package app.session;

/**
 * Path styles that PathFormat switches its separator strings between.
 */
public enum PlatformType {
   Windows,
   Mac;
}
