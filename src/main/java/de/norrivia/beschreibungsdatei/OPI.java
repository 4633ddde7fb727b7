package de.norrivia.beschreibungsdatei;

import de.norrivia.flatfile.FlatField;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

import java.time.LocalDateTime;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Objektbeschreibung Nachrichteninhalt.
 * <p>
 * Vollständige Beschreibung aller Steuerdaten, die für den internen Ablauf
 * zwischen KFP und Processing benötigt werden. Das Tag OPI muss immer vorhanden
 * sein.
 *
 * <table>
 * <thead>
 * <tr>
 * <th>{@code  #}</th>
 * <th>{@code Position}</th>
 * <th>{@code Name}</th>
 * <th>{@code Typ}</th>
 * <th>{@code M/K}</th>
 * <th>{@code Beschreibung}</th>
 * <th>{@code Zertifikatelement}</th>
 * </tr>
 * </thead>
 * <tbody>
 * <tr>
 * <td>{@code 1}</td>
 * <td>{@code 0 - 5}</td>
 * <td>{@code ObjektID}</td>
 * <td>{@code NUM}</td>
 * <td>{@code M}</td>
 * <td>{@code "100600"}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 2}</td>
 * <td>{@code 6 - 7}</td>
 * <td>{@code ObjektVersion}</td>
 * <td>{@code NUM}</td>
 * <td>{@code M}</td>
 * <td>{@code "31"}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 3}</td>
 * <td>{@code 8 - 15}</td>
 * <td>{@code Objektlänge}</td>
 * <td>{@code NUM}</td>
 * <td>{@code M}</td>
 * <td>{@code "00000640"}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 4}</td>
 * <td>{@code 16 - 30}</td>
 * <td>{@code partnerspezifisches Verfahren}</td>
 * <td>{@code STR}</td>
 * <td>{@code M}</td>
 * <td>{@code "NORRIVIA", "FB_VERSTDIALOG"}
 * </td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 6}</td>
 * <td>{@code 31 - 32}</td>
 * <td>{@code Verfahrensversion}</td>
 * <td>{@code NUM}</td>
 * <td>{@code M}</td>
 * <td>{@code 11 - 99}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 7}</td>
 * <td>{@code 33 - 34}</td>
 * <td>{@code Nachrichtentyp}</td>
 * <td>{@code STR}</td>
 * <td>{@code M}</td>
 * <td>{@code "BN", "BD"}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 8}</td>
 * <td>{@code 35 - 39}</td>
 * <td>{@code Version}</td>
 * <td>{@code NUM}</td>
 * <td>{@code M}</td>
 * <td>{@code "" 1 - 99999}
 * <p>
 * danach des öfteren:
 * <p>
 * {@code "00000"}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 9}</td>
 * <td>{@code 40 - 41}</td>
 * <td>{@code reserviert}</td>
 * <td>{@code STR}</td>
 * <td>{@code M}</td>
 * <td>{@code ""}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 10}</td>
 * <td>{@code 42 - 56}</td>
 * <td>{@code reserviert}</td>
 * <td>{@code STR}</td>
 * <td>{@code M}</td>
 * <td>{@code ""}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 11}</td>
 * <td>{@code 57 - 61}</td>
 * <td>{@code NachrichtenID}</td>
 * <td>{@code NUM}</td>
 * <td>{@code M}</td>
 * <td>{@code " 1 - 99999"}
 * <p>
 * danach des öfteren:
 * <p>
 * {@code "00000"}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 12}</td>
 * <td>{@code 62 - 66}</td>
 * <td>{@code BezugsnachrichtenID ("0" bei BN-Nachrichten)}
 * <p>
 * (bei BD- auf Bezugsnachricht, bei BN direkt vor reserviert/Prüfsumme)</td>
 * <td>{@code NUM}</td>
 * <td>{@code M}</td>
 * <td>{@code " 1 - 99999", "00000"}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 13}</td>
 * <td>{@code 67 - 68}</td>
 * <td>{@code Dateityp}</td>
 * <td>{@code STR}</td>
 * <td>{@code M}</td>
 * <td>{@code "SQ"}</td>
 * <td>{@code ja}</td>
 * </tr>
 * <tr>
 * <td>{@code 14}</td>
 * <td>{@code 69 - 324}</td>
 * <td>{@code Quelldatei}</td>
 * <td>{@code STR}</td>
 * <td>{@code M}</td>
 * <td>{@code ""}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 15}</td>
 * <td>{@code 325 - 580}</td>
 * <td>{@code Zieldatei}</td>
 * <td>{@code STR}</td>
 * <td>{@code M}</td>
 * <td>{@code ""}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 16}</td>
 * <td>{@code 581 - 585}</td>
 * <td>{@code Dateifolge}</td>
 * <td>{@code STR}</td>
 * <td>{@code M}</td>
 * <td>{@code " 1 - 99999"}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 17}</td>
 * <td>{@code 586 - 595}</td>
 * <td>{@code reserviert}</td>
 * <td>{@code STR}</td>
 * <td>{@code M}</td>
 * <td>{@code ""}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 18}</td>
 * <td>{@code 596 - 609}</td>
 * <td>{@code Gueltigkeitsdatum}</td>
 * <td>{@code NUM}</td>
 * <td>{@code M}</td>
 * <td>{@code leer bei PF, FB_VERSTDIALOG
 * <p>
 * LLLLMMTThhmmss}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 19}</td>
 * <td>{@code 610 - 614}</td>
 * <td>{@code Uebertragungsart}</td>
 * <td>{@code STR}</td>
 * <td>{@code M}</td>
 * <td>{@code leer bei PF, FB_VERSTDIALOG
 * <p>
 * "FTP", "ESTP", ...}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 20}</td>
 * <td>{@code 615 - 639}</td>
 * <td>{@code reserviert}</td>
 * <td>{@code STR}</td>
 * <td>{@code M}</td>
 * <td>{@code " " x 25}</td>
 * <td>{@code nein}</td>
 * </tr>
 * </tbody>
 * </table>
 *
 */
