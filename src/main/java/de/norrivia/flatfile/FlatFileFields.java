/*
 * Shared constants and helpers for the fixed-width format. It holds the strict 14-digit date-time
 * formatter with its smallest and largest representable values, and the blank used for padding and
 * blank detection. It also has zero- and blank-padding helpers and builders for the German error
 * messages used by the parsers and the validator.
 */
package de.norrivia.flatfile;

import com.google.common.base.CharMatcher;
import com.google.common.base.Strings;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;

import lombok.experimental.UtilityClass;

/**
 * Utility-Klasse, die Typenkonvertierungen für Formatfelder kapselt
 */
@UtilityClass
public class FlatFileFields {

    /**
     * Formatter für Datum mit Uhrzeit.
     */
    public static final DateTimeFormatter DATETIME_FORMATTER = DateTimeFormatter.ofPattern("uuuuMMddHHmmss")
            .withResolverStyle(ResolverStyle.STRICT);

    // Kleinster und größter darstellbarer Zeitpunkt.
    public static final LocalDateTime DATETIME_MIN = LocalDateTime.parse("00000101000000", DATETIME_FORMATTER);
    /**
     * Full maximum 9999-12-31 23:59:59; DateParser additionally caches the same day at midnight.
     */
    public static final LocalDateTime DATETIME_MAX = LocalDateTime.parse("99991231235959", DATETIME_FORMATTER);

    /**
     * Leerzeichen-Char.
     */
    static final char BLANK = ' ';
    static final CharMatcher BLANK_MATCHER = CharMatcher.is(BLANK);

    public static LocalDateTime toFlatDateTime(LocalDateTime dateTime) {
        // Only nanoseconds go, because the format ends with seconds.
        return dateTime.withNano(0);
    }

    public static String toFlatString(long value, int length) {
        // Left-pads with zeros, e.g. 42 with length 5 gives "00042". A longer value is returned
        // unchanged, not cut.
        return Strings.padStart(Long.toString(value), length, '0');
    }

    public static String toFlatString(String value, int length) {
        // Right-pads with blanks, e.g. "AB" with length 4 gives "AB  ". Longer text is returned
        // uncut.
        return Strings.padEnd(value, length, BLANK);
    }

    public static String getTypeName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    // Fehlermeldungen
    static String msgElementInvalidlength(String tag, int expectedLength, int actualLength) {
        return tag + ": Ungültige Elementlänge (erwartet " + expectedLength + "): " + actualLength;
    }

    static String msgNumberOutOfRange(String tag, long min, long max, Number value) {
        return tag + ": Zahl ausserhalb des zulässigen Bereichs (" + min + "-" + max + "): [" + value + "]";
    }

    static String msgInvalidValue(String name, Object value) {
        return name + ": Ungültiger Wert des Textfeldes: [" + value + "]";
    }

}
