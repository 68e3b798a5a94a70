package com.ixnevan.teamviewerlib.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an activity that shows options or information screens.
 */
@Target(ElementType.TYPE)
public @interface OptionsActivity
{
}
