/*
 * Empty package-private class with no fields or methods.
 */
package app.session;

class EmptyHolder {
}
