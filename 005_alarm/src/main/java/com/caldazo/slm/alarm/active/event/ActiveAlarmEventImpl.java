/*
 * Session event carrying one entity value, an ActiveAlarm, that can be written to and rebuilt from
 * a JMS BytesMessage. toBytesMessage writes the base event fields, then the value's class name, a
 * byte length and the value's externalized bytes. fromBytesMessage must read these in the same
 * order. It creates the class by name with its no-argument constructor and calls readExternal on
 * the bytes.
 */
package com.caldazo.slm.alarm.active.event;

import com.caldazo.service.event.GenericSessionEvent;
import com.caldazo.service.spi.transfer.EntityValue;
import com.caldazo.slm.alarm.active.spi.event.ActiveAlarmEvent;
import com.caldazo.slm.alarm.active.spi.transfer.ActiveAlarm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.jms.BytesMessage;
import javax.jms.JMSException;

/**
 * Instances of this class represent a session level event.
 */

public class ActiveAlarmEventImpl extends GenericSessionEvent implements
    ActiveAlarmEvent {

  private EntityValue entityValue = null;

  public ActiveAlarmEventImpl() {
    super();
  }

  public ActiveAlarmEventImpl(ActiveAlarm alarm, int eventType) {
    this();
    setEntityValue(alarm);
    setEventType(eventType);
  }

  public void setEntityValue(EntityValue entityValue) {
    this.entityValue = entityValue;
  }

  public EntityValue getEntityValue() {
    return this.entityValue;
  }

  /**
   * Unchecked cast: an event holding any other EntityValue type throws ClassCastException here.
   */
  public ActiveAlarm getActiveAlarmValue() {
    return (ActiveAlarm) getEntityValue();
  }

  public void toBytesMessage(BytesMessage bytesMessage) throws JMSException {
    super.toBytesMessage(bytesMessage);
    // The entity value must be set before this call; its class name lets the reader recreate the
    // same concrete type.
    bytesMessage.writeUTF(getEntityValue().getClass().getName());

    ObjectOutput oOut = null;
    try {
      // serialize the entity value
      ByteArrayOutputStream bOut = new ByteArrayOutputStream();
      oOut = new ObjectOutputStream(bOut);
      getEntityValue().writeExternal(oOut);
      oOut.flush();
      byte[] bytes = bOut.toByteArray();
      // The length prefix lets the reader size its buffer to the serialized bytes.
      bytesMessage.writeInt(bytes.length);
      bytesMessage.writeBytes(bytes);
    } catch (IOException e) {
      throw new JMSException(e.toString());
    } finally {
      if (oOut != null) {
        try {
          oOut.close();
        } catch (IOException e) {
          e.printStackTrace(System.err);
        }
      }
    }
  }

  public void fromBytesMessage(BytesMessage bytesMessage) throws JMSException {
    super.fromBytesMessage(bytesMessage);

    String className = bytesMessage.readUTF();
    EntityValue v = null;
    try {
      // The named class needs an accessible no-argument constructor and must implement
      // EntityValue, otherwise a JMSException is thrown.
      v = (EntityValue) Class.forName(className).newInstance();
    } catch (Exception e) {
      e.printStackTrace(System.err);
      throw new JMSException(e.toString());
    }

    ObjectInput oIn = null;
    int length = bytesMessage.readInt();
    byte[] bytes = new byte[length];
    for (int i = 0; i < length && i != -1;
        i += bytesMessage.readBytes(bytes)) {
      ;
    }
    try {
      ByteArrayInputStream bIn = new ByteArrayInputStream(bytes);
      oIn = new ObjectInputStream(bIn);
      v.readExternal(oIn);
      setEntityValue(v);
    } catch (Exception e) {
      e.printStackTrace(System.err);
      throw new JMSException(e.toString());
    } finally {
      if (oIn != null) {
        try {
          oIn.close();
        } catch (IOException e) {
          e.printStackTrace(System.err);
        }
      }
    }
  }
}
