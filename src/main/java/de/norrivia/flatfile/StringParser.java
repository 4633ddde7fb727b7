package de.norrivia.flatfile;

import com.google.common.base.Preconditions;

import de.norrivia.beschreibungsdatei.BesDatException;

import jakarta.validation.constraints.Size;

import java.lang.reflect.Field;

import lombok.Getter;

final class StringParser extends Parser {

    /**
     * The width comes from Size(max), since FlatField carries no length for Strings.
     */
    @Getter
    private final int length;

    public StringParser(Field f) {
        super(f);
        this.length = field.getRequiredAnnotation(Size.class).max();
    }

    @Override
    public void setValue(Object instance, CharSequence in) throws BesDatException {
        checkLength(in);
        // Drops the blanks that toFlatString pads with, so "AB  " reads as "AB".
        field.set(instance, FlatFileFields.BLANK_MATCHER.trimTrailingFrom(in));
    }

    @Override
    public String getValue(Object instance) throws BesDatException {
        String value = (String) field.get(instance);
        // toFlatString does not shorten, so a longer value is refused rather than breaking the
        // record.
        if (value.length() > length) {
            throw new BesDatException(FlatFileFields.msgElementInvalidlength(name, length, value.length()));
        }
        return FlatFileFields.toFlatString(value, length);
    }

    @Override
    public void validate() {
        basicValidate(String.class);

        FlatField flatField = field.getRequiredAnnotation(FlatField.class);
        Preconditions.checkArgument(flatField.length() == -1, "Length must not be set for %s", field);
    }

}
