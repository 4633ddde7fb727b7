package de.norrivia.flatfile;

import java.lang.reflect.Constructor;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

/**
 * Wraps the no-argument constructor of a record class. It is made accessible, because the section
 * classes keep it package-private, and no checked reflection exception reaches callers.
 */
@AllArgsConstructor(access = AccessLevel.PRIVATE)
final class XConstructor<T> {

    private final Constructor<T> constructor;

    static <T> XConstructor<T> get(Class<T> clazz) {
        try {
            Constructor<T> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return new XConstructor<>(c);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(FlatFileFields.getTypeName(clazz) + ": Kein parameterloser Konstruktor vorhanden!", e);
        }
    }

    T newInstance() {
        try {
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    Class<T> getDeclaringClass() {
        return constructor.getDeclaringClass();
    }

}
