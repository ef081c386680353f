/*
 * Callbacks for a selected measurement, clearing the chart panel, and renaming measurements.
 */
package Model;

public interface MeasureSelectedInterface {

	public void measureSelected(int id, int chanel, String selectedMessung);

	public void clearChartPanel();

	public void changeMeasurementNames(int messungsTyp, int i, String oldName,
			String newName);

}
