// Publishes, as the adapters do (Update events of the KQI channel), CellAvail = 90 (accuracy 100) and
// CellSpeed = 80 (accuracy 80) for CELL-001 and the last quarter hour, then prints the CellQuality
// values that the combiner publishes within 10 seconds.
import java.util.Date;
import javax.jms.*;
import com.caldazo.jms.JmsSupport;
import com.caldazo.om.support.events.EventImpl;
import com.caldazo.sm.kqims.om.kqi.KQISnapshot;
import com.caldazo.sm.kqims.om.kqi.events.*;

Connection connection = JmsSupport.createConnection();
Session jms = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
MessageConsumer results = jms.createConsumer(jms.createTopic("om.event.KQI"));
connection.start();
KQIEventManagerImpl kqis = (KQIEventManagerImpl) new KQIEventManagerFactoryImpl().getEventManager("KQI", true, false);
long end = System.currentTimeMillis() / 900000 * 900000;
void publish(String model, double value, float accuracy) throws Exception {
    KQISnapshot kqi = new KQISnapshot();
    kqi.setSnapshotKey(model + "-CELL-001-" + end);
    kqi.setModelName(model);
    kqi.setRollupId(1);
    kqi.setResourceType("Cell");
    kqi.setResourceName(new String[] { "CELL-001" });
    kqi.setResourceId(new Integer[] { 1 });
    kqi.setValue(value);
    kqi.setAccuracy(accuracy);
    kqi.setStartTime(new Date(end - 900000));
    kqi.setEndTime(new Date(end));
    EventImpl event = new EventImpl();
    event.setEventType("Update");
    event.setEventTime(new Date());
    event.setEntityValue(kqi);
    kqis.fireEvent("Update", event);
}
publish("CellAvail", 90, 100);
publish("CellSpeed", 80, 80);
for (Message m = results.receive(10000); m != null; m = results.receive(10000)) {
    KQISnapshot kqi = (KQISnapshot) ((EventImpl) ((ObjectMessage) m).getObject()).getEntityValue();
    if (kqi.getModelName().equals("CellQuality"))
        System.out.println("CellQuality " + kqi.getResourceName()[0] + " [" + kqi.getStartTime() + ", " + kqi.getEndTime()
            + "]: value " + kqi.getValue() + ", accuracy " + kqi.getAccuracy() + ", key " + kqi.getSnapshotKey());
}
connection.close();
/exit
