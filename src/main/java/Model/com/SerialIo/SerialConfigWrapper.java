package Model.com.SerialIo;

import Model.com.SerialParameterInterface;

import Serialio.SerialConfig;

public class SerialConfigWrapper
{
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
    
    public SerialConfig wrappSerialParameter(SerialParameterInterface parameters)
    {
        if(parameters != null)
        {
            String port = parameters.getPortName();
            
            SerialConfig conf = new SerialConfig(port);
            
            int baud = parameters.getBaudRate();
            baud = wrappBautrate(baud);
            conf.setBitRate(baud);
            
            int data = parameters.getDatabits();
            data = wrappDatabits(data);
            conf.setDataBits(data);
            
            int stop = parameters.getStopbits();
            stop = wrappStopbits(stop);
            conf.setStopBits(stop);
            
            int pari = parameters.getParity();
            pari = wrappParity(pari);
            conf.setParity(pari);
            
            int flow = parameters.getFlowControlOut();
            flow = wrappFlowControl(flow);
            conf.setHandshake(flow);
            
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
       switch (dataBit)
       {
            case 5:
                return 0;
       
            case 6:
                return 1;
                  
            case 7:
                return 2;
      
            case 8:
                return 3;
        
            default: return 3; //default return 8 databits
        }       
    }
    
    /** Maps the stop bits to the Serialio stop bits value; 1.5 stop bits give 1 stop bit. */
    public int wrappStopbits(int stopBits)
    {
        switch (stopBits)
        {
            case 3:
                return 0;
            
            case 1:
                return 0;
            
            case 2:
                return 1;
            
            default:
                return 0;
        }
    }

    /** Maps the parity to the Serialio parity value; mark and space give no parity. */
    public int wrappParity(int parity)
    {
        switch (parity)
        {
            case 2:
                return 2;
            
            case 1:
                return 1;
            
            //none
            default:
                return 0;
        }
    }

    /** Maps the flow control to the Serialio handshake value. */
    public int wrappFlowControl(int flowControl)
    {
        switch (flowControl)
        {
            case 2:
                return 32;
            
            case 1:
                return 16;
            
            case 8:
                return 128;
            
            case 4:
                return 64;
            
            //none
            default: 
                return 0;
        }
    }
}
