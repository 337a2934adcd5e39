/*
 * Shared setup for the baseline dialog tests. open starts the stub server on stubs/data, builds
 * the dialog on the event thread and keeps its handler and attribute table; close disposes it
 * after each test. All dialog work goes through edt, which runs an action on the event thread and
 * waits for it. answering runs an action while a second thread finds each modal dialog it opens by
 * title and answers it on the event thread. find, click, chart and type give tests a single step,
 * or a readable text, for components found by name or button text.
 */
package candle.fw.pres.dialogs;

import candle.fw.pres.Main;
import candle.fw.pres.adapters.PredicateCellEditor;

import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCChart;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.Timeout;

/**
 * Opens the Establish Baseline dialog as the start does, and drives it on the event thread.
 */
abstract class BaselineFixture {
    /**
     * Like a Runnable, but it may throw, so test lambdas can call methods that throw checked
     * exceptions.
     */
    interface Action {
        void run() throws Exception;
    }

    /**
     * A test fails after 60 seconds instead of hanging when a modal dialog goes unanswered.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    EstablishBaselineDialog dialog;
    EstablishBaselinePanelHandler handler;
    EstablishBaselineAttributeTable table;

    /**
     * Must run before the other instance helpers, since it sets dialog, handler and table. The
     * server starts before the dialog is built.
     */
    void open(String node, String group, String situation) throws Exception {
        server.Server.start("stubs/data");
        edt(() -> dialog = Main.baselineDialog(new JFrame(), node, group, situation));
        handler = dialog.handler;
        table = handler.attributeTable;
    }

    @After
    public void close() throws Exception {
        // The owning frame is disposed first, then the dialog is cleaned up, both on the event
        // thread.
        edt(() -> {
            dialog.getWindow().getOwner().dispose();
            dialog.cleanup();
        });
    }

    static void edt(Action action) throws Exception {
        // Blocks until the action has run. A checked exception from the action is rethrown as
        // IllegalStateException, so it still fails the test, wrapped by invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Runs action while the modal dialogs it opens are answered in turn: a title's start, then its answer. */
    @SuppressWarnings("unchecked")
    static void answering(Action action, Object... titlesAndAnswers) throws Exception {
        // A one-element array lets the answerer thread and its event-thread callbacks record a
        // failure, which the test thread then rethrows.
        Throwable[] failure = new Throwable[1];
        Thread answerer = new Thread(() -> {
            // Takes the pairs in order and stops at the first recorded failure.
            for (int i = 0; i < titlesAndAnswers.length && failure[0] == null; i += 2) {
                Dialog shown = null;
                // Polls up to 100 times with a 50 ms pause, about five seconds, for a showing
                // window whose title starts with the expected text.
                for (int wait = 0; shown == null && wait < 100; wait++) {
                    for (Window w : Window.getWindows()) {
                        if (w.isShowing() && ((Dialog) w).getTitle().startsWith((String) titlesAndAnswers[i])) {
                            shown = (Dialog) w;
                        }
                    }
                    pause();
                }
                Dialog window = shown;
                if (window == null) {
                    failure[0] = new AssertionError("no dialog " + titlesAndAnswers[i]);
                    break;
                }
                Consumer<Dialog> answer = (Consumer<Dialog>) titlesAndAnswers[i + 1];
                // The answer runs on the event thread, like a user action. If it throws, the
                // dialog is disposed so the modal wait inside the action ends.
                SwingUtilities.invokeLater(() -> {
                    try {
                        answer.accept(window);
                    } catch (Throwable e) {
                        failure[0] = e;
                        window.dispose();
                    }
                });
            }
        });
        answerer.start();
        // The action blocks on the event thread while its modal dialog shows, until the answer
        // closes it.
        edt(action);
        // Waits at most ten seconds for the answerer before looking for a failure.
        answerer.join(10000);
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
        }
    }

    /** The first component of type below root whose name or text is key (any one for null). */
    static <T extends Component> T find(Container root, Class<T> type, String key) {
        // Searches depth first, so a match inside an earlier child wins over a later sibling. A
        // null key takes the first component of the type.
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (key == null || key.equals(c.getName())
                                       || c instanceof AbstractButton && key.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            T found = c instanceof Container ? find((Container) c, type, key) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Consumer<Dialog> click(String key) {
        // Throws when no button matches. Inside answering, that is recorded as the failure.
        return d -> find(d, AbstractButton.class, key).doClick();
    }

    ChartDataView view() {
        return find(dialog.getWindow(), JCChart.class, null).getDataView(0);
    }

    /** The chart: type, visible series, thresholds and markers. */
    String chart() {
        // For example: type 4 series Free_Percent JCThreshold[...] JCMarker[...]. Hidden series
        // are left out.
        ChartDataView view = view();
        String text = "type " + view.getChartType() + " series";
        for (int i = 0; i < view.getNumSeries(); i++) {
            text += view.getSeries(i).isVisible() ? " " + view.getSeries(i).getLabel() : "";
        }
        for (int i = 0; i < view.getNumThresholds(); i++) {
            text += " " + view.getThreshold(i);
        }
        for (int i = 0; i < view.getNumMarkers(); i++) {
            text += " " + view.getMarker(i);
        }
        // Double.MAX_VALUE prints as 1.7976931348623157E308, so it is shortened to MAX to keep
        // expected strings readable.
        return text.replace("1.7976931348623157E308", "MAX");
    }

    String predicate(int row) {
        return table.getValueAt(row, table.getPredicateIndex()).toString();
    }

    void select(int row) throws Exception {
        edt(() -> table.setRowSelectionInterval(row, row));
    }

    /** Types the predicate of row, which it selects, and ends the editing. */
    void type(int row, String operator, String value) throws Exception {
        // The row is selected first, then the operator and value are set in the predicate editor.
        // stopCellEditing commits them to the table.
        select(row);
        edt(() -> {
            table.editCellAt(row, table.getPredicateIndex());
            PredicateCellEditor editor = (PredicateCellEditor) table.getCellEditor(row, table.getPredicateIndex());
            find(editor.getComposite(), JComboBox.class, null).setSelectedItem(operator);
            editor.getComposite().getValueField().setText(value);
            editor.stopCellEditing();
        });
    }
}
