/*
 * Serial parameter set whose no-argument constructor reads port, baud, flow control, parity, data
 * bits and stop bits from the ProgramProperties singleton. For each key that is absent it uses
 * COM1, 115200, no flow control, no parity, 8 data bits and 1 stop bit. The second constructor
 * hands explicit values straight to SerialParameters.
 */
package Test;

import Model.Properties.ProgramProperties;
import Model.com.SerialParameterInterface;
import Model.com.SerialParameters;

public class SerialParametersTest extends SerialParameters{

    public SerialParametersTest(){
        if(!ProgramProperties.getInstance().containsKey("CommPort")){
            super.setPortName("COM1");
        }else{
            // Values found in the properties are passed as their toString form, so they go to the
            // String overloads of the SerialParameters setters rather than the int ones.
            super.setPortName(ProgramProperties.getInstance().get("CommPort").toString());
        }

        if(!ProgramProperties.getInstance().containsKey("Baud")){
            super.setBaudRate(115200);
        }else{
            super.setBaudRate(ProgramProperties.getInstance().get("Baud").toString());
        }

        if(!ProgramProperties.getInstance().containsKey("FlowControl")){
            super.setFlowControlIn(SerialParameterInterface.FLOWCONTROL_NONE);
            super.setFlowControlOut(SerialParameterInterface.FLOWCONTROL_NONE);
        }else{
            // A single FlowControl entry sets both the in and the out direction to the same value.
            super.setFlowControlIn(ProgramProperties.getInstance().get("FlowControl").toString());
            super.setFlowControlOut(ProgramProperties.getInstance().get("FlowControl").toString());
        }

        if(!ProgramProperties.getInstance().containsKey("Parity")){
            super.setParity(SerialParameterInterface.PARITY_NONE);
        }else{
            super.setParity(ProgramProperties.getInstance().get("Parity").toString());
        }

        if(!ProgramProperties.getInstance().containsKey("DataBits")){
            super.setDatabits(SerialParameterInterface.DATABITS_8);
        }else{
            super.setDatabits(ProgramProperties.getInstance().get("DataBits").toString());
        }

        if(!ProgramProperties.getInstance().containsKey("StopBits")){
            super.setStopbits(SerialParameterInterface.STOPBITS_1);
        }else{
            super.setStopbits(ProgramProperties.getInstance().get("StopBits").toString());
        }        
    }

    /**
     * No property lookup happens here; every value comes from the caller.
     */
    public SerialParametersTest(String portName, int baudRate, int flowControlIn, int flowControlOut, int databits, int stopbits, int parity){
        super(portName, baudRate, flowControlIn, flowControlOut, databits, stopbits, parity);
    }
}
