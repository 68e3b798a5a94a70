package app.session;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Extra class for transferring files.
 */
class PathedFileOutputStream extends FileOutputStream {
    private final String path;

    /**
     * Builds a new output stream and stores it filepath.
     *
     * @param file   The File with the path, where the stream has to write it's output.
     * @param append If true, then bytes will be written to the end of the file rather than the beginning.
     * @throws FileNotFoundException If the given filepath is invalid.
     */
    public PathedFileOutputStream(File file, boolean append) throws FileNotFoundException {
        super(file, append);
        // Unlike PathedFileInputStream, this stores the absolute path. It is set only after the
        // file opened without throwing.
        path = file.getAbsolutePath();
    }

    /**
     * Target path of this stream.
     *
     * @return The filepath that corresponds with this stream.
     */
    public String getPath() {
        return path;
    }
}
