/*
 * Binds an int field to NumberParser. Values are narrowed from long by cast on set, and
 * Integer.MAX_VALUE caps the allowed maximum during validation.
 */
package de.norrivia.flatfile;

import java.lang.reflect.Field;

final class IntParser extends NumberParser {

    public IntParser(Field f) {
        super(f);
    }

    @Override
    void doSet(Object instance, long n) {
        field.setInt(instance, (int) n);
    }

    @Override
    long doGet(Object instance) {
        return field.getInt(instance);
    }

    @Override
    long fieldMax() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void validate() {
        basicValidate(int.class);
    }

}
