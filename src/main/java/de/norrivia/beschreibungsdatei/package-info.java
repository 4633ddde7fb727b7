/**
 * Marks the beschreibungsdatei package, home of the OPI and OSI fixed-width record classes, as
 * deprecated.
 */
@Deprecated(since = "norrivia-beschreibungsdatei-3.1.0")
package de.norrivia.beschreibungsdatei;
