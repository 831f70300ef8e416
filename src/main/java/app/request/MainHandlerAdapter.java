/*
 * Turns main-handler notifications into register-listener notifications by mapping each incoming
 * type to its register counterpart. It then passes the held service and the unchanged data map to
 * RegisterManager's static dispatcher.
 */
package app.request;

import com.valretia.zippie.listeners.sdklisteners.IRegisterListener;
import com.valretia.zippie.listeners.sdklisteners.MainHandlerListener;

import java.util.HashMap;

public class MainHandlerAdapter implements MainHandlerListener {

	public final RegisterManager service;

	public MainHandlerAdapter(RegisterManager service) {
		this.service = service;
	}

	@Override
	public void onMainHandlerNotifyListener(MainHandlerListenerType type, HashMap<String, Object> data) {
		switch (type) {
		case REGISTER_DOWNLOAD_INTRODUCE:
			RegisterManager.dispatchNotification(service,  IRegisterListener.IRegisterListenerType.ON_DOWNLOAD_INTRODUCE, data);
			break;
		case UPGRADE:
			RegisterManager.dispatchNotification(service, IRegisterListener.IRegisterListenerType.ON_UPGRADE, data);
			break;
		// Any other type is dropped without dispatching anything.
		default:
			break;
		}
	}

}
