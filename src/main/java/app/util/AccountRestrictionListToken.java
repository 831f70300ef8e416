/*
 * Subclasses Gson's TypeToken to capture the generic type List<AccountRestrictionObject> for
 * deserialization, and keeps the SaveData passed in at construction.
 */
package app.util;

import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.utils.SaveData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/***
 * This token is used for restrictions
 */
public class AccountRestrictionListToken extends TypeToken<List<AccountRestrictionObject>> {
    public final SaveData saveData;

    public AccountRestrictionListToken(SaveData saveData) {
        super();
        this.saveData = saveData;
    }

}
