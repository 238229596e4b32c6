/*
 * A BaseFlowSource over integer items whose createSource wraps the stored sources list in a new
 * IntegerFlowAdapter on each call.
 */
package norratra;

import java.util.List;

public class IntegerSequenceSource extends BaseFlowSource<Integer, Integer> {
    public IntegerSequenceSource(List<SourceItem<Integer>> sources) {
        super(sources);
    }
    
    @Override
    public FlowAdapter<Integer, Integer> createSource() {
        return new IntegerFlowAdapter(sources);
    }
}
