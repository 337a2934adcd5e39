/*
 * Stand-in for the maker's runtime resource library: a bundle of texts, images
 * and panel definitions below one package of the class path.
 */
package candle.kjr.resource;

import candle.kjr.panel.CPanel;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

public class Bundle {
    private final String packagePath;
    private final ResourceBundle texts;

    /**
     * @param packagePath the package holding images/ and panels/, e.g. "candle/fw/resources"
     * @param textBundle the base name of the text properties, or null for an image bundle
     */
    public Bundle(String packagePath, String textBundle) {
        this.packagePath = packagePath;
        this.texts = textBundle == null ? null : ResourceBundle.getBundle(textBundle);
    }

    public String getString(String key) {
        return texts.getString(key);
    }

    /** The first character of the mnemonic key's text. */
    public int getMnemonic(String key) {
        String text = getString(key);
        return text.isEmpty() ? 0 : Character.toUpperCase(text.charAt(0));
    }

    /** The image images/KEY.png or .gif, or a blank placeholder where there is none. */
    public Image getImage(String key) {
        for (String suffix : new String[] {".png", ".gif"}) {
            URL url = getClass().getClassLoader().getResource(packagePath + "/images/" + key + suffix);
            if (url != null) {
                try {
                    return ImageIO.read(url);
                } catch (IOException e) {
                    break;
                }
            }
        }
        return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }

    /** Builds the panel defined at path below this bundle's package; null when there is none. */
    public CPanel getPanel(String path, boolean flag) {
        InputStream in = getClass().getClassLoader().getResourceAsStream(packagePath + "/" + path);
        if (in == null) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            return CPanel.build(reader, this);
        } catch (IOException e) {
            return null;
        }
    }
}
