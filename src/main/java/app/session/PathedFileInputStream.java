package app.session;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Extra class for transferring files.
 */
class PathedFileInputStream extends FileInputStream {
    private final String path;

    /**
     * Builds a new input stream and stores it filepath.
     *
     * @param path The path to the file.
     * @throws FileNotFoundException If the given filepath is invalid.
     */
    public PathedFileInputStream(String path) throws FileNotFoundException {
        // The file is opened first, so the path is stored only if opening did not throw.
        super(path);
        this.path = path;
    }

    /**
     * Target path of this stream.
     *
     * @return The filepath that corresponds with this stream.
     */
    public String getPath() {
        // Returns the path exactly as it was given, which may be relative.
        return path;
    }
}
