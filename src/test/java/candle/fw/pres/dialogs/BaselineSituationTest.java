/*
 * Tests of Create Situation and Edit Situation in the baseline dialog. The typed predicates become
 * the formula shown in the situation editor, along with its distribution and BASELINE flag. OK
 * saves the situation under a name, and Cancel saves nothing. name and editor build answers for
 * answering that check or fill the modal dialog's fields and then press a button. saved reads the
 * stored definition back, or null when there is none.
 */
package candle.fw.pres.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import candle.fw.model.PBasedModel;
import candle.fw.model.PropertySet;
import candle.fw.model.SituationHelper;

import java.awt.Dialog;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Create and Edit Situation from the DISK baseline.
 */
public class BaselineSituationTest extends BaselineFixture {
    /**
     * The key-condition predicate of Disk_Low_Space, expected after the Free_Percent predicate in
     * each formula.
     */
    static final String ROOT = " *AND *VALUE DISK.Disk_Name *EQ root";

    static PBasedModel saved(String name) {
        return SituationHelper.GetSituationDefinition(name, new PropertySet());
    }

    static Consumer<Dialog> name(String name, String button) {
        // Types the name into the NAME field, then ends the dialog with the given button.
        return d -> {
            find(d, JTextField.class, "NAME").setText(name);
            click(button).accept(d);
        };
    }

    /** Checks the editor's formula, distribution and BASELINE flag, then ends it with button. */
    static Consumer<Dialog> editor(String formula, String distribution, boolean baseline, String button) {
        return d -> {
            assertEquals(formula, find(d, JTextArea.class, "FORMULA").getText());
            assertEquals(distribution, find(d, JTextField.class, "DISTRIBUTION").getText());
            assertEquals(baseline, find(d, JCheckBox.class, null).isSelected());
            click(button).accept(d);
        };
    }

    @Test
    public void createSituationNamesItShowsItInTheEditorAndOkSavesIt() throws Exception {
        open("alpha", "DISK", null);
        type(1, "LT", "20");
        // A value containing a space is expected back in the formula quoted, as 'my disk'.
        type(4, "EQ", "my disk");
        // A blank name is refused, so the baseline dialog stays open.
        answering(() -> dialog.createSituationButton.doClick(), "Create", name(" ", "OK"));
        assertTrue(dialog.getWindow().isDisplayable());
        type(0, "GT", "80");
        // Predicates are joined with *AND in row order 0, 1, 4, though row 0 was typed last.
        String formula = "*IF *VALUE DISK.Free_Percent *GT 80 *AND *VALUE DISK.Free_MB *LT 20 *AND *VALUE DISK.Disk_Name *EQ 'my disk'";
        answering(() -> dialog.createSituationButton.doClick(), "Create", name("Low_Disk", "OK"),
                  "Situation Editor", editor(formula, "alpha", true, "OK"));
        assertEquals(formula, saved("Low_Disk").getProperty("-17007a"));
        assertEquals(Boolean.TRUE, saved("Low_Disk").getProperty("BASELINE"));
        // Saving closes the baseline dialog.
        assertFalse(dialog.getWindow().isDisplayable());
    }

    @Test
    public void aCancelledNameCreatesNothing() throws Exception {
        open("alpha", "DISK", null);
        type(0, "GT", "80");
        answering(() -> dialog.createSituationButton.doClick(), "Create", name("Low_Disk", "Cancel"));
        assertNull(saved("Low_Disk"));
        assertTrue(dialog.getWindow().isDisplayable());
    }

    @Test
    public void anExistingSituationStartsTheBaselineAndEditSavesItsNewFormula() throws Exception {
        open("beta", "DISK", "Disk_Low_Space");
        select(0);
        // Opening with a situation fills row 0 from its formula. *LT 10 is drawn as a band from
        // -MAX to 10.
        assertEquals("VALUE DISK.Free_Percent LT 10", predicate(0));
        assertTrue(chart().contains("JCThreshold[Threshold -MAX..10.0]"));
        answering(() -> dialog.editSituationButton.doClick(), "Situation Editor",
                  editor("*IF *VALUE DISK.Free_Percent *LT 10" + ROOT, "alpha, beta", false, "Cancel"));
        // After reopening and editing, the editor is expected to show only beta as the
        // distribution, where the first opening showed alpha, beta.
        close();
        open("beta", "DISK", "Disk_Low_Space");
        type(0, "LT", "15");
        answering(() -> dialog.editSituationButton.doClick(), "Situation Editor",
                  editor("*IF *VALUE DISK.Free_Percent *LT 15" + ROOT, "beta", false, "OK"));
        assertEquals("*IF *VALUE DISK.Free_Percent *LT 15" + ROOT, saved("Disk_Low_Space").getProperty("-17007a"));
    }

    @Test
    public void aPredicateThatDoesNotCompileDisablesCreateAndEdit() throws Exception {
        open("beta", "DISK", "Disk_Low_Space");
        // The unclosed quote makes the formula fail to compile, so after the click both buttons
        // are disabled.
        type(4, "EQ", "'root");
        edt(() -> dialog.createSituationButton.doClick());
        assertFalse(dialog.createSituationButton.isEnabled() || dialog.editSituationButton.isEnabled());
    }
}
