/*
 * Converts SerialParameterInterface values into a Serialio SerialConfig, translating baud rate,
 * data bits, stop bits, parity and outgoing flow control into the index and flag values that the
 * SerialConfig setters take. The wrapper holds one SerialConfig, built by the constructor or
 * setSerialParameter, or replaced directly by setSerialConfig, and getSerialConfig hands it out.
 * Values outside the known cases fall back to defaults rather than failing.
 */
package Model.com.SerialIo;

import Model.com.SerialParameterInterface;

import Serialio.SerialConfig;

public class SerialConfigWrapper
{
    /**
     * Null when the wrapper was built or updated from null parameters.
     */
    private SerialConfig serialConfig;
    
    public SerialConfigWrapper(SerialParameterInterface parameters)
    {
        serialConfig = wrappSerialParameter(parameters);
    }
    
    public void setSerialParameter(SerialParameterInterface serialParameter)
    {
        this.serialConfig = wrappSerialParameter(serialParameter);
    }
    
    public void setSerialConfig(SerialConfig serialConfig)
    {    
        this.serialConfig = serialConfig;
    }
    
    public SerialConfig getSerialConfig()
    {
        return this.serialConfig;
    }
    
    /**
     * Creates a new SerialConfig for the port name and applies each mapped setting; null
     * parameters give null instead of an exception. Only the outgoing flow control is used for the
     * handshake, and the incoming value is ignored.
     */
    public SerialConfig wrappSerialParameter(SerialParameterInterface parameters)
    {
        if(parameters != null)
        {
            SerialConfig conf = new SerialConfig(parameters.getPortName());
            
            conf.setBitRate(wrappBautrate(parameters.getBaudRate()));
            conf.setDataBits(wrappDatabits(parameters.getDatabits()));
            conf.setStopBits(wrappStopbits(parameters.getStopbits()));
            conf.setParity(wrappParity(parameters.getParity()));
            conf.setHandshake(wrappFlowControl(parameters.getFlowControlOut()));
            
            return conf;
        }
        else
        {
            return null;
        }
    }
    
    /** Maps a baud rate to the Serialio bit rate index; unknown rates give 9600 baud. */
    private int wrappBautrate(int baud)
    {
        // Example: 115200 maps to 11, the same index SerialIoEventConnection sets in its port-name
        // constructor; a rate not listed, such as 14400, falls to 7.
        switch (baud)
        {
            case 110:
                return 0;
            
            case 150:
                return 1;
            
            case 300:
                return 2;
            
            case 600:
                return 3;
            
            case 1200:
                return 4;

            case 2400:
                return 5;
            
            case 4800:
                return 6;
            
            case 9600:
                return 7;
            
            case 19200:
                return 8;
            
            case 38400:
                return 9;
                            
            case 57600:
                return 10;
            
            case 115200:
                return 11;
            
            case 230400:
                return 12;
            
            case 460800:
                return 13;
            
            default: 
                return 7;
        }
    }
    
    /** Maps the number of data bits to the Serialio data bits value. */
    public int wrappDatabits(int dataBit)
    {
       // Example: DATABITS_7 (7) maps to 2; any number outside 5 to 8, such as 9, is treated like
       // 8 data bits.
       switch (dataBit)
       {
            case SerialParameterInterface.DATABITS_5:
                return 0;
       
            case SerialParameterInterface.DATABITS_6:
                return 1;
                  
            case SerialParameterInterface.DATABITS_7:
                return 2;
      
            case SerialParameterInterface.DATABITS_8:
                return 3;
        
            default: return 3; //default return 8 databits
        }       
    }
    
    /** Maps the stop bits to the Serialio stop bits value; 1.5 stop bits give 1 stop bit. */
    public int wrappStopbits(int stopBits)
    {
        // Only STOPBITS_2 gives 1; STOPBITS_1, STOPBITS_1_5 and any unknown value all give 0.
        switch (stopBits)
        {
            case SerialParameterInterface.STOPBITS_1_5:
                return 0;
            
            case SerialParameterInterface.STOPBITS_1:
                return 0;
            
            case SerialParameterInterface.STOPBITS_2:
                return 1;
            
            default:
                return 0;
        }
    }

    /** Maps the parity to the Serialio parity value; mark and space give no parity. */
    public int wrappParity(int parity)
    {
        // The odd and even constants pass through with the same numbers (1 and 2); every other
        // value becomes 0.
        switch (parity)
        {
            case SerialParameterInterface.PARITY_EVEN:
                return 2;
            
            case SerialParameterInterface.PARITY_ODD:
                return 1;
            
            //none
            default:
                return 0;
        }
    }

    /** Maps the flow control to the Serialio handshake value. */
    public int wrappFlowControl(int flowControl)
    {
        // Takes a single flag; a combined value such as RTSCTS_IN plus RTSCTS_OUT (3) matches no
        // case and gives 0, so no handshake. Example: FLOWCONTROL_XONXOFF_OUT (8) maps to 128.
        switch (flowControl)
        {
            case SerialParameterInterface.FLOWCONTROL_RTSCTS_OUT:
                return 32;
            
            case SerialParameterInterface.FLOWCONTROL_RTSCTS_IN:
                return 16;
            
            case SerialParameterInterface.FLOWCONTROL_XONXOFF_OUT:
                return 128;
            
            case SerialParameterInterface.FLOWCONTROL_XONXOFF_IN:
                return 64;
            
            //none
            default: 
                return 0;
        }
    }
}
