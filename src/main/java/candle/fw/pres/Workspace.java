package candle.fw.pres;

/**
 * The user's workspace: here, its navigator.
 */
public class Workspace {

    private final Navigator navigator;

    public Workspace(Navigator navigator) {
        this.navigator = navigator;
    }

    public Navigator getNavigator() {
        return navigator;
    }
}
