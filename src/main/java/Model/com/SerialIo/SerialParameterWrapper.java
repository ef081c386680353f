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

    public SerialParameterInterface wrappSerialConfig(SerialConfig serialConfig){
        if(serialConfig != null){
            String port = serialConfig.getPortNameString();
            int baud = serialConfig.getBitRate();
            baud = this.wrappBautrate(baud);
            int data = serialConfig.getDataBits();
            data = this.wrappDatabits(data);
            int stop = serialConfig.getStopBits();
            stop = this.wrappStopbits(stop);
            int pari = serialConfig.getParity();
            pari = this.wrappParity(pari);
            int flow = serialConfig.getHandshake();
            flow = this.wrappFlowControl(flow);

            return new SerialParametersAquaM300(port, baud, flow, flow, data, stop, pari);
        }else{
            return null;
        }
    }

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

    public int wrappDatabits(int dataBit){
        switch(dataBit){
            case  0:{return 5;}
            case  1:{return 6;}
            case  2:{return 7;}
            case  3:{return 8;}
            default:{return 8;}
        }
    }

    public int wrappStopbits(int stopBits){
        switch(stopBits){
            case  0:{return 1;}
            case  1:{return 2;}
            default:{return 1;}
        }
    }

    public int wrappParity(int parity){
        switch(parity){
            case  0:{return 0;}
            case  1:{return 1;}
            case  2:{return 2;}
            default:{return 0;}
        }
    }

    public int wrappFlowControl(int flowControl){
        switch(flowControl){
            case 0x00:{return 0;}
            case 0x10:{return 1;}
            case 0x20:{return 2;}
            case 0x40:{return 4;}
            case 0x80:{return 8;}
            default:{return 0;}
        }
    }
}
