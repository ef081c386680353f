/*
 * Builds a Swing toolbar with three icon buttons (open, save, list) whose action commands reuse
 * the MenueBar constants, so one listener can serve both toolbar and menu. Each constructor calls
 * init exactly once, and init creates the buttons through lazy getters that cache them in fields.
 * Tooltip text comes from the LocationTransform singleton, and each button is registered there
 * under its language key. Only the ActionListener constructor passes a listener; the others pass
 * null.
 */
package View;

import Model.Language.LocationTransform;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class ToolBar extends JToolBar {
    /**
     * Each button field stays null until its getter first runs, and is then reused.
     */
    private JButton openButton = null;
    private JButton saveButton = null;
    private JButton listButton = null;

    /**
     * Buttons are built with a null listener argument, unlike the ActionListener constructor.
     */
    public ToolBar() {
        super();
        this.init(null);
    }


    public ToolBar(ActionListener actionListener) {
        super();
        this.init(actionListener);
    }

    public ToolBar(int orientation) {
        super(orientation);
        this.init(null);
    }

    public ToolBar(String name) {
        super(name);
        this.init(null);
    }

    public ToolBar(String name, int orientation) {
        super(name, orientation);
        this.init(null);
    }

    /**
     * The add order fixes the left-to-right order: open, save, list, then a 5-pixel strut and glue
     * that takes up the remaining width in a horizontal layout.
     */
    private void init(ActionListener actionListener) {
        // Icon paths such as images/Menu/Open.png are resolved from the classpath root through
        // this loader.
        ClassLoader cl = this.getClass().getClassLoader();
        this.add(getOpenButton(actionListener, cl));
        this.add(getSaveButton(actionListener, cl));
        this.add(getListButton(actionListener, cl));
        this.add(Box.createHorizontalStrut(5));
        this.add(Box.createHorizontalGlue());
    }


    /**
     * Once created, the cached button is returned and both arguments are ignored, so the listener
     * is attached only on the first call.
     */
    private JButton getOpenButton(ActionListener actionListener, ClassLoader cl) {
        if (this.openButton == null) {
            this.openButton = new JButton(new ImageIcon(cl.getResource("images/Menu/Open.png")));
            this.openButton.setRequestFocusEnabled(false);
            // A 1-pixel margin keeps the button tight around its icon.
            this.openButton.setMargin(new Insets(1, 1, 1, 1));
            this.openButton.addActionListener(actionListener);
            // The shared MenueBar constant lets one listener tell this button apart from the
            // others.
            this.openButton.setActionCommand(MenueBar.ACTION_COMMAND_OPEN);
            String toolTipOpenMenu = LocationTransform.getInstance().getLangKey("GuiMenuBarToolTipOpenMenu");
            this.openButton.setToolTipText(toolTipOpenMenu);
            // The key passed here must match the one used for the lookup above.
            LocationTransform.getInstance().addToolTipItem(this.openButton, "GuiMenuBarToolTipOpenMenu");
        }
        return this.openButton;
    }

    private JButton getSaveButton(ActionListener actionListener, ClassLoader cl) {
        if (this.saveButton == null) {
            this.saveButton = new JButton(new ImageIcon(cl.getResource("images/Menu/Save.png")));
            this.saveButton.setRequestFocusEnabled(false);
            this.saveButton.setMargin(new Insets(1, 1, 1, 1));
            this.saveButton.addActionListener(actionListener);
            this.saveButton.setActionCommand(MenueBar.ACTION_COMMAND_SAVE);
            String toolTipSaveMenu = LocationTransform.getInstance().getLangKey("GuiMenuBarToolTipSaveMenu");
            this.saveButton.setToolTipText(toolTipSaveMenu);
            LocationTransform.getInstance().addToolTipItem(this.saveButton, "GuiMenuBarToolTipSaveMenu");
        }
        return this.saveButton;
    }


    /**
     * Same lazy pattern as the open and save buttons, but firing the get-list command.
     */
    private JButton getListButton(ActionListener actionListener, ClassLoader cl) {
        if (this.listButton == null) {
            this.listButton = new JButton(new ImageIcon(cl.getResource("images/Menu/List.png")));
            this.listButton.setRequestFocusEnabled(false);
            this.listButton.setMargin(new Insets(1, 1, 1, 1));
            this.listButton.addActionListener(actionListener);
            this.listButton.setActionCommand(MenueBar.ACTION_COMMAND_GET_LIST);
            String toolTipGetListMenu = LocationTransform.getInstance().getLangKey("GuiMenuBarToolTipGetListMenu");
            this.listButton.setToolTipText(toolTipGetListMenu);
            LocationTransform.getInstance().addToolTipItem(this.listButton, "GuiMenuBarToolTipGetListMenu");
        }
        return this.listButton;
    }
}
