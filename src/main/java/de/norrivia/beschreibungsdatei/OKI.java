/*
 * Holds one 128-character record naming an integrity control procedure, with record and case
 * counts and an approval number. The annotated offsets run from the six-character ID, through the
 * version at 6 and the length at 8, to the data fields from 16. The filler at 41, with up to 87
 * characters, ends the record at 128. Unlike the other two records, the object version here is an
 * instance field validated to 30 or 31; the constructor sets it to 30 and withObjektVersion can
 * change it on a copy.
 */
package de.norrivia.beschreibungsdatei;

import de.norrivia.flatfile.FlatField;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.Size;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Control procedure (signature or checksum) for integrity.
 */
@EqualsAndHashCode
@ToString(doNotUseGetters = true)
public final class OKI implements Cloneable {
    @FlatField(index =      0, length =  6, name = "ObjektID")      public static final int  ID = 100100;
    @FlatField(index =      8, length =  8, name = "ObjektLaenge")  public static final int  LENGTH = 128;

    /**
     * As an instance field, the version takes part in Lombok's equals, hashCode and toString.
     */
    @Min(30)
    @Max(31)
    @FlatField(index =      6, length =  2)
    private byte objektVersion;

    @Size(max = 2)
    @FlatField(index =     16)
    private String kontrollverfahren;

    /**
     * Validation accepts only 1, even though the constructor and withVerfahrensversion take any
     * byte.
     */
    @Min(1)
    @Max(1)
    @FlatField(index =     18, length =  2)
    private byte verfahrensversion;

    /**
     * Both counts are capped at eight nines so they fit their eight-character slots at offsets 20
     * and 28, and an int holds that bound without overflow.
     */
    @Min(0)
    @Max(99_999_999)
    @FlatField(index =     20, length =  8)
    private int satzzahl;

    @Min(0)
    @Max(99_999_999)
    @FlatField(index =     28, length =  8)
    private int fallzahl;

    @Min(0)
    @Max(99_999)
    @FlatField(index =     36, length =  5)
    private int zulassungsnummer;

    /**
     * Offset 41 plus 87 characters gives the 128 declared by LENGTH.
     */
    @Size(max = 87)
    @FlatField(index =     41, filler = true)
    private String reserviert;

    OKI() {}

    /**
     * Fixes the version at 30, so a record with version 31 needs withObjektVersion afterwards.
     */
    public OKI(String kontrollverfahren, byte verfahrensversion, int satzzahl, int fallzahl, int zulassungsnummer) {
        objektVersion = 30;
        this.kontrollverfahren = kontrollverfahren;
        this.verfahrensversion = verfahrensversion;
        this.satzzahl = satzzahl;
        this.fallzahl = fallzahl;
        this.zulassungsnummer = zulassungsnummer;
        reserviert = "";
    }

    // the with-methods return a modified copy and leave this instance unchanged

    public byte getObjektVersion() {
        return objektVersion;
    }

    public OKI withObjektVersion(byte objektVersion) {
        OKI copy = clone();
        copy.objektVersion = objektVersion;
        return copy;
    }

    public String getKontrollverfahren() {
        return kontrollverfahren;
    }

    public OKI withKontrollverfahren(String kontrollverfahren) {
        OKI copy = clone();
        copy.kontrollverfahren = kontrollverfahren;
        return copy;
    }

    public byte getVerfahrensversion() {
        return verfahrensversion;
    }

    public OKI withVerfahrensversion(byte verfahrensversion) {
        OKI copy = clone();
        copy.verfahrensversion = verfahrensversion;
        return copy;
    }

    public int getSatzzahl() {
        return satzzahl;
    }

    public OKI withSatzzahl(int satzzahl) {
        OKI copy = clone();
        copy.satzzahl = satzzahl;
        return copy;
    }

    public int getFallzahl() {
        return fallzahl;
    }

    public OKI withFallzahl(int fallzahl) {
        OKI copy = clone();
        copy.fallzahl = fallzahl;
        return copy;
    }

    public int getZulassungsnummer() {
        return zulassungsnummer;
    }

    public OKI withZulassungsnummer(int zulassungsnummer) {
        OKI copy = clone();
        copy.zulassungsnummer = zulassungsnummer;
        return copy;
    }

    public String getReserviert() {
        return reserviert;
    }

    public OKI withReserviert(String reserviert) {
        OKI copy = clone();
        copy.reserviert = reserviert;
        return copy;
    }

    @Override
    protected OKI clone() {
        // A shallow copy is enough because every instance field is a primitive or an immutable
        // String.
        try {
            return (OKI) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
