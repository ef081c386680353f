/*
 * Callbacks through which a listener receives the wizard's results: each port identifier found,
 * the two not-found cases, and completion.
 */
package Model.Utilitie.ComPortWizard;

import Model.com.SerialConnectionException;

import java.io.IOException;

public interface ComPortWizzardEventInterface {
    public void actionPerformedAddCommPortIdentifier(ComPortIdentifiereSerialIo compIdent);

    public void actionPerformedNoCommPortIdentifierFound();

    public void actionPerformedComPortWizzardFinished();

    /**
     * Failures reach the listener as exception objects passed to these methods, not as thrown
     * exceptions.
     */
    public void fireIOException(IOException e);

    public void fireSerialConnectionException(SerialConnectionException e);

    public void actionPerformedNoReadingUnitFound();
}
