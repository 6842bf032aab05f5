/*
 * Empty class in the prefs package, with no fields or methods.
 */
package app.prefs;

public class PrefsSentinel {
}
