/*
 * Callback for reporting reading progress counts and progress label text.
 */
package Model.ListenerInterface;

public interface ProgressListener
{
    public void updateActualReading(int actualReading, int sumReading);

    public void setProgressLabelText(String pnum);
}
