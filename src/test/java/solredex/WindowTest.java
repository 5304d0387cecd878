/*
 * Runs the program's window once for the whole class, then each test writes a map to a temporary
 * T3D file, sets the controls and clicks a button through convert, and checks the text of the file
 * whose path the output label then shows. The tests share that one window through Window's static
 * fields, so each call to convert resets every control it relies on. Config.ini in the working
 * directory is deleted after each test, so a ucc path saved by one test does not carry into the
 * next.
 */
package solredex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Drives the window that Main.StartProgram opens, as a user would, and reads the file that the
 * output label names.
 */
public class WindowTest {
    /**
     * Holds one actor for each case checked below: a brush named Brush0, a subtracting brush, a
     * light with every colour value, a light with only a hue and no Y in its location, a weapon
     * base and an ammo pickup.
     */
    static final String MAP =
          "Begin Map\n"
        + "Begin Actor Class=LevelInfo Name=LevelInfo0\n"
        + "    Level=LevelInfo'TestMap.LevelInfo0'\n"
        + "End Actor\n"
        + "Begin Actor Class=Brush Name=Brush0\n"
        + "    Name=Brush0\n"
        + "End Actor\n"
        + "Begin Actor Class=Brush Name=Brush1\n"
        + "    CsgOper=CSG_Subtract\n"
        + "End Actor\n"
        + "Begin Actor Class=Light Name=Light5\n"
        + "    LightBrightness=128\n"
        + "    LightHue=170\n"
        + "    LightSaturation=200\n"
        + "    LightRadius=32\n"
        + "    Location=(X=10.0,Y=-5.0,Z=3.0)\n"
        + "End Actor\n"
        + "Begin Actor Class=NewWeaponBase Name=NewWeaponBase2\n"
        + "    WeaponType=Class'XWeapons.ShockRifle'\n"
        + "    Location=(X=100.0,Y=200.0,Z=-30.0)\n"
        + "End Actor\n"
        + "Begin Actor Class=Light Name=Light6\n"
        + "    LightHue=170\n"
        + "    Location=(X=4.0,Z=2.0)\n"
        + "End Actor\n"
        + "Begin Actor Class=ShockAmmoPickup Name=ShockAmmoPickup0\n"
        + "    Location=(X=1.0,Y=2.0,Z=3.0)\n"
        + "End Actor\n"
        + "End Map\n";

    @BeforeAll
    static void start() throws Exception {
        // Runs on the event thread and finishes before any test starts, so the window's static
        // fields are already set when convert uses them.
        SwingUtilities.invokeAndWait(Main::StartProgram);
    }

    @AfterEach
    void removeConfig() {
        new File("Config.ini").delete();
    }

    /** Sets the window's controls, presses Convert (or Export and convert) and reads the output. */
    static String convert(String map, int game, boolean groups, boolean safeMode, boolean export) throws Exception {
        Path input = Files.createTempFile("map", ".t3d");
        Files.write(input, map.getBytes());
        input.toFile().deleteOnExit();
        // The controls are set and the button clicked on the event thread; doClick runs the
        // listeners before returning, so the label holds the new path once invokeAndWait returns.
        SwingUtilities.invokeAndWait(() -> {
            Window.jcbUTChoix.setSelectedIndex(game);
            for (JCheckBox group : new JCheckBox[] {Window.jcPS, Window.jcHP, Window.jcAmmo, Window.jcPN, Window.jcWPS}) {
                group.setSelected(groups);
            }
            Window.jcSafeMode.setSelected(safeMode);
            Window.jtfDrawScale3D.setText("2");
            Window.jlblOutputPath.setText("");
            if (export) {
                Window.jtfUccPath.setText(new File("stubs/ucc").getAbsolutePath());
                Window.jtfMapFile.setText(input.toString());
                Window.jbExport.doClick();
            } else {
                Window.jtfInputFile.setText(input.toString());
                Window.jbConvert.doClick();
            }
        });
        File output = new File(Window.jlblOutputPath.getText());
        assertTrue(output.getName().endsWith("UT3PORT.t3d") && output.isFile(), output.getPath());
        return new String(Files.readAllBytes(output.toPath()));
    }

