/*
 * Reads and writes LocalDateTime fields as 14-digit "uuuuMMddHHmmss" strings. An all-blank slot
 * reads as DATETIME_MIN. Any other input must be all digits, is first looked up in a small two-way
 * cache of boundary values, and is otherwise parsed strictly. On write, nanoseconds are dropped
 * first. The cache's inverse supplies the string for a boundary value, and the formatter produces
 * all others.
 */
package de.norrivia.flatfile;

import com.google.common.base.CharMatcher;
import com.google.common.base.Preconditions;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

import de.norrivia.beschreibungsdatei.BesDatException;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;

final class DateParser extends Parser {

    private static final CharMatcher MATCHER = CharMatcher.inRange('0', '9');

    /**
     * The maximum day at midnight: 9999-12-31 00:00:00.
     */
    private static final LocalDateTime MAX_DATE_NO_TIME = FlatFileFields.DATETIME_MAX.toLocalDate().atStartOfDay();
    /**
     * Boundary values go through this map in both directions instead of the formatter. The bimap
     * requires keys and values each to be distinct, which all three entries are.
     */
    private static final BiMap<String, LocalDateTime> CACHE = ImmutableBiMap.of(
            FlatFileFields.DATETIME_MIN.format(FlatFileFields.DATETIME_FORMATTER), FlatFileFields.DATETIME_MIN,
            FlatFileFields.DATETIME_MAX.format(FlatFileFields.DATETIME_FORMATTER), FlatFileFields.DATETIME_MAX,
            // Zusätzlicher cache-Eintrag für das Maxdatum mit Uhrzeit 0.
            MAX_DATE_NO_TIME.format(FlatFileFields.DATETIME_FORMATTER), MAX_DATE_NO_TIME
    );

    public DateParser(Field f) {
        super(f);
    }

    @Override
    public void setValue(Object instance, CharSequence in) throws BesDatException {
        checkLength(in);
        // Runs after checkLength, so only exactly 14 blanks map to the minimum.
        if (FlatFileFields.BLANK_MATCHER.matchesAllOf(in)) {
            // only blanks -> dateTimeMin
            field.set(instance,  FlatFileFields.DATETIME_MIN);
            return;
        }
        if (!MATCHER.matchesAllOf(in)) {
            throw new BesDatException(name + ": Ungültiges Datumsformat: [" + in + "]");
        }
        String s = in.toString();
        LocalDateTime d = CACHE.get(s);
        if (d == null) {
            try {
                // Strict resolving rejects impossible dates such as month 13 or 31 February. That
                // failure is reported as out of range.
                d = LocalDateTime.parse(s, FlatFileFields.DATETIME_FORMATTER);
            } catch (DateTimeParseException e) {
                throw new BesDatException(name + ": Datum ausserhalb des zulässigen Bereichs: [" + in + "]");
            }
        }

        field.set(instance, d);
    }

    @Override
    public String getValue(Object instance) throws BesDatException {
        // Dropping nanoseconds lets a value with a fraction match the whole-second cache keys and
        // keeps the fraction out of the output.
        LocalDateTime d = FlatFileFields.toFlatDateTime((LocalDateTime) field.get(instance));
        // daraus wieder einen dateTime-string bauen
        String s = CACHE.inverse().get(d);
        if (s != null) {
            return s;
        }
        return FlatFileFields.DATETIME_FORMATTER.format(d);
    }

    @Override
    public int getLength() {
        return 14;
    }

    @Override
    public void validate() {
        // Typcheck.
        basicValidate(LocalDateTime.class);

        FlatField flatField = field.getRequiredAnnotation(FlatField.class);
        Preconditions.checkArgument(flatField.length() == -1, "Length must not be set for %s", field);
    }

}
