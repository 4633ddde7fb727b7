package de.norrivia.beschreibungsdatei;

import de.norrivia.flatfile.FlatFileParser;
import de.norrivia.flatfile.FlatFileParserFactory;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class BeschreibungsDateiParserFactory {

    private final FlatFileParserFactory factory;

    /**
     * Each call builds a new parser from the shared factory. The section order comes from the
     * context's list, not from these numbers.
     */
    public FlatFileParser<OAB> createOAB() {
        return factory.create(OAB.class, 100_000, 704);
    }

    public FlatFileParser<OKI> createOKI() {
        return factory.create(OKI.class, 100_100, 128);
    }

    public FlatFileParser<OEU> createOEU() {
        return factory.create(OEU.class, 100_200, 128);
    }

    public FlatFileParser<OSI> createOSI() {
        return factory.create(OSI.class, 100_300, 128);
    }

    public FlatFileParser<OKO> createOKO() {
        return factory.create(OKO.class, 100_400, 128);
    }

    public FlatFileParser<OAI> createOAI() {
        return factory.create(OAI.class, 100_500, 128);
    }

    public FlatFileParser<OPI> createOPI() {
        return factory.create(OPI.class, 100_600, 640);
    }
}
