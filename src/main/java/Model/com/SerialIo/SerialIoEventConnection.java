/*
 * Drives a serial port through Serialio. openConnection configures and opens the SerialPortLocal
 * and starts a SerialIoReaderThread, which calls serialEvent with each collected block of bytes.
 * serialEvent stores the newest block in dataBuffer, replacing the earlier content, and read polls
 * that buffer for up to about 1.2 seconds before copying and clearing it. Writes flush both
 * queues, send and drain, and while the reader thread runs they hold its mutex so that sending and
 * collecting do not overlap. closeConnection closes the port and stops the reader thread.
 */
package Model.com.SerialIo;

import Model.Properties.ProgramProperties;
import Model.Utilitie.ComPortWizard.SerialConnectionSecondInterface;
import Model.com.SerialConnectionException;
import Model.com.SerialEventConInterface;
import Model.com.SerialParameterInterface;

import Serialio.SerialConfig;
import Serialio.SerialPortLocal;

import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;

/**
 * This class use the Implementation by Serial.io to communicate easily with a SerialPort decviec.
 */
public class SerialIoEventConnection implements SerialEventConInterface, SerialConnectionSecondInterface, SerialIoPortEventListener
{
    /** The {@link SerialConfig} object is necessary for the communication by using Serial.io */
    private SerialConfig serCfg;
    
    /** SerialPortObject which comes from Serial.io */
    private SerialPortLocal sPort;
    
    /**
     * Newest received block, one char per byte; null until the first block arrives or after an
     * event without a buffer. read and parseBuffer access it under bufferMutex.
     */
    private StringBuffer dataBuffer;
    
    /**
     * Reader of the current connection; replaced on each openConnection and set to null once a
     * join of up to 500 ms returns without interruption.
     */
    private SerialIoReaderThread bufferReader;
    
    /**
     * Guards dataBuffer between the reader thread and callers; it is separate from the reader
     * thread's own mutex, which serializes writes against reading.
     */
    private Object bufferMutex;
    
    /**
     * When true, read does not hand out the buffered data and returns -1.
     */
    private boolean enableSerialEvent;
    
    private SerialDataAvailable serialDataAvailableObject;
    
    /**
     * Null parameters give a null serCfg, which makes openConnection throw.
     */
    public SerialIoEventConnection(SerialParameterInterface parameters)
    {
        serCfg = new SerialConfigWrapper(parameters).getSerialConfig();
        
        sPort = new SerialPortLocal();
        
        bufferMutex = new Object();
        
        enableSerialEvent = false;
    }
    
    /**
     * The fixed index values equal SerialConfigWrapper's mapping of 115200, DATABITS_8,
     * STOPBITS_1, PARITY_NONE and FLOWCONTROL_NONE, so both constructors agree for these settings.
     */
    public SerialIoEventConnection(String comPortName)
    {
        // 115200 baud, 8 data bits, 1 stop bit, no parity, no handshake
        serCfg = new SerialConfig(comPortName);
        serCfg.setBitRate(11);
        serCfg.setDataBits(3);
        serCfg.setStopBits(0);
        serCfg.setParity(0);
        serCfg.setHandshake(0);
        
        sPort = new SerialPortLocal();
        
        bufferMutex = new Object();
        
        enableSerialEvent = false;
    }
    
    @Override
    public SerialParameterInterface getSerialParameterInterface()
    {
        // Converts back from Serialio values, so settings that map to the same index, such as
        // STOPBITS_1_5 and STOPBITS_1, cannot be told apart here.
        return new SerialParameterWrapper(this.serCfg).getSerialParameter();
    }

    @Override
    public void write(final byte[] newCharacter)
    {
        // With no port or a closed port, nothing is sent and no error is reported.
        if(sPort != null && sPort.isOpen())
        {
            if(bufferReader != null && bufferReader.isAlive())
            {
                // Holding the reader thread's mutex keeps its loop from collecting input during
                // the flush, send and drain, so the reply is gathered only after this write.
                synchronized (bufferReader.getMutex()) 
                {
                    try
                    {
                        // Flushing both queues first drops leftover input from an earlier
                        // exchange, so it is not mixed into the reply.
                        sPort.rxFlush();
                        sPort.txFlush();
                        
                        sPort.putData(newCharacter);
                        sPort.txDrain();
                        
                        // The 50 ms pause runs while the mutex is still held, so the reader thread
                        // cannot collect input until it ends.
                        if(newCharacter.length == 7 && newCharacter[0] == -78 && newCharacter[1] == -68 && newCharacter[2] == 70)
                        {
                            Thread.sleep(50);
                        }
                        else
                        {
                            Thread.sleep(50);
                        }
                    }
                    
                    catch(Exception ex)
                    {
                        // Errors, including an interrupted sleep, are only logged, and only when a
                        // logger is configured; the caller sees nothing.
                        if(ProgramProperties.getInstance().getLogger() != null)
                        {
                            ProgramProperties.getInstance().getLogger().log(Level.ALL, "SerialIoEventConnection write Methode", ex);
                        }
                    }
                }
            }
            else
            {
                // Without a live reader thread, no lock is taken and no pause follows; only
                // IOException is caught here.
                try
                {
                    sPort.rxFlush();
                    sPort.txFlush();
                    
                    sPort.putData(newCharacter);
                    sPort.txDrain();
                }
                
                catch (IOException e)
                {
                    if(ProgramProperties.getInstance().getLogger() != null)
                    {
                        ProgramProperties.getInstance().getLogger().log(Level.ALL, "SerialIoEventConnection write Methode", e);
                    }
                }
            }
        }
    }

    
    
