package de.norrivia.flatfile;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

/**
 * Factory, die die Parser für Felder von Übertragungsdatei-Repräsentationen erzeugt.
 * <p>
 * Unterstützte Feldtypen: {@code String, int, byte, long, boolean, LocalDateTime}
 */
@Slf4j
public final class FlatFileParserFactory {

    /**
     * Only annotated fields become parsers. Static fields are included, which is how number
     * constants come in.
     */
    private final Predicate<Field> fieldFilter = f -> Objects.requireNonNull(f).getAnnotation(FlatField.class) != null;

    private final Function<Field, Parser> fieldToParser = this::toParser;

    /**
     * Sorting by start gives the order used for both reading and writing.
     */
    private final Comparator<Parser> parserByIndex = Comparator.comparingInt(p -> p.start);

    private final Map<Class<?>, Constructor<? extends Parser>> parserFactories;

    public FlatFileParserFactory() {
        Map<Class<?>, Class<? extends Parser>> m = new LinkedHashMap<>();
        m.put(String.class, StringParser.class);
        m.put(int.class, IntParser.class);
        m.put(byte.class, ByteParser.class);
        m.put(long.class, LongParser.class);
        m.put(boolean.class, BooleanParser.class);
        m.put(LocalDateTime.class, DateParser.class);

        // Mapt einen Feldtypen auf eine Factory-Methode zum Erzeugen eines Parsers für genau dieses Feld
        parserFactories = m.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, e -> {
                    try {
                        Constructor<? extends Parser> c = e.getValue().getDeclaredConstructor(Field.class);
                        c.setAccessible(true);
                        return c;
                    } catch (NoSuchMethodException ex) {
                        log.error("Fehler beim Erstellen eines Parsers für die Klasse " + e.getKey(), ex);
                        throw new RuntimeException(ex);
                    }
                },
                        (x,y) -> x,
                        LinkedHashMap<Class<?>, Constructor<? extends Parser>>::new));
    }

    /**
     * This only affects parsers created after disableClassValidation() is called.
     */
    private boolean validate = true;

    /**
     * Deaktiviert die Prüfung der Felder beim Erzeugen eines Parsers.
     */
    public void disableClassValidation() {
        validate = false;
    }

    /**
     * Erzeugt (nach Überprüfung der Integrität) einen FlatFileParser für den Typ {@code T}.
     *
     * @param clazz Klasse, deren Felder in eine Übertragungsdatei übersetzt werden.
     * @param id Identifiziert das Datenformt zur Maschinenlesbaren Unterscheidung
     * @param length Länge der Zeile
     * @return einen FlatFileParser, der instances von {@code clazz} schreibt und liest.
     */
    public <T> FlatFileParser<T> create(Class<T> clazz, int id, int length) {
        XConstructor<T> c = XConstructor.get(clazz);
        List<Parser> ps = readFields(clazz);

        if (validate) {
            // Stellen sicher, dass die Indexe korrekt gesetzt sind und ein fixes Metaformat ergeben
            int i = 0;
            for (Parser p : ps) {
                // This runs before getLength() is used, because a NumberParser takes its length
                // from the annotation, and the annotation is only checked here.
                p.validate();
                if (p.getStart() != i) {
                    // Lücke oder Überlappung zwischen den Feldern
                    throw new IllegalArgumentException(String.format("The fields do not enclose a fixed area. Wrong index %s at field %s", i, p));
                }
                i += p.getLength();
            }
            if (i != length) {
                // Wirft eine Exception, wenn die Felder nicht den erwarteten Bereich umfassen
                throw new IllegalArgumentException(String.format("%s: The fields do not span the entire length. String length: %s, Area length: %s", clazz, i, length));
            }
        }

        return new FlatFileParser<>(c, id, length, ps);
    }

    private List<Parser> readFields(Class<?> clazz) {
        return Arrays.stream(clazz.getDeclaredFields())
                .filter(fieldFilter) // Nur von uns annotierte Felder berücksichtigen.
                .map(fieldToParser) // Field -> Parser
                .sorted(parserByIndex)
                .toList();
    }

    private Parser toParser(Field f) {
        try {
            // Exceptions thrown by a parser constructor, such as a missing required annotation,
            // arrive wrapped in a ReflectiveOperationException and are rethrown as an
            // IllegalArgumentException. So is the NullPointerException of a type with no parser.
            return parserFactories.get(f.getType()).newInstance(f);
        } catch (ReflectiveOperationException | IllegalArgumentException | NullPointerException e) {
            throw new IllegalArgumentException(String.format("Unsupported Type %s for Field %s", f.getType(), f), e);
        }
    }

}
