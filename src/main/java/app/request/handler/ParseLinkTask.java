/*
 * Fetches preview data for a URL from the web service and publishes it. call() signs a request
 * holding the url, calls getParseLink, and stamps the result with the URL and the one-link flag.
 * When a seqSend is given, it also attaches the seqSend and stores the preview. It then sends the
 * object to MessageCenter observers tagged with the request's id. Errors are printed and
 * swallowed, so call() returns null whether or not the fetch worked.
 */
package app.request.handler;

import app.calllog.db.MessageDao;
import app.model.kv.NameValuePair;
import app.model.kv.NamedValue;
import app.file.upload.ServiceFactory;
import app.parcel.SignedRequest;
import app.notify.MessageCenter;
import app.request.TaskExecutor;
import app.util.ErrorMapper;

import android.os.Bundle;
import android.text.TextUtils;

import com.valretia.zippie.entities.ParseLinkObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.webservices.IWebService;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class ParseLinkTask implements TaskExecutor.TaskCallback<List<String>> {

    public final ChatService handler;
    public final String url;
    public final boolean oneLink;
    public final String seqSend;
    public final AppRequest request;

    public ParseLinkTask(ChatService handler, String url, boolean oneLink, String seqSend, AppRequest request) {
        this.handler = handler;
        this.url = url;
        this.oneLink = oneLink;
        this.seqSend = seqSend;
        this.request = request;
    }

    @Override
    public List<String> call() throws Exception {
        try {
            IWebService iWebService = ServiceFactory.createBasicService(IWebService.class, true);
            SignedRequest signedRequest = new SignedRequest();
            // Only url is signed. The same url is also sent as its own argument to getParseLink.
            List<NamedValue> params = new ArrayList();
            params.add(new NameValuePair("url", this.url));
            signedRequest.signAndStore(params, false);
            ParseLinkObject parseLinkObject = iWebService.getParseLink(this.url, signedRequest.getAppKey(), signedRequest.getTimestamp(), signedRequest.getParams());
            // A null response publishes nothing and stores nothing.
            if (parseLinkObject != null) {
                parseLinkObject.setParseUrl(this.url);
                parseLinkObject.setOneLink(this.oneLink);
                // The preview is stored with insertYoutubeLink only when a seqSend ties it to a
                // message. Without one, observers still get the object, but nothing is written.
                if (!TextUtils.isEmpty(this.seqSend)) {
                    parseLinkObject.setSeqSend(this.seqSend);
                    MessageDao.getInstance().insertYoutubeLink(parseLinkObject);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_parse_link_object", parseLinkObject);
                // Tagged with request.id so observers can match the preview to their request.
                MessageCenter.getInstance().dispatchToObservers(MessageCenter.messageTypeThree, bundle, this.request.id);
            }
        } catch (RetrofitError e) {
            e.printStackTrace();
            ErrorMapper.getInstance().toErrorResult(e);
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onSuccess(List<String> list) {

    }

    @Override
    public Object getRequestId() {
        return null;
    }

    @Override
    public void onError(Exception e) {

    }
}
