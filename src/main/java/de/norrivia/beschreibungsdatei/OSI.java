package de.norrivia.beschreibungsdatei;

import de.norrivia.flatfile.FlatField;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Objektbeschreibung Sicherheit.
 * Vollständige Beschreibung aller Steuerdaten, die für den internen Ablauf
 * zwischen KFP und Security benötigt werden. Das Tag OSI muss immer vorhanden
 * sein.
 *
 * <table>
 * <thead>
 * <tr>
 * <th>{@code #}</th>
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
 * <td>{@code "100300"}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 2}</td>
 * <td>{@code 6 - 7}</td>
 * <td>{@code ObjektVersion}</td>
 * <td>{@code NUM}</td>
 * <td>{@code M}</td>
 * <td>{@code "30"}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 3}</td>
 * <td>{@code 8 - 15}</td>
 * <td>{@code Objektlänge}</td>
 * <td>{@code NUM}</td>
 * <td>{@code M}</td>
 * <td>{@code "00000128"}</td>
 * <td>{@code nein}</td>
 * </tr>
 * <tr>
 * <td>{@code 4}</td>
 * <td>{@code 16 - 17}</td>
 * <td>{@code Verschlüsselungsverfahren}</td>
 * <td>{@code STR}</td>
 * <td>{@code M}</td>
 * <td>{@code "OS", "PE", "??"}
 * <p>
 * (nur bei BN/Nachrichten auf Server)</td>
 * <td>{@code ja}</td>
 * </tr>
 * <tr>
 * <td>{@code 5}</td>
 * <td>{@code 18 - 19}</td>
 * <td>{@code Verfahrensversion}</td>
 * <td>{@code NUM}</td>
 * <td>{@code M}</td>
 * <td>{@code 3 - 99}
 * <p>
 * (nur bei BN/Nachrichten auf Server)</td>
 * <td>{@code ja}</td>
 * </tr>
 * <tr>
 * <td>{@code 6}</td>
 * <td>{@code 20 - 31}</td>
 * <td>{@code Nutzdatenlaenge (für OS, PE nach Verschlüsselung)
 * <p>
 * 000000000000}</td>
 * <td>{@code NUM}</td>
 * <td>{@code M}</td>
 * <td>{@code Max. 999 999 999 999,
 * <p>
 * (0 bei allen anderen Verschlüsselungsverfahren und bei IA-Nachrichten)}</td>
 * <td>{@code ja}</td>
 * </tr>
 * <tr>
 * <td>{@code 7}</td>
 * <td>{@code 32 - 127}</td>
 * <td>{@code reserviert}</td>
 * <td>{@code STR}</td>
 * <td>{@code M}</td>
 * <td>{@code " " x 96}</td>
 * <td>{@code nein}</td>
 * </tr>
 * </tbody>
 * </table>
 */
@Getter
@EqualsAndHashCode
@ToString
public final class OSI implements Cloneable {

    /**
     * ObjektID <code>OSI</code>, position {@code 0 - 5}.
     * */
    @FlatField(index = 0, length = 6, name = "ObjektID")
    public static final int ID = 100300;

    /** <code>OSI</code> length, position {@code 8 - 15}. */
    @FlatField(index = 8, length = 8, name = "ObjektLaenge")
    public static final int LENGTH = 128;

    /** <code>OSI</code> version, position {@code 6 - 7}. */
    @FlatField(index = 6, length = 2, name = "ObjektVersion")
    private static final byte OBJECT_VERSION = 30;

    public byte getObjectVersion(){
        return OBJECT_VERSION;
    }

    /** <code>OSI</code> verschluesselungsverfahren, position {@code 16 - 17}. */
    @Size(max = 2)
    @Pattern(regexp = "OS|PE|\\?\\?", flags = {Pattern.Flag.CASE_INSENSITIVE})
    @FlatField(index = 16)
    private String verschluesselungsverfahren;

    /**
     * <code>OSI</code> verfahrensversion, position {@code 18 - 19}.
     */
    @Min(0)
    @Max(99)
    @FlatField(index = 18, length = 2)
    private byte verfahrensversion;

    /**
     * <code>OSI</code> nutzdatenlaenge, position {@code 20 - 31}.
     */
    @Min(0)
    @Max(999999999999L)
    @FlatField(index = 20, length = 12, name = "Nutzdatenlaenge")
    private long nutzdatenlaenge;

    /**
     * <code>OSI</code> reserviert, position {@code 32 - 127}.
     */
    @Size(max = 96)
    @FlatField(index = 32, filler = true)
    private String reserviert;

    /**
     * With this constructor the reserved String stays null and both numbers stay 0.
     */
    OSI() {
    }

    /**
     *
     * @param verschluesselungsverfahren OS, PE, ??
     * @param verfahrensversion {@code 3 - 99}.
     * @param nutzdatenlaenge {@code max. 999 999 999 999} ...(für OS, PE nach Verschlüsselung).
     */
    public OSI(final String verschluesselungsverfahren, final byte verfahrensversion, final long nutzdatenlaenge) {
        // nutzdatenlaenge is a long because the 12-digit maximum 999999999999 is far above int's
        // 2147483647. No argument is validated here.
        super();
        // The pattern escapes the question marks so that only the literal "??" matches, besides OS
        // and PE in any case.
        this.verschluesselungsverfahren = verschluesselungsverfahren;
        this.verfahrensversion = verfahrensversion;
        this.nutzdatenlaenge = nutzdatenlaenge;
        // 32 plus 96 reserved characters end exactly at the 128 of LENGTH. The field starts empty
        // rather than null.
        this.reserviert = "";
    }

    /**
     * Flache Kopie für die Wither.
     */
    @Override
    protected OSI clone() {
        // A shallow copy shares nothing changeable, since the fields are primitives and a String.
        try {
            return (OSI) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Wither.
     *
     * @param verschluesselungsverfahren OS, PE, ??
     */
    public OSI withVerschluesselungsverfahren(final String verschluesselungsverfahren) {
        // Returns a changed copy and leaves this instance as it was. The value is not validated.
        final OSI o = this.clone();
        o.verschluesselungsverfahren = verschluesselungsverfahren;

        return o;
    }

    /**
     * Wither.
     *
     * @param verfahrensversion {@code 3 - 99}.
     */
    public OSI withVerfahrensversion(final byte verfahrensversion) {
        final OSI o = this.clone();
        o.verfahrensversion = verfahrensversion;

        return o;
    }

    /**
     * Wither.
     *
     * @param nutzdatenlaenge {@code max. 999 999 999 999} ...(für OS, PE nach Verschlüsselung).
     */
    public OSI withNutzdatenlaenge(final long nutzdatenlaenge) {
        final OSI o = this.clone();
        o.nutzdatenlaenge = nutzdatenlaenge;

        return o;
    }

    /**
     * Wither.
     *
     * @param reserviert reserviert
     */
    public OSI withReserviert(final String reserviert) {
        final OSI o = this.clone();
        o.reserviert = reserviert;

        return o;
    }


}
