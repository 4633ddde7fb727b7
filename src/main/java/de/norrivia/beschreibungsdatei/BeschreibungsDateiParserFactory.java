/*
 * Creates one flat-file parser for each description-file section by passing that section's class,
 * ID and LENGTH constants to the wrapped generic factory, so every parser reads or writes a record
 * of the section's fixed length.
 */
package de.norrivia.beschreibungsdatei;

import de.norrivia.flatfile.FlatFileParser;
import de.norrivia.flatfile.FlatFileParserFactory;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class BeschreibungsDateiParserFactory {

    /**
     * Shared by every create method; BeschreibungsDateiContext.newInstance disables class
     * validation on it before wrapping.
     */
    private final FlatFileParserFactory factory;

    public FlatFileParser<OAB> createOAB() {
        return factory.create(OAB.class, OAB.ID, OAB.LENGTH);
    }

    public FlatFileParser<OKI> createOKI() {
        return factory.create(OKI.class, OKI.ID, OKI.LENGTH);
    }

    public FlatFileParser<OEU> createOEU() {
        return factory.create(OEU.class, OEU.ID, OEU.LENGTH);
    }

    public FlatFileParser<OSI> createOSI() {
        return factory.create(OSI.class, OSI.ID, OSI.LENGTH);
    }

    public FlatFileParser<OKO> createOKO() {
        return factory.create(OKO.class, OKO.ID, OKO.LENGTH);
    }

    public FlatFileParser<OAI> createOAI() {
        return factory.create(OAI.class, OAI.ID, OAI.LENGTH);
    }

    public FlatFileParser<OPI> createOPI() {
        return factory.create(OPI.class, OPI.ID, OPI.LENGTH);
    }
}
