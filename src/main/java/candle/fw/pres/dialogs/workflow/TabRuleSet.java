package candle.fw.pres.dialogs.workflow;

import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;

import ilog.views.sdm.IlvSDMView;
import ilog.views.sdm.model.IlvSDMNode;

import java.util.Vector;

/**
 * The rules of one palette tab, with the tab's name, order and colour, and the view showing them.
 */
public class TabRuleSet implements Comparable {
    private String _tabName;
    private Short _order;
    private String _colour;
    private Vector _rules = new Vector();
    private IlvSDMView _view;
    private boolean _populated = false;

    public TabRuleSet(String tabName, Short order, String colour) {
        _tabName = tabName;
        _order = order;
        _colour = colour;
    }

    /**
     * Ascending tab order, so Short.MAX_VALUE, a missing order, goes last. Equal orders go by tab
     * name, so the tabs keep one order however the rules arrive.
     */
    public int compareTo(Object o) {
        TabRuleSet other = (TabRuleSet)o;
        int ret = _order.compareTo(other._order);
        return ret != 0 ? ret : _tabName.compareTo(other._tabName);
    }

    public Short getTabOrder() {
        return _order;
    }

    public String getTabColourString() {
        return _colour;
    }

    public String getTabName() {
        return _tabName;
    }

    public void addRule(PropertyElement rule) {
        _rules.addElement(rule);
    }

    public void setView(IlvSDMView view) {
        _view = view;
    }

    public IlvSDMView getView() {
        return _view;
    }

    /**
     * Puts one node per rule into the view's model, the first time only: the rule's name is the
     * base of the node's ID, its label the node's label.
     */
    public void populateTab() {
        if (_populated) {
            return;
        }
        for (int i = 0; i < _rules.size(); i++) {
            PropertyElement rule = (PropertyElement)_rules.elementAt(i);
            String label = (String)((PropertySet)rule.getValue()).getProperty("-1022");
            _view.getSDMEngine().getModel().addObject(new IlvSDMNode(label), rule.getName());
        }
        _populated = true;
    }
}
