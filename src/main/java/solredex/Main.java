/*
 * Converts a text map export from an older Unreal game into a UT3 map file, using static fields as
 * shared state between a two-pass reader and a line classifier. Convert scans the input once for
 * the level name, then reads it again line by line, splitting each line into tokens and asking
 * DataType whether to copy it. Brush and other allowed actor lines are copied, with UT2004 pickup
 * names rewritten by ReplaceClass. Light and weapon-base actors are not copied: their properties
 * are collected into shared fields, and a UT3 actor is generated at their End Actor line.
 * StartProgram must allocate the shared arrays before any conversion runs.
 */
package solredex;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Holds all conversion state in static fields, so only one conversion can run at a time and each
 * run reuses the values left by the previous actor unless DataType resets them.
 */
public class Main {
    /**
     * Set by SetInputGame; only "UT2004" turns on the extra actor classes and the pickup renaming.
     */
    public static String InputGame = "";   
    public static String InputFile = "";
    public static String OutputPath = "";
    public static String OutputFile = "OutputUT3.t3d";
    public static String OutputFileTmp = "myLevel.t3d";  
    /**
     * Exact "Class=..." tokens whose actors DataType handles; it is rebuilt on every Convert call.
     */
    public static ArrayList ClassAllowed = null;
    /**
     * 1 while the lines of the current actor are being copied, 0 while they are skipped; Convert
     * uses it to decide what to do with lines that DataType returns as -1.
     */
    public static int OldDataType = 0;
    public static double DrawScale3DValue = 1;
    
    public static String TempLine = "";
    public static String CurrentClass = "";
    /**
     * Number parsed from the Name= token of the current light or weapon base, reused as the suffix
     * of the generated UT3 object names.
     */
    public static int ActorNumber = -1;
    public static int ActorNumberA = 3000;
    public static int LightCompNumber = 0;
    /**
     * -1 means that no LightRadius line was seen for the current light, so CreatePointLight falls
     * back to its default radius.
     */
    public static float LightRadius = -1;
    /**
     * Hue, saturation and brightness of the current light on the 0-255 scale, with -1 meaning not
     * set; allocated once by StartProgram.
     */
    public static float[] LightColorsHSB = null;
    // Multiplier applied to the light radius when writing UT3 lights.
    public static int LightRadiusFactor = 16;
    public static String WeaponType = "";
    /**
     * X, Y, Z of the current light or weapon base, filled by GetLocation and overwritten per
     * actor.
     */
    public static float[] Location = null;
    /**
     * Cleared after the first Class=Brush actor, so only that one brush is skipped.
     */
    public static boolean IsFirstBrush = true;
    public static boolean IsFirstActorLine = false;
    /**
     * When true, SetClassesAllowed keeps only brushes and lights, even for UT2004.
     */
    public static boolean SafeMode = false;

    /**
     * Output writer opened by Convert; DataType also writes generated actors through it, so
     * DataType must only run while Convert has it open.
     */
    public static BufferedWriter bwr = null;
    public static ArrayList ALTexturesUsed = null;
    public static ArrayList ALSMUsed = null;
    /**
     * Counts every Begin Actor line seen, whether or not its class is allowed.
     */
    public static int ActorNumberBis = 0;
    
    /**
     * Set classes supported
     */
    public static void SetClassesAllowed() {
        // A new list is made on each call, so classes from an earlier run or an earlier checkbox
        // state do not carry over.
        ClassAllowed = new ArrayList();
        
        // Allowed in all games
        ClassAllowed.add("Class=Brush");
        ClassAllowed.add("Class=Light");
        
        // Entries are matched against the third token of a Begin Actor line, so each must include
        // the "Class=" prefix exactly as it appears in the input.
        if (InputGame.equals("UT2004") && !SafeMode) {
            // Each checkbox of Window adds one group of classes; an unchecked group makes DataType
            // skip those actors entirely.
            if (Window.jcPS.isSelected()) {
                ClassAllowed.add("Class=PlayerStart");
            }

            if (Window.jcHP.isSelected()) {
                ClassAllowed.add("Class=MiniHealthPack");
                ClassAllowed.add("Class=HealthCharger");
                ClassAllowed.add("Class=SuperHealthCharger");
            }

            if (Window.jcAmmo.isSelected()) {
                ClassAllowed.add("Class=LinkAmmoPickup");
                ClassAllowed.add("Class=BioAmmoPickup");
                ClassAllowed.add("Class=ClassicSniperAmmoPickup");
                ClassAllowed.add("Class=FlakAmmoPickup");
                ClassAllowed.add("Class=ONSAVRiLAmmoPickup");
                ClassAllowed.add("Class=RocketAmmoPickup");
                ClassAllowed.add("Class=ShockAmmoPickup");
                ClassAllowed.add("Class=SniperAmmoPickup");
            }
            if (Window.jcPN.isSelected()) {
                ClassAllowed.add("Class=PathNode");
            }
            
            if (Window.jcWPS.isSelected()) {
                ClassAllowed.add("Class=NewWeaponBase");
            }
        }
    }
    
