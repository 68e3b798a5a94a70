package app.session;

/**
 * Class for boolean values with third option which is the unknown value.
 */
public enum TriState2
{
	/**
	 * Unknown is used when a platform query fails or cannot be answered.
	 */
	Unknown, Yes, No
}
