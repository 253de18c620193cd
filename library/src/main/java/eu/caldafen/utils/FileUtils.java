package eu.caldafen.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    // Makes the parent folders and the empty file when missing
    public static void createNewFile(File file) {
        try {
            file.getAbsoluteFile().getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
