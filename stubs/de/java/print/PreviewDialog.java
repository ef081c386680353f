/*
 * Stand-in for de.java.print.PreviewDialog of an outside printing library
 * (not available): a modal print preview of a java.awt.print.Pageable that
 * can hand the pages to java.awt.print.PrinterJob.
 */
package de.java.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the pages of a Pageable one at a time; they can be printed or the dialog closed.
 */
public class PreviewDialog extends JDialog implements ActionListener
{
    private Pageable pageable;
    private int pageIndex = 0;
    private JPanel pagePanel;
    private JLabel pageLabel;
    private JButton previousButton;
    private JButton nextButton;
    private JButton printButton;
    private JButton closeButton;

    public PreviewDialog(String title, JFrame owner, Pageable pageable)
    {
        super(owner, title, true);
        this.pageable = pageable;

        pagePanel = new JPanel()
        {
            @Override
            protected void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                paintPage((Graphics2D) g);
            }
        };
        pagePanel.setBackground(Color.GRAY);
        PageFormat format = pageable.getNumberOfPages() > 0 ? pageable.getPageFormat(0) : new PageFormatDinA4();
        pagePanel.setPreferredSize(new Dimension((int) format.getWidth() + 20, (int) format.getHeight() + 20));

        previousButton = new JButton("<");
        nextButton = new JButton(">");
        printButton = new JButton("Print");
        closeButton = new JButton("Close");
        pageLabel = new JLabel();
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(previousButton);
        buttons.add(pageLabel);
        buttons.add(nextButton);
        buttons.add(printButton);
        buttons.add(closeButton);
        previousButton.addActionListener(this);
        nextButton.addActionListener(this);
        printButton.addActionListener(this);
        closeButton.addActionListener(this);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(pagePanel), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        updatePageLabel();
        pack();
        setSize(getWidth() + 20, Math.min(getHeight(), 800));
        setLocationRelativeTo(owner);
    }

    public void setTextForCloseButton(String text)
    {
        closeButton.setText(text);
    }

    /**
     * Draws the white sheet of the current page and the page itself on it.
     */
    private void paintPage(Graphics2D g)
    {
        if (pageIndex >= pageable.getNumberOfPages())
        {
            return;
        }
        PageFormat format = pageable.getPageFormat(pageIndex);
        Graphics2D page = (Graphics2D) g.create();
        page.translate(10, 10);
        page.setColor(Color.WHITE);
        page.fillRect(0, 0, (int) format.getWidth(), (int) format.getHeight());
        page.setColor(Color.BLACK);
        try
        {
            pageable.getPrintable(pageIndex).print(page, format, pageIndex);
        }
        catch (PrinterException ex)
        {
            page.drawString(ex.toString(), 20, 20);
        }
        page.dispose();
    }

    private void updatePageLabel()
    {
        pageLabel.setText((pageIndex + 1) + " / " + pageable.getNumberOfPages());
        previousButton.setEnabled(pageIndex > 0);
        nextButton.setEnabled(pageIndex < pageable.getNumberOfPages() - 1);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == previousButton && pageIndex > 0)
        {
            pageIndex--;
        }
        if (e.getSource() == nextButton && pageIndex < pageable.getNumberOfPages() - 1)
        {
            pageIndex++;
        }
        if (e.getSource() == printButton)
        {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPageable(pageable);
            if (job.printDialog())
            {
                try
                {
                    job.print();
                }
                catch (PrinterException ex)
                {
                    JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        if (e.getSource() == closeButton)
        {
            dispose();
        }
        updatePageLabel();
        pagePanel.repaint();
    }
}
