package Model.com;

/**
 * By the help of this Interface all necessary parameter could <br>
 * easy get and set to change the settings for a special SerialDevice.<br>
 * <br>
 * The value of all Databits and StopBits are easy to see in the Setabels<br>
 * SerialParameterInterface.DATABITS_5 = 5;<br>
 * ...<br>
 * SerialParameterInterface.STOPBITS_2 = 2;<br>
 * <br>
 * and so on ...<br>
 */
public interface SerialParameterInterface
{
    /** 
     * Possible value for the number of databits. 
     * 
     * @see #setDatabits(int)
     */
    public static final int DATABITS_5 = 5;
    
    /** 
     * Possible value for the number of databits. 
     * 
     * @see #setDatabits(int)
     */ 
    public static final int DATABITS_6 = 6; 
    
    /** 
     * Possible value for the number of databits. 
     * 
     * @see #setDatabits(int)
     */ 
    public static final int DATABITS_7 = 7;
    
    /** 
     * Possible value for the number of databits. 
     * 
     * @see #setDatabits(int)
     */ 
    public static final int DATABITS_8 = 8;
    
    
    /** 
     * Possible value for the number of stop bits.
     * @see #setStopbits(int)
     */
    public static final int STOPBITS_1       = 1;
    
    /** 
     * Possible value for the number of stop bits.
     * @see #setStopbits(int)
     */
    public static final int STOPBITS_2       = 2;
    
    /** 
     * Possible value for the number of stop bits.
     * @see #setStopbits(int)
     */
    public static final int STOPBITS_1_5     = 3;
    
    
    /** 
     * Possible value for parity checking.
     * @see #setParity(int)
     */
    public static final int PARITY_NONE  = 0;
    
    /** 
     * Possible value for parity checking.
     * @see #setParity(int)
     */
    public static final int PARITY_ODD   = 1;
    
    /** 
     * Possible value for parity checking.
     * @see #setParity(int)
     */    
    public static final int PARITY_EVEN  = 2;
    
    /** 
     * Possible value for parity checking.
     * @see #setParity(int)
     */
    public static final int PARITY_MARK  = 3;
    
    /** 
     * Possible value for parity checking.
     * @see #setParity(int)
     */
    public static final int PARITY_SPACE = 4;
    
    
    /** 
     * Possible value for flow control. 
     * @see #setFlowControlIn(int)
     * @see #setFlowControlOut(int)
     */
    public static final int FLOWCONTROL_NONE      = 0;
    
    /** 
     * flow control (incoming). 
     * @see #setFlowControlIn(int)
     */
    public static final int FLOWCONTROL_RTSCTS_IN = 1;
    
    /** 
     * flow control (outgoing). 
     * @see #setFlowControlOut(int)
     */
    public static final int FLOWCONTROL_RTSCTS_OUT= 2;
    
    /** 
     * Possible value for flow control.
     * @see #setFlowControlIn(int) 
     * @see #setFlowControlOut(int)
     */
    public static final int FLOWCONTROL_XONXOFF_IN = 4;
    
    /** 
     * Possible value for flow control.
     * @see #setFlowControlIn(int) 
     * @see #setFlowControlOut(int)
     */
    public static final int FLOWCONTROL_XONXOFF_OUT= 8;
    
    
    /** Definition of SerialPort name */
    public String getPortName();
    public void setPortName(String commPort);

    
    /** To see all possibles baudrate in the implemented class the methode<br>  "public void setBaudRate(int baudRate)" have a description. */
    public int getBaudRate();
    public String getBaudRateString();
    public void setBaudRate(int baudRate);
    public void setBaudRate(String baudRate);

    
    /**  To see all possibles databits in the implemented class the methode<br>  "public void setDatabits(int databits)" have a description. */
    public int getDatabits();
    public String getDatabitsString();
    public void setDatabits(String databits);
    public void setDatabits(int databits);
    
    
    /**  To see all possibles flow control in the implemented class the methode<br>  "public void setFlowControlIn(int flowControlIn)" have a description. */
    public int getFlowControlIn();
    public String getFlowControlInString();
    public void setFlowControlIn(String flowControlIn);
    public void setFlowControlIn(int flowControlIn);
    

    /**  To see all possibles flow control in the implemented class the methode<br>  "public void setFlowControlOut(int flowControlOut)" have a description. */
    public int getFlowControlOut();
    public String getFlowControlOutString();
    public void setFlowControlOut(String flowControlOut);
    public void setFlowControlOut(int flowControlOut);
    
    
    /**  To see all possibles parity value in the implemented class the methode<br>  "public void setParity(int parity)" have a description. */
    public int getParity();
    public String getParityString();
    public void setParity(String parity);
    public void setParity(int parity);
    
    
    /**  To see all possibles stopbits in the implemented class the methode<br>  "public void setStopbits(int stopbits)" have a description. */
    public int getStopbits();
    public String getStopbitsString();
    public void setStopbits(String stopbits);
    public void setStopbits(int stopbits);
}//end interface
