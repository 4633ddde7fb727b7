/*
 * Binds a byte field to NumberParser. Values travel as long and are narrowed by cast on set.
 * Byte.MAX_VALUE, 127, caps the allowed maximum during validation.
 */
package de.norrivia.flatfile;

import java.lang.reflect.Field;

final class ByteParser extends NumberParser {

    public ByteParser(Field f) {
        super(f);
    }

    @Override
    void doSet(Object instance, long n) {
        field.setByte(instance, (byte) n);
    }

    @Override
    long doGet(Object instance) {
        return field.getByte(instance);
    }

    @Override
    long fieldMax() {
        return Byte.MAX_VALUE;
    }

    @Override
    public void validate() {
        basicValidate(byte.class);
    }

}
