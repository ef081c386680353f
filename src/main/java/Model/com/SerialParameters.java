/*
 * Holds the settings of one serial connection as ints, using the constants of
 * SerialParameterInterface, and converts them to and from the texts kept in the settings. Each
 * numeric value has an int setter that stores it unchecked and a String setter that trims and
 * parses it. Flow control and parity texts are matched case-insensitively, and any unrecognised
 * text falls back to the "none" value. The two flow-control directions use different constants but
 * share the same texts.
 */
package Model.com;

/**
 * Die Parameter einer seriellen Verbindung (Schnittstelle, Baudrate, Datenbits,
 * Stopbits, Paritaet und Flusskontrolle). Die Text-Setter lesen die Werte so,
 * wie der Dialog 'GuiComm' sie in den Einstellungen ablegt.
 */
public class SerialParameters implements SerialParameterInterface
{
    private static final String TEXT_NONE = "none";
    private static final String TEXT_ODD = "odd";
    private static final String TEXT_EVEN = "even";
    private static final String TEXT_HARDWARE = "Hardware";
    private static final String TEXT_XONXOFF = "Xon / Xoff";

    private String portName;
    private int baudRate;
    private int flowControlIn;
    private int flowControlOut;
    private int databits;
    private int stopbits;
    private int parity;

    public SerialParameters()
    {
        // Defaults: empty port name, 9600 baud, 8 data bits, 1 stop bit, no parity and no flow
        // control in either direction.
        this("", 9600, FLOWCONTROL_NONE, FLOWCONTROL_NONE, DATABITS_8, STOPBITS_1, PARITY_NONE);
    }

    public SerialParameters(String portName, int baudRate, int flowControlIn, int flowControlOut, int databits, int stopbits, int parity)
    {
        this.portName = portName;
        this.baudRate = baudRate;
        this.flowControlIn = flowControlIn;
        this.flowControlOut = flowControlOut;
        this.databits = databits;
        this.stopbits = stopbits;
        this.parity = parity;
    }

    public String getPortName()
    {
        return portName;
    }

    public void setPortName(String commPort)
    {
        this.portName = commPort;
    }

    public int getBaudRate()
    {
        return baudRate;
    }

    public String getBaudRateString()
    {
        return Integer.toString(baudRate);
    }

    public void setBaudRate(int baudRate)
    {
        this.baudRate = baudRate;
    }

    public void setBaudRate(String baudRate)
    {
        // Trimming lets padded text such as " 19200 " parse to 19200; non-numeric or null text
        // throws instead of keeping the old value.
        this.baudRate = Integer.parseInt(baudRate.trim());
    }

    public int getDatabits()
    {
        return databits;
    }

    public String getDatabitsString()
    {
        return Integer.toString(databits);
    }

    public void setDatabits(String databits)
    {
        this.databits = Integer.parseInt(databits.trim());
    }

    public void setDatabits(int databits)
    {
        this.databits = databits;
    }

    public int getFlowControlIn()
    {
        return flowControlIn;
    }

    public String getFlowControlInString()
    {
        return flowControlToString(flowControlIn);
    }

    public void setFlowControlIn(String flowControlIn)
    {
        // "Hardware" maps to the RTS/CTS input constant and "Xon / Xoff" to the XON/XOFF input
        // constant; the output setter passes the output constants instead.
        this.flowControlIn = stringToFlowControl(flowControlIn, FLOWCONTROL_RTSCTS_IN, FLOWCONTROL_XONXOFF_IN);
    }

    public void setFlowControlIn(int flowControlIn)
    {
        this.flowControlIn = flowControlIn;
    }

    public int getFlowControlOut()
    {
        return flowControlOut;
    }

    public String getFlowControlOutString()
    {
        return flowControlToString(flowControlOut);
    }

    public void setFlowControlOut(String flowControlOut)
    {
        this.flowControlOut = stringToFlowControl(flowControlOut, FLOWCONTROL_RTSCTS_OUT, FLOWCONTROL_XONXOFF_OUT);
    }

    public void setFlowControlOut(int flowControlOut)
    {
        this.flowControlOut = flowControlOut;
    }

    public int getParity()
    {
        return parity;
    }

    public String getParityString()
    {
        switch (parity)
        {
            case PARITY_ODD:
                return TEXT_ODD;
            case PARITY_EVEN:
                return TEXT_EVEN;
            default:
                // Any value other than odd or even, including values stored through the int
                // setter, is reported as "none".
                return TEXT_NONE;
        }
    }

    public void setParity(String parity)
    {
        // For example "ODD" or " odd " selects PARITY_ODD, while an unknown text such as "mark"
        // selects PARITY_NONE.
        if (parity.trim().equalsIgnoreCase(TEXT_ODD))
        {
            this.parity = PARITY_ODD;
        }
        else if (parity.trim().equalsIgnoreCase(TEXT_EVEN))
        {
            this.parity = PARITY_EVEN;
        }
        else
        {
            this.parity = PARITY_NONE;
        }
    }

    public void setParity(int parity)
    {
        this.parity = parity;
    }

    public int getStopbits()
    {
        return stopbits;
    }

    public String getStopbitsString()
    {
        return Integer.toString(stopbits);
    }

    public void setStopbits(String stopbits)
    {
        this.stopbits = Integer.parseInt(stopbits.trim());
    }

    public void setStopbits(int stopbits)
    {
        this.stopbits = stopbits;
    }

    /**
     * Wandelt den Text der Flusskontrolle ("none", "Hardware", "Xon / Xoff") in den Wert
     * fuer die jeweilige Richtung um.
     */
    private static int stringToFlowControl(String flowControl, int hardware, int xonXoff)
    {
        // The caller supplies the direction-specific constants, so one parser serves both setters;
        // a null text throws NullPointerException from trim.
        if (flowControl.trim().equalsIgnoreCase(TEXT_HARDWARE))
        {
            return hardware;
        }
        if (flowControl.trim().equalsIgnoreCase(TEXT_XONXOFF))
        {
            return xonXoff;
        }
        return FLOWCONTROL_NONE;
    }

    private static String flowControlToString(int flowControl)
    {
        // Accepts the constants of both directions, so setFlowControlOut("hardware") followed by
        // getFlowControlOutString() returns "Hardware" in its canonical spelling.
        if (flowControl == FLOWCONTROL_RTSCTS_IN || flowControl == FLOWCONTROL_RTSCTS_OUT)
        {
            return TEXT_HARDWARE;
        }
        if (flowControl == FLOWCONTROL_XONXOFF_IN || flowControl == FLOWCONTROL_XONXOFF_OUT)
        {
            return TEXT_XONXOFF;
        }
        return TEXT_NONE;
    }
}