    @Override
    public int read(StringBuffer inputBuffer)
    {
        // Polls every 50 ms until dataBuffer holds more than two characters or 1200 ms have
        // passed. For example, a one-byte reply that arrived at once still waits the full 1.2
        // seconds before it is returned.
        long timeStamp = new Date().getTime();
        boolean waitProcessing = true;
        
        while(waitProcessing)
        {
            try
            {
                Thread.sleep(50);
                
                if(new Date().getTime() - timeStamp > 1200)
                {
                    waitProcessing = false;
                }
                else
                {
                    synchronized (bufferMutex)
                    {
                        if(dataBuffer != null && dataBuffer.length() > 2)
                        {
                            waitProcessing = false;
                        }
                    }
                }
            }
            catch(InterruptedException e)
            {
                // An interrupt is swallowed and polling goes on; the time limit still ends the
                // loop.
                ;
            }
        }
        
        synchronized (bufferMutex)
        {
            // After the wait, whatever dataBuffer holds is used, even fewer than three characters;
            // null means no block has arrived and gives -1.
            if(dataBuffer == null)
            {
                return -1;
            }
            else if(!enableSerialEvent)
            {
                if(inputBuffer != null)
                {
                    // Replaces the caller's content instead of appending, then empties dataBuffer
                    // so the same block is not returned twice. The result is the number of
                    // characters copied, or 0 when the buffer was empty.
                    inputBuffer.delete(0, inputBuffer.length());
                    
                    inputBuffer.append(dataBuffer.toString());
                    
                    dataBuffer.delete(0, dataBuffer.length());
                    
                    return inputBuffer.length();
                }
                else
                {
                    return -1;
                }
            }
            else
            {
                // TODO hinzufügen events ...
                return -1;
            }
        }
    }

    @Override
    public void enableSerialEvent(final boolean enable)
    {
        enableSerialEvent = enable;
    }
    
    @Override
    public void openConnection() throws SerialConnectionException
    {
        if(sPort != null)
        {
            if(serCfg != null)
            {
                // A reader from an earlier open is asked to stop and given up to 500 ms; a new
                // thread is created even if the old one has not ended within that time.
                if(bufferReader != null && bufferReader.isAlive())
                {
                    bufferReader.setStopThread(true);
                    
                    try
                    { 
                        bufferReader.join(500);
                        bufferReader = null;
                    }
                    catch(InterruptedException ex)
                    {
                        if(ProgramProperties.getInstance().getLogger() != null)
                        {
                            ProgramProperties.getInstance().getLogger().log(Level.ALL, "SerialIoEventConnection openConnection Methode", ex);
                        }
                    }
                }
                // The new thread is started only after the port is opened and set up; if any step
                // fails, it is never started.
                bufferReader = new SerialIoReaderThread(sPort, this);
                
                sPort.setConfig(serCfg);

                try
                {
                    sPort.open();
                    // After opening, DTR is raised, the receive and transmit timeouts are set to
                    // 40 and 10, and all queues are cleared so stale bytes are not reported as the
                    // first block.
                    sPort.setDTR(true);
                    sPort.setTimeoutRx(40);
                    sPort.setTimeoutTx(10);
                    sPort.txDrain();
                    sPort.txFlush();
                    sPort.rxFlush();
                    
                    bufferReader.start();
                }
                catch(Exception ex)
                {
                    // Any failure closes the port and stops a running reader, then is rethrown as
                    // SerialConnectionException carrying only the cause's message.
                    closeConnection();
                    throw new SerialConnectionException("Opening fail on SerialPort! - " + ex.getMessage());
                }
            }
            else
            {
                closeConnection();
                throw new SerialConnectionException("No parameter available for the SerialPort!");
            }
        }
        else
        {
            // Without a port object, nothing is closed, unlike the case of missing configuration.
            throw  new SerialConnectionException("No SerialPort-Object available!");
        }  
    }

