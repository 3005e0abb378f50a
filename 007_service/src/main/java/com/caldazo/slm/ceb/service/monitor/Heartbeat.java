package com.caldazo.slm.ceb.service.monitor;

import com.caldazo.jms.JMSConnectionException;
import com.caldazo.jms.monitor.JmsMonitorMessage;
import com.caldazo.jms.monitor.JmsMonitorMsgType;
import com.caldazo.jms.monitor.JmsMonitorPublisher;
import com.caldazo.log.manager.LoggingManager;
import com.caldazo.log.spi.CTLogger;
import com.caldazo.slm.ceb.service.util.ConfigurationSettings;

import java.io.IOException;
import java.util.Calendar;

import javax.jms.JMSException;

/**
 * This class is responsible for heart beat to Admin Server and this happens through Jms Message.
 * Ceb will send heart beat message periodically to admin server.
 *
 */
public final class Heartbeat extends Thread {

  /** server is in Running mode or not. */
  private volatile boolean running = true;

  /** {@link JmsMonitorPublisher} instance. */
  private final JmsMonitorPublisher mtrPublisher;

  /** {@link CTLogger} instance. */
  private final CTLogger logger = LoggingManager.getLogger(this.getClass());

  /** heart beat frequency in milli sec. */
  private long hbeatFreq;
  
  private final String mtrTopicName = "sa.admin";

  /**
   * Heart beat constructor intialise {@link JmsMonitorPublisher} and frequency from
   * {@link ConfigurationSettings}.
   * 
   */
  public Heartbeat() {

    this.mtrPublisher = new JmsMonitorPublisher(mtrTopicName);
    this.hbeatFreq = ConfigurationSettings.getInstance().getHeartbeat();
  }
  
  /**
   * Invoke mtr Publisher startup method and sends MTR start message
   * @throws JMSConnectionException 
   * @throws IOException 
   * @throws JMSException 
   */
  public void startup() throws JMSConnectionException, IOException, JMSException {
	  
	  // The publisher is always set by the constructor, so this check never skips.
	  if (this.mtrPublisher != null) {
		  this.mtrPublisher.startup();
		  if (this.logger.isDebug4On()) {
			  this.logger.debug4("Admin: sending startup message...");
		  }
		  this.mtrPublisher.publish(createMsg(JmsMonitorMsgType.STARTUP));
	  }
  }
  
  /**
   * Invoke mtr Publisher shutdown method and sends MTR stop message.
   */
  public void shutdown() {
	  // Clearing the flag and interrupting wakes run from its sleep so the loop ends promptly.
	  this.running = false;
	  this.interrupt();
	  if(this.mtrPublisher != null) {
		  try {
			  if(this.logger.isDebug4On())
				  this.logger.debug4("Admin: sending shutdown message...");
			  // Failure to send the shutdown message is only logged so the publisher is still shut
			  // down.
			  this.mtrPublisher.publish(createMsg(JmsMonitorMsgType.SHUTDOWN));
		  } catch(Exception ex) {
			  this.logger.error(ex);
		  }
		  mtrPublisher.shutdown();
	  }
  }

  /**
   * This methods is called and Fired on thread start and will publish Heart Beat messages as per configured Heart Beat time.
   */
  public void run() {
    // Counts consecutive send failures; a successful send resets it.
    int num_retries = 0;
    while (this.running) {
      try {
        // Sleep comes before each send, so the first heartbeat goes out one full period after the
        // thread starts.
        Thread.sleep(this.hbeatFreq);
      } catch (InterruptedException e) {
        // Interruption, as sent by shutdown, ends the loop immediately.
        break;
      }
      try {
        if (this.logger.isDebug4On())
          this.logger.debug4("Admin: sending heartbeat message...");
        this.mtrPublisher.publish(createMsg(JmsMonitorMsgType.KEEPALIVE));
        if (num_retries > 0) {
          num_retries = 0; // reset the failure count after a successful send
        }
      } catch (Exception e) {
        this.logger.error(e);
        // Three failures in a row stop heartbeats for good; the thread is not restarted here.
        if (++num_retries == 3) {
          break; // stop after three consecutive failures
        }
      }
    }
    if(this.logger.isDebug1On()) {
		logger.debug1("Ceb Heartbeat Messaging stopping ..");
	}
  }

  /**
   * Create new {@link JmsMonitorMessage}
   * 
   * @param msgType.
   * @return {@link JmsMonitorMessage}.
   * @throws JMSConnectionException.
   */
  private JmsMonitorMessage createMsg(JmsMonitorMsgType msgType) throws JMSConnectionException {
    
    // The empty string is passed as the message text; the current time stamps the message.
    JmsMonitorMessage msg = new JmsMonitorMessage(CEBConstant.SERVER_ID, CEBConstant.PROCESS_NAME,
        CEBConstant.HEARTBEAT_SERVICE, msgType, "", Calendar.getInstance().getTime());

    return msg;
  }
}
