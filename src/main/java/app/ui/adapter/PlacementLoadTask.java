/*
 * TaskExecutor callback whose call step asks MessageListAdapter to load an ad for the banner's
 * placement id. It returns no data and no request id, and it does nothing on either success or
 * error.
 */
package app.ui.adapter;

import app.request.TaskExecutor;

import com.valretia.zippie.entities.MessageThreadBanner;

import java.util.List;

public class PlacementLoadTask implements TaskExecutor.TaskCallback<List<String>> {
        /**
         * Outer class
         */
        public final MessageListAdapter outer;
        /**
         * Banner obj
         */
        public final MessageThreadBanner banner;

        public PlacementLoadTask(MessageListAdapter adapter, MessageThreadBanner object) {
            this.outer = adapter;
            this.banner = object;
        }

        @Override
        public Object getRequestId() {
            return null;
        }

        @Override
        public List<String> call() throws Exception {
            // A null banner skips the ad load; in both cases the method returns null.
            if(banner != null) {
                MessageListAdapter.loadAdOnBind(outer, banner.getPlacementId());
            }
            return null;
        }

        @Override
        public void onSuccess(List<String> data) {
            // do nothing
        }

        @Override
        public void onError(Exception e) {
            // do nothing
        }
    }
