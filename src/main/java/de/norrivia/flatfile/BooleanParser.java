/*
 * Maps a boolean field to a one-character slot. On read, "J" or "j" means true and "N", "n" or a
 * blank means false; any other character is rejected. On write it always gives the upper-case
 * letter, so a blank slot reads as false and is written back as "N".
 */
package de.norrivia.flatfile;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.CharMatcher;
import com.google.common.base.Preconditions;

import de.norrivia.beschreibungsdatei.BesDatException;

import java.lang.reflect.Field;

final class BooleanParser extends Parser {

    @VisibleForTesting
    static final String YES = "J";
    @VisibleForTesting
    static final String NO = "N";

    private static final CharMatcher YES_MATCHER = CharMatcher.anyOf(YES + YES.toLowerCase());
    /**
     * Blank is accepted as false so that an empty slot still reads. Lower-case letters are
     * accepted on read only.
     */
    private static final CharMatcher NO_MATCHER = CharMatcher.anyOf(NO + NO.toLowerCase() + " ");

    public BooleanParser(Field f) {
        super(f);
    }

    @Override
    public int getLength() {
        return 1;
    }

    @Override
    public void setValue(Object instance, CharSequence in) throws BesDatException {
        field.setBoolean(instance, eval(in));
    }

    @VisibleForTesting
    boolean eval(CharSequence in) throws BesDatException {
        // Rejects any input that is not exactly one character before charAt(0) runs, so empty
        // input fails with a length error.
        checkLength(in);
        char c = in.charAt(0);
        if (YES_MATCHER.matches(c)) {
            return true;
        } else if (NO_MATCHER.matches(c)) {
            return false;
        } else {
            throw new BesDatException(name + ": Ungültiges Format für boolschen Wert: [" + in + "]");
        }
    }

    @Override
    public String getValue(Object instance) {
        return field.getBoolean(instance) ? YES : NO;
    }

    @Override
    public void validate() {
        basicValidate(boolean.class);

        FlatField flatField = field.getRequiredAnnotation(FlatField.class);
        // The width is fixed at one character, so the annotation must keep its default of -1.
        Preconditions.checkArgument(flatField.length() == -1, "Length must not be set for %s", field);
    }

}
