package stubs;

import java.io.*;
import org.junit.jupiter.api.io.TempDir;

// The console on the built plug-in jars; run gives what the lines printed
abstract class ConsoleTest {
    @TempDir
    File data;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    Console console;

    /**
     * Jar names resolve against ../run/plugins relative to the working directory, so tests must
     * run from the tests folder.
     */
    void start(String... jars) throws Exception {
        File[] files = new File[jars.length];
        for (int i = 0; i < jars.length; i++)
            files[i] = new File("../run/plugins/" + jars[i]);
        console = new Console(new PrintStream(out, true), data, files);
    }

    String run(String... lines) {
        // Clearing first makes each run return only the output of its own lines.
        out.reset();
        for (String line : lines)
            console.line(line);
        return out.toString();
    }
}
