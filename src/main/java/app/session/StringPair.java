package app.session;

/**
 * <h1>Simple pair of two Strings.</h1>
 */
class StringPair {
    /**
     * Both values are fixed at construction, so the pair cannot change.
     */
    final String first;
    final String second;

    /**
     * Simple constructor
     *
     * @param first  First value of the pair
     * @param second Second value of the pair
     */
    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
