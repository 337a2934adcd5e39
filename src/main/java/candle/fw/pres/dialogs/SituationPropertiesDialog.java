package candle.fw.pres.dialogs;

import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.model.SituationHelper;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.Workspace;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;

import com.objectspace.jgl.Sequence;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The situation editor, on one situation: it shows the situation's name, description, formula,
 * distribution and BASELINE flag. OK saves the situation through a request, Cancel discards.
 * checkSituationName asks for the name and description of a new situation.
 */
public class SituationPropertiesDialog extends DialogAdapter {

    private static Unit unit = new Unit("SituationPropertiesDialog", "candle.fw.pres.dialogs", "1.0");

    private static ResourceBundle msgBundle = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");

    /**
     * The name and description given to a new situation.
     */
    public static class SitInfo {
        public String id;
        public String displayName;
        public String sitDescription;
        public Object[] supportedStates;
    }

    private PBasedModel initialSelection;
    private PBasedModel sitModel;
    private boolean createAnotherInProgress = false;
    private boolean formulaOnly = false;
    private JTextField descriptionField;

    protected SituationPropertiesDialog(Frame owner, PBasedModel navContext, PBasedModel initialSelection, PBasedModel sitModel) {
        super(owner, true, OK + CANCEL, false);
        this.initialSelection = initialSelection;
        this.sitModel = sitModel;
    }

    public static SituationPropertiesDialog make(Frame owner, PBasedModel sitModel, Workspace workspace) {
        return make(owner, null, null, sitModel, workspace, false);
    }

    public static SituationPropertiesDialog make(Frame owner, PBasedModel sitModel, Workspace workspace, boolean flag) {
        return make(owner, null, null, sitModel, workspace, flag);
    }

    /**
     * The editor of sitModel, created in the context of the navigator item navContext (null for none).
     * This editor needs nothing of the workspace, and the trailing flag of the callers is not told apart.
     */
    public static SituationPropertiesDialog make(Frame owner, PBasedModel navContext, PBasedModel initialSelection, PBasedModel sitModel, Workspace workspace, boolean flag) {
        Function f = unit.entry(entryOf.Public, "make(Frame,PBasedModel,PBasedModel,PBasedModel,Workspace,boolean)");
        return (SituationPropertiesDialog)f.exitFunction(new SituationPropertiesDialog(owner, navContext, initialSelection, sitModel));
    }

    /** With a creation in progress, checkSituationName refuses the names of existing situations. */
    public void setCreateAnotherInProgress(boolean createAnotherInProgress) {
        this.createAnotherInProgress = createAnotherInProgress;
    }

    /** Stand-alone: the editor is not part of the workspace's situation tree; this one never is. */
    public void setStandAlone(boolean standAlone) {
    }

    /** The item the editor opens on; it names the editor's title. */
    public void setInitialSelection(PBasedModel initialSelection) {
        this.initialSelection = initialSelection;
    }

    public void setInitialSitModel(PBasedModel sitModel) {
        this.sitModel = sitModel;
    }

    /** Edits only the formula of the existing situation sitModel: its description stays read-only. */
    public void updateSituationFormula(PBasedModel sitModel) {
        this.sitModel = sitModel;
        this.formulaOnly = true;
    }

