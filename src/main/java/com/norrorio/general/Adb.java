package com.norrorio.general;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Adb {
    /**
     * Collects stdout lines joined by the literal "/n" and logs them; stderr is not read. On
     * IOException, whatever was read so far is logged. The process is destroyed at the end, which
     * also closes its streams.
     */
    public static void runCommand(String command) {
        String line;
        String result = "/n";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            while ((line = bufferedReader.readLine()) != null) {
                result = result + line + "/n";
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            if (process != null) process.destroy();
        }
        Log.e("sniper", result);
    }
}
