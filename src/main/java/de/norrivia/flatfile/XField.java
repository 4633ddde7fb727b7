package de.norrivia.flatfile;

import com.google.common.base.Preconditions;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import lombok.Getter;

/**
 * Wraps one annotated field for the parsers. The field is made accessible once, so private
 * fields and private constants can be read, and no checked reflection exception reaches callers.
 */
final class XField {

    @Getter
    private final Field field;

    XField(Field field) {
        this.field = field;
        field.setAccessible(true);
    }

    /**
     * Missing annotations fail with an IllegalArgumentException that names the field.
     */
    <A extends Annotation> A getRequiredAnnotation(Class<A> type) {
        A a = field.getAnnotation(type);
        Preconditions.checkArgument(a != null, "%s: Die Annotation %s fehlt!", field, type.getSimpleName());
        return a;
    }

    boolean hasAnnotation(Class<? extends Annotation> type) {
        return field.isAnnotationPresent(type);
    }

    boolean isStatic() {
        return Modifier.isStatic(field.getModifiers());
    }

    boolean isFinal() {
        return Modifier.isFinal(field.getModifiers());
    }

    /**
     * For static fields the instance is ignored and may be null. The field is accessible, so an
     * IllegalAccessException comes only from setting a constant and becomes unchecked.
     */
    Object get(Object instance) {
        try {
            return field.get(instance);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void set(Object instance, Object value) {
        try {
            field.set(instance, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // The primitive accessors box through get and set; the parsers only call them on fields of
    // that exact type.

    boolean getBoolean(Object instance) {
        return (Boolean) get(instance);
    }

    void setBoolean(Object instance, boolean value) {
        set(instance, value);
    }

    byte getByte(Object instance) {
        return (Byte) get(instance);
    }

    void setByte(Object instance, byte value) {
        set(instance, value);
    }

    int getInt(Object instance) {
        return (Integer) get(instance);
    }

    void setInt(Object instance, int value) {
        set(instance, value);
    }

    long getLong(Object instance) {
        return (Long) get(instance);
    }

    void setLong(Object instance, long value) {
        set(instance, value);
    }

    @Override
    public String toString() {
        return field.toString();
    }

}