    /**
     * Asks for the name and description of a new situation, again while the name is taken.
     * @param parent the component to show the question over, or null for this dialog's owner
     * @param affinity the affinity of the situation
     * @param sitProperties the situation's context (-1020 the navigator item, -1032 the affinity)
     * @return the name and description, or null when cancelled or no name was given
     */
    public SitInfo checkSituationName(Component parent, Object affinity, PropertySet sitProperties, boolean flag) {
        Function f = unit.entry(entryOf.Public, "checkSituationName(Component,Object,PropertySet,boolean)");
        Component owner = parent != null ? parent : getWindow().getOwner();
        JTextField nameField = new JTextField(24);
        JTextField description = new JTextField(24);
        nameField.setName("NAME");
        description.setName("DESCRIPTION");
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(new JLabel(bundle.getString("SituationPropertiesDialog.name")));
        fields.add(nameField);
        fields.add(new JLabel(bundle.getString("SituationPropertiesDialog.description")));
        fields.add(description);

        SitInfo sitInfo = null;
        while (JOptionPane.showConfirmDialog(owner, fields, bundle.getString("SituationPropertiesDialog.create"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
            String name = nameField.getText().trim();
            if (name.length() == 0) {
                break;
            }
            if (createAnotherInProgress && SituationHelper.GetSituationDefinition(name, sitProperties) != null) {
                JOptionPane.showMessageDialog(owner, FixMessageFormat.format(msgBundle.getString("SITUATION_EXISTS"), new Object[] {name}), bundle.getString("SituationPropertiesDialog.create"), JOptionPane.ERROR_MESSAGE);
                continue;
            }
            sitInfo = new SitInfo();
            sitInfo.id = name;
            sitInfo.displayName = name;
            sitInfo.sitDescription = description.getText().trim();
            break;
        }
        return (SitInfo)f.exitFunction(sitInfo);
    }

    /** Builds the editor's contents from the situation model. */
    public void init() {
        Function f = unit.entry(entryOf.Public, "init()");
        PBased named = initialSelection != null ? initialSelection : sitModel;
        setTitle(FixMessageFormat.format(bundle.getString("SituationPropertiesDialog.title"), new Object[] {named.getProperty("-1022", named.getProperty("-1020"))}));

        descriptionField = new JTextField((String)sitModel.getProperty("-1023", ""), 40);
        descriptionField.setEditable(!formulaOnly);
        JTextArea formula = new JTextArea((String)sitModel.getProperty("-17007a", ""), 4, 40);
        formula.setName("FORMULA");
        formula.setLineWrap(true);
        formula.setEditable(false);
        StringBuffer systems = new StringBuffer();
        Sequence distribution = (Sequence)sitModel.getProperty("-17005");
        for (int i = 0; distribution != null && i < distribution.size(); i++) {
            Object system = distribution.at(i);
            systems.append(i > 0 ? ", " : "").append(system instanceof PBased ? ((PBased)system).getProperty("-1020") : system);
        }
        JTextField distributionField = new JTextField(systems.toString());
        distributionField.setName("DISTRIBUTION");
        distributionField.setEditable(false);
        JCheckBox baseline = new JCheckBox(bundle.getString("SituationPropertiesDialog.baseline"), Boolean.TRUE.equals(sitModel.getProperty("BASELINE")));
        baseline.setEnabled(false);

        JPanel labels = new JPanel(new GridLayout(0, 1, 4, 4));
        JPanel values = new JPanel(new GridLayout(0, 1, 4, 4));
        String[] keys = {"name", "description", "distribution"};
        Component[] fields = {new JLabel((String)sitModel.getProperty("-1020")), descriptionField, distributionField};
        for (int i = 0; i < keys.length; i++) {
            labels.add(new JLabel(bundle.getString("SituationPropertiesDialog." + keys[i])));
            values.add(fields[i]);
        }
        labels.add(new JLabel());
        values.add(baseline);
        JPanel top = new JPanel(new BorderLayout(8, 0));
        top.add(labels, BorderLayout.WEST);
        top.add(values, BorderLayout.CENTER);
        JPanel formulaPanel = new JPanel(new BorderLayout());
        formulaPanel.add(new JLabel(bundle.getString("SituationPropertiesDialog.formula")), BorderLayout.NORTH);
        formulaPanel.add(new JScrollPane(formula), BorderLayout.CENTER);
        getClientPane().add(top, BorderLayout.NORTH);
        getClientPane().add(formulaPanel, BorderLayout.CENTER);
        getWindow().pack();
        getWindow().setLocationRelativeTo(getWindow().getOwner());
        f.exit();
    }

    /** Saves the situation (action 1 of a SITUATION request) and closes; a failure is shown and the editor stays. */
    public void editOK(EditEvent e) {
        Function f = unit.entry(entryOf.Public, "editOK(EditEvent)");
        String name = (String)sitModel.getProperty("-1020");
        if (!formulaOnly) {
            sitModel.putProperty("-1023", descriptionField.getText());
        }
        try {
            PBasedRequest request = RequestFactory.makeRequest("SITUATION", 1, "", name);
            request.setObject(sitModel);
            request.execute();
            request.cleanup();
        } catch (Exception ex) {
            if (f.isTracing(classOf.Error)) f.print(ex, true);
            JOptionPane.showMessageDialog(getWindow(), FixMessageFormat.format(msgBundle.getString("SITUATION_SAVE_FAILED"), new Object[] {name, ex.getMessage()}), dialog.getTitle(), JOptionPane.ERROR_MESSAGE);
            f.exit();
            return;
        }
        end();
        close();
        f.exit();
    }
}
