/*
 * Turns an object into its byte array form.
 */
package app.session;

public interface Serializer {
   byte[] serialize(Object value);
}
