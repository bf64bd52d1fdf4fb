/*
 * Declares one no-argument initialize method that returns nothing.
 */
package app.core;

public interface Initializer {
    void initialize();
}
