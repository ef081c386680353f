/*
 * Runs a polling loop on a Serialio port that gathers the available bytes into one growing array.
 * It hands that array to the listener as a SerialIoPortEvent once no new bytes have come for
 * loopTimeout milliseconds, 500 by default. Each pass reads under mutex, which
 * SerialIoEventConnection's writes also hold, so sending and collecting do not overlap. The loop
 * ends once stopThread is set.
 */
package Model.com.SerialIo;

import Serialio.SerInputStream;
import Serialio.SerialPortLocal;

import java.io.IOException;
import java.util.Date;

/**
 * Reads the incoming data of a serial port and passes each collected block
 * to the event listener once no new data arrived within the loop timeout.
 */
public class SerialIoReaderThread extends Thread {
	protected static final int DEFAULT_TIMEOUT = 500;
	
	private SerialPortLocal sPort;
	private SerialIoPortEventListener eventListener;
	
	private SerInputStream in;
	
	/**
	 * new Integer(0) creates a distinct object for each thread, so this lock is never shared
	 * between instances.
	 */
	private Integer mutex;
	
	/**
	 * Volatile, so a stop set from another thread is seen by the loop.
	 */
	private volatile boolean stopThread;
	
	public SerialIoReaderThread (SerialPortLocal sPort)
	{
		this.sPort = sPort;
		
		this.stopThread = false;
		this.mutex = new Integer(0);
		
		loopTimeout = DEFAULT_TIMEOUT;
	}
	
	public SerialIoReaderThread (SerialPortLocal sPort, SerialIoPortEventListener eventListener)
	{
		this.sPort = sPort;
		
		this.stopThread = false;
		this.eventListener = eventListener;
		this.mutex = new Integer(0);
		
		loopTimeout = DEFAULT_TIMEOUT;
	}
	
	@Override
	public void run()
	{
		long timeStart = 0;
		int tmpCount = 0;
		
		try
		{
			in = new SerInputStream(sPort);
		}
		catch (IOException ex2)
		{
			// If the input stream cannot be created, the loop never runs and the thread ends.
			stopThread = true;
		}
		
		while(!stopThread)
		{
			
			// While the port is closed, each pass sleeps 100 ms instead of spinning.
			if(sPort != null && sPort.isOpen())
			{
				try
				{
					synchronized (mutex)
					{
						tmpCount = in.available();
						
						if(tmpCount > 0)
						{
							if(sendingBuffer == null)
							{
								sendingBuffer = new byte[tmpCount];
								
								in.read(sendingBuffer);
							}
							else
							{
								byte[] tmpBuf = new byte[tmpCount];
								in.read(tmpBuf);
								
								// New bytes are appended to the block; for example, 4 buffered
								// bytes plus 3 new ones give a 7-byte array.
								sendingBuffer = connectArrays(sendingBuffer, tmpBuf);
							}
							
							timeStart = new Date().getTime();
							
							// a complete frame is passed on without waiting for the timeout
							if(sendingBuffer.length > 1 && sendingBuffer[0] == -64 && sendingBuffer[sendingBuffer.length - 1] == -60)
							{
								// Moving the start back by loopTimeout lets the next pass without
								// new bytes deliver the block as soon as at least one more
								// millisecond has passed.
								timeStart = timeStart - loopTimeout;
							}
						}
						else if((new Date().getTime() - timeStart) > loopTimeout)
						{
							if(eventListener != null)
							{
								if(sendingBuffer != null)
								{
									tmpCount = 0;
									
									// The listener runs on this thread while mutex is held, so a
									// slow listener delays both reading and writers.
									eventListener.serialEvent(new SerialIoPortEvent(this, sendingBuffer.length, sendingBuffer));
									
									sendingBuffer = null;
								}
							}
						}
					}
				}
				catch (IOException ex)
				{
					// A read error drops the partial block.
					sendingBuffer = null;
					tmpCount = 0;
				}
			}
			else
			{
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException ex1)
				{
					sendingBuffer = null;
					tmpCount = 0;
				}
			}
		}
	}
	
	public void setStopThread(boolean stopThread)
	{
		this.stopThread = stopThread;
	}
	
	public void setEventListener(SerialIoPortEventListener eventListener)
	{
		this.eventListener = eventListener;
	}
	
	public void setLoopTimeout(int milliSeconds)
	{
		this.loopTimeout = milliSeconds;
	}
	
	public boolean isStopThread()
	{
		return stopThread;
	}
	
	public SerialIoPortEventListener getEventListener()
	{
		return eventListener;
	}
	
	public Integer getMutex()
	{
		return mutex;
	}
	
	public int getLoopTimeout()
	{
		return loopTimeout;
	}

	private byte[] sendingBuffer;
	
	private int loopTimeout;
	
	private byte[] connectArrays(byte[] array1, byte[] array2)
	{
		byte[] result = new byte[array1.length + array2.length];
		
		System.arraycopy(array1, 0, result, 0, array1.length);
		System.arraycopy(array2, 0, result, array1.length, array2.length);
		
		return result;
	}

}//end class
