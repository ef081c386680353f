/*
 * Stand-in for the Aqua M300 / LD 6000 leak detector (a device, not rebuilt).
 * It holds the device's flash memory, read from an image file, and answers the four
 * commands the program's connectors send (see Model.Device.AbstactDeviceConnector) on one
 * end of a pseudo-terminal pair made by socat; the other end is linked where the program
 * lists serial ports (e.g. /dev/ttyUSB9). Written flash blocks are stored back into the image.
 */
package StandIn;

import com.fazecast.jSerialComm.SerialPort;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * Protocol: the PC sends B2 BC cmd params CS BE (CS = XOR of cmd and params, addresses and
 * lengths 4 bytes big-endian), data to be written follows as C1 data C4; the device answers
 * C1 cmd data CS C4 (CS = XOR of cmd and data), the code pages as text lines.
 */
public class AquaM300Device implements Runnable, Closeable
{
    public static final int FLASH_SIZE = 4325376;
    private static final int ADDR_NUMBERS = 16;

    private static final int PC_START1 = 0xB2;
    private static final int PC_START2 = 0xBC;
    private static final int PC_ENDE = 0xBE;
    private static final int DATA_START = 0xC1;
    private static final int DATA_ENDE = 0xC4;

    private static final int READ_DATA_FROM_FLASH = 0x50;
    private static final int GET_NUMBERS = 0x73;
    private static final int GET_CP = 0x4E;
    private static final int SAVE_DATA_TO_FLASH = 0x70;

    private final Path image;
    private final byte[] flash = new byte[FLASH_SIZE];
    private final String[] codepages;
    private final Process socat;
    private final SerialPort port;
    private final Thread thread;
    private volatile boolean running = true;

    /**
     * Loads the image, makes the pseudo-terminal pair and opens the device's end.
     * @param image flash image; missing bytes are erased (0xFF)
     * @param portLink where the program's end of the pair is linked, e.g. /dev/ttyUSB9
     * @param codepages the code pages the device reports, e.g. "W-Euro-0"
     */
    public AquaM300Device(Path image, String portLink, String... codepages) throws IOException
    {
        this.image = image;
        this.codepages = codepages;
        Arrays.fill(flash, (byte) 0xFF);
        if (Files.exists(image))
        {
            byte[] content = Files.readAllBytes(image);
            System.arraycopy(content, 0, flash, 0, Math.min(content.length, FLASH_SIZE));
        }
        File deviceLink = File.createTempFile("aqua-m300-device", ".pty");
        deviceLink.delete();
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + portLink, "pty,raw,echo=0,link=" + deviceLink)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 100 && !(new File(portLink).exists() && deviceLink.exists()); i++)
        {
            sleep(50);
        }
        port = SerialPort.getCommPort(deviceLink.getPath());
        port.setComPortParameters(115200, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
        port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 200, 0);
        if (!socat.isAlive() || !port.openPort())
        {
            close();
            throw new IOException("pseudo terminal " + portLink + " cannot be made (is socat installed and the folder writable?)");
        }
        thread = new Thread(this, "AquaM300Device");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Starts the stand-in: IMAGE [PORT-LINK [CODEPAGE ...]], by default /dev/ttyUSB9 and W-Euro-0.
     */
    public static void main(String[] args) throws Exception
    {
        if (args.length < 1)
        {
            System.err.println("usage: AquaM300Device IMAGE [PORT-LINK [CODEPAGE ...]]");
            System.exit(2);
        }
        String link = args.length > 1 ? args[1] : "/dev/ttyUSB9";
        String[] codepages = args.length > 2 ? Arrays.copyOfRange(args, 2, args.length) : new String[] {"W-Euro-0"};
        AquaM300Device device = new AquaM300Device(Path.of(args[0]), link, codepages);
        Runtime.getRuntime().addShutdownHook(new Thread(device::close));
        System.out.println("Aqua M300 stand-in answers on " + link + " (image " + args[0] + ")");
        device.thread.join();
    }

    @Override
    public void run()
    {
        try
        {
            while (running)
            {
                if (readByte() != PC_START1 || readByte() != PC_START2)
                {
                    continue;
                }
                int command = readByte();
                byte[] params = readBytes(command == READ_DATA_FROM_FLASH || command == SAVE_DATA_TO_FLASH ? 8 : 0);
                int checksum = readByte();
                if (readByte() != PC_ENDE || checksum != (xor(params) ^ command))
                {
                    continue;
                }
                answer(command, params);
            }
        }
        catch (IOException ex)
        {
            if (running)
            {
                ex.printStackTrace();
            }
        }
    }

    private void answer(int command, byte[] params) throws IOException
    {
        switch (command)
        {
            case GET_NUMBERS:
                send(command, Arrays.copyOfRange(flash, ADDR_NUMBERS, ADDR_NUMBERS + 6));
                break;
            case READ_DATA_FROM_FLASH:
                int address = toInt(params, 0);
                int length = toInt(params, 4);
                if (address >= 0 && length >= 0 && address + length <= FLASH_SIZE)
                {
                    send(command, Arrays.copyOfRange(flash, address, address + length));
                }
                break;
            case GET_CP:
                StringBuilder lines = new StringBuilder();
                for (String codepage : codepages)
                {
                    lines.append(codepage).append("\r\n");
                }
                write(lines.toString().getBytes(StandardCharsets.ISO_8859_1));
                break;
            case SAVE_DATA_TO_FLASH:
                int target = toInt(params, 0);
                int size = toInt(params, 4);
                if (readByte() != DATA_START)
                {
                    return;
                }
                byte[] data = readBytes(size);
                if (readByte() == DATA_ENDE && target >= 0 && size >= 0 && target + size <= FLASH_SIZE)
                {
                    System.arraycopy(data, 0, flash, target, size);
                    Files.write(image, flash);
                    send(command, new byte[0]);
                }
                break;
            default:
                break;
        }
    }

    private void send(int command, byte[] data) throws IOException
    {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(DATA_START);
        frame.write(command);
        frame.write(data);
        frame.write(xor(data) ^ command);
        frame.write(DATA_ENDE);
        write(frame.toByteArray());
    }

    private void write(byte[] bytes) throws IOException
    {
        if (port.writeBytes(bytes, bytes.length) != bytes.length)
        {
            throw new IOException("writing to the pseudo terminal failed");
        }
    }

    private int readByte() throws IOException
    {
        return readBytes(1)[0] & 0xFF;
    }

    private byte[] readBytes(int count) throws IOException
    {
        byte[] buffer = new byte[count];
        int read = 0;
        while (read < count)
        {
            if (!running)
            {
                throw new IOException("stand-in stopped");
            }
            int n = port.readBytes(buffer, count - read, read);
            if (n < 0)
            {
                throw new IOException("reading from the pseudo terminal failed");
            }
            read += n;
        }
        return buffer;
    }

    private static int xor(byte[] bytes)
    {
        int result = 0;
        for (byte b : bytes)
        {
            result ^= b & 0xFF;
        }
        return result;
    }

    private static int toInt(byte[] bytes, int offset)
    {
        return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16) | ((bytes[offset + 2] & 0xFF) << 8)
                | (bytes[offset + 3] & 0xFF);
    }

    private static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException ex)
        {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Stops answering, closes the device's end and removes the pseudo-terminal pair.
     */
    @Override
    public void close()
    {
        running = false;
        if (port != null)
        {
            port.closePort();
        }
        socat.destroy();
    }
}
