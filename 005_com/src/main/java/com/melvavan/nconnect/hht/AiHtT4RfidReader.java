/*
 * Drives a UHF handheld reader through the RFIDWithUHFUART library and turns the tags it reads
 * into listener events. connect initialises the device and caches its current Gen2 settings in the
 * char fields. startScan writes those settings back together with the current power and session,
 * starts a polling thread that runs run, and then starts inventory. The polling thread shares the
 * volatile stopped flag with stopScan and disconnect, and setting it ends the loop. Reads and
 * writes go straight to the device, and writeToTag reconnects first if the reader is not
 * connected.
 */
package com.melvavan.nconnect.hht;

import com.melvavan.nconnect.AbstractRfidReader;
import com.melvavan.nconnect.ReaderConnectionException;
import com.melvavan.nconnect.ReaderEvent;
import com.melvavan.nconnect.RfidEventListener;
import com.melvavan.nconnect.RfidSession;
import com.melvavan.nconnect.util.DatatypeConvertor;
import com.rscja.deviceapi.RFIDWithUHFUART;
import com.rscja.deviceapi.entity.UHFTAGInfo;
import com.rscja.deviceapi.exception.ConfigurationException;

import java.io.IOException;
import java.util.ArrayList;

public class AiHtT4RfidReader extends AbstractRfidReader implements Runnable {

  private static final String TAG = "[AiHtT4RfidReader] ";
  private RFIDWithUHFUART mReader;
  /**
   * Written by the caller's thread and read by the polling loop; volatile so that setting it true
   * is seen by the loop and ends it.
   */
  private volatile boolean stopped;
  private Thread processor;

  /**
   * Kept as a whole number because setPower truncates; it reaches the device only when startScan
   * or writeToTag runs.
   */
  private int power;

  /**
   * Gen2 settings that connect caches from getGen2 in array order 0 to 13 and startScan sends back
   * unchanged; slot 11 goes to the RfidSession instead of a field.
   */
  private char target;
  private char action;
  private char t;
  private char q;
  private char startQ;
  private char minQ;
  private char maxQ;
  private char dr;
  private char coding;
  private char p1;
  private char sel;
  private char g;
  private char linkFrequency;
  /**
   * Passed to setGen2 on every startScan; nothing shown here assigns it, so it stays 0.
   */
  private int inventoried = 0;

  public AiHtT4RfidReader() throws ReaderConnectionException {
    try {
      mReader = RFIDWithUHFUART.getInstance();
    } catch (ConfigurationException e) {
      throw new ReaderConnectionException(e);
    }
  }

  @Override
  public Boolean readTag(ArrayList<String> myValues, ArrayList<Integer>... values) throws ReaderConnectionException {
    System.out.println("[ReadTag] Looking for tag: " + myValues.toString());
    String address = "00000000";
    String response = mReader.readData(address, 1, 2, 6);
    System.out.println("[ReadTag] Read tag: " + response);
    // True only for a non-null response that begins with the first expected value; an empty
    // myValues list throws IndexOutOfBoundsException.
    return response != null && response.startsWith(myValues.get(0));
  }

  @Override
  public Boolean startScan() throws ReaderConnectionException {
    if (!isConnected()) {
      connect();
    }

    // Start processing in another thread
    startProcessing();

    // The polling thread is already running here, so tags buffered as soon as inventory starts are
    // consumed; power and Gen2 settings are applied before startInventoryTag so the scan uses
    // them.
    mReader.setPower(power);
    mReader.setGen2(target, action, t, q, startQ, minQ, maxQ, dr, coding, p1, sel,
        getSession().getSessionID(), inventoried, linkFrequency);
    mReader.startInventoryTag();

    setScanning(true);
    return true;
  }

  private void startProcessing() {
    stopped = false;

    // Start processing in another thread
    processor = new Thread(this, "AI-HT-T4-processor");
    processor.start();
  }

  @Override
  public Boolean stopScan() throws ReaderConnectionException {
    // Set before the device is stopped so the polling loop exits; if stopInventory fails, the
    // exception leaves the scanning flag true even though the thread has been told to stop.
    stopped = true;

    if (!mReader.stopInventory()) {
      throw new ReaderConnectionException("Unable to stop scanning.");
    }
    setScanning(false);
    return true;
  }

  @Override
  public Boolean connect() throws ReaderConnectionException {
    setConnected(mReader.init());
    char[] session = mReader.getGen2();
    if (session != null && session.length >= 14) {
      target = session[0];
      action = session[1];
      t = session[2];
      q = session[3];
      startQ = session[4];
      minQ = session[5];
      maxQ = session[6];
      dr = session[7];
      coding = session[8];
      p1 = session[9];
      sel = session[10];
      setSession(RfidSession.resolve(session[11]));
      g = session[12];
      linkFrequency = session[13];
    }
    return isConnected();
  }

  @Override
  public Boolean disconnect() throws IOException, ReaderConnectionException {
    stopped = true;
    mReader.free();
    setConnected(false);
    return true;
  }

  @Override
  public Boolean link() throws ReaderConnectionException {
    throw new ReaderConnectionException("Irys HHT does not support the link function");
  }

  @Override
  public Boolean dislink() throws IOException, ReaderConnectionException {
    throw new ReaderConnectionException("Irys HHT does not support the dislink function");
  }

  @Override
  public void setPower(double power) {
    // The cast truncates toward zero, so 27.9 becomes 27 and getPower then returns 27.0.
    this.power = (int) power;
  }

  @Override
  public double getPower() {
    return power;
  }

  @Override
  public int getBatteryLevel() throws ReaderConnectionException {
    throw new ReaderConnectionException("Irys HHT does not support the getBatteryLevel function");
  }

  @Override
  public int writeToTag(String value) throws ReaderConnectionException {
    // Stays -1 unless writeData reports success, in which case 1 is returned.
    int result = -1;
    if (!isConnected()) {
      connect();
    }
    mReader.setPower(power);
    value = DatatypeConvertor.padRight(value, 24);
    System.out.println("[Write Tag]");
    boolean success = mReader.writeData("00000000", 1, 0, 0, "", 1, 2, 6, value);
    if (success) {
      result = 1;
    }
    return result;
  }

  @Override
  public String getHostName() {
    return null;
  }

  @Override
  public void run() {
    String data = null;
    while (!stopped) {
      // Polls the device buffer without waiting; a null result simply repeats the loop until
      // stopped is set.
      UHFTAGInfo tagData = mReader.readTagFromBuffer();
      if (tagData != null) {
        data = tagData.getEPC();
        // EPCs that start with 0804 are reported as TAMPERED with the prefix removed, so 0804ABCD
        // gives ABCD. A leading 0004 is stripped before normal delivery, and any other EPC is
        // passed whole. Disabled listeners are skipped in both cases.
        if (data.startsWith("0804")) {
          String value = data.substring(4, data.length());
          for (RfidEventListener listener : listeners) {
            if (listener.isEnabled())
              listener.handleReaderEvent(ReaderEvent.TAMPERED, value);
          }
        } else {
          if (data.startsWith("0004")) {
            data = data.substring(4, data.length());
          }
          for (RfidEventListener listener : listeners) {
            if (listener.isEnabled())
              listener.handleData(data, 0, 0);
          }
        }
      }
    }
  }

}
