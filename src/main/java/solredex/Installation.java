/*
 * Finds the folder that holds the program: the jar's folder when the class was loaded from a
 * jar, else the classes folder itself.
 */
package solredex;

import java.io.File;
import java.net.URI;

public class Installation
{
    public static File getInstallDirectory(Class c)
    {
        File location = new File(URI.create(c.getProtectionDomain().getCodeSource().getLocation().toString()));
        if (location.isFile())
        {
            return location.getParentFile();
        }
        return location;
    }
}
