/*
 * Keeps one ucc path in Config.ini in the working directory. SetUT2004UccPath overwrites the file
 * with the given path. GetUT2004UccPath returns the first line containing a backslash, or an empty
 * string when the file is absent or unreadable, or when no line has a backslash. The static fields
 * are shared and reassigned by every call, so their values reflect only the most recent call.
 */
package solredex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class Config
{
    public static File ConfigFile = null;
    public static FileReader fr=null;
    public static BufferedWriter bwr=null;
    public static String Line="";
    public static String UT2004UccPath="";
    public static void SetUT2004UccPath(String UccPath) throws IOException
    {
        ConfigFile = new File("Config.ini");
        if(ConfigFile.exists())
        {
            try {
                ConfigFile.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // FileWriter without the append flag truncates the file, so it holds only the new path,
        // with no trailing newline.
        FileWriter fw = new FileWriter(ConfigFile);
        bwr = new BufferedWriter(fw);
        bwr.write(UccPath);
        bwr.close();
    }
    
    public static String GetUT2004UccPath()
    {
        ConfigFile = new File("Config.ini");
        if(ConfigFile.exists())
        {
            try {
                FileInputStream fis=new FileInputStream(ConfigFile);
                InputStreamReader isr=new InputStreamReader(fis);
                try (BufferedReader bfr=new BufferedReader(isr))
                {
                    // Line is the shared static field, so after this loop it keeps the last line
                    // read, or null when the end was reached.
                    while ((Line = bfr.readLine()) != null) 
                    {
                        // A backslash marks a Windows-style path; lines without one are skipped.
                        if(Line.contains("\\"))
                        {
                            return Line;
                        }
                    }
                    // The end of the file was reached without a matching line.
                    return "";
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                    return "";
                }
            } 
            catch (FileNotFoundException ex) 
            {
                ex.printStackTrace();
                return "";
            }
        }
        return "";
    }
}
