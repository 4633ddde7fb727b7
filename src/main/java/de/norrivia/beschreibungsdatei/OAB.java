/*
 * Holds one fixed-width record of 704 positions whose fields are placed by FlatField indexes and
 * bounded by jakarta validation limits. Instances are never changed in place: each with-method
 * returns a clone with one field replaced, except that the six flag methods okiSet to opiSet
 * return the same object when the flag already has the requested value. The public constructor
 * fills every data field and fixes the version at 30. contains maps six record classes to those
 * flags so a caller can ask which of them the record marks as present.
 */
package de.norrivia.beschreibungsdatei;

import de.norrivia.flatfile.FlatField;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

import java.time.LocalDateTime;
import java.util.NoSuchElementException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/*-----------------------------------------------------------------------
Beschreibung:     OAB - Ordnungsmerkmale Auftragsdaten und weitere Bausteine
Laenge:           704 Byte
Version:          3.0  [30]
 *----------------------------------------------------------------------*/
@ToString
@EqualsAndHashCode
public final class OAB implements Cloneable {

    /**
     * The header takes the first 16 positions: this ID at index 0 over 6, objektVersion at 6 over
     * 2 and LENGTH at 8 over 8, so data fields start at 16.
     */
    @FlatField(index = 0, length = 6, name = "ObjektID")
    public static final int ID = 100000;

    /**
     * Equals the index plus width of the last field, 684 + 20, so the declared layout fills the
     * record exactly.
     */
    @FlatField(index = 8, length = 8, name = "ObjektLaenge")
    public static final int LENGTH = 704;

    /**
     * Only 30 or 31 passes validation; the public constructor always writes 30.
     */
    @FlatField(index = 6, length = 2)
    @Min(30)
    @Max(31)
    @Getter
    private byte objektVersion;

    /**
     * Each text field's Size limit equals the gap to the next index, so the fields follow one
     * another without gaps: 16 + 15 = 31, 31 + 256 = 287, 287 + 32 = 319, 319 + 288 = 607.
     */
    @FlatField(index = 16)
    @Size(max = 15)
    @Getter
    private String anwendungsverfahren;

    @FlatField(index = 31)
    @Size(max = 256)
    @Getter
    private String absender;

    @FlatField(index = 287)
    @Size(max = 32)
    @Getter
    private String hash;

    @FlatField(index = 319)
    @Size(max = 288)
    @Getter
    private String empfaenger;

    /**
     * The upper bound is the largest 12-digit number, matching the width of 12; the field ends at
     * 607 + 12 = 619.
     */
    @FlatField(index = 607, length = 12)
    @Min(0)
    @Max(999_999_999_999L)
    @Getter
    private long nutzdatenLaenge;

    @FlatField(index = 619)
    @Size(max = 5)
    @Getter
    private String nutzdatentyp;

    /**
     * Two positions, hence 0 to 99.
     */
    @FlatField(index = 624, length = 2)
    @Min(0)
    @Max(99)
    @Getter
    private byte nutzdatenversion;

    /**
     * Three positions, hence at most 999; 0 fails validation.
     */
    @FlatField(index = 626, length = 3)
    @Min(1)
    @Max(999)
    @Getter
    private int uebermittlungsnummer;

    /**
     * The pattern must match the whole value, so only CL, FX, RD, two asterisks or two spaces
     * pass, in either letter case; a null value passes both the Pattern and the Size check.
     */
    @FlatField(index = 629)
    @Size(max = 2)
    @Pattern(regexp = "CL|FX|RD|\\*\\*|  ", flags = { Pattern.Flag.CASE_INSENSITIVE })
    @Getter
    private String nutzdatensatzstruktur;

    @FlatField(index = 631, name = "Nutzdatenformat")
    @Size(max = 2)
    @Pattern(regexp = "A0|A1|E0|\\*\\*|  ", flags = { Pattern.Flag.CASE_INSENSITIVE })
    @Getter
    private String nutzdatenFormat;

    /**
     * No length is given; the following indexes show 14 positions for each date field, 633 to 647,
     * 647 to 661 and 670 to 684.
     */
    @FlatField(index = 633)
    @Getter
    private LocalDateTime erstellungsdatum;

    @FlatField(index = 647)
    @Getter
    private LocalDateTime uebermittlungsdatum;

    /**
     * The nine boolean fields take one position each, at 661 through 669.
     */
    @FlatField(index = 661)
    @Getter
    private boolean quittungsanforderung;

