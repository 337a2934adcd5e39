package candle.fw.pres;

import candle.fw.resources.KfwImageBundle;

import java.awt.Image;

/**
 * The client's images by key.
 */
public class ResImage {

    /** The image of key; a blank placeholder where the image is missing. */
    public static Image getImage(String key) {
        return KfwImageBundle.getBundle().getImage(key);
    }
}
