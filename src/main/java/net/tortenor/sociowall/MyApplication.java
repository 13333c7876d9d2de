/*
 * Declares an Application subclass that adds nothing to the platform class.
 */
package net.tortenor.sociowall;

import android.app.Application;

public class MyApplication extends Application {
}