@Getter
@EqualsAndHashCode
@ToString
public final class OPI implements Cloneable {

    /**
     * ObjektID <code>OPI</code>, position {@code 0 - 5}.
     * */
    @FlatField(index = 0, length = 6, name = "ObjektID")
    public static final int ID = 100600;

    /** <code>OPI</code> length, position {@code 8 - 15}. */
    @FlatField(index = 8, length = 8, name = "ObjektLaenge")
    public static final int LENGTH = 640;

    /** <code>OPI</code> version, position {@code 6 - 7}. */
    @FlatField(index = 6, length = 2, name = "ObjektVersion")
    private static final byte OBJECT_VERSION = 31;

    public byte getObjectVersion(){
        return OBJECT_VERSION;
    }

    /** <code>OPI</code> partnerspezifisches Verfahren, position {@code 16 - 30}. */
    @Size(max = 15)
    @Pattern(regexp = "NORRIVIA|ELSTERFT|FB_VERSTDIALOG|FINCOM", flags = {Pattern.Flag.CASE_INSENSITIVE})
    @FlatField(index = 16)
    private String partnerspezifischesVerfahren;

    /**
     * <code>OPI</code> verfahrensversion, position {@code 31 - 32}.
     */
    @Min(0)
    @Max(99)
    @FlatField(index = 31, length = 2)
    private byte verfahrensversion;

    /**
     * <code>OPI</code> nachrichtentyp, position {@code 33 - 34}.
     */
    @Size(max = 2)
    @Pattern(regexp = "AB|AN|BD|BN|IA|SE", flags = {Pattern.Flag.CASE_INSENSITIVE})
    @FlatField(index = 33)
    private String nachrichtentyp;

    /**
     * <code>OPI</code> version, position {@code 35 - 39}.
     */
    @Min(1)
    @Max(99999)
    @FlatField(index = 35, length = 5)
    private int version;

    /**
     * <code>OPI</code> reserviert, position {@code 40 - 41}.
     */
    @Size(max = 2)
    @FlatField(index = 40, filler = true)
    private String reserviert1;

