/*
 * Builds an OAB and an OPI, joins them with withOpi, writes the file as flat text, reads that text
 * back and prints it formatted. The read-back file is then validated and passes. A copy whose
 * Uebermittlungsnummer is 0 fails, and its message is printed instead.
 */
import de.norrivia.beschreibungsdatei.BesDatException;
import de.norrivia.beschreibungsdatei.BeschreibungsDatei;
import de.norrivia.beschreibungsdatei.BeschreibungsDateiContext;
import de.norrivia.beschreibungsdatei.OAB;
import de.norrivia.beschreibungsdatei.OPI;
import de.norrivia.flatfile.FlatFileValidator;

import java.time.LocalDateTime;

/** Writes a Beschreibungsdatei, reads it back, prints it formatted and validates it. */
public class Example {

    public static void main(String[] args) throws BesDatException {
        LocalDateTime now = LocalDateTime.of(2026, 12, 17, 11, 30);
        OAB oab = new OAB("NORRIVIA", "Absender", "", "Empfaenger", 1024, "TXT", (byte) 1, 1, "FX", "A0",
                now, now, false, false, false, false, false, false, false, false, false, now);
        OPI opi = new OPI("NORRIVIA", (byte) 11, "BN", 1, 1, 0, "SQ", "quelle.txt", "ziel.txt", "1", now, "HTTPS");
        // The OAB above is built with its OPI flag cleared; withOpi sets it, and the reader only
        // reads sections the OAB flags.
        BeschreibungsDatei datei = new BeschreibungsDatei(oab).withOpi(opi);

        BeschreibungsDateiContext context = BeschreibungsDateiContext.newInstance();
        String flat = context.toString(datei);
        System.out.println(flat);

        BeschreibungsDatei read = context.read(flat);
        System.out.println(context.toFormattedString(read));

        FlatFileValidator validator = FlatFileValidator.newInstance();
        validator.validate(read);
        System.out.println("Gültig");
        try {
            // The wither accepts 0, so only validate reports that it lies outside 1-999, and the
            // catch prints the German message.
            validator.validate(read.withOab(read.getOab().withUebermittlungsnummer(0)));
        } catch (BesDatException e) {
            System.out.println(e.getMessage());
        }
    }
}