    @FlatField(index = 662)
    @Getter
    private boolean bestaetigungsanforderung;

    /**
     * This and the next five flags each answer contains for one class, okiSet for OKI in order
     * through opiSet for OPI.
     */
    @FlatField(index = 663, name = "kontrollinformation")
    @Getter
    private boolean okiSet;

    @FlatField(index = 664, name = "elektronischeUnterschrift")
    @Getter
    private boolean oeuSet;

    @FlatField(index = 665, name = "sicherheit")
    @Getter
    private boolean osiSet;

    @FlatField(index = 666, name = "komprimierung")
    @Getter
    private boolean okoSet;

    @FlatField(index = 667, name = "absenderspezifischeInfo")
    @Getter
    private boolean oaiSet;

    @FlatField(index = 668, name = "partnerspezifischeInfo")
    @Getter
    private boolean opiSet;

    @FlatField(index = 669, name = "EDIFACT")
    @Getter
    private boolean ediFact;

    @FlatField(index = 670)
    @Getter
    private LocalDateTime empfangsdatum;

    /**
     * The only field marked as filler; it runs from 684 to the end at 704, and the public
     * constructor sets it to an empty string.
     */
    @FlatField(index = 684, filler = true)
    @Size(max = 20)
    @Getter
    private String reserviert;

    /**
     * A shallow copy is enough because every reference field is a String or LocalDateTime, both
     * immutable, so the copy shares nothing that can change.
     */
    public OAB withObjektVersion(byte objektVersion) {
        OAB o = clone();
        o.objektVersion = objektVersion;
        return o;
    }

    public OAB withAnwendungsverfahren(String anwendungsverfahren) {
        OAB o = clone();
        o.anwendungsverfahren = anwendungsverfahren;
        return o;
    }

    public OAB withAbsender(String absender) {
        OAB o = clone();
        o.absender = absender;
        return o;
    }

    public OAB withHash(String hash) {
        OAB o = clone();
        o.hash = hash;
        return o;
    }

    public OAB withEmpfaenger(String empfaenger) {
        OAB o = clone();
        o.empfaenger = empfaenger;
        return o;
    }

    public OAB withNutzdatenLaenge(long nutzdatenLaenge) {
        OAB o = clone();
        o.nutzdatenLaenge = nutzdatenLaenge;
        return o;
    }

    public OAB withNutzdatentyp(String nutzdatentyp) {
        OAB o = clone();
        o.nutzdatentyp = nutzdatentyp;
        return o;
    }

    public OAB withNutzdatenversion(byte nutzdatenversion) {
        OAB o = clone();
        o.nutzdatenversion = nutzdatenversion;
        return o;
    }

    public OAB withUebermittlungsnummer(int uebermittlungsnummer) {
        OAB o = clone();
        o.uebermittlungsnummer = uebermittlungsnummer;
        return o;
    }

    public OAB withNutzdatensatzstruktur(String nutzdatensatzstruktur) {
        OAB o = clone();
        o.nutzdatensatzstruktur = nutzdatensatzstruktur;
        return o;
    }

    public OAB withNutzdatenFormat(String nutzdatenFormat) {
        OAB o = clone();
        o.nutzdatenFormat = nutzdatenFormat;
        return o;
    }

    public OAB withErstellungsdatum(LocalDateTime erstellungsdatum) {
        OAB o = clone();
        o.erstellungsdatum = erstellungsdatum;
        return o;
    }

    public OAB withUebermittlungsdatum(LocalDateTime uebermittlungsdatum) {
        OAB o = clone();
        o.uebermittlungsdatum = uebermittlungsdatum;
        return o;
    }

    public OAB withQuittungsanforderung(boolean quittungsanforderung) {
        OAB o = clone();
        o.quittungsanforderung = quittungsanforderung;
        return o;
    }

    public OAB withBestaetigungsanforderung(boolean bestaetigungsanforderung) {
        OAB o = clone();
        o.bestaetigungsanforderung = bestaetigungsanforderung;
        return o;
    }

    /**
     * When the flag already holds the requested value the same instance comes back, so callers may
     * get this rather than a copy; withEdiFact and the non-flag methods always copy.
     */
    public OAB withOkiSet(boolean oki) {
        if (okiSet == oki) return this;
        OAB o = clone();
        o.okiSet = oki;
        return o;
    }

