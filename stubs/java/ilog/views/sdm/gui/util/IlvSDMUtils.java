/*
 * Plain stand-in for the diagram renderer: loads a stylesheet into an engine. The stand-in draws
 * every node alike, so it keeps the declarations ("name : value;") and ignores the selectors.
 */
package ilog.views.sdm.gui.util;

import ilog.views.sdm.IlvSDMEngine;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IlvSDMUtils {

    /** cssFile is read relative to baseURL, or as a resource of cls when baseURL is null. */
    public static void openCSS(String cssFile, IlvSDMEngine engine, Class<?> cls, URL baseURL) throws IOException {
        URL url = baseURL == null ? cls.getResource(cssFile) : new URL(baseURL, cssFile);
        String css;
        try (InputStream in = url.openStream()) {
            css = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s)/\\*.*?\\*/", "");
        }
        Matcher m = Pattern.compile("([\\w-]+)\\s*:\\s*([^;]*);").matcher(css);
        while (m.find()) {
            engine.getStyle().setProperty(m.group(1), m.group(2).trim());
        }
    }
}
