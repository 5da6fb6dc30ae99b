/*
 * Stand-in for xUtils3's entry point x (an image/HTTP library that no registry here serves):
 * x.image() loads a picture from a URL into an ImageView on a background thread.
 */
package org.xutils;

import org.xutils.image.ImageManager;

public final class x {
    private static final ImageManager IMAGE = new ImageManager();

    public static ImageManager image() {
        return IMAGE;
    }
}
