package de.norrivia.beschreibungsdatei;

/**
 * An exception that is thrown when the BeschreibungsDatei content is invalid.
 */
public final class BesDatException extends Exception {
    /**
     * Checked, so every caller of read and toString must handle invalid content.
     */
    public BesDatException(String message) {
        super(message);
    }
}