    public OAB withOeuSet(boolean oeu) {
        if (oeuSet == oeu) return this;
        OAB o = clone();
        o.oeuSet = oeu;
        return o;
    }

    public OAB withOsiSet(boolean osi) {
        if (osiSet == osi) return this;
        OAB o = clone();
        o.osiSet = osi;
        return o;
    }

    public OAB withOkoSet(boolean oko) {
        if (okoSet == oko) return this;
        OAB o = clone();
        o.okoSet = oko;
        return o;
    }

    public OAB withOaiSet(boolean oai) {
        if (oaiSet == oai) return this;
        OAB o = clone();
        o.oaiSet = oai;
        return o;
    }

    public OAB withOpiSet(boolean opi) {
        if (opiSet == opi) return this;
        OAB o = clone();
        o.opiSet = opi;
        return o;
    }

    public OAB withEdiFact(boolean ediFact) {
        OAB o = clone();
        o.ediFact = ediFact;
        return o;
    }

    public OAB withEmpfangsdatum(LocalDateTime empfangsDatum) {
        OAB o = clone();
        o.empfangsdatum = empfangsDatum;
        return o;
    }

    /**
     * Validation, not this method, enforces the 20-character limit.
     */
    public OAB withReserviert(String reserviert) {
        OAB o = clone();
        o.reserviert = reserviert;
        return o;
    }

    /**
     * Leaves every field at its Java default: null texts and dates, zero numbers, false flags;
     * only code in this package can call it.
     */
    OAB() {
    }

    /**
     * The six flag arguments from kontrollinformation to partnerspezifischeInfo go, in the same
     * order, into okiSet to opiSet, e.g. kontrollinformation into okiSet; no argument is checked
     * against the validation limits here.
     */
    public OAB(String anwendungsverfahren, String absender, String hash, String empfaenger, long nutzdatenLaenge, String nutzdatentyp, byte nutzdatenversion, int uebermittlungsnummer, String nutzdatensatzstruktur, String nutzdatenFormat, LocalDateTime erstellungsdatum, LocalDateTime uebermittlungsdatum, boolean quittungsanforderung, boolean bestaetigungsanforderung, boolean kontrollinformation, boolean elektronischeUnterschrift, boolean sicherheit, boolean komprimierung, boolean absenderspezifischeInfo, boolean partnerspezifischeInfo, boolean ediFact, LocalDateTime empfangsdatum) {
        objektVersion = 30;
        this.anwendungsverfahren = anwendungsverfahren;
        this.absender = absender;
        this.hash = hash;
        this.empfaenger = empfaenger;
        this.nutzdatenLaenge = nutzdatenLaenge;
        this.nutzdatentyp = nutzdatentyp;
        this.nutzdatenversion = nutzdatenversion;
        this.uebermittlungsnummer = uebermittlungsnummer;
        this.nutzdatensatzstruktur = nutzdatensatzstruktur;
        this.nutzdatenFormat = nutzdatenFormat;
        this.erstellungsdatum = erstellungsdatum;
        this.uebermittlungsdatum = uebermittlungsdatum;
        this.quittungsanforderung = quittungsanforderung;
        this.bestaetigungsanforderung = bestaetigungsanforderung;
        okiSet = kontrollinformation;
        oeuSet = elektronischeUnterschrift;
        osiSet = sicherheit;
        okoSet = komprimierung;
        oaiSet = absenderspezifischeInfo;
        opiSet = partnerspezifischeInfo;
        this.ediFact = ediFact;
        this.empfangsdatum = empfangsdatum;
        reserviert = "";
    }
    
    /**
     * Object.clone copies every field; CloneNotSupportedException cannot arise because the class
     * implements Cloneable, and it is wrapped unchecked only because Object.clone declares it.
     */
    @Override
    protected OAB clone() {
        try {
            return (OAB) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Compares the class by identity with six record types and returns the matching flag, e.g.
     * contains(OAI.class) returns oaiSet; any other class, OAB itself, or null throws
     * NoSuchElementException with the type in the message.
     */
    public boolean contains(Class<?> type) {
        if (type == OKI.class) return isOkiSet();
        if (type == OEU.class) return isOeuSet();
        if (type == OSI.class) return isOsiSet();
        if (type == OKO.class) return isOkoSet();
        if (type == OAI.class) return isOaiSet();
        if (type == OPI.class) return isOpiSet();
        throw new NoSuchElementException("Unknown type: " + type);
    }

}
