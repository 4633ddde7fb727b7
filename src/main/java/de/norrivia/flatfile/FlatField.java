package de.norrivia.flatfile;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Markiert ein Feld als relevant für die Übertragungsdatei.
 */
@Target(value = { ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface FlatField {

    /**
     * Name des Feldes. Ist nur in Sonderfällen zu setzen.
     */
    String name() default "";

    /**
     * Index, bei dem das Feld in der Übertragungsdatei beginnt.
     */
    int index();

    /**
     * Länge, die das Feld in der Übertragungsdatei einnimmt.
     * <p>
     * Typen:
     * <ul>
     * <li>byte, int, long: Muss gesetzt sein.</li>
     * <li>boolean, LocalDateTime: Darf nicht gesetzt sein, die Länge ist fest.</li>
     * </ul>
     */
    int length() default -1;

    /**
     * Erhöht die Lesbarkeit der Codeklassen.
     */
    boolean filler() default false;

}
