package launcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field that its class's Launcher passes in; the Launcher may leave it out. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface MulField {
}
