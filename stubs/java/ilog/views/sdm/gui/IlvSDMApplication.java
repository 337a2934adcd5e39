/*
 * Plain stand-in for the diagram renderer: the editor application, naming its default stylesheet.
 */
package ilog.views.sdm.gui;

public class IlvSDMApplication {
    private final String defaultStylesheet;

    public IlvSDMApplication(String defaultStylesheet) {
        this.defaultStylesheet = defaultStylesheet;
    }

    public String getDefaultStylesheet() {
        return defaultStylesheet;
    }
}
