/*
 * Tests the generic flat-file parser on small record classes declared here. Satz lays out 25
 * characters: the constant 42 in two digits, a five-character string whose width comes from Size,
 * a three-digit number limited to 1-500, a one-character flag and a fourteen-digit timestamp. The
 * other classes each break one layout rule, and the factory must refuse them. Further tests check
 * how each field type reads, writes and reports errors, and that the section classes pass the same
 * class checks.
 */
package de.norrivia.flatfile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.norrivia.beschreibungsdatei.BesDatException;
import de.norrivia.beschreibungsdatei.BeschreibungsDateiParserFactory;

import jakarta.validation.constraints.Max;
import jakarta.validation.constraints.Min;
import jakarta.validation.constraints.Size;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class FlatFileParserTest {

    static final class Satz {
        /**
         * A static final constant: it fills characters 0-1, and on reading those characters must
         * equal the start value 42 given to create.
         */
        @FlatField(index = 0, length = 2)
        static final int ID = 42;
        @FlatField(index = 2)
        @Size(max = 5)
        String text;
        @FlatField(index = 7, length = 3)
        @Min(1)
        @Max(500)
        int zahl;
        @FlatField(index = 10)
        boolean flag;
        @FlatField(index = 11)
        LocalDateTime datum;
    }

    /**
     * The constant ends before index 2 but the flag starts at 3, leaving a gap.
     */
    static final class Luecke {
        @FlatField(index = 0, length = 2)
        static final int ID = 42;
        @FlatField(index = 3)
        boolean flag;
    }

    /**
     * The flag starts at 1, inside the constant's two characters.
     */
    static final class Ueberlappung {
        @FlatField(index = 0, length = 2)
        static final int ID = 42;
        @FlatField(index = 1)
        boolean flag;
    }

    static final class NichtFinal {
        @FlatField(index = 0, length = 2)
        static int id = 42;
    }

    /**
     * 42 is the expected start value and 25 the record length, which must equal the end of the
     * last field, 11 + 14.
     */
    private final FlatFileParser<Satz> parser = new FlatFileParserFactory().create(Satz.class, 42, 25);

    private Satz read(String text, String zahl, String flag, String datum) throws BesDatException {
        // Prefixes the constant, so each test spells out only the fields it varies.
        return parser.read("42" + text + zahl + flag + datum);
    }

    private BesDatException refused(String text, String zahl, String flag, String datum) {
        return assertThrows(BesDatException.class, () -> read(text, zahl, flag, datum));
    }

    @Test
    void readsAndWritesOwnRecords() throws BesDatException {
        Satz satz = read("ABC  ", "123", "J", "20261217113000");

        assertEquals("ABC", satz.text);
        assertEquals(123, satz.zahl);
        assertEquals(true, satz.flag);
        assertEquals(LocalDateTime.of(2026, 12, 17, 11, 30), satz.datum);
        assertEquals("42ABC  123J20261217113000", parser.writeToString(satz));
    }

    @Test
    void classValidationRefusesBrokenLayouts() {
        var factory = new FlatFileParserFactory();
        // Both the gap and the overlap fail at the field after the constant, where index 2 is
        // expected.
        assertRefused("Wrong index 2 at field", () -> factory.create(Luecke.class, 42, 4));
        assertRefused("Wrong index 2 at field", () -> factory.create(Ueberlappung.class, 42, 2));
        // Satz's fields end at 25, so a declared length of 26 is refused.
        assertRefused("String length: 25, Area length: 26", () -> factory.create(Satz.class, 42, 26));
        // A static constant that is not final is refused.
        assertRefused("muss final sein", () -> factory.create(NichtFinal.class, 42, 2));
    }

    private static void assertRefused(String message, Executable create) {
        var e = assertThrows(IllegalArgumentException.class, create);
        assertTrue(e.getMessage().contains(message), e.getMessage());
    }

    @Test
    void classValidationAcceptsTheSections() {
        var sections = new BeschreibungsDateiParserFactory(new FlatFileParserFactory());
        // OAB 704, OPI 640, and each other section 128 characters.
        assertEquals(704, sections.createOAB().getLength());
        assertEquals(128, sections.createOKI().getLength());
        assertEquals(128, sections.createOEU().getLength());
        assertEquals(128, sections.createOSI().getLength());
        assertEquals(128, sections.createOKO().getLength());
        assertEquals(128, sections.createOAI().getLength());
        assertEquals(640, sections.createOPI().getLength());
    }

    @Test
    void numbers() throws BesDatException {
        // A blank number reads as 1, which here equals the field's @Min(1), rather than failing as
        // a format error.
        assertEquals(1, read("ABC  ", "   ", "J", "20261217113000").zahl);
        assertEquals("Satz.Zahl: Ungültiges Zahlenformat: [1a3]",
                refused("ABC  ", "1a3", "J", "20261217113000").getMessage());
        // 501 has a valid format but exceeds @Max(500); the range is checked on read and, below,
        // on write.
        assertEquals("Satz.Zahl: Zahl ausserhalb des zulässigen Bereichs (1-500): [501]",
                refused("ABC  ", "501", "J", "20261217113000").getMessage());

        Satz satz = read("ABC  ", "123", "J", "20261217113000");
        satz.zahl = 0;
        var e = assertThrows(BesDatException.class, () -> parser.writeToString(satz));
        assertEquals("Satz.Zahl: Zahl ausserhalb des zulässigen Bereichs (1-500): [0]", e.getMessage());
    }

    @Test
    void booleans() throws BesDatException {
        // Lower-case j counts as true.
        assertEquals(true, read("ABC  ", "123", "j", "20261217113000").flag);
        assertEquals(false, read("ABC  ", "123", "N", "20261217113000").flag);
        // A blank flag reads as false and is written back as N, so this record does not round-trip
        // character for character.
        Satz blank = read("ABC  ", "123", " ", "20261217113000");
        assertEquals(false, blank.flag);
        assertEquals("42ABC  123N20261217113000", parser.writeToString(blank));
        assertEquals("Satz.Flag: Ungültiges Format für boolschen Wert: [X]",
                refused("ABC  ", "123", "X", "20261217113000").getMessage());
    }

    @Test
    void dates() throws BesDatException {
        // Fourteen blanks read as DATETIME_MIN.
        assertEquals(FlatFileFields.DATETIME_MIN, read("ABC  ", "123", "J", " ".repeat(14)).datum);
        assertEquals("Satz.Datum: Ungültiges Datumsformat: [2026121711300A]",
                refused("ABC  ", "123", "J", "2026121711300A").getMessage());
        // Month 13 has the right digits but is no date, so it gets the range message rather than
        // the format one.
        assertEquals("Satz.Datum: Datum ausserhalb des zulässigen Bereichs: [20261317113000]",
                refused("ABC  ", "123", "J", "20261317113000").getMessage());

        Satz satz = read("ABC  ", "123", "J", "20261217113000");
        // Only whole seconds are written; the nanoseconds are dropped without error.
        satz.datum = satz.datum.withNano(999_999_999);
        assertEquals("42ABC  123J20261217113000", parser.writeToString(satz));
    }

    @Test
    void strings() throws BesDatException {
        // Only trailing blanks are stripped, so the leading blank and the inner one stay.
        assertEquals(" A B", read(" A B ", "123", "J", "20261217113000").text);

        Satz satz = read("ABC  ", "123", "J", "20261217113000");
        // Six characters exceed Size(max = 5); StringParser refuses on write instead of cutting.
        satz.text = "ABCDEF";
        var e = assertThrows(BesDatException.class, () -> parser.writeToString(satz));
        assertEquals("Satz.Text: Ungültige Elementlänge (erwartet 5): 6", e.getMessage());
    }

    @Test
    void records() {
        // 24 characters, one short of 25.
        var shorter = assertThrows(BesDatException.class, () -> parser.read("42ABC  123J2026121711300"));
        assertEquals("Ungültige Länge (erwartet mindestens 25): 24", shorter.getMessage());
        // The first two characters must equal the constant 42.
        var start = assertThrows(BesDatException.class, () -> parser.read("43ABC  123J20261217113000"));
        assertEquals("Satz: Ungültiger Objektstart (erwartet 42): 43", start.getMessage());
    }
}
