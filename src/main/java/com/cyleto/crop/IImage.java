/*
 * Declares an empty interface with no methods in this package.
 */
package com.cyleto.crop;

public interface IImage {
}
