/*
 * Runs Jakarta Bean Validation over a BeschreibungsDatei and turns each violation into a flat-file
 * style message. For Min/Max, Size and Pattern the message is rebuilt from the offending field's
 * name and annotations via FlatFileFields. Other constraints keep the provider's message. All
 * messages are logged as one warning joined by line separators, but only the first one the set
 * yields becomes the thrown BesDatException.
 */
package de.norrivia.flatfile;

import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;

import de.norrivia.beschreibungsdatei.BesDatException;
import de.norrivia.beschreibungsdatei.BeschreibungsDatei;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Path;
import jakarta.validation.Validation;
import jakarta.validation.ValidatorFactory;
import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

/**
 * Dieser Validator validiert gegebene objekte hinsichtlich der ihnen auferlegten Bedingungen unter Verwendung der mitgelieferten Annotationen.<br>
 * Verwendet hierzu eine Implementierung einer Implementation der Api {@link jakarta.validation}.
 */
@Slf4j
public final class FlatFileValidator {

    /**
     * Built once per validator instance; each validate call fetches a fresh Validator from it.
     */
    private final ValidatorFactory factory = Validation.buildDefaultValidatorFactory();

    public static FlatFileValidator newInstance() {
        return new FlatFileValidator();
    }

    private FlatFileValidator() {
    }

    public void validate(BeschreibungsDatei bs) throws BesDatException {
        Set<ConstraintViolation<BeschreibungsDatei>> violations = factory.getValidator().validate(bs);
        if (!violations.isEmpty()) {
            List<String> msgs = new ArrayList<>();
            for (ConstraintViolation<BeschreibungsDatei> vio : violations) {
                msgs.add(toMessage(vio));
            }
            log.warn("Fehler bei Validierung der Beschreibungsdatei: {}", Joiner.on(Parser.LINE_SEPARATOR).join(msgs));
            // The violation set has no defined order, so which message is thrown is not fixed.
            throw new BesDatException(msgs.iterator().next());
        }
    }

    private String toMessage(ConstraintViolation<BeschreibungsDatei> vio) {
        Object value = vio.getInvalidValue();
        // getErrorField looks the property up by name among fields declared on the leaf bean's own
        // class. A field inherited from a superclass is therefore not found and surfaces as a
        // RuntimeException.
        Field f = getErrorField(vio);
        String name = Parser.getFieldName(f);

        // Fehlermeldungen generieren
        Annotation annotation = vio.getConstraintDescriptor().getAnnotation();
        if (annotation instanceof Max || annotation instanceof Min) {
            // Min and Max give the same range message, which reads both annotations from the
            // field. requireNonNull throws if the field carries only one of them.
            return FlatFileFields.msgNumberOutOfRange(name, Objects.requireNonNull(f.getAnnotation(Min.class)).value(), Objects.requireNonNull(f.getAnnotation(Max.class)).value(), (Number) value);
        } else if (annotation instanceof Size size) {
            // The expected length reported is size.max(), and the value is cast to String, so this
            // branch expects String fields.
            return FlatFileFields.msgElementInvalidlength(name, size.max(), ((String) value).length());
        } else if (annotation instanceof Pattern) {
            return FlatFileFields.msgInvalidValue(name, value);
        }

        // Unbekannte Fehler
        return vio.getMessage();
    }

    private Field getErrorField(ConstraintViolation<BeschreibungsDatei> cv) {
        Object b = cv.getLeafBean();
        // The last path node names the violating property on the leaf bean.
        Path.Node node = Iterables.getLast(cv.getPropertyPath());
        try {
            return b.getClass().getDeclaredField(node.getName());
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

}