    /**
     * Replaces the UT2004 pickup class names of a line by their UT3 equivalents.
     * @param line
     * @return 
     */
    public static String ReplaceClass(String line) {
        
        // For any other game the line is returned unchanged.
        if (InputGame.equals("UT2004")) {
            line = line.replaceAll("LinkAmmoPickup", "UTAmmo_LinkGun");
            line = line.replaceAll("BioAmmoPickup", "UTAmmo_BioRifle_Content");
            // Must run before the SniperAmmoPickup replacement; otherwise
            // "ClassicSniperAmmoPickup" would become "ClassicUTAmmo_SniperRifle" and this pattern
            // would no longer match.
            line = line.replaceAll("ClassicSniperAmmoPickup", "UTAmmo_SniperRifle");
            line = line.replaceAll("FlakAmmoPickup", "UTAmmo_FlakCannon");
            line = line.replaceAll("ONSAVRiLAmmoPickup", "UTAmmo_AVRiL");
            line = line.replaceAll("RocketAmmoPickup", "UTAmmo_RocketLauncher");
            line = line.replaceAll("ShockAmmoPickup", "UTAmmo_ShockRifle");
            line = line.replaceAll("SniperAmmoPickup", "UTAmmo_SniperRifle");
           
            line = line.replaceAll("MiniHealthPack", "UTPickupFactory_HealthVial");
            // Must come before HealthCharger, which is a substring of it
            line = line.replaceAll("SuperHealthCharger", "UTPickupFactory_SuperHealth");
            line = line.replaceAll("HealthCharger", "UTPickupFactory_MediumHealth");
        }
        
        return line;
    }


    
    /**
     * Get the game selected in the first combo box
     */
    public static void SetInputGame(){
        // Indexes 0 to 3 map to the four games; any other index leaves InputGame at its previous
        // value.
        int choixjeu = Window.jcbUTChoix.getSelectedIndex();
        
        if (choixjeu == 0) {
            InputGame = "U1";
        }
        else if (choixjeu == 1) {
            InputGame = "UT99";
        }
        else if (choixjeu == 2) {
            InputGame = "UT2003";
        }
        else if (choixjeu == 3) {
            InputGame = "UT2004";
        }
    }
     
