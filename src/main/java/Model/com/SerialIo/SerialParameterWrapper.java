/*
 * Converts a Serialio SerialConfig into a SerialParametersAquaM300 and holds it as a
 * SerialParameterInterface. Each SerialConfig setting is an index or code, and a wrapp* method
 * turns it into the matching value; unknown codes fall back to a default. The held parameter can
 * be replaced from a new SerialConfig or set directly.
 */
package Model.com.SerialIo;

import Model.com.SerialParameterInterface;
import Model.com.SerialParametersAquaM300;

import Serialio.SerialConfig;

public class SerialParameterWrapper {
    private SerialParameterInterface parameter;

    public SerialParameterWrapper(SerialConfig serialConfig){
        this.parameter = this.wrappSerialConfig(serialConfig);
    }

    public void setSerialParameter(SerialParameterInterface serialParameter){
        this.parameter = serialParameter;
    }

    public void setSerialConfig(SerialConfig serialConfig){
        this.parameter = this.wrappSerialConfig(serialConfig);
    }

    public SerialParameterInterface getSerialParameter(){
        return this.parameter;
    }

    /**
     * A null config returns null, so the constructor or setSerialConfig then leave the held
     * parameter null. The one flow value is used for both the in and the out direction.
     */
    public SerialParameterInterface wrappSerialConfig(SerialConfig serialConfig){
        if(serialConfig != null){
            int flow = this.wrappFlowControl(serialConfig.getHandshake());

            return new SerialParametersAquaM300(serialConfig.getPortNameString(), this.wrappBautrate(serialConfig.getBitRate()), flow, flow,
                    this.wrappDatabits(serialConfig.getDataBits()), this.wrappStopbits(serialConfig.getStopBits()), this.wrappParity(serialConfig.getParity()));
        }else{
            return null;
        }
    }

    /**
     * Maps an index to a bit rate by position. For example, 7 gives 9600 and 11 gives 115200. Any
     * index outside 0 to 13, including negative ones, also yields 9600.
     */
    public int wrappBautrate(int baud){
        switch(baud){
            case  0:{return 110;}
            case  1:{return 150;}
            case  2:{return 300;}
            case  3:{return 600;}
            case  4:{return 1200;}
            case  5:{return 2400;}
            case  6:{return 4800;}
            case  7:{return 9600;}
            case  8:{return 19200;}
            case  9:{return 38400;}
            case  10:{return 57600;}
            case  11:{return 115200;}
            case  12:{return 230400;}
            case  13:{return 460800;}
            default:{return 9600;}
        }
    }

    /**
     * Indices 0 to 3 pick DATABITS_5 to DATABITS_8 in order. Any other index yields DATABITS_8.
     */
    public int wrappDatabits(int dataBit){
        switch(dataBit){
            case  0:{return SerialParameterInterface.DATABITS_5;}
            case  1:{return SerialParameterInterface.DATABITS_6;}
            case  2:{return SerialParameterInterface.DATABITS_7;}
            case  3:{return SerialParameterInterface.DATABITS_8;}
            default:{return SerialParameterInterface.DATABITS_8;}
        }
    }

    /**
     * 1 selects STOPBITS_2. Every other value, 0 included, yields STOPBITS_1.
     */
    public int wrappStopbits(int stopBits){
        switch(stopBits){
            case  0:{return SerialParameterInterface.STOPBITS_1;}
            case  1:{return SerialParameterInterface.STOPBITS_2;}
            default:{return SerialParameterInterface.STOPBITS_1;}
        }
    }

    /**
     * 0 is none, 1 is odd and 2 is even. Anything else falls back to PARITY_NONE.
     */
    public int wrappParity(int parity){
        switch(parity){
            case  0:{return SerialParameterInterface.PARITY_NONE;}
            case  1:{return SerialParameterInterface.PARITY_ODD;}
            case  2:{return SerialParameterInterface.PARITY_EVEN;}
            default:{return SerialParameterInterface.PARITY_NONE;}
        }
    }

    /**
     * Only the exact single values match. A combined code such as 0x30 (0x10 and 0x20 together)
     * hits the default and becomes FLOWCONTROL_NONE.
     */
    public int wrappFlowControl(int flowControl){
        switch(flowControl){
            case 0x00:{return SerialParameterInterface.FLOWCONTROL_NONE;}
            case 0x10:{return SerialParameterInterface.FLOWCONTROL_RTSCTS_IN;}
            case 0x20:{return SerialParameterInterface.FLOWCONTROL_RTSCTS_OUT;}
            case 0x40:{return SerialParameterInterface.FLOWCONTROL_XONXOFF_IN;}
            case 0x80:{return SerialParameterInterface.FLOWCONTROL_XONXOFF_OUT;}
            default:{return SerialParameterInterface.FLOWCONTROL_NONE;}
        }
    }
}