    @Test
    void convertsUT2004Map() throws Exception {
        assertTrue(Arrays.stream(Frame.getFrames()).anyMatch(
            f -> f.isVisible() && f.getTitle().equals("UT3 Converter by ExampleAuthor - V0.019")));
        String out = convert(MAP, 3, true, false, false);
        assertFalse(out.contains("Brush0"));
        // The brush scale of 2 set in convert shows up here as DrawScale3D with all three axes at
        // 2.0, placed before the brush's own CsgOper line.
        assertTrue(out.contains("Begin Actor Class=Brush Name=Brush1\n    DrawScale3D=(x=2.0,y=2.0,z=2.0)\n    CsgOper=CSG_Subtract\n"));
        assertTrue(out.contains("Begin Actor Class=PointLight Name=PointLight_5"));
        assertTrue(out.contains("         Radius=512.0\n"));
        assertTrue(out.contains("LightColor=(B=128,G=28,R=28,A=0)"));
        assertTrue(out.contains("Location=(X=10.0,Y=-5.0,Z=3.0)\n      Name=\"PointLight_5\""));
        assertTrue(out.contains("Begin Actor Class=UTWeaponPickupFactory Name=UTWeaponPickupFactory_2"));
        assertTrue(out.contains("WeaponPickupClass=Class'UTGame.UTWeap_ShockRifle'\n"));
        assertTrue(out.contains("Location=(X=100.0,Y=200.0,Z=-30.0)\n        CollisionComponent="));
        // The first and last index match only if the component name appears once in the output.
        assertEquals(out.indexOf("ObjName=StaticMeshComponent_2 "), out.lastIndexOf("ObjName=StaticMeshComponent_2 "));
        // Light6 leaves out its zero Y, its saturation and its brightness.
        assertTrue(out.contains("LightColor=(B=64,G=0,R=0,A=0)\n"));
        assertTrue(out.contains("Location=(X=4.0,Y=0.0,Z=2.0)\n      Name=\"PointLight_6\""));
        assertTrue(out.contains("Begin Actor Class=UTAmmo_ShockRifle Name=UTAmmo_ShockRifle0\n"));
        assertFalse(out.contains("ShockAmmoPickup"));
    }

    @Test
    void onlyBrushesAndLightsWithoutUT2004Groups() throws Exception {
        // Pickups are expected to vanish in three ways: all five actor boxes off, Safe mode on, or
        // game index 1 (UT99) instead of 3 (UT2004).
        String[] outputs = {
            convert(MAP, 3, false, false, false),
            convert(MAP, 3, true, true, false),
            convert(MAP, 1, true, false, false)};
        for (String out : outputs) {
            assertTrue(out.contains("Name=Brush1") && out.contains("Name=PointLight_5"));
            assertFalse(out.contains("WeaponPickupClass") || out.contains("AmmoPickup") || out.contains("UTAmmo"));
        }
    }

    @Test
    void unknownWeaponAndClassicSniperAmmo() throws Exception {
        String out = convert(MAP.replace("XWeapons.ShockRifle", "XWeapons.Translauncher")
            .replace("ShockAmmoPickup", "ClassicSniperAmmoPickup"), 3, true, false, false);
        // An unmapped weapon type is expected to leave the pickup class empty, not to stop the
        // conversion.
        assertTrue(out.contains("        WeaponPickupClass=\n"));
        assertTrue(out.contains("Begin Actor Class=UTAmmo_SniperRifle Name=UTAmmo_SniperRifle0\n"));
        assertFalse(out.contains("Classic"));
    }

    @Test
    void secondConversionGivesTheSameOutput() throws Exception {
        // The weapon base is left out: each generated factory takes a new component number.
        String map = MAP.replace("NewWeaponBase", "Unused");
        String first = convert(map, 3, true, false, false);
        String second = convert(map, 3, true, false, false);
        assertEquals(first, second);
        // A single Begin Map shows that the second run writes its own output and does not add to
        // the first one's.
        assertEquals(second.indexOf("Begin Map"), second.lastIndexOf("Begin Map"));
    }

    @Test
    void exportsWithUccAndRemembersItsPath() throws Exception {
        String out = convert(MAP, 3, true, false, true);
        assertTrue(out.contains("Begin Actor Class=PointLight Name=PointLight_5"));
        // The saved file is expected to hold only the path, with no trailing line break.
        assertEquals(new File("stubs/ucc").getAbsolutePath(), new String(Files.readAllBytes(new File("Config.ini").toPath())));
    }

    @Test
    void newWindowShowsRememberedUccPath() throws Exception {
        // A file whose first line reads ucc gives the path on its second line, while a file with
        // just one line is expected to leave the field empty.
        String[][] cases = {{"ucc\nC:\\UT2004\\System\\UCC.exe\n", "C:\\UT2004\\System\\UCC.exe"}, {"/usr/bin/ucc\n", ""}};
        for (String[] c : cases) {
            Files.write(new File("Config.ini").toPath(), c[0].getBytes());
            SwingUtilities.invokeAndWait(() -> {
                Window window = new Window();
                assertEquals(c[1], Window.jtfUccPath.getText());
                window.dispose();
            });
        }
    }
}
