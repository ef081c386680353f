/*
 * Wraps one mutable port name string, which the constructor or setName sets and getName returns
 * without any checks.
 */
package Model.Utilitie.ComPortWizard;

public class ComPortIdentifiereSerialIo {
    private String comPortIdentifiere;

    public ComPortIdentifiereSerialIo(String name) {
        this.comPortIdentifiere = name;
    }

    public void setName(String name) {
        this.comPortIdentifiere = name;
    }
    public String getName() {
        return comPortIdentifiere;
    }
}