    /**
     * We get the path of the program in order to write the output file in it.
     * @return String
     */
    public static String GetProgramPath() {
        try {
            // On failure the empty string is returned, so every output path built from it starts
            // at the root separator.
            return Installation.getInstallDirectory(Main.class).getCanonicalPath();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return "";
    }
    
    /**
     * Save the texture packages used by a polygon line
     * @param line 
     */
    public static void SaveTexturesUsed(String line) {
        String TexturePackage = "";
        String TextureName = "";
        // Skip the leading characters of the line before tokenizing
        line = line.substring(7);
        String Tmp = "";
        // Only the first token containing "Texture=" is used; TexInfoFound stops later matches on
        // the same line.
        StringTokenizer strtk = new StringTokenizer(line, " ");
        boolean TexInfoFound = false;
        
        while (strtk.hasMoreTokens()) {
            Tmp = strtk.nextToken();
            if (Tmp.contains("Texture=") && TexInfoFound==false) {
                // will get the texture path which is a big string.
                Tmp = Tmp.substring(8);
                Tmp = Tmp.replaceAll("Texture", "");
                Tmp = removeChar(Tmp, '\'');
                
                // We split the string by '.' in order to get the information right
                StringTokenizer packageParts = new StringTokenizer(Tmp, ".");

                boolean TexPackageFound = false;
                // The first '.'-separated piece is kept as the package and the last as the texture
                // name; for Pkg.Group.Tex the package is Pkg.
                while (packageParts.hasMoreTokens()) {
                    Tmp = packageParts.nextToken();
                    if (TexPackageFound == false) {
                        TexturePackage = Tmp;
                        TexPackageFound =true;
                    }
                    TextureName = Tmp;
                }
                
                // Keeps the list free of duplicates, so each package is recorded once however many
                // polygons use it.
                if (!(ALTexturesUsed.contains(TexturePackage))) {
                    ALTexturesUsed.add(TexturePackage);
                }
                TexInfoFound = true;
            }
        }
    }
    
    /**
     * Template of the point light
     * @param LightNumber
     * @param HSBValues
     * @param Radius
     * @param Location
     * @return 
     */
    public static String CreatePointLight(int LightNumber,float[] HSBValues, float Radius, float[] Location) {
        // Builds one UT3 PointLight actor as text, with a radius component, a light component and
        // a sprite component, all named with the same LightNumber suffix so that the Components(n)
        // references at the end resolve.
        String LightData = "";
        int[] LightColorRGB = new int[3];
        LightData = "Begin Actor Class=PointLight Name=PointLight_" + LightNumber + " Archetype=PointLight'Engine.Default__PointLight'" + "\n";
        //DRLC
        LightData += "     Begin Object Class=DrawLightRadiusComponent Name=DrawLightRadius" + LightNumber + " ObjName=DrawLightRadiusComponent_" + LightNumber + " Archetype=DrawLightRadiusComponent'Engine.Default__PointLight:DrawLightRadius" + LightNumber + "'" + "\n";
        
        // The radius is scaled by LightRadiusFactor; e.g. 32 gives 32*16 = 512.0, while a missing
        // (-1) or zero radius uses 64*16 = 1024.
        if (Radius > 0) {
           LightData += "         SphereRadius=" + Radius*LightRadiusFactor + "\n";
        }
        else {
           LightData += "         SphereRadius=" + 64*LightRadiusFactor + "\n";
        }
        
        LightData += "         LightingChannels=(bInitialized=True,Dynamic=True)\n";
        LightData += "         Name=\"DrawLightRadiusComponent_" + LightNumber + "\"\n";
        LightData += "         ObjectArchetype=DrawLightRadiusComponent'Engine.Default__PointLight:DrawLightRadius" + LightNumber + "'" + "\n";
        LightData += "      End Object\n";
        
        //PLC
        LightData += "      Begin Object Class=PointLightComponent Name=PointLightComponent" + LightNumber + " ObjName=PointLightComponent_" + LightNumber + " Archetype=PointLightComponent'Engine.Default__PointLight:PointLightComponent" + LightNumber + "'" + "\n";
            
        // Uses the same scaled radius as SphereRadius, so the preview sphere matches the light's
        // reach.
        if (Radius > 0) {
           LightData += "         Radius=" + Radius*LightRadiusFactor + "\n";
        }
        else {
           LightData += "         Radius=" + 64*LightRadiusFactor + "\n";
        }
        
        LightData += "           PreviewLightRadius=DrawLightRadiusComponent'DrawLightRadiusComponent_" + LightNumber + "'" + "\n";
        
        // A hue of 0 or an unset hue (-1) gives white; otherwise the three 0-255 HSB values are
        // converted with hsbToRgb, an unset saturation or brightness taking the Light default
        // that the export leaves out (255 and 64).
        if (HSBValues[0] > 0) {
            LightColorRGB = hsbToRgb(HSBValues[0], HSBValues[1] < 0 ? 255 : HSBValues[1], HSBValues[2] < 0 ? 64 : HSBValues[2]);
            // UT3 lists the channels in B, G, R order, so the array is read back to front.
            LightData += "           LightColor=(B=" + LightColorRGB[2] + ",G=" + LightColorRGB[1] + ",R=" + LightColorRGB[0] + ",A=0)" + "\n";
        }
        else {
            LightData += "           LightColor=(B=255,G=255,R=255,A=0)" + "\n";
        }
        
        LightData += "           Name=\"PointLightComponent_" + LightNumber + "\"" + "\n";
        LightData += "           ObjectArchetype=PointLightComponent'Engine.Default__PointLight:PointLightComponent" + LightNumber + "'" + "\n";
        LightData += "      End Object \n";
        LightData += "      Begin Object Class=SpriteComponent Name=Sprite ObjName=SpriteComponent_" + LightNumber + " Archetype=SpriteComponent'Engine.Default__PointLight:Sprite'" + "\n";
                
        LightData += "           LightingChannels=(bInitialized=True,Dynamic=True)" + "\n";
        LightData += "           Name=\"SpriteComponent_" + LightNumber + "\"" + "\n";
        LightData += "           ObjectArchetype=SpriteComponent'Engine.Default__PointLight:Sprite'" + "\n";
        LightData += "      End Object" + "\n";
        LightData += "      LightComponent=PointLightComponent'PointLightComponent_" + LightNumber + "'" + "\n";
        LightData += "      Components(0)=SpriteComponent'SpriteComponent_" + LightNumber + "'" + "\n";
        LightData += "      Components(1)=DrawLightRadiusComponent'DrawLightRadiusComponent_" + LightNumber + "'" + "\n";
        LightData += "      Components(2)=PointLightComponent'PointLightComponent_" + LightNumber + "'" + "\n";
        LightData += "      Tag=\"PointLight\"" + "\n";
        LightData += "      Location=(X=" + Location[0] + ",Y=" + Location[1] + ",Z=" + Location[2] + ")" + "\n";
        LightData += "      Name=\"PointLight_" + LightNumber + "\"" + "\n";
        LightData += "      ObjectArchetype=PointLight'Engine.Default__PointLight'" + "\n";
        LightData += "End Actor" + "\n";
        // Counts generated lights across the whole run.
        LightCompNumber++;
        
        return LightData;
    }
    
    /**
     * Classifies a line of the input file and collects light and weapon base data.
     * @param LineTokens
     * @param Line
     * @return 
     */
    public static int DataType(ArrayList LineTokens, String Line) {
        // Returns 1 to copy the line, 0 to skip it, and -1 to leave the choice to OldDataType in
        // Convert; it also changes CurrentClass, OldDataType and the light and weapon fields as a
        // side effect.
        int datatype = -1;
        String Temp = "";
        String ClassType = "";
        // 0 : not interresting at all
        // 1 : Brushes
        // -1 : Relative information
        
        if (Line.contains("End Actor"))
        {      
            // At the end of a light the collected values become a generated PointLight; returning
            // -1 with OldDataType 0 keeps the original End Actor line out of the output.
            if(CurrentClass.equals("Class=Light")) {
                try {
                    bwr.write(CreatePointLight(ActorNumber, LightColorsHSB, LightRadius, Location));
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                CurrentClass = "";
                IsFirstActorLine = false;
                OldDataType = 0;
                return -1;
            }
            else if (CurrentClass.equals("Class=NewWeaponBase")) {
                // NewWeaponBase
                try {
                    // Weapon bases end the same way, writing the text returned by
                    // CreateActors.CreateUTPickUpFactory in place of the original actor.
                    bwr.write(CreateActors.CreateUTPickUpFactory());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                CurrentClass = "";
                IsFirstActorLine = false;
                OldDataType = 0;
                return -1;
            }
        }
        else if (Line.contains("Begin Actor")) 
        {
            // For "Begin Actor Class=Light Name=Light5" the tokens are Begin, Actor, Class=Light,
            // Name=Light5, so index 2 is the class.
            ClassType = LineTokens.get(2).toString();
            IsFirstActorLine = true;
            ActorNumberBis++;
            // An actor at 0 on an axis has that axis, or its whole Location line, left out.
            Location[0] = Location[1] = Location[2] = 0;
            
            if (ClassAllowed.contains(ClassType)) {   
                if (ClassType.equals("Class=Brush")) {
                    CurrentClass = "Class=Brush";
                    // Returning 0 with OldDataType 0 skips this brush's Begin line and every
                    // following line until another allowed actor starts.
                    if (IsFirstBrush) {
                        // The first brush is not copied
                        datatype = 0;
                        OldDataType = 0;
                        IsFirstBrush = false;
                    }
                    else {
                        // OldDataType 1 makes Convert also copy the brush's following lines, which
                        // come back as -1.
                        datatype = 1;
                        OldDataType = 1;
                    }
                    

                    return datatype;
                }
                else if (ClassType.equals("Class=Light")) {
                    CurrentClass = "Class=Light";
                    LightRadius = -1;
                    LightColorsHSB[0] = -1;
                    
                    // reset the array
                    for(int i=0; i<3; i++) {
                        // All three components start at -1 so that values from the previous light
                        // are not reused when the new light omits them.
                        LightColorsHSB[i] = -1;
                    }
                    
                    Temp = LineTokens.get(3).toString();
                    // With Name=Light5 this yields 5; a name not made of "Name=Light" and digits
                    // throws NumberFormatException, which Convert does not catch.
                    ActorNumber =  Integer.valueOf(Temp.substring(10)); // Just remove the Name=Light
                    datatype = -1;
                    OldDataType = 0;
                    return datatype;
                }
                else if (ClassType.equals("Class=NewWeaponBase")) {
                    CurrentClass = "Class=NewWeaponBase";
                    Temp = LineTokens.get(3).toString();
                    // With Name=NewWeaponBase2 this yields 2.
                    ActorNumber =  Integer.valueOf(Temp.substring(18)); // Just remove the Name=NewWeaponBase
                    datatype = -1;
                    OldDataType = 0;
                    return datatype;
                }
                else {
                    // Other allowed classes, such as pickups, are copied line by line and renamed
                    // by ReplaceClass.
                    CurrentClass = ""; // Other classes besides brush and light
                    datatype = 1;
                    OldDataType = 1;
                    return datatype;
                }
                
            }
            else {
                // An unlisted class stops copying until the next allowed actor begins.
                OldDataType = 0;
            }
            
        }
        
        if(CurrentClass.equals("Class=Light")) {
           
            // The token list prints as "[a, b]" and the closing bracket is removed, so the fixed
            // offsets below skip the leading '[' as well as the key; e.g. "[LightRadius=32" gives
            // "32" from index 13.
            Temp = LineTokens.toString();
            Temp = removeChar(Temp, ']');
            
            if (Temp.contains("Location=") && !Temp.contains("OldLocation==")) {
                GetLocation(Temp);
            }
            else if (Temp.contains("LightRadius")) {
                LightRadius = Float.valueOf(Temp.substring(13));
            }

            else if (Temp.contains("LightHue")) {
                // "[LightHue=" is 10 characters and "[LightSaturation=" and "[LightBrightness="
                // are 17; a line with more than one token would leave ", " text in the number and
                // fail to parse.
                LightColorsHSB[0] = Float.valueOf(Temp.substring(10));
            }
            else if (Temp.contains("LightSaturation")) {
                LightColorsHSB[1] = Float.valueOf(Temp.substring(17));
            }
            else if (Temp.contains("LightBrightness")) {
                LightColorsHSB[2] = Float.valueOf(Temp.substring(17));
            }
            datatype = -1; 
        }
        else if(CurrentClass.equals("Class=NewWeaponBase")) {
           
            Temp = LineTokens.toString();
            Temp = removeChar(Temp, ']');
            System.out.println("CurrentClassWeapon");
            if (Temp.contains("Location=") && !Temp.contains("OldLocation==")) {
                GetLocation(Temp);
            }
            else if (Temp.contains("WeaponType=")) {
                // Skips "[WeaponType=", keeping only the value.
                WeaponType = Temp.substring(12);
            }

            datatype = -1;
            
        }
        
        IsFirstActorLine = false;
        return datatype;
    }
    
    /**
     * when we need to get the Location x,y,z and put them into the array "Location".
     * @param Temp 
     */
    public static void GetLocation(String Temp) {
        // Expects the bracketed form from DataType: "[Location=(X=10.0,Z=3.0)" loses its first
        // nine characters, then parentheses and '=' are removed, leaving "X10.0,Z3.0".
        if (Temp.contains("Location=") && !Temp.contains("OldLocation")) {
            Temp = Temp.substring(9); // To delete the Location= value
            Temp = removeChar(Temp, '(');
            Temp = removeChar(Temp, ')');
            Temp = removeChar(Temp, '=');

            // We will send the location values in the array.
            StringTokenizer coords = new StringTokenizer(Temp, ",");
            // Each value goes to the axis its letter names; DataType set the axes to 0 at Begin
            // Actor, since the export leaves a zero component out.
            while(coords.hasMoreTokens()) {
                String coord = coords.nextToken();
                Location["XYZ".indexOf(coord.charAt(0))] = Float.valueOf(coord.substring(1));
            }
        }
    }
    
    /**
     * main part of convertion
     */
    public static void Convert() {
        String line = "";
        int LineRead = 0;
        String TokenLine = "";
        boolean CopyLine = false;
        ArrayList Tokens = new ArrayList();
        int LastEndActorLine = 0;
        int type = 0;
        
        // These three calls must run before reading, since DataType depends on InputGame and
        // ClassAllowed.
        OutputPath = GetProgramPath();
        SetInputGame();
        SetClassesAllowed();
        IsFirstBrush = true;
        OldDataType = 0;
        
        try {       
            FileInputStream T3DFileIn = new FileInputStream(InputFile);
            InputStreamReader isr = new InputStreamReader(T3DFileIn);
            BufferedReader bfr = new BufferedReader(isr);
           
                       
            // First pass: read the level name from the LevelInfo line.
            System.out.println("Getting Textures and Staticmeshes used");
            // The first pass only looks for the LevelInfo line; if none exists, OutputFileTmp
            // keeps its default and OutputFile stays as set before.
            while ((line = bfr.readLine()) != null) {
                if (line.contains("Level=LevelInfo")) {
                    line = removeChar(line, ' ');
                    // After spaces are removed, a fixed prefix is cut off and the text up to the
                    // first '.' becomes the level name.
                    line = line.substring(16);
                    StringTokenizer nameParts = new StringTokenizer(line, ".");
                    OutputFileTmp = nameParts.nextToken();
                    OutputFile = OutputFileTmp + ".t3d";
                }
                
                
            }
                
            OutputPath = GetProgramPath();
            
            // Second pass: write the converted data.
            File T3DFileOut;
            // The output is always written to UT3PORT.t3d in the program directory; FileWriter
            // replaces any earlier content.
            T3DFileOut = new File(OutputPath + "\\UT3PORT.t3d");
            if (!T3DFileOut.exists()) {
               T3DFileOut.createNewFile();
            }
            
            FileWriter fw = new FileWriter(T3DFileOut);
            bwr = new BufferedWriter(fw);
            // The input is reopened because the first pass consumed the reader.
            bfr.close();
            T3DFileIn = new FileInputStream(InputFile);
            isr = new InputStreamReader(T3DFileIn);
            bfr = new BufferedReader(isr);
            LineRead = 0;
            line = "";
            
            // The map and level headers and the world info come before any actor so that every
            // converted actor is inside the level block.
            bwr.write("Begin Map" + "\n");
            bwr.write("     Begin Level NAME=PersistentLevel" + "\n");
            bwr.write(CreateActors.CreateWorldInfo());
            System.out.println(OutputFileTmp);
            
            while ((line = bfr.readLine()) != null ) { 
                StringTokenizer tokenizer = new StringTokenizer(line, " ");
                // Clear the array, otherwise it will grow to infinity...
                if (Tokens.size() > 0) {
                    Tokens.clear();
                }
                
                while (tokenizer.hasMoreTokens()) {
                    TokenLine = tokenizer.nextToken();  
                    Tokens.add(TokenLine);
                }

                // Replaces the level name inside the line before classification, so copied
                // references point to UT3MAPPORT.
                line = line.replace(OutputFileTmp, "UT3MAPPORT");
                type = DataType(Tokens, line);
                
                // Lines that mention Level=, LevelInfo or xFallingVolume are never copied, even
                // inside a copied actor.
                if ((type == 1 || (type == -1 && OldDataType == 1)) && !((line.contains("Level=") || line.contains("xFallingVolume")) || line.contains("LevelInfo"))) {
                    CopyLine = true;
                }

                if (CopyLine == true)
                {
                    bwr.write(ReplaceClass(line) + "\n");
                    
                    // A brush's CurrentClass is still set only right after its Begin Actor line,
                    // so the scale is written once, directly after that line, and then cleared.
                    if (CurrentClass.equals("Class=Brush")) {
                        bwr.write("    " + "DrawScale3D=(x=" + DrawScale3DValue + ",y=" + DrawScale3DValue + ",z=" + DrawScale3DValue + ")" +"\n");
                        CurrentClass = "";
                    }
                
                }

                LineRead++;
                CopyLine = false;
            }
            
            // The footer closes the level and map opened at the start, with an empty surface block
            // in between.
            bwr.write("End Level" +"\n");
            bwr.write("Begin Surface" +"\n");
            bwr.write("End Surface" +"\n");
            bwr.write("End Map" +"\n");
            bwr.close();
            fw.close();
            isr.close();
            bfr.close();
            T3DFileIn.close();
            
            File MyLevelUTXFile = new File(OutputPath + "\\myLevelUTX.t3d");
            // Any existing UT3MAPPORT.t3d and myLevelUTX.t3d are deleted before the renames,
            // because File.renameTo does not replace an existing target.
            if (MyLevelUTXFile.exists()) {
                MyLevelUTXFile.delete();
            }
            File UT3MapPortFile = new File(OutputPath + "\\UT3MAPPORT.t3d");
            if (UT3MapPortFile.exists()) {
                UT3MapPortFile.delete();
            }
            
            // Both renames aim at the same target and their results are ignored; a source that
            // does not exist leaves nothing changed.
            RenameFileStr(OutputPath + "\\myLevel.t3d", OutputPath + "\\UT3MAPPORT.t3d");
            RenameFileStr(OutputPath + "\\" + OutputFile, OutputPath + "\\UT3MAPPORT.t3d");
                    
            // We will send the final path to the label.
            Window.jlblOutputPath.setText(T3DFileOut.getPath());
            
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }   
      
    }
  
    /**
     * Returns a copy of s with every occurrence of c removed; an empty s gives an empty string.
     */
    public static String removeChar(String s, char c) {
        String r = "";
        for (int i = 0; i < s.length(); i ++) {
           if (s.charAt(i) != c) {
               r += s.charAt(i);
           }
        }
        return r;
    }
    
    /**
     * Rename a file given the string path.
     * @param FileIn
     * @param FileOut 
     */
    public static void RenameFileStr(String FileIn, String FileOut) {
        File FileIn2 = new File(FileIn);
        File FileOut2 = new File(FileOut);
        // renameTo reports failure only through its boolean result, which is not checked.
        FileIn2.renameTo(FileOut2);
    }
    
    /**
     * Replace every occurrence of a character by another one.
     * @param s
     * @param currentchar
     * @param newchar
     * @return 
     */
    public static String replaceChar(String s, char currentchar, char newchar) {
        // Same single pass as removeChar, but substitutes newchar rather than dropping the
        // character, so the length never changes.
        String r = "";
        for (int i = 0; i < s.length(); i ++) {
           if (s.charAt(i) != currentchar) {
               r += s.charAt(i);
           }
           else {
               r += newchar;
           }
        }
        return r;
    }
    
    /**
     * Converts Unreal HSB values (0-255) to RGB components.
     * @param h
     * @param s
     * @param b
     * @return 
     */
    public static int[] hsbToRgb(float h, float s, float b)
    {
        // The 0-255 Unreal values are scaled to the 0-1 range of Color.HSBtoRGB; e.g. h=0, s=255,
        // b=255 gives pure red, which unpacks to 255, 0, 0.
        int rgb = Color.HSBtoRGB(h / 255f, s / 255f, b / 255f);
        int BLUE_MASK = 255;
        int GREEN_MASK = 65280;
        int RED_MASK = 16711680;
        int[] RGBColors = new int[3];
        // The packed int holds red in bits 16-23, green in 8-15 and blue in 0-7; masking and
        // shifting pulls out each byte.
        int red = (rgb & RED_MASK) >> 16;
        int green = (rgb & GREEN_MASK) >> 8;
        int blue = (rgb & BLUE_MASK);

        RGBColors[0] = red;
        RGBColors[1] = green;
        RGBColors[2] = blue;

        return RGBColors;
    }
    
    public static void StartProgram() {
        String version = "0.019";
        
        // These arrays are allocated once here and refilled per actor; DataType, GetLocation and
        // SaveTexturesUsed need them to exist before any conversion.
        Location = new float[3];
        LightColorsHSB = new float[3];
        ALSMUsed = new ArrayList();
        ALTexturesUsed = new ArrayList();
        
        Window display = new Window();
        display.setTitle("UT3 Converter by ExampleAuthor - V" + version);
        display.setVisible(true);
    } 
    
    public static void main(String[] args){
        
        // Command-line arguments are ignored; all settings come from the window.
        StartProgram(); 
    }
}
