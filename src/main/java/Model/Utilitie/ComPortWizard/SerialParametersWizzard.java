package Model.Utilitie.ComPortWizard;

import Model.com.SerialParameters;

/**
 * Die Verbindungsparameter, mit denen der {@link ComPortWizzard} die Schnittstellen prueft.
 */
public class SerialParametersWizzard extends SerialParameters {

    public SerialParametersWizzard() {
        super();
    }
}
