/*
 * Binds a list of source items to a flow source whose adapter is a StreamAdapter over the same
 * items.
 */
package norratra;

import java.util.List;

public class FlowSourceWrapper extends BaseFlowSource<FlowItem, FlowItem> {

    public FlowSourceWrapper(List<SourceItem<FlowItem>> items) {
        super(items);
    }

    @Override
    public FlowAdapter<FlowItem, FlowItem> createFlowAdapter() {
        return new StreamAdapter(items);
    }
}
