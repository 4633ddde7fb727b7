/*
 * Tests BeschreibungsDateiContext end to end. text() builds a flat file by writing an OAB and four
 * sections with the separate section parsers, and the tests read that text back, write it again,
 * format it and validate it. They check that only the sections the OAB flags are read, and that
 * writing and reading give equal objects. They also check that the wither methods keep the OAB
 * flags in step with the sections, and the German messages for empty, short or invalid input.
 */
package de.norrivia.beschreibungsdatei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.norrivia.flatfile.FlatFileParserFactory;
import de.norrivia.flatfile.FlatFileValidator;

import java.time.LocalDateTime;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class BeschreibungsDateiContextTest {

    static final LocalDateTime DATE = LocalDateTime.of(2026, 12, 17, 11, 30);

    /**
     * The four flags choose which of OKI, OSI, OAI and OPI the OAB announces; all other values are
     * fixed, so calls with the same flags give equal OABs for the assertions below.
     */
    static OAB oab(boolean oki, boolean osi, boolean oai, boolean opi) {
        return new OAB("NORRIVIA", "Absender", "", "Empfaenger", 1024, "TXT", (byte) 1, 7, "FX", "A0",
                DATE, DATE, true, false, oki, false, osi, false, oai, opi, false, DATE);
    }

    static final OKI OKI = new OKI("K1", (byte) 1, 10, 2, 12345);
    static final OSI OSI = new OSI("PE", (byte) 3, 999);
    static final OAI OAI = new OAI("Verfahren", (byte) 2, 4711);
    static final OPI OPI = new OPI("NORRIVIA", (byte) 11, "BN", 1, 2, 0, "SQ", "quelle.txt", "ziel.txt", "1", DATE, "HTTPS");

    private final BeschreibungsDateiContext context = BeschreibungsDateiContext.newInstance();

    /** An OAB listing OKI, OSI, OAI and OPI, followed by those sections, written by the section parsers. */
    static String text() throws BesDatException {
        // Each section is written by its own parser, not by the context, so reading is checked
        // against text the context did not produce.
        var parsers = new BeschreibungsDateiParserFactory(new FlatFileParserFactory());
        return parsers.createOAB().writeToString(oab(true, true, true, true))
                + parsers.createOKI().writeToString(OKI)
                + parsers.createOSI().writeToString(OSI)
                + parsers.createOAI().writeToString(OAI)
                + parsers.createOPI().writeToString(OPI);
    }

    @Test
    void readsTheSectionsThatTheOabLists() throws BesDatException {
        BeschreibungsDatei datei = context.read(text());

        assertEquals(oab(true, true, true, true), datei.getOab());
        assertEquals(Optional.of(OKI), datei.getOki());
        assertEquals(Optional.of(OSI), datei.getOsi());
        assertEquals(Optional.of(OAI), datei.getOai());
        assertEquals(Optional.of(OPI), datei.getOpi());
        // OEU and OKO are never flagged by oab(), so they come back empty.
        assertEquals(Optional.empty(), datei.getOeu());
        assertEquals(Optional.empty(), datei.getOko());
    }

    @Test
    void writesTextThatReadsBackEqual() throws BesDatException {
        BeschreibungsDatei datei = context.read(text());

        String written = context.toString(datei);

        // 1728 characters: OAB 704, three 128-character sections (OKI, OSI, OAI) and OPI 640.
        assertEquals(704 + 3 * 128 + 640, written.length());
        assertTrue(written.startsWith("1000003000000704NORRIVIA       Absender "));
        // OPI starts at 704 + 3 * 128 = 1088, and the last eight of its first sixteen characters
        // hold its length, 640, as the OAB header ends in 704.
        assertEquals("1006003100000640", written.substring(704 + 3 * 128, 704 + 3 * 128 + 16));
        assertEquals(datei, context.read(written));
    }

    @Test
    void formatsNameAndValueOfEachFieldWithoutFillers() throws BesDatException {
        String formatted = context.toFormattedString(context.read(text()));

        String[] lines = formatted.split(System.lineSeparator());
        assertEquals("OAB.ObjektID: [100000]", lines[0]);
        // One field per line; the Uebermittlungsnummer 7 from oab() appears zero-padded as 007.
        assertEquals("OAB.Uebermittlungsnummer: [007]", lines[10]);
        // The last OKI line is followed directly by the first OSI line, so sections print in file
        // order with nothing between them.
        assertTrue(formatted.contains("OKI.Zulassungsnummer: [12345]" + System.lineSeparator() + "OSI.ObjektID: [100300]"));
        assertEquals("OPI.Uebertragungsart: [HTTPS]", lines[lines.length - 1]);
        assertFalse(formatted.contains("Reserviert"));
    }

    @Test
    void validatesTheConstraintsWithGermanMessages() throws BesDatException {
        FlatFileValidator validator = FlatFileValidator.newInstance();
        BeschreibungsDatei datei = context.read(text());
        // The unchanged file passes, so each failure below comes from the one changed value.
        validator.validate(datei);

        OAB valid = datei.getOab();
        // The wither call sits outside assertThrows, so it must accept 0; only validate reports
        // it.
        assertInvalid("OAB.Uebermittlungsnummer: Zahl ausserhalb des zulässigen Bereichs (1-999): [0]",
                datei.withOab(valid.withUebermittlungsnummer(0)));
        // 16 characters against a 15-character field.
        assertInvalid("OAB.Anwendungsverfahren: Ungültige Elementlänge (erwartet 15): 16",
                datei.withOab(valid.withAnwendungsverfahren("NORRIVIA-NORRIVI")));
        // XX is not one of the values allowed for Nachrichtentyp.
        assertInvalid("OPI.Nachrichtentyp: Ungültiger Wert des Textfeldes: [XX]",
                datei.withOpi(OPI.withNachrichtentyp("XX")));
    }

    private static void assertInvalid(String message, BeschreibungsDatei datei) {
        var e = assertThrows(BesDatException.class, () -> FlatFileValidator.newInstance().validate(datei));
        assertEquals(message, e.getMessage());
    }

    @Test
    void editsTheOabAndTheOpi() throws BesDatException {
        BeschreibungsDatei withOpi = new BeschreibungsDatei(oab(false, false, false, false)).withOpi(OPI);
        // withOpi also sets the OAB's OPI flag, which makes the reader pick the section up again.
        assertTrue(withOpi.getOab().isOpiSet());
        BeschreibungsDatei read = context.read(context.toString(withOpi));
        assertEquals(Optional.of(OPI), read.getOpi());

        // withOpi(null) removes the section and clears the flag, so the written text is the bare
        // 704-character OAB.
        BeschreibungsDatei withoutOpi = read.withOpi(null);
        assertFalse(withoutOpi.getOab().isOpiSet());
        assertEquals(Optional.empty(), withoutOpi.getOpi());
        assertEquals(704, context.toString(withoutOpi).length());

        BeschreibungsDatei full = context.read(text());
        OAB other = full.getOab().withAbsender("Anderer");
        BeschreibungsDatei replaced = full.withOab(other);
        assertEquals(other, replaced.getOab());
        // Replacing the OAB keeps the sections already attached.
        assertEquals(full.getOki(), replaced.getOki());
        assertEquals(full.getOpi(), replaced.getOpi());
    }

    @Test
    void refusesEmptyInputAndMissingSections() {
        var empty = assertThrows(BesDatException.class, () -> context.read(""));
        assertEquals("Die BeschreibungsDatei ist leer!", empty.getMessage());

        // Cut after OAI at 1088 characters: the OAB still flags OPI, so the reader wants 640 more
        // characters and finds 0.
        var missing = assertThrows(BesDatException.class, () -> context.read(text().substring(0, 704 + 3 * 128)));
        assertEquals("Ungültige Länge (erwartet mindestens 640): 0", missing.getMessage());
    }

    @Test
    void refusesOnWritingAStringLongerThanItsField() {
        // 300 characters exceed Absender's 256; StringParser.getValue refuses rather than cutting,
        // so toString fails.
        BeschreibungsDatei datei = new BeschreibungsDatei(oab(false, false, false, false).withAbsender("x".repeat(300)));

        var e = assertThrows(BesDatException.class, () -> context.toString(datei));
        assertEquals("OAB.Absender: Ungültige Elementlänge (erwartet 256): 300", e.getMessage());
    }

    @Test
    void refusesAConstantThatDoesNotMatch() {
        // 15 + 689 = 704 characters whose header ends in 00000705 where 704 belongs; the refusal
        // names ObjektLaenge.
        var e = assertThrows(BesDatException.class, () -> context.read("100000300000070" + "5".repeat(689)));
        assertEquals("OAB.ObjektLaenge: Ungültiges Zahlenformat: [00000705]", e.getMessage());
    }
}
