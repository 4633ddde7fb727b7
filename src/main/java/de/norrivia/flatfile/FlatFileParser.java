package de.norrivia.flatfile;

import de.norrivia.beschreibungsdatei.BesDatException;

import java.util.List;

import lombok.Getter;

/**
 * Reads and writes one fixed-width record of type T. A record is accepted only if it starts with
 * the decimal text of id.
 */
public final class FlatFileParser<T> {

    private final XConstructor<T> cons;
    private final List<Parser> fields;
    private final String id;
    @Getter
    private final int length;

    FlatFileParser(XConstructor<T> cons, int id, int length, List<Parser> fields) {
        this.cons = cons;
        this.fields = fields;
        // Unpadded decimal text: id 7 checks only the first character, id 42 the first two.
        this.id = Integer.toString(id);
        this.length = length;
    }

    public Class<T> getTypeClass() {
        return cons.getDeclaringClass();
    }

    public T read(CharSequence in) throws BesDatException {
        // Input longer than length is cut off, and the extra characters are ignored.
        CharSequence s = parseType(in);

        T o = cons.newInstance();
        // Feld-weises Zuweisen der Werte
        for (Parser f : fields) {
            int st = f.getStart();
            // Offsets are relative to the record start. They stay in range only if start plus
            // length fits within length, which create() checks unless validation is disabled.
            f.setValue(o, s.subSequence(st, st + f.getLength()));
        }

        return o;
    }

    public void write(StringBuilder out, T instance) throws BesDatException {
        // Jedes definierte Feld in der Reihenfolge seines Index schreiben
        for (Parser f : fields) {
            // No id is written here. A written record passes parseType only if the fields starting
            // at index 0 produce the id text.
            out.append(f.getValue(instance));
        }
    }

    public String writeToString(T instance) throws BesDatException {
        StringBuilder s = new StringBuilder();
        write(s, instance);
        return s.toString();
    }

    /**
     * Schreibt Name und Wert aller Felder, die keine Filler sind, zeilenweise.
     */
    public void writeFormatted(StringBuilder out, T instance) throws BesDatException {
        boolean first = true;
        for (Parser f : fields) {
            if (f.isFiller()) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                // zweites und alle weiteren mal ein linebreak voranstellen
                out.append(Parser.LINE_SEPARATOR);
            }
           out.append(f.getName());
           out.append(": [");
           out.append(f.getValue(instance));
           out.append(']');
        }
    }

    /**
     * Prüft die Mindestlänge und ob der Start mit dem für den Typ dieses Parsers gültigen {@code id} beginnt.
     *
     * @return die ersten {@code length} Zeichen
     */
    private CharSequence parseType(CharSequence cs) throws BesDatException {
        if (cs.length() < length) {
            throw new BesDatException("Ungültige Länge (erwartet mindestens " + length + "): " + cs.length());
        }

        String csId = cs.subSequence(0, id.length()).toString();
        if (!id.equals(csId)) {
            throw new BesDatException(FlatFileFields.getTypeName(cons.getDeclaringClass())
                    + ": Ungültiger Objektstart (erwartet " + id + "): " + csId);
        }

        // Only the first length characters are returned, so callers never see the trailing
        // remainder.
        return cs.subSequence(0, length);
    }

}
