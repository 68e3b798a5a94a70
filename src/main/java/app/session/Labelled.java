package app.session;

/**
 * Marker of the enums whose constants are handed around as labels (module types, info levels,
 * notification kinds, states), for example as values in EventData.
 */
public interface Labelled
{
}