    /**
     * <code>OPI</code> reserviert, position {@code 42 - 56}.
     */
    @Size(max = 15)
    @FlatField(index = 42, filler = true)
    private String reserviert2;

    /**
     * <code>OPI</code> nachrichtenID, position {@code 57 - 61}.
     */
    @Min(1)
    @Max(99999)
    @FlatField(index = 57, length = 5)
    private int nachrichtenID;

    /**
     * <code>OPI</code> bezugsnachrichtenID, position {@code 62 - 66}.
     */
    @Min(0)
    @Max(99999)
    @FlatField(index = 62, length = 5)
    private int bezugsnachrichtenID;

    /**
     * <code>OPI</code> dateityp, position {@code 67 - 68}.
     */
    @Size(max = 2)
    @Pattern(regexp = "SQ", flags = {Pattern.Flag.CASE_INSENSITIVE})
    @FlatField(index = 67)
    private String dateityp;

    /**
     * <code>OPI</code> quelldatei, position {@code 69 - 324}.
     */
    @Size(max = 256)
    @FlatField(index = 69)
    private String quelldatei;

    /**
     * <code>OPI</code> zieldatei, position {@code 325 - 580}.
     */
    @Size(max = 256)
    @FlatField(index = 325)
    private String zieldatei;

    /**
     * <code>OPI</code> dateifolge, position {@code 581 - 585}.
     */
    @Size(max = 5)
    @FlatField(index = 581, name = "Dateifolge")
    private String dateiFolge;

    /**
     * <code>OPI</code> reserviert, position {@code 586 - 595}.
     */
    @Size(max = 10)
    @FlatField(index = 586, filler = true)
    private String reserviert3;

    /**
     * <code>OPI</code> gueltigkeitsdatum, position {@code 596 - 609}.
     */
    @FlatField(index = 596)
    private LocalDateTime gueltigkeitsdatum;

    /**
     * <code>OPI</code> uebertragungsart, position {@code 610 - 614}.
     */
    @Size(max = 5)
    @Pattern(regexp = "E2HTP|ERHTP|ERHTS|ESHTP|ESHTS|ESTP|FTAM|FTP|HTTP|HTTPS|MQSrs|SFTP|X\\.400", flags = {Pattern.Flag.CASE_INSENSITIVE})
    @FlatField(index = 610)
    private String uebertragungsart;

    /**
     * <code>OPI</code> reserviert, position {@code 615 - 639}.
     */
    @Size(max = 25)
    @FlatField(index = 615, filler = true)
    private String reserviert4;

    /**
     * With this constructor every String and the date stay null and every number stays 0. That
     * includes the four reserved fields, which the public constructor sets to empty strings.
     */
    OPI() {
    }

