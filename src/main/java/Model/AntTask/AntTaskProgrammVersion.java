package Model.AntTask;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * <p>
 * Diese Klasse dient dazu die Programmversion zurückzugeben
 * </p>
 */
public class AntTaskProgrammVersion extends Task {

	/** Programmversion */
	protected static final String PROGRAMMVERSION = "2.0.0.5";


	public void setProperty(String property) {
	}

	public String getProperty() {
		return PROGRAMMVERSION;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.tools.ant.Task#execute()
	 */
	public void execute() throws BuildException {

		// Version des Programmes
		getProject().setProperty("proVersion", PROGRAMMVERSION);
	}
}
