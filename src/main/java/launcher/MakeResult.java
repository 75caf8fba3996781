package launcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Asks the class's Launcher for a startForResult variant. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface MakeResult {
}