    /**
     * Objekt Nachrichteninhalt.
     *
     * @param partnerspezifischesVerfahren {@code NORRIVIA}|{@code FB_VERSTDIALOG}
     * @param verfahrensversion            {@code 11}, ...
     * @param nachrichtentyp               {@code BN}|{@code BD}|...
     * @param version                      {@code 1}, ...
     * @param nachrichtenID                {@code 1}, ...
     * @param bezugsnachrichtenID          {@code 1}, ...|{@code ""} oder {@code "00000"}
     * @param dateityp                     {@code SQ}
     * @param quelldatei                   {@code Exchange / ReceivedBulkdata}
     * @param zieldatei                    {@code ERiC-Daten / Import / datei.zip}
     * @param dateiFolge                   {@code 1}|..|{@code 99999}
     * @param gueltigkeitsdatum            {@code LLLLMMTThhmmss}|{@code "" bei PF, FB_VERSTDIALOG bzw. > 50}
     * @param uebertragungsart             {@code ERHTS/AB, FTP, ESHTS, ESTP, ERHTP/AN, INT, ESHTP/BD}
     *                                     {@code FTP, ESTP, HTTP, HTTPS, ESHTP, ESHTS, ERHTP, ERHTS, X.400, FTAM, E2HTP SFTP} |
     *                                     <br/><b>Info:</b>
     *                                     <ul>
     *                                     <li>ESHTP/ESHTS im Zertifikat bedeutet gleichzeitig HTTPS</li>
     *                                     <li>ERHTP/ERHTS im Zertifikat bedeutet gleichzeitig E2HTP/SFTP</li>
     *                                     </ul>
     */
    public OPI(final String partnerspezifischesVerfahren, final byte verfahrensversion
            , final String nachrichtentyp, final int version, final int nachrichtenID, final int bezugsnachrichtenID
            , final String dateityp, final String quelldatei, final String zieldatei, final String dateiFolge
            , final LocalDateTime gueltigkeitsdatum, final String uebertragungsart) {
        // No argument is checked here. The Size, Pattern, Min and Max limits only take effect when
        // a bean validator runs on the finished object. A Verfahrensversion of 11 has to be passed
        // as (byte) 11, because Java does not narrow an int literal in a method argument.
        super();
        // The Pattern constraints ignore case but must match the whole value. So "norrivia" passes
        // and "ELSTERX" does not. Null passes both Size and Pattern.
        this.partnerspezifischesVerfahren = partnerspezifischesVerfahren;
        this.verfahrensversion = verfahrensversion;
        this.nachrichtentyp = nachrichtentyp;
        this.version = version;
        // The reserved filler fields start as empty strings, so a newly built record has no null
        // filler. The withReserviert methods can still set null again.
        this.reserviert1 = "";
        this.reserviert2 = "";
        this.nachrichtenID = nachrichtenID;
        // The minimum is 0 rather than the 1 used for nachrichtenID, so "00000" stays valid for BN
        // messages, which have no reference message.
        this.bezugsnachrichtenID = bezugsnachrichtenID;
        this.dateityp = dateityp;
        // Positions are 0-based and inclusive. 69 - 324 covers 256 characters, matching Size(max =
        // 256). The last field starts at 615 and is 25 long, so the record ends at the 640 of
        // LENGTH.
        this.quelldatei = quelldatei;
        this.zieldatei = zieldatei;
        this.dateiFolge = dateiFolge;
        this.reserviert3 = "";
        // No constraint applies, so null is accepted. The slot 596 - 609 holds 14 characters, the
        // width of LLLLMMTThhmmss.
        this.gueltigkeitsdatum = gueltigkeitsdatum;
        this.uebertragungsart = uebertragungsart;
        this.reserviert4 = "";
    }

