package candle.fw.pres;

import candle.fw.model.PBasedModel;

/**
 * The navigator tree of the workspace: here, the item selected in it.
 */
public class Navigator {

    private PBasedModel selectedModel;

    public PBasedModel getSelectedModel() {
        return selectedModel;
    }

    public void setSelectedModel(PBasedModel selectedModel) {
        this.selectedModel = selectedModel;
    }
}
