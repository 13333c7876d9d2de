/*
 * Declares an empty annotation type with no elements.
 */
package net.tortenor.sociowall;

public @interface sendInvite {
}
