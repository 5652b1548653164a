package TelnoLor.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a whole stream into a byte array through a BufferedInputStream.
 */
public class StreamLoader {

    private BufferedInputStream input;
    private long offset = 0;

    public StreamLoader(InputStream bip) {
        this.input = new BufferedInputStream(bip);
    }

    /**
     * The array holds the stream read to its end. On IOException this prints a message and
     * returns null.
     */
    public byte[] readAll() {
        try {
            byte[] bytes = input.readAllBytes();
            return bytes;
        }

        catch (IOException e) {
            System.out.println("IOException! " + "Unable to load the html file!");
        }
        return null;
    }

    /**
     * The length is offset plus whatever available() reports at the time of the call.
     */
    public long getLength() throws IOException {
        return offset + input.available();
   }

    public void reset() {
   }

    public void close() throws IOException{
        input.close();
    }
}
