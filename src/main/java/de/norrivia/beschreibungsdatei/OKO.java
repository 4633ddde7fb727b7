/*
 * Holds one 128-character record naming a compression method, its version and the payload length.
 * The offsets follow the same scheme as the other description records: ID, constant version 30 and
 * length fill the first 16 characters. After them come the method code at 16, the version at 18,
 * the twelve-character length at 20, and a filler from 32 whose 96 characters bring the record to
 * 128. The with-methods return clones, so no public method alters an existing instance.
 */
package de.norrivia.beschreibungsdatei;

import de.norrivia.flatfile.FlatField;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Compression method.
 */
@EqualsAndHashCode
@ToString(doNotUseGetters = true)
public final class OKO implements Cloneable {
    @FlatField(index =      0, length =  6, name = "ObjektID")      public static final int  ID = 100400;
    @FlatField(index =      8, length =  8, name = "ObjektLaenge")  public static final int  LENGTH = 128;

    /**
     * Because it is static, the version is 30 for every instance and is left out of equals,
     * hashCode and toString.
     */
    @FlatField(index =      6, length =  2, name = "ObjektVersion") private static final byte   OBJECT_VERSION = 30;

    /**
     * Null is valid; otherwise only the listed codes or the literal "??" match, regardless of
     * letter case.
     */
    @Size(max = 2)
    @Pattern(regexp = "CO|GZ|PZ|XP|\\?\\?", flags = Pattern.Flag.CASE_INSENSITIVE)
    @FlatField(index =     16)
    private String komprimierungsverfahren;

    @Min(0)
    @Max(99)
    @FlatField(index =     18, length =  2)
    private byte verfahrensversion;

    @Min(0)
    @Max(999_999_999_999L)
    @FlatField(index =     20, length = 12)
    private long nutzdatenlaenge;

    /**
     * Offset 32 plus 96 characters equals the 128 declared by LENGTH.
     */
    @Size(max = 96)
    @FlatField(index =     32, filler = true)
    private String reserviert;

    /**
     * Leaves strings null and numbers zero, whereas the public constructor sets the filler to an
     * empty string.
     */
    OKO() {}

    public OKO(String komprimierungsverfahren, byte verfahrensversion, long nutzdatenlaenge) {
        this.komprimierungsverfahren = komprimierungsverfahren;
        this.verfahrensversion = verfahrensversion;
        this.nutzdatenlaenge = nutzdatenlaenge;
        reserviert = "";
    }

    public byte getObjectVersion() {
        return OBJECT_VERSION;
    }

    // the with-methods return a modified copy and leave this instance unchanged

    public String getKomprimierungsverfahren() {
        return komprimierungsverfahren;
    }

    public OKO withKomprimierungsverfahren(String komprimierungsverfahren) {
        OKO copy = clone();
        copy.komprimierungsverfahren = komprimierungsverfahren;
        return copy;
    }

    public byte getVerfahrensversion() {
        return verfahrensversion;
    }

    public OKO withVerfahrensversion(byte verfahrensversion) {
        OKO copy = clone();
        copy.verfahrensversion = verfahrensversion;
        return copy;
    }

    public long getNutzdatenlaenge() {
        return nutzdatenlaenge;
    }

    public OKO withNutzdatenlaenge(long nutzdatenlaenge) {
        OKO copy = clone();
        copy.nutzdatenlaenge = nutzdatenlaenge;
        return copy;
    }

    public String getReserviert() {
        return reserviert;
    }

    public OKO withReserviert(String reserviert) {
        OKO copy = clone();
        copy.reserviert = reserviert;
        return copy;
    }

    @Override
    protected OKO clone() {
        // The catch cannot fire because the class implements Cloneable; the checked exception is
        // wrapped only to satisfy the signature.
        try {
            return (OKO) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
