/*
 * Shared logic for byte, int and long slots. Reading parses digits into a long, checks it against
 * min and max, and stores it through the subclass's doSet. Writing reads through doGet, checks
 * bounds and zero-pads to the annotated length. A static field is a constant: its value, read once
 * in the constructor, fixes both bounds, and its padded string is the only accepted input and the
 * only output. Subclass validate methods run basicValidate, which enforces the bound and width
 * rules.
 */
package de.norrivia.flatfile;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import de.norrivia.beschreibungsdatei.BesDatException;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;

import java.lang.reflect.Field;

import lombok.Getter;

/**
 * Parser für die primitiven Ganzzahltypen byte, int und long.
 */
abstract class NumberParser extends Parser {

    @Getter
    private final int length;

    /**
     * A constant has both bounds equal to its value; other fields take them from the Min and Max
     * annotations.
     */
    private final long min;
    private final long max;

    /**
     * String repr wenn ist statisches fixe Zahl.
     */
    private final String constant;

    public NumberParser(Field f) {
        super(f);

        // Unlike boolean and date slots, the width comes from the annotation.
        this.length = field.getRequiredAnnotation(FlatField.class).length();

        if (field.isStatic()) {
            // doGet(null) reads the static value. It is called from the constructor, before the
            // subclass constructor body runs, so doGet relies only on the inherited field.
            min = doGet(null);
            max = min;
            constant = FlatFileFields.toFlatString(min, length);
        } else {
            min = field.getRequiredAnnotation(Min.class).value();
            max = field.getRequiredAnnotation(Max.class).value();
            constant = null;
        }
    }

    @Override
    protected final boolean constantPossible() {
        return true;
    }

    @Override
    public final void setValue(Object instance, CharSequence in) throws BesDatException {
        checkLength(in);
        // An all-blank slot reads as min. For example, with Min 1 the input "    " is parsed as
        // "1" and stored as 1.
        CharSequence cs = FlatFileFields.BLANK_MATCHER.matchesAllOf(in) ? Long.toString(min) : in;
        // For a constant, the raw text must equal the padded constant exactly, and nothing is
        // written to the instance.
        if (constant != null) {
            String s = cs.toString();
            if (!constant.equals(s)) {
                throw new BesDatException(numberInvalidFormat(s));
            }
            return;
        }

        // The bounds check runs before doSet, so the subclasses' narrowing casts only see values
        // inside min..max.
        doSet(instance, checkBounds(parse(cs)));
    }

    @Override
    public final String getValue(Object instance) throws BesDatException {
        if (constant != null) {
            return constant;
        }

        // Bounds are checked on write too, so an out-of-range field fails instead of producing a
        // wider string.
        return FlatFileFields.toFlatString(checkBounds(doGet(instance)), length);
    }

    @VisibleForTesting
    long parse(CharSequence in) throws BesDatException {
        int len = in.length();

        // Zeichenweise die Zahl konstruieren und jedes Zeichen auf Ziffer prüfen
        long n = 0;
        // Example: "0042" accumulates 0, 0, 4, 42. A sign or any other non-digit makes
        // Character.digit return -1 and fails.
        for (int i = 0; i < len; i++) {
            int digit = Character.digit(in.charAt(i), 10);
            if (digit < 0) {
                throw new BesDatException(numberInvalidFormat(in));
            }
            try {
                // Exact arithmetic turns overflow beyond Long.MAX_VALUE, e.g. twenty nines, into a
                // format error instead of a wrapped value.
                n = Math.addExact(Math.multiplyExact(n, 10), digit);
            } catch (ArithmeticException e) {
                // The value is larger than a long holds.
                throw new BesDatException(numberInvalidFormat(in));
            }
        }
        return n;
    }

    private String numberInvalidFormat(CharSequence value) {
        return name + ": Ungültiges Zahlenformat: [" + value + "]";
    }

    private long checkBounds(long n) throws BesDatException {
        if (n >= min && n <= max) {
            return n;
        }
        throw new BesDatException(FlatFileFields.msgNumberOutOfRange(name, min, max, n));
    }

    abstract void doSet(Object instance, long n);

    abstract long doGet(Object instance);

    abstract long fieldMax();

    @Override
    protected void basicValidate(Class<?> fieldClass) {
        super.basicValidate(fieldClass);

        if (constant != null) {
            // A constant's own value is its bound, so separate Min or Max annotations are refused.
            Preconditions.checkArgument(!field.hasAnnotation(Min.class) && !field.hasAnnotation(Max.class), "%s: Das Feld ist eine Konstante. Min und Max dürfen nicht gesetzt sein!", field);
        } else {
            // min must not be negative, since parse accepts no sign.
            Preconditions.checkArgument(max >= min && min >= 0, "%s: Validation size must be within the bounds 0 .. n, but was: %s / %s", field, min, max);
        }

        long fMax = fieldMax();
        Preconditions.checkArgument(max <= fMax, "%s: Maximum size must be smaller than the technical maximum of the field: %s", field, fMax);

        Preconditions.checkArgument(length > 0, "%s: Length must be set for %s", field, length);
        int mlen = Long.toString(max).length();
        // Example: max 999 gives mlen 3, so length must be at least 3. Max 1000 with length 3
        // fails here, because the padded output would take 4 characters.
        Preconditions.checkArgument(mlen <= length, "%s: Max values number of characters must be smaller or equal than the length: %s / %s", field, mlen, length);
    }

}
