/*
 * A background thread that scans the system's serial ports for a reading unit. run gets the port
 * list from getSystemCommPorts, then opens each port in turn, last first, with the same serial
 * settings, and asks testAquaDevice for the unit's serial number several times. A port is reported
 * when two readings agree and are positive. The shared con field carries the port under test
 * between run, testAquaDevice and closeTheConnectionSave, and setSuspendThread stops the scan
 * before the next port. Results reach the caller only through the listener given to setFireEvents,
 * and they are dropped while it is null, so set it before start.
 */
package Model.Utilitie.ComPortWizard;

import Model.Device.AquaDeviceVersion;
import Model.Device.AquaM300CommandInterface;
import Model.Device.AquaM300Connector;
import Model.Exceptions.AquaM300CommunicationError;
import Model.com.SerialConnectionException;
import Model.com.SerialIo.SerialDataAvailable;
import Model.com.SerialIo.SerialIoEventConnection;
import Model.com.SerialParameterInterface;

import Serialio.SerialPortLocal;

import View.MainPanel;

public class ComPortWizzard extends Thread implements SerialDataAvailable {

    public static final int BAUDRADE_9600 = 9600;
    public static final int BAUDRADE_115200 = 115200;

    /**
     * Holds the last flag passed by the connection's data-available callback.
     */
    private boolean waitProcessing;

    /**
     * The port under test: replaced for each port, cleared after each test, and used by
     * testAquaDevice and closeTheConnectionSave.
     */
    private SerialConnectionSecondInterface con;

    /**
     * The baud rate comes from the constructor; the other settings are fixed to 8 data bits, 1
     * stop bit, no parity and no flow control.
     */
    private int firstBaudItem;
    private int firstDataBitsItem;
    private int firstStopItem;
    private int firstParityItem;
    private int firstFlowControlItem;
    /**
     * Checked before each port; setting it to true ends the scan once the current port is
     * finished.
     */
    private boolean suspendThread = false;
    private AquaM300CommandInterface device;
    private ComPortWizzardEventInterface fireEvents;

    public ComPortWizzard(int baudrade) {
        // A baud rate of 0 selects 115200; any other value, for example 9600, is used as given.
        if (baudrade == 0) {
            this.firstBaudItem = BAUDRADE_115200;
        } else {
            this.firstBaudItem = baudrade;
        }
        this.firstDataBitsItem = SerialParameterInterface.DATABITS_8;
        this.firstStopItem = SerialParameterInterface.STOPBITS_1;
        this.firstParityItem = SerialParameterInterface.PARITY_NONE;
        this.firstFlowControlItem = SerialParameterInterface.FLOWCONTROL_NONE;
    }

    @Override
    public void run() {
        final ComPortIdentifiereSerialIo[] portIdent = getSystemCommPorts();
        if ((portIdent != null) && (portIdent.length > 0)) {
            // One parameter object serves every port; only the port name changes on each pass.
            final SerialParametersWizzard serParam = new SerialParametersWizzard();
            serParam.setBaudRate(this.firstBaudItem);
            serParam.setDatabits(this.firstDataBitsItem);
            serParam.setStopbits(this.firstStopItem);
            serParam.setParity(this.firstParityItem);
            serParam.setFlowControlIn(this.firstFlowControlItem);
            serParam.setFlowControlOut(this.firstFlowControlItem);
            // Decremented once for each port that is reported; if it still equals the port count
            // after the loop, no unit was found.
            int portTested = portIdent.length;
            for (int i = 0; i < portIdent.length && !this.suspendThread; i++) {
                // Ports are probed in reverse list order.
                ComPortIdentifiereSerialIo ident = portIdent[portIdent.length - 1 - i];
                if ((ident) != null) {
                    serParam.setPortName(ident.getName());
                    con = new SerialIoEventConnection(serParam);
                    con.setSerialDataAvailableObject(this);
                    if (con != null) {
                        try {
                            con.openConnection();
                            con.setConnectionTimeout(300);
                            // Two readings that match and are positive, for example 1234 and 1234,
                            // accept the port without a third reading.
                            final int test1 = testAquaDevice();
                            final int test2 = testAquaDevice();
                            if (test1 == test2 && test1 > 0) {
                                closeTheConnectionSave();
                                portTested--;
                                if (this.fireEvents != null) {
                                    this.fireEvents.actionPerformedAddCommPortIdentifier(ident);
                                }
                            } else if (!(test1 < 0 || test2 < 0)) {
                                // Two readings disagree: a third one decides
                                final int test3 = testAquaDevice();
                                closeTheConnectionSave();
                                // Readings of 1234, 0 and 1234 pass through the test1 == test3
                                // clause. The connection is closed before the check, so a third
                                // disagreement simply drops the port.
                                if ((test1 == test2 && test1 > 0) ||
                                        (test2 == test3 && test2 > 0) ||
                                        (test1 == test3 && test1 > 0)) {
                                    portTested--;
                                    if (this.fireEvents != null) {
                                        this.fireEvents.actionPerformedAddCommPortIdentifier(ident);
                                    }
                                }
                            } else {
                                // At least one reading was -1, so the port is rejected without a
                                // third attempt.
                                closeTheConnectionSave();
                            }
                            con = null;
                            ident = null;
                        } catch (SerialConnectionException ex) {
                            // A connection error skips only this port, and the scan goes on.
                            closeTheConnectionSave();
                            con = null;
                            ident = null;
                        } catch (Exception ex) {
                            // Any other exception is reported as a SerialConnectionException and
                            // ends the loop; the summary and finished events below still fire.
                            closeTheConnectionSave();
                            con = null;
                            ident = null;
                            if (this.fireEvents != null) {
                                this.fireEvents.fireSerialConnectionException(new SerialConnectionException(ex.toString()));
                            }
                            break;
                        }
                    }
                }
            }

            // This also fires when the loop ends early before any port is reported.
            if (portTested == portIdent.length && this.fireEvents != null) {
                this.fireEvents.actionPerformedNoReadingUnitFound();
            }
        } else {
            if (this.fireEvents != null) {
                this.fireEvents.actionPerformedNoCommPortIdentifierFound();
            }
        }
        if (this.fireEvents != null) {
            // Fires on every path out of run, after any other outcome event.
            this.fireEvents.actionPerformedComPortWizzardFinished();
        }
    }

