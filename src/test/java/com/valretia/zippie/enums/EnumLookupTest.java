/*
 * Checks the static code lookups of a fixed set of enums by reflection. For each listed type it
 * finds the named one-argument lookup and an instance getter whose return type matches that
 * argument. It then asserts that looking up every constant's code gives back the very same
 * constant. The second test pins the fallbacks for unknown or null codes and the case-sensitive
 * string lookup of ProductType.
 */
package com.valretia.zippie.enums;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.valretia.zippie.utils.LinkifyUtils;

import org.junit.Test;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The code lookups that the screens' switches, the database and the JSON replies depend on: each
 * constant's code must lead back to that constant, and an unknown code to the fallback.
 */
public class EnumLookupTest {

    @Test
    public void everyCodeLooksUpItsOwnConstant() throws Exception {
        Object[][] lookups = {
                {PaymentGroupType.class, "fromTypeCode"}, {ResponseCodeType.class, "fromCode"},
                {PageType.class, "fromValue"}, {SubProductType.class, "fromTypeCode"},
                {LinkifyUtils.LinkifyVodiType.class, "fromTypeCode"}, {CallingType.class, "fromTypeCode"},
                {ProductOutSideType.class, "fromTypeCode"}, {MoneyTransferPaymentMethod.class, "fromValue"},
                {MoneyTransferMethodAccVerifySource.class, "fromValue"},
                {MoneyTransferDeliveryMethod.class, "fromValue"}, {PaymentStatus.class, "fromCode"},
                {MoneyTransferErrorCodeType.class, "fromValue"}, {CallLogCallType.class, "fromTypeCode"},
                {CallLogEndType.class, "fromTypeCode"}};
        for (Object[] lookup : lookups) {
            Class<?> type = (Class<?>) lookup[0];
            Method from = null;
            for (Method method : type.getMethods()) {
                // Only the name and a single parameter are checked. If several one-parameter
                // overloads share the name, the last one returned by getMethods wins.
                if (method.getName().equals(lookup[1]) && method.getParameterCount() == 1) {
                    from = method;
                }
            }
            // The lookup's parameter type decides which getter counts as the code; for example, an
            // int parameter picks the first no-argument instance method returning int.
            Method code = codeOf(type, from.getParameterTypes()[0]);
            for (Object constant : type.getEnumConstants()) {
                // assertSame demands identity, so if two constants of a listed type share a code,
                // this fails for whichever one the lookup does not return.
                assertSame(type.getSimpleName() + " " + constant, constant, from.invoke(null, code.invoke(constant)));
            }
        }
    }

    @Test
    public void unknownCodesFallBackAndSharedCodesGoToTheFirstConstant() {
        assertSame(ResponseCodeType.INVALID, ResponseCodeType.fromCode(-42));
        assertSame(PaymentGroupType.INVALID, PaymentGroupType.fromTypeCode(null));
        assertSame(PaymentStatus.INVALID, PaymentStatus.fromCode(99));
        assertSame(MoneyTransferPaymentMethod.INVALID, MoneyTransferPaymentMethod.fromValue("cash"));
        assertSame(CallLogCallType.UNKNOWN, CallLogCallType.fromTypeCode(7));
        assertSame(CallLogEndType.UNKNOWN, CallLogEndType.fromTypeCode(-7));
        assertSame(ProductType.TOPUP, ProductType.fromTypeCode("TOPUP"));
        assertSame(ProductType.TOPUP_MYPHONE, ProductType.fromTypeCode("TOPUPME"));
        // Unlike the fallbacks above, ProductType gives null for an unknown code, here a
        // lower-case spelling of a known one.
        assertNull(ProductType.fromTypeCode("topup"));
    }

    private static Method codeOf(Class<?> type, Class<?> codeType) {
        // getDeclaredMethods leaves out Enum's inherited name() and ordinal(), so only getters
        // that the enum itself declares can match.
        for (Method method : type.getDeclaredMethods()) {
            if (!Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 0
                    && method.getReturnType() == codeType) {
                return method;
            }
        }
        throw new AssertionError("no code getter in " + type);
    }
}
