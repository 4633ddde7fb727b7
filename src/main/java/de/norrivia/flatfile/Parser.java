/*
 * Base of all field parsers; each wraps one annotated reflective field and takes its start index,
 * display name and filler flag from FlatField. Subclasses convert between the field and a
 * fixed-width slice of a record whose width getLength reports. FlatFileParser cuts input at
 * getStart and getLength on read and concatenates getValue results on write. basicValidate and
 * checkLength hold the type, index, static/final and width rules the subclasses share.
 */
package de.norrivia.flatfile;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import de.norrivia.beschreibungsdatei.BesDatException;

import java.lang.reflect.Field;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
abstract class Parser {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Uses the annotation's name if set, otherwise the Java field name with a capitalised first
     * letter, prefixed with the declaring class's simple name. For example, field "betrag" in
     * class Satz gives "Satz.Betrag". The annotation may be absent, as for the validator's fields.
     */
    static String getFieldName(Field field) {
        FlatField flatField = field.getAnnotation(FlatField.class);
        String fname = flatField != null ? flatField.name() : "";
        if (Strings.isNullOrEmpty(fname)) {
            String fn = field.getName();
            fname = Character.toUpperCase(fn.charAt(0)) + fn.substring(1);
        }

        return toParserName(field.getDeclaringClass(), fname);
    }

    static String toParserName(Class<?> type, String fieldName) {
        return FlatFileFields.getTypeName(type) + "." + fieldName;
    }

    protected final XField field;

    @Getter
    protected final String name;
    @Getter
    protected final int start;

    // Fillerfelder dienen nur der Übersichtlichkeit
    @Getter
    private final boolean filler;

    Parser(Field f) {
        field = new XField(f);
        FlatField flatField = field.getRequiredAnnotation(FlatField.class);
        this.start = flatField.index();
        this.name = getFieldName(f);
        this.filler = flatField.filler();
    }

    /**
     * NumberParser returns true here, which permits static constant fields for it.
     */
    protected boolean constantPossible() {
        return false;
    }

    public abstract void setValue(Object instance, CharSequence in) throws BesDatException;

    public abstract String getValue(Object instance) throws BesDatException;

    public abstract int getLength();

    public abstract void validate();

    /**
     * Validiert, ob das übergebene Feld korrekt getypt ist.
     *
     * @param fieldClass den erwarteten Typ
     */
    protected void basicValidate(Class<?> fieldClass) {
        Field f = field.getField();

        // Sicherstellen, dass der Typ des Feldes mit dem zu prüfenden Typ übereinstimmt
        Preconditions.checkArgument(f.getType() == fieldClass);

        // Zero passes, since the first field starts at index 0.
        Preconditions.checkArgument(start >= 0, "field index must be positive!", field);

        // Statische Felder kommen nur als Konstante in Frage
        if (field.isStatic()) {
            // A static field needs a subclass that allows constants and must be final. Instance
            // fields must not be final, because setValue writes them.
            Preconditions.checkArgument(constantPossible(), "Feld %s darf nicht statisch sein!", field);
            Preconditions.checkArgument(field.isFinal(), "Die Konstante %s muss final sein!", field);
        } else {
            Preconditions.checkArgument(!field.isFinal(), "Feld %s darf nicht final sein!", field);
        }
    }

    protected void checkLength(CharSequence in) throws BesDatException {
        // The slice must match the width exactly, neither shorter nor longer.
        if (getLength() != in.length()) {
            throw new BesDatException(FlatFileFields.msgElementInvalidlength(name, getLength(), in.length()));
        }
    }

}