    public ComPortIdentifiereSerialIo[] getSystemCommPorts() {
        // Any exception while the port list is read makes the method return null, which run treats
        // as no ports.
        try {
            new SerialPortLocal();
            final String[] ports = SerialPortLocal.getPortList();
            final ComPortIdentifiereSerialIo[] por = new ComPortIdentifiereSerialIo[ports.length];
            for (int i = 0; i < ports.length; i++) {
                por[i] = new ComPortIdentifiereSerialIo(ports[i]);
            }
            return por;
        } catch (Exception ex) {
            return null;
        }
    }

    public void setFireEvents(ComPortWizzardEventInterface fireEvents) {
        this.fireEvents = fireEvents;
    }

    public ComPortWizzardEventInterface getFireEvents() {
        return this.fireEvents;
    }

    public synchronized boolean isSuspendThread() {
        return suspendThread;
    }

    @Override
    public synchronized void onSerialDataAvailable(Object sender, boolean wert) {
        setWaitProcessing(wert);
    }

    /**
     * Builds a new connector on con and returns the serial number when the reported type fits
     * MainPanel.SOFTWARE_VERSION. Otherwise it returns -1: on a null version, on another type, or
     * on a communication or connection error. A serial number of 0 is returned as it is, but run
     * never accepts it.
     */
    public int testAquaDevice() {
        int returnValue = -1;
        this.device = null;
        try {
            device = new AquaM300Connector((SerialIoEventConnection) con, MainPanel.SOFTWARE_VERSION);
            device.initConnection();
            AquaDeviceVersion aquaVersion = device.getDeviceVersion();
            if (aquaVersion != null) {
                int type = aquaVersion.getType();
                // && binds tighter than ||, so each device type is paired only with its own
                // software version.
                if (type == AquaDeviceVersion.DEVICE_FAST && MainPanel.SOFTWARE_VERSION == 2 ||
                        type == AquaDeviceVersion.DEVICE_TROTEC && MainPanel.SOFTWARE_VERSION == 1) {
                    returnValue = aquaVersion.getSN();
                }
            }
        } catch (AquaM300CommunicationError e) {
            returnValue = -1;
        } catch (SerialConnectionException e) {
            returnValue = -1;
        }
        return returnValue;
    }

    private void setWaitProcessing(boolean wert) {
        this.waitProcessing = wert;
    }

    public synchronized void setSuspendThread(boolean suspendThread) {
        this.suspendThread = suspendThread;
    }

    /**
     * Closes con only when it is open, and it reports a close failure to the listener instead of
     * throwing, so the cleanup calls in run's catch blocks do not throw from here.
     */
    private synchronized void closeTheConnectionSave() {
        try {
            if (con != null) {
                if (con.isOpen()) {
                    con.closeConnection();
                }
            }
        } catch (Exception ex) {
            if (this.fireEvents != null) {
                this.fireEvents.fireSerialConnectionException(new SerialConnectionException(ex.toString()));
            }
        }
    }
}
