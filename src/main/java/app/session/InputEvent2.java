package app.session;

/**
 * An input event from the partner, handed to the screen capture controller for injection.
 */
public class InputEvent2
{
}
