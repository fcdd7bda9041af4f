/*
 * Serves an Allure report folder as static files through Spark, opens the desktop browser on it,
 * then keeps serving until Enter is pressed or the process ends, stopping the server on the way
 * out.
 */
package com.elrino.at;

import java.awt.Desktop;
import java.io.Console;
import java.net.URI;
import java.nio.file.Path;
import java.nio.file.Paths;

import spark.Spark;

public class AllureReportViewerLauncher {

    public static void main(String[] args) {
        try {
            // Relative report paths are resolved against the directory that contains the running
            // jar or class folder, not the working directory.
            Path baseJarPath = Paths.get(AllureReportViewerLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
            Path reportFolder = Paths.get("report/allure");
            // Only exactly one argument overrides the default folder; other counts keep it.
            if (args.length == 1) {
                reportFolder = Paths.get(args[0]);
            }
            if (!reportFolder.isAbsolute()) {
                reportFolder = baseJarPath.resolve(reportFolder).normalize();
            }
            System.out.println(reportFolder.toString());
            // Set before init so the static folder is registered when the server starts.
            Spark.externalStaticFileLocation(reportFolder.toString());
            Spark.init();
            Spark.awaitInitialization();
            Desktop d = Desktop.getDesktop();
            // No port is configured, so Spark's default 4567 is used.
            d.browse(new URI("http://localhost:4567/"));
            Console console = System.console();
            // Without a terminal no Enter can come: serve until the process ends.
            if (console == null) {
                Thread.currentThread().join();
            }
            console.readLine("Нажмите Enter для выхода");
        } catch (Exception e) {
            // Any failure in resolving, serving or browsing prints this single message.
            System.out.println("Произошла ошибка при открытии отчета");
        } finally {
            Spark.stop();
        }
    }

}
