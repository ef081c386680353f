/*
 * Builds a one-target Ant build file in a temporary folder, registers the task class under a tag,
 * runs that target in a fresh project and checks the property value the task leaves behind.
 */
package Model.AntTask;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Ant task sets the property proVersion in the Ant project that runs it.
 */
class AntTaskProgrammVersionTest {

	@Test
	void taskSetsTheProgramVersion(@TempDir Path folder) throws Exception {
		Path build = Files.writeString(folder.resolve("build.xml"),
				"<project name=\"aqua\" default=\"version\">\n"
						+ "\t<taskdef name=\"programmversion\" classname=\"Model.AntTask.AntTaskProgrammVersion\"/>\n"
						+ "\t<target name=\"version\"><programmversion/></target>\n"
						+ "</project>\n");
		Project project = new Project();
		// init loads the core task definitions, taskdef among them, which the parsed file needs.
		project.init();
		ProjectHelper.configureProject(project, build.toFile());
		project.executeTarget("version");
		assertEquals("2.0.0.5", project.getProperty("proVersion"));
	}
}
