/*
 * Holds a fixed-width record of 128 positions: a 16-position header, then a procedure name, a
 * version, an assignment number and padding. As in OAB, there are no setters; each with-method
 * clones the object and replaces one field on the copy. The public constructor takes the three
 * data values and blanks the padding, and OAB.contains(OAI.class) reports whether an OAB marks
 * this record as present through its oaiSet flag.
 */
package de.norrivia.beschreibungsdatei;

import de.norrivia.flatfile.FlatField;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.Size;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/*-----------------------------------------------------------------------
Beschreibung    :   OAI - Absenderspezifische Informationen
Laenge          :   128 Bytes
Version         :   3.0
erforderlich    :   O ( = optional)
Anmerkungen     :   Das Auftreten des Objektes OAI in der Bildschirmdatei richtet sich allein nach OAB.absenderspezifische Informationen.
 *----------------------------------------------------------------------*/


@EqualsAndHashCode
@ToString
public final class OAI implements Cloneable {

    @FlatField(index = 0, length = 6, name = "ObjektID")
    public static final int ID = 100_500;

    @FlatField(index = 8, length = 8, name = "ObjektLaenge")
    public static final int LENGTH = 128;

    /**
     * Being a private static constant, the version is 30 for every instance and cannot be set per
     * object, unlike objektVersion in OAB.
     */
    @FlatField(index = 6, length = 2, name = "ObjektVersion")
    private static final byte OBJECT_VERSION = 30;

    /**
     * Indexes and widths chain to the record length: 16 + 15 = 31, 31 + 2 = 33, 33 + 30 = 63, 63 +
     * 65 = 128.
     */
    @FlatField(index = 16)
    @Size(max = 15)
    @Getter
    private String absenderspezifischesVerfahren;

    @FlatField(index = 31, length = 2)
    @Min(1)
    @Max(4)
    @Getter
    private byte verfahrensversion;

    /**
     * Only negative values fail validation; Max(Long.MAX_VALUE) admits every non-negative long.
     */
    @FlatField(index = 33, length = 30)
    @Min(0)
    @Max(Long.MAX_VALUE)
    @Getter
    private long zuordnungsnummer;

    @FlatField(index = 63, filler = true)
    @Size(max = 65)
    @Getter
    private String reserviert;

    /**
     * Always returns a fresh copy, even when the value is unchanged; a shallow copy suffices
     * because the only reference fields are immutable Strings.
     */
    public OAI withAbsenderspezifischesVerfahren(String absenderspezifischesVerfahren) {
        OAI o = clone();
        o.absenderspezifischesVerfahren = absenderspezifischesVerfahren;
        return o;
    }

    public OAI withVerfahrensversion(byte verfahrensversion) {
        OAI o = clone();
        o.verfahrensversion = verfahrensversion;
        return o;
    }

    public OAI withZuordnungsnummer(long zuordnungsnummer) {
        OAI o = clone();
        o.zuordnungsnummer = zuordnungsnummer;
        return o;
    }

    public OAI withReserviert(String reserviert) {
        OAI o = clone();
        o.reserviert = reserviert;
        return o;
    }

    /**
     * Leaves every field null or zero.
     */
    OAI() {
    }

    /**
     * The version needs no argument because it is a static constant; reserviert starts as an empty
     * string.
     */
    public OAI(String absenderspezifischesVerfahren, byte verfahrensversion, long zuordnungsnummer) {
        this.absenderspezifischesVerfahren = absenderspezifischesVerfahren;
        this.verfahrensversion = verfahrensversion;
        this.zuordnungsnummer = zuordnungsnummer;
        reserviert = "";
    }

    @Override
    protected OAI clone() {
        try {
            return (OAI) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
