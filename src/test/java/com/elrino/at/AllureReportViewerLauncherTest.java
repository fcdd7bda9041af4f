/*
 * Checks that the launcher, given "report", serves target/report/index.html on port 4567 and then
 * prints the folder path and an error line.
 */
package com.elrino.at;

import static org.junit.Assert.assertEquals;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Scanner;

import org.junit.Test;

public class AllureReportViewerLauncherTest {

    @Test(timeout = 60000)
    public void servesReportUntilItFails() throws Exception {
        Path folder = Files.createDirectories(Paths.get("target/report").toAbsolutePath());
        Files.write(folder.resolve("index.html"), "report".getBytes());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is captured as UTF-8 so the Cyrillic error line compares exactly.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        Thread launcher = new Thread(() -> AllureReportViewerLauncher.main(new String[] {"report"}));
        // Holding the Desktop class monitor stalls the launcher once it needs that lock, keeping
        // the server up for the request.
        synchronized (Desktop.class) {
            launcher.start();
            // Polls every 10 ms until the launcher waits on a monitor; the 60-second timeout ends
            // a hang.
            while (launcher.getState() != Thread.State.BLOCKED) {
                Thread.sleep(10);
            }
            assertEquals("report", new Scanner(new URL("http://localhost:4567/").openStream()).nextLine());
        }
        // The monitor was released above, so the launcher can finish.
        launcher.join();
        assertEquals(folder + "\nПроизошла ошибка при открытии отчета\n", out.toString("UTF-8"));
    }
}
