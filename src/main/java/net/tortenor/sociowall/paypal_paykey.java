/*
 * An empty class with no fields or methods, so it carries no state or behaviour.
 */
package net.tortenor.sociowall;

public class paypal_paykey {
}
