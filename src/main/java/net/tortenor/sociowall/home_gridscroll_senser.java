/*
 * Declares an empty class with no fields, constructors or methods, so it holds no behaviour.
 */
package net.tortenor.sociowall;

public class home_gridscroll_senser {
}