    /**
     * Flache Kopie für die Wither.
     */
    @Override
    protected OPI clone() {
        // A shallow copy is enough because every instance field is a primitive, a String or a
        // LocalDateTime. These are all immutable, so the copy and the original share no changeable
        // state.
        try {
            return (OPI) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen while the class implements Cloneable. The exception is wrapped
            // unchecked so the withers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Wither.
     *
     * @param partnerspezifischesVerfahren {@code NORRIVIA}|{@code FB_VERSTDIALOG}
     */
    public OPI withPartnerspezifischesVerfahren(final String partnerspezifischesVerfahren) {
        // Each wither changes only a copy and leaves this instance untouched, so one OPI can serve
        // as the base for several variants. Withers do not validate the new value either.
        final OPI o = this.clone();
        o.partnerspezifischesVerfahren = partnerspezifischesVerfahren;

        return o;
    }

    /**
     * Wither.
     *
     * @param verfahrensversion {@code 11}, ...
     */
    public OPI withVerfahrensversion(final byte verfahrensversion) {
        final OPI o = this.clone();
        o.verfahrensversion = verfahrensversion;

        return o;
    }

    /**
     * Wither.
     *
     * @param nachrichtentyp {@code BN}|{@code BD}|...
     */
    public OPI withNachrichtentyp(final String nachrichtentyp) {
        final OPI o = this.clone();
        o.nachrichtentyp = nachrichtentyp;

        return o;
    }

    /**
     * Wither.
     *
     * @param version {@code 1}, ...
     */
    public OPI withVersion(final int version) {
        final OPI o = this.clone();
        o.version = version;

        return o;
    }

    /**
     * Wither.
     *
     * @param reserviert1 reserviert
     */
    public OPI withReserviert1(final String reserviert1) {
        final OPI o = this.clone();
        o.reserviert1 = reserviert1;

        return o;
    }

    /**
     * Wither.
     *
     * @param reserviert2 reserviert
     */
    public OPI withReserviert2(final String reserviert2) {
        final OPI o = this.clone();
        o.reserviert2 = reserviert2;

        return o;
    }

    /**
     * Wither.
     *
     * @param nachrichtenID {@code 1}, ...
     */
    public OPI withNachrichtenID(final int nachrichtenID) {
        final OPI o = this.clone();
        o.nachrichtenID = nachrichtenID;

        return o;
    }

    /**
     * Wither.
     *
     * @param bezugsnachrichtenID {@code 1}, ...|{@code ""} oder {@code "00000"}
     * @see #bezugsnachrichtenID
     */
    public OPI withBezugsnachrichtenID(final int bezugsnachrichtenID) {
        final OPI o = this.clone();
        o.bezugsnachrichtenID = bezugsnachrichtenID;

        return o;
    }

    /**
     * Wither.
     *
     * @param dateityp {@code SQ}
     */
    public OPI withDateityp(final String dateityp) {
        final OPI o = this.clone();
        o.dateityp = dateityp;

        return o;
    }

    /**
     * Wither.
     *
     * @param quelldatei {@code Exchange / ReceivedBulkdata}
     */
    public OPI withQuelldatei(final String quelldatei) {
        final OPI o = this.clone();
        o.quelldatei = quelldatei;

        return o;
    }

    /**
     * Wither.
     *
     * @param zielDatei {@code ERiC-Daten / Import / datei.zip}
     */
    public OPI withZieldatei(final String zielDatei) {
        final OPI o = this.clone();
        o.zieldatei = zielDatei;

        return o;
    }

    /**
     * Wither.
     *
     * @param dateiFolge {@code 1}|..|{@code 99999}
     * @see #dateiFolge
     */
    public OPI withDateiFolge(final String dateiFolge) {
        // dateiFolge is a String, so Size only limits it to 5 characters. The 1 - 99999 range is
        // not checked as a number.
        final OPI o = this.clone();
        o.dateiFolge = dateiFolge;

        return o;
    }

    /**
     * Wither.
     *
     * @param reserviert3 reserviert
     */
    public OPI withReserviert3(final String reserviert3) {
        final OPI o = this.clone();
        o.reserviert3 = reserviert3;

        return o;
    }

    /**
     * Wither.
     *
     * @param gueltigkeitsdatum {@code LLLLMMTThhmmss}|{@code "" bei PF, FB_VERSTDIALOG bzw. > 50}
     * @see #gueltigkeitsdatum
     */
    public OPI withGueltigkeitsdatum(final LocalDateTime gueltigkeitsdatum) {
        final OPI o = this.clone();
        o.gueltigkeitsdatum = gueltigkeitsdatum;

        return o;
    }

    /**
     * Wither.
     *
     * @param uebertragungsart {@code ERHTS/AB, FTP, ESHTS, ESTP, ERHTP/AN, INT, ESHTP/BD}
     *                         {@code FTP, ESTP, HTTP, HTTPS, ESHTP, ESHTS, ERHTP, ERHTS, X.400, FTAM, E2HTP SFTP} |
     * @see #uebertragungsart
     */
    public OPI withUebertragungsart(final String uebertragungsart) {
        // Size(max = 5) matches the slot 610 - 614. Every alternative in the pattern fits in 5
        // characters, for example X.400, whose dot is escaped to match only a literal dot.
        final OPI o = this.clone();
        o.uebertragungsart = uebertragungsart;

        return o;
    }

    /**
     * Wither.
     *
     * @param reserviert4 reserviert
     */
    public OPI withReserviert4(final String reserviert4) {
        final OPI o = this.clone();
        o.reserviert4 = reserviert4;

        return o;
    }


}
