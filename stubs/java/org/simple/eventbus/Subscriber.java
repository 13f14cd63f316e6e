// Stand-in for AndroidEventBus's org.simple.eventbus.Subscriber annotation (the library is not on
// the build path). Only the member the project uses: tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method that receives the events posted with the same tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * Here tag has no default; AndroidEventBus gives it one.
     */
    String tag();
}
