package candle.fw.pres.dialogs;

/**
 * Helps the panels that list the available managed systems and managed system lists.
 */
public class AvailableMSListsPanelHelper {

    /**
     * A thread that fills an available list; end() stops it.
     */
    public static class PopulateThread extends Thread {

        public void end() {
            interrupt();
        }
    }
}
