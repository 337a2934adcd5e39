/*
 * Stand-in for the maker's panel builder: the handler of a built panel.
 */
package candle.kjr.panel;

public interface CPanelHandler {
    void setData(Object data);
}
