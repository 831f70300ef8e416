/*
 * Adds no methods and only gives CallController a second name.
 */
package app.call.api.control;

import com.valretia.zippie.calling.base.models.BaseCallInfo;

public interface CallControllerTag<T extends BaseCallInfo> extends CallController<T> {
}
