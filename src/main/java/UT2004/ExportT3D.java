/*
 * Runs the given ucc executable to batch-export a map's level as T3D into the program's install
 * folder, echoes the tool's output, and waits for it to exit. When the tool succeeds (exit status
 * 0), it then points Main's input and output paths at the exported file and calls Main.Convert.
 */
package UT2004;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import solredex.Installation;
import solredex.Main;

public class ExportT3D 
{
  public static void ExportT3D(String UT2004UccPath,String MapFileName)
  {
    Runtime run = Runtime.getRuntime();
    String ProgramFolder=""+Installation.getInstallDirectory(Main.class);
    try 
    {
        UT2004UccPath.replaceAll("UCC.exe","");
        // Runtime.exec splits this single string on whitespace, so the ucc path, map name and
        // folder must contain no spaces.
        String cmd=UT2004UccPath+" batchexport "+MapFileName+" Level t3d "+ProgramFolder;
        System.out.println(cmd);
        Process UccProcess = run.exec(cmd);
            
        // Only stdout is drained, and it is read to the end before waitFor.
        BufferedReader in = new BufferedReader(new InputStreamReader(UccProcess.getInputStream()));

                String line;
                    while ((line = in.readLine()) != null) 
                    {
                       System.out.println(line);
                    }
            
                int exitVal = UccProcess.waitFor();
                UccProcess.exitValue();
                System.out.println("Process exitValue: " + exitVal);
      // A failed export is not converted: myLevel.t3d is then missing or left from an earlier one.
      if (exitVal != 0)
      {
        return;
      }
      // The converter input is expected at myLevel.t3d inside the install folder.
      Main.InputFile=ProgramFolder+"\\myLevel.t3d";
      Main.OutputPath=ProgramFolder+"\\";
      Main.Convert();
        
   }
   catch (Exception e) 
   {
    e.printStackTrace();
    System.out.println(e.getMessage());
   } 
  }
}
