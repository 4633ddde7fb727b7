package de.norrivia.beschreibungsdatei;

import jakarta.validation.Valid;

import java.util.Objects;
import java.util.Optional;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * A set of file objects that describes the content of a flat file exchange format.
 */
@EqualsAndHashCode @ToString(doNotUseGetters = true)
public final class BeschreibungsDatei {

    /**
     * Non-null when built through the public constructor; the other sections may be null, meaning
     * the section is absent.
     */
    @Valid @Getter private final OAB oab;
    @Valid private final OKI oki;
    @Valid private final OEU oeu;
    @Valid private final OSI osi;
    @Valid private final OKO oko;
    @Valid private final OAI oai;
    @Valid private final OPI opi;

    /**
     * Copies this object and replaces the internal OAB field with that of the list of objects described in this file.
     * @param fromOab The OAB file object containing a list of described objects.
     * @return A copy of this {@code BeschreibungsDatei} with an updated OAB field.
     */
    public BeschreibungsDatei withOab(OAB fromOab) {
        // The other sections are carried over unchanged, and the OPI flag of the new OAB is not
        // adjusted here.
        return new BeschreibungsDatei(fromOab, oki, oeu, osi, oko, oai, opi);
    }

    /**
     * Gets an {@link Optional} {@link OKI} file object associated with the description file.
     * @return An Optional that might contain an OKI object.
     */
    public Optional<OKI> getOki() {
        return Optional.ofNullable(oki);
    }

    /**
     * Gets an {@link Optional} {@link OEU} file object associated with the description file.
     * @return An Optional that might contain an OEU object.
     */
    public Optional<OEU> getOeu() {
        return Optional.ofNullable(oeu);
    }

    /**
     * Gets an {@link Optional} {@link OSI} file object associated with the description file.
     * @return An Optional that might contain an OSI object.
     */
    public Optional<OSI> getOsi() {
        return Optional.ofNullable(osi);
    }

    /**
     * Gets an {@link OKO} file object associated with the description file.
     * @return An Optional that might contain an OKO object.
     */
    public Optional<OKO> getOko() {
        return Optional.ofNullable(oko);
    }

    /**
     * Gets an {@link OAI} file object associated with the description file.
     * @return An Optional that might contain an OAI object.
     */
    public Optional<OAI> getOai() {
        return Optional.ofNullable(oai);
    }

    /**
     * Gets an {@link OPI} file object associated with the description file.
     * @return An Optional that might contain an OPI object.
     */
    public Optional<OPI> getOpi() {
        return Optional.ofNullable(opi);
    }

    /**
     * Copy of this object with a replaced OPI file object.
     * @param fromOpi The OPI that's replacing the internal OPI object.
     * @return A copy of this {@code BeschreibungsDatei} with an updated OPI object.
     */
    public BeschreibungsDatei withOpi(OPI fromOpi) {
        // The OAB is rebuilt with whether an OPI is now present, so the OAB and the opi field stay
        // in agreement. Passing null removes the OPI. Throws NullPointerException if oab is null.
        return new BeschreibungsDatei(oab.withOpiSet(fromOpi != null), oki, oeu, osi, oko, oai, fromOpi);
    }

    /**
     * Performs no null checks, so any section, including oab, may be null. read uses this
     * constructor with only the sections it found.
     */
    BeschreibungsDatei(OAB oab, OKI oki, OEU oeu, OSI osi, OKO oko, OAI oai, OPI opi) {
        this.oab = oab;
        this.oki = oki;
        this.oeu = oeu;
        this.osi = osi;
        this.oko = oko;
        this.oai = oai;
        this.opi = opi;
    }

    /**
     * A {@code BeschreibungsDatei} is required to contain a {@link OAB} object according to the specification. This
     * constructor initializes just that value.
     * @param oab OAB object describing the expected objects as part of the exchange format.
     */
    public BeschreibungsDatei(OAB oab) {
        // Throws NullPointerException for a null OAB.
        this(Objects.requireNonNull(oab), null, null, null, null, null, null);
    }

    //The returned object should be of type T or null.
    @SuppressWarnings("unchecked")
    <T> T getSection(Class<T> type) {
        // The cast holds because getField only returns the field declared with exactly that class.
        // Any other class yields null, which the writers treat as an absent section.
        return (T) getField(type);
    }

    private Object getField(Class<?> type) {
        // Compares classes by identity, so only the exact section classes match and subclasses
        // fall through to null.
        if (type == OAB.class) {
            return oab;
        } else if (type == OKI.class) {
            return oki;
        } else if (type == OEU.class) {
            return oeu;
        } else if (type == OSI.class) {
            return osi;
        } else if (type == OKO.class) {
            return oko;
        } else if (type == OAI.class) {
            return oai;
        } else if (type == OPI.class) {
            return opi;
        } else return null;
    }
}
