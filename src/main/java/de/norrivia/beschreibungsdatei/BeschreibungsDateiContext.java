package de.norrivia.beschreibungsdatei;

import de.norrivia.flatfile.FlatFileFields;
import de.norrivia.flatfile.FlatFileParser;
import de.norrivia.flatfile.FlatFileParserFactory;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An object that allows to parse and write {@link BeschreibungsDatei}s.
 */
public final class BeschreibungsDateiContext {

    /**
     * Creates a new instance of a {@link BeschreibungsDateiContext}.
     * @return A context that facilitates BeschreibungsDateien.
     */
    public static BeschreibungsDateiContext newInstance() {
        var factory = new FlatFileParserFactory();
        factory.disableClassValidation();
        return new BeschreibungsDateiContext(new BeschreibungsDateiParserFactory(factory));
    }

    private final FlatFileParser<OAB> oabParser;
    private final List<FlatFileParser<?>> subParsers;

    BeschreibungsDateiContext(BeschreibungsDateiParserFactory factory) {
        this.oabParser = factory.createOAB();
        // This order decides the order in which the sections after the OAB are read and written.
        // It must match their order in the text.
        this.subParsers = List.of(
                factory.createOKI(),
                factory.createOEU(),
                factory.createOSI(),
                factory.createOKO(),
                factory.createOAI(),
                factory.createOPI());
    }

    /**
     * Reads a {@link BeschreibungsDatei} from a string.
     * @param line The {@code CharSequence} containing the BeschreibungsDatei definitions.
     * @return A {@code BeschreibungsDatei} containing the information of the OAB and the associated objects. If the line
     * isn't empty, the object may, for example, still contain {@code null} values for nested object definitions.
     * @throws BesDatException thrown when the input isn't readable.
     */
    public BeschreibungsDatei read(CharSequence line) throws BesDatException {
        // Throws NullPointerException for null input.
        if (line.isEmpty()) {
            throw new BesDatException("Die BeschreibungsDatei ist leer!");
        }

        // A mutable offset that readNext advances past each section it reads.
        var index = new AtomicInteger();
        var oab = readNext(line, oabParser, index);
        OKI oki = null;
        OEU oeu = null;
        OSI osi = null;
        OKO oko = null;
        OAI oai = null;
        OPI opi = null;

        // Only sections listed by the OAB are read, in list order. Sections the OAB does not list
        // stay null.
        var subparsers = subparsersFor(oab);

        for (FlatFileParser<?> subparser : subparsers) {
            var section = readNext(line, subparser, index);
            var type = section.getClass();

            // subparsersFor has already filtered by the parser's type class. This fails only when
            // the parsed object's runtime class differs from that type class.
            if (!oab.contains(type)) {
                throw new BesDatException(FlatFileFields.getTypeName(type) + ": Das Objekt fehlt in der Beschreibungsdatei.");
            }

            if (type == OKI.class) {
                oki = (OKI) section;
            } else if (type == OEU.class) {
                oeu = (OEU) section;
            } else if (type == OSI.class) {
                osi = (OSI) section;
            } else if (type == OKO.class) {
                oko = (OKO) section;
            } else if (type == OAI.class) {
                oai = (OAI) section;
            } else if (type == OPI.class) {
                opi = (OPI) section;
            }
        }

        return new BeschreibungsDatei(oab, oki, oeu, osi, oko, oai, opi);
    }

    private <T> T readNext(CharSequence text, FlatFileParser<T> parser, AtomicInteger index) throws BesDatException {
        final int start = index.intValue();
        // The parser always sees the text from the current offset onward.
        final CharSequence sub = text.subSequence(start, text.length());
        final T section = parser.read(sub);

        // Advances by the parser's fixed length, not by what was actually consumed. For example,
        // start 10 and length 128 give 138.
        index.set(start + parser.getLength());
        return section;
    }

    /**
     * Returns a {@link String} from a {@link BeschreibungsDatei}.
     * The string can be accepted by {@link #read(CharSequence)}.
     * @param besDat A {@code BeschreibungsDatei} containing OAB and corresponding objects.
     * @return Flat file format string.
     * @throws BesDatException thrown when something goes wrong while writing the {@link CharSequence}.
     */
    public String toString(BeschreibungsDatei besDat) throws BesDatException {
        final StringBuilder out = new StringBuilder();
        // The OAB always comes first.
        writeNext(out, besDat, oabParser);

        // A section the OAB lists but that is null in besDat is skipped without error.
        var subparsers = subparsersFor(besDat.getOab());

        for (FlatFileParser<?> subparser : subparsers) {
            writeNext(out, besDat, subparser);
        }

        return out.toString();
    }

    private <T> void writeNext(StringBuilder out, BeschreibungsDatei besDat, FlatFileParser<T> p) throws BesDatException {
        T section = besDat.getSection(p.getTypeClass());

        if (section != null) {
            p.write(out, section);
        }
    }

    /**
     * The platform separator, so formatted output differs between operating systems.
     */
    private static final String NL = System.lineSeparator();

    /**
     * Returns a {@link String} from a {@link BeschreibungsDatei}.
     * The sections are formatted to be human-readable, so {@link #read(CharSequence)} does not accept the string;
     * it reads the text from {@link #toString(BeschreibungsDatei)}.
     * @param besDat A {@code BeschreibungsDatei} containing OAB and corresponding objects.
     * @return Formatted text, one line for each field that is not a filler.
     * @throws BesDatException thrown when something goes wrong while writing the {@link CharSequence}.
     */
    public String toFormattedString(BeschreibungsDatei besDat) throws BesDatException {
        final StringBuilder out = new StringBuilder();
        writeNextFormatted(out, besDat, oabParser);

        var subparsers = subparsersFor(besDat.getOab());

        for (FlatFileParser<?> subparser : subparsers) {
            // The separator goes before each following section, so the output has no trailing
            // separator.
            out.append(NL);
            writeNextFormatted(out, besDat,subparser);
        }

        return out.toString();
    }

    private <T> void writeNextFormatted(StringBuilder out, BeschreibungsDatei besDat, FlatFileParser<T> parser) throws BesDatException {
        T section = besDat.getSection(parser.getTypeClass());

        if (section != null) {
            parser.writeFormatted(out, section);
        }
    }

    private List<FlatFileParser<?>> subparsersFor(OAB oab) {
        // Keeps the order of subParsers, and the returned list is unmodifiable.
        return subParsers.stream().filter(parser -> oab.contains(Objects.requireNonNull(parser).getTypeClass())).toList();
    }
}
