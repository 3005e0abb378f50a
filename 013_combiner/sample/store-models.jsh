// Stores in the KQI model server the Cell models CellAvail and CellSpeed and the combined model
// CellQuality = a*a.weight+b*b.weight (a: CellAvail, b: CellSpeed, weights 0.5), unless stored already.
import com.caldazo.om.support.discovery.SessionLocatorImpl;
import com.caldazo.om.exceptions.ObjectNotFoundException;
import com.caldazo.sm.kqims.om.kqimodel.*;
import com.caldazo.sm.kqims.om.kqimodel.sessions.KqiModelManagementSession;
import com.caldazo.sm.kqims.om.kqimodel.support.*;
import com.caldazo.sm.rm.dom.type.ResourceTypeKey;

KqiModelManagementSession models = (KqiModelManagementSession) SessionLocatorImpl.getSessionLocator().lookupSession("KQIMODEL", "Management", "DEFAULT");
void store(KqiModelValue model) throws Exception {
    model.setResourceTypeKey(new ResourceTypeKey("Cell"));
    model.setRollupId(1);
    try {
        models.getKqiModel(model.getModelName());
        System.out.println(model.getModelName() + " is stored already");
    } catch (ObjectNotFoundException e) {
        System.out.println(model.getModelName() + " stored with id " + models.createKqiModel(model).getPrimaryKey());
    }
}
SimpleKqiModelValue avail = new SimpleKqiModelValue();
avail.setModelName("CellAvail");
store(avail);
SimpleKqiModelValue speed = new SimpleKqiModelValue();
speed.setModelName("CellSpeed");
store(speed);
CombinedKqiModelValue quality = new CombinedKqiModelValue();
quality.setModelName("CellQuality");
quality.setComputation(new CombinedComputation("Cell quality", "a*a.weight+b*b.weight", null, new ComputationParameter[] {
    new ComputationParameter("a", "CellAvail", 0.5, AggregationAlgorithm.None, AggregationAlgorithm.None),
    new ComputationParameter("b", "CellSpeed", 0.5, AggregationAlgorithm.None, AggregationAlgorithm.None) }));
store(quality);
/exit
