package app.net.debug;

import com.valretia.zippie.utils.log.ZippiLog;

import java.io.Reader;
import java.io.Writer;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.debugger.AbstractDebugger;

/**
 * Smack debugger that forwards Smack's log output to {@link ZippiLog}.
 */
public class LoggingDebugger extends AbstractDebugger {
    /**
     * Creates a new debugger for the specified connection.
     *
     * @param connection the connection to analyze by the debugger.
     * @param writer a Writer for debugging and sent packets
     * @param reader a Reader for debugging and received packets
     */
    public LoggingDebugger(final XMPPConnection connection, final Writer writer, final Reader reader) {
        super(connection, writer, reader);
    }

    @Override
    public void log(String logMessage) {
        // Each message is logged at debug level with a "Smack: " prefix.
        ZippiLog.d("Smack: " + logMessage);
    }

    @Override
    public void log(String logMessage, Throwable throwable) {
        // Only the message reaches the log; the throwable is not written.
        ZippiLog.d("Smack: " + logMessage);
    }
}
