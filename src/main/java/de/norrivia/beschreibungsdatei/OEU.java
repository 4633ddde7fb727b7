/*
 * Holds one fixed-length 128-character record describing a signature or encryption procedure,
 * together with its payload length, authentication data, registration date and account. The
 * annotated offsets tile the record without gaps: a six-character object ID, a two-character
 * version and an eight-character record length come first, then the data fields from offset 16. A
 * filler starting at 78 with up to 50 characters ends the record at 128. Bean Validation
 * annotations bound each value to what its slot can hold, and the with-methods build changed
 * copies through clone, so no public method alters an existing instance.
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
 * How the data has been encrypted or other mechanisms used for ensuring integrity, authenticity, confidentiality and non-repudiation.
 */
@EqualsAndHashCode
@ToString(doNotUseGetters = true)
public final class OEU implements Cloneable {
    /**
     * Both constants are static, so Lombok leaves them out of equals, hashCode and toString.
     */
    @FlatField(index =      0, length =  6, name = "ObjektID")      public static final int  ID = 100200;
    @FlatField(index =      8, length =  8, name = "ObjektLaenge")  public static final int  LENGTH = 128;

    /**
     * The version is a class-wide constant, so every instance reports 30 and no with-method can
     * change it.
     */
    @FlatField(index =      6, length =  2, name = "ObjektVersion") private static final byte   OBJECT_VERSION = 30;

    /**
     * Null passes both constraints. Any other value must be one of the listed two-letter codes or
     * the literal "??", in either letter case, and it fills offsets 16 and 17.
     */
    @Size(max = 2)
    @Pattern(regexp = "AU|NO|OS|PE|PK|SG|\\?\\?", flags = Pattern.Flag.CASE_INSENSITIVE)
    @FlatField(index =     16)
    private String verfahrenElektronischeUnterschrift;

    @Min(0)
    @Max(99)
    @FlatField(index =     18, length =  2)
    private byte verfahrensversion;

    @Min(0)
    @Max(999_999_999_999L)
    @FlatField(index =     20, length = 12)
    private long nutzdatenlaenge;

    @Min(0)
    @Max(9_999_999_999_999L)
    @FlatField(index =     32, length = 13)
    private long authentifizierungsDaten;

    /**
     * The upper bound 99991231 is the largest value allowed in this eight-character slot, which
     * spans offsets 45 to 52.
     */
    @Min(0)
    @Max(99_991_231)
    @FlatField(index =     45, length =  8)
    private int registrierungsDatum;

    /**
     * With at most 25 characters, the account ID ends by offset 78, where the filler begins.
     */
    @Size(max = 25)
    @FlatField(index =     53)
    private String accountID;

    @Size(max = 50)
    @FlatField(index =     78, filler = true)
    private String reserviert;

    /**
     * Leaves both strings null and all numbers zero, whereas the public constructor sets the
     * filler to an empty string.
     */
    OEU() {}

    /**
     * Stores the arguments as given without checking them; the constraints take effect only when a
     * validator inspects the object.
     */
    public OEU(String verfahrenElektronischeUnterschrift, byte verfahrensversion, long nutzdatenlaenge,
            long authentifizierungsDaten, int registrierungsDatum, String accountID) {
        this.verfahrenElektronischeUnterschrift = verfahrenElektronischeUnterschrift;
        this.verfahrensversion = verfahrensversion;
        this.nutzdatenlaenge = nutzdatenlaenge;
        this.authentifizierungsDaten = authentifizierungsDaten;
        this.registrierungsDatum = registrierungsDatum;
        this.accountID = accountID;
        reserviert = "";
    }

    public byte getObjectVersion() {
        return OBJECT_VERSION;
    }

    // the with-methods return a modified copy and leave this instance unchanged

    public String getVerfahrenElektronischeUnterschrift() {
        return verfahrenElektronischeUnterschrift;
    }

    public OEU withVerfahrenElektronischeUnterschrift(String verfahrenElektronischeUnterschrift) {
        OEU copy = clone();
        copy.verfahrenElektronischeUnterschrift = verfahrenElektronischeUnterschrift;
        return copy;
    }

    public byte getVerfahrensversion() {
        return verfahrensversion;
    }

    public OEU withVerfahrensversion(byte verfahrensversion) {
        OEU copy = clone();
        copy.verfahrensversion = verfahrensversion;
        return copy;
    }

    public long getNutzdatenlaenge() {
        return nutzdatenlaenge;
    }

    public OEU withNutzdatenlaenge(long nutzdatenlaenge) {
        OEU copy = clone();
        copy.nutzdatenlaenge = nutzdatenlaenge;
        return copy;
    }

    public long getAuthentifizierungsDaten() {
        return authentifizierungsDaten;
    }

    public OEU withAuthentifizierungsDaten(long authentifizierungsDaten) {
        OEU copy = clone();
        copy.authentifizierungsDaten = authentifizierungsDaten;
        return copy;
    }

    public int getRegistrierungsDatum() {
        return registrierungsDatum;
    }

    public OEU withRegistrierungsDatum(int registrierungsDatum) {
        OEU copy = clone();
        copy.registrierungsDatum = registrierungsDatum;
        return copy;
    }

    public String getAccountID() {
        return accountID;
    }

    public OEU withAccountID(String accountID) {
        OEU copy = clone();
        copy.accountID = accountID;
        return copy;
    }

    public String getReserviert() {
        return reserviert;
    }

    public OEU withReserviert(String reserviert) {
        OEU copy = clone();
        copy.reserviert = reserviert;
        return copy;
    }

    /**
     * Object.clone makes a shallow field copy, which is enough here because every instance field
     * is a primitive or an immutable String. The catch cannot trigger because the class implements
     * Cloneable, and the covariant return type spares the with-methods a cast.
     */
    @Override
    protected OEU clone() {
        try {
            return (OEU) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
