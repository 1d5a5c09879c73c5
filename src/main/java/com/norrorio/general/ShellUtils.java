package com.norrorio.general;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShellUtils {

    /**
     * Exit code of the shell, and what it wrote to stdout and stderr. result is -1 when the shell
     * could not be started or was interrupted.
     */
    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Runs command in sh, or in su when isRoot is true, and waits for it to end.
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        try {
            Process process = new ProcessBuilder(isRoot ? "su" : "sh").start();
            OutputStream stdin = process.getOutputStream();
            stdin.write((command + "\nexit\n").getBytes("UTF-8"));
            stdin.close();
            // stderr is read on its own thread, so that neither stream fills up and blocks the shell.
            final ByteArrayOutputStream error = new ByteArrayOutputStream();
            final InputStream errorStream = process.getErrorStream();
            Thread errorReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    copy(errorStream, error);
                }
            });
            errorReader.start();
            ByteArrayOutputStream success = new ByteArrayOutputStream();
            copy(process.getInputStream(), success);
            errorReader.join();
            return new CommandResult(process.waitFor(), success.toString("UTF-8"), error.toString("UTF-8"));
        }
        catch (IOException | InterruptedException e) {
            return new CommandResult(-1, "", String.valueOf(e.getMessage()));
        }
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) {
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        catch (IOException e) {
        }
    }
}
