package app.session;

/**
 * Phase of a pointer event. Parcelled by its ordinal, so the order is fixed.
 */
public enum PointerAction
{
  Down,
  Move,
  Up;
}
