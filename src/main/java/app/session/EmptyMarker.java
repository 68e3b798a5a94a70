/*
 * Declares a package-private class whose only member is an empty constructor.
 */
package app.session;

class EmptyMarker {
	EmptyMarker() {
	}
}
