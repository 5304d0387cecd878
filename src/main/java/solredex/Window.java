/*
 * The main window. Main reads its controls through the public static fields, so the last window
 * created is the one that conversions use. Convert hands the input file, Safe mode and the brush
 * scale to Main; Export and convert saves the ucc path in Config.ini and runs the ucc export first.
 * Closing the window ends the program.
 */
package solredex;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.IOException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import UT2004.ExportT3D;

public class Window extends JFrame {
    // Index order is the one SetInputGame reads: 0 U1, 1 UT99, 2 UT2003, 3 UT2004.
    public static JComboBox jcbUTChoix = null;
    public static JCheckBox jcPS = null;
    public static JCheckBox jcHP = null;
    public static JCheckBox jcAmmo = null;
    public static JCheckBox jcPN = null;
    public static JCheckBox jcWPS = null;
    public static JCheckBox jcSafeMode = null;
    public static JTextField jtfDrawScale3D = null;
    public static JTextField jtfInputFile = null;
    public static JButton jbConvert = null;
    public static JTextField jtfUccPath = null;
    public static JTextField jtfMapFile = null;
    public static JButton jbExport = null;
    public static JLabel jlblOutputPath = null;

    public Window() {
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        getContentPane().setLayout(new GridLayout(0, 1));

        jcbUTChoix = new JComboBox(new String[] {"Unreal (U1)", "UT99", "UT2003", "UT2004"});
        jcPS = new JCheckBox("Player starts", true);
        jcHP = new JCheckBox("Health", true);
        jcAmmo = new JCheckBox("Ammo", true);
        jcPN = new JCheckBox("Path nodes", true);
        jcWPS = new JCheckBox("Weapon bases", true);
        jcSafeMode = new JCheckBox("Safe mode");
        jtfDrawScale3D = new JTextField("1", 5);
        jtfInputFile = new JTextField(30);
        jtfUccPath = new JTextField(Config.GetUT2004UccPath(), 30);
        jtfMapFile = new JTextField(30);
        jlblOutputPath = new JLabel(" ");

        jbConvert = new JButton("Convert");
        jbConvert.addActionListener(e -> {
            Main.InputFile = jtfInputFile.getText();
            SetOptions();
            Main.Convert();
        });

        jbExport = new JButton("Export and convert");
        jbExport.addActionListener(e -> {
            try {
                Config.SetUT2004UccPath(jtfUccPath.getText());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            SetOptions();
            ExportT3D.ExportT3D(jtfUccPath.getText(), jtfMapFile.getText());
        });

        add(Row(new JLabel("Input game"), jcbUTChoix));
        add(Row(new JLabel("UT2004 actors"), jcPS, jcHP, jcAmmo, jcPN, jcWPS));
        add(Row(jcSafeMode, new JLabel("Brush scale"), jtfDrawScale3D));
        add(Row(new JLabel("T3D file"), jtfInputFile, BrowseButton(jtfInputFile), jbConvert));
        add(Row(new JLabel("ucc path"), jtfUccPath));
        add(Row(new JLabel("Map file"), jtfMapFile, BrowseButton(jtfMapFile), jbExport));
        add(Row(new JLabel("Output"), jlblOutputPath));
        pack();
    }

    /**
     * Hands Safe mode and the brush scale to Main before a conversion.
     */
    private static void SetOptions() {
        Main.SafeMode = jcSafeMode.isSelected();
        Main.DrawScale3DValue = Double.parseDouble(jtfDrawScale3D.getText());
    }

    private static JPanel Row(JComponent... components) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (JComponent component : components) {
            row.add(component);
        }
        return row;
    }

    /**
     * A Browse button that puts the chosen file's path into the field.
     */
    private static JButton BrowseButton(JTextField field) {
        JButton browse = new JButton("Browse");
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(browse) == JFileChooser.APPROVE_OPTION) {
                field.setText(chooser.getSelectedFile().getPath());
            }
        });
        return browse;
    }
}
