/*
 * Binds a long field to NumberParser. No narrowing is needed, and Long.MAX_VALUE is the technical
 * cap checked during validation.
 */
package de.norrivia.flatfile;

import java.lang.reflect.Field;

final class LongParser extends NumberParser {

    public LongParser(Field f) {
        super(f);
    }

    @Override
    void doSet(Object instance, long n) {
        field.setLong(instance, n);
    }

    @Override
    long doGet(Object instance) {
        return field.getLong(instance);
    }

    @Override
    long fieldMax() {
        return Long.MAX_VALUE;
    }

    @Override
    public void validate() {
        basicValidate(long.class);
    }

}