    @Override
    public void closeConnection()
    {
        if(sPort != null && sPort.isOpen())
        {
            try
            {
                // The 20 ms pause comes before draining and closing. If any step fails, the same
                // sequence is tried once more without the pause, and only a failure of that second
                // try is logged.
                Thread.sleep(20);
                sPort.txDrain();
                sPort.rxFlush();
                sPort.txFlush();
                sPort.close();
            }
            
            catch (Exception ex)
            {
                try
                {
                    sPort.txDrain();
                    sPort.rxFlush();
                    sPort.txFlush();
                    sPort.close();
                }
                catch (IOException e)
                {                                            
                    if(ProgramProperties.getInstance().getLogger() != null)
                    {
                        ProgramProperties.getInstance().getLogger().log(Level.ALL, "SerialIoEventConnection closeConnection Methode", e.getMessage());
                    }
                }
            }
        }
        
        // The reader is stopped even when the port was already closed; its loop checks the flag on
        // every pass, so it ends after the current one.
        if(bufferReader != null && bufferReader.isAlive())
        {
            bufferReader.setStopThread(true);
            
            try
            { 
                bufferReader.join(500);
                bufferReader = null;
            }
            catch(InterruptedException ex)
            {
                if(ProgramProperties.getInstance().getLogger() != null)
                {
                    ProgramProperties.getInstance().getLogger().log(Level.ALL, "SerialIoEventConnection closeConnection Methode", ex);
                }
            }
        }
    }

    @Override
    public boolean isOpen()
    {
        if(sPort != null)
        {
            return sPort.isOpen();
        }
        else
        {
            return false;
        }
    }
    

    /**
     * Runs on the reader thread. A null buffer sets dataBuffer to null, which makes read return
     * -1.
     */
    @Override
    public void serialEvent(SerialIoPortEvent serialPortEvent)
    {
        if(serialPortEvent.getBuffer() != null)
        {
            parseBuffer(serialPortEvent.getBuffer());
        }
        else
        {
            synchronized (bufferMutex)
            {
                dataBuffer = null;
            }
        }
    }
    
    /**
     * Each byte is widened as unsigned, so for example byte -64 becomes char 192 and every char
     * lies in 0 to 255. Unread content is overwritten rather than appended, so only the newest
     * block is kept.
     */
    private void parseBuffer(byte[] buffer)
    {
        synchronized (bufferMutex)
        {
            char[] tmp = new char[buffer.length];
            
            for(int i = 0; i < buffer.length; i++)
            {
                tmp[i] = (char) (buffer[i] & 0x0ff);
            }
            
            if(dataBuffer == null)
            {
                dataBuffer = new StringBuffer(new String(tmp));
            }
            else
            {
                dataBuffer.delete(0, dataBuffer.length());
                dataBuffer.append(new String(tmp));
            }
        }
    }

    /**
     * Like write, but sends byte by byte with a drain after each, and reports failure as
     * IOException instead of logging it.
     */
    @Override
    public void writeData(byte[] buf) throws IOException
    {
        if(sPort != null && sPort.isOpen())
        {
            if(bufferReader != null && bufferReader.isAlive())
            {
                synchronized (bufferReader.getMutex()) 
                {
                    try
                    {
                        sPort.rxFlush();
                        sPort.txFlush();
                        
                        for(int i = 0; i < buf.length; i++)
                        {
                            // A failed byte is sent again up to two more times; an exception on
                            // the third try leaves the loop and becomes the IOException below.
                            try
                            {
                                sPort.putByte(buf[i]);
                                sPort.txDrain();
                            }
                            catch (Exception ex)
                            {
                                try
                                {
                                    sPort.putByte(buf[i]);
                                    sPort.txDrain();
                                }
                                catch (Exception ex2)
                                {
                                    sPort.putByte(buf[i]);
                                    sPort.txDrain();
                                }
                            }
                        }
                        
                        // The pause still holds the mutex. It is 200 ms when buf is exactly the
                        // three bytes ending in 70, or at least three bytes starting with the
                        // prefix ending in 68; otherwise it is 300 ms, so a 7-byte buffer with the
                        // prefix ending in 70 waits 300 ms.
                        if(buf.length == 3 && buf[0] == -78 && buf[1] == -68 && buf[2] == 70)
                        {
                            Thread.sleep(200);
                        }
                        else if(buf.length >= 3 && buf[0] == -78 && buf[1] == -68 && buf[2] == 68)
                        {
                            Thread.sleep(200);
                        }
                        else
                        {
                            Thread.sleep(300);
                        }
                    }
                    catch(Exception ex)
                    {
                        // Only the message is kept; the original exception type and stack trace
                        // are not passed on.
                        throw new IOException(ex.getMessage());
                    }
                }
            }
            else
            {
                // Without a live reader thread, the bytes go out in one putData call, with no lock
                // or pause, and any IOException reaches the caller.
                sPort.rxFlush();
                sPort.txFlush();
                
                sPort.putData(buf);
                sPort.txDrain();
            }
        }
    }
    
    @Override
    public StringBuffer getDataBuffer()
    {
        // Returns the live buffer itself, without taking bufferMutex.
        return dataBuffer;
    }
    
    /**
     * The timeout is not stored; getConnectionTimeout always returns 0.
     */
    @Override
    public void setConnectionTimeout(int timeout)
    {
        // empty
    }
    
    @Override
    public int getConnectionTimeout()
    {
        return 0;
    }

    @Override
    public void setSerialDataAvailableObject(SerialDataAvailable serialDataAvailableObject)
    {
        this.serialDataAvailableObject = serialDataAvailableObject;
    }
}
