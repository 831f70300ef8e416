/*
 * Receives each fetched archive page from the fetcher's chain and hands it to storeMessages;
 * completion is ignored and errors are only printed.
 */
package app.offline.fetch;

import com.valretia.zippie.utils.log.ZippiLog;

import java.util.List;

import org.jivesoftware.smackx.forward.packet.Forwarded;

import rx.Subscriber;

public class OfflineMessagesSubscriber extends Subscriber<List<? extends Forwarded>> {

    public final OfflineMessageFetcher fetcher;

    public OfflineMessagesSubscriber(OfflineMessageFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onNext(List<? extends Forwarded> forwardedMessages) {
        ZippiLog.e(OfflineMessageFetcher.LOG_TAG + ":fetched " + forwardedMessages.size() + " messages");
        // Storing here moves the archive timestamp that the next repeated query reads.
        fetcher.storeMessages(forwardedMessages);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}
