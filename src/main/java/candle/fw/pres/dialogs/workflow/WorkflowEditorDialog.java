package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.model.RequestFactory;
import candle.fw.model.UserManager;
import candle.fw.resources.KfwBundle;
import candle.fw.util.FailedOperationException;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Array;

import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.gui.IlvSDMApplication;
import ilog.views.sdm.gui.IlvSDMDocument;
import ilog.views.sdm.gui.IlvSDMDocumentController;
import ilog.views.sdm.gui.util.IlvSDMUtils;
import ilog.views.sdm.model.IlvDefaultSDMModel;
import ilog.views.swing.IlvJScrollManagerView;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;

/**
 * The workflow editor window: the palette of rules beside the active document's view. It holds
 * the document controller.
 */
public class WorkflowEditorDialog extends JDialog {
    /** Whether the signed-in user may modify workflows; dragging from the palette needs it. */
    static boolean USER_CAN_MODIFY = UserManager.getCurrentUser().isPermitted("KFW/WORKFLOW/*/MODIFY");

    private static final String STYLESHEET = "/candle/fw/resources/workflow.css";

    static Unit unit = new Unit("WorkflowEditorDialog", "candle.fw.pres.dialogs.workflow", "WorkflowEditorDialog.java");

    private IlvSDMDocumentController _controller = new IlvSDMDocumentController(new IlvSDMApplication(STYLESHEET));
    private WorkflowPalette _palette;
    private IlvJScrollManagerView _documentPane;

    public WorkflowEditorDialog() throws Exception {
        Function f = unit.entry(entryOf.Public, "WorkflowEditorDialog()");
        setTitle(KfwBundle.getBundle().getString("WorkflowEditorDialog.title"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        _palette = new WorkflowPalette(_controller, null, this);
        _controller.addActiveDocumentViewListener(_palette);
        getContentPane().add(_palette, BorderLayout.WEST);
        // The first tab was laid out before the palette had its width: pack gives it one.
        pack();
        setSize(700, 450);
        validate();
        _palette.layoutTab();
        f.exit();
    }

    public WorkflowPalette getPalette() {
        return _palette;
    }

    /**
     * Opens a new, empty workflow document, shows its view beside the palette and makes it the
     * active document.
     */
    public IlvSDMDocument openDocument(boolean editable) throws Exception {
        Function f = unit.entry(entryOf.Public, "openDocument(boolean)");
        IlvSDMEngine engine = new IlvSDMEngine();
        engine.setModel(new IlvDefaultSDMModel());
        IlvSDMUtils.openCSS(STYLESHEET, engine, getClass(), null);
        IlvSDMDocument document = new IlvSDMDocument(new IlvSDMView(engine), editable);
        if (_documentPane != null) {
            getContentPane().remove(_documentPane);
        }
        _documentPane = new IlvJScrollManagerView(document.getView());
        getContentPane().add(_documentPane, BorderLayout.CENTER);
        validate();
        _controller.setActiveDocument(document);
        f.exit();
        return document;
    }

    /**
     * The workflow rules from the server, each a PropertyElement named by the rule's name, whose
     * value is the rule's PropertySet.
     */
    static Enumeration getRulesEnumeration() {
        Function f = unit.entry(entryOf.Public, "getRulesEnumeration()");
        Vector rules = new Vector();
        try {
            Array answer = (Array)RequestFactory.makeRequest("WORKFLOW_RULES", 0, "", "").execute();
            for (int i = 0; i < answer.size(); i++) {
                PropertySet rule = (PropertySet)answer.at(i);
                rules.addElement(new PropertyElement((String)rule.getProperty("-1020"), rule));
            }
        } catch (Exception e) {
            throw new FailedOperationException("workflow rules: " + e);
        }
        f.exit();
        return rules.elements();
    }
}
